/*
 * Switches the notebook header into search mode. The label's weight goes to 0 and the search
 * view's to 1, so the search view fills the row; the search icon is hidden, and the search view is
 * cleared, focused, expanded and given the soft keyboard.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.databinding.FragmentNotebookBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.ApplicationUtils
import android.view.View
import android.widget.LinearLayout

class ShowSearchCallback(
    private val binding: FragmentNotebookBinding,
    private val fragment: NotebookFragment
): VoidCallback {
    override fun execute() {
        // The casts assume both views sit in a LinearLayout, and the params are reassigned so the
        // new weights take effect.
        val params1 = binding.layoutLabel.layoutParams as LinearLayout.LayoutParams
        params1.weight = 0f
        binding.layoutLabel.layoutParams = params1

        val params2 = binding.searchViewNotebook.layoutParams as LinearLayout.LayoutParams
        params2.weight = 1f
        binding.searchViewNotebook.layoutParams = params2

        binding.imgSearch.visibility = View.GONE
        binding.searchViewNotebook.setQuery("", false)
        binding.searchViewNotebook.requestFocusFromTouch()
        binding.searchViewNotebook.queryHint = fragment.getString(R.string.search)
        binding.searchViewNotebook.isIconified = false
        ApplicationUtils.showSoftKeyboard(fragment.requireActivity(), binding.searchViewNotebook)
    }
}
