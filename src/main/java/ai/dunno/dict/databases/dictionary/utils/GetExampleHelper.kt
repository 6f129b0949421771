/*
 * Reads example sentences from the two full-text example tables with raw SQL and turns each row
 * into an Example. The examples serve two uses: paged search results, and filling PracticeQuestion
 * objects for word-sorting, record-audio and write-image exercises. Every query goes through the
 * two row-mapping helpers, which catch SQLite and cursor-state errors and return whatever rows
 * they had already collected. Paged search keeps per-table offsets across calls, so refresh() must
 * run before a new term is paged from its first row. The practice fillers change the passed
 * question in place and never replace answers it already holds.
 */
package ai.dunno.dict.databases.dictionary.utils

import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.database.sqlite.SQLiteException
import io.reactivex.Observable
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Takes the word helper, preferences and context from the passed DictionaryDB in init. The
 * top-trend database is opened here and is only read for image lookups.
 */
class GetExampleHelper(private val sqliteOpenHelper : DictionaryDB) {

    private val getWordHelper : GetWordHelper
    private val preferenceHelper : PrefHelper

    /**
     * Row offsets for paging searchExample. offset1 advances through the primary table and offset2
     * through the fallback table, each by the number of rows returned.
     */
    var offset1 = 0
    var offset2 = 0
    var isNewQuery = true
    private var dbHelper: TopTrendOfflineDatabase

    var scope = CoroutineScope(Dispatchers.IO)

    init {
        getWordHelper = sqliteOpenHelper.getWordHelper
        preferenceHelper = sqliteOpenHelper.prefHelper
        dbHelper = TopTrendOfflineDatabase(sqliteOpenHelper.context)
    }

    companion object {
        /**
         * Rows read from e_vien get isEnvi = false and rows from e_envi get true, because the row
         * mappers compare the table name to TABLE_EXAMPLE_EN.
         */
        val TABLE_EXAMPLE_VI = "e_vien"
        val TABLE_EXAMPLE_EN = "e_envi"
    }

    /**
     * Resets paging so the next searchExample call reads both tables from their first row again.
     */
    fun refresh() {
        offset1 = 0
        offset2 = 0
        isNewQuery = true
    }

    /**
     * Defers searchExample until subscription. The first argument is passed through as the search
     * text, and searchExample picks the table itself.
     */
    fun searchExampleObservable(table: String, limit: Int): Observable<List<Example>> = Observable.fromCallable {
        searchExample(table, limit)
    }

    /**
     * Maps rows like getListExampleByQuery but drops any row whose e equals searchText after
     * trimming and lowercasing. For example, an e of 'Apple ' is dropped when searching 'apple',
     * so the searched text isn't listed as its own example.
     */
    private fun getListExampleForTabWordByQuery(table: String, query: String, searchText: String): MutableList<Example> {
        val listItem = mutableListOf<Example>()
        try {
            // use closes the cursor even when a column read throws partway through.
            sqliteOpenHelper.readableDatabase.rawQuery(query, null).use { res ->
            if (res.moveToFirst()) {
                while (!res.isAfterLast) {
                    val id = res.getInt(res.getColumnIndex("id"))
                    val e_vi = res.getString(res.getColumnIndex("e")) ?: ""
                    val m_vi = res.getString(res.getColumnIndex("m")) ?: ""
                    val p_vi = res.getString(res.getColumnIndex("p")) ?: ""

                    if (e_vi.trim().lowercase(Locale.getDefault()) != searchText.trim().lowercase(Locale.getDefault())) {
                        listItem.add(Example(id, e_vi, m_vi, p_vi, table == TABLE_EXAMPLE_EN))
                    }

                    res.moveToNext()
                }
            }
            }
        } catch (e: SQLiteException) {
            // On a SQLite error the trace is printed and rows read before the failure are still
            // returned. An IllegalStateException ends the loop the same way but is not logged.
            e.printStackTrace()
        } catch (e: IllegalStateException) {
        }

        return listItem
    }

