/*
 * Keeps a Conversation table in the history SQLite database, plus an in-memory list of the rows
 * loaded so far, newest first. Each public call launches a coroutine on an IO scope and does its
 * database work on IO. It then changes currentList on the main thread and passes that list to the
 * registered callback. Paging appends rows, inserts prepend them, edits replace by list index, and
 * delete-all clears both store and list. SQLite and illegal-state exceptions are caught and
 * ignored, and the list update still runs after them.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Conversation
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HandleConversation(private val historyDatabase: HistorySQLiteDB) {
    companion object {
        val TABLE_NAME = "Conversation"

        val COL_ID = "uid"
        val COL_TYPE = "type"
        val COL_CONTENT = "content"
        val COL_MEAN = "mean"
        val COL_TIME = "time"
    }
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The default does nothing, so changes made before setOnDataChange reach no listener.
     */
    private var onDataChange: (ArrayList<Conversation>) -> Unit = {}

    /**
     * Read and changed only inside Dispatchers.Main blocks, so list updates all run on one thread.
     */
    private val currentList = arrayListOf<Conversation>()

    fun setOnDataChange(onDataChange: (ArrayList<Conversation>) -> Unit) {
        this.onDataChange = onDataChange
    }

    /**
     * Works on the database passed in rather than historyDatabase. AUTOINCREMENT makes each new
     * uid larger than any used before, so ordering by uid descending puts the newest rows first.
     */
    fun createConversationTable(db: SQLiteDatabase) {
        val createTableQuery = "CREATE TABLE IF NOT EXISTS $TABLE_NAME " +
                "($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COL_TYPE INTEGER NOT NULL, " +
                "$COL_CONTENT TEXT NOT NULL, " +
                "$COL_MEAN TEXT NOT NULL, " +
                "$COL_TIME INTEGER NOT NULL)"
        db.execSQL(createTableQuery)
    }

    fun dropConversationTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
    }

    private suspend fun getConversationByQuery(query: String): ArrayList<Conversation> {
        val conversationList = arrayListOf<Conversation>()
        return withContext(Dispatchers.IO) {
            try {
                val cursor = historyDatabase.read().rawQuery(query, null)
                // moveToFirst returns false on an empty result, so the loop is skipped and an
                // empty list comes back.
                if (cursor.moveToFirst()) {
                    do {
                        conversationList.add(readConversationFromCursor(cursor))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (_: SQLiteException) {
            } catch (_: IllegalStateException) {
            }
            // After a caught exception this holds whatever rows were read before it, possibly
            // none.
            conversationList
        }
    }

    private fun readConversationFromCursor(cursor: Cursor): Conversation {
        val uid = cursor.getInt(cursor.getColumnIndex(COL_ID))
        val type = cursor.getInt(cursor.getColumnIndex(COL_TYPE))
        val content = cursor.getString(cursor.getColumnIndex(COL_CONTENT))
        val mean = cursor.getString(cursor.getColumnIndex(COL_MEAN))
        val time = cursor.getLong(cursor.getColumnIndex(COL_TIME))
        return Conversation(uid, type, content, mean, time)
    }


    /**
     * The caller must move the offset forward. With limit 20 and offset 20, rows 21 to 40 in
     * uid-descending order are appended. Asking for the same offset twice appends the same rows
     * again.
     */
    fun getPagingConversation(offset: Int, limit: Int) {
        val query = "select * from $TABLE_NAME order by $COL_ID desc limit $limit offset $offset"
        scope.launch {
           val page = getConversationByQuery(query)
            withContext(Dispatchers.Main) {
                currentList.addAll(page)
                // The callback always gets the same currentList instance, which later calls keep
                // changing on the main thread.
                onDataChange.invoke(currentList)
            }
        }
    }

    fun deleteAllConversation() {
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    historyDatabase.write().delete(TABLE_NAME, null, null)
                } catch (_: SQLiteException) {
                } catch (_: IllegalStateException) {
                }
            }
            withContext(Dispatchers.Main) {
                currentList.clear()
                onDataChange.invoke(currentList)
            }
        }
    }

    /**
     * The index is a position in currentList, not a uid. It must lie within the list's bounds, or
     * the set on the main thread throws.
     */
    private suspend fun updateConversation(conversation: Conversation, index: Int) {
        withContext(Dispatchers.IO) {
            // The where clause picks the row whose uid equals conversation.uid.
            try {
                historyDatabase.write()
                    .update(TABLE_NAME, conversation.toContentValues(), "$COL_ID = \"${conversation.uid}\"", null)
            } catch (_: SQLiteException) {
            } catch (_: IllegalStateException) {
            }
            withContext(Dispatchers.Main) {
                currentList[index] = conversation
            }
        }
    }

    fun editConversation(conversation: Conversation, index: Int) {
        scope.launch {
            // Suspends until both the write and the list replacement finish, so the callback below
            // sees the edited item.
            updateConversation(conversation, index)
            withContext(Dispatchers.Main) {
                onDataChange.invoke(currentList)
            }
        }
    }

    fun insertConversation(conversation: Conversation) {
        scope.launch {
            withContext(Dispatchers.IO) {
                try {
                    historyDatabase.write()
                        .insert(TABLE_NAME, null, conversation.toContentValues())
                } catch (_: SQLiteException) {
                } catch (_: IllegalStateException) {
                }
            }
            withContext(Dispatchers.Main) {
                // Adding at index 0 keeps the list newest first, matching the order of the paging
                // query.
                currentList.add(0, conversation)
                onDataChange.invoke(currentList)
            }

        }
    }
}
