/*
 * Posts an EventBus message tagged EVENT_DELETE_NOTEBOOK that carries the category's name, then
 * dismisses the given dialog.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.google.admob.EventMessage
import ai.dunno.dict.google.admob.EventState
import android.app.Dialog
import org.greenrobot.eventbus.EventBus

// Announces the deleted notebook and closes the dialog
internal fun deleteCategoryDone(category: Category, dialog: Dialog) {
    EventBus.getDefault().post(EventMessage(EventState.EVENT_DELETE_NOTEBOOK, category.name))
    dialog.dismiss()
}
