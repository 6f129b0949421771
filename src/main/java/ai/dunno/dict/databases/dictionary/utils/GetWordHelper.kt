/*
 * Looks up dictionary entries in the English–Vietnamese ("envi") and Vietnamese–English ("vien")
 * tables of DictionaryDB, and optionally in the separate English–English offline database, turning
 * each cursor row into a Word through createNewWord. The main search path, searchWord, queries the
 * source-language table, then the opposite table, then a tone-mark variant of the query. On the
 * first page it falls back to example sentences, the history open-word lookup, online translation,
 * offline translation or per-word lookups. Paging state lives in offset1, offset2 and offset3,
 * which searchWord, translateExample and searchWordForTranslateTab all read or advance, so refresh
 * must be called before a new query starts from the first page. The other public methods are
 * single-purpose lookups: exact word, random word, word lists, topics, OCR text, practice-question
 * distractors and entry kinds.
 */
package ai.dunno.dict.databases.dictionary.utils

import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.EnEnOfflineDatabase
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.async.OfflineTranslateHelper
import ai.dunno.dict.utils.async.TranslateDirectlyHelper
import ai.dunno.dict.viewmodel.SearchViewModel

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.Build

import io.reactivex.Observable

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every query runs on sqliteOpenHelper's readable database, except the English–English paths,
 * which use enEnDb; the helper's context and preferences also come from it.
 */
class GetWordHelper(private val sqliteOpenHelper: DictionaryDB) {
    /**
     * Paging offsets: offset1 for the source-table query (also used by the example and
     * translate-tab queries), offset2 for the opposite-table query, and offset3 for the
     * tone-variant query.
     */
    var offset1 = 0
    var offset2 = 0
    var offset3 = 0
    private val TABLE_ENVI = "envi"
    private val TABLE_VIEN = "vien"
    /**
     * These helpers are created once per instance from the dictionary database's context and are
     * shared by every search this instance runs.
     */
    private val offlineTranslate = OfflineTranslateHelper(sqliteOpenHelper.context)
    private val historyDatatbase = HistorySQLiteDB.getInstance(sqliteOpenHelper.context)
    private val enEnDb = EnEnOfflineDatabase.initDB(sqliteOpenHelper.context)
    private val preferenceHelper = sqliteOpenHelper.prefHelper
    /**
     * Used only by getWordByEntry, so that lookup runs off the main thread without the caller
     * managing a coroutine.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Each pair has the same letters and differs only in which vowel carries the mark; searchWord
     * swaps one pair in either direction to retry a Vietnamese query that found too few rows.
     */
    private val viConverter = hashMapOf<String, String>(
        "òa" to "oà",
        "óa" to "oá",
        "ỏa" to "oả",
        "õa" to "oã",
        "ọa" to "oạ",
        "òe" to "oè",
        "óe" to "oé",
        "ỏe" to "oẻ",
        "õe" to "oẽ",
        "ọe" to "oẹ",
        "ùy" to "uỳ",
        "úy" to "uý",
        "ủy" to "uỷ",
        "ũy" to "uỹ",
        "ụy" to "uỵ"
    )
    var isNewQuery = true
    /**
     * translateExample sets this to true when it added no example rows; searchWord reads it to
     * decide whether to call autoTranslate, then sets it back to true.
     */
    var isNotHaveExample = true

    /**
     * Resets all three paging offsets to zero so the next searchWord call is treated as a first
     * page (offset1 == 0), which enables the fallback lookups.
     */
    fun refresh() {
        offset1 = 0
        offset2 = 0
        offset3 = 0
        isNewQuery = true
    }

