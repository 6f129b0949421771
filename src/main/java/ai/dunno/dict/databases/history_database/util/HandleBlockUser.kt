/*
 * Stores blocked forum author ids in the user_block table of the history database and mirrors them
 * in the allBlockedUser list. getAllBlockUserId fills that list from the table, and blockUser uses
 * it to skip authors already stored before inserting a row.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HandleBlockUser(private val historyDatabase: HistorySQLiteDB) {

    companion object {
        private const val TABLE_NAME = "user_block"
        const val COL_ID = "id"
        const val COL_DATA = "data"
    }

    val scope = CoroutineScope(Dispatchers.IO)
    var allBlockedUser = mutableListOf<Int>()

    fun createTable(db: SQLiteDatabase?) {
        db?.execSQL("create table if not exists $TABLE_NAME($COL_ID integer, $COL_DATA text)")
    }

    fun dropTable(db: SQLiteDatabase?) {
        db?.execSQL("drop table if exists $TABLE_NAME")
    }

    fun blockUser(author: PostData.Author) {
        // Runs on the IO dispatcher, so blockUser returns before the row is written.
        scope.launch {
            val id = author.id
            // Loads the cache first, so the duplicate check also sees ids stored in earlier
            // sessions.
            getAllBlockUserId()
            if (!allBlockedUser.contains(id)) {
                allBlockedUser.add(id)
                historyDatabase.write().insert(TABLE_NAME, null, author.toContentValues())
            }
        }
    }

    fun getAllBlockUserId(): List<Int> {
        val sqlDb = historyDatabase.read()
        // Once the list holds any id, the table is not read again. An empty table leaves the list
        // empty, so every later call queries the table again.
        if (allBlockedUser.isEmpty()) {
            try {
                val cur = sqlDb.rawQuery("select * from $TABLE_NAME", null)
                if (cur.moveToFirst()) {
                    do {
                        cur.getColumnIndex(COL_ID).takeIf { it >= 0 }?.let {
                            allBlockedUser.add(cur.getInt(it))
                        }
                    } while (cur.moveToNext())
                }
                cur.close()
            } catch (e: SQLiteException) {

            } catch (_: IllegalStateException) {

            }

        }
        return allBlockedUser
    }
}
