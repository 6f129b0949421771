/*
 * Hands the stored entry, together with the localized added-to-category string read from the
 * database helper's context, to the success callback when execute runs.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Entry

internal class InsertRemoveCallback(
        private val onSuccess: (cate: Entry, success: String) -> Unit,
        private val entryAdded: Entry,
        private val handleEntry: HandleEntry
) {
    fun execute() {
        onSuccess(entryAdded, handleEntry.historyDatabase.context.getString(R.string.added_to_category))
    }
}
