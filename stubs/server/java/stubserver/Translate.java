/*
 * Stand-in for the outside translate and grammar services the translate tab calls:
 * - GET translate.google.com/translate_a/single (dj=1 JSON): translates word by word with the
 *   meanings of words.json (English to a language and back), leaves unknown words as they are,
 *   suggests a spelling ("spell") for an unknown English word one edit away from a known one, and
 *   gives a pinyin romanisation for Chinese. The other Google translate endpoints have no route
 *   (404), so the app's own fallbacks reach this one.
 * - POST api2.backend.example/gec_english: finds a word written twice in a row and answers the
 *   correction in the reply's edit format (token indices, end exclusive).
 * - POST www.phonetizer.com/phonetizer/default/call/jsonrpc ("transcribe", params [text, accent]):
 *   a transcription of the text spelled out by a few letter-to-sound rules, in the reply's HTML.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers three routes on the given server, and each answer is built only from the request and
 * the data in this class. The Google route passes the query through translate, then pinyin for a
 * Chinese source or target, and then spell for English or auto input. Both translate and spell
 * read the same map from English word to meanings. That map is read from words.json on first use,
 * under a lock, and kept for the life of the process. The grammar and phonetizer routes use only
 * string rules and need no shared state.
 */
final class Translate {

    private static final Pattern TOKEN = Pattern.compile("[\\p{L}\\p{M}'’]+|[^\\p{L}\\p{M}'’]+");
    private static Map<String, Map<String, String>> fromEnglish;

    private Translate() {
    }

