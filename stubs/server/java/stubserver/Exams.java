/*
 * Stand-in for the exam server (api.dunno.ai/api/exam/): a few packages of each exam type, each a
 * whole exam built from the question bank in stubs/server/exams.json (a listening skill with photo
 * and question-response parts, a reading skill with sentence and passage parts), the media files
 * that the exams name (data.dunno.ai/exam/media/...: PNG pictures and MP3 audio made here), and
 * each user's answer history, kept in memory per Authorization token.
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
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Exams {

    private static final String MEDIA = "https://data.dunno.ai/exam/media/";

    private Exams() {
    }

    static void register(StubServer server) {
        JsonObject bank;
        try {
            bank = JsonParser.parseString(
                    new String(Files.readAllBytes(StubServer.DIR.resolve("exams.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<String> types = new ArrayList<>(bank.getAsJsonObject("types").keySet());
        int perType = bank.get("packagesPerType").getAsInt();
        Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
        AtomicInteger nextId = new AtomicInteger(1);

        server.route("GET", "api.dunno.ai", "/api/exam/packages", r -> {
            if (server.state.examServerDown) return StubServer.Response.text(503, "Unavailable");
            String type = r.query.getOrDefault("type", "toeic");
            List<Map<String, Object>> list = new ArrayList<>();
            int t = types.indexOf(type);
            for (int n = 1; t >= 0 && n <= perType; n++) list.add(head(bank, types, t * 10 + n));
            return StubServer.Response.json(list);
        });

        server.route("GET", "api.dunno.ai", "/api/exam/detail/(\\d+)", r -> {
            if (server.state.examServerDown) return StubServer.Response.text(503, "Unavailable");
            if (user(r) == null) return StubServer.Response.text(401, "Unauthorized");
            int id = Integer.parseInt(r.group(1));
            if (!exists(types, perType, id)) return StubServer.Response.text(404, "No such exam");
            return StubServer.Response.json(exam(bank, types, id, r.query.getOrDefault("lang", "en")));
        });

        server.route("GET", "api.dunno.ai", "/api/exam/history/(\\d+)", r -> {
            if (server.state.examServerDown) return StubServer.Response.text(503, "Unavailable");
            String user = user(r);
            if (user == null) return StubServer.Response.text(401, "Unauthorized");
            int examId = Integer.parseInt(r.group(1));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : history.getOrDefault(user, List.of())) {
                if (a.get("exam_id").getAsInt() == examId) list.add(a);
            }
            return StubServer.Response.json(list);
        });

        server.route("POST", "api.dunno.ai", "/api/exam/history", r -> {
            if (server.state.examServerDown) return StubServer.Response.text(503, "Unavailable");
            String user = user(r);
            if (user == null) return StubServer.Response.text(401, "Unauthorized");
            JsonElement body = JsonParser.parseString(r.bodyText());
            if (!body.isJsonObject() || !body.getAsJsonObject().has("exam_id")) return StubServer.Response.text(400, "No exam_id");
            JsonObject answer = body.getAsJsonObject();
            answer.addProperty("id", nextId.getAndIncrement());
            answer.addProperty("is_doing", false);
            history.computeIfAbsent(user, k -> new ArrayList<>()).add(answer);
            return StubServer.Response.json(answer);
        });

        server.route("GET", "data.dunno.ai", "/exam/media/(\\d+)/(\\w+)\\.(png|mp3)", r -> {
            String name = r.group(1) + "/" + r.group(2);
            if (r.group(3).equals("png")) return new StubServer.Response(200, "image/png", picture(name));
            return new StubServer.Response(200, "audio/mpeg", silence(name.length()));
        });
    }

    /** The user is named by the Authorization token ("Bearer " left out); none without one. */
    private static String user(StubServer.Request r) {
        String token = r.header("Authorization");
        if (token == null) return null;
        token = token.replaceFirst("^Bearer ", "").trim();
        return token.isEmpty() ? null : token;
    }

    private static boolean exists(List<String> types, int perType, int id) {
        return id % 10 >= 1 && id % 10 <= perType && id / 10 < types.size();
    }

    private static Map<String, Object> head(JsonObject bank, List<String> types, int id) {
        String type = types.get(id / 10);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", bank.getAsJsonObject("types").get(type).getAsString() + " Test " + (id % 10));
        p.put("time", 25);
        p.put("type", type);
        // The last package of each type is for premium users.
        p.put("purchase", id % 10 == bank.get("packagesPerType").getAsInt() ? 1 : 0);
        return p;
    }

    /** The whole exam: the n-th exam of a type takes the bank's items from position n on. */
    private static Map<String, Object> exam(JsonObject bank, List<String> types, int id, String lang) {
        Map<String, Object> exam = head(bank, types, id);
        int n = id % 10;
        List<Object> skills = new ArrayList<>();
        Counter c = new Counter(id);
        List<Object> listenParts = new ArrayList<>();
        listenParts.add(part(c, id, 1, "Part 1: Photographs", "Choose the sentence that best describes the picture.",
                pick(bank.getAsJsonArray("photos"), n, 2), true, true, lang));
        listenParts.add(part(c, id, 2, "Part 2: Question-Response", "Choose the best response to the question.",
                pick(bank.getAsJsonArray("responses"), n, 2), true, false, lang));
        skills.add(skill(id * 10 + 1, "Listening", exam.get("type"), 10, 1, listenParts));
        List<Object> readParts = new ArrayList<>();
        readParts.add(part(c, id, 3, "Part 5: Incomplete Sentences", "Choose the word that best completes the sentence.",
                pick(bank.getAsJsonArray("sentences"), n, 3), false, false, lang));
        JsonObject passage = bank.getAsJsonArray("passages").get(n % bank.getAsJsonArray("passages").size()).getAsJsonObject();
        readParts.add(passagePart(c, id, 4, passage, lang));
        skills.add(skill(id * 10 + 2, "Reading", exam.get("type"), 15, 0, readParts));
        exam.put("skills", skills);
        return exam;
    }

    /** Numbers the questions and children of one exam. */
    private static final class Counter {
        final int exam;
        int question, child;

        Counter(int exam) {
            this.exam = exam;
        }
    }

    private static List<JsonObject> pick(JsonArray items, int from, int count) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(items.get((from + i) % items.size()).getAsJsonObject());
        return list;
    }

    private static Map<String, Object> skill(int id, String name, Object type, int time, int listening, List<Object> parts) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("id", id);
        s.put("name", name);
        s.put("type", type);
        s.put("time", time);
        s.put("is_listening", listening);
        s.put("parts", parts);
        return s;
    }

    private static Map<String, Object> part(Counter c, int examId, int p, String name, String title, List<JsonObject> items,
                                            boolean audio, boolean picture, String lang) {
        List<Object> questions = new ArrayList<>();
        for (JsonObject item : items) {
            int q = ++c.question;
            String text = item.has("title") ? item.get("title").getAsString() : "";
            Map<String, Object> question = question(c, examId, p, q, "", audio ? MEDIA + examId + "/q" + q + ".mp3" : "",
                    audio ? item.get("audio").getAsString() : "");
            if (picture) question.put("image", MEDIA + examId + "/q" + q + ".png");
            List<Object> children = new ArrayList<>();
            children.add(child(c, q, audio ? "" : text, item, lang));
            question.put("childrens", children);
            questions.add(question);
        }
        return partOf(examId, p, name, title, questions.size(), questions);
    }

    private static Map<String, Object> passagePart(Counter c, int examId, int p, JsonObject passage, String lang) {
        int q = ++c.question;
        Map<String, Object> question = question(c, examId, p, q, "<p>" + passage.get("text").getAsString() + "</p>", "", "");
        List<Object> children = new ArrayList<>();
        for (JsonElement e : passage.getAsJsonArray("questions")) {
            children.add(child(c, q, e.getAsJsonObject().get("title").getAsString(), e.getAsJsonObject(), lang));
        }
        question.put("childrens", children);
        return partOf(examId, p, "Part 7: Reading Comprehension", "Read the text and answer the questions.", children.size(), List.of(question));
    }

    private static Map<String, Object> partOf(int examId, int p, String name, String title, int amount, List<Object> questions) {
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("id", examId * 100 + p);
        part.put("e_skill_id", examId * 10 + (p <= 2 ? 1 : 2));
        part.put("name", name);
        part.put("title", title);
        part.put("amount", amount);
        Map<String, Object> intro = new LinkedHashMap<>();
        intro.put("id", examId * 100 + p);
        intro.put("e_part_id", examId * 100 + p);
        intro.put("title", title);
        intro.put("audio", p <= 2 ? MEDIA + examId + "/intro" + p + ".mp3" : "");
        intro.put("answers", null);
        intro.put("correct_answer", -1);
        intro.put("image", "");
        intro.put("explains", "");
        intro.put("created_at", "2024-01-01 00:00:00");
        intro.put("updated_at", "2024-01-01 00:00:00");
        part.put("intro", intro);
        part.put("questions", questions);
        return part;
    }

    private static Map<String, Object> question(Counter c, int examId, int p, int q, String textRead, String audio, String textAudio) {
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("id", examId * 1000 + q);
        question.put("e_part_id", examId * 100 + p);
        question.put("e_skill_id", examId * 10 + (p <= 2 ? 1 : 2));
        question.put("e_exam_id", examId);
        question.put("audio", audio);
        question.put("text_read", textRead);
        question.put("text_read_trans", "");
        question.put("text_audio", textAudio);
        question.put("text_audio_trans", "");
        question.put("title", "");
        return question;
    }

    private static Map<String, Object> child(Counter c, int q, String title, JsonObject item, String lang) {
        Map<String, Object> child = new LinkedHashMap<>();
        child.put("id", c.exam * 10000 + (++c.child));
        child.put("e_question_id", c.exam * 1000 + q);
        child.put("title", title);
        child.put("answers", item.getAsJsonArray("answers").toString());
        child.put("correct_answer", item.get("correct").getAsInt());
        child.put("image", null);
        JsonObject explains = new JsonObject();
        explains.addProperty(lang, item.get("explain").getAsString());
        child.put("explains", explains.toString());
        child.put("write_answer", null);
        return child;
    }

    /** A small picture, one solid colour per name. */
    private static byte[] picture(String name) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Silent MPEG-1 layer III audio (128 kbit/s, 44.1 kHz): a few empty frames. */
    private static byte[] silence(int frames) {
        int size = 417;
        byte[] data = new byte[size * Math.max(frames, 4)];
        for (int f = 0; f < data.length / size; f++) {
            data[f * size] = (byte) 0xFF;
            data[f * size + 1] = (byte) 0xFB;
            data[f * size + 2] = (byte) 0x90;
            data[f * size + 3] = (byte) 0x64;
        }
        return data;
    }
}
