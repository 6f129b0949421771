/*
 * Sets the last-seen column of every category row with the given name to the value of
 * Converter.getTimesSecond().
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.utils.Converter
import android.database.sqlite.SQLiteException

internal fun HandleCategory.updateLastSeenCategory(name: String) {
    try {
        // The time value is concatenated into the SQL, while the name is bound as a parameter.
        // SQLite errors are ignored.
        val query = "UPDATE" +
                " ${HandleCategory.TABLE}" +
                " SET " +
                HandleCategory.COL_LAST_SEEN +
                " = ${Converter.getTimesSecond()}" +
                " WHERE " +
                HandleCategory.COL_NAME +
                " = ?"

        write().execSQL(query, arrayOf(name))
    } catch (e: SQLiteException) {

    }
}
