/*
 * Passes the first entry of a result list to a callback, or null when the list is empty. Nothing
 * is delivered until execute is called.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Entry

internal class EntryAvailableCallback(
        private val result: ArrayList<Entry>,
        private val onResult: (entryAvailable: Entry?) -> Unit
) {
    fun execute() {
        val dataAvailable = result
        if (!dataAvailable.isNullOrEmpty()) {
            onResult(dataAvailable[0])
        } else {
            onResult(null)
        }
    }
}
