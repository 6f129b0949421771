/*
 * Shows a loading dialog with the deleting message from the history database's context and returns
 * it, so the caller can pass it on afterwards.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.R
import ai.dunno.dict.fragment.dialog.SimpleAlert
import android.app.Dialog

internal class HandleCategoryDeleteCategoryDialog(private val handleCategory: HandleCategory) {
    operator fun invoke(): Dialog {
        val message = handleCategory.historyDatabase.context.getString(R.string.deleting)
        return SimpleAlert.showLoadingDialog(message, handleCategory.historyDatabase.context)
    }
}
