/*
 * Drops the item at index from ownerCategoryAdapter, or does nothing if the adapter is null.
 */
package ai.dunno.dict.fragment

private fun NotebookFragment.removeFromOwnerCategoryAdapter(index: Int) {
    ownerCategoryAdapter?.removeAt(index)
}
