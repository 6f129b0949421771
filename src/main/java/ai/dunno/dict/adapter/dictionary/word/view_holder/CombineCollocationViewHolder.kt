/*
 * Shows a collocation meaning text, or fully collapses the row when the caller forces it hidden.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemCombineCollocationBinding
import android.view.View
import android.view.ViewGroup

class CombineCollocationViewHolder(private val binding:ItemCombineCollocationBinding): BaseViewHolder(binding) {

    fun bindView(mean:String, forceHidden:Boolean){
        if (forceHidden){
            binding.root.layoutParams.height = 0
            binding.root.visibility = View.GONE
            return
        }
        // Restores the height and visibility because a recycled holder may still carry the zero
        // height from an earlier hidden bind.
        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.visibility = View.VISIBLE
        binding.tvMeanExplain.text = mean
    }
}
