/*
 * Deletes one entry from the current category through the history database. Once the removal is
 * reported done, it drops the entry from listEntry and from the adapter at the stored position,
 * then updates paging.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.listener.VoidCallback

import android.view.View

class DeleteEntryCallback(private val activity: EntryActivity, private val entryItem: Entry, private val position: Int): VoidCallback {

    override fun execute() {
        activity.trackEvent("note", "delete", "entry")

        // If EntryActivity.category is null, execute returns here and the database is never
        // called.
        activity.historyDatabase?.handleEntry?.removeEntryFromCategory(entryItem, EntryActivity.category ?: return) {
            activity.listEntry.remove(entryItem)
            activity.entryAdapter?.removeAt(position)
            // Page count is recomputed whenever the removal drops it by a page.
            if (activity.listEntry.size % activity.DEFAULT_PAGE_LIMIT == 0) {
                activity.itemPageAdapter?.totalPage = activity.getTotalPage(activity.listEntry, activity.DEFAULT_PAGE_LIMIT)
                // refresh gets true when the current page now lies past the new last page.
                activity.itemPageAdapter?.refresh(
                    (activity.itemPageAdapter?.currentPage ?: return@removeEntryFromCategory) >
                        (activity.itemPageAdapter?.totalPage ?: return@removeEntryFromCategory))
                if ((activity.itemPageAdapter?.totalPage ?: return@removeEntryFromCategory) <= 1) {
                    activity.binding.layoutSelectPage.visibility = View.GONE
                }
            }
            activity.setupLastSync()
        }
    }
}
