/*
 * Opens a bottom sheet listing the notebook adapter's categories under the given title, with the
 * fragment's click, import, delete and edit callbacks wired in.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.adapter.notebook.NotebookAdapter
import ai.dunno.dict.fragment.dialog.ViewCategoryBSDF
import ai.dunno.dict.listener.VoidCallback

class CategoryViewCallback(
    private val categoryAdapter: NotebookAdapter?,
    private val fragment: NotebookFragment,
    private val title: String
) : VoidCallback {
    override fun execute() {
        // Returns early because the sheet needs both the adapter's data and the history database.
        if (categoryAdapter == null || fragment.historyDatabase == null) return

        // The sheet gets a shallow copy, not the adapter's own list.
        val cate = ArrayList(categoryAdapter.getDataList())
        val viewCateBSDF = ViewCategoryBSDF(
            title, cate, fragment.historyDatabase!!, fragment.getItemClickCallback(),
            fragment.importClickCallback,
            fragment.deleteCallBack,
            fragment.editCallBack
        )
        viewCateBSDF.show(fragment.childFragmentManager, viewCateBSDF.tag)
    }
}
