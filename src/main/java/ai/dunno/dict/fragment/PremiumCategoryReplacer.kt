/*
 * Replaces the category at an index in the fragment's premium-category adapter, and is skipped
 * while that adapter is null.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.databases.history_database.model.Category

internal class PremiumCategoryReplacer(
    private val fragment: NotebookFragment,
    private val index: Int,
    private val newCategory: Category
) {
    fun execute() {
        fragment.premiumCategoryAdapter?.replaceAt(index, newCategory)
    }
}
