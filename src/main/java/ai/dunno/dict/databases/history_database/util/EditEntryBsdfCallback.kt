/*
 * Reports a finished entry edit: execute looks up the localized success text, passes it with the
 * entry to onSuccess, then posts a notebook-change event.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.google.admob.EventMessage
import ai.dunno.dict.google.admob.EventState

import org.greenrobot.eventbus.EventBus

internal class EditEntryBsdfCallback(
    private val onSuccess: (entry: Entry, editMessage: String) -> Unit,
    private val entry: Entry,
    private val handleEntry: HandleEntry,
    private val category: Category?
) {
    suspend fun execute() {
        val editMessage = handleEntry.historyDatabase.context.getString(R.string.edited_successfully)
        onSuccess(entry, editMessage)
        // Posted after onSuccess has run; a null category sends an empty name in the event.
        EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK,
            category?.name ?: ""
        ))
    }
}
