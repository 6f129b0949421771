/*
 * Counts the rows in the entry table whose remember column equals a given type, using a raw SQL
 * query on the database returned by HandleEntry.read.
 */
package ai.dunno.dict.databases.history_database.util

import android.database.sqlite.SQLiteException

internal class RememberCountQuery(private val rememberType: Int, private val handleEntry: HandleEntry) {
    fun rememberCount(): Int {
        var count = 0
        // rememberType is an Int, so it is joined straight into the SQL text.
        val query = "Select count(" + HandleEntry.COL_ID + ") from " + HandleEntry.TABLE_NAME +
                " where " + HandleEntry.COL_REMEMBER + " = " + rememberType
        try {
            val cursor = handleEntry.read().rawQuery(query, null)
            // the count is the first column of the single result row
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0)
            }
            cursor.close()
        } catch (errorMessage: SQLiteException) {
        } catch (e: IllegalStateException) {
        }
        return count
    }
}
