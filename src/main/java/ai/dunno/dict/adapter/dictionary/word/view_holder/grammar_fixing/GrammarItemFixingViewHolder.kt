/*
 * Binds one grammar edit as a checkable row, or collapses the row to zero height when the edit's
 * isShown is false, so hidden edits keep their place in the list. The checkbox writes its state
 * back to the edit's isChecked, so selections outlive view recycling.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder.grammar_fixing

import ai.dunno.dict.R
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemGrammarErrorFixingBinding

import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

class GrammarItemFixingViewHolder(private val binding: ItemGrammarErrorFixingBinding) :
    BaseViewHolder(binding) {

    fun bindView(editor: GrammarChecker.GrammarEdit) {
        if (editor.isShown) {
            // A recycled row may have been collapsed to 0 earlier, so the height is restored here.
            binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Clearing the old listener first stops the recycled row's previous listener from
            // writing this edit's state into the edit it was last bound to.
            binding.checkboxFixing.setOnCheckedChangeListener(null)
            binding.checkboxFixing.isChecked = editor.isChecked
            binding.root.setOnClickListener {
                // A tap on the row toggles the checkbox, and the listener below then stores the
                // new value in the edit.
                binding.checkboxFixing.isChecked = editor.isChecked.not()
            }
            binding.checkboxFixing.setOnCheckedChangeListener { _, b ->
                editor.isChecked = b
            }
            binding.tvFixing.text = HtmlCompat.fromHtml(
                "<b>${editor.kind}</b><br>${editor.convertedText}",
                0
            )
            // Type 0 maps to color_19, type 1 to colorTypeImage, and any other value to
            // colorTypeWord.
            binding.viewTypeError.setBackgroundColor(
                ContextCompat.getColor(
                    context, when(editor.type) {
                        0 -> R.color.color_19
                        1 -> R.color.colorTypeImage
                        else -> R.color.colorTypeWord
                    }
                )
            )
        } else binding.root.layoutParams.height = 0
    }
}
