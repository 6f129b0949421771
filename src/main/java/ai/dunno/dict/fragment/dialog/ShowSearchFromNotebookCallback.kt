/*
 * Opens the search field from the notebook view: the label drops to weight 0 and the search view
 * takes weight 1, so it fills the free width. The search icon is hidden, the query is cleared
 * without submitting, and the view is focused, expanded and given the keyboard.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.ApplicationUtils

import android.view.View
import android.widget.LinearLayout

class ShowSearchFromNotebookCallback(private val bsdf: SimpleListBSDF) : VoidCallback {
    override fun execute() {
        var param =
            bsdf.binding.layoutLabel.layoutParams as LinearLayout.LayoutParams
        param.weight = 0.0f
        bsdf.binding.layoutLabel.layoutParams = param
        param = bsdf.binding.searchView.layoutParams as LinearLayout.LayoutParams
        param.weight = 1.0f
        bsdf.binding.searchView.layoutParams = param
        bsdf.binding.imgSearch.visibility = View.GONE
        bsdf.binding.searchView.setQuery("", false)
        bsdf.binding.searchView.requestFocusFromTouch()
        bsdf.binding.searchView.queryHint = bsdf.getString(R.string.search)
        bsdf.binding.searchView.isIconified = false
        ApplicationUtils.showSoftKeyboard(bsdf.requireActivity(), bsdf.binding.searchView)
    }

}
