/*
 * Deletes category rows by the category's name rather than by an id, so all rows with that name
 * go; an SQLiteException is caught without being reported.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category
import android.database.sqlite.SQLiteException

internal class HandleCategoryDeleteSingle(private val category: Category, private val handleCategory: HandleCategory) {
    operator fun invoke() {
        val sql = "delete from ${HandleCategory.TABLE} where ${HandleCategory.COL_NAME} = ?"
        try {
            handleCategory.write().execSQL(sql, arrayOf<Any?>(category.name))
        } catch (e: SQLiteException) {}
    }
}
