/*
 * Keeps search history in history_data and runs every write and asynchronous read on one
 * single-threaded IO scope, so operations happen in the order they are called. Reads go through
 * query or count, which turn a SQLiteException into an empty list or zero. load and the counting
 * methods hand results back on the main dispatcher through a callback. insertHistory removes the
 * word's earlier row of the same type before inserting, which keeps one row per word and type.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.github.mikephil.charting.data.Entry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The search history table history_data(word, date, type): one row per word and page type, the
 * latest search first. Reads run on the IO dispatcher and answer on the main thread.
 */
class HandleHistory(private val historyDatabase: HistorySQLiteDB) {

    companion object {
        const val TABLE_NAME = "history_data"
        const val COL_WORD = "word"
        const val COL_DATE = "date"
        const val COL_TYPE = "type"
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000; date values are compared against day plus this as
         * milliseconds.
         */
        private const val DAY = 24 * 60 * 60 * 1000L
    }

    // One at a time, in call order, so that a word searched again ends up on top.
    val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

    fun createHistoryDataTable(db: SQLiteDatabase?) {
        db?.execSQL("create table if not exists $TABLE_NAME($COL_WORD text, $COL_DATE integer, $COL_TYPE text)")
    }

    fun dropHistoryDataTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    /** A word searched again moves to the top: its older row of the same type is replaced. */
    fun insertHistory(history: History) {
        // A blank word returns before any database work.
        if (history.word.isBlank()) return
        scope.launch {
            try {
                val db = historyDatabase.write()
                // Without this delete, a repeated search would leave two rows and appear twice.
                db.delete(TABLE_NAME, "$COL_WORD = ? and $COL_TYPE = ?", arrayOf(history.word, history.type))
                db.insert(TABLE_NAME, null, history.toContentValue())
            } catch (_: SQLiteException) {
            }
        }
    }

    fun getAllHistories(limit: Int, onResult: (ArrayList<History>) -> Unit) {
        load(onResult) { query(null, null, limit) }
    }

    fun getHistoriesByType(type: String, onResult: (ArrayList<History>) -> Unit) {
        load(onResult) { query("$COL_TYPE = ?", arrayOf(type), null) }
    }

    /** The latest distinct words of one type, for the tags under the search box. */
    fun getTags(type: String, limit: Int, onResult: (ArrayList<History>) -> Unit) {
        // Words are distinct only because insertHistory keeps one row per word and type; limit
        // caps how many of the newest are returned.
        load(onResult) { query("$COL_TYPE = ?", arrayOf(type), limit) }
    }

    fun deleteSingleHistory(history: History) {
        scope.launch {
            try {
                historyDatabase.write().delete(TABLE_NAME, "$COL_WORD = ? and $COL_TYPE = ?", arrayOf(history.word, history.type))
            } catch (_: SQLiteException) {
            }
        }
    }

    fun deleteAllHistory() {
        scope.launch {
            try {
                historyDatabase.write().delete(TABLE_NAME, null, null)
            } catch (_: SQLiteException) {
            }
        }
    }

    fun deleteAllHistories() = deleteAllHistory()

    /**
     * Runs on the calling thread, not in scope. Ordering by random() picks one row at random; the
     * result is null when the table is empty or the read fails.
     */
    fun getHistoryRandom(): History? =
        query(null, null, null, "random()").firstOrNull()

    /** Counts of words, kanji, examples and grammar points looked up ("w", "k", "e", "g"). */
    fun getAllHistoriesTypeCount(onResult: (Long, Long, Long, Long) -> Unit) {
        scope.launch {
            // Four sequential counts in the fixed order w, k, e, g, matching the callback's
            // parameter order.
            val counts = listOf("w", "k", "e", "g").map { count("$COL_TYPE = ?", arrayOf(it)) }
            withContext(Dispatchers.Main) { onResult(counts[0], counts[1], counts[2], counts[3]) }
        }
    }

    /** For each day start in dayList, the number of searches that day, as chart points. */
    fun getAllHistoryCountRange(dayList: ArrayList<Long>, onResult: (ArrayList<Entry>) -> Unit) {
        scope.launch {
            val points = ArrayList<Entry>()
            dayList.forEachIndexed { index, day ->
                val n = count("$COL_DATE >= ? and $COL_DATE < ?", arrayOf(day.toString(), (day + DAY).toString()))
                // x is the list index, not the day, so points are evenly spaced in dayList order.
                points.add(Entry(index.toFloat(), n.toFloat()))
            }
            withContext(Dispatchers.Main) { onResult(points) }
        }
    }

    private fun load(onResult: (ArrayList<History>) -> Unit, read: () -> ArrayList<History>) {
        scope.launch {
            val list = read()
            withContext(Dispatchers.Main) { onResult(list) }
        }
    }

    private fun count(selection: String, args: Array<String>): Long {
        return try {
            historyDatabase.read().rawQuery("select count(*) from $TABLE_NAME where $selection", args).use {
                if (it.moveToFirst()) it.getLong(0) else 0L
            }
        } catch (_: SQLiteException) {
            0L
        }
    }

    private fun query(selection: String?, args: Array<String>?, limit: Int?, order: String = "$COL_DATE desc"): ArrayList<History> {
        val list = ArrayList<History>()
        try {
            // A null limit means no LIMIT clause; use closes the cursor even when reading fails.
            historyDatabase.read().query(TABLE_NAME, null, selection, args, null, null, order, limit?.toString()).use { cur ->
                while (cur.moveToNext()) {
                    // A null word becomes empty and a null type becomes w, the words type.
                    list.add(History(cur.getString(cur.getColumnIndexOrThrow(COL_WORD)) ?: "",
                        cur.getLong(cur.getColumnIndexOrThrow(COL_DATE)),
                        cur.getString(cur.getColumnIndexOrThrow(COL_TYPE)) ?: "w"))
                }
            }
        } catch (_: SQLiteException) {
        }
        return list
    }
}
