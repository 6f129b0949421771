/*
 * Lists the answer options of one listening question. The chosen index lives in
 * practiceQuestion.chosenPosition, which the caller shares. A click stores the new index, redraws
 * only the old and new rows, and then reports through onAnswered.
 */
package ai.dunno.dict.adapter.practice

import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databinding.ItemChoseListeningBinding
import ai.dunno.dict.model.practice.PracticeQuestion
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ChoseListenAdapter(
    context: Context,
    var practiceQuestion: PracticeQuestion?,
) : NewBaseAdapter<ChoseListenAdapter.ViewHolder, PracticeQuestion.Answer>(context) {
    var onAnswered: ((isCorrect: Boolean) -> Unit)? = null
    override fun ViewHolder.bindView(
        data: PracticeQuestion.Answer,
        position: Int,
        holder: ViewHolder?
    ) {
        // When practiceQuestion is null, no row is activated.
        frameParent.isActivated = practiceQuestion?.chosenPosition==position
        tvAnswer.text = data.content
        root.setOnClickListener {
            pref.setChooseAnswer(true)
            // -1 stands for no earlier choice, and the range check below skips it. For example,
            // picking 2 after 0 refreshes rows 0 and 2.
            val currentSelectedPosition = practiceQuestion?.chosenPosition ?: -1
            // With a null question nothing is stored, but row position is still refreshed.
            practiceQuestion?.chosenPosition = position
            if (currentSelectedPosition in dataList.indices)
                notifyItemChanged(currentSelectedPosition)
            notifyItemChanged(position)
            // The argument is true whichever answer was picked, and correctness is not checked
            // here.
            onAnswered?.invoke(true)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemChoseListeningBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class ViewHolder(binding: ItemChoseListeningBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvAnswer = binding.tvAnswer
        val frameParent = binding.frameParent
        val root = binding.root
    }
}
