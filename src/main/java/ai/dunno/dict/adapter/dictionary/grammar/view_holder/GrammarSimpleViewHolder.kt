/*
 * Binds a tappable grammar list row showing the title, a cleaned tag and a colored level label,
 * plus a progress indicator while data is loading. A tap plays a scale animation, then passes the
 * grammar to the caller's click handler and reports the title to ClientAPI as a trending grammar
 * item.
 */
package ai.dunno.dict.adapter.dictionary.grammar.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Grammar
import ai.dunno.dict.databinding.ItemGrammarSimpleBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible

class GrammarSimpleViewHolder(private val binding: ItemGrammarSimpleBinding) : BaseViewHolder(binding) {

    fun bindView(
        grammar: Grammar, isLoadingData: Boolean,
        onItemClick: ((Grammar) -> Unit)?,
    ) {
        binding.apply {
            tvTitle.text = grammar.title
            // Strips the JSON array brackets and quotes around the tag
            val tag = grammar.tag?.replace("(\\[\")|(\"\\]|\\[\\])".toRegex(), "")
            // As in the header row, ["Tenses"] becomes Tenses, and a null tag or [] falls back to
            // the title.
            tvTag.text = if (tag.isNullOrEmpty()) grammar.title else tag
            val isLock = false
            // The click work runs inside the callback given to AnimationHelper.scaleAnimation,
            // with 0.96 as the scale argument.
            root.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {
                        if (!isLock) {
                            onItemClick?.invoke(grammar)
                            // A null title skips the trend report, but the click handler has
                            // already been called.
                            grammar.title?.let {
                                ClientAPI.postTopTrends(
                                    "grammar",
                                    it, prefHelper
                                )
                            }
                        } else {
                            Toast.makeText(context, R.string.update_premium_to_use_this_feature, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, .96f)
            }
            pgLoadingContent.isVisible = isLoadingData
            // INVISIBLE hides the lock icon but keeps its space, so the row layout does not shift.
            ivLock.visibility = View.INVISIBLE
            tvLevel.text = grammar.level
            // A null or unknown level uses the A1 color.
            val color = when (grammar.level) {
                "A1" -> context.resources.getColor(R.color.level_A1)
                "A2" -> context.resources.getColor(R.color.level_A2)
                "B1" -> context.resources.getColor(R.color.level_B1)
                "B2" -> context.resources.getColor(R.color.level_B2)
                "C1" -> context.resources.getColor(R.color.level_C1)
                "C2" -> context.resources.getColor(R.color.level_C2)
                else -> context.resources.getColor(R.color.level_A1)
            }
            tvLevel.setTextColor(color)
            viewBorder.setBackgroundColor(color)

        }
    }

}
