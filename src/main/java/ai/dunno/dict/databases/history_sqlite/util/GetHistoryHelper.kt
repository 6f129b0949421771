/*
 * Keeps a local SQLite store of search history and of word categories and entries, and moves that
 * store in step with a server. Server objects are matched against local rows, then inserted or
 * merged, and the server key is recorded on each local row. Rows changed locally carry dirty = 1
 * or deleted = 1 until the sync queries collect them, and the *Success methods clear those flags
 * and store the server keys and timestamps once a push has gone through. Each category keeps its
 * entry list as JSON text of {"id":N, "type":"T"} objects in its entry column. Adding or removing
 * an entry edits that text as a string and writes it back, matching the category by name.
 */
package ai.dunno.dict.databases.history_sqlite.util

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.CategoryServer
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_database.model.EntryCategoryJson
import ai.dunno.dict.databases.history_database.model.EntryServer
import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_database.util.HandleCategory
import ai.dunno.dict.databases.history_database.util.HandleEntry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteException

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no cached rows: every method fetches the readable or writable database from
 * sqliteOpenHelper on each call, and prefHelper is read only by deleteSingleEntry.
 */
class GetHistoryHelper(
    private val sqliteOpenHelper: HistorySQLiteDB, var prefHelper: PrefHelper
) {
    val TABLE_HISTORY = "history_data"


    /**
     * fromCallable defers the query until subscription, so each subscriber runs a fresh read on
     * whatever scheduler it subscribes on.
     */
    fun getAllHistoryObservable(): Observable<List<History>> {
        return Observable.fromCallable { allHistory }
    }

    /**
     * Lists every history row, newest first by the date column.
     */
    private val allHistory: List<History>
        get() = getHistoryByQuery("SELECT * FROM $TABLE_HISTORY ORDER BY date DESC")

    /**
     * Reads every row into History, filling gaps with defaults: a NULL word becomes "", a NULL
     * date becomes the current time in milliseconds, and a NULL type becomes
     * GlobalHelper.historyType[0]. A SQLiteException part way through returns the rows read up to
     * that point. A locked database while opening returns an empty list.
     */
    private fun getHistoryByQuery(query: String): List<History> {
        val listHistory: MutableList<History> = ArrayList()
        try {
            val database = sqliteOpenHelper.readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery(query, null)
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and the list stays empty.
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    var index = cursor.getColumnIndex("word")
                    val word = (if (cursor.isNull(index)) null else cursor.getString(index)) ?: ""
                    index = cursor.getColumnIndex("date")
                    val date: Long =
                        if (cursor.isNull(index)) Calendar.getInstance().time.time else cursor.getLong(
                            index
                        )
                    index = cursor.getColumnIndex("type")
                    val type =
                        (if (cursor.isNull(index)) null else cursor.getString(index))
                            ?: GlobalHelper.historyType[0]
                    listHistory.add(History(word, date, type))
                    cursor.moveToNext()
                }
                cursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } finally {
                // The cursor is closed after every read, including one that failed.
                cursor?.close()
            }
        } catch (ignored: SQLiteDatabaseLockedException) {
        }
        return listHistory
    }

    /**
     * Each call adds a new row, even for a word that is already stored. The date is stamped as the
     * current time in milliseconds, the same unit that getHistoryByQuery sorts on.
     */
    fun insertSingle(word: String, type: String) {
        val database = sqliteOpenHelper.writableDatabase
        val values = ContentValues()
        values.put("word", word)
        values.put("date", Calendar.getInstance().time.time)
        values.put("type", type)
        database.insert(TABLE_HISTORY, null, values)
        // The database handle is closed right after the single insert, so later methods must fetch
        // a fresh handle from the helper rather than reuse this one.
        database.close()
    }

    /**
     * The table name is concatenated into the SQL, so it must be a plain table name that has a
     * sync_timestamp column. Returns the largest stored value, for example 250 when the rows hold
     * 100 and 250. Returns 0 when the table is empty or the query fails.
     */
    fun getMaxTimestamp(table: String): Long {
        val query =
            "SELECT sync_timestamp FROM " + table + " ORDER BY sync_timestamp DESC LIMIT 1"
        var c: Cursor? = null
        var maxTimestamp: Long = 0
        try {
            val db = sqliteOpenHelper.readableDatabase
            c = db.rawQuery(query, null)
            c.moveToFirst()
            if (c.count > 0) {
                maxTimestamp = c.getLong(0)
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            c?.close()
        }
        return maxTimestamp
    }

    /**
     * Removes only rows that already have a server key and no pending local change. Rows never
     * pushed (server_key <= 0) and rows still dirty are kept. Returns true once the statement runs
     * and false on a SQLiteException.
     */
    fun deleteLocalSyncedTable(table: String): Boolean {
        val database = sqliteOpenHelper.writableDatabase
        if (database != null) {
            try {
                val query =
                    "delete from $table where server_key > 0 and dirty = 0"
                database.execSQL(query)
                return true
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Finds a local row that a server category should merge into. It matches either a local-only
     * category with the same name (server key <= 0) or any row already carrying the server id. For
     * server {id 7, name "Food"}, both a local "Food" with key 0 and any row with key 7 match.
     * Only the first row is used. The name is bound as a parameter, and a null name binds as the
     * text "null". Returns null when nothing matches or the query fails.
     */
    fun checkIfServerCategory(categoryServer: CategoryServer): Category? {
        var cursor: Cursor? = null
        var category: Category? = null
        val query =
            "select * from category where (name = ? and " + HandleEntry.COL_SERVER_KEY + " <= 0) or " + HandleEntry.COL_SERVER_KEY + " = " + categoryServer.id
        try {
            cursor = sqliteOpenHelper.readableDatabase.rawQuery(
                query,
                arrayOf(categoryServer.name.toString())
            )
            cursor.moveToFirst()
            if (cursor.count > 0) {
                val id = cursor.getInt(cursor.getColumnIndex(HandleCategory.COL_ID))
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val lastSeen = cursor.getLong(cursor.getColumnIndex("last_seen"))
                val entry = cursor.getString(cursor.getColumnIndex("entry"))
                val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                val syncTimestamp =
                    cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val updateTimestamp =
                    cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val serverKey = cursor.getInt(cursor.getColumnIndex("server_key"))
                category = Category(
                    id,
                    name,
                    date,
                    entry,
                    lastSeen,
                    dirty,
                    deleted,
                    syncTimestamp,
                    updateTimestamp,
                    serverKey
                )
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return category
    }

    /**
     * Removes the category holding this server key, then every entry whose category server key
     * equals it. The two deletes are separate statements.
     */
    fun deleteCategoryServer(id: Int) {
        try {
            sqliteOpenHelper.writableDatabase.delete(
                "category",
                "server_key =?",
                arrayOf(id.toString())
            )
            sqliteOpenHelper.writableDatabase.delete(
                "entry",
                HandleEntry.COL_SERVER_KEY_CATEGORY + " =?",
                arrayOf(id.toString())
            )
        } catch (ex: SQLiteException) {
            ex.printStackTrace()
        }
    }

    /**
     * Links the local category to the server copy. It overwrites the name, sets both timestamps to
     * the server sync_time, stores the server key and clears dirty. The where clause also matches
     * on the local category's name, so a local-only row found by name in checkIfServerCategory
     * gets the server id here. Database errors are dropped silently.
     */
    fun updateCategoryServer(
        categoryServer: CategoryServer, category: Category
    ) {
        val values = ContentValues()
        values.put("name", categoryServer.name)
        values.put("sync_timestamp", categoryServer.sync_time)
        values.put("update_timestamp", categoryServer.sync_time)
        values.put(HandleCategory.COL_SERVER_KEY, categoryServer.id)
        values.put("dirty", 0)
        try {
            sqliteOpenHelper.writableDatabase.update(
                "category",
                values,
                "server_key=? or name =?",
                arrayOf(categoryServer.id.toString(), category.name)
            )
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Inserts all server categories in one transaction. Any exception before
     * setTransactionSuccessful makes endTransaction roll back every insert made so far. Categories
     * with a null name are skipped.
     */
    fun insertCategoryServer(categories: List<CategoryServer>) {
        if (categories.isEmpty()) return
        val database = sqliteOpenHelper.writableDatabase
        database.beginTransaction()
        try {
            // One ContentValues is reused across rows. Every column is set again on each pass, so
            // no value from the previous category leaks into the next.
            val values = ContentValues()
            for (categoryServer in categories) {
                if (categoryServer.name != null) {
                    values.put("server_key", categoryServer.id)
                    values.put("name", categoryServer.name)
                    // The server creation time is multiplied by 1000 to get milliseconds, so 5 is
                    // stored as 5000. This matches the millisecond dates written elsewhere.
                    values.put("date", categoryServer.created_at * 1000)
                    values.put("sync_timestamp", categoryServer.sync_time)
                    values.put("dirty", 0)
                    // A new category starts with an empty JSON entry list. Entries are added to it
                    // later by insertEntryToCategory.
                    values.put("entry", "[]")
                    values.put("deleted", 0)
                    database.insert("category", null, values)
                }
            }
            database.setTransactionSuccessful()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        } finally {
            database.endTransaction()
        }
    }

    /**
     * isDeleted picks which pending set to collect: rows with deleted = 1, or rows with dirty = 1.
     * Both sets are limited to type = 0, and a row that is both deleted and dirty appears in both.
     * On a database error the rows read so far are returned.
     */
    fun getCategorySync(isDeleted: Boolean): List<Category> {
        val list: MutableList<Category> = ArrayList()
        var cursor: Cursor? = null
        val query = if (isDeleted) {
            "select * from category where deleted = 1 and type = 0"
        } else {
            "select * from category where dirty = 1 and type = 0"
        }
        try {
            cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val category: Category
                val id = cursor.getInt(cursor.getColumnIndex(HandleCategory.COL_ID))
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val lastSeen = cursor.getLong(cursor.getColumnIndex("last_seen"))
                val entry = cursor.getString(cursor.getColumnIndex("entry"))
                val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                val syncTimestamp =
                    cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val updateTimestamp =
                    cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val serverKey = cursor.getInt(cursor.getColumnIndex("server_key"))
                category = Category(
                    id,
                    name,
                    date,
                    entry,
                    lastSeen,
                    dirty,
                    deleted,
                    syncTimestamp,
                    updateTimestamp,
                    serverKey
                )
                list.add(category)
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
     * serverKeys[i] belongs to categories[i], so both lists must be in the same order. serverKeys
     * must be at least as long as categories, because its index lookup sits outside the try. Each
     * category row is matched by name.
     */
    fun pushCategorySuccess(
        serverKeys: ArrayList<Int>,
        timeStamp: Long,
        categories: List<Category>
    ) {
        val valueCategory = ContentValues()
        val valueEntry = ContentValues()
        for (i in 0 until categories.size) {
            valueCategory.put("dirty", 0)
            valueCategory.put("server_key", serverKeys[i])
            valueCategory.put("sync_timestamp", timeStamp)
            try {
                sqliteOpenHelper.writableDatabase.update(
                    "category",
                    valueCategory, "name=?",
                    arrayOf(categories[i].name)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Every entry listed in the category's JSON gets the new category server key and is
            // marked dirty. This puts those entries into the next entrySync push under that key.
            valueEntry.put("server_key_category", serverKeys[i])
            valueEntry.put("dirty", 1)
            try {
                // The category's entry text is parsed as a list of {id, type}, and each item picks
                // its entry row by id and type. A parse or update failure skips only the remaining
                // entries of this category.
                val entryList = Gson().fromJson<List<*>>(
                    categories[i].entry, object : TypeToken<List<EntryCategoryJson>>() {}.type
                )
                for (entryCategoryJson in entryList) {
                    sqliteOpenHelper.writableDatabase.update(
                        "entry",
                        valueEntry, "id = ? AND type = ?",
                        arrayOf<String>(
                            (entryCategoryJson as EntryCategoryJson).id.toString(),
                            entryCategoryJson.type
                        )
                    )
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Category rows are matched by server key here rather than by name. Their entries get
     * server_key_category rewritten, but unlike pushCategorySuccess they are not marked dirty,
     * because valueEntry holds only that one column.
     */
    fun updateCategorySuccess(timeStamp: Long, categoriesLocal: List<Category>) {
        val database = sqliteOpenHelper.writableDatabase
        val values = ContentValues()
        val valueEntry = ContentValues()
        for (category in categoriesLocal) {
            values.put("sync_timestamp", timeStamp)
            values.put("dirty", 0)
            try {
                database.update(
                    "category",
                    values,
                    "server_key=?",
                    arrayOf(category.server_key.toString())
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            valueEntry.put("server_key_category", category.server_key)
            try {
                val entryList = Gson().fromJson<List<*>>(
                    category.entry, object : TypeToken<List<EntryCategoryJson>>() {}.type
                )
                for (entryCategoryJson in entryList) {
                    sqliteOpenHelper.writableDatabase.update(
                        "entry",
                        valueEntry, "id = ? AND type = ?",
                        arrayOf<String>(
                            (entryCategoryJson as EntryCategoryJson).id.toString(),
                            entryCategoryJson.type
                        )
                    )
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Category rows are removed for good by server key. Their entry rows are not touched here.
     */
    fun deletedCategorySuccess(categoriesLocal: List<Category>) {
        val database = sqliteOpenHelper.writableDatabase
        for (category in categoriesLocal) {
            try {
                database.delete(
                    "category",
                    "server_key=?",
                    arrayOf(category.server_key.toString())
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Looks the entry up first by its server key. If none is found, it looks within the local
     * category that has the server category id for an entry with the same word. Returns null when
     * that category is missing or lists no entries.
     */
    fun checkIfServerKeyEntry(entryServer: EntryServer): Entry? {
        var entry = getEntryWithQuery("select * from entry where " + HandleEntry.COL_SERVER_KEY + " = " + entryServer.id)
        if (entry == null) {
            // Fall back to a local entry of the same category with the same word
            val c = getCategory(entryServer.category_id)
            val entryIdList = (c ?: return null).entriesIdList
            if (!entryIdList.isNullOrEmpty()) {
                val entryIdStringList: MutableList<String?> = ArrayList()
                for (i in entryIdList) {
                    entryIdStringList.add(i.toString())
                }
                // Builds an SQL IN list from the category's entry ids. For ids [3, 8],
                // contentToString gives "[3, 8]", and the regex turns the brackets into "(3, 8)".
                val s=entryIdStringList.toTypedArray().contentToString()
                val entryString=s.replace("\\[(.+?)\\]".toRegex(),"($1)")

                // entryServer.word holds a JSON object whose "word" field is the text to match. A
                // JSONException from parsing it is not caught here and reaches the caller. Single
                // quotes are doubled so the word stays one SQL string literal.
                val wordObj = JSONObject(entryServer.word)
                val word= wordObj.getString("word")
                val query = "select * from entry where " + HandleEntry.COL_ID + " in " + entryString + " and " + HandleEntry.COL_WORD + " = '" + word.replace("'", "''") + "'"
                entry = getEntryWithQuery(query)
                // The server key is set only on the returned object, not written to the row. A
                // later updateEntryServer call is what stores it.
                entry?.server_key=entryServer.id
            }
        }
        return entry
    }

    /**
     * Maps only the first row of the result to an Entry. Returns null when there are no rows or
     * the query fails.
     */
    private fun getEntryWithQuery(query: String): Entry? {
        var cursor: Cursor? = null
        var entry: Entry? = null
        try {
            cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, null)
            cursor.moveToFirst()
            if (cursor.count > 0) {
                val id = cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_ID))
                val date = cursor.getLong(cursor.getColumnIndex(HandleEntry.COL_DATE))
                val mean = cursor.getString(cursor.getColumnIndex(HandleEntry.COL_MEAN))
                val note = cursor.getString(cursor.getColumnIndex(HandleEntry.COL_NOTE))
                val pronounce = cursor.getString(cursor.getColumnIndex(HandleEntry.COL_PRONOUNCE))
                val type = cursor.getString(cursor.getColumnIndex(HandleEntry.COL_TYPE))
                val word = cursor.getString(cursor.getColumnIndex(HandleEntry.COL_WORD))
                val idWord = cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_ID_WORD))
                val dirty = cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_DIRTY))
                val deleted = cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_DELETED))
                val remember = cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_REMEMBER))
                val favorite = cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_FAVORITE))
                val syncTimestamp =
                    cursor.getLong(cursor.getColumnIndex(HandleEntry.COL_SYNC_TIMESTAMP))
                val updateTimestamp =
                    cursor.getLong(cursor.getColumnIndex(HandleEntry.COL_UPDATE_TIMESTAMP))
                val serverKey = cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_SERVER_KEY))
                val serverCategoryKey =
                    cursor.getInt(cursor.getColumnIndex(HandleEntry.COL_SERVER_KEY_CATEGORY))
                entry = Entry(
                    id,
                    date,
                    mean,
                    note,
                    pronounce,
                    remember,
                    favorite,
                    type,
                    word,
                    idWord,
                    dirty,
                    deleted,
                    syncTimestamp,
                    updateTimestamp,
                    serverKey,
                    serverCategoryKey
                )
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return entry
    }

    /**
     * Edits the category's JSON text in the same way removeEntryFromCategory does, but leaves the
     * entry row in place. For "[{"id":3, "type":"w"}, {"id":8, "type":"k"}]", id 3 sits at index
     * 1, so "combine, " is removed. Id 8 sits further in, so ", combine" is removed. A sole item
     * "[combine]" is reduced to "[]" by the last replace.
     */
    private fun removeEntryFromCategorySwap(entry: Entry, c: Category) {
        // The trailing comma keeps id 4 from matching "id":42. The id must be written in the
        // format insertEntryToCategory uses.
        if (!c.entry.contains("\"id\":" + entry.id + ",")) return
        val combine = "{\"id\":" + entry.id + ", \"type\":\"" + entry.type + "\"}"
        var newEntry =
            if (!(c.entry.indexOf(combine) > 1)) c.entry.replace(
                "$combine, ", ""
            ) else c.entry.replace(", $combine", "")
        newEntry = newEntry.replace(combine, "")
        updateCategory(c.name, c.name, newEntry, false)
    }

    /**
     * The entry is added to newCategory before it is removed from oldCategory. The add's result is
     * ignored, so the entry leaves oldCategory even when newCategory already lists an entry with
     * the same word. The entry row's own server_key_category is not changed here.
     */
    fun swapEntry(entry: Entry, oldCategory: Category, newCategory: Category) {
        insertEntryToCategory(entry.id, entry.word, entry.type, newCategory)
        removeEntryFromCategorySwap(entry, oldCategory)
    }

    /**
     * Acts only when the entry belongs to a positive server category key that exists locally. It
     * then removes the entry from that category's JSON and deletes or soft-deletes the row.
     */
    fun deleteEntryServer(entry: Entry) {
        if (entry.server_key_category > 0) {
            val c = getCategory(entry.server_key_category)
            if (c != null) removeEntryFromCategory(entry, c)
        }
    }

    /**
     * Inserts server entries in one transaction with no catch, so any exception rolls back the
     * inserts and reaches the caller. Entries with no word object, or whose server category has no
     * local row, are skipped.
     */
    fun insertEntryServer(entries: List<EntryServer>) {
        if (entries.isEmpty()) return
        val database = sqliteOpenHelper.writableDatabase
        database.beginTransaction()
        try {
            for (entryServer in entries) {
                val wordSelected = entryServer.wordObj
                if (wordSelected == null) continue
                val values = ContentValues()
                values.put(HandleEntry.COL_SERVER_KEY, entryServer.id)
                values.put(HandleEntry.COL_SERVER_KEY_CATEGORY, entryServer.category_id)
                values.put(HandleEntry.COL_ID_WORD, wordSelected.id)
                values.put(HandleEntry.COL_WORD, wordSelected.word)
                values.put(HandleEntry.COL_MEAN, wordSelected.mean)
                values.put(HandleEntry.COL_PRONOUNCE, wordSelected.pronounce)
                values.put(HandleEntry.COL_SYNC_TIMESTAMP, entryServer.sync_time)
                values.put(HandleEntry.COL_DIRTY, 0)
                values.put(HandleEntry.COL_DELETED, 0)
                values.put(HandleEntry.COL_REMEMBER, entryServer.remember)
                values.put(HandleEntry.COL_FAVORITE, entryServer.favorite)
                values.put(HandleEntry.COL_NOTE, entryServer.note ?: "")
                values.put(HandleEntry.COL_TYPE, wordSelected.typeFirst)
                values.put(HandleEntry.COL_DATE, entryServer.created_at * 1000)
                val categoryLocal = getCategory(entryServer.category_id)
                // The row id is not known before insert, so lastId + 1 predicts it from
                // sqlite_sequence. If seq is 41, the category JSON gets id 42 and the insert then
                // receives 42. The row is inserted only when insertEntryToCategory accepts it,
                // that is, when no entry with the same word is already in the category.
                if (categoryLocal != null && insertEntryToCategory(
                        lastId + 1, wordSelected.word, wordSelected.typeFirst, categoryLocal
                    )
                ) database.insert(HandleEntry.TABLE_NAME, null, values)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
    /**
     * Overwrites the local row chosen by its local id and clears dirty. It stores the server key
     * so that later lookups by server key find the row. Word, meaning and pronunciation change
     * only when the server sent a word object.
     */
    fun updateEntryServer(
        entryServer: EntryServer, entryLocal: Entry
    ) {
        val values = ContentValues()
        values.put(HandleEntry.COL_SYNC_TIMESTAMP, entryServer.sync_time)
        values.put(HandleEntry.COL_UPDATE_TIMESTAMP, entryServer.sync_time)
        values.put(HandleEntry.COL_DIRTY, 0)
        values.put(HandleEntry.COL_SERVER_KEY, entryServer.id)
        values.put(HandleEntry.COL_REMEMBER, entryServer.remember)
        values.put(HandleEntry.COL_FAVORITE, entryServer.favorite)
        values.put(HandleEntry.COL_NOTE, entryServer.note ?: "")
        val wordObj = entryServer.wordObj
        if (wordObj != null) {
            values.put(HandleEntry.COL_WORD, wordObj.word)
            values.put(HandleEntry.COL_MEAN, wordObj.mean)
            values.put(HandleEntry.COL_PRONOUNCE, wordObj.pronounce)
        }
        try {
            sqliteOpenHelper.writableDatabase.update(
                HandleEntry.TABLE_NAME,
                values,
                "id=?",
                arrayOf<String>(entryLocal.id.toString())
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs checkDuplicated first, so duplicate rows are removed before the dirty rows are
     * collected. Rows whose server_key_category is -1 are left out. Soft-deleted rows are
     * included, because deleteSingleEntry sets dirty = 1 along with deleted = 1.
     */
    val entrySync: List<Entry>
        get() {
            checkDuplicated()
            val list: MutableList<Entry> = ArrayList<Entry>()
            val query = ("select * from entry where dirty = 1 and "
                    + HandleEntry.COL_SERVER_KEY_CATEGORY + " !=-1")
            var cursor: Cursor? = null
            try {
                val db = sqliteOpenHelper.readableDatabase
                cursor = db.rawQuery(query, null)
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        val entryLocal = getEntryByCursor(cursor)
                        list.add(entryLocal)
                        cursor.moveToNext()
                    }
                }
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
            return list
        }

    /**
     * Finds entries that share word, meaning and category server key more than once. For three
     * "cat" rows with the same meaning in category 5, the count is 3 and deleteDuplicate is called
     * once for that group.
     */
    private fun checkDuplicated() {
        var cursor: Cursor? = null
        try {
            cursor =
                sqliteOpenHelper.readableDatabase.rawQuery(
                    "SELECT word, mean, server_key_category, COUNT(*) c FROM entry GROUP BY word, mean, server_key_category HAVING c > 1",
                    null
                )
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val word =
                    cursor.getString(cursor.getColumnIndex("word"))
                val mean =
                    cursor.getString(cursor.getColumnIndex("mean"))
                val serverKeyCategory =
                    cursor.getInt(cursor.getColumnIndex("server_key_category"))
                val count = cursor.getInt(cursor.getColumnIndex("c"))
                deleteDuplicate(word, mean, serverKeyCategory, count)
                cursor.moveToNext()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
    }

    /**
     * Nothing is removed when no local category has this server key. count - 1 is passed on
     * together with the group's key.
     */
    private fun deleteDuplicate(
        word: String,
        mean: String,
        server_key_category: Int,
        count: Int
    ) {
        val ctg = sqliteOpenHelper.handleCategory.getCategoryByServerKey(server_key_category)
        if (ctg != null) {
            // Keeps one of the duplicated entries
            val entriesList =
                sqliteOpenHelper.handleEntry.getEntryByWordMean(word, mean, server_key_category, count - 1)
            for (e in entriesList) {
                sqliteOpenHelper.handleEntry.removeEntryFromCategorySync(e, ctg)
            }
        }
    }

    /**
     * The cursor must already be on a row. Columns are looked up by the HandleEntry names on each
     * call.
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
     * Maps every row of the query to an Entry. On a database error the rows read so far are
     * returned.
     */
    private fun getEntriesByQuery(query: String): List<Entry> {
        val wordList: MutableList<Entry> = ArrayList<Entry>()
        var cursor: Cursor? = null
        try {
            cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                cursor.getInt(cursor.getColumnIndex("server_key_category"))
                wordList.add(getEntryByCursor(cursor))
                cursor.moveToNext()
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return wordList
    }

    /**
     * serverKeys[i] belongs to entries[i], matched by local id. The loop follows serverKeys, so a
     * shorter entries list raises an index error that the catch prints for each missing item. Sets
     * the server key and clears dirty.
     */
    fun pushEntrySuccess(
        serverKeys: ArrayList<Int>,
        timeStamp: Long,
        entries: List<Entry>
    ) {
        val values = ContentValues()
        for (i in serverKeys.indices) {
            values.put("dirty", 0)
            values.put("server_key", serverKeys[i])
            values.put("sync_timestamp", timeStamp)
            try {
                sqliteOpenHelper.writableDatabase.update(
                    "entry",
                    values,
                    "id=?",
                    arrayOf(entries[i].id.toString())
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Rows are matched by server key and only dirty and the sync timestamp change. The deleted
     * flag is left as it was.
     */
    fun updateEntrySuccess(timeStamp: Long, entriesLocal: List<Entry>) {
        val database = sqliteOpenHelper.writableDatabase
        val values = ContentValues()
        for (entry in entriesLocal) {
            values.put("sync_timestamp", timeStamp)
            values.put("dirty", 0)
            try {
                database.update(
                    "entry",
                    values,
                    "server_key=?",
                    arrayOf(entry.server_key.toString())
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes entry rows for good by server key, including rows that deleteSingleEntry had only
     * marked as deleted.
     */
    fun deletedEntrySuccess(entries: List<Entry>) {
        val database = sqliteOpenHelper.writableDatabase
        for (entry in entries) {
            try {
                database.delete(
                    "entry",
                    "server_key=?",
                    arrayOf(entry.server_key.toString())
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the last id SQLite issued for the entry table from sqlite_sequence. That table has a
     * row only for AUTOINCREMENT tables that have inserted something. Returns 0 when there is no
     * such row or the read fails.
     */
    private val lastId: Int
        get() {
            val database = sqliteOpenHelper.readableDatabase
            var lastId = 0
            try {
                val cursor = database.rawQuery(
                    "select seq from sqlite_sequence where name ='entry'",
                    null
                )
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
     * Adds {"id":id, "type":type} to the front of the category's JSON and returns true. Returns
     * false, changing nothing, when any entry row with the same word is already listed in this
     * category. An empty entry text is treated as "[]".
     */
    private fun insertEntryToCategory(
        id: Int, word: String?, type: String?, c: Category
    ): Boolean {
        var categoryEntry = c.entry
        if (categoryEntry.length == 0) categoryEntry = "[]"
        val query = "select * from " + HandleEntry.TABLE_NAME + " where " + HandleEntry.COL_WORD + " = '" + word?.replace("'", "''") + "'"
        // Skip when an entry with the same word is already in the category
        for (entry in getEntriesByQuery(query)) {
            if (categoryEntry.contains("{\"id\":" + entry.id + ",")) {
                return false
            }
        }
        val entryString = "{\"id\":" + id + ", \"type\":\"" + type + "\"}"
        val str: String
        // "[]" becomes "[{"id":42, "type":"w"}]". A non-empty list such as "[{"id":8,
        // "type":"k"}]" drops its leading "[" and becomes "[{"id":42, "type":"w"}, {"id":8,
        // "type":"k"}]".
        str = if (categoryEntry.trim() == "[]") "[$entryString]" else "[$entryString, " + categoryEntry.substring(
            1,
            categoryEntry.length
        )
        updateCategory(c.name, c.name, str, false)
        return true
    }


    /**
     * Uses the same JSON string edit traced in removeEntryFromCategorySwap, then deletes or
     * soft-deletes the entry row through deleteSingleEntry.
     */
    private fun removeEntryFromCategory(entry: Entry, c: Category) {
        if (!c.entry.contains("\"id\":" + entry.id + ",")) return
        val combine = "{\"id\":" + entry.id + ", \"type\":\"" + entry.type + "\"}"
        var newEntry = if (!(c.entry.indexOf(combine) > 1)) c.entry.replace(
            "$combine, ", ""
        ) else c.entry.replace(", $combine", "")
        newEntry = newEntry.replace(combine, "")
        updateCategory(c.name, c.name, newEntry, false)
        deleteSingleEntry(entry)
    }

    /**
     * The row is matched by oldName. Every caller in this class passes the same name twice and
     * isDirty false, so these writes change only the entry JSON and never set dirty.
     */
    private fun updateCategory(
        oldName: String,
        newName: String,
        newEntry: String,
        isDirty: Boolean
    ) {
        val database = sqliteOpenHelper.writableDatabase
        val values = ContentValues()
        values.put("name", newName)
        values.put("entry", newEntry)
        if (isDirty) {
            values.put("dirty", 1)
        }
        try {
            database.update(
                "category",
                values,
                "name=?",
                arrayOf(oldName)
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * The row is matched by both local id and type. A soft-deleted row is later picked up by
     * entrySync and removed for good by deletedEntrySuccess.
     */
    private fun deleteSingleEntry(entry: Entry) {
        val database = sqliteOpenHelper.writableDatabase
        val token = prefHelper.userProfile?.token
        // Logged-in users keep the row as deleted so the removal can be synced
        if (token.isNullOrEmpty()) {
            try {
                database.delete(
                    "entry",
                    "id=? AND type=?",
                    arrayOf(entry.id.toString(), entry.type)
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }
        } else {
            val values = ContentValues()
            values.put("deleted", 1)
            values.put("dirty", 1)
            try {
                database.update(
                    "entry",
                    values,
                    "id=? AND type=?",
                    arrayOf(entry.id.toString(), entry.type)
                )
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The key is concatenated into the SQL as a number, and LIMIT 1 means the loop fills c at most
     * once. Returns null when no row matches or the query fails. Only deleteEntryServer checks for
     * a positive key first, so a key of 0 or less matches whichever row stored that value.
     */
    fun getCategory(server_key: Int): Category? {
        var cursor: Cursor? = null
        var c: Category? = null
        try {
            val query =
                "select * from category where server_key = " + server_key + " LIMIT 1"
            cursor = sqliteOpenHelper.readableDatabase.rawQuery(query, null)
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val id = cursor.getInt(cursor.getColumnIndex(HandleCategory.COL_ID))
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val date = cursor.getLong(cursor.getColumnIndex("date"))
                val lastSeen = cursor.getLong(cursor.getColumnIndex("last_seen"))
                val entry = cursor.getString(cursor.getColumnIndex("entry"))
                val dirty = cursor.getInt(cursor.getColumnIndex("dirty"))
                val deleted = cursor.getInt(cursor.getColumnIndex("deleted"))
                val syncTimestamp =
                    cursor.getLong(cursor.getColumnIndex("sync_timestamp"))
                val updateTimestamp =
                    cursor.getLong(cursor.getColumnIndex("update_timestamp"))
                val serverKey = cursor.getInt(cursor.getColumnIndex("server_key"))
                c = Category(
                    id,
                    name,
                    date,
                    entry,
                    lastSeen,
                    dirty,
                    deleted,
                    syncTimestamp,
                    updateTimestamp,
                    serverKey
                )
                cursor.moveToNext()
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return c
    }
}
