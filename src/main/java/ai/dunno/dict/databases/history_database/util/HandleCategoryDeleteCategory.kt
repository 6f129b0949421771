/*
 * Deletes a category along with its entries while a loading dialog is shown. It opens the dialog
 * on the main thread and removes each listed entry through the entry handler. It then removes the
 * category row by one of two paths and hands the category and dialog back on the main thread.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.model.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HandleCategoryDeleteCategory(private val category: Category, private val handleCategory: HandleCategory) {
    suspend operator fun invoke() {
        // Only the loading dialog is shown on the main thread; the deletion runs in the caller's context
        val dialog = withContext(Dispatchers.Main) { HandleCategoryDeleteCategoryDialog(handleCategory)() }
        // A null entry list deletes no entries. Null entries are skipped, and an entry is deleted
        // only if a lookup by its id and type finds it.
        category.entriesSimpleObjectList?.forEach { entry ->
            entry?.apply {
                handleCategory.historyDatabase.handleEntry.getEntryByIdAndType(id, this.type)?.let {
                    handleCategory.historyDatabase.handleEntry.deleteEntry(it)
                }
            }
        }
        val profile: UserProfile? = handleCategory.preferenceHelper.userProfile
        val token: String? = profile?.token
        // deleteLocalSingle is chosen only when all five checks hold; any failed check, such as an
        // empty token or a server_key of -1, falls through to deleteSingle.
        if (profile != null
            && profile.isSuperr
            && token != null
            && token.isNotEmpty()
            && category.type == Category.TYPE_USER_OWNER
            && category.server_key != -1)
            handleCategory.deleteLocalSingle(category)
        else
            handleCategory.deleteSingle(category)

        withContext(Dispatchers.Main) { deleteCategoryDone(category, dialog) }
    }
}
