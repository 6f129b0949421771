/*
 * Loads a tapped history word into the input. When the word and the language direction disagree,
 * it first taps the swap button. That happens for a word containing Vietnamese with source
 * position 19, or a word without Vietnamese with destination position 19.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.listener.ItemClickCallback
import ai.dunno.dict.utils.StringHelper

class HistoryItemClickCallback(private val fragment: TranslateFragment) : ItemClickCallback {

    override fun onItemClick(position: Int) {
        // Positions past the end of the list are ignored.
        if (position >= fragment.listHistory.size) return
        val word = fragment.listHistory[position].word

        val langPosition = fragment.translateViewModel
        if (StringHelper.containVietnamese(word)
            && langPosition != null
            && langPosition.orgLangPosition == 19
        ) {
            fragment.binding.fabSwap.performClick()
        } else if (langPosition != null &&
            !StringHelper.containVietnamese(word) &&
            langPosition.destLangPosition == 19
        ) {
            fragment.binding.fabSwap.performClick()
        }
        fragment.setTextForEdtInput(fragment.listHistory[position].word)
    }
}
