/*
 * Reveals the search view with an empty query and focuses it. It then sets the search hint,
 * expands the view and opens the soft keyboard on it.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.R
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.ApplicationUtils

class ShowSearchCallback(private val activity: EntryActivity): VoidCallback {

    override fun execute() {
        activity.showSearchView(true)
        // Passing false clears the text without submitting a query.
        activity.binding.searchView.setQuery("",false)
        activity.binding.searchView.requestFocusFromTouch()
        activity.binding.searchView.queryHint = activity.getString(R.string.search)
        activity.binding.searchView.isIconified = false
        ApplicationUtils.showSoftKeyboard(activity, activity.binding.searchView)
    }
}
