/*
 * Binds a toggle row that either offers more examples, with a count, or offers to collapse them.
 * It has one bind method for the word-detail adapter's DataWord list and another for the quiz
 * adapter's DataWord list. The text and behaviour are the same in both. The holder never flips the
 * state itself, so the caller must update its flag and rebind with the new isShow.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemCollapsedExampleBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.lockscreen.adapter.DetailQuizViewAdapter
import ai.dunno.dict.utils.app.AnimationHelper

class CollapsedExampleViewHolder(private val binding:ItemCollapsedExampleBinding): BaseViewHolder(binding) {

    fun bindView(
        listMore:List<TuVungAdapter.DataWord>,
        isShow:Boolean,
        onClickListener:()->Unit
    ){
        // When collapsed, the size of listMore is inserted into see_more_example after a down
        // triangle, so 5 hidden items give that string with 5. When expanded, only see_less is
        // shown after an up triangle.
        binding.tvCollapsed.text = if (!isShow) "▾ ${String.format(context.getString(R.string.see_more_example), listMore.size)}" else "▴ ${context.getString(
            R.string.see_less)}"
        binding.tvCollapsed.setOnClickListener {
            // The click first plays the 0.96 scale animation and only then runs onClickListener.
            AnimationHelper.scaleAnimation(binding.tvCollapsed, object : VoidCallback {
                override fun execute() {
                    onClickListener()
                }
            }, 0.96f)
        }
    }
 /**
  * Mirrors bindView line for line, differing only in the element type of listMore.
  */
 fun bindQuizView(
        listMore:List<DetailQuizViewAdapter.DataWord>,
        isShow:Boolean,
        onClickListener:()->Unit
    ){
        binding.tvCollapsed.text = if (!isShow) "▾ ${String.format(context.getString(R.string.see_more_example), listMore.size)}" else "▴ ${context.getString(
            R.string.see_less)}"
        binding.tvCollapsed.setOnClickListener {
            AnimationHelper.scaleAnimation(binding.tvCollapsed, object : VoidCallback {
                override fun execute() {
                    onClickListener()
                }
            }, 0.96f)
        }
    }
}
