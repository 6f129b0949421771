/*
 * Wraps an HSKExam as a table row of its id and its JSON text, using HandleHSKExam's column names.
 * The two create functions build a row from an exam or from a cursor, and contentValues turns a
 * row back into column values for writing.
 */
package ai.dunno.dict.databases.history_database.model

import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.databases.history_database.util.HandleHSKExam
import android.content.ContentValues
import android.database.Cursor
import com.google.gson.Gson

data class HSKExamDatabase(
    val id: Int?,
    val data: String?
) {
    companion object {
        fun create(data: HSKExam): HSKExamDatabase {
            return HSKExamDatabase(data.id, data.toJson())
        }

        /**
         * Reads the cursor's current row, which must hold both columns.
         */
        fun create(cursor: Cursor): HSKExamDatabase {
            return HSKExamDatabase(
                cursor.getInt(cursor.getColumnIndex(HandleHSKExam.COL_ID)),
                cursor.getString(cursor.getColumnIndex(HandleHSKExam.COL_DATA))
            )
        }

    }

    val contentValues: ContentValues get() {
        val contentValues = ContentValues()
        contentValues.put(HandleHSKExam.COL_ID, id)
        contentValues.put(HandleHSKExam.COL_DATA, data)
        return contentValues
    }

    /**
     * Serializes this wrapper, so the exam shows up as a nested JSON string inside data.
     */
    fun toJson(): String = Gson().toJson(this)
}
