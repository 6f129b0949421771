/*
 * Sorts categories into three caller-supplied lists by type code, appending in place so the caller
 * reads the result through its own list references.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.databases.history_database.model.Category

import java.util.ConcurrentModificationException

internal class CategorySorter(
    private val listCategory: List<Category?>,
    private val ownerCategoryList: ArrayList<Category?>,
    private val freeCategoryList: ArrayList<Category?>,
    private val premiumCategoryList: ArrayList<Category?>
) {

    fun execute() {
        try {
            for (category in listCategory) {
                // Null entries and any type other than 0, 1 or 2 match no branch and are skipped.
                when (category?.type) {
                    0 -> ownerCategoryList.add(category)
                    1 -> freeCategoryList.add(category)
                    2 -> premiumCategoryList.add(category)
                }
            }
        } catch (_: ConcurrentModificationException) {
            // The source list may change while it is being sorted; keep what was collected.
        }
    }
}