    /**
     * Runs the lookup on the IO scope and always delivers the result on the main dispatcher,
     * passing null when no row matches or the query throws.
     */
    fun getWordByEntry(entry: Entry, onResult: (Word?) -> Unit) {
        scope.launch {
            val q = entry.word.lowercase()
            var wordResult: Word? = null
            // MATCH narrows the candidates through the full-text index, and the NOCASE equality
            // keeps only rows whose word equals the lowercased entry word, ignoring case.
            val query = "Select * from $TABLE_ENVI where word match ? and word = ? COLLATE NOCASE limit 1"
            try {
                val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(q, q))
                if (cursor.moveToFirst()) {
                    wordResult = createNewWord(cursor, TABLE_ENVI)
                }
                cursor.close()
            } catch (_: SQLiteException) {
            } catch (_: IllegalStateException) {
            }
            // Reached even after a caught exception, so the callback always fires exactly once.
            withContext(Dispatchers.Main) {
                onResult.invoke(wordResult)
            }
        }
    }

    /**
     * Reads the bundled asset on the calling thread and returns one envi word: a random phrase
     * from the asset if any can be parsed, otherwise a random short word.
     */
    fun getWordRandom(context: Context): Word? {
        var wordResult: Word? = null
        val jsonString = context.assets.open("free_notebook/toeic.txt").bufferedReader().use { it.readText() }
        // A match is lazy text after a digit or the string start, up to a colon followed by digits
        // or dashes; for "apple:1-2banana:3" group 2 yields "apple", then "banana".
        val matcher = Pattern.compile("(\\d|^)(.+?):([\\d-]+)").matcher(jsonString)
        val listStringPhrase = ArrayList<String>()
        while (matcher.find()) {
            matcher.group(2)?.let { listStringPhrase.add(it) }
        }
        var args: Array<String>? = null
        // The fallback has no parameters, so args stays null; it picks a word of 3 to 7
        // characters.
        val query = if (listStringPhrase.isEmpty()) {
            "SELECT * FROM $TABLE_ENVI where LENGTH(word)>2 and LENGTH(word)<8 order by random() limit 1"
        } else {
            val q = listStringPhrase.shuffled()[0]
            args = arrayOf(q, q)
            "SELECT * FROM $TABLE_ENVI where word match ? and word = ?"
        }
        try {
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, args)
            cursor.moveToFirst()
            // When several rows match, the loop overwrites wordResult, so the last row is
            // returned.
            while (!cursor.isAfterLast) {
                wordResult = createNewWord(cursor, TABLE_ENVI)
                cursor.moveToNext()
            }
            cursor.close()
        } catch (_: SQLiteException) {
        }
        return wordResult
    }

    /**
     * Adds one page's size to the chosen offset; for example, offsetIndex 1 with 20 words moves
     * offset2 from 0 to 20. Index 0 advances offset1, and any index other than 0 or 1 advances
     * offset3. An empty page leaves all offsets unchanged.
     */
    fun updateOffset(words: List<Word>, offsetIndex: Int) {
        if (words.isEmpty())
            return
        when (offsetIndex) {
            0 -> offset1 += words.size
            1 -> offset2 += words.size
            else -> offset3 += words.size
        }
    }

    /**
     * Builds the SQL text by plain interpolation, so q must already be a quoted, escaped MATCH
     * expression. On API level 25 or lower the whole table is matched. Otherwise the word column
     * is matched, and for envi also the keyword column, with "^" turned into "*". With descOrder
     * the rows are sorted by word length, optionally by freq descending (envi only), then by word
     * and longer content first. LIMIT uses the "offset, count" form.
     */
    private fun getQueryOld(
        table: String,
        q: String,
        descOrder: Boolean,
        offset: Int,
        limit: Int,
        useFreqDesc: Boolean = true
    ) = "SELECT * FROM $table WHERE ${
        if (Build.VERSION.SDK_INT <= 25) {
            "$table match $q"
        } else {
            "word match $q${if (table == TABLE_ENVI) " or keyword match ${q.replace("^", "*")}" else ""}"
        }
    } ${
        if (descOrder)
            "ORDER BY LENGTH(word), ${if (table == TABLE_ENVI && useFreqDesc) "freq DESC," else ""} " +
                    if (table == TABLE_ENVI) "word, LENGTH(content) DESC" else "word, LENGTH(content) DESC"
        else ""
    } LIMIT $offset, $limit"

    /**
     * Returns up to three lists: source-table hits, opposite-table hits and tone-variant hits;
     * later lists are added only while the running total is below totalLimit. On the first page
     * the first list may also receive history, example, translation or per-word results.
     */
    private fun searchWord(
        searchText: String,
        totalLimit: Int,
        fromDBEnEnOffline: Boolean = false
    ): MutableList<MutableList<Word>> {
        val wordSource: String
        val wordTarget: String
        var query: String
        val wordResult = ArrayList<MutableList<Word>>()
        val translateSource: String
        val translateTarget: String
        val desc: Boolean

        // Vietnamese direction is chosen by the search mode preference or by Vietnamese characters
        // in the text. That direction also turns on the tone-variant retry (desc).
        if (preferenceHelper.searchingMode == GlobalHelper.SearchingMode.SEARCH_VA || StringHelper.containVietnamese(searchText)) {
            desc = true
            wordSource = TABLE_VIEN
            wordTarget = TABLE_ENVI
            translateSource = if (fromDBEnEnOffline) "en" else preferenceHelper.dbLanguage
            translateTarget = "en"
        } else {
            desc = false
            wordSource = TABLE_ENVI
            wordTarget = TABLE_VIEN
            translateSource = "en"
            translateTarget = if (fromDBEnEnOffline) "en" else preferenceHelper.dbLanguage
        }

        // Only text searched in envi is normalized to lower text before escaping; vien text is
        // escaped as typed.
        val q = StringHelper.escapeStringToQuery(if (wordSource == TABLE_ENVI) StringHelper.toNormalLowerText(searchText) else searchText)
        // Ordering is on only when the active database version for the language equals 1: the
        // Vietnamese version when the language is "vi", otherwise the English version. EnEn
        // searches always count as "en".
        var isUseOrder = (if (fromDBEnEnOffline) "en" else preferenceHelper.dbLanguage) == "vi"
        isUseOrder = if (isUseOrder) preferenceHelper.getCurrentViVer() == 1 else preferenceHelper.getCurrentEngVer() == 1

        // Prefix query: for q = "hel" the expression is '^hel*'; a single character such as "h"
        // gets no wildcard, giving '^h'.
        query = getQueryOld(
            wordSource,
            "'^$q${if (q.length == 1) "" else "*"}'",
            isUseOrder,
            offset1,
            totalLimit
        )
        wordResult.add(if (!fromDBEnEnOffline) getWordsByQuery(query, wordSource) else getWordsEnEnByQuery(query, wordSource))
        // The opposite table is asked only for the rows still missing, so 20 requested and 8 found
        // asks for 12 with offset2.
        if (wordResult.first().size < totalLimit) {
            query = getQueryOld(
                wordTarget,
                "'^${StringHelper.escapeStringToQuery(if (wordTarget == TABLE_ENVI) StringHelper.toNormalLowerText(searchText) else searchText)}*'",
                isUseOrder,
                offset2,
                totalLimit - wordResult.first().size
            )
            wordResult.add(if (!fromDBEnEnOffline) getWordsByQuery(query, wordTarget) else getWordsEnEnByQuery(query, wordTarget))
            // Runs only in the Vietnamese direction and when both earlier lists together are still
            // short of totalLimit.
            if (desc && wordResult.first().size + wordResult.last().size < totalLimit) {
                var query2 = "'^$q${if (q.length == 1) "" else "*"}'"
                // Stops after the first pair found in either direction; HashMap iteration order
                // decides which pair wins when several could apply. For '^hòa*' the result is
                // '^hoà*'.
                for ((k, v) in viConverter) {
                    if (query2.contains(k)) {
                        query2 = query2.replace(k, v)
                        break
                    }
                    if (query2.contains(v)) {
                        query2 = query2.replace(v, k)
                        break
                    }
                }
                // Skips the third query when no pair changed the expression. It uses offset3 and
                // drops the freq ordering.
                if (query2 != "'^$q${if (q.length == 1) "" else "*"}'") {
                    query = getQueryOld(wordSource, query2, isUseOrder, offset3, totalLimit, false)
                    wordResult.add(if (!fromDBEnEnOffline) getWordsByQuery(query, wordSource) else getWordsEnEnByQuery(query, wordSource))
                }
            }
        }
        var keyword: String? = null
        // The fallbacks below run only for the first page, so later pages never add history,
        // translation or per-word rows.
        if (offset1 == 0) {
            val listWordTemp = ArrayList<Word>()
            wordResult.forEach { listWordTemp.addAll(it) }
            if (!StringHelper.matchWord(searchText, listWordTemp)) {
                // Open-word hits go to the front list, and the first meaning of the hit becomes
                // the keyword for the translate-tab lookup below.
                val openWord = historyDatatbase.handleOpenWord.requestOpenWord(searchText)
                if (openWord != null) {
                    if (!openWord.mean.isNullOrEmpty())
                        keyword = openWord.mean!!.first().mean
                    wordResult.first().add(openWord.asWord)
                } else {
                    // With English as the dictionary language, no translation is attempted and the
                    // raw text is the keyword.
                    if ((if (fromDBEnEnOffline) "en" else preferenceHelper.dbLanguage) == "en") {
                        keyword = searchText
                    } else {
                        // Example sentences are tried first; autoTranslate runs only when
                        // translateExample added nothing.
                        translateExample(wordResult, searchText, totalLimit)
                        if (isNotHaveExample) {
                            keyword =
                                autoTranslate(wordResult, searchText, translateSource, translateTarget)
                            isNotHaveExample = true
                        }
                    }
                }
                if (listWordTemp.isEmpty()) {
                    // The English table is searched first; the other table is the fallback
                    val isEnglishSource = wordSource == TABLE_ENVI
                    val firstTable = if (isEnglishSource) wordSource else wordTarget
                    val secondTable = if (isEnglishSource) wordTarget else wordSource
                    // A missing keyword becomes an empty string, which yields an empty per-word
                    // lookup for that side.
                    val firstText = if (isEnglishSource) searchText else keyword ?: ""
                    val secondText = if (isEnglishSource) keyword ?: "" else searchText
                    wordResult.first().addAll(
                        searchWordForTranslateTab(firstTable, firstText, fromDBEnEnOffline).ifEmpty {
                            searchWordForTranslateTab(secondTable, secondText, fromDBEnEnOffline)
                        }
                    )
                    return wordResult
                }
            } else {
                // Multi-word text that produced a single hit gets per-word lookups appended, so
                // each word of the phrase can be shown too.
                if (searchText.split(" ").size >= 2) {
                    if (wordResult.size == 1 && wordResult.first().size == 1) {
                        val listWordTemp = searchWordForTranslateTab(
                            wordSource,
                            searchText,
                            fromDBEnEnOffline
                        ).ifEmpty {
                            searchWordForTranslateTab(
                                wordTarget,
                                searchText,
                                fromDBEnEnOffline
                            )
                        }
                        // Drops the row already present so the single hit is not listed twice.
                        wordResult.first().addAll(listWordTemp.filter { it.id != wordResult.first().first().id })
                    } else if (wordResult.size == 2) {
                        if (wordResult.first().size == 1 && wordResult.last().isEmpty()) {
                            val listWordTemp = searchWordForTranslateTab(
                                wordSource,
                                searchText,
                                fromDBEnEnOffline
                            ).ifEmpty {
                                searchWordForTranslateTab(
                                    wordTarget,
                                    searchText,
                                    fromDBEnEnOffline
                                )
                            }
                            wordResult.first().addAll(listWordTemp.filter { it.id != wordResult.first().first().id })
                        } else if (wordResult.first().isEmpty() && wordResult.last().size == 1) {
                            val listWordTemp = searchWordForTranslateTab(
                                wordSource,
                                searchText,
                                fromDBEnEnOffline
                            ).ifEmpty {
                                searchWordForTranslateTab(
                                    wordTarget,
                                    searchText,
                                    fromDBEnEnOffline
                                )
                            }
                            // Mirrors the branch above for the case where the only hit came from
                            // the opposite table, so results are added to the last list.
                            wordResult.last()
                                .addAll(listWordTemp.filter { it.id != wordResult.last().first().id })
                        }
                    }
                }
            }
        }
        return wordResult
    }

    /**
     * Searches the example tables for sentences equal to searchText, ignoring case, and appends
     * them to the first list. It advances offset1 and offset2 and sets isNotHaveExample when
     * nothing was added.
     */
    private fun translateExample(
        wordResult: MutableList<MutableList<Word>>,
        searchText: String,
        totalLimit: Int
    ) {
        val wordQuerySize = wordResult.first().size
        var wordSource: String? = null
        var wordTarget: String? = null
        // Double quotes make the MATCH a phrase query, and the same quoted text is compared with
        // e.
        val q = "\"${StringHelper.escapeStringToQuery(searchText)}\""
        wordSource =
            if (preferenceHelper.searchingMode == GlobalHelper.SearchingMode.SEARCH_VA || StringHelper.containVietnamese(
                    searchText
                )
            ) {
                GetExampleHelper.TABLE_EXAMPLE_VI
            } else {
                GetExampleHelper.TABLE_EXAMPLE_EN
            }
        wordTarget = if (wordSource == GetExampleHelper.TABLE_EXAMPLE_EN) {
            GetExampleHelper.TABLE_EXAMPLE_VI
        } else {
            GetExampleHelper.TABLE_EXAMPLE_EN
        }

        var query =
            "SELECT * FROM $wordSource WHERE $wordSource MATCH $q AND e = $q COLLATE NOCASE order by LENGTH(e) desc, LENGTH(m) desc LIMIT $offset1, $totalLimit"
        wordResult.first().addAll(getListExampleByQuery(query))
        // offset1 advances by the whole first list, including rows that were there before this
        // call.
        offset1 += wordResult.first().size
        if (wordResult.first().size < totalLimit) {
            query =
                "SELECT * FROM $wordTarget WHERE $wordTarget MATCH $q AND e = $q COLLATE NOCASE order by LENGTH(e) desc, LENGTH(m) desc LIMIT $offset2, $totalLimit"
            // The opposite example table is queried only when the first list is still shorter than
            // totalLimit.
            val t = getListExampleByQuery(query)
            offset2 += t.size
            wordResult.first().addAll(t)
        }
        isNotHaveExample = wordQuerySize == wordResult.first().size
    }

    /**
     * Builds pseudo-words with id -1 from the example columns e (sentence) and m (meaning),
     * treating NULL as an empty string.
     */
    private fun getListExampleByQuery(query: String): MutableList<Word> {
        val wordResult = ArrayList<Word>()
        try {
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val word = Word(-1, cursor.getColumnIndex("e").let {
                        if (cursor.isNull(it)) null else cursor.getString(it)
                    } ?: "", "")
                    word.contentStr = Word.createContent(cursor.getColumnIndex("m").let {
                        if (cursor.isNull(it)) null else cursor.getString(it)
                    } ?: "")
                    wordResult.add(word)
                    cursor.moveToNext()
                }
                cursor.close()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (_: IllegalStateException) {
        }
        return wordResult
    }

    /**
     * Asks TranslateDirectlyHelper for a translation and puts the resulting word at the front of
     * the first list. It returns the meaning as the keyword, or otherwise the offline translation
     * text, or null when both fail.
     */
    private fun autoTranslate(
        wordResult: MutableList<MutableList<Word>>,
        searchText: String,
        wordSource: String,
        wordTarget: String
    ): String? {
        val word = TranslateDirectlyHelper().translate(wordSource, wordTarget, searchText)
        val wordResult2 = word?.asWord
        val keyword = wordResult2?.word ?: ""
        // When the translated word still matches the input and the target is "en", the call
        // retries with source and target swapped.
        return if (StringHelper.isMatch(keyword, searchText) && wordTarget == "en") {
            autoTranslate(wordResult, searchText, wordTarget, wordSource)
        } else if (wordResult2 != null) {
            if (wordResult.first().isNotEmpty())
                wordResult.first().add(0, wordResult2)
            else
                wordResult.first().add(wordResult2)
            word?.mean
        } else {
            // Offline fallback: a pseudo-word with id -1 holding the translated text is inserted
            // at index 0, and the same text is returned.
            offlineTranslate.setLanguage(wordSource, wordTarget)
            val translateAwait = offlineTranslate.translateAwait(searchText)
            if (translateAwait != null) {
                val offlineWord = Word(-1, searchText, "")
                offlineWord.contentStr = Word.createContent(translateAwait)
                if (wordResult.first().isNotEmpty())
                    wordResult.first().add(0, offlineWord)
                else
                    wordResult.first().add(offlineWord)
            }
            translateAwait
        }
    }

    /**
     * Same flow as autoTranslate but on a flat list. The retry also requires source and target to
     * differ, and an online result is appended rather than inserted first.
     */
    private fun autoTranslateSingle(
        wordResult: MutableList<Word>,
        searchText: String,
        wordSource: String,
        wordTarget: String
    ): String? {
        val word = TranslateDirectlyHelper().translate(wordSource, wordTarget, searchText)
        val wordResult2 = word?.asWord
        val keyword = wordResult2?.word ?: ""
        return if (StringHelper.isMatch(keyword, searchText) && wordTarget == "en" && wordSource != wordTarget) {
            autoTranslateSingle(wordResult, searchText, wordTarget, wordSource)
        } else if (wordResult2 != null) {
            wordResult.add(wordResult2)
            word?.mean
        } else {
            offlineTranslate.setLanguage(wordSource, wordTarget)
            offlineTranslate.translateAwait(searchText)?.also { translated ->
                Word(-1, searchText, "").apply {
                    contentStr = Word.createContent(translated)
                }.let {
                    if (wordResult.isNotEmpty())
                        wordResult.add(0, it)
                    else wordResult.add(it)
                }
            }
        }
    }

    /**
     * Same row loop as getWordsByQueryWithArgs, but on the English–English database and without
     * parameters.
     */
    private fun getWordsEnEnByQuery(query: String, table: String): MutableList<Word> {
        val words = ArrayList<Word>()
        try {
            val cursor = enEnDb.readableDatabase.rawQuery(query, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val newWord = createNewWord(cursor, table)
                words.add(newWord)
                cursor.moveToNext()
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return words
    }

    private fun getWordsByQuery(query: String, table: String): MutableList<Word> {
        return getWordsByQueryWithArgs(query, table, null)
    }

    /**
     * Collects every row as a Word parsed with the given table's rules. A SQLiteException is
     * printed and yields the rows read so far, or an empty list.
     */
    private fun getWordsByQueryWithArgs(query: String, table: String, args: Array<String>?): MutableList<Word> {
        val words = ArrayList<Word>()
        try {
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, args)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val newWord = createNewWord(cursor, table)
                words.add(newWord)
                cursor.moveToNext()
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
        return words
    }

    /**
     * fromCallable defers searchWord until subscription, so the work runs on whatever scheduler
     * the subscriber chooses and uses the offsets as they are at that moment.
     */
    fun searchWordObservable(
        searchText: String,
        limit: Int
    ): Observable<MutableList<MutableList<Word>>> =
        Observable.fromCallable {
            searchWord(searchText, limit)
        }

    /**
     * Same search routed to the English–English database, with both translation languages forced
     * to "en".
     */
    fun searchWordEnEnOfflineObservable(searchText: String, limit: Int) =
        Observable.fromCallable {
            searchWord(searchText, limit, fromDBEnEnOffline = true)
        }

    /**
     * Uses the main dictionary database, because the EnEn flag keeps its default.
     */
    fun searchWordForTranslateTabObservable(table: String, query: String): Observable<List<Word>> {
        return Observable.fromCallable {
            searchWordForTranslateTab(table, query)
        }
    }

    /**
     * Splits the text into distinct words and fetches those that exist as headwords, one page at a
     * time using offset1. Results follow the order of the words; a word with no headword row falls
     * back to a keyword match. If no word matches at all, the result is empty.
     */
    private fun searchWordForTranslateTab(
        table: String,
        query: String,
        fromDBEnEnOffline: Boolean = false
    ): MutableList<Word> {
        val wordResult = ArrayList<Word>()
        try {
            val keywords = ArrayList<String>()
            val listWordTemp = HashMap<String, Word>()
            // For "Hello  world's!" the steps give ["hello", "world's"]: lowercase, trim, collapse
            // runs of spaces, strip the listed punctuation, then split.
            val query2 = query.lowercase()
                .trim()
                .replace(Regex("\\s{2,}"), " ")
                .replace(Regex("[!@#\$%^&*?.,]"), "")
                .split(" ")

            var q = ""
            for (sub in query2) {
                if (sub.isEmpty() || keywords.contains(sub)) continue
                keywords.add(sub)
                q += if (q == "") "\"$sub\"" else ", " + "\"$sub\""
                // A possessive also adds its bare form, so "world's" contributes "world's" and
                // "world" to the IN list and to the keywords.
                if (sub.contains("'s")) {
                    val sub2 = sub.replace("'s", "")
                    keywords.add(sub2)
                    q += if (q == "") "\"$sub2\"" else ", " + "\"$sub2\""
                }
            }

            // Replace ' to fix error SQL with ''
            if (q.contains("'")) {
                q = q.replace("'", "''")
            }

            val queryResult =
                "select * from $table where word in ($q) order by length(word), word limit ${SearchViewModel.DEFAULT_LIMIT} offset $offset1"

            var size = 0 // instead rawQuery(queryResult, null, null).count and use iterate

            try {
                val cursor =
                    (if (!fromDBEnEnOffline) sqliteOpenHelper.readableDatabase else enEnDb.readableDatabase).rawQuery(
                        queryResult,
                        null
                    )
                if (cursor.moveToFirst()) {
                    do {
                        val neWord = createNewWord(cursor, table)
                        // Keyed by the lowercased word so the keyword loop below can find each row
                        // whatever its stored case.
                        listWordTemp[neWord.word.lowercase()] = neWord
                        size++
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (_: SQLiteException) {
            } catch (_: IllegalStateException) {
            }

            // size counts rows read, so the keyword fallback is skipped whenever the IN query
            // found nothing.
            if (size > 0) {
                for (key in keywords) {
                    val newWord = listWordTemp[key.lowercase()]
                    if (newWord != null) {
                        wordResult.add(newWord)
                    } else {
                        getWordKeywords(key, fromDBEnEnOffline)?.let { wordResult.add(it) }
                    }
                }
            }
        } catch (_: OutOfMemoryError) {
        }
        return wordResult
    }

    /**
     * Maps one cursor row to a Word. Missing values become null, except word, which becomes "".
     * Synonyms are read only for envi, and every table other than vien is marked English.
     */
    private fun createNewWord(cursor: Cursor, table: String): Word {
        val id = cursor.getInt(cursor.getColumnIndex("id"))
        val word = cursor.getString(cursor.getColumnIndex("word")) ?: ""
        val pronounce = cursor.getColumnIndex("pronounce").let {
            if (cursor.isNull(it)) null else cursor.getString(it)
        }
        val synonym =
            if (table == TABLE_ENVI) cursor.getColumnIndex("snym").let {
                if (cursor.isNull(it)) null else cursor.getString(it)
            } else null
        val content = cursor.getColumnIndex("content").let {
            if (cursor.isNull(it)) null else cursor.getString(it)
        }
        val isEnglish = table != TABLE_VIEN
        val wordF = cursor.getColumnIndex("word_family").let {
            if (cursor.isNull(it)) null else cursor.getString(it)
        }
        val conjugation = cursor.getColumnIndex("conjugation").let {
            if (cursor.isNull(it)) null else cursor.getString(it)
        }
        val qc_topic = cursor.getColumnIndex("topic").let {
            if (cursor.isNull(it)) null else cursor.getString(it)
        }
        val qc_coll = cursor.getColumnIndex("coll").let {
            if (cursor.isNull(it)) null else cursor.getString(it)
        }
        val qc_level = cursor.getColumnIndex("level").let {
            if (cursor.isNull(it)) null else cursor.getString(it)
        }
        val qc_rank = cursor.getColumnIndex("rank").let {
            if (cursor.isNull(it)) null else cursor.getInt(it)
        }
        val qc_popularity = cursor.getColumnIndex("popularity").let {
            if (cursor.isNull(it)) null else cursor.getString(it)
        }
        return Word(
            id,
            word,
            pronounce,
            null,
            null,
            synonym,
            content,
            isEnglish,
            wordF,
            conjugation,
            qc_topic,
            collocationStr = qc_coll,
            level = qc_level,
            rank = qc_rank,
            popularityStr = qc_popularity
        )
    }

    /**
     * Tries the keyword column as an exact value or as the first, middle or last item of a
     * comma-separated list; for "run" the patterns are run, ^run,*, *, run,* and *, run$. Any
     * RuntimeException yields null.
     */
    private fun getWordKeywords(q: String, fromDBEnEnOffline: Boolean = false): Word? {
        val query =
            "SELECT * FROM $TABLE_ENVI WHERE keyword match ? or keyword match ? or keyword match ? or keyword match ? LIMIT 1"
        var wordResult: Word? = null
        try {
            val cursor =
                (if (!fromDBEnEnOffline) sqliteOpenHelper.readableDatabase else enEnDb.readableDatabase).rawQuery(
                    query,
                    arrayOf(q, "^$q,*", "*, $q,*", "*, $q${'$'}")
                )
            if (cursor.moveToFirst()) {
                wordResult = createNewWord(cursor, TABLE_ENVI)
            }
            cursor.close()
        } catch (_: RuntimeException) {
        }
        return wordResult
    }

    /**
     * Exact, case-insensitive envi lookup converted to an Entry; null when nothing matches or the
     * query throws.
     */
    fun getWordEntry(word: String): Entry? {
        var entry: Entry? = null
        val query = "SELECT * FROM $TABLE_ENVI WHERE word match ? and word = ? COLLATE NOCASE LIMIT 1"
        try {
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(word, word))
            if (cursor.moveToFirst()) {
                entry = createNewWord(cursor, TABLE_ENVI).entryConverted
            }
            cursor.close()
        } catch (_: RuntimeException) {
        }
        return entry
    }

    /**
     * Same exact lookup as getWordEntry, returning a Word and choosing vien when isVietnamese is
     * true.
     */
    fun getWordByWord(word: String, isVietnamese: Boolean = false): Word? {
        var wordResult: Word? = null
        val query =
            "SELECT * FROM ${if (isVietnamese) TABLE_VIEN else TABLE_ENVI} WHERE word match ? and word = ? COLLATE NOCASE LIMIT 1"
        try {
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(word, word))
            if (cursor.moveToFirst()) {
                wordResult = createNewWord(cursor, if (isVietnamese) TABLE_VIEN else TABLE_ENVI)
            }
            cursor.close()
        } catch (_: RuntimeException) {
        }
        return wordResult
    }

    /**
     * Fetches all listed words in one query and returns them in the order of wordList. Words
     * without a row are skipped.
     */
    fun getWordByWordList(wordList: ArrayList<String>): ArrayList<Word> {
        val listWord = ArrayList<Word>()
        val listWordTemp = HashMap<String?, Word?>()
        // One "?" placeholder per word, so the argument array lines up with the IN list.
        var s = "("
        for (key in wordList) {
            s += "?,"
        }
        s = s.removeRange(s.length - 1, s.length)
        s += ")"
        try {
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(
                "select * from envi where word COLLATE NOCASE in $s",
                wordList.toTypedArray()
            )
            if (cursor.moveToFirst()) {
                do {
                    val newWord = createNewWord(cursor, "envi")
                    listWordTemp[newWord.word] = newWord
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (_: SQLiteException) {
        } catch (_: IllegalStateException) {
        }
        for (key in wordList) {
            // Lookup uses the key exactly as passed, so only rows whose stored word equals the key
            // in case too are returned; a repeated key yields the same Word again.
            val entry = listWordTemp[key]
            if (entry != null) {
                listWord.add(entry)
            }
        }
        return listWord
    }

    /**
     * words is inserted into the SQL as is, so it must already be a parenthesized, quoted list.
     * GROUP BY word keeps one row per word.
     */
    suspend fun getEntriesByWordList(words: String) = withContext(Dispatchers.IO) {
        val query = "SELECT * FROM $TABLE_ENVI WHERE word COLLATE NOCASE in $words group by word"

        val entries = ArrayList<Entry>()
        try {
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val newWord = createNewWord(cursor, TABLE_ENVI)
                entries.add(newWord.entryConverted)
                cursor.moveToNext()
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        return@withContext entries
    }

    /**
     * Returns every envi row whose topic column matches topicId, read on the IO dispatcher.
     */
    suspend fun getWordsByTopicId(topicId: String) = withContext(Dispatchers.IO) {
        val query = "SELECT * FROM $TABLE_ENVI WHERE topic MATCH ?"

        val words = ArrayList<Word>()
        try {
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(topicId))
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val newWord = createNewWord(cursor, TABLE_ENVI)
                words.add(newWord)
                cursor.moveToNext()
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        return@withContext words
    }

    /**
     * Looks up the OCR text as an exact envi word; when nothing is found it falls back to
     * translating from English into the dictionary language.
     */
    fun getWordOCR(searchText: String): Observable<List<Word>> {
        return Observable.fromCallable {
            val q = searchText
            var wordResult: ArrayList<Word> = ArrayList()
            val query = "SELECT * FROM $TABLE_ENVI WHERE word match ? and word = ? COLLATE NOCASE LIMIT 1"
            try {
                val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(q, q))
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val word = createNewWord(cursor, TABLE_ENVI)
                    wordResult.add(word)
                    cursor.moveToNext()
                }
                cursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }
            if (wordResult.isEmpty()) {
                autoTranslateSingle(
                    wordResult,
                    q,
                    "en",
                    preferenceHelper.dbLanguage
                )
            }
            wordResult
        }
    }

    /**
     * Fills an empty answer list with three wrong choices and the correct one, shuffled; does
     * nothing when the question already has answers or its entry or word is null.
     */
    fun getWordAnswerForTypeImage(practiceQuestion: PracticeQuestion) {
        val entry = practiceQuestion.entry
        if (entry != null) {
            entry.word?.let { mWord ->
                if (practiceQuestion.answers.isEmpty()) {
                    // Distractors prefer other words of the same length as the correct word,
                    // chosen at random.
                    var queryResult =
                        "select * from envi where word != ? and length(word) = ${mWord.length} order by random() limit 3"
                    val listWord = getWordsByQueryWithArgs(queryResult, "envi", arrayOf(mWord))
                    // Tops up with random words of any length until there are three.
                    if (listWord.size < 3) {
                        queryResult =
                            "select * from envi where word != ? order by random() limit ${(3 - listWord.size)}"
                        listWord.addAll(getWordsByQueryWithArgs(queryResult, "envi", arrayOf(mWord)))
                    }

                    val mAnswers = ArrayList<PracticeQuestion.Answer>()
                    var isVi = false
                    var mPhonetic = ""
                    var meanWord = ""

                    for (word in listWord) {
                        // In swap mode a choice shows its short meaning, otherwise its headword;
                        // the first non-empty segment before ";" is used.
                        meanWord = (if (practiceQuestion.isSwap) word.getShortMeanLimit(1) else word.word).split(";")
                            .firstOrNull { it.isNotEmpty() } ?: ""
                        // In swap mode the phonetic keeps its previous value, so it stays empty
                        // for distractors.
                        mPhonetic =
                            if (!practiceQuestion.isSwap) word.pronounceOnlyUs ?: "" else mPhonetic
                        mAnswers.add(
                            PracticeQuestion.Answer(
                                word = word.word,
                                content = meanWord,
                                pinyin = mPhonetic,
                                isCorrect = false
                            )
                        )
                    }

                    // In swap mode, a Vietnamese word makes the correct answer show the entry's
                    // meaning instead of its word.
                    if (practiceQuestion.isSwap && StringHelper.containVietnamese(mWord)) {
                        isVi = true
                    }

                    meanWord = (if (isVi) entry.mean else entry.word).split(";")
                        .firstOrNull { it.isNotEmpty() } ?: ""

                    mAnswers.add(
                        PracticeQuestion.Answer(
                            mWord,
                            meanWord,
                            if (!isVi) entry.pronounceOnlyUs else mPhonetic,
                            true
                        )
                    )
                    practiceQuestion.answers.clear()
                    practiceQuestion.answers.addAll(mAnswers.shuffled())
                }
            }
        }
    }

    /**
     * Sets entry.kind to the comma-joined short kinds of the first envi row whose word matches.
     * Unlike the exact lookups, there is no equality check, and errors leave the entry unchanged.
     */
    fun setKindForEntry(entry: Entry) {
        val query = "Select * from $TABLE_ENVI where word match ? COLLATE NOCASE limit 1"
        try {
            val cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, arrayOf(entry.word))
            if (cursor.moveToFirst()) {
                val miniKind = createNewWord(cursor, TABLE_ENVI).miniKind
                if (!miniKind.isNullOrEmpty())
                    entry.kind = miniKind.joinToString(", ")
            }
            cursor.close()
        } catch (_: SQLiteException) {
        } catch (_: IllegalStateException) {
        }
    }
}
