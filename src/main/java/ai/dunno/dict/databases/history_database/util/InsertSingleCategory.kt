/*
 * Adds a new category row through HandleCategory's writable database and reports success as a
 * Boolean.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category
import android.database.sqlite.SQLiteException

internal fun HandleCategory.insertSingleCategory(name: String, entries: String, type: Int): Boolean {
    return try {
        val newCategory = Category(
            -1,
            name,
            System.currentTimeMillis(),
            entries,
            updateTime = System.currentTimeMillis(),
            categorySource = type
        )

        // insert returns the new row id, or -1 on failure, so a positive id means the row was
        // written.
        write().insert(HandleCategory.TABLE, null, newCategory.toContentValue()) > 0
    } catch (e: SQLiteException) {
        false
    } catch (e: IllegalStateException) {
        false
    }
}
