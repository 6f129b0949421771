/*
 * Passes the localized already-exists message to the failure callback; the edit handler calls it
 * on the main thread.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.R

internal class HandleCategoryEditCategoryFailure(private val onFailure: (String) -> Unit, private val handleCategory: HandleCategory) {
    operator fun invoke() {
        onFailure(handleCategory.historyDatabase.context.getString(R.string.notebook_already_exist))
    }
}
