/*
 * Shows the notebook settings sheet for the current category; one callback redraws the entries,
 * the other reorders them and goes back to the current page.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.fragment.dialog.SettingNotebookBSDF
import ai.dunno.dict.listener.VoidCallback

class SettingNotebookCallback(private val activity: EntryActivity) : VoidCallback {
	
	override fun execute() {
		val category = EntryActivity.category ?: return
		SettingNotebookBSDF().showSetting(activity.supportFragmentManager,
			category.type,
			{
				activity.entryAdapter?.notifyDataSetChanged()
			},
			{
				activity.orderEntry(activity.listEntry)
				// A null current page skips the page change, after the reorder has already run.
				activity.itemPageAdapter?.changeToPage(activity.itemPageAdapter?.currentPage ?: return@showSetting)
			})
	}
}
