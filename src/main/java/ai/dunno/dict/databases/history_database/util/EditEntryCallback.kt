/*
 * Wraps a no-argument completion callback that execute simply invokes.
 */
package ai.dunno.dict.databases.history_database.util

internal class EditEntryCallback(
    private val onDone: () -> Unit
) {
    suspend fun execute() {
        onDone()
    }
}
