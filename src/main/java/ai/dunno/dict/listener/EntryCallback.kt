/*
 * Lambda-friendly callback passing an entry, its category, a position and a fromImport flag.
 */
package ai.dunno.dict.listener

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry

fun interface EntryCallback {
    fun execute(entry: Entry, category: Category, position: Int, fromImport: Boolean)
}
