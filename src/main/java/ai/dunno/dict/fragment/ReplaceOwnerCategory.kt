/*
 * Swaps the category at index in ownerCategoryAdapter for newCategory, or does nothing if the
 * adapter is null.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.databases.history_database.model.Category

private fun NotebookFragment.replaceOwnerCategory(index: Int, newCategory: Category) {
    ownerCategoryAdapter?.replaceAt(index, newCategory)
}
