/*
 * Shows one grammar form string in a text view and makes it selectable, passing the optional
 * callback to the base class setSelectable.
 */
package ai.dunno.dict.adapter.dictionary.grammar.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemFormGrammarBinding
import ai.dunno.dict.listener.StringCallback

class FormGrammarViewHolder(private val binding: ItemFormGrammarBinding) : BaseViewHolder(binding) {
    fun bindView(form: String, textClickCallback: StringCallback?) {
        binding.apply {
            tvForm.text = form
            setSelectable(tvForm, textClickCallback)
        }
    }
}
