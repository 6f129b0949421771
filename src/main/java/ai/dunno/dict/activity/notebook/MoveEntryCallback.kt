/*
 * Moves activity.moveEntry from the current category to newCategory in the history database. Once
 * that is reported done, the entry leaves listEntry, the page count is recomputed, and the pager,
 * page selector and placeholder are updated.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.listener.VoidCallback

import android.view.View

class MoveEntryCallback(private val activity: EntryActivity, private val newCategory: Category): VoidCallback {

    override fun execute() {
        activity.trackEvent("note", "edit", "entry")

        // Requires moveEntry and EntryActivity.category to be non-null before execute runs.
        activity.historyDatabase?.handleEntry?.moveEntryToAnotherCategory(activity.moveEntry!!,
            EntryActivity.category!!, newCategory) {
            activity.listEntry.remove(activity.moveEntry)
            activity.itemPageAdapter?.totalPage = activity.getTotalPage(activity.listEntry, activity.DEFAULT_PAGE_LIMIT)
            // refresh gets true when the current page now lies past the last page. A null page
            // value ends the callback early, skipping the view updates below.
            activity.itemPageAdapter?.refresh(
                (activity.itemPageAdapter?.currentPage ?: return@moveEntryToAnotherCategory) >
                    (activity.itemPageAdapter?.totalPage ?: return@moveEntryToAnotherCategory))
            if (activity.itemPageAdapter != null) {
                if (activity.itemPageAdapter!!.totalPage <= 1) {
                    activity.binding.layoutSelectPage.visibility = View.GONE
                }
                if (activity.listEntry.size == 0) {
                    activity.showPlaceHolder()
                }
                activity.setupLastSync()
            }
        }
    }
}
