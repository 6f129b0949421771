/*
 * Switches the dialog header into search mode: the layout weights give all spare width to the
 * search view and none to the label, and the search icon is hidden. The query is then cleared, and
 * the search view is expanded, focused, given a hint and handed the soft keyboard.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.ApplicationUtils

import android.view.View
import android.widget.LinearLayout

class ShowSearchFromHistoryCallback(
    private val bsdf: SimpleListBSDF
) : VoidCallback {
    override fun execute() {
        var param =
            bsdf.binding.layoutLabel.layoutParams as LinearLayout.LayoutParams
        param.weight = 0.0f
        bsdf.binding.layoutLabel.layoutParams = param
        param = bsdf.binding.searchView.layoutParams as LinearLayout.LayoutParams
        param.weight = 1.0f
        bsdf.binding.searchView.layoutParams = param
        bsdf.binding.imgSearch.visibility = View.GONE

        // Passing false clears the text without firing a submit.
        bsdf.binding.searchView.setQuery("",false)
        bsdf.binding.searchView.requestFocusFromTouch()
        bsdf.binding.searchView.queryHint = bsdf.getString(R.string.search)
        bsdf.binding.searchView.isIconified = false

        ApplicationUtils.showSoftKeyboard(bsdf.requireActivity(), bsdf.binding.searchView)
    }
}
