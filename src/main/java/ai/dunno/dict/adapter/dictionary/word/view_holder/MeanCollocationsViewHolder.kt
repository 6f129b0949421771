/*
 * Shows one numbered, underlined collocation meaning.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemMeanCollocationsBinding
import android.graphics.Paint

class MeanCollocationsViewHolder(private val binding:ItemMeanCollocationsBinding): BaseViewHolder(binding) {

    fun bindView(position:Int, mean:String){
        binding.tvMeanExplain.text = mean
        // Assigning sets underline as the only paint flag.
        binding.tvMeanExplain.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        // Numbering is one-based, so position 0 shows "1".
        binding.tvLabelMean.text = (position+1).toString()
    }
}
