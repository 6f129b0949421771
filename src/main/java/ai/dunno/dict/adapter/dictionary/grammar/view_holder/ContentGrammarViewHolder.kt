/*
 * Renders one grammar content line as HTML with a leading bullet, shows span-marked text
 * underlined, and enables link clicks and selection.
 */
package ai.dunno.dict.adapter.dictionary.grammar.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemContentGrammarBinding
import ai.dunno.dict.listener.StringCallback

import android.text.method.LinkMovementMethod

import androidx.core.text.HtmlCompat

class ContentGrammarViewHolder(private val binding: ItemContentGrammarBinding) : BaseViewHolder(binding) {
    fun bindView(content: String, textClickCallback: StringCallback?) {
        // Only the exact "<span>" tag is replaced, so a span carrying attributes keeps its opening
        // tag.
        binding.tvGrammarContent.text =
            HtmlCompat.fromHtml("• " + content.replace("<span>", "<u>").replace("</span>", "</u>"), 0)
        binding.tvGrammarContent.movementMethod = LinkMovementMethod()
        setSelectable(binding.tvGrammarContent, textClickCallback)
    }
}
