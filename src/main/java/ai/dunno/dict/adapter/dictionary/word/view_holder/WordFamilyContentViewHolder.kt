/*
 * Binds one WordFamily row: when isShow is true it sets the indicator and label backgrounds, a
 * bold kind label and the text. Otherwise it collapses the row by setting the root height to 0
 * without changing visibility.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemWordFamilyContentBinding
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.StringHelper

import android.view.ViewGroup

class WordFamilyContentViewHolder(private val binding: ItemWordFamilyContentBinding) :
    BaseViewHolder(binding) {
    fun bindView(
        wordFamily: WordFamily,
        textClickCallback: StringCallback?
    ) {
        binding.root.layoutParams.apply {
            if (wordFamily.isShow) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.viewCircleLabel.setBackgroundResource(
                    if (wordFamily.color.isNullOrEmpty()) {
                        R.drawable.ic_circle_indicator_word_family
                    } else {
                        R.drawable.ic_circle_indicator_tense
                    }
                )
                binding.tvFamilyKind.text =
                    StringHelper.formatHTMLCharsequence("<b>${wordFamily.familyKind}</b>")
                binding.tvLabelMean.setBackgroundResource(
                    if (wordFamily.color != null) {
                        R.drawable.bg_tense_content
                    } else {
                        R.drawable.bg_word_family_content
                    }
                )
                binding.tvMeanExplain.text = wordFamily.text
                setSelectable(binding.tvMeanExplain, textClickCallback)
                setSelectable(binding.tvFamilyKind, textClickCallback)
            } else {
                height = 0
            }
        }
    }

    /**
     * isShow and color are mutable, so changing isShow and rebinding switches the row between
     * shown and collapsed.
     */
    class WordFamily(
        val text: CharSequence,
        val familyKind: String,
        var isShow: Boolean,
        var color: String? = null
    )
}
