/*
 * Applies one grammar check's results only while the checked sentence still equals the input text.
 * A result for text that has since changed is dropped, and the panel and error list are hidden
 * instead when the fragment isSafe. The background, count, detail button and fix button follow the
 * first result. The error list gets the edits of every result, flattened in order. Both buttons
 * play a scale animation and then run MaxPingGrammarCallback or DetailToggleCallback. The first
 * result's underline span is stored on the fragment when it is not null.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.utils.app.AnimationHelper

import android.text.Html
import android.view.View
import android.widget.TextView

/**
 * Shows one grammar check's results in the panel. The click listeners share the same list, so they
 * see changes to its items.
 */
class GrammarResultUpdater(
    private val fragment: TranslateFragment,
    private val sentence: String,
    private val grammarChecker: List<GrammarChecker>
) {

    fun update() {
        if (sentence == fragment.binding.edtInputText.text.toString()) {
            // Background, counts, detail and fix buttons all read grammarChecker[0], which throws
            // on an empty list.
            fragment.binding.layoutCheckGrammar.root.visibility = View.VISIBLE

            // background depends on whether errors were found
            if (grammarChecker[0].editorList?.isNotEmpty() == true) {
                fragment.binding.layoutCheckGrammar.root.setBackgroundResource(R.drawable.bg_grammar_error_show_up)
            } else {
                fragment.binding.layoutCheckGrammar.root.setBackgroundResource(R.drawable.bg_grammar_correct_show_up)
            }
            fragment.binding.layoutCheckGrammar.progressBar.visibility = View.GONE
            // The count is the size of the first result's edit list, with null counting as 0. With
            // results holding 2 and 1 edits it shows 2, while the error list below gets 3. The
            // formatted string is parsed as HTML so that any markup in it renders.
            fragment.binding.layoutCheckGrammar.tvCheckGrammarDesc.setText(
                Html.fromHtml(
                    String.format(
                        fragment.context?.getString(R.string.error_detected).toString(),
                        grammarChecker[0].editorList?.size ?: 0
                    )
                ),
                TextView.BufferType.SPANNABLE
            )
            fragment.binding.layoutCheckGrammar.tvDetail.visibility =
                if (grammarChecker[0].editorList?.isNotEmpty() == true) View.VISIBLE else View.GONE
            // Reads isShow, which DetailToggleCallback flips, so a redraw keeps the see-less label
            // while details are open.
            fragment.binding.layoutCheckGrammar.tvDetail.text = fragment.requireActivity().getString(
                if (grammarChecker[0].isShow == true) R.string.see_less else R.string.detail
            )
            val listEditor = arrayListOf<GrammarChecker.GrammarEdit>()
            for (i in grammarChecker) {
                // A null editorList adds no edits.
                val editorList = i.editorList ?: arrayListOf()
                for (j in editorList) {
                    listEditor.add(j)
                }
            }
            fragment.binding.layoutCheckGrammar.tvFixing.text =
                fragment.getString(R.string.fix_it_now)
            fragment.binding.layoutCheckGrammar.tvFixing.visibility =
                if (grammarChecker[0].editorList?.isNotEmpty() == true) View.VISIBLE else View.GONE
            // The listeners are replaced on every update and capture this result list.
            fragment.binding.layoutCheckGrammar.tvFixing.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(
                    view = view,
                    animationListener = MaxPingGrammarCallback(fragment, grammarChecker),
                    scale = 0.96f
                )
            }
            fragment.binding.layoutCheckGrammar.tvDetail.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(
                    view = view,
                    animationListener = DetailToggleCallback(fragment, grammarChecker),
                    scale = 0.96f
                )
            }
            // If the adapter is null, the flattened edits are not shown.
            fragment.grammarErrorAdapter?.updateData(listEditor)

            //update underline
            val spannableStringBuilder =
                grammarChecker.first().wordUnderlineSpan

            // A null span leaves the fragment's previous underline span in place.
            if (spannableStringBuilder != null)
                fragment.wordUnderlineSpan = spannableStringBuilder
        } else if (fragment.isSafe()) {
            fragment.binding.layoutCheckGrammar.root.visibility = View.GONE
            fragment.binding.rvGrammarError.visibility = View.GONE
        }
    }
}
