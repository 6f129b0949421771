/*
 * A notebook category record that moves between SQLite rows through ContentValues and JSON through
 * Gson. Its entry field holds a JSON array of EntrySimpleObject, which the two list getters parse
 * again on each access. New instances start with dirty 1, deleted 0 and id and server_key at -1.
 * The type constants tell user-owned notebooks from free and premium ones.
 */
package ai.dunno.dict.databases.history_database.model

import ai.dunno.dict.databases.history_database.util.HandleCategory
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import android.content.ContentValues
import android.util.MalformedJsonException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

data class Category(
        var id: Int = -1,
        var name: String = "",
        var date: Long = 0,
        var entry: String = "[]",
        var last_seen: Long = 0,
        var dirty: Int = 1,
        var deleted: Int = 0,
        var sync_timestamp: Long = 0,
        var update_timestamp: Long = 0,
        var server_key: Int = -1,
        var type: Int = TYPE_USER_OWNER,
        var notebookBookNameType: String = "",
        var level: Int = 0
) {
    /**
     * Builds a new user-side category from a title, creation time, type and notebook name, keeping
     * defaults for every other field.
     */
    constructor(title: String, createAt: Long, type: Int, notebookName: String, levelNotebook: Int = 0) :
            this(name = title, date = createAt, type = type, notebookBookNameType = notebookName, level = levelNotebook)

    constructor(id: Int, name: String, date: Long, entry: String, updateTime: Long, categorySource: Int) :
            this(id, name, date, entry, update_timestamp = updateTime, type = categorySource)


    // Values above 1e11 are taken as milliseconds and returned in seconds
    val updateTimestamp: Long get() {
        // 1700000000000 exceeds the threshold and yields 1700000000, while 1700000000 is returned
        // unchanged.
        return if (update_timestamp > 100000000000L) {
            update_timestamp / 1000
        } else {
            update_timestamp
        }
    }

    /**
     * Unlike entriesIdList, this catches nothing, so a parse failure throws to the caller.
     */
    val entriesSimpleObjectList: ArrayList<EntrySimpleObject> get() {
        val entrySimpleObjects: ArrayList<EntrySimpleObject> = ArrayList()
        val list = Gson().fromJson(this.entry, Array<EntrySimpleObject>::class.java)
        entrySimpleObjects.addAll(list)
        return entrySimpleObjects
    }



    /**
     * Keeps each entry id once, in first-seen order, so entries with ids 4, 7, 4 yield [4, 7]. Any
     * parse failure returns the ids gathered so far, usually an empty list.
     */
    val entriesIdList: ArrayList<Int> get() {
        val list = ArrayList<Int>()
        try {
            val array = Gson().fromJson(this.entry, Array<EntrySimpleObject>::class.java)
            for (i in array) {
                if (!list.contains(i.id)) {
                    list.add(i.id)
                }
            }
        } catch (e: Exception) {
        }
        return list
    }


    /**
     * id is not written, so the target row is chosen by the caller's insert or where clause.
     */
    fun toContentValue(): ContentValues {
        val values = ContentValues().apply {
            put(HandleCategory.COL_NAME, name)
            put(HandleCategory.COL_DATE, date)
            put(HandleCategory.COL_ENTRY, entry)
            put(HandleCategory.COL_LAST_SEEN, last_seen)
            put(HandleCategory.COL_DIRTY, dirty)
            put(HandleCategory.COL_DELETED, deleted)
            put(HandleCategory.COL_SYNC_TIMESTAMP, sync_timestamp)
            put(HandleCategory.COL_UPDATE_TIMESTAMP, update_timestamp)
            put(HandleCategory.COL_SERVER_KEY, server_key)
            put(HandleCategory.COL_TYPE, type)
            put(HandleCategory.COL_NOTEBOOK_NAME_TYPE, notebookBookNameType)
            put(HandleCategory.COL_LEVEL, level)
            put(HandleCategory.COL_TYPE, type)
        }
        return values
    }



    fun toJson(): String {
        return Gson().toJson(this)
    }



    companion object {
        val TYPE_USER_OWNER = 0
        val TYPE_FREE_NOTEBOOK = 1
        val TYPE_PREMIUM_NOTEBOOK = 2

        val NOTEBOOK_NAME_TOEIC = "toeic"
        val NOTEBOOK_NAME_TOEFL = "toefl"
        val NOTEBOOK_NAME_IELTS = "ielts"
        val NOTEBOOK_NAME_SAT = "sat"
        val NOTEBOOK_NAME_IRREGULAR = "irregular"
        /**
         * Returns null for null or empty input and for JSON that Gson rejects with the caught
         * exceptions.
         */
        fun create(json: String?): Category? {
            try {
                return if (!json.isNullOrEmpty()) {
                    Gson().fromJson(json, Category::class.java)
                } else null
            } catch (e: JsonSyntaxException) {
            } catch (e: MalformedJsonException) {
            }
            return null
        }
    }
}
