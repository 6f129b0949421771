/*
 * Binds one numbered meaning: hasField sets the activated state, a non-negative index shows a
 * number label, and the meaning text goes into a selectable view.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databinding.ItemWordMeanBinding
import ai.dunno.dict.listener.StringCallback

import android.view.View

class WordMeanViewHolder(private val binding: ItemWordMeanBinding) :
    BaseViewHolder(binding) {

    private var searchText = ""

    fun bindView(
        meanExplain: Word.Mean,
        searchText: String,
        hasField: Boolean,
        textSelectCallback: StringCallback?,
    ) {
        this.searchText = searchText
        binding.tvMeanExplain.isActivated = hasField
        if (meanExplain.index >= 0) {
            // The index is 0-based, so index 2 shows "3".
            binding.tvLabelMean.text = (meanExplain.index + 1).toString()
            binding.tvLabelMean.visibility = View.VISIBLE
        } else {
            // Clearing the text keeps a recycled view from showing an old number.
            binding.tvLabelMean.text = ""
            binding.tvLabelMean.visibility = View.GONE
        }
        binding.tvMeanExplain.text = meanExplain.meanSetter
        setSelectable(binding.tvMeanExplain, textSelectCallback)
    }

}
