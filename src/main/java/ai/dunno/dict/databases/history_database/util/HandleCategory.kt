/*
 * Manages the "category" table inside HistorySQLiteDB: it creates and drops the schema, maps rows
 * to Category objects, and inserts, renames, updates and soft-deletes rows. Reads go through a
 * cursor loop that maps each row with readCategoryByCursor. Database exceptions are caught, so
 * failures return an empty list, null or false instead of throwing. Callback methods run on one
 * shared IO CoroutineScope and deliver results on Dispatchers.Main. The suspend methods switch to
 * IO themselves, and the plain ones run on the caller's thread. Deletion only sets the deleted
 * flag through updateCategory, which also marks the row dirty and stamps update_timestamp; list
 * queries filter on deleted = 0.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.app.PrefHelper
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All connections and the PrefHelper come from the HistorySQLiteDB passed in.
 */
class HandleCategory(val historyDatabase: HistorySQLiteDB) {

    private var readable: SQLiteDatabase? = null
    private var writeable: SQLiteDatabase? = null

    val preferenceHelper: PrefHelper

    init {
        preferenceHelper = historyDatabase.prefHelper
    }

    /**
     * A single IO scope is shared by every fire-and-forget method, and each hands its result to
     * the main thread with withContext(Dispatchers.Main).
     */
    val scope = CoroutineScope(Dispatchers.IO)

    private fun read(): SQLiteDatabase {
        return historyDatabase.read()
    }

    fun write(): SQLiteDatabase {
        return historyDatabase.write()
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless. New rows default to dirty = 1, deleted = 0,
     * sync and update timestamps 0, and server_key = -1.
     */
    fun createCategoryTable(db: SQLiteDatabase) {

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE " +
                    "($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$COL_NAME TEXT NOT NULL, " +
                    "$COL_DATE INTEGER NOT NULL, " +
                    "$COL_ENTRY TEXT NOT NULL, " +
                    "$COL_LAST_SEEN INTEGER NOT NULL DEFAULT 0, " +
                    "$COL_DIRTY INTEGER NOT NULL DEFAULT 1, " +
                    "$COL_DELETED INTEGER NOT NULL DEFAULT 0, " +
                    "$COL_SYNC_TIMESTAMP INTEGER NOT NULL DEFAULT 0, " +
                    "$COL_UPDATE_TIMESTAMP INTEGER NOT NULL DEFAULT 0,  " +
                    "$COL_SERVER_KEY INTEGER NOT NULL DEFAULT -1, " +
                    "$COL_TYPE INTEGER DEFAULT 0, " +
                    "$COL_NOTEBOOK_NAME_TYPE TEXT DEFAULT '', " +
                    "$COL_LEVEL INTEGER DEFAULT 0)"
        )

    }

    fun dropCategoryTable(db: SQLiteDatabase) {

        db.execSQL("DROP TABLE IF EXISTS $TABLE")
    }

