/*
 * Stores an entry list and hands it unchanged to onResult when execute runs.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Entry

internal class AnotherAnswerWrongCallback(
    private val onResult: (result: ArrayList<Entry>) -> Unit,
    private val result: ArrayList<Entry>
) {
    suspend fun execute() {
        onResult(result)
    }
}
