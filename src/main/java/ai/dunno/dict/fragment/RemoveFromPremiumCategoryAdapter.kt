/*
 * Drops the item at index from premiumCategoryAdapter, or does nothing if the adapter is null.
 */
package ai.dunno.dict.fragment

private fun NotebookFragment.removeFromPremiumCategoryAdapter(index: Int) {
    premiumCategoryAdapter?.removeAt(index)
}
