/*
 * Updates a category unless a category with the new name already exists. On success it writes the
 * change, copies the new name onto the given category and posts a notebook-change event. Otherwise
 * it reports failure on the main thread.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.google.admob.EventMessage
import ai.dunno.dict.google.admob.EventState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal class HandleCategoryEditCategory(
    private val newCategory: Category?,
    private val handleCategory: HandleCategory,
    private val category: Category?,
    private val onFailure: (String) -> Unit,
) {
    suspend operator fun invoke() {
        // A null newCategory skips the name check, so updateCategory receives null. A null
        // category means nothing is written or posted, even when the name is free.
        if (newCategory == null || newCategory.name.let(handleCategory::isCategoryExist).not()) {
            // The category takes the new name, so the event names the row as the list and the
            // database now hold it.
            category?.let { handleCategory.updateCategory(it, newCategory); newCategory?.let { n -> it.name = n.name } }
            category?.let {
                EventBus.getDefault().post(EventMessage(EventState.EVENT_CHANGE_NOTEBOOK, category.name))
            }
        } else
            withContext(Dispatchers.Main) { HandleCategoryEditCategoryFailure(onFailure, handleCategory)() }
    }
}
