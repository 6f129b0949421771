/*
 * Keeps an entry list and passes it unchanged to onDone when execute is called.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Entry

internal class EntriesByLearningTypeCallback(
    private val onDone: (result: ArrayList<Entry>) -> Unit,
    private val result: ArrayList<Entry>
) {
    suspend fun execute() {
        onDone(result)
    }
}
