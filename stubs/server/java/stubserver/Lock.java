/*
 * Stand-in for the online text recognition that the camera lookup calls (GetWordByImageHelper):
 * a text-detection request in the Cloud Vision shape. Recognising text is an engine that is not
 * rebuilt here: the answer holds the words that a test says the photo shows (printedWords, in the
 * photo's pixels), none otherwise. A request without an image is refused.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Lock {

    /** A word printed in the photo and its box (left, top, right, bottom). */
    public static final class PrintedWord {
        final String text;
        final int left, top, right, bottom;

        public PrintedWord(String text, int left, int top, int right, int bottom) {
            this.text = text;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public static final List<PrintedWord> printedWords = new CopyOnWriteArrayList<>();

    private Lock() {
    }

    static void register(StubServer server) {
        server.route("POST", "api.dunno.ai", "/api/vision/annotate", r -> {
            JsonObject request = JsonParser.parseString(r.bodyText()).getAsJsonObject()
                    .getAsJsonArray("requests").get(0).getAsJsonObject();
            String content = request.getAsJsonObject("image").get("content").getAsString();
            if (content.isEmpty() || Base64.getDecoder().decode(content).length == 0) {
                return StubServer.Response.text(400, "no image");
            }
            List<Object> annotations = new ArrayList<>();
            StringBuilder whole = new StringBuilder();
            for (PrintedWord w : printedWords) whole.append(whole.length() > 0 ? " " : "").append(w.text);
            if (!printedWords.isEmpty()) {
                int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
                for (PrintedWord w : printedWords) {
                    left = Math.min(left, w.left);
                    top = Math.min(top, w.top);
                    right = Math.max(right, w.right);
                    bottom = Math.max(bottom, w.bottom);
                }
                annotations.add(annotation(whole.toString(), left, top, right, bottom));
                for (PrintedWord w : printedWords) annotations.add(annotation(w.text, w.left, w.top, w.right, w.bottom));
            }
            Map<String, Object> response = new LinkedHashMap<>();
            if (!annotations.isEmpty()) response.put("textAnnotations", annotations);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("responses", List.of(response));
            return StubServer.Response.json(body);
        });
    }

    private static Map<String, Object> annotation(String text, int left, int top, int right, int bottom) {
        List<Map<String, Integer>> vertices = new ArrayList<>();
        int[][] corners = {{left, top}, {right, top}, {right, bottom}, {left, bottom}};
        for (int[] c : corners) {
            Map<String, Integer> v = new LinkedHashMap<>();
            v.put("x", c[0]);
            v.put("y", c[1]);
            vertices.add(v);
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("description", text);
        a.put("boundingPoly", Map.of("vertices", vertices));
        return a;
    }
}
