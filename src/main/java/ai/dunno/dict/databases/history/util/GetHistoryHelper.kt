/*
 * Keeps a local SQLite store of looked-up history words, user categories and category entries in
 * step with a server. Rows carry dirty, deleted, sync_timestamp and server_key columns. The
 * get…Sync methods collect rows to upload, the push…/update…Success methods stamp keys and
 * timestamps after an upload, and the insert/update/delete…Server methods apply rows pulled down
 * from the server. Each category stores its members as a text list of {"id", "type"} objects in
 * its entry column, and this list is kept matched to each entry's server_key_category column by
 * string building and Gson parsing. Every method works through the one SQLiteOpenHelper passed in,
 * and most of them print SQLite errors and return whatever they have read so far.
 */
package ai.dunno.dict.databases.history.util

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.CategoryServer
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_database.model.EntryCategoryJson
import ai.dunno.dict.databases.history_database.model.EntryServer
import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_database.util.HandleCategory
import ai.dunno.dict.databases.history_database.util.HandleEntry
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PreferenceHelper

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * The helper's database must hold the category, entry and history_data tables, and getLastId also
 * reads sqlite_sequence; the context is used only to build the PreferenceHelper.
 */
class GetHistoryHelper(private val sqliteOpenHelper: SQLiteOpenHelper, context: Context) {

    /**
     * Table read by getAllHistory and written by insertSingle.
     */
    val TABLE_HISTORY = "history_data"
    /**
     * Its token decides in deleteSingleEntry whether an entry row is removed at once or only
     * flagged for a later upload.
     */
    var preferenceHelper: PreferenceHelper = PreferenceHelper(context)

