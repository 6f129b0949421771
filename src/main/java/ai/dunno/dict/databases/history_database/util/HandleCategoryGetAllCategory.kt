/*
 * Loads every category of the given type and passes the list to the callback. Both the query and
 * the callback run on the main thread.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HandleCategoryGetAllCategory(
    private val onSuccess: (List<Category>) -> Unit,
    private val handleCategory: HandleCategory,
    private val type: Int
) {
    suspend operator fun invoke() { withContext(Dispatchers.Main) { HandleCategoryGetAllCategoryResult(onSuccess, handleCategory, type)() } }
}