    static void register(StubServer server) {
        server.route("GET", "translate.google.com", "/translate_a/single", r -> {
            String sl = lang(r.query.getOrDefault("sl", "auto"));
            String tl = lang(r.query.getOrDefault("tl", "en"));
            String q = r.query.getOrDefault("q", "");
            Map<String, Object> out = new LinkedHashMap<>();
            List<Map<String, Object>> sentences = new ArrayList<>();
            String trans = translate(sl, tl, q);
            Map<String, Object> sentence = new LinkedHashMap<>();
            sentence.put("trans", trans);
            sentence.put("orig", q);
            sentences.add(sentence);
            String srcTranslit = isChinese(sl) ? pinyin(q) : null;
            String translit = isChinese(tl) ? pinyin(trans) : null;
            if (srcTranslit != null || translit != null) {
                Map<String, Object> romanisation = new LinkedHashMap<>();
                if (translit != null) romanisation.put("translit", translit);
                if (srcTranslit != null) romanisation.put("src_translit", srcTranslit);
                sentences.add(romanisation);
            }
            out.put("sentences", sentences);
            // The requested source code is echoed here after lang has mapped it, so "auto" comes
            // back as "auto" and "zh-CN" comes back as "cn". Google instead reports the language
            // it detected, as its own code.
            out.put("src", sl);
            String spelled = sl.equals("en") || sl.equals("auto") ? spell(q) : q;
            if (!spelled.equals(q)) {
                Map<String, Object> spell = new LinkedHashMap<>();
                spell.put("spell_html_res", spelled);
                spell.put("spell_res", spelled);
                out.put("spell", spell);
            }
            return StubServer.Response.json(out);
        });
        server.route("POST", "api2.backend.example", "/gec_english", r -> {
            JsonObject body = JsonParser.parseString(r.bodyText()).getAsJsonObject();
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement s : body.getAsJsonArray("sentences")) out.add(checkDoubledWords(s.getAsString()));
            return StubServer.Response.json(out);
        });
        server.route("POST", "www.phonetizer.com", "/phonetizer/default/call/jsonrpc", r -> {
            JsonObject body = JsonParser.parseString(r.bodyText()).getAsJsonObject();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", body.get("id").getAsString());
            out.put("result", "<p><span class=\"transcr\">" + transcribe(body.getAsJsonArray("params").get(0).getAsString())
                    + "</span></p><br/>");
            return StubServer.Response.json(out);
        });
    }

    /** Letter groups and their sounds, longest first; a doubled consonant sounds once, a final "e" after a consonant not at all. */
    private static final String[][] SOUNDS = {{"tion", "ʃən"}, {"sh", "ʃ"}, {"ch", "tʃ"}, {"th", "θ"}, {"ng", "ŋ"},
            {"ph", "f"}, {"ck", "k"}, {"ee", "iː"}, {"ea", "iː"}, {"oo", "uː"}, {"ou", "aʊ"}, {"ow", "oʊ"}, {"ai", "eɪ"},
            {"ay", "eɪ"}, {"er", "ɚ"}, {"a", "æ"}, {"i", "ɪ"}, {"o", "ɑː"}, {"u", "ʌ"}, {"y", "i"}, {"c", "k"},
            {"g", "ɡ"}, {"j", "dʒ"}, {"q", "k"}, {"x", "ks"}};

    static String transcribe(String text) {
        String letters = text.toLowerCase(Locale.ROOT).replaceAll("([^aeiou\\P{L}])\\1", "$1")
                .replaceAll("(?<=\\p{L}[^aeiou\\P{L}])e\\b", "");
        StringBuilder out = new StringBuilder();
        next:
        for (int i = 0; i < letters.length(); ) {
            for (String[] sound : SOUNDS) {
                if (letters.startsWith(sound[0], i)) {
                    out.append(sound[1]);
                    i += sound[0].length();
                    continue next;
                }
            }
            out.append(letters.charAt(i++));
        }
        return out.toString();
    }

    /** One sentence checked: each word repeated right after itself is an edit that removes it. */
    static Map<String, Object> checkDoubledWords(String sentence) {
        List<String> tokens = new ArrayList<>();
        for (String t : sentence.split(" ")) if (!t.isEmpty()) tokens.add(t);
        List<String> corrected = new ArrayList<>();
        List<List<Object>> edits = new ArrayList<>();
        for (int i = 0; i < tokens.size(); i++) {
            String t = tokens.get(i);
            if (i > 0 && t.equalsIgnoreCase(tokens.get(i - 1))) {
                List<Object> edit = new ArrayList<>();
                edit.add("OTHER");
                edit.add(t);
                edit.add((double) i);
                edit.add((double) (i + 1));
                edit.add("");
                edit.add((double) corrected.size());
                edit.add((double) corrected.size());
                edits.add(edit);
                continue;
            }
            corrected.add(t);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ori", sentence);
        result.put("cor", String.join(" ", corrected));
        result.put("edit", edits);
        return result;
    }

    /** words.json language keys from Google's codes. */
    private static String lang(String code) {
        String c = code.toLowerCase(Locale.ROOT);
        if (c.equals("zh-tw")) return "tw";
        if (c.startsWith("zh")) return "cn";
        return c;
    }

    private static boolean isChinese(String lang) {
        return lang.equals("cn") || lang.equals("tw");
    }

    private static synchronized Map<String, Map<String, String>> dictionary() throws Exception {
        if (fromEnglish == null) {
            Map<String, Map<String, String>> map = new HashMap<>();
            JsonObject data = JsonParser.parseString(Files.readString(StubServer.DIR.resolve("words.json"),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement w : data.getAsJsonArray("words")) {
                JsonObject word = w.getAsJsonObject();
                JsonArray senses = word.getAsJsonArray("senses");
                if (senses == null || senses.size() == 0) continue;
                JsonObject mean = senses.get(0).getAsJsonObject().getAsJsonObject("mean");
                Map<String, String> byLang = new HashMap<>();
                if (mean != null) for (String l : mean.keySet()) byLang.put(l, mean.get(l).getAsString());
                map.put(word.get("word").getAsString().toLowerCase(Locale.ROOT), byLang);
            }
            fromEnglish = map;
        }
        return fromEnglish;
    }

    /** Word by word through English; words and meanings that the list lacks stay as they are. */
    static String translate(String sl, String tl, String q) throws Exception {
        if (sl.equals(tl) || q.isEmpty()) return q;
        // With sl "auto" the text is taken to be English and is never detected. Google detects the
        // language of the text, so a non-English query sent with "auto" passes through here mostly
        // unchanged.
        String english = sl.equals("en") || sl.equals("auto") ? q : toEnglish(sl, q);
        if (tl.equals("en")) return english;
        StringBuilder out = new StringBuilder();
        Matcher m = TOKEN.matcher(english);
        boolean noSpaces = isChinese(tl) || tl.equals("ja");
        while (m.find()) {
            String token = m.group();
            Map<String, String> means = dictionary().get(token.toLowerCase(Locale.ROOT));
            String mean = means == null ? null : means.get(tl);
            if (mean == null) out.append(token);
            else out.append(Character.isUpperCase(token.charAt(0)) && !noSpaces
                    ? Character.toUpperCase(mean.charAt(0)) + mean.substring(1) : mean);
        }
        return noSpaces ? out.toString().replaceAll("(?<=[^\\p{IsLatin}\\s]) (?=[^\\p{IsLatin}\\s])", "") : out.toString();
    }

    /** Replaces the longest meanings first, so that "quả táo" is found before "quả". */
    private static String toEnglish(String sl, String q) throws Exception {
        List<Map.Entry<String, String>> pairs = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : dictionary().entrySet()) {
            String mean = e.getValue().get(sl);
            if (mean != null && !mean.isEmpty()) pairs.add(Map.entry(mean.toLowerCase(Locale.ROOT), e.getKey()));
        }
        pairs.sort((a, b) -> b.getKey().length() - a.getKey().length());
        String text = q;
        for (Map.Entry<String, String> p : pairs) {
            String regex = isChinese(sl) || sl.equals("ja") ? Pattern.quote(p.getKey())
                    : "(?iu)(?<![\\p{L}])" + Pattern.quote(p.getKey()) + "(?![\\p{L}])";
            text = text.replaceAll(regex, Matcher.quoteReplacement(p.getValue()));
        }
        return text;
    }

    /** The query with each unknown English word that is one edit away from a known one replaced. */
    static String spell(String q) throws Exception {
        StringBuilder out = new StringBuilder();
        Matcher m = TOKEN.matcher(q);
        while (m.find()) {
            String token = m.group();
            String lower = token.toLowerCase(Locale.ROOT);
            String fix = null;
            if (Character.isLetter(token.charAt(0)) && token.length() > 2 && !dictionary().containsKey(lower)) {
                for (String known : dictionary().keySet()) {
                    if (oneEditAway(lower, known)) {
                        fix = known;
                        break;
                    }
                }
            }
            out.append(fix == null ? token : Character.isUpperCase(token.charAt(0))
                    ? Character.toUpperCase(fix.charAt(0)) + fix.substring(1) : fix);
        }
        return out.toString();
    }

    private static boolean oneEditAway(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1 || a.equals(b)) return false;
        int i = 0, j = 0, edits = 0;
        while (i < a.length() && j < b.length()) {
            if (a.charAt(i) == b.charAt(j)) {
                i++;
                j++;
                continue;
            }
            if (++edits > 1) return false;
            if (a.length() > b.length()) i++;
            else if (a.length() < b.length()) j++;
            else if (i + 1 < a.length() && a.charAt(i) == b.charAt(j + 1) && a.charAt(i + 1) == b.charAt(j)) {
                i += 2; // two letters swapped
                j += 2;
            } else {
                i++;
                j++;
            }
        }
        return edits + (a.length() - i) + (b.length() - j) <= 1;
    }

    private static String pinyin(String text) throws Exception {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] p = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (p != null && p.length > 0) {
                if (out.length() > 0 && out.charAt(out.length() - 1) != ' ') out.append(' ');
                out.append(p[0]);
            } else if (!Character.isWhitespace(c) || out.length() > 0) out.append(c);
        }
        return out.toString().trim();
    }
}
