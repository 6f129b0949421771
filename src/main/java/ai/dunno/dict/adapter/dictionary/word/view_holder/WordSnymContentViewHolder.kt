/*
 * Binds one SnymContent row into the word-mean layout. A forced-hidden row is collapsed to zero
 * height and GONE, and nothing else is bound. Otherwise the label background, number and text are
 * set, and both views go to setSelectable.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemWordMeanBinding
import ai.dunno.dict.listener.StringCallback

import android.view.View
import android.view.ViewGroup

class WordSnymContentViewHolder(private val binding: ItemWordMeanBinding) :
    BaseViewHolder(binding) {

    fun bindView(
        snymContent: SnymContent,
        textClickCallback: StringCallback?,
        forceHidden: Boolean = false
    ) {
        if (forceHidden) {
            binding.root.layoutParams.height = 0
            binding.root.visibility = View.GONE
            // Returning early leaves old text in place, but the row has zero height.
            return
        } else {
            binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.root.visibility = View.VISIBLE
        }

        // This is set on every bind, so a row last bound with null isSyn does not keep the related
        // background.
        binding.tvLabelMean.setBackgroundResource(R.drawable.bg_word_snym_start)
        if (snymContent.isSyn != null) {
            // A non-null isSyn picks the activated state of the start background; null swaps in
            // the related background.
            binding.tvLabelMean.isActivated = snymContent.isSyn
        } else {
            binding.tvLabelMean.setBackgroundResource(R.drawable.bg_word_related)
        }
        binding.tvMeanExplain.text = snymContent.text
        if (snymContent.index >= 0) {
            binding.tvLabelMean.text = (snymContent.index + 1).toString()
            binding.tvLabelMean.visibility = View.VISIBLE
        } else {
            binding.tvLabelMean.text = ""
            binding.tvLabelMean.visibility = View.GONE
        }
        setSelectable(binding.tvLabelMean, textClickCallback)
        setSelectable(binding.tvMeanExplain, textClickCallback)
    }

    class SnymContent(
        val text: CharSequence,
        val isSyn: Boolean?,
        var index: Int = -1,
    )
}
