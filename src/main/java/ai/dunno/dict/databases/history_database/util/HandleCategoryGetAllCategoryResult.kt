/*
 * Runs the direct category query for the given type synchronously and passes its result straight
 * to the success callback.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category

internal class HandleCategoryGetAllCategoryResult(
    private val onSuccess: (List<Category>) -> Unit,
    private val handleCategory: HandleCategory,
    private val type: Int
) {
    operator fun invoke() {
        onSuccess(handleCategory.getAllCategoryDirectly(type))
    }
}
