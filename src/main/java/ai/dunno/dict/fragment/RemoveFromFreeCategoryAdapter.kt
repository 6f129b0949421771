/*
 * Drops the item at index from freeCategoryAdapter, or does nothing if the adapter is null.
 */
package ai.dunno.dict.fragment

private fun NotebookFragment.removeFromFreeCategoryAdapter(index: Int) {
    freeCategoryAdapter?.removeAt(index)
}
