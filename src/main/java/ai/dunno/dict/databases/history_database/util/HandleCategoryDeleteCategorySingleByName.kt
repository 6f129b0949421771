/*
 * Deletes every category row whose name matches the given name, using a bound argument; any
 * SQLiteException is caught, and the call returns normally.
 */
package ai.dunno.dict.databases.history_database.util

import android.database.sqlite.SQLiteException

internal class HandleCategoryDeleteCategorySingleByName(private val name: String, private val handleCategory: HandleCategory) {
    operator fun invoke() {
        val sql = "delete from ${HandleCategory.TABLE} where ${HandleCategory.COL_NAME} = ?"
        try {
            handleCategory.write().execSQL(sql, arrayOf<Any?>(name))
        } catch (e: SQLiteException) {}
    }
}
