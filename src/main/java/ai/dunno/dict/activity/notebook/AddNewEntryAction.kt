/*
 * Opens the add-entry sheet for EntryActivity.category while the activity's size is below 500.
 * Each entry the sheet returns is appended to listEntry, the full list is pushed to the adapter
 * and the placeholder is hidden. At 500 or more, a short toast is shown instead.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.R
import ai.dunno.dict.fragment.dialog.AddNewEntryBSDF

import android.widget.Toast

class AddNewEntryAction(private val activity: EntryActivity) {

    fun run() {
        if (activity.size < 500) {
            // A fresh sheet is built only when none exists or the previous one is no longer added,
            // so repeated taps don't stack sheets.
            if (activity.addNewEntryBSDF == null || !activity.addNewEntryBSDF!!.isAdded) {
                activity.addNewEntryBSDF = AddNewEntryBSDF()
                activity.addNewEntryBSDF?.showAddNewWord(EntryActivity.category, activity.supportFragmentManager) {
                    activity.listEntry.add(it)
                    activity.entryAdapter?.replaceData(activity.listEntry)
                    activity.hidePlaceHolder()
                    activity.setupLastSync()
                }
            }
        } else {
            Toast.makeText(activity, R.string.limit_word_notebook, Toast.LENGTH_SHORT).show()
        }
    }
}
