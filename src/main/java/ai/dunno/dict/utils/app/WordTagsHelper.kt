/*
 * Builds the tags shown for a dictionary word by looking up its lowercased form in bundled asset
 * word lists, then adding video and news tags and topic rows from the dictionary database. Each
 * exam list yields at most one level tag, taken from the number stored after the word. Tags come
 * out in a fixed order: TOEIC, IELTS, TOEFL, SAT, Vietnamese grade, irregular verb, video and
 * news, then topics. Nothing is cached, so every call rereads the assets.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Word
import android.content.Context
import java.util.Locale
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class WordTagsHelper {
    companion object {
        /**
         * Returns a new list on each call; an empty list means no word list, rule or topic
         * matched.
         */
        fun getWordTags(context: Context, prefHelper: PrefHelper, word: Word): ArrayList<Word.WordTags> {
            val listWordTags = arrayListOf<Word.WordTags>()
            // Each list is read whole into memory, and use closes its reader; a missing asset
            // throws out of this method, since IOException is not caught here.
            val toefl = context.assets.open("free_notebook/toefl.txt").bufferedReader().use { it.readText() }
            val toeic = context.assets.open("free_notebook/toeic.txt").bufferedReader().use { it.readText() }
            val ielts = context.assets.open("free_notebook/ielts.txt").bufferedReader().use { it.readText() }
            val sat = context.assets.open("free_notebook/sat.txt").bufferedReader().use { it.readText() }
            var viet = ""
            // The Vietnamese grade list is read only when the database language is vi; otherwise
            // viet stays empty and its lookup below finds no match.
            if (prefHelper.getDBLanguage() == "vi")
                viet = context.assets.open("free_notebook/level_vietnamese.txt").bufferedReader().use { it.readText() }
            val irregular = context.assets.open("free_notebook/irregular.txt").bufferedReader().use { it.readText() }

            // Lowercasing uses the device default locale, so letters with locale-specific case
            // rules can give different keys on different devices.
            val key = word.word.lowercase(Locale.getDefault())
            // The word is matched literally, not as a regular expression
            val quotedKey = Pattern.quote(key)
            try {
                // Without MULTILINE, ^ anchors only at the start of the whole text, so the key
                // must either open the text or follow a colon and digits, and it must be followed
                // by a colon and digits, which become group 4; in "cat:1:20dog:3" the key dog
                // matches ":20dog:3" and gives 3. Only the first match counts.
                var pattern = Pattern.compile("((:\\d+$quotedKey)|(^$quotedKey)):(\\d+)")
                var matcher = pattern.matcher(toefl)
                val toeflLevel = if (matcher.find()) matcher.group(4) else null
                matcher = pattern.matcher(toeic)
                val toeicLevel = if (matcher.find()) matcher.group(4) else null
                matcher = pattern.matcher(ielts)
                val ieltsLevel = if (matcher.find()) matcher.group(4) else null
                matcher = pattern.matcher(sat)
                val satLevel = if (matcher.find()) matcher.group(4) else null
                matcher = pattern.matcher(viet)
                val vietLevel = if (matcher.find()) matcher.group(4) else null

                // Only levels 1 to 4 get a TOEIC label; any other number, or no match, adds no
                // tag.
                var toeicText: String? = null
                if (toeicLevel != null) {
                    when (toeicLevel) {
                        "1" -> toeicText = "TOEIC 350"
                        "2" -> toeicText = "TOEIC 500"
                        "3" -> toeicText = "TOEIC 650"
                        "4" -> toeicText = "TOEIC 800"
                    }
                }
                if (toeicText != null) listWordTags.add(Word.WordTags(
                        type = "level",
                        text = toeicText,
                        path = toeicLevel
                ))

                var ieltsText: String? = null
                if (ieltsLevel != null) {
                    when (ieltsLevel) {
                        "1" -> ieltsText = "IELTS Basic"
                        "2" -> ieltsText = "IELTS Middle"
                        "3" -> ieltsText = "IELTS Advanced"
                    }
                }

                if (ieltsText != null) listWordTags.add(Word.WordTags(
                        type = "level",
                        text = ieltsText,
                        path = ieltsLevel
                ))

                var toeflText: String? = null
                if (toeflLevel != null) {
                    when (toeflLevel) {
                        "1" -> toeflText = "TOEFL Basic"
                        "2" -> toeflText = "TOEFL Middle"
                        "3" -> toeflText = "TOEFL High"
                        "4" -> toeflText = "TOEFL Advanced"
                    }
                }
                if (toeflText != null) listWordTags.add(Word.WordTags(
                        type = "level",
                        text = toeflText,
                        path = toeflLevel
                ))

                // SAT recognises only levels 1 and 2, so any other value is dropped.
                var satText: String? = null
                if (satLevel == "1")
                    satText = "SAT Basic"
                else if (satLevel == "2")
                    satText = "SAT Advanced"
                if (satText != null) listWordTags.add(Word.WordTags(
                        type = "level",
                        text = satText,
                        path = satLevel
                ))

                // Unlike the exam lists, any matched grade number is accepted and appended to the
                // label.
                val vietText = "Lớp $vietLevel"
                if (vietLevel != null) listWordTags.add(Word.WordTags(
                        type = "level",
                        text = vietText,
                        path = vietLevel
                ))

            } catch (_: PatternSyntaxException) {
            }

            //IRREGULAR
            try {
                // The irregular list is split on semicolons, and the key must fill a whole entry,
                // so in "go;went;gone" the key went matches but wen does not.
                if (Pattern.compile("(^|;)${quotedKey}(;|$)").matcher(irregular).find()) {
                    listWordTags.add(Word.WordTags(
                            type = "level",
                            text = context.getString(R.string.irregular_verb),
                            path = "irregular"
                    ))
                }
            } catch (_: PatternSyntaxException) {
            }

            //VIDEO & NEWS
            if (!word.isGGTrans() && word.tableName() == "envi") {
                // These two tags are added only for words from the envi table whose isGGTrans() is
                // false, and they carry the word as stored, not lowercased.
                listWordTags.add(Word.WordTags(0, word.word, "Video", "video", 0))
                listWordTags.add(Word.WordTags(0, word.word, "News", "news", 0))
            }

            val topic = word.topic
            // A null or empty topic skips the database; otherwise the dictionary database for the
            // current language is opened and every topic row returned for that value is appended.
            if (topic?.isNotEmpty() == true) {
                val topicHelper = DictionaryDB.initDB(context, GlobalHelper.getDbName(prefHelper.getDBLanguage())).topicHelper
                val listTopic = topicHelper.getTopicsById(topic)
                listWordTags.addAll(listTopic)
            }

            return listWordTags
        }
    }
}