    private fun getListExampleByQuery(table: String, query: String): MutableList<Example> {
        val listItem = mutableListOf<Example>()
        try {
            sqliteOpenHelper.readableDatabase.rawQuery(query, null).use { res ->
            if (res.moveToFirst()) {
                while (!res.isAfterLast) {
                    val id = res.getInt(res.getColumnIndex("id"))
                    val e_vi = res.getString(res.getColumnIndex("e")) ?: ""
                    // A null m becomes a single space here, unlike the empty string used for e and
                    // p and in the tab-word mapper.
                    val m_vi = res.getString(res.getColumnIndex("m")) ?: " "
                    val p_vi = res.getString(res.getColumnIndex("p")) ?: ""

                    listItem.add(Example(id, e_vi, m_vi, p_vi, table == TABLE_EXAMPLE_EN))

                    res.moveToNext()
                }
            }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
        }

        return listItem
    }

    /**
     * Searches the primary table first, with the table name on the left of MATCH so every FTS
     * column is searched. It queries the other table only when the first page is short. The
     * fallback still asks for limit rows, so with limit 20 and 5 primary hits the result can hold
     * up to 25 examples.
     */
    private fun searchExample(searchText: String, limit: Int): MutableList<Example> {
        val text = StringHelper.escapeStringToQuery(searchText)

        val text_query = "'$text'"

        // SEARCH_VA mode, or any Vietnamese in the input, makes e_vien the primary table;
        // otherwise e_envi is primary.
        val table = if (preferenceHelper.searchingMode == GlobalHelper.SearchingMode.SEARCH_VA ||
                StringHelper.containVietnamese(searchText)) TABLE_EXAMPLE_VI else TABLE_EXAMPLE_EN

        val listExample = mutableListOf<Example>()
        val table1 = table
        val table2 = if (table1 == TABLE_EXAMPLE_EN) TABLE_EXAMPLE_VI else TABLE_EXAMPLE_EN

        // Rows with a null m are excluded, and LIMIT offset1, limit skips the rows already
        // returned by earlier calls.
        val examples = getListExampleByQuery(table1, "SELECT * FROM $table1 WHERE $table1 MATCH $text_query AND m is not null LIMIT $offset1, $limit")
        offset1 += examples.size
        listExample.addAll(examples)

        if (listExample.size < limit) {
            val item = getListExampleByQuery(table2, "SELECT * FROM $table2 WHERE $table2 MATCH $text_query AND m is not null LIMIT $offset2, $limit")
            offset2 += item.size
            listExample.addAll(item)
        }

        return listExample
    }

    /**
     * Unlike searchExample, this always starts at row 0, matches against a single column and
     * excludes rows equal to the search text.
     */
    fun searchExampleForTabWord(searchText: String, limit: Int): MutableList<Example> {
        val text = StringHelper.escapeStringToQuery(searchText)

        val text_query = "'$text'"

        val table1 = if (preferenceHelper.searchingMode == GlobalHelper.SearchingMode.SEARCH_VA ||
                StringHelper.containVietnamese(searchText)) TABLE_EXAMPLE_VI else TABLE_EXAMPLE_EN
        val table2 = if (preferenceHelper.searchingMode == GlobalHelper.SearchingMode.SEARCH_VA ||
                StringHelper.containVietnamese(searchText)) TABLE_EXAMPLE_EN else TABLE_EXAMPLE_VI

        val listExample = mutableListOf<Example>()

        // The column is chosen from the primary table only and reused for the fallback query: e
        // when the primary is e_envi, m when it is e_vien.
        val columnSearch = if (table1 == TABLE_EXAMPLE_EN) "e" else "m"

        listExample.addAll(getListExampleForTabWordByQuery(table1, "SELECT * FROM $table1 WHERE $columnSearch match $text_query LIMIT $limit", searchText))

        if (listExample.size < limit) {
            val item = getListExampleForTabWordByQuery(table2, "SELECT * FROM $table2 where $columnSearch match $text_query LIMIT $limit", searchText)

            listExample.addAll(item)
        }
        return listExample
    }

    /**
     * Returns up to three random rows. The text is wrapped in asterisks and its single quotes are
     * doubled so it stays inside the SQL literal. Vietnamese input matches only the m column;
     * other input uses the table name to match all columns.
     */
    fun getRandomExamples(table: String, searchText: String): MutableList<Example> {
        val isVi = StringHelper.containVietnamese(searchText)
        val column = if (isVi) "m" else table
        val value = "'*${searchText.replace("'", "''")}*'"
        return getListExampleByQuery(table, "SELECT * FROM $table WHERE $column MATCH $value AND m is not null ORDER BY random() LIMIT 3")
    }

    /**
     * Builds the IN list from the list's string form, so [3, 7, 9] becomes (3, 7, 9). An empty
     * list returns an empty result without querying.
     */
    fun getExampleByIDs(table: String, ids: List<Int>): MutableList<Example> {
        if (ids.isEmpty()) return mutableListOf()
        return getListExampleByQuery(table, "SELECT * FROM $table WHERE id IN ${ids.toString().replace("[", "(").replace("]", ")")}")
    }

    /**
     * table is a suffix here: passing vien queries e_vien. Returns the first matching row, or null
     * when nothing matches or the query fails.
     */
    fun getExampleByID(table: String, id: Int): Example? {
        return getListExampleByQuery(table, "SELECT * FROM e_$table WHERE id match $id and id = $id").firstOrNull()
    }

    /**
     * Fills a word-ordering exercise. One random e_envi example containing the word supplies the
     * correct sentence and the prompt, and a second random example supplies distractor tokens.
     */
    fun getAnswerTypeSortText(practiceQuestion: PracticeQuestion) {
        val word = practiceQuestion.entry?.word ?: return

        // Questions that already have answers or sort items are left untouched.
        if (practiceQuestion.answers.isNotEmpty() || practiceQuestion.itemSorts.isNotEmpty())
            return

        val currentAnswer = getListExampleByQuery(TABLE_EXAMPLE_EN, "select * from $TABLE_EXAMPLE_EN where $TABLE_EXAMPLE_EN match '*${word.replace("'", "''")}*' order by random() limit 1")
            .firstOrNull()

        val answers = mutableListOf<PracticeQuestion.Answer>()
        var content = ""
        // With isSwap the answer text is e and the prompt comes from m; otherwise it is the
        // reverse. The prompt keeps only the part before the first ';', and since e_envi rows
        // always have isEnvi set, it carries p.
        currentAnswer?.let { example: Example ->
            content = (if (practiceQuestion.isSwap) example.e else example.m) ?: ""
            val translate = ((if (practiceQuestion.isSwap) example.m else example.e) ?: "")

            answers.add(PracticeQuestion.Answer(example.e, content, if (practiceQuestion.isSwap) example.p else "", true))

            val pronounce = if (example.isEnvi) example.p else ""

            val translates = if (translate.contains(";")) translate.split(";") else mutableListOf(translate)

            val master = PracticeQuestion.ItemSort(translates.first(), pronounce)

            practiceQuestion.textQuestion = master
        }

        // If no example matched, the method returns and the question stays empty.
        if (answers.isNotEmpty()) {
            practiceQuestion.answers.clear()
            practiceQuestion.answers.addAll(answers.shuffled())
        } else return

        // The distractor row is chosen at random among rows whose e is not LIKE the answer text.
        val answer = getListExampleByQuery(TABLE_EXAMPLE_EN, "select * from $TABLE_EXAMPLE_EN where e not like '${content.replace("'", "''")}' order by random() limit 1")
            .firstOrNull()

        val itemSorts = mutableListOf<PracticeQuestion.ItemSort>()

        // rand is 0 to 3 and caps how many distractor words are taken.
        val rand = Random.nextInt(0, 4)

        // If no distractor row is found, itemSorts is not touched even though answers were already
        // replaced.
        answer?.let { example: Example ->
            if (!practiceQuestion.isSwap) {
                val a = (example.m ?: "").split(";").find { it.isNotEmpty() } ?: ""

                val first = content

            val swapFirst = mutableListOf<String>()
                // Characters from the listed punctuation set are stripped before splitting on
                // spaces. For example, 'Hi, there.' gives Hi and there with indexes 0 and 1. Blank
                // tokens are skipped but still use up an index.
                swapFirst.addAll(first.replace("[，?。!？,.;]".toRegex(), "").split(" "))

                val second = a.replace("[，?。!？,.;]".toRegex(), "").split(" ")

                swapFirst.forEachIndexed { index, it ->
                    if (it.trim().isNotEmpty()) itemSorts.add(PracticeQuestion.ItemSort(it, "", index))
                }

                val randomWrongWords = mutableListOf<String>()
                // All words are taken when rand reaches the last index; otherwise only the first
                // rand words are taken. With 5 words (last index 4) and rand 2, the first two are
                // used, and rand 0 adds none.
                if (rand >= second.lastIndex) randomWrongWords.addAll(second) else randomWrongWords.addAll(second.subList(0, rand))

                randomWrongWords.forEach {
                    // A distractor is kept only if StringHelper.isMatch matches none of the
                    // correct tokens. It is added without an index.
                    val isRandom: Boolean = swapFirst.all { e -> !StringHelper.isMatch(e, it) }
                    if (it.trim().isNotEmpty() && isRandom)
                        itemSorts.add(PracticeQuestion.ItemSort(it, ""))
                }

            } else {

                val e_envi = answer.e ?: ""

                val swapFirst = mutableListOf<String>()
                swapFirst.addAll(content.replace("","").split(" "))


                val listSorts = getWordHelper.getWordByWordList(ArrayList(swapFirst))

                // forEachIndexed returns Unit, so the elvis branch runs only when takeIf yields
                // null. That happens when the lookup did not return one word per token, and then
                // the raw tokens are used without pronunciation.
                listSorts.takeIf { it.size == swapFirst.size } ?.forEachIndexed { index, item ->
                    itemSorts.add(PracticeQuestion.ItemSort(item.word, item.pronounceInput, index))
                } ?: swapFirst.forEachIndexed { index, s ->
                    itemSorts.add(PracticeQuestion.ItemSort(s, "", index))
                }

                // Distractors come from the other row's e text split on spaces, with the same rand
                // cap. They are looked up to get their pronunciation.
                val second = e_envi.split(" ")

                val randomWrongWords = mutableListOf<String>()
                if (rand >= second.lastIndex) randomWrongWords.addAll(second) else randomWrongWords.addAll(second.subList(0, rand))

                getWordHelper.getWordByWordList(ArrayList(randomWrongWords)).forEach {
                    val isRandom  = swapFirst.all { e -> !StringHelper.isMatch(e, it.word) }
                    if (isRandom)
                        itemSorts.add(PracticeQuestion.ItemSort(it.word, it.pronounceInput))
                }

            }

            // Tokens are shuffled, while correct tokens keep their original position in the index
            // argument.
            itemSorts.shuffle()
            practiceQuestion.itemSorts.clear()
            practiceQuestion.itemSorts.addAll(itemSorts)
        }

    }

    /**
     * Fills a pronunciation exercise from one random e_envi example containing the word. The
     * answer and the prompt both use the e text, the prompt with ';' removed, and both carry p.
     */
    fun getAnswerTypeRecordAudio(practiceQuestion: PracticeQuestion) {
        val word = practiceQuestion.entry?.word ?: return

        if (practiceQuestion.answers.isNotEmpty())
            return

        val currentAnswer = getListExampleByQuery(TABLE_EXAMPLE_EN, "select * from $TABLE_EXAMPLE_EN where $TABLE_EXAMPLE_EN match '*${word.replace("'", "''")}*' order by random() limit 1")
            .firstOrNull()

        val answers = mutableListOf<PracticeQuestion.Answer>()
        currentAnswer?.let { example: Example ->
            val content = (example.e ?: "").replace(";","")
            val translate = (example.e ?: "")

            answers.add(PracticeQuestion.Answer(example.e, translate, example.p, true))
            practiceQuestion.textQuestion = PracticeQuestion.ItemSort(content, example.p)
        }

        if (answers.isNotEmpty()) {
            practiceQuestion.answers.clear()
            practiceQuestion.answers.addAll(answers.shuffled())
        } else return
    }

    /**
     * Works in two stages. A call on a question without answers only builds the answer and prompt.
     * A later call, once answers exist, sets the image if it is still null or empty.
     */
    fun getAnswerTypeWriteImage(practiceQuestion: PracticeQuestion) {
        val word = practiceQuestion.entry?.word ?: return

        if (practiceQuestion.answers.isNotEmpty()) {
            if (!practiceQuestion.image.isNullOrEmpty())
                return

            val image = dbHelper.getTopTrendHelper.getWordImageLink(word)
            // When the top-trend lookup returns null, the image falls back to the
            // GlobalHelper.BING_THUMB_URL template filled with the word, 720 and 480.
            practiceQuestion.image = image ?: String.format(GlobalHelper.BING_THUMB_URL, word, 720, 480)

        } else {
            val currentAnswer = getListExampleByQuery(TABLE_EXAMPLE_EN, "select * from $TABLE_EXAMPLE_EN where $TABLE_EXAMPLE_EN match '*${word.replace("'", "''")}*' order by random() limit 1")
                .firstOrNull()

            val answers = mutableListOf<PracticeQuestion.Answer>()
            // isSwap takes the answer from e and the prompt from m; otherwise it is the reverse.
            // The answer keeps the first non-empty ';' segment, while the prompt drops every ';'.
            currentAnswer?.let { example: Example ->
                val content = if (practiceQuestion.isSwap) example.e ?: "" else example.m ?: ""
                val translate = content.split(";").find { it.isNotEmpty() } ?: ""
                val master = if (practiceQuestion.isSwap) example.m else example.e
                val question = master?.replace(";", "") ?: ""

                answers.add(PracticeQuestion.Answer(example.e, translate, "", true))

                val pronounce = if (example.isEnvi) example.p else ""
                practiceQuestion.textQuestion = PracticeQuestion.ItemSort(question, pronounce)
            }

            if (answers.isNotEmpty()) {
                practiceQuestion.answers.clear()
                practiceQuestion.answers.addAll(answers.shuffled())
            } else return
        }
    }

}
