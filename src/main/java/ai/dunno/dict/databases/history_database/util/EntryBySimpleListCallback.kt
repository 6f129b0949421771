/*
 * Delivers a result list to a callback as a new ArrayList, so the receiver gets a mutable list
 * separate from the input.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Entry

internal class EntryBySimpleListCallback(
        private val onResult: (listEntry: ArrayList<Entry>) -> Unit,
        private val result: List<Entry>
) {
    fun execute() {
        val dataAvailable = result
        onResult(ArrayList(dataAvailable))
    }
}
