/*
 * Shows a collocation type heading: the meaning is uppercased and then highlighted against the
 * search text in colorTypeWord.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemTypeCollocationBinding
import ai.dunno.dict.utils.StringHelper

import androidx.core.content.ContextCompat

class TypeCollocationViewHolder(private val binding: ItemTypeCollocationBinding) : BaseViewHolder(binding) {

    /**
     * The highlighting runs on the uppercased string, not on the original meaning.
     */
    fun bindView(mean: String, searchText: String) {
        binding.tvMeanExplain.text = StringHelper
            .hightLightClickable(
                mean.uppercase(), searchText,
                ContextCompat.getColor(context, R.color.colorTypeWord)
            )
    }
}
