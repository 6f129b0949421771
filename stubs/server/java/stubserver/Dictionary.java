/*
 * Stand-in for the dictionary tab's endpoints: word comments (api/reports: lists, add, rate,
 * updateOrDelete, block, {lang}/top), error reports (api/error/add), contributed words
 * (api/new_word/add), trending searches (api/history/add counts, api/history/search ranks), the
 * online English-English search (api/search/{language}/{type}/{key}, from words.json), the news
 * search (api.news-service.example news/search over a few stored articles) and plain stand-ins for
 * the Bing and Google image pages (image links built from the query) and the Bing pictures that
 * those links name (a PNG made from the request). All state is in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class Dictionary {

    /** A comment on one entry (word_id, type, language), with each user's rating. */
    public static final class Comment {
        public int id, wordId, userId;
        public String word, type, language, mean;
        public long created = System.currentTimeMillis();
        public final Map<Integer, Integer> ratings = new ConcurrentHashMap<>();

        int count(int action) {
            return (int) ratings.values().stream().filter(a -> a == action).count();
        }
    }

    public static final List<Comment> COMMENTS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, Object>> ERRORS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, Object>> NEW_WORDS = new CopyOnWriteArrayList<>();
    /** type|language|content -> search times (milliseconds). */
    public static final Map<String, List<Long>> TRENDS = new ConcurrentHashMap<>();
    /** blocker id -> blocked user ids. */
    public static final Map<Integer, List<Integer>> BLOCKS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> USERS = new ConcurrentHashMap<>();

    private static final String[][] NEWS = {
            {"Apple harvest starts early", "Farmers say the apple harvest started two weeks early this year because of the warm spring."},
            {"City opens new library", "The new library has a quiet room where students can study and read a book every day."},
            {"Students learn to run a school garden", "Children water the garden, pick fruit and learn how plants grow."},
            {"Good weather for the weekend", "It will be warm and sunny, a good time to go to the park with friends."},
    };

    private Dictionary() {
    }

    /** The user a token stands for: each distinct token is one user, numbered from 1. */
    static int userOf(StubServer.Request r) {
        String token = r.header("Authorization");
        if (token == null || token.isEmpty()) return 0;
        return USERS.computeIfAbsent(token, t -> USERS.size() + 1);
    }

    static Map<String, String> form(StubServer.Request r) {
        Map<String, String> map = new LinkedHashMap<>(r.query);
        String body = r.bodyText().trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    static Map<String, Object> json(Comment c, int viewer) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", c.userId);
        user.put("username", "user" + c.userId);
        user.put("image", "");
        user.put("is_premium", 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("word_id", c.wordId);
        m.put("word", c.word);
        m.put("type", c.type);
        m.put("mean", c.mean);
        m.put("likes", c.count(1));
        m.put("like", c.count(1));
        m.put("dislike", c.count(-1));
        Integer own = c.ratings.get(viewer);
        if (own != null) m.put("rated", Map.of("action", String.valueOf(own)));
        m.put("user", user);
        return m;
    }

    static Comment find(String id) {
        for (Comment c : COMMENTS) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    static StubServer.Response unauthorized() {
        return StubServer.Response.text(401, "{\"message\":\"Unauthenticated\"}");
    }

    static void register(StubServer server) {
        String api = "api.dunno.ai";
        server.route("POST", api, "/api/reports/lists", r -> {
            Map<String, String> f = form(r);
            int viewer = userOf(r);
            List<Integer> blocked = BLOCKS.getOrDefault(viewer, List.of());
            List<Map<String, Object>> out = new ArrayList<>();
            COMMENTS.stream()
                    .filter(c -> String.valueOf(c.wordId).equals(f.get("word_id")) && c.type.equals(f.get("type"))
                            && c.language.equals(f.get("language")) && !blocked.contains(c.userId))
                    .sorted(Comparator.comparingInt((Comment c) -> c.count(1) - c.count(-1)).reversed())
                    .forEach(c -> out.add(json(c, viewer)));
            return StubServer.Response.json(out);
        });
        server.route("POST", api, "/api/reports/add", r -> {
            int user = userOf(r);
            if (user == 0) return unauthorized();
            Map<String, String> f = form(r);
            Comment c = new Comment();
            synchronized (COMMENTS) {
                c.id = COMMENTS.stream().mapToInt(x -> x.id).max().orElse(0) + 1; // ids stay unique after a delete
            }
            c.userId = user;
            c.wordId = Integer.parseInt(f.getOrDefault("word_id", "0"));
            c.word = f.getOrDefault("word", "");
            c.type = f.getOrDefault("type", "envi");
            c.language = f.getOrDefault("language", "vi");
            c.mean = f.getOrDefault("mean", "");
            COMMENTS.add(c);
            return StubServer.Response.json(json(c, user));
        });
        server.route("POST", api, "/api/reports/rate", r -> {
            int user = userOf(r);
            if (user == 0) return unauthorized();
            Map<String, String> f = form(r);
            Comment c = find(f.get("report_id"));
            if (c == null) return StubServer.Response.text(404, "{}");
            int action = Integer.parseInt(f.getOrDefault("action", "1"));
            // the same rating again takes it back; the other one replaces it
            if (Integer.valueOf(action).equals(c.ratings.get(user))) c.ratings.remove(user);
            else c.ratings.put(user, action);
            return StubServer.Response.json(json(c, user));
        });
        server.route("POST", api, "/api/reports/updateOrDelete", r -> {
            int user = userOf(r);
            Map<String, String> f = form(r);
            Comment c = find(f.get("report_id"));
            if (c == null) return StubServer.Response.text(404, "{}");
            if (c.userId != user) return StubServer.Response.text(403, "{\"message\":\"Forbidden\"}");
            if ("delete".equals(f.get("action"))) COMMENTS.remove(c);
            else c.mean = f.getOrDefault("mean", c.mean);
            return StubServer.Response.json(Map.of("message", "Success"));
        });
        server.route("GET", api, "/api/reports/word/([0-9]+)", r -> {
            int viewer = userOf(r);
            List<Integer> blocked = BLOCKS.getOrDefault(viewer, List.of());
            List<Map<String, Object>> out = new ArrayList<>();
            COMMENTS.stream().filter(c -> String.valueOf(c.wordId).equals(r.group(1)) && !blocked.contains(c.userId))
                    .forEach(c -> out.add(json(c, viewer)));
            return StubServer.Response.json(Map.of("result", out));
        });
        server.route("POST", api, "/api/reports/block", r -> {
            int user = userOf(r);
            int blocked = Integer.parseInt(form(r).getOrDefault("user_id", "0"));
            BLOCKS.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>()).add(blocked);
            long matched = COMMENTS.stream().filter(c -> c.userId == blocked).count();
            return StubServer.Response.json(Map.of("result", Map.of("matchedCount", matched)));
        });
        server.route("GET", api, "/api/reports/([a-z]+)/top", r -> {
            String lang = r.group(1);
            long now = System.currentTimeMillis();
            Map<String, Object> out = new LinkedHashMap<>();
            String[] names = {"day", "week", "month"};
            long[] spans = {TimeUnit.DAYS.toMillis(1), TimeUnit.DAYS.toMillis(7), TimeUnit.DAYS.toMillis(30)};
            for (int i = 0; i < names.length; i++) {
                long since = now - spans[i];
                List<Map<String, Object>> list = new ArrayList<>();
                COMMENTS.stream().filter(c -> c.language.equals(lang) && c.created >= since)
                        .sorted(Comparator.comparingInt((Comment c) -> c.count(1)).reversed())
                        .limit(10).forEach(c -> list.add(json(c, 0)));
                out.put(names[i], list);
            }
            return StubServer.Response.json(out);
        });
        server.route("POST", api, "/api/error/add", r -> {
            Map<String, Object> report = new LinkedHashMap<>(form(r));
            report.put("user", userOf(r));
            ERRORS.add(report);
            return StubServer.Response.json(Map.of("message", "Success"));
        });
        server.route("POST", api, "/api/new_word/add", r -> {
            Map<String, Object> word = new LinkedHashMap<>(form(r));
            word.put("user", userOf(r));
            NEW_WORDS.add(word);
            return StubServer.Response.json(Map.of("message", "Success", "status", 200));
        });
        server.route("POST", api, "/api/history/add", r -> {
            Map<String, String> f = form(r);
            String content = f.getOrDefault("content", "").trim().toLowerCase(Locale.ROOT);
            if (content.isEmpty()) return StubServer.Response.text(400, "{}");
            TRENDS.computeIfAbsent(f.get("type") + "|" + f.get("language") + "|" + content,
                    k -> new CopyOnWriteArrayList<>()).add(System.currentTimeMillis());
            return StubServer.Response.json(Map.of("message", "Success"));
        });
        server.route("POST", api, "/api/history/search", r -> {
            Map<String, String> f = form(r);
            String prefix = f.get("type") + "|" + f.get("language") + "|";
            long since = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(Long.parseLong(f.getOrDefault("time", "24")));
            List<Map<String, Object>> out = new ArrayList<>();
            TRENDS.forEach((k, times) -> {
                long n = times.stream().filter(t -> t >= since).count();
                if (k.startsWith(prefix) && n > 0) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("content", k.substring(prefix.length()));
                    m.put("count", n);
                    out.add(m);
                }
            });
            out.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("count")).reversed());
            return StubServer.Response.json(out.size() > 20 ? out.subList(0, 20) : out);
        });
        server.route("GET", api, "/api/search/([a-z]+)/([a-z_]+)/(.+)", r -> searchOnline(r.group(3)));
        server.route("POST", "api.news-service.example", "/api/news/search", r -> {
            String key = form(r).getOrDefault("key", "").toLowerCase(Locale.ROOT);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < NEWS.length; i++) {
                if (key.isEmpty() || !(NEWS[i][0] + " " + NEWS[i][1]).toLowerCase(Locale.ROOT).contains(key)) continue;
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("title", NEWS[i][0]);
                value.put("type", "easy");
                value.put("image", "");
                value.put("source", "Daily News");
                value.put("video", "");
                value.put("audio", "audio/news" + (i + 1) + ".mp3");
                value.put("body", NEWS[i][1]);
                value.put("link", "");
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("id", "news" + (i + 1));
                n.put("key", "2026-12-0" + (i + 1) + " 08:00:00");
                n.put("value", value);
                out.add(n);
            }
            return StubServer.Response.json(out);
        });
        // Image pages: one link per picture, built from the query
        server.route("GET", "www.bing.com", "/images/search", r -> {
            // Bing's image search page lists pictures it found on the web, but this stub's page
            // always holds six img tags of class mimg, whatever the query. Each one points at
            // th.bing.com/th with only the encoded q and a number n from 1 to 6.
            String q = URLEncoder.encode(r.query.getOrDefault("q", ""), StandardCharsets.UTF_8);
            StringBuilder html = new StringBuilder("<html><body>");
            for (int i = 1; i <= 6; i++) {
                html.append("<img alt=\"\" class=\"mimg\" src=\"https://th.bing.com/th?q=").append(q).append("&n=").append(i).append("\">");
            }
            return new StubServer.Response(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        // The pictures behind those links: a small PNG in a colour made from the query and number
        server.route("GET", "th.bing.com", "/th", r -> {
            // Bing serves the thumbnail of a real picture at this path, but this stub paints a PNG
            // in one flat colour, 240 by 160 unless w and h are given. Its hue is the low byte of
            // q's hashCode over 255 plus n times 0.17, so the same q and n always give the same
            // picture.
            int w = Integer.parseInt(r.query.getOrDefault("w", "240")), h = Integer.parseInt(r.query.getOrDefault("h", "160"));
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((r.query.getOrDefault("q", "").hashCode() & 0xff) / 255f
                    + Integer.parseInt(r.query.getOrDefault("n", "0")) * 0.17f, 0.6f, 0.6f));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new StubServer.Response(200, "image/png", out.toByteArray());
        });
        // Google answers this path with real search results, but this stub returns only six img
        // tags of class yWs4tf. Their src links carry the encoded q and a number n from 1 to 6.
        server.route("GET", "www.google.com", "/search", r -> {
            String q = URLEncoder.encode(r.query.getOrDefault("q", ""), StandardCharsets.UTF_8);
            StringBuilder html = new StringBuilder("<html><body>");
            for (int i = 1; i <= 6; i++) {
                html.append("<img class=\"yWs4tf\" alt=\"\" src=\"https://www.google.com/images?q=").append(q).append("&n=").append(i).append("\"/>");
            }
            return new StubServer.Response(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The English-English entries of words.json whose word starts with the key. */
    static StubServer.Response searchOnline(String key) throws Exception {
        JsonObject data = JsonParser.parseString(
                Files.readString(StubServer.DIR.resolve("words.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        String k = java.net.URLDecoder.decode(key, StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        for (JsonElement el : data.getAsJsonArray("words")) {
            JsonObject w = el.getAsJsonObject();
            String word = w.get("word").getAsString();
            if (k.isEmpty() || !word.startsWith(k)) continue;
            JsonObject out = new JsonObject();
            out.addProperty("word", word);
            JsonObject pronounce = new JsonObject();
            pronounce.addProperty("us", w.get("us").getAsString());
            pronounce.addProperty("gb", w.get("gb").getAsString());
            out.add("pronounce", pronounce);
            JsonArray content = new JsonArray();
            for (JsonElement s : w.getAsJsonArray("senses")) {
                JsonObject sense = s.getAsJsonObject();
                JsonObject mean = new JsonObject();
                mean.addProperty("mean", sense.get("en").getAsString());
                JsonArray examples = new JsonArray();
                for (JsonElement ex : sense.getAsJsonArray("ex")) {
                    JsonObject e = new JsonObject();
                    e.addProperty("e", ex.getAsJsonObject().get("e").getAsString());
                    examples.add(e);
                }
                mean.add("examples", examples);
                JsonArray means = new JsonArray();
                means.add(mean);
                JsonObject c = new JsonObject();
                c.addProperty("kind", sense.get("kind").getAsString());
                c.add("means", means);
                content.add(c);
            }
            out.add("content", content);
            out.add("word_family", new JsonArray());
            out.add("snym", new JsonArray());
            result.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", result.size());
        answer.addProperty("found", result.size() > 0);
        answer.add("result", result);
        return new StubServer.Response(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
