/*
 * Stores vocabulary entries in the SQLite table "entry" and records notebook membership as a text
 * list of {"id":N, "type":"..."} items kept in each Category's entry field. Reads go through
 * read() and getEntryByQuery, which maps each row with getEntryByCursor. Writes go through write()
 * and set the dirty flag and update_timestamp so that sync code can pick the rows up. Adding a
 * word to a notebook takes two steps: insertEntryIntoCategory gives the entry the next sequence id
 * and rewrites the category string, then insertSingle inserts the row. The async methods launch on
 * an IO scope, return results on the Main thread through callbacks, and post EVENT_CHANGE_NOTEBOOK
 * on EventBus when a notebook changes.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.BookmarkCount
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.google.admob.EventMessage
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import ai.dunno.dict.lockscreen.util.LockScreenHelper

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.widget.Toast

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

class HandleEntry(val historyDatabase: HistorySQLiteDB) {
    /**
     * Column names shared by createEntryTable, getEntryByCursor and the hand-built queries below,
     * so renaming one changes the schema and every read at once.
     */
    companion object {
        val TABLE_NAME = "entry"

        val COL_ID = "id"

        val COL_DATE = "date"
        val COL_MEAN = "mean"
        val COL_NOTE = "note"
        val COL_PRONOUNCE = "pronounce"
        val COL_REMEMBER = "remember"
        val COL_FAVORITE = "favorite"
        val COL_TYPE = "type"

        val COL_WORD = "word"
        val COL_ID_WORD = "id_word"

        /**
         * The schema defaults this to 1, so a newly inserted row starts out as unsynced.
         */
        val COL_DIRTY = "dirty"

        val COL_DELETED = "deleted"

        val COL_SYNC_TIMESTAMP = "sync_timestamp"

        val COL_UPDATE_TIMESTAMP = "update_timestamp"

        /**
         * A value of -1, the schema default, means the row has no server key; deleteEntry uses
         * this to choose a hard delete.
         */
        val COL_SERVER_KEY = "server_key"

        val COL_SERVER_KEY_CATEGORY = "server_key_category"

        val COL_COUNT_CORRECT = "count_correct"

        val COL_COUNT_WRONG = "count_wrong"
    }

    private val preferenceHelper = historyDatabase.prefHelper
    /**
     * Every async method in this class launches on this IO scope, and none of the shown code ties
     * it to a lifecycle.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    fun read() = historyDatabase.read()
    private fun write() = historyDatabase.write()


    /**
     * Because of IF NOT EXISTS, calling this on an existing table leaves that table's schema
     * unchanged. AUTOINCREMENT makes SQLite keep the sqlite_sequence row that getLastId reads.
     */
    fun createEntryTable(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$COL_DATE INTEGER NOT NULL, " +
                    "$COL_MEAN TEXT NOT NULL, " +
                    "$COL_NOTE TEXT NOT NULL, " +
                    "$COL_PRONOUNCE TEXT NOT NULL, " +
                    "$COL_REMEMBER INTEGER NOT NULL, " +
                    "$COL_FAVORITE INTEGER NOT NULL, " +
                    "$COL_TYPE TEXT NOT NULL, " +
                    "$COL_WORD TEXT NOT NULL, " +
                    "$COL_ID_WORD INTEGER NOT NULL, " +
                    "$COL_DIRTY INTEGER NOT NULL DEFAULT 1, " +
                    "$COL_DELETED INTEGER NOT NULL DEFAULT 0, " +
                    "$COL_SYNC_TIMESTAMP INTEGER NOT NULL DEFAULT 0, " +
                    "$COL_UPDATE_TIMESTAMP INTEGER NOT NULL DEFAULT 0, " +
                    "$COL_SERVER_KEY INTEGER NOT NULL DEFAULT -1, " +
                    "$COL_SERVER_KEY_CATEGORY INTEGER NOT NULL DEFAULT -1, " +
                    "$COL_COUNT_CORRECT INTEGER DEFAULT 0, " +
                    "$COL_COUNT_WRONG INTEGER DEFAULT 0)"
        )
    }

    fun dropEntryTable(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
    }

    private fun getEntryByQuery(query: String): ArrayList<Entry> = getEntryByQuery(query, null)

    /**
     * Collects every row of the query into Entry objects. On SQLiteException or
     * IllegalStateException it prints the error and returns the rows gathered so far, so callers
     * can't tell a failure from an empty result.
     */
    private fun getEntryByQuery(query: String, args: Array<String>?): ArrayList<Entry> {
        val entrys = ArrayList<Entry>()
        try {
            val cursor = read().rawQuery(query, args)
            if (cursor.moveToFirst()) {
                do {
                    entrys.add(getEntryByCursor(cursor))
                } while (cursor.moveToNext())
            }
            cursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        return entrys
    }

    /**
     * Reads each column by name, so the query must return every column (the callers use select *).
     * The values are passed in the positional order of the Entry constructor.
     */
    internal fun getEntryByCursor(cursor: Cursor): Entry {
        val id = cursor.getInt(cursor.getColumnIndex(COL_ID))
        val date = cursor.getLong(cursor.getColumnIndex(COL_DATE))
        val mean = cursor.getString(cursor.getColumnIndex(COL_MEAN))
        val note = cursor.getString(cursor.getColumnIndex(COL_NOTE))
        val pronounce = cursor.getString(cursor.getColumnIndex(COL_PRONOUNCE))
        val remember = cursor.getInt(cursor.getColumnIndex(COL_REMEMBER))
        val favorite = cursor.getInt(cursor.getColumnIndex(COL_FAVORITE))
        val type = cursor.getString(cursor.getColumnIndex(COL_TYPE))
        val word = cursor.getString(cursor.getColumnIndex(COL_WORD))
        val id_word = cursor.getInt(cursor.getColumnIndex(COL_ID_WORD))
        val dirty = cursor.getInt(cursor.getColumnIndex(COL_DIRTY))
        val deleted = cursor.getInt(cursor.getColumnIndex(COL_DELETED))
        val sync_timestamp = cursor.getLong(cursor.getColumnIndex(COL_SYNC_TIMESTAMP))
        val update_timestamp = cursor.getLong(cursor.getColumnIndex(COL_UPDATE_TIMESTAMP))

        val server_key = cursor.getInt(cursor.getColumnIndex(COL_SERVER_KEY))
        val server_key_category = cursor.getInt(cursor.getColumnIndex(COL_SERVER_KEY_CATEGORY))

        val count_correct = cursor.getInt(cursor.getColumnIndex(COL_COUNT_CORRECT))
        val count_wrong = cursor.getInt(cursor.getColumnIndex(COL_COUNT_WRONG))

        return Entry(
            id,
            date,
            mean,
            note,
            pronounce,
            remember,
            favorite,
            type,
            word,
            id_word,
            dirty,
            deleted,
            sync_timestamp,
            update_timestamp,
            server_key,
            server_key_category,
            count_correct,
            count_wrong
        )
    }

    /**
     * Returns null when no row has this id and type, or when the query fails. The type is bound as
     * an argument and the Int id is inlined.
     */
    fun getEntryByIdAndType(id: Int, type: String): Entry? {
        val query = "SELECT * FROM $TABLE_NAME WHERE $COL_ID = $id AND $COL_TYPE = ? limit 1"
        var entry: Entry? = null
        try {
            val cursor = read().rawQuery(query, arrayOf(type))
            if (cursor.moveToFirst()) {
                entry = getEntryByCursor(cursor)
            }
            cursor.close()
            return entry
        } catch (e: SQLiteException) {
            e.printStackTrace()
            return entry
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            return entry
        }
    }

    /**
     * An empty input calls onResult at once on the caller's thread. Otherwise the query runs on IO
     * with no limit (0) and the copied result is delivered on Main.
     */
    fun getEntryBySimpleListAsync(
        entrySimpleArray: ArrayList<EntrySimpleObject>, onResult: (ArrayList<Entry>) -> Unit
    ) {
        if (entrySimpleArray.isEmpty()) {
            onResult.invoke(ArrayList())
            return
        }
        scope.launch {
            val data = getEntryBySimpleListSync(entrySimpleArray, 0)

            withContext(Dispatchers.Main) {
                onResult.invoke(ArrayList(data))
            }
        }
    }

    /**
     * Builds an IN list of quoted ids, for example ids 3 and 7 give ("3","7"), and drops the
     * trailing comma. A limit of 0 or less adds no LIMIT clause.
     */
    fun getEntryBySimpleListSync(
        entrySimpleArray: ArrayList<EntrySimpleObject>, limit: Int
    ): List<Entry> {
        if (entrySimpleArray.isEmpty()) return ArrayList()

        var stringID = "("

        // Null items are skipped and add nothing to the id list.
        entrySimpleArray.forEach {
            if (it != null) {
                stringID += "\"${it.id}\""
                stringID += ","
            }
        }

        stringID = stringID.removeRange(stringID.length - 1, stringID.length).toString()
        stringID += ")"

        // Sorts weakest words first: an entry with 1 correct and 3 wrong scores -2 and comes
        // before one with 2 correct and 0 wrong, which scores 2. Ties are broken by count_correct,
        // then by remember.
        var query =
            "select * from $TABLE_NAME where $COL_ID in $stringID order by $COL_COUNT_CORRECT - $COL_COUNT_WRONG, $COL_COUNT_CORRECT, $COL_REMEMBER"


        if (limit > 0) {
            query += " limit $limit"
        }

        return getEntryByQuery(query)
    }

    /**
     * Counts soft-deleted rows. With a category key it counts that category's rows. Without one it
     * counts rows with a positive server_key, meaning rows the server knows about. It loads the
     * full rows only to take their size.
     */
    fun getDeletedSyncEntry(server_key_category: Int?): Int {

        if (server_key_category != null) {
            return getEntryByQuery("select * from $TABLE_NAME where $COL_SERVER_KEY_CATEGORY = $server_key_category and $COL_DELETED = 1").size
        } else {
            return getEntryByQuery("select * from $TABLE_NAME where $COL_SERVER_KEY > 0 AND $COL_DELETED = 1").size

        }
    }

    /**
     * When insertEntryIntoCategory finds the word already listed in the category, no row is
     * inserted and the category string is not changed. The returned entry is the input, with its
     * id set to the next sequence value.
     */
    suspend fun importEntry(entry: Entry, category: Category?, needSave: Boolean): Entry {
        val exist = insertEntryIntoCategory(entry, category, needSave)
        if (exist == null) {
            insertSingle(entry, category)
        } else if (needSave) {
            // The last entry of an import saves the notebook, also when it is already listed
            category?.let { historyDatabase.handleCategory.updateCategory(it) }
        }
        return entry
    }

    /**
     * Toggles membership. An entry already in the category is removed and reported with a null
     * entry, or a toast is shown when needDelete is false. A new entry is saved into the category
     * first, then inserted, reported on Main, and announced on EventBus.
     */
    fun insertRemoveEntry(
        entry: Entry,
        category: Category,
        needDelete: Boolean = true,
        onSuccess: (Entry?, String) -> Unit
    ) {
        scope.launch {
            val exist = insertEntryIntoCategory(entry, category, true)
            if (exist != null) {
                if (needDelete) {
                    // removeEntryFromCategory calls its onDone on Main, so onSuccess here also
                    // runs on the Main thread.
                    removeEntryFromCategory(exist, category) {
                        category?.run {
                            val resultMessage =
                                String.format(
                                    historyDatabase.context.getString(R.string.removed_entry_from_group),
                                    entry.word,
                                    category.name
                                )
                            onSuccess.invoke(null, resultMessage)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        category?.run {
                            val context = historyDatabase.context
                            val message = String.format(
                                context.getString(R.string.entry_already_in_group),
                                entry.word,
                                category.name
                            )
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                val result = insertSingle(entry, category)
                withContext(Dispatchers.Main) {
                    onSuccess.invoke(result, historyDatabase.context.getString(R.string.added_entry_to_group))
                }

                category?.run {
                    EventBus.getDefault()
                        .post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))
                }
            }
        }
    }

    /**
     * Reads the last AUTOINCREMENT value SQLite stored for "entry". It returns 0 if nothing was
     * ever inserted or the query fails, so the first entry gets id 1. If seq is 41, the next id is
     * 42.
     */
    private fun getLastId(): Int {
        val db = historyDatabase.read()
        var lastId = 0
        try {
            val cursor = db.rawQuery("select seq from sqlite_sequence where name ='entry'", null)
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
     * Sets entry.id to the next sequence id before the row exists. The row must be inserted before
     * this runs again, or two entries get the same id. Returns the existing entry when the word is
     * already in the category, and null otherwise; a null category only sets the id.
     */
    internal fun insertEntryIntoCategory(
        entry: Entry, category: Category?, needSave: Boolean
    ): Entry? {
        var entryExist: Entry? = null
        entry.id = getLastId() + 1
        category?.let {
            var listEntry = it.entry
            if (listEntry.isEmpty()) {
                // An empty string is treated as an empty list so the prefix logic below works.
                listEntry = "[]"
            }
            run {
                // Finds every row with the same word (quotes doubled for SQL), then checks whether
                // any of their ids appears in the category string.
                getEntryByQuery("select * from $TABLE_NAME where $COL_WORD = '${entry.word.replace("'", "''")}'").forEach {
                    // The trailing comma in the pattern keeps id 1 from matching "id":12.
                    if (listEntry.contains("{\"id\":${it.id},")) {
                        entryExist = it
                        // Leaving the let block skips the rewrite, so a duplicate leaves the
                        // category untouched.
                        return@let
                    }
                }

            }
            val newEntry = "{\"id\":${entry.id}, \"type\":\"${entry.type}\"}"

            // Prepends the new item: "[]" becomes [{"id":42, "type":"word"}], and [{A}] becomes
            // [{"id":42, "type":"word"}, {A}], since subSequence(1) drops the old opening bracket.
            listEntry = if (listEntry.trim() == "[]") {
                "[" + newEntry + "]"
            } else {
                "[" + newEntry + ", " + listEntry.subSequence(1, listEntry.length)
            }

            it.entry = listEntry
            if (needSave) historyDatabase.handleCategory.updateCategory(it)
        }
        return entryExist
    }

    /**
     * Marks the row dirty and stamps the time before writing, so the change is queued for sync. It
     * matches on both id and type and mutates the entry that was passed in.
     */
    fun updateEntry(entry: Entry) {
        entry.dirty = 1
        entry.update_timestamp = System.currentTimeMillis()
        try {
            write().update(
                TABLE_NAME, entry.toContentValue(),
                "$COL_ID = ${entry.id} and $COL_TYPE = ?", arrayOf("${entry.type}")
            )
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the update on IO, then on Main posts the notebook event before calling onSuccess.
     */
    fun editEntryBSDF(category: Category?, entry: Entry, onSuccess: (entry: Entry, msg: String) -> Unit) {
        scope.launch {
            updateEntry(entry)
            withContext(Dispatchers.Main) {
                category?.run {
                    EventBus.getDefault()
                        .post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))
                }
                onSuccess.invoke(entry, historyDatabase.context.getString(R.string.updated_entry))
            }
        }
    }

    fun editEntry(entry: Entry, onDone: () -> Unit) {
        scope.launch {
            updateEntry(entry)
            withContext(Dispatchers.Main) {
                onDone.invoke()
            }
        }
    }

    /**
     * Deletes by id alone, whatever the type.
     */
    private fun deleteLocalEntry(entry: Entry) {
        try {
            write().delete(TABLE_NAME, "$COL_ID = ${entry.id}", null)
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Hard-deletes when there is no profile, isSuperr is false, the token is missing, or the row
     * has no server key. Otherwise it soft-deletes by flagging deleted and dirty, so the row stays
     * until sync handles it; getEntryByWord already skips such rows.
     */
    fun deleteEntry(entry: Entry) {

        val userProfile = preferenceHelper.userProfile

        if (userProfile == null || !userProfile.isSuperr || userProfile.token.isNullOrEmpty() || entry.server_key == -1) {
            deleteLocalEntry(entry)
            return
        }

        entry.dirty = 1
        entry.deleted = 1

        updateEntry(entry)
    }

    /**
     * Links the row to the category's server_key when a category is given. Insert errors are
     * printed and the entry is still returned, so callers don't learn of the failure.
     */
    suspend fun insertSingle(entry: Entry, category: Category? = null): Entry {
        entry.dirty = 1
        entry.update_timestamp = System.currentTimeMillis()
        category?.run { entry.server_key_category = category.server_key }
        return withContext(Dispatchers.IO) {
            try { write().insert(TABLE_NAME, null, entry.toContentValue()) }
            catch (e: SQLiteException) { e.printStackTrace() }
            catch (e: IllegalStateException) { e.printStackTrace() }
            entry
        }
    }

    /**
     * The EventBus event is posted from the IO thread, before onDone runs on Main.
     */
    fun removeEntryFromCategory(entry: Entry, category: Category, onDone: () -> Unit) {
        scope.launch {
            removeEntryFromCategorySync(entry, category)
            EventBus.getDefault()
                .post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))
            withContext(Dispatchers.Main) {
                onDone.invoke()
            }
        }
    }

    /**
     * Removes the item text and then the row itself through deleteEntry. If the id isn't listed,
     * it returns without touching anything.
     */
    fun removeEntryFromCategorySync(entry: Entry, category: Category) {
        var tempCol: String = category.entry

        if (!tempCol.contains("\"id\":${entry.id},")) {
            return
        }
        val json =
            "{\"id\":${entry.id}, \"type\":\"${entry.type}\"}"

        val index = tempCol.indexOf(json)

        // An index of 1 means the item comes right after "[". In [{A}, {B}], removing A drops
        // "{A}, " and leaves [{B}], while removing B drops ", {B}" and leaves [{A}].
        tempCol =if(index <= 1) tempCol.replace("${json}, ", "") else tempCol.replace(", ${json}", "")
        // Covers a lone item: in [{A}] neither separator form matches, and this step leaves "[]".
        tempCol = tempCol.replace(json, "")

        category.entry = tempCol
        historyDatabase.handleCategory.updateCategory(category)
        deleteEntry(entry)
    }

    /**
     * Removes the item from the old list, appends it to the new one, saves both categories and
     * posts an event for each. When isMaxPing is true, the row's category key is also updated
     * first.
     */
    fun moveEntryToAnotherCategory(
        entry: Entry, oldCategory: Category, newCategory: Category, onDone: () -> Unit
    ) {
        scope.launch {
            if (preferenceHelper.isMaxPing) {
                entry.server_key_category = newCategory.server_key
                updateEntry(entry)
            }

            val json =
                "{\"id\":${entry.id}, \"type\":\"${entry.type}\"}"

            var oldEntryList: String = oldCategory.entry

            // The id pattern must match the stored format exactly, including the trailing comma.
            if (!oldEntryList.contains("\"id\":${entry.id},")) {
                return@launch
            }
            val index = oldEntryList.indexOf(json)

            // Same separator logic as removeEntryFromCategorySync. The first item drops json
            // with its trailing ", ".
            oldEntryList =
                if (index <= 1) oldEntryList.replace("${json}, ", "") else oldEntryList.replace(", ${json}", "")
            oldEntryList = oldEntryList.replace(json, "")


            oldCategory.entry = oldEntryList

            var newEntryList: String = newCategory.entry.ifEmpty { "[]" }
            // Appends at the end, unlike the prepend on insert: "[]" becomes [{json}], and [{A}]
            // becomes [{A}, {json}]. An id that is already present leaves the new list unchanged.
            if (!newEntryList.contains("\"id\":${entry.id},")) {
                if (newEntryList == "[]") {
                    newEntryList =
                        newEntryList.substring(0, newEntryList.length - 1) + json + "]"
                } else {
                    newEntryList =
                        newEntryList.substring(0, newEntryList.length - 1) + ", ${json}" + "]"
                }
            }

            newCategory.entry = newEntryList

            historyDatabase.handleCategory.updateCategory(newCategory)
            historyDatabase.handleCategory.updateCategory(oldCategory)

            EventBus.getDefault()
                .post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, newCategory.name))
            EventBus.getDefault()
                .post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, oldCategory.name))

            withContext(Dispatchers.Main) {
                onDone.invoke()
            }
        }
    }

    /**
     * A type of 3 or less selects rows whose remember value equals it. Any larger type, for
     * example 4, returns the favorites instead.
     */
    fun getEntriesByLearningType(type: Int, onDone: (entries: ArrayList<Entry>) -> Unit) {
        val s = if (type <= 3)
            "select * from $TABLE_NAME where $COL_REMEMBER == ${type}"
        else
            "select * from $TABLE_NAME where $COL_FAVORITE == 1"
        scope.launch {
            val s1 = getEntryByQuery(s)
            withContext(Dispatchers.Main) {
                onDone.invoke(s1)
            }
        }
    }

    /**
     * Returns 0 when the count query fails.
     */
    private suspend fun getRememberCount(rememberType: Int): Int {
        return withContext(Dispatchers.IO) {
            val query = "Select count($COL_ID) from $TABLE_NAME where $COL_REMEMBER = $rememberType"
            var result = 0
            try {
                val cursor = read().rawQuery(query, null)
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0)
                }
                cursor.close()
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }

            result
        }
    }

    private suspend fun getFavoriteCount(): Int {
        return withContext(Dispatchers.IO) {
            val query = "Select count($COL_ID) from $TABLE_NAME where $COL_FAVORITE = 1"
            var result = 0
            try {
                val cursor = read().rawQuery(query, null)
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0)
                }
                cursor.close()
            } catch (e: SQLiteException) {
            } catch (e: IllegalStateException) {
            }

            result
        }
    }

    /**
     * Runs the four counts one after another on IO and reports all of them together on Main.
     */
    fun getAllRememberTypeCount(onResult: (unknown: Int, notSure: Int, know: Int, favorite: Int) -> Unit) {
        scope.launch {
            val unknown = getRememberCount(LockScreenHelper.UNKNOW)
            val notSure = getRememberCount(LockScreenHelper.NOT_SURE)
            val know = getRememberCount(LockScreenHelper.KNOW)
            val favorite = getFavoriteCount()

            withContext(Dispatchers.Main) {
                onResult.invoke(unknown, notSure, know, favorite)
            }
        }
    }


    /**
     * Picks up to three random entries other than the given id, so fewer come back when the table
     * is small.
     */
    fun getAnotherAnswerWrong(id: Int, onResult: (data: ArrayList<Entry>) -> Unit) {
        val query = "select * from $TABLE_NAME where $COL_ID!=$id order by random() limit 3"

        scope.launch {
            val data = getEntryByQuery(query)

            withContext(Dispatchers.Main) {
                onResult.invoke(data)
            }
        }
    }

    /**
     * Runs on the caller's thread. Returns null when the table is empty or the query fails.
     */
    fun getEntryRandom(): Entry? {
        val list = getEntryByQuery("select * from $TABLE_NAME order by random() limit 1")
        return if (!list.isNullOrEmpty()) {
            list.first()
        } else null
    }

    /**
     * Looks up the entry by id and type and delivers null on Main when it is missing.
     */
    fun getEntryAvailable(entrySimple: EntrySimpleObject, onResult: (data: Entry?) -> Unit) {
        val query =
            "SELECT * FROM $TABLE_NAME WHERE $COL_ID = ${entrySimple.id} AND $COL_TYPE = ? limit 1"
        val args = arrayOf("${entrySimple.type}")
        scope.launch {
            val entries = getEntryByQuery(query, args)
            withContext(Dispatchers.Main) {
                onResult.invoke(entries.firstOrNull())
            }
        }
    }

    /**
     * Builds the CSV text in memory and hands it to onDone; nothing is written to a file here. The
     * query has no ORDER BY, so the rows need not follow the notebook's list order.
     */
    fun exportToCSV(category: Category, onDone: (message: String) -> Unit) {
        scope.launch {
            // Collect the ids stored in the category's entry list
            val ids = Regex("\"id\":(\\d+)").findAll(category.entry).joinToString(",") { it.groupValues[1] }
            val entries =
                if (ids.isEmpty()) ArrayList() else getEntryByQuery("select * from $TABLE_NAME where $COL_ID in ($ids)")
            val csv = StringBuilder()
            entries.forEach {
                // Each line holds word, pronounce, mean and note, separated by plain commas.
                csv.append(it.word).append(",")
                    .append(it.pronounce).append(",")
                    .append(it.mean).append(",")
                    .append(it.note).append("\n")
            }
            withContext(Dispatchers.Main) {
                onDone.invoke(csv.toString())
            }
        }
    }

    /**
     * A read error produces an empty line list, so the callback still fires with "0". The category
     * string is updated in memory for each line, and it is saved once after the loop.
     */
    fun importFromCSVFile(
        file: File, category: Category, callback: (total: String, finished: Boolean) -> Unit
    ) {
        scope.launch {
            withContext(Dispatchers.IO) {
                val lines = try {
                    file.readLines()
                } catch (e: IOException) {
                    e.printStackTrace()
                    emptyList()
                }
                var total = 0
                lines.forEach { line ->
                    // Columns: word, pronounce, mean, note
                    val columns = line.split(",")
                    // Lines with fewer than three fields are skipped, and fields after the fourth
                    // are ignored. For example, "cat,kæt,animal" imports word cat, pronounce kæt,
                    // mean animal and an empty note.
                    if (columns.size >= 3) {
                        val entry = Entry(
                            0,
                            System.currentTimeMillis(),
                            columns[2],
                            columns.getOrElse(3) { "" },
                            columns[1],
                            LockScreenHelper.UNKNOW,
                            0,
                            "word",
                            columns[0],
                            0,
                            1,
                            0,
                            0L,
                            0L,
                            -1,
                            -1,
                            0,
                            0
                        )
                        // needSave is false, so the category isn't saved once per line. Each row
                        // is inserted before the next line asks getLastId for an id.
                        importEntry(entry, category, false)
                        // Counts every line that has enough fields, including words already in the
                        // notebook.
                        total++
                    }
                }
                historyDatabase.handleCategory.updateCategory(category)
                withContext(Dispatchers.Main) {
                    callback.invoke(total.toString(), true)
                }
            }

        }
    }

    /**
     * Matches the exact word, with single quotes doubled, and excludes soft-deleted rows.
     */
    fun getEntryByWord(word: String): ArrayList<Entry> {
        return getEntryByQuery("select * from entry where word = '${word.replace("'", "''")}' and deleted != 1")
    }

    /**
     * Builds one LIKE condition per matching entry id, for example ids 5 and 9 give two conditions
     * joined by or. It then counts the categories that getCategoryByEntryId returns, which gives 0
     * when no entry matches or the result is null.
     */
    fun checkNumCategoryContains(word: String): BookmarkCount {
        var query = ""
        getEntryByWord(word).forEach {
            if (query == "") {
                query = "entry like '%\"id\":${it.id},%'"
            } else {
                query += " or entry like '%\"id\":${it.id},%'"
            }
        }
        var numInNotebook = 0
        if (query != "") {
            numInNotebook =
                historyDatabase.handleCategory.getCategoryByEntryId(query)?.size ?: 0
        }
        return BookmarkCount(word, numInNotebook)
    }

    /**
     * Exact match on word, mean and category key, with quotes doubled. Unlike getEntryByWord, it
     * does not exclude soft-deleted rows.
     */
    fun getEntryByWordMean(
        word: String,
        mean: String,
        server_key_category: Int,
        count: Int
    ) = getEntryByQuery("select * from entry where word = '${word.replace("'", "''")}' and mean = '${mean.replace("'", "''")}' and server_key_category = $server_key_category limit $count")
}