    /**
     * The query runs with no bind arguments, so the string must be complete SQL. Any exception is
     * printed, and the rows read before it are returned, or an empty list if none were read.
     */
    private fun getCategoriesByQuery(query: String): List<Category> {
        val appNotebookList = ArrayList<Category>()
        try {
            val cursor: Cursor = read().rawQuery(
                query,
                null
            )

            if (cursor.moveToFirst()) {
                do {
                    val appNotebook = readCategoryByCursor(cursor)
                    appNotebookList.add(appNotebook)
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appNotebookList


    }

    /**
     * Loads on the IO scope and calls onSuccess on the main thread, possibly with an empty list. A
     * negative type means every type.
     */
    fun getAllCategory(type: Int = -1, onSuccess: (appNotebookList: List<Category>) -> Unit) {
        scope.launch {
            val categories = getAllCategoryDirectly(type)
            withContext(Dispatchers.Main) {
                onSuccess(categories)
            }
        }
    }

    /**
     * Rows are sorted by type ascending, then by last_seen newest first, then by date newest
     * first. For example, (type 0, seen 5), (type 0, seen 9) and (type 1, seen 20) come back in
     * the order seen 9, 5, 20.
     */
    fun getAllCategoryDirectly(type: Int = -1): List<Category> {
        val query = if (type < 0) {
            "SELECT * FROM " + TABLE + " WHERE " + COL_DELETED + " = 0" + " ORDER BY " + COL_TYPE + ", " + COL_LAST_SEEN + " DESC" + ", " + COL_DATE + " DESC"
        } else {
            "SELECT * FROM " + TABLE + " WHERE " + COL_DELETED + " = 0" + " AND " + COL_TYPE + " = " + type + " ORDER BY " + COL_TYPE + ", " + COL_LAST_SEEN + " DESC" + ", " + COL_DATE + " DESC"
        }
        return getCategoriesByQuery(query)
    }

    fun getReminderCategory(): List<Category> {
        // length(entry) > 2 drops rows whose entry text has two characters or fewer, such as the
        // default "[]" written by insertSingleCategory.
        return getCategoriesByQuery("SELECT * FROM " + TABLE + " WHERE " + COL_DELETED + " = 0" + " AND length(" + COL_ENTRY + ") > 2" + " ORDER BY " + COL_TYPE + ", " + COL_LAST_SEEN + " DESC" + ", " + COL_DATE + " DESC")
    }

    /**
     * The name is bound as a parameter. The result is the first match, including soft-deleted
     * rows, or null when nothing matches or the query throws.
     */
    fun getCategoryByName(name: String): Category? {
        val query = "select * from $TABLE where $COL_NAME = ?"
        var appNotebookEntry: Category? = null
        try {
            val cursor: Cursor = read().rawQuery(query, arrayOf(name))

            if (cursor.moveToFirst()) {

                appNotebookEntry = readCategoryByCursor(cursor)
            }
            cursor.close()
        } catch (e: SQLiteException) {

        } catch (ignored: IllegalStateException) {
        }

        return appNotebookEntry
    }

    /**
     * Columns are found by name, so any SELECT * row works whatever the column order. The argument
     * order below must match Category's constructor.
     */
    private fun readCategoryByCursor(cursor: Cursor): Category {
        val id = cursor.getInt(cursor.getColumnIndex(COL_ID))
        val name = cursor.getString(cursor.getColumnIndex(COL_NAME))
        val date = cursor.getLong(cursor.getColumnIndex(COL_DATE))
        val entry = cursor.getString(cursor.getColumnIndex(COL_ENTRY))
        val lastSeen = cursor.getLong(cursor.getColumnIndex(COL_LAST_SEEN))
        val dirty = cursor.getInt(cursor.getColumnIndex(COL_DIRTY))
        val deleted = cursor.getInt(cursor.getColumnIndex(COL_DELETED))
        val sync_timestamp = cursor.getLong(cursor.getColumnIndex(COL_SYNC_TIMESTAMP))
        val update_timestamp = cursor.getLong(cursor.getColumnIndex(COL_UPDATE_TIMESTAMP))
        val serverKey = cursor.getInt(cursor.getColumnIndex(COL_SERVER_KEY))
        val type = cursor.getInt(cursor.getColumnIndex(COL_TYPE))
        val notebook_name_type = cursor.getString(cursor.getColumnIndex(COL_NOTEBOOK_NAME_TYPE))
        val level = cursor.getInt(cursor.getColumnIndex(COL_LEVEL))
        return Category(
            id,
            name,
            date,
            entry,
            lastSeen,
            dirty,
            deleted,
            sync_timestamp,
            update_timestamp,
            serverKey,
            type,
            notebook_name_type,
            level
        )
    }

    /**
     * SELECT 1 yields the value 1 for the first matching row, so the result is true whenever at
     * least one row has this name, deleted rows included. An empty result or a SQLiteException
     * gives false.
     */
    fun isCategoryExist(name: String): Boolean {

        var count = 0
        try {
            val cursor: Cursor = read().rawQuery("SELECT 1 FROM $TABLE WHERE $COL_NAME = ?", arrayOf(name))
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0)
            }
            cursor.close()
        } catch (e: SQLiteException) {
        }
        return count == 1
    }

    /**
     * Non-null categories whose name already exists are skipped. A SQLiteException stops the
     * remaining inserts. The return value is the full non-deleted list, sorted like
     * getAllCategoryDirectly.
     */
    fun importCategories(categories: List<Category?>): List<Category> {

        try {
            val writableDB = historyDatabase.write()

            categories.forEach {

                if (it != null) {
                    if (isCategoryExist(it.name).not()) writableDB.insert(TABLE, null, it.toContentValue())
                } else {
                    writableDB.insert(TABLE, null, it?.toContentValue())
                }

            }
        } catch (e: SQLiteException) {
        }
        return getCategoriesByQuery("SELECT * FROM $TABLE WHERE $COL_DELETED = 0 ORDER BY $COL_TYPE, $COL_LAST_SEEN DESC" + ", $COL_DATE DESC")
    }

    /**
     * Creates the category with an empty "[]" entry list on the IO scope, then calls onSuccess or
     * onFailure(name) on the main thread.
     */
    fun insertCategories(name: String, onSuccess: () -> Unit, onFailure: (error: String) -> Unit, type: Int = 0, isImport: Boolean = false) {
        scope.launch {
            val inserted = insertSingleCategory(name, "[]", type)
            withContext(Dispatchers.Main) {
                // An already existing name is not an error while importing
                if (inserted || isImport) onSuccess() else onFailure(name)
            }
        }
    }

    /**
     * Returns false for a null name, for a name that already exists (deleted rows count), or when
     * insert returns -1. Only name, date, entry and type are set; every other column takes its
     * schema default.
     */
    suspend fun insertSingleCategory(name: String?, entries: String? = "[]", type: Int = 0): Boolean = withContext(Dispatchers.IO) {
        if (name == null || isCategoryExist(name)) {
            false
        } else {
            try {
                val values = ContentValues()
                values.put(COL_NAME, name)
                values.put(COL_DATE, System.currentTimeMillis())
                values.put(COL_ENTRY, entries ?: "[]")
                values.put(COL_TYPE, type)
                write().insert(TABLE, null, values) != -1L
            } catch (e: SQLiteException) {
                false
            }
        }
    }

    /**
     * The row is found by the old category's name, so a rename works: newCategory's values,
     * including its new name, overwrite that row. Whichever object gets written is changed in
     * place, with dirty set to 1 and update_timestamp set to now.
     */
    fun updateCategory(category: Category, newCategory: Category? = null) {
        (newCategory ?: category).dirty = 1
        (newCategory ?: category).update_timestamp = System.currentTimeMillis()
        try {
            write().update(
                TABLE,
                (newCategory ?: category).toContentValue(),
                "$COL_NAME = ?",
                arrayOf(category.name)
            )
        } catch (ignored: SQLiteException) {

        } catch (ignored: IllegalStateException) {
        }
    }

    /**
     * Only last_seen changes, so dirty and update_timestamp stay as they were, and no callback
     * reports the outcome.
     */
    fun updateLastSeenCategory(name: String) {
        scope.launch {
            try {
                val values = ContentValues()
                values.put(COL_LAST_SEEN, System.currentTimeMillis())
                write().update(TABLE, values, "$COL_NAME = ?", arrayOf(name))
            } catch (ignored: SQLiteException) {
            }
        }
    }

    /**
     * Matches by id and skips deleted rows. onResult receives null on the main thread when no row
     * matches or a SQLiteException occurs.
     */
    fun getAllEntryInCategory(id: Int, onResult: (category: Category?) -> Unit) {
        scope.launch {
            var category: Category? = null
            try {
                val cursor: Cursor = read().rawQuery("SELECT * FROM $TABLE WHERE $COL_ID = $id AND $COL_DELETED = 0 LIMIT 1", null)
                if (cursor.moveToFirst()) {
                    category = readCategoryByCursor(cursor)
                }
                cursor.close()
            } catch (ignored: SQLiteException) {
            }
            withContext(Dispatchers.Main) {
                onResult(category)
            }
        }
    }

    /**
     * Soft delete: the row stays in the table with deleted = 1, dirty = 1 and a fresh
     * update_timestamp, so the list queries hide it. This runs on the caller's thread.
     */
    fun deleteLocalSingle(category: Category) {
        category.deleted = 1
        updateCategory(category)
    }

    suspend fun deleteSingle(category: Category) {
        withContext(Dispatchers.IO) {
            deleteLocalSingle(category)
        }
    }

    /**
     * Nothing happens when no row has this name.
     */
    suspend fun deleteCategorySingleByName(name: String) {
        withContext(Dispatchers.IO) {
            val category = getCategoryByName(name)
            if (category != null) deleteLocalSingle(category)
        }
    }

    /**
     * onDone runs on the main thread after the soft delete, even if the update threw and was
     * swallowed.
     */
    fun deleteCategory(category: Category, onDone: () -> Unit) {
        scope.launch {
            deleteSingle(category)
            withContext(Dispatchers.Main) { onDone() }
        }
    }

    /** The newest sync time of the given notebooks in milliseconds, 0 when none has synced. */
    fun getLastSyncTime(categories: List<Category>): Long {
        val last = categories.maxOfOrNull { it.sync_timestamp } ?: 0L
        // Values from 1 up to 100000000000 are scaled from seconds to milliseconds. For example,
        // 1700000000 becomes 1700000000000, 1700000000000 stays as it is, and an empty list gives
        // 0.
        return if (last in 1 until 100000000000L) last * 1000 else last
    }

    /**
     * Only a rename onto a name that another row already uses is rejected. Keeping the same name,
     * or choosing a free one, goes to updateCategory, and success has no callback.
     */
    fun editCategory(category: Category, newCategory: Category, onFailure: (error: String) -> Unit) {
        scope.launch {
            if (newCategory.name != category.name && isCategoryExist(newCategory.name)) {
                withContext(Dispatchers.Main) {
                    onFailure(newCategory.name)
                }
            } else {
                updateCategory(category, newCategory)
            }
        }
    }

    fun close() {
        readable?.close()
        writeable?.close()
    }

    fun getCategoryByEntryId(entryId: String): ArrayList<Category> {
        // entryId is a ready-made SQL condition
        val query = "select * from $TABLE where ($entryId) AND type = 0"
        val categories = ArrayList<Category>()
        try {
            val cursor: Cursor = read().rawQuery(query, null)

            if (cursor.moveToFirst()) {
                do {
                    val appNotebookEntry = readCategoryByCursor(cursor)
                    categories.add(appNotebookEntry)
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return categories
    }

    /**
     * Returns the first row with this server key, deleted rows included. A key of -1 matches any
     * row that still holds the schema default.
     */
    fun getCategoryByServerKey(key: Int): Category? {
        val query = "select * from $TABLE where $COL_SERVER_KEY = $key"
        var category: Category? = null
        try {
            val cursor: Cursor = read().rawQuery(query, null)

            if (cursor.moveToFirst()) {
                category = readCategoryByCursor(cursor)
            }
            cursor.close()
        } catch (e: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return category
    }

    /**
     * These names are used both in CREATE TABLE and in every query. Changing one affects only
     * newly created tables, because CREATE TABLE IF NOT EXISTS leaves an existing table unchanged.
     */
    companion object {
        val TABLE = "category"
        val COL_ID = "id"
        val COL_NAME = "name"
        val COL_DATE = "date"
        val COL_ENTRY = "entry"
        val COL_LAST_SEEN = "last_seen"
        val COL_DIRTY = "dirty"
        val COL_DELETED = "deleted"
        val COL_SYNC_TIMESTAMP = "sync_timestamp"
        val COL_UPDATE_TIMESTAMP = "update_timestamp"
        val COL_SERVER_KEY = "server_key"
        val COL_TYPE = "type"
        val COL_NOTEBOOK_NAME_TYPE = "notebook_name_type"
        val COL_LEVEL = "level"
    }
}
