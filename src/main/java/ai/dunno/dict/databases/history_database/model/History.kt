/*
 * Represents one history item. toContentValue writes only word, date and type, so mean and pinyin
 * are never stored by it.
 */
package ai.dunno.dict.databases.history_database.model

import ai.dunno.dict.databases.history_database.util.HandleHistory
import android.content.ContentValues

data class History(
    var word: String,
    var date: Long,
    var type: String,
    var mean: String? = null,
    var pinyin: String? = null
) {
    fun toContentValue(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put(HandleHistory.COL_WORD, word)
        contentValues.put(HandleHistory.COL_DATE, date)
        contentValues.put(HandleHistory.COL_TYPE, type)
        return contentValues
    }

    val timeStamp: Long get() = date

    fun getEntryConverted(): Entry {
        // A null mean or pinyin is passed as an empty string, and the current time is read on
        // every call.
        return Entry(-1, System.currentTimeMillis(), mean ?: "",
                "", pinyin ?: "", 0, 0, "envi", word, 0)
    }
}