    /**
     * Returns type-0 categories that await upload: the deleted ones when isDeleted is true,
     * otherwise the dirty ones. Each row is mapped column by column into a Category. On an SQLite
     * or state error the rows read so far are returned, and the cursor is closed in finally either
     * way.
     */
    fun getCategorySync(isDeleted: Boolean): List<Category> {
        val list = mutableListOf<Category>()
        var cursor: Cursor? = null

        try {
            val sql = if (isDeleted) {
                "select * from category where deleted = 1 and type = 0"
            } else {
                "select * from category where dirty = 1 and type = 0"
            }
            cursor = sqliteOpenHelper.readableDatabase.rawQuery(sql, null)
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // does not run and an empty list is returned.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                list.add(Category(
                        cursor.getInt(cursor.getColumnIndex(HandleCategory.COL_ID)),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getLong(cursor.getColumnIndex("date")),
                        cursor.getString(cursor.getColumnIndex("entry")),
                        cursor.getLong(cursor.getColumnIndex("last_seen")),
                        cursor.getInt(cursor.getColumnIndex("dirty")),
                        cursor.getInt(cursor.getColumnIndex("deleted")),
                        cursor.getLong(cursor.getColumnIndex("sync_timestamp")),
                        cursor.getLong(cursor.getColumnIndex("update_timestamp")),
                        cursor.getInt(cursor.getColumnIndex("server_key"))
                ))
                cursor.moveToNext()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return list
    }

    /**
     * Collects dirty entries that already belong to a server category; rows whose
     * server_key_category is -1 are left out until pushCategorySuccess gives them a key.
     */
    fun getEntrySync(): List<Entry> {

        val list = mutableListOf<Entry>()
        var cursor: Cursor? = null

        try {
            // The query has no user input, so the interpolated HandleEntry column name is its only
            // variable part.
            val sql = "select * from entry where dirty = 1 and ${HandleEntry.COL_SERVER_KEY_CATEGORY} !=-1"
            cursor = sqliteOpenHelper.readableDatabase.rawQuery(sql, null)
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    list.add(getEntryByCursor(cursor))
                    cursor.moveToNext()
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return list
    }

    /**
     * Maps the cursor's current row into an Entry, so the caller must have moved the cursor onto a
     * row first; the argument order has to follow Entry's constructor.
     */
    private fun getEntryByCursor(cursor: Cursor): Entry {
        return Entry(
                cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_ID)),
                cursor.getLong(cursor.getColumnIndex(HandleEntry.COL_DATE)),
                cursor.getString(cursor.getColumnIndex(HandleEntry.COL_MEAN)),
                cursor.getString(cursor.getColumnIndex(HandleEntry.COL_NOTE)),
                cursor.getString(cursor.getColumnIndex(HandleEntry.COL_PRONOUNCE)),
                cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_REMEMBER)),
                cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_FAVORITE)),
                cursor.getString(cursor.getColumnIndex(HandleEntry.COL_TYPE)),
                cursor.getString(cursor.getColumnIndex(HandleEntry.COL_WORD)),
                cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_ID_WORD)),
                cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_DIRTY)),
                cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_DELETED)),
                cursor.getLong(cursor.getColumnIndex(HandleEntry.COL_SYNC_TIMESTAMP)),
                cursor.getLong(cursor.getColumnIndex(HandleEntry.COL_UPDATE_TIMESTAMP)),
                cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_SERVER_KEY)),
                cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_SERVER_KEY_CATEGORY))
        )
    }

    /**
     * Applies a server change to the local category with the same server_key: it takes the server
     * name, sets both timestamps to the server sync time and clears dirty. It then reads the
     * category again and points every entry in its list at the server id.
     */
    fun updateCategoryServer(categoryServer: CategoryServer) {

        val values = ContentValues().apply {
            put("name", categoryServer.name)
            put("sync_timestamp", categoryServer.sync_time)
            put("update_timestamp", categoryServer.sync_time)
            put(HandleCategory.COL_SERVER_KEY, categoryServer.id)
            put("dirty", 0)
        }
        try {
            val db = sqliteOpenHelper.writableDatabase
            db.update("category", values, "server_key=?", arrayOf("${categoryServer.id}"))
            val category = getCategory(categoryServer.id)
            // A missing category or a null entry column falls back to "[]", which parses to an
            // empty array, so no entry is touched.
            val entryList = Gson().fromJson(category?.entry ?: "[]", Array<EntrySimpleObject>::class.java)

            entryList.forEach {

                val values = ContentValues().apply {
                    put(HandleEntry.COL_SERVER_KEY_CATEGORY, categoryServer.id)
                }
                // Entries are matched here by local id alone, while the other list updates in this
                // helper also match on type.
                db.update("entry", values, "id=?", arrayOf("${it.id}"))

            }

        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    /**
     * Runs after categories are uploaded. It gives each category, found by server_key, the new
     * sync_timestamp and clears dirty. It then parses the category's entry list and sets
     * server_key_category on every listed entry, matched by id and type. Both ContentValues are
     * made once and overwritten on each pass, so each update carries only the current category's
     * values.
     */
    fun updateCategorySuccess(timeStamp: Long, categoriesLocal: List<Category>) {
        val db = sqliteOpenHelper.writableDatabase
        val values = ContentValues()
        val valuesEntry = ContentValues()
        categoriesLocal.forEach {
            values.put("sync_timestamp", timeStamp)
            values.put("dirty", 0)
            try {
                db.update("category", values, "server_key=?", arrayOf("${it.server_key}"))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            valuesEntry.put("server_key_category", it.server_key)

            try {
                // Parse errors are caught for each category, so one malformed list does not stop
                // the later categories.
                val listEntry = Gson().fromJson<List<EntryCategoryJson>>(it.entry, object : TypeToken<List<EntryCategoryJson>>() {}.type)
                listEntry.forEach { entry ->
                    sqliteOpenHelper.writableDatabase.update("entry", valuesEntry, "id = ? AND type = ?", arrayOf("${entry.id}", entry.type))
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies the server's remember, favorite and note values onto the local entry with the same
     * server_key, sets both timestamps to the server sync time and clears dirty. A null note is
     * stored as an empty string.
     */
    fun updateEntryServer(entryServer: EntryServer) {

        val values = ContentValues().apply {
            put(HandleEntry.COL_SYNC_TIMESTAMP, entryServer.sync_time)
            put(HandleEntry.COL_UPDATE_TIMESTAMP, entryServer.sync_time)
            put(HandleEntry.COL_DIRTY, 0)
            put(HandleEntry.COL_REMEMBER, entryServer.remember)
            put(HandleEntry.COL_FAVORITE, entryServer.favorite)
            put(HandleEntry.COL_NOTE, entryServer.note ?: "")

        }
        try {
            sqliteOpenHelper.writableDatabase.update(HandleEntry.TABLE_NAME, values, HandleEntry.COL_SERVER_KEY + "=?", arrayOf("${entryServer.id}"))
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Marks each uploaded entry clean and stamps it with timeStamp, matching rows by server_key;
     * an error on one entry is printed and the loop goes on.
     */
    fun updateEntrySuccess(timeStamp: Long, entriesLocal: List<Entry>) {
        val db = sqliteOpenHelper.writableDatabase
        val values = ContentValues()
        entriesLocal.forEach {
            values.put("sync_timestamp", timeStamp)
            values.put("dirty", 0)

            try {
                db.update("entry", values, "server_key=?", arrayOf("${it.server_key}"))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Inserts downloaded categories in a single transaction and skips any without a name. Each new
     * row starts with an empty "[]" entry list and with dirty and deleted set to 0.
     */
    fun insertCategoryServer(categories: List<CategoryServer>) {

        // An empty list returns before any transaction is opened.
        if (categories.isEmpty()) return

        val db = sqliteOpenHelper.writableDatabase
        db.beginTransaction()
        try {
            // One ContentValues serves every row; all of its keys are put again on each pass, so
            // no value carries over from the previous category.
            val values = ContentValues()
            for (categoryServer in categories) {
                if (categoryServer.name != null) {
                    values.put("server_key", categoryServer.id)
                    values.put("name", categoryServer.name)
                    // The server time is in seconds and the local date is in milliseconds, e.g.
                    // created_at 60 is stored as 60000.
                    values.put("date", categoryServer.created_at * 1000)
                    values.put("sync_timestamp", categoryServer.sync_time)
                    values.put("dirty", 0)
                    values.put("entry", "[]")
                    values.put("deleted", 0)
                    db.insert("category", null, values)
                }
            }

            // This line is reached only without an exception. On a caught SQLite or state error,
            // endTransaction rolls back every insert from this call and the error is dropped
            // silently.
            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {

        } catch (e: IllegalStateException) {

        } finally {
            db.endTransaction()
        }
    }

    /**
     * Inserts downloaded entries in one transaction. An entry is skipped when it has no word
     * object, when no local category has its category_id as server key, or when its word is
     * already listed in that category. The category list is written before the entry row is
     * inserted. Exceptions are not caught here, but finally still ends the transaction, which then
     * rolls back.
     */
    fun insertEntryServer(entries: List<EntryServer>) {
        if (entries.isEmpty()) return
        val db = sqliteOpenHelper.writableDatabase
        db.beginTransaction()
        try {

            for (entryServer in entries) {

                // The word, meaning, pronunciation and first type all come from wordObj, so an
                // entry without one cannot be stored.
                val wordServer = entryServer.wordObj ?: continue
                val values = ContentValues()
                val sKey = entryServer.id
                values.put(HandleEntry.COL_SERVER_KEY, entryServer.id)
                values.put(HandleEntry.COL_ID_WORD, wordServer.id)
                values.put(HandleEntry.COL_SERVER_KEY, sKey)
                values.put(HandleEntry.COL_WORD, wordServer.word)
                values.put(HandleEntry.COL_MEAN, wordServer.mean)
                values.put(HandleEntry.COL_PRONOUNCE, wordServer.pronounce)

                values.put(HandleEntry.COL_SYNC_TIMESTAMP, entryServer.sync_time)
                values.put(HandleEntry.COL_DIRTY, 0)
                values.put(HandleEntry.COL_DELETED, 0)
                values.put(HandleEntry.COL_REMEMBER, entryServer.remember)
                values.put(HandleEntry.COL_FAVORITE, entryServer.favorite)
                values.put(HandleEntry.COL_NOTE, entryServer.note ?: "")
                values.put(HandleEntry.COL_TYPE, wordServer.typeFirst)
                // Seconds to milliseconds, in the same way as for categories.
                values.put(HandleEntry.COL_DATE, entryServer.created_at * 1000)

                val category = getCategory(entryServer.category_id) ?: continue
                // The id written into the category list is the entry table's sqlite_sequence value
                // plus one. For example, seq 41 gives 42, which is the id AUTOINCREMENT hands out
                // to the insert below.
                val successAtCategory = insertEntryToCategory(getLastId() + 1, wordServer.word, wordServer.typeFirst, category)
                // False means a local entry with this word is already in the category's list, so
                // no duplicate row is inserted.
                if (!successAtCategory) continue
                db.insert(HandleEntry.TABLE_NAME, null, values)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Finds a local category that matches the server one by name or by server_key, and returns the
     * first matching row or null. The name is bound as a parameter, and a null name is bound as
     * the text "null"; the Int id is placed directly into the SQL.
     */
    fun checkIfServerCategory(categoryServer: CategoryServer): Category? {
        var namedCategory: Category? = null
        val sql = "select * from category where name = ? or ${HandleCategory.COL_SERVER_KEY} = ${categoryServer.id}"
        var cursor: Cursor? = null
        try {
            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(sql, arrayOf("${categoryServer.name}"))
            cursor.moveToFirst()
            // The count check keeps an empty result from being read. If the name and the key match
            // different rows, only the first row is mapped.
            if (cursor.count > 0) {
                namedCategory = Category(
                        cursor.getInt(cursor.getColumnIndex(HandleCategory.COL_ID)),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getLong(cursor.getColumnIndex("date")),
                        cursor.getString(cursor.getColumnIndex("entry")),
                        cursor.getLong(cursor.getColumnIndex("last_seen")),
                        cursor.getInt(cursor.getColumnIndex("dirty")),
                        cursor.getInt(cursor.getColumnIndex("deleted")),
                        cursor.getLong(cursor.getColumnIndex("sync_timestamp")),
                        cursor.getLong(cursor.getColumnIndex("update_timestamp")),
                        cursor.getInt(cursor.getColumnIndex("server_key"))
                )
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return namedCategory
    }

    /**
     * Returns all history rows, newest date first.
     */
    private fun getAllHistory(): List<History> {
        val sql = "SELECT * FROM $TABLE_HISTORY ORDER BY date DESC"
        return getHistoryByQuery(sql)
    }

    /**
     * Maps each row to a History and fills null columns with defaults: a null word becomes "", a
     * null date becomes the current time in milliseconds, and a null type becomes the first value
     * of GlobalHelper.historyType. If the database is locked when it is opened, an empty list is
     * returned.
     */
    private fun getHistoryByQuery(sql: String): List<History> {

        val list = mutableListOf<History>()
        try {
            val db = sqliteOpenHelper.readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = db.rawQuery(sql, null)
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val wordIndex = cursor.getColumnIndex("word")
                    val word = cursor.getString(wordIndex) ?: ""
                    val dateIndex = cursor.getColumnIndex("date")
                    // Calendar.getInstance().time.time is the current epoch time in milliseconds,
                    // the same value insertSingle stores.
                    val date: Long = if (cursor.isNull(dateIndex)) Calendar.getInstance().time.time else cursor.getLong(dateIndex)
                    val typeIndex = cursor.getColumnIndex("type")
                    val type = cursor.getString(typeIndex) ?: GlobalHelper.historyType[0]

                    list.add(History(word, date, type))
                    cursor.moveToNext()
                }
                cursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } finally {
                // The shared database stays open for other users; only the cursor is released
                // here.
                cursor?.close()
            }
        } catch (e: SQLiteDatabaseLockedException) {
            // Database is locked; return the list as it is
        }
        return list
    }

    /**
     * Looks up a local category by its server key and returns null when there is none or on an
     * error. Because of LIMIT 1 the loop runs at most once.
     */
    private fun getCategory(categoryId: Int): Category? {
        var namedCategory: Category? = null
        val sql = "select * from category where server_key = $categoryId LIMIT 1"
        var cursor: Cursor? = null
        try {
            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(sql, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                namedCategory = Category(
                        cursor.getInt(cursor.getColumnIndex(HandleCategory.COL_ID)),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getLong(cursor.getColumnIndex("date")),
                        cursor.getString(cursor.getColumnIndex("entry")),
                        cursor.getLong(cursor.getColumnIndex("last_seen")),
                        cursor.getInt(cursor.getColumnIndex("dirty")),
                        cursor.getInt(cursor.getColumnIndex("deleted")),
                        cursor.getLong(cursor.getColumnIndex("sync_timestamp")),
                        cursor.getLong(cursor.getColumnIndex("update_timestamp")),
                        cursor.getInt(cursor.getColumnIndex("server_key"))
                )
                cursor.moveToNext()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return namedCategory
    }


    /**
     * Runs the given SQL against the entry table and maps every row through getEntryByCursor; on
     * an error the rows read so far are returned.
     */
    private fun getEntriesByQuery(sql: String): List<Entry> {

        val list = mutableListOf<Entry>()
        var cursor: Cursor? = null
        try {
            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(sql, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                cursor.getInt(cursor.getColumnIndex("server_key_category"))
                list.add(getEntryByCursor(cursor))
                cursor.moveToNext()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * Puts an {"id":…, "type":"…"} object at the front of the category's text list and saves the
     * list by category name. First, each local entry with the same word is formatted in the same
     * way and searched for in the list; any hit returns false and leaves the category as it was.
     * The match is exact text, so every writer has to keep the `{"id":N, "type":"T"}` spacing used
     * here.
     */
    private fun insertEntryToCategory(entryId: Int, entryWord: String, entryType: String, myCategory: Category): Boolean {

        var entryList = myCategory.entry
        // A blank column is treated as an empty array.
        if (entryList.isEmpty()) entryList = "[]"

        // Single quotes are doubled so the word can sit inside an SQL string literal, e.g. it's
        // becomes 'it''s'.
        val sql = "select * from ${HandleEntry.TABLE_NAME} where ${HandleEntry.COL_WORD} = '${entryWord.replace("'", "''")}'"
        // Category entry list: [{"id":1, "type":"..."}, {"id":2, "type":"..."}]

        val listEntryInCategory = getEntriesByQuery(sql)

        listEntryInCategory.forEach {
            val entrySimpleObjectStr = "{\"id\":${it.id}, \"type\":\"${it.type}\"}"
            if (entryList.contains(entrySimpleObjectStr)) return false
        }
        val entrySimpleObject =  "{\"id\":$entryId, \"type\":\"$entryType\"}"
        var newEntryList = ""
        // With "[]", id 7 and type n, the result is [{"id":7, "type":"n"}]. Otherwise the opening
        // bracket is cut off and the new object is placed in front, so [{"id":3, "type":"v"}]
        // becomes [{"id":7, "type":"n"}, {"id":3, "type":"v"}].
        if (entryList.trim() == "[]") {
            newEntryList = "[$entrySimpleObject]"
        } else {
            val subList = entryList.substring(1, entryList.length)
            newEntryList = "[$entrySimpleObject, $subList"
        }
        // dirty is false, so this change does not set the category's dirty flag.
        updateCategory(myCategory.name, myCategory.name, newEntryList, false)
        return true
    }

    /**
     * Takes the entry's object out of the category's text list, saves the list and then deletes or
     * flags the entry row. If the object is not in the list, nothing happens, not even to the
     * entry row.
     */
    private fun removeEntryFromCategory(entry: Entry, categoryServer: Category) {
        val entryList = categoryServer.entry

        val entrySimpleObject = "{\"id\":${entry.id}, \"type\":\"${entry.type}\"}"
        if (!entryList.contains(entrySimpleObject)) return
        // Drop the object together with its separator, then any leftover copy
        val newEntryList = when {
            // Index 1 means the object comes first, right after "[", and is followed by ", ".
            // Otherwise the ", " before it is removed. The last replace handles a lone object,
            // e.g. [{"id":7, "type":"n"}] becomes [].
            1 >= entryList.indexOf(entrySimpleObject) -> entryList.replace("$entrySimpleObject, ", "")
            else -> entryList.replace(", $entrySimpleObject", "")
        }.replace(entrySimpleObject, "")

        updateCategory(categoryServer.name, categoryServer.name, newEntryList, false)
        deleteSingleEntry(entry)
    }

    /**
     * Without a stored token the row, matched by id and type, is deleted at once. With a token it
     * is set to deleted 1 and dirty 1, so it stays in the table and getEntrySync's dirty query
     * picks it up.
     */
    private fun deleteSingleEntry(entry: Entry) {
        val db = sqliteOpenHelper.writableDatabase
        val isTokenEmpty = preferenceHelper.token.isNullOrEmpty()
        if (isTokenEmpty) {
            try {
                db.delete("entry", "id=? AND type=?", arrayOf("${entry.id}", entry.type))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }
        } else {
            val values = ContentValues().apply {
                put("deleted", 1)
                put("dirty", 1)
            }
            try {
                db.update("entry", values, "id=? AND type=?", arrayOf("${entry.id}", entry.type))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the entry table's AUTOINCREMENT counter from sqlite_sequence. It returns 0 when the
     * table has no sequence row yet or when the read fails.
     */
    private fun getLastId(): Int {
        var lastId = 0
        val db = sqliteOpenHelper.readableDatabase
        val sql = "select seq from sqlite_sequence where name ='entry'"
        try {
            val cursor = db.rawQuery(sql, null)
            if (cursor.moveToFirst()) {
                lastId = cursor.getInt(0)
            }
            cursor.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return lastId
    }

    /**
     * Rewrites the name and entry list of the category found by oldName. dirty is set to 1 only
     * when asked for; otherwise the stored flag is left as it is.
     */
    private fun updateCategory(oldName: String, newName: String, newEntryList: String, dirty: Boolean) {
        val db = sqliteOpenHelper.writableDatabase
        val values = ContentValues().apply {
            put("name", newName)
            put("entry", newEntryList)
            if (dirty) {
                put("dirty", 1)
            }
        }

        try {
            db.update("category", values, "name=?", arrayOf(oldName))
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes every row that has a server key, meaning not -1, from the named table, and keeps
     * rows that exist only locally. Returns true on success and false on an SQLite error. The
     * table name is placed into the SQL directly.
     */
    fun deleteLocalSyncedTable(table: String): Boolean {
        val db = sqliteOpenHelper.writableDatabase
        db?.let {
            try {
                it.execSQL("delete from $table where server_key != -1")
                return true
            } catch (e: SQLiteException) {
                e.printStackTrace()

            }
        }
        return false
    }

    /**
     * Returns the newest sync_timestamp in the table, or 0 when the table is empty or the query
     * fails. For example, rows stamped 100 and 250 give 250.
     */
    fun getMaxTimestamp(table: String): Long {

        var timestamp = 0L
        val sql = "SELECT sync_timestamp FROM $table ORDER BY sync_timestamp DESC LIMIT 1"
        var cursor: Cursor? = null
        try {
            cursor = sqliteOpenHelper.readableDatabase.rawQuery(sql, null)
            cursor.moveToFirst()
            if (cursor.count > 0) timestamp = cursor.getLong(0)
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return timestamp
    }

    /**
     * Deletes the category with this server key and every entry whose server_key_category equals
     * it. If the first delete throws, the second one does not run.
     */
    fun deleteCategoryServer(id: Int) {
        try {
            sqliteOpenHelper.writableDatabase.delete("category", "server_key =?", arrayOf("$id"))
            sqliteOpenHelper.writableDatabase.delete("entry", "${HandleEntry.COL_SERVER_KEY_CATEGORY} =?", arrayOf("$id"))
        } catch (e: SQLiteException) {
            e.printStackTrace()

        }
    }

    /**
     * Only entries attached to a server category (key above 0) are handled, and an unknown
     * category key does nothing.
     */
    fun deleteEntryServer(entry: Entry) {
        val categoryId = entry.server_key_category
        if (categoryId <= 0) return
        val category = getCategory(categoryId) ?: return
        removeEntryFromCategory(entry, category)
    }

    /**
     * Reads entryServer.word as JSON and takes its "word" field. It then looks for a local entry
     * with that word in the same server category, and returns the entry only if that category's
     * text list also holds its {"id", "type"} object. Returns null when there is no row, the
     * object is not listed, or parsing or SQL fails.
     */
    fun checkIfServerKeyEntry(entryServer: EntryServer): Entry? {

        var entryNamed: Entry? = null
        var cursor: Cursor? = null
        try {
            val wordJson = entryServer.word
            val json = JSONObject(wordJson)
            val sql = "select * from entry where ${HandleEntry.COL_SERVER_KEY_CATEGORY} = ${entryServer.category_id} and ${HandleEntry.COL_WORD} = ?"
            val db = sqliteOpenHelper.readableDatabase
            cursor = db.rawQuery(sql, arrayOf(json.getString("word")))
            cursor.moveToFirst()

            // Only the first matching row is checked.
            if (cursor.count > 0) {
                val id = (cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_ID)))
                val date = (cursor.getLong(cursor.getColumnIndex(HandleEntry.COL_DATE)))
                val mean = (cursor.getString(cursor.getColumnIndex(HandleEntry.COL_MEAN)))
                val note = (cursor.getString(cursor.getColumnIndex(HandleEntry.COL_NOTE)))
                val pronounce = (cursor.getString(cursor.getColumnIndex(HandleEntry.COL_PRONOUNCE)))
                val type = (cursor.getString(cursor.getColumnIndex(HandleEntry.COL_TYPE)))
                val word = (cursor.getString(cursor.getColumnIndex(HandleEntry.COL_WORD)))
                val wordId = (cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_ID_WORD)))
                val dirty = (cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_DIRTY)))
                val deleted = (cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_DELETED)))
                val remember = (cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_REMEMBER)))
                val favorite = (cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_FAVORITE)))
                val syncTimestamp = (cursor.getLong(cursor.getColumnIndex(HandleEntry.COL_SYNC_TIMESTAMP)))
                val updateTimestamp = (cursor.getLong(cursor.getColumnIndex(HandleEntry.COL_UPDATE_TIMESTAMP)))
                val serverKey = (cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_SERVER_KEY)))
                val serverKeyCategory = (cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_SERVER_KEY_CATEGORY)))

                val categoryNamed = getCategory(serverKeyCategory)
                val isExisted = categoryNamed?.let { c ->
                    c.entry?.contains("{\"id\":$id, \"type\":\"$type\"}")
                }
                // isExisted is null when the category is missing, and that counts as not found.
                if (isExisted == true) {
                    entryNamed = Entry(
                            id,
                            date,
                            mean,
                            note,
                            pronounce,
                            remember,
                            favorite,
                            type,
                            word,
                            wordId,
                            dirty,
                            deleted,
                            syncTimestamp,
                            updateTimestamp,
                            serverKey,
                            serverKeyCategory
                    )
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()

        } catch (e: JSONException) {
            e.printStackTrace()

        } catch (e: JsonSyntaxException) {
            e.printStackTrace()

        } finally {
            cursor?.close()
        }

        return entryNamed
    }

    /**
     * Runs after new categories are uploaded: serverKeys[i] is the key the server gave
     * categories[i], so both lists must be in the same order. Each category, found by name, gets
     * its key and timestamp and is marked clean. Its listed entries get that key as
     * server_key_category and dirty 1, so getEntrySync, which skips -1, now returns them. A
     * serverKeys list shorter than categories throws, because the index read happens outside the
     * try.
     */
    fun pushCategorySuccess(serverKeys: ArrayList<Int>, timeStamp: Long, categories: List<Category>) {

        val categoryValues = ContentValues().apply {
            put("dirty", 0)
        }
        val entryValues = ContentValues().apply {
            put("dirty", 1)
        }

        categories.forEachIndexed { index, category ->
            categoryValues.put("server_key", serverKeys[index])
            categoryValues.put("sync_timestamp", timeStamp)
            try {
                sqliteOpenHelper.writableDatabase
                        .update("category", categoryValues, "name=?", arrayOf(category.name))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            entryValues.put("server_key_category", serverKeys[index])

            try {
                val listEntryCategory = Gson().fromJson<List<EntryCategoryJson>>(category.entry, object : TypeToken<List<EntryCategoryJson>>() {}.type)

                listEntryCategory.forEach {
                    sqliteOpenHelper.writableDatabase
                            .update("entry", entryValues, "id = ? AND type = ?", arrayOf("${it.id}", it.type))
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Gives the entry with each local id its server key and timestamp and marks it clean, pairing
     * serverKeys[i] with entries[i]. A shorter entries list makes the index throw inside the try,
     * where the error is only printed.
     */
    fun pushEntrySuccess(serverKeys: ArrayList<Int>, timeStamp: Long, entries: List<Entry>) {

        val values = ContentValues().apply {
            put("dirty", 0)
        }
        serverKeys.forEachIndexed { index, serverKey ->
            values.put("server_key", serverKey)
            values.put("sync_timestamp", timeStamp)
            try {
                sqliteOpenHelper.writableDatabase
                        .update("entry", values, "id=?", arrayOf("${entries[index].id}"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Adds a history row stamped with the current time in milliseconds, then closes the database;
     * later calls get a freshly opened one from the helper.
     */
    fun insertSingle(word: String, type: String) {
        val db = sqliteOpenHelper.writableDatabase
        val values = ContentValues().apply {
            put("word", word)
            put("date", Calendar.getInstance().time.time)
            put("type", type)
        }
        db.insert(TABLE_HISTORY, null, values)
        db.close()
    }

    /**
     * fromCallable delays the query until subscription, runs it on the subscribing scheduler and
     * emits the list once.
     */
    fun getAllHistoryObservable(): Observable<List<History>> {
        return Observable.fromCallable { getAllHistory() }
    }

    /**
     * Removes the local rows of entries whose deletion the server has confirmed, matching by
     * server_key; an error on one row does not stop the others.
     */
    fun deletedEntrySuccess(entries: List<Entry>) {
        val db = sqliteOpenHelper.writableDatabase
        entries.forEach {
            try {
                db.delete("entry", "server_key=?", arrayOf("${it.server_key}"))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes confirmed deleted categories by server_key; their entry rows are left untouched
     * here.
     */
    fun deletedCategorySuccess(categoriesLocal: List<Category>) {
        val db = sqliteOpenHelper.writableDatabase
        categoriesLocal.forEach {
            try {
                db.delete("category", "server_key=?", arrayOf("${it.server_key}"))
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
}
