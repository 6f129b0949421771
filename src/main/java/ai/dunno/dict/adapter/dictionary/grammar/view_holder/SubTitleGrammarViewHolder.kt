/*
 * Fills one text view with the given string and makes it selectable, passing the optional click
 * callback on to setSelectable.
 */
package ai.dunno.dict.adapter.dictionary.grammar.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemWordKindBinding
import ai.dunno.dict.listener.StringCallback

class SubTitleGrammarViewHolder(private val binding: ItemWordKindBinding) : BaseViewHolder(binding) {

    fun bindView(content: String,textClickCallback: StringCallback?) {
        binding.apply {
            tvKind.text = content
            setSelectable(tvKind, textClickCallback)
        }
    }

}
