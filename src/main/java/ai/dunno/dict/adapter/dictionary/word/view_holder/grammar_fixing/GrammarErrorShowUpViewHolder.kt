/*
 * Binds a grammar-check summary card whose look depends on a GrammarChecker being in one of three
 * states: not yet checked (ori and cor both empty), checked with no edits, or checked with edits.
 * The fix button and the detail link each run a scale animation before acting. When
 * prefHelper.isMaxPing is false, either one shows a premium_only alert whose positive action opens
 * PremiumBSDF. Otherwise the fix button hands fixedText to textClickCallback and the detail link
 * flips isShow. The onChecked callback runs when a check is requested and after that flip, so any
 * redraw is left to the caller.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder.grammar_fixing

import ai.dunno.dict.R
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemGrammarErrorShowUpBinding
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper

import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

class GrammarErrorShowUpViewHolder(private val binding: ItemGrammarErrorShowUpBinding) :
    BaseViewHolder(binding) {

    fun bindView(
        grammarChecker: GrammarChecker,
        fragmentManager: FragmentManager?,
        textClickCallback: StringCallback?,
        onChecked: () -> Unit
    ) {
        val isGrammarNotChecked = grammarChecker.ori == "" && grammarChecker.cor == ""
        // For example, ori "a", cor "a" and an empty or null editorList give the correct
        // background, while an editorList of two edits gives the error background.
        binding.checkGrammarCard.setBackgroundResource(
            if (isGrammarNotChecked) R.drawable.bg_grammar_check_show_up
            else if (grammarChecker.editorList.isNullOrEmpty()) R.drawable.bg_grammar_correct_show_up
            else R.drawable.bg_grammar_error_show_up
        )
        // The count is 0 when editorList is null, and the formatted text is parsed as HTML, so the
        // string resources may carry markup.
        binding.tvCheckGrammarDesc.setText(
            Html.fromHtml(
                if (isGrammarNotChecked) context.getString(R.string.suggest_grammar_detect)
                else String.format(
                    context.getString(R.string.error_detected),
                    grammarChecker.editorList?.size ?: 0
                )
            ), TextView.BufferType.SPANNABLE
        )
        // A null isShow counts as collapsed, so the label reads detail.
        binding.tvDetail.text =
            context.getString(
                if (grammarChecker.isShow == true)
                    R.string.see_less else R.string.detail
            )
        // INVISIBLE rather than GONE keeps the link's space, so the card layout does not shift
        // between states.
        binding.tvDetail.visibility =
            if (grammarChecker.editorList.isNullOrEmpty())
                View.INVISIBLE else View.VISIBLE
        // The spinner is hidden on every bind, so it shows only between a tap on Check and the
        // next bind.
        binding.progressBar.visibility = View.GONE
        binding.tvFixing.text =
            context.getString(
                if (isGrammarNotChecked)
                    R.string.check else R.string.fix_it_now
            )
        // The button is hidden only in the checked-with-no-edits state.
        binding.tvFixing.visibility =
            if (isGrammarNotChecked || !grammarChecker.editorList.isNullOrEmpty())
                View.VISIBLE else View.INVISIBLE
        binding.tvFixing.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                // This flag was captured at bind time, so a tap acts on the state as of the last
                // bind.
                if (isGrammarNotChecked) {
                    onChecked()
                    binding.progressBar.visibility = View.VISIBLE
                }
                else if (!prefHelper.isMaxPing) {
                    context?.let {
                        SimpleAlert.showAlert(it,
                            context.getString(R.string.premium_only),
                            context.getString(R.string.update_premium_to_use_this_feature),
                            context.getString(R.string.ok), context.getString(R.string.cancel),
                            null,
                            VoidCallback {
                                PremiumBSDF.newInstance().apply {
                                    isShowFull = true
                                }.run {
                                    // The sheet opens only if a fragment manager was passed;
                                    // otherwise confirming the alert does nothing more.
                                    fragmentManager?.let { show(it, tag) }
                                }
                            }
                        )
                    }
                } else textClickCallback.apply {
                    // With a null callback the tap has no effect.
                    this?.execute(grammarChecker.fixedText)
                }
            }, 0.96f)
        }

        binding.tvDetail.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                if (!prefHelper.isMaxPing) {
                    context?.let {
                        SimpleAlert.showAlert(it,
                            context.getString(R.string.premium_only),
                            context.getString(R.string.update_premium_to_use_this_feature),
                            context.getString(R.string.ok), context.getString(R.string.cancel),
                            null,
                            VoidCallback {
                                PremiumBSDF.newInstance().apply {
                                    isShowFull = true
                                }.run {
                                    fragmentManager?.let { show(it, tag) }
                                }
                            }
                        )
                    }
                } else {
                    // A null or false value becomes true and true becomes false; onChecked then
                    // lets the caller redraw with the new label.
                    grammarChecker.isShow = grammarChecker.isShow != true
                    onChecked()
                }
            }, 0.96f)
        }
    }
}
