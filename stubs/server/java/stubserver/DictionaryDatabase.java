/*
 * Stand-in for the dictionary database download (data.dunno.ai/databases/<name>.db.zip): builds the
 * SQLite file <name>.db from the word list stubs/server/words.json on first request, with the tables
 * and columns the app queries (envi, vien, e_envi, e_vien as FTS4 tables, grammar, topic), and
 * serves it zipped with the single root entry <name>.db.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class DictionaryDatabase {

    private static final Map<String, byte[]> ZIPS = new ConcurrentHashMap<>();

    private DictionaryDatabase() {
    }

    static void register(StubServer server) {
        // enen, envi, enes, enfr, enko, encn, entw, enja: the language is what follows "en"
        server.route("GET", "data.dunno.ai", "/databases/(en(en|vi|es|fr|ko|cn|tw|ja))\\.db\\.zip", r -> {
            String name = r.group(1);
            byte[] zip = ZIPS.computeIfAbsent(name, n -> {
                try {
                    return zip(n + ".db", build(r.group(2)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            return new StubServer.Response(200, "application/zip", zip);
        });
    }

    private static byte[] zip(String entryName, byte[] content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(content);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The SQLite file of the En-<lang> dictionary, built from words.json. */
    static byte[] build(String lang) throws Exception {
        JsonObject data = JsonParser.parseString(
                Files.readString(StubServer.DIR.resolve("words.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        Path file = Files.createTempFile("stub-dictionary", ".db");
        Files.delete(file);
        // the driver of this class loader: DriverManager may hold only a sandbox's copy, which it hides from this one
        try (Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file, new java.util.Properties())) {
            try (Statement s = db.createStatement()) {
                s.execute("CREATE VIRTUAL TABLE envi USING fts4(id, word, keyword, freq, content, pronounce, snym,"
                        + " word_family, conjugation, topic, coll, level, rank, popularity)");
                s.execute("CREATE VIRTUAL TABLE vien USING fts4(id, word, keyword, freq, content, pronounce, snym,"
                        + " word_family, conjugation, topic, coll, level, rank, popularity)");
                s.execute("CREATE VIRTUAL TABLE e_envi USING fts4(id, e, m, p)");
                s.execute("CREATE VIRTUAL TABLE e_vien USING fts4(id, e, m, p)");
                s.execute("CREATE TABLE grammar (id INTEGER PRIMARY KEY, title TEXT, tag TEXT, level TEXT, contents TEXT, key TEXT)");
                s.execute("CREATE TABLE topic (id INTEGER PRIMARY KEY, name TEXT, path TEXT, total INTEGER)");
            }
            db.setAutoCommit(false);
            insertWords(db, data.getAsJsonArray("words"), lang);
            insertGrammar(db, data.getAsJsonArray("grammar"));
            insertTopics(db, data.getAsJsonArray("topics"), data.getAsJsonArray("words"));
            db.commit();
        }
        try {
            return Files.readAllBytes(file);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    private static void insertWords(Connection db, JsonArray words, String lang) throws Exception {
        String wordSql = "INSERT INTO %s (id, word, keyword, freq, content, pronounce, snym, word_family, conjugation,"
                + " topic, coll, level, rank, popularity) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, NULL, ?, ?, ?)";
        try (PreparedStatement envi = db.prepareStatement(String.format(wordSql, "envi"));
             PreparedStatement vien = db.prepareStatement(String.format(wordSql, "vien"));
             PreparedStatement eEnvi = db.prepareStatement("INSERT INTO e_envi (id, e, m, p) VALUES (?, ?, ?, '')");
             PreparedStatement eVien = db.prepareStatement("INSERT INTO e_vien (id, e, m, p) VALUES (?, ?, ?, '')")) {
            int exampleId = 0, vienId = 0;
            for (int i = 0; i < words.size(); i++) {
                JsonObject w = words.get(i).getAsJsonObject();
                String word = w.get("word").getAsString();
                int rank = i + 1, freq = words.size() - i;
                JsonArray content = new JsonArray();
                for (JsonElement senseEl : w.getAsJsonArray("senses")) {
                    JsonObject sense = senseEl.getAsJsonObject();
                    String kind = sense.get("kind").getAsString();
                    String mean = meaning(sense, lang);
                    JsonArray exampleIds = new JsonArray();
                    for (JsonElement exEl : sense.getAsJsonArray("ex")) {
                        JsonObject ex = exEl.getAsJsonObject();
                        String e = ex.get("e").getAsString();
                        // an En-En dictionary "translates" an example by itself; missing ones stay NULL
                        String m = "en".equals(lang) ? e : ex.has(lang) ? ex.get(lang).getAsString() : null;
                        exampleIds.add(++exampleId);
                        bind(eEnvi, exampleId, e, m).executeUpdate();
                        if (m != null && !"en".equals(lang)) bind(eVien, exampleId, m, e).executeUpdate();
                    }
                    content.add(content(kind, mean, "en".equals(lang) ? null : sense.get("en").getAsString(), exampleIds));
                    // the reverse direction: the translation as head word, the English word as its meaning
                    if (!"en".equals(lang)) {
                        JsonArray reverse = new JsonArray();
                        reverse.add(content(kind, word, null, new JsonArray()));
                        bind(vien, ++vienId, mean, mean, freq, reverse.toString(), null, null, null, null, null,
                                null, null, null).executeUpdate();
                    }
                }
                JsonObject pronounce = new JsonObject();
                pronounce.addProperty("us", w.get("us").getAsString());
                pronounce.addProperty("gb", w.get("gb").getAsString());
                JsonObject popularity = new JsonObject();
                popularity.addProperty("search", freq * 100);
                popularity.addProperty("notebook", freq * 10);
                popularity.addProperty("rank", rank);
                List<String> topics = new ArrayList<>();
                for (JsonElement t : w.getAsJsonArray("topics")) topics.add(t.getAsString());
                bind(envi, rank, word, keyword(w), freq, content.toString(), pronounce.toString(), synonyms(w),
                        family(w), conjugation(w), String.join(",", topics), w.get("level").getAsString(), rank,
                        popularity.toString()).executeUpdate();
            }
        }
    }

    private static String meaning(JsonObject sense, String lang) {
        JsonObject means = sense.getAsJsonObject("mean");
        return means.has(lang) ? means.get(lang).getAsString() : sense.get("en").getAsString();
    }

    /** One entry of the content column: {"kind", "means":[{"mean", "explain", "examples":[ids]}]}. */
    private static JsonObject content(String kind, String mean, String explain, JsonArray exampleIds) {
        JsonObject m = new JsonObject();
        m.addProperty("mean", mean);
        if (explain != null) m.addProperty("explain", explain);
        m.add("examples", exampleIds);
        JsonArray means = new JsonArray();
        means.add(m);
        JsonObject c = new JsonObject();
        c.addProperty("kind", kind);
        c.add("means", means);
        return c;
    }

    /** The word, its verb forms and its family, comma separated (what keyword MATCH looks for). */
    private static String keyword(JsonObject w) {
        Set<String> keys = new LinkedHashSet<>();
        keys.add(w.get("word").getAsString());
        if (w.has("verb")) {
            for (Map.Entry<String, JsonElement> form : w.getAsJsonObject("verb").entrySet()) {
                keys.add(form.getValue().getAsString());
            }
        }
        if (w.has("family")) {
            for (JsonElement f : w.getAsJsonArray("family")) {
                for (JsonElement x : f.getAsJsonObject().getAsJsonArray("words")) keys.add(x.getAsString());
            }
        }
        return String.join(", ", keys);
    }

    private static String synonyms(JsonObject w) {
        if (!w.has("syn") && !w.has("ant")) return null;
        JsonObject c = new JsonObject();
        c.add("syno", w.has("syn") ? w.get("syn") : new JsonArray());
        c.add("anto", w.has("ant") ? w.get("ant") : new JsonArray());
        JsonArray content = new JsonArray();
        content.add(c);
        JsonObject snym = new JsonObject();
        snym.addProperty("kind", w.getAsJsonArray("senses").get(0).getAsJsonObject().get("kind").getAsString());
        snym.add("content", content);
        JsonArray list = new JsonArray();
        list.add(snym);
        return list.toString();
    }

    private static String family(JsonObject w) {
        if (!w.has("family")) return null;
        JsonArray list = new JsonArray();
        for (JsonElement f : w.getAsJsonArray("family")) {
            JsonObject item = new JsonObject();
            item.add("content", f.getAsJsonObject().get("words"));
            item.add("kind", f.getAsJsonObject().get("kind"));
            list.add(item);
        }
        return list.toString();
    }

    /** Present (htd), past (qkd) and past participle (htht), each {"w": the form, "p": its US pronunciation}, from the verb forms. */
    private static String conjugation(JsonObject w) {
        if (!w.has("verb")) return null;
        JsonObject v = w.getAsJsonObject("verb"), us = w.getAsJsonObject("verb_us");
        Map<String, Map<String, String>> conj = new LinkedHashMap<>();
        for (String[] tense : new String[][]{{"htd", "s"}, {"qkd", "past"}, {"htht", "pp"}}) {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("w", v.get(tense[1]).getAsString());
            form.put("p", us.get(tense[1]).getAsString());
            conj.put(tense[0], form);
        }
        return StubServer.GSON.toJson(conj);
    }

    private static void insertGrammar(Connection db, JsonArray grammar) throws Exception {
        try (PreparedStatement insert = db.prepareStatement(
                "INSERT INTO grammar (id, title, tag, level, contents, key) VALUES (?, ?, ?, ?, ?, ?)")) {
            for (int i = 0; i < grammar.size(); i++) {
                JsonObject g = grammar.get(i).getAsJsonObject();
                JsonArray examples = new JsonArray();
                for (JsonElement e : g.getAsJsonArray("ex")) {
                    JsonObject ex = new JsonObject();
                    ex.add("e", e);
                    examples.add(ex);
                }
                JsonObject part = new JsonObject();
                part.add("c", g.get("c"));
                part.add("e", examples);
                part.add("f", g.get("forms"));
                JsonArray parts = new JsonArray();
                parts.add(part);
                JsonObject section = new JsonObject();
                section.add("sub_title", g.get("sub"));
                section.add("content", parts);
                JsonArray contents = new JsonArray();
                contents.add(section);
                bind(insert, i + 1, g.get("title").getAsString(), g.get("tags").toString(),
                        g.get("level").getAsString(), contents.toString(), g.get("key").getAsString()).executeUpdate();
            }
        }
    }

    private static void insertTopics(Connection db, JsonArray topics, JsonArray words) throws Exception {
        try (PreparedStatement insert = db.prepareStatement("INSERT INTO topic (id, name, path, total) VALUES (?, ?, ?, ?)")) {
            for (JsonElement tEl : topics) {
                JsonObject t = tEl.getAsJsonObject();
                int total = 0;
                for (JsonElement w : words) {
                    if (w.getAsJsonObject().getAsJsonArray("topics").contains(t.get("id"))) total++;
                }
                bind(insert, t.get("id").getAsInt(), t.get("name").getAsString(), t.get("path").getAsString(), total)
                        .executeUpdate();
            }
        }
    }

    private static PreparedStatement bind(PreparedStatement statement, Object... values) throws Exception {
        for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
        return statement;
    }
}
