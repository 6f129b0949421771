/*
 * Stand-in for the online text recognition that the camera lookup calls (GetWordByImageHelper):
 * a text-detection request in the Cloud Vision shape. The posted image is read by Debian's
 * tesseract-ocr (the `tesseract` command, its tsv output): the answer holds the whole text, then
 * each word with its box in the image's pixels. A request without an image is refused.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers a text-detection request in the Cloud Vision shape by running the posted image through
 * tesseract, returning one annotation that spans every word and then each word with its pixel box.
 */
public final class Lock {

    private Lock() {
    }

    static void register(StubServer server) {
        server.route("POST", "api.dunno.ai", "/api/vision/annotate", r -> {
            JsonObject request = JsonParser.parseString(r.bodyText()).getAsJsonObject()
                    .getAsJsonArray("requests").get(0).getAsJsonObject();
            String content = request.getAsJsonObject("image").get("content").getAsString();
            byte[] image = content.isEmpty() ? new byte[0] : Base64.getDecoder().decode(content);
            if (image.length == 0) {
                return StubServer.Response.text(400, "no image");
            }
            List<Object> annotations = new ArrayList<>();
            StringBuilder whole = new StringBuilder();
            int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
            for (String row : tesseract(image).split("\n")) {
                // level page block paragraph line word left top width height confidence text
                String[] f = row.split("\t");
                if (f.length < 12 || !f[0].equals("5") || f[11].isBlank()) continue;
                int x = Integer.parseInt(f[6]), y = Integer.parseInt(f[7]);
                int x2 = x + Integer.parseInt(f[8]), y2 = y + Integer.parseInt(f[9]);
                // Words are joined by single spaces, whereas the first annotation from Cloud
                // Vision keeps the line breaks of the detected text.
                whole.append(whole.length() > 0 ? " " : "").append(f[11].trim());
                annotations.add(annotation(f[11].trim(), x, y, x2, y2));
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x2);
                bottom = Math.max(bottom, y2);
            }
            Map<String, Object> response = new LinkedHashMap<>();
            // With no word found the response is an empty object, as from Cloud Vision; unlike
            // Cloud Vision, no locale or fullTextAnnotation is ever added.
            if (!annotations.isEmpty()) {
                annotations.add(0, annotation(whole.toString(), left, top, right, bottom));
                response.put("textAnnotations", annotations);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("responses", List.of(response));
            return StubServer.Response.json(body);
        });
    }

    /** The tsv that `tesseract stdin stdout tsv` writes for the image. */
    private static String tesseract(byte[] image) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("tesseract", "stdin", "stdout", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(image);
        }
        String tsv = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("tesseract failed");
        return tsv;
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
