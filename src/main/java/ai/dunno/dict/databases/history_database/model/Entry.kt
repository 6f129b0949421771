/*
 * Holds one history entry and turns it into the forms other code uses: ContentValues keyed by
 * HandleEntry columns, a comma-separated export line, pronunciation text and HTML spans, a
 * learning-state label and a shuffled list of practice questions. The pronounce field holds JSON,
 * and each pronunciation member parses it again with a new Gson into Word.Pronounce, so no parsed
 * result is cached. The statistic fields are written along with the content fields on every
 * conversion.
 */
package ai.dunno.dict.databases.history_database.model

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.util.HandleEntry
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.ContentValues
import android.text.SpannableString
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import java.util.Collections
import kotlin.random.Random

/**
 * Only primary-constructor properties take part in equals, hashCode, copy and toString. The
 * statistic fields default to dirty 1, deleted 0, zero timestamps, server keys of -1 and zero
 * counts.
 */
data class Entry(
    var id: Int,
    var date: Long,
    var mean: String,
    var note: String,
    var pronounce: String,
    var remember: Int,
    var favorite: Int,
    var type: String,
    var word: String,

    //region statistic data
    var idWord: Int = -1,  // id of word in bank
    var dirty: Int = 1,
    var deleted: Int = 0,  // deleted = 0 -> not delete
    var sync_timestamp: Long = 0L,
    var update_timestamp: Long = 0L,
    var server_key: Int = -1,
    var server_key_category: Int = -1,
    var correct_count: Int = 0,
    var wrong_count: Int = 0
    //endregion
) {
    /**
     * Arguments pass by position, so category fills note, priority fills remember, lookupCount
     * fills favorite, source fills type and keyword fills word. contentId becomes idWord, and the
     * remaining statistic fields keep their defaults.
     */
    constructor(id: Int, dateCreate: Long, mean: String, category: String, pronounce: String, priority: Int,
                lookupCount: Int, source: String, keyword: String, contentId: Int) :
            this(id, dateCreate, mean, category, pronounce, priority, lookupCount, source, keyword, idWord = contentId)

    /**
     * Puts every primary property except id into the map, so the returned values never carry the
     * row id.
     */
    fun toContentValue(): ContentValues {
        val values = ContentValues()
        values.put(HandleEntry.COL_DATE, date)
        values.put(HandleEntry.COL_MEAN, mean)
        values.put(HandleEntry.COL_NOTE, note)
        values.put(HandleEntry.COL_PRONOUNCE, pronounce)
        values.put(HandleEntry.COL_REMEMBER, remember)
        values.put(HandleEntry.COL_FAVORITE, favorite)
        values.put(HandleEntry.COL_TYPE, type)
        values.put(HandleEntry.COL_WORD, word)

        //region update statistic data
        values.put(HandleEntry.COL_ID_WORD, idWord)
        values.put(HandleEntry.COL_DIRTY, dirty)
        values.put(HandleEntry.COL_DELETED, deleted)
        values.put(HandleEntry.COL_SYNC_TIMESTAMP, sync_timestamp)
        values.put(HandleEntry.COL_UPDATE_TIMESTAMP, update_timestamp)
        values.put(HandleEntry.COL_SERVER_KEY, server_key)
        values.put(HandleEntry.COL_SERVER_KEY_CATEGORY, server_key_category)
        values.put(HandleEntry.COL_COUNT_CORRECT, correct_count)
        values.put(HandleEntry.COL_COUNT_WRONG, wrong_count)
        //endregion
        return values
    }

    val typeDisplay: String
        get() {
            // Collapses type codes to one letter; any unrecognized type, including an empty one,
            // falls back to "w".
            return when (type) {
                "e_envi", "e_vien" -> "e"
                "envi", "vien" -> "w"
                "grammar" -> "g"
                else -> "w"
            }
        }

    /**
     * Settings 0 and 1 each add two types, and settings 2 and 3 add one each, so up to six types
     * can be collected.
     */
    fun toPracticeQuestions(pref: PrefHelper): List<PracticeQuestion> {
        val questionTypes = mutableListOf<PracticeQuestion.PracticeType>()
        if (pref.getPracticeSetting(0)) {
            questionTypes.add(PracticeQuestion.PracticeType.TYPE_IMAGE_CHOOSING)
            questionTypes.add(PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN)
        }
        if (pref.getPracticeSetting(1)) {
            questionTypes.add(PracticeQuestion.PracticeType.TYPE_SORT_LISTEN)
            questionTypes.add(PracticeQuestion.PracticeType.TYPE_SORT_TEXT)
        }
        if (pref.getPracticeSetting(2)) {
            questionTypes.add(PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO)
        }
        if (pref.getPracticeSetting(3)) {
            questionTypes.add(PracticeQuestion.PracticeType.TYPE_WRITE_IMAGE)
        }
        Collections.shuffle(questionTypes)
        // nextInt's upper bound is exclusive, so at most three types are kept once there are more
        // than two. With 3 types, 2 are kept. With 4 to 6 types, 2 or 3 are kept. With two or
        // fewer, all are kept, and none if every setting is off.
        val _questionTypes = if (questionTypes.size > 2) {
            questionTypes.subList(0, Random.nextInt(2, if (questionTypes.size <= 4) questionTypes.size else 4))
        } else {
            questionTypes
        }
        val questions = mutableListOf<PracticeQuestion>()
        _questionTypes.forEach {
            questions.add(PracticeQuestion(it, null, this, mutableListOf()))
        }
        return questions
    }

    /**
     * Declared in the body, so it is excluded from equals, copy and toContentValue.
     */
    var kind = ""

    fun getWordState(onResult: (word: Int?, icon: Int?, color: Int?) -> Unit) {
        // Checks run in order. With no answers the word is new. More than two wrong answers marks
        // it difficult, and one or two marks it wrong before. If only correct answers exist, all
        // three values are null.
        if (correct_count == 0 && wrong_count == 0) {
            onResult.invoke(R.string.new_word, R.drawable.ic_lotus, R.color.colorNewWord)
        } else if (wrong_count > 0) {
            if (wrong_count > 2) {
                onResult.invoke(
                    R.string.difficult_vocabulary, R.drawable.ic_fireworks, R.color.colorDifficultWord
                )
            } else {
                onResult.invoke(R.string.wrong_before, R.drawable.ic_moon, R.color.colorWrongBefore)
            }
        } else {
            onResult.invoke(null, null, null)
        }
    }

    val pronounceStr: String? get() {
        return try {
            // Returns null when fromJson yields null and when the JSON fails to parse.
            val p = Gson().fromJson(pronounce, Word.Pronounce::class.java) ?: return null
            var base = if (p.base.isNullOrEmpty()) "" else "${p.base} "
            val us = if (p.us.isNullOrEmpty() || p.us == p.uk) "" else "\uD83C\uDDFA\uD83C\uDDF8 ${p.us} "
            val uk = if (p.uk.isNullOrEmpty() || p.us == p.uk) "" else "\uD83C\uDDEC\uD83C\uDDE7 ${p.uk}"
            // base is only shown when there is no separate US/UK pronunciation
            if (us.isNotEmpty() || uk.isNotEmpty()) {
                base = ""
            } else if (base.isEmpty()) {
                // When us equals uk, both are blanked and the shared value shows as base. For
                // example, us "/a/", uk "/a/" and no base produce "a".
                base = when {
                    !p.us.isNullOrEmpty() -> p.us ?: ""
                    !p.uk.isNullOrEmpty() -> p.uk ?: ""
                    else -> ""
                }
            }
            val pString = "$base$us$uk".trim()
            // Collapses runs of whitespace to one space and strips every slash.
            pString.replace(Regex("\\s{2,}"), " ").replace("/", "")
        } catch (ex: JsonSyntaxException) {
            null
        } catch (ex: MalformedJsonException) {
            null
        }
    }

    val utf8Format: String get() {
        // Mean is wrapped in double quotes; a missing US pronunciation leaves an empty middle
        // field.
        return "$word,${pronounceOnlyUs ?: ""},\"$mean\"\n"
    }

    /**
     * Prefers the US value, falls back to base and never uses uk.
     */
    val pronounceOnlyUs: String? get() {
        return try {
            val p = Gson().fromJson(pronounce, Word.Pronounce::class.java) ?: return null
            val base = if (p.base.isNullOrEmpty()) "" else "${p.base} "
            val us = if (p.us.isNullOrEmpty()) "" else p.us.toString()
            val pString = (if (us.isNotEmpty()) us else base).trim()
            pString.replace(Regex("\\s{2,}"), " ").replace("/", "")
        } catch (ex: JsonSyntaxException) {
            null
        } catch (ex: MalformedJsonException) {
            null
        }
    }

    //region If pronounce has format {base:"", us:"", uk:""}
    fun getPronounceElements(onResult: (base: String, us: CharSequence, uk: CharSequence) -> Unit) {
        try {
            // A null parse is replaced by an all-null Pronounce, so an empty pronounce reaches the
            // all-empty early return.
            val p = Gson().fromJson(pronounce, Word.Pronounce::class.java) ?: Word.Pronounce(null, null, null)
            val base = if (p.base.isNullOrEmpty()) "" else p.base.toString()
            val us = if (p.us.isNullOrEmpty()) "" else p.us.toString()
            val uk = if (p.uk.isNullOrEmpty()) "" else p.uk.toString()

            var base_txt = ""
            var us_txt = us
            var uk_txt = uk

            if (us.isNotEmpty() || uk.isNotEmpty()) {
                base_txt = ""
            } else if (base.isNotEmpty()) {
                base_txt = base
            } else {
                base_txt = when {
                    !p.us.isNullOrEmpty() -> p.us ?: ""
                    !p.uk.isNullOrEmpty() -> p.uk ?: ""
                    else -> ""
                }
            }

            // With nothing to show, the callback gets empty values and the bracketed markers are
            // not built.
            if (us_txt.isEmpty() && base_txt.isEmpty() && uk_txt.isEmpty()) {
                onResult.invoke("", SpannableString(""), SpannableString(""))
                return
            }

            base_txt = base_txt.replace(Regex("\\s{2,}"), " ").replace("/", "").trim()
            us_txt = us_txt.replace(Regex("\\s{2,}"), " ").replace("/", "")
            uk_txt = uk_txt.replace(Regex("\\s{2,}"), " ").replace("/", "")

            // Each bracket is built even if its own value is empty.
            var str_us = "[<font color=\"#000000\">\uD83C\uDDFA\uD83C\uDDF8</font> $us_txt]"
            var str_uk = "[<font color=\"#000000\">\uD83C\uDDEC\uD83C\uDDE7</font> $uk_txt]"

            // Removes the space left by an empty value. For example, an empty us gives the marker
            // followed directly by "]".
            str_us = str_us.trim().replace(" ]", "]")
            str_uk = str_uk.trim().replace(" ]", "]")
            val _us = StringHelper.formatHTMLCharsequence(str_us)
            val _uk = StringHelper.formatHTMLCharsequence(str_uk)

            onResult.invoke(base_txt, _us, _uk)
        } catch (ex: Exception) {
            // Any exception during parsing or formatting gives the same empty results as having no
            // pronunciation.
            onResult.invoke("", SpannableString(""), SpannableString(""))
        }
    }
    //endregion

    val updateTimestamp: Long get() {
        // Values above 100000000000 are treated as milliseconds and divided down. For example,
        // 1700000000000 becomes 1700000000, while smaller values pass through unchanged.
        return if (update_timestamp > 100000000000) update_timestamp / 1000 else update_timestamp
    }
}
