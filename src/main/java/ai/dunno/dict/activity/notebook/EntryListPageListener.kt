/*
 * Shows one 1-based page of the activity's full listEntry. It copies that slice into the shared
 * currentTemp list, hands it to the adapter, scrolls to the top and sets the prev/next arrows.
 * Auto-play restarts if it is on.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.adapter.ItemPageAdapter
import ai.dunno.dict.databases.history_database.model.Entry

import android.view.View

class EntryListPageListener(private val activity: EntryActivity, private val currentTemp: MutableList<Entry>): ItemPageAdapter.OnPageChangeListener {

    override fun pageChange(toPage: Int, totalPage: Int) {
        val start = (toPage - 1) * activity.DEFAULT_PAGE_LIMIT
        // With a limit of 20 and 45 entries, page 3 gives start 40; 60 exceeds the size, so end is
        // 45.
        val end = if (activity.DEFAULT_PAGE_LIMIT * toPage < activity.listEntry.size) activity.DEFAULT_PAGE_LIMIT * toPage else activity.listEntry.size

        currentTemp.clear()
        currentTemp.addAll(activity.listEntry.subList(start,end))

        activity.entryAdapter?.replaceData(currentTemp)
        activity.binding.rvFragmentNotebooks.scrollToPosition(0)
        activity.binding.tvNext.visibility = if (toPage == totalPage) View.GONE else View.VISIBLE
        activity.binding.tvPrev.visibility = if (toPage == 1) View.GONE else View.VISIBLE
        if (activity.isAutoPlay) {
            activity.autoPlay()
        }
    }
}
