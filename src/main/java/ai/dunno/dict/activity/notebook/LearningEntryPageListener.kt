/*
 * Pages through the list passed in at construction rather than the activity's listEntry. The
 * adapter gets a subList view of that list for toPage, and the prev/next arrows are updated.
 * Unlike the entry-list listener, it neither copies the page nor restarts auto-play.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.adapter.ItemPageAdapter
import ai.dunno.dict.databases.history_database.model.Entry

import android.view.View

class LearningEntryPageListener(private val activity: EntryActivity, private val listEntry: ArrayList<Entry>): ItemPageAdapter.OnPageChangeListener {

    override fun pageChange(toPage: Int, totalPage: Int) {
        val start = (toPage - 1) * activity.DEFAULT_PAGE_LIMIT
        val end = if (activity.DEFAULT_PAGE_LIMIT * toPage < listEntry.size) activity.DEFAULT_PAGE_LIMIT * toPage else listEntry.size

        activity.entryAdapter?.replaceData(listEntry.subList(start, end))
        activity.binding.rvFragmentNotebooks.scrollToPosition(0)
        activity.binding.tvNext.visibility = if (toPage == totalPage) View.GONE else View.VISIBLE
        activity.binding.tvPrev.visibility = if (toPage == 1) View.GONE else View.VISIBLE
    }
}
