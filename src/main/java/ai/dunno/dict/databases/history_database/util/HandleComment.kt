/*
 * Keeps one JSON-encoded comment list per word id and type in an SQLite table of the history
 * database. createTable and dropTable use a database handle passed in by the caller, while the
 * other methods use historyDatabase's read() and write(). Writes look for an existing row for the
 * pair and update it, otherwise they insert a new one. Reads and writes each come as a blocking
 * @Synchronized method and as a coroutine launched on scope.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.MalformedJsonException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HandleComment(private val historyDatabase: HistorySQLiteDB) {
    /**
     * Runs the callback-style read and the fire-and-forget insert, and is shared by every launch
     * from this instance.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Does nothing for a null handle. The columns are id, type and JSON data, with no primary or
     * unique key.
     */
    fun createTable(db: SQLiteDatabase?) {
        if (db != null){
            db.execSQL(
                "create table if not exists ${CommentListResult.TABLE_NAME}(${CommentListResult.COL_ID} integer, ${CommentListResult.COL_TYPE} text, ${CommentListResult.COL_DATA} text)"
            )
        }
    }

    fun dropTable(db: SQLiteDatabase?) {
        if (db != null) {
            db.execSQL(
                "drop table if exists ${CommentListResult.TABLE_NAME}"
            )
        }
    }

    /**
     * Reads only the first matching row and uses Gson to parse its data column, a JSON array, into
     * the list. Returns an empty list when no row matches, the query fails or the JSON is
     * malformed.
     */
    private fun getCommentByQuery(query: String, args: Array<String>?): MutableList<CommentListResult> {
        var resp = mutableListOf<CommentListResult>()

        try {
            val cursor = historyDatabase.read().rawQuery(query, args)

            if (cursor.moveToFirst()) {
                val json = cursor.getString(cursor.getColumnIndex(CommentListResult.COL_DATA))

                try {
                    // The JSON string has already been copied out of the cursor, so the cursor can
                    // be closed before parsing.
                    cursor.close()

                    resp = Gson().fromJson(
                        json,
                        object : TypeToken<MutableList<CommentListResult>>() {}.type
                    )
                    return resp
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                } catch (e: MalformedJsonException) {
                    e.printStackTrace()
                }
            }

            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

        return resp
    }

    /**
     * Runs the query on an IO thread, then calls onSuccess on the main thread, passing an empty
     * list if nothing is stored.
     */
    fun getCommentOfWord(wordId: Int, type: String, onSuccess: (MutableList<CommentListResult>) -> Unit) {
        scope.launch {
            val resp = getCommentByQuery(
                "select * from ${CommentListResult.TABLE_NAME}" +
                        " where ${CommentListResult.COL_ID} =$wordId " +
                        "and ${CommentListResult.COL_TYPE} = ?",
                arrayOf(type)
            )

            withContext(Dispatchers.Main) {
                onSuccess(resp)
            }
        }
    }

    @Synchronized
    fun getCommentOfWord(wordId: Int, type: String): MutableList<CommentListResult> {
        return getCommentByQuery(
            "select * from ${CommentListResult.TABLE_NAME}" +
                    " where ${CommentListResult.COL_ID} =$wordId " +
                    "and ${CommentListResult.COL_TYPE} = ?",
            arrayOf(type)
        )
    }

    /**
     * True when a row matches the pair. An SQLite error yields false, so the caller then inserts.
     */
    private fun checkIfExistComment(wordId: Int, type: String): Boolean {
        val query =
            "select * from ${CommentListResult.TABLE_NAME} where ${CommentListResult.COL_ID} = $wordId and ${CommentListResult.COL_TYPE} = ? LIMIT 1"

        var exist = false
        try {
            val cursor = historyDatabase.read().rawQuery(query, arrayOf(type))
            exist = cursor.moveToFirst()

            cursor.close()
        } catch (e: SQLiteException) {
        }
        return exist
    }

    /**
     * Replaces the stored list for the pair rather than merging it: writing two comments over a
     * stored one leaves a row whose data is a two-element JSON array.
     */
    @Synchronized
    fun insertCommentWordDirectly(
        wordId: Int,
        type: String,
        comments: MutableList<CommentListResult>
    ) {
        val values = ContentValues()
        values.put(CommentListResult.COL_ID, wordId)
        values.put(CommentListResult.COL_TYPE, type)

        val json = Gson().toJson(comments)
        values.put(CommentListResult.COL_DATA, json)

        try {
            val db = historyDatabase.write()

            // This lookup decides between insert and update, because no table constraint would
            // reject a duplicate row.
            if (!checkIfExistComment(wordId, type)) {
                db.insert(CommentListResult.TABLE_NAME, null, values)
            } else {
                db.update(
                    CommentListResult.TABLE_NAME, values,
                    "${CommentListResult.COL_ID} = ? and ${CommentListResult.COL_TYPE} = ?", arrayOf(wordId.toString(), type)
                )
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }
    }

    fun insertCommentWord(
        wordId: Int,
        type: String,
        comments: MutableList<CommentListResult>
    ) {
        scope.launch {
            val values = ContentValues()
            values.put(CommentListResult.COL_ID, wordId)
            values.put(CommentListResult.COL_TYPE, type)

            val json = Gson().toJson(comments)
            values.put(CommentListResult.COL_DATA, json)

            try {
                val db = historyDatabase.write()

                if (!checkIfExistComment(wordId, type)) {
                    db.insert(CommentListResult.TABLE_NAME, null, values)
                } else {
                    db.update(
                        CommentListResult.TABLE_NAME, values,
                        "${CommentListResult.COL_ID} = ? and ${CommentListResult.COL_TYPE} = ?", arrayOf(wordId.toString(), type)
                    )
                }
            } catch (e: SQLiteException) {}
        }
    }
}
