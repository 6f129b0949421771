/*
 * Shows a list of entries as single-choice answer buttons, each showing either the entry's word or
 * the first part of its meaning, depending on answerIsMean. Tapping an answer stores its position
 * in chosenPosition and rebinds the whole list, so only that row is activated and drawn in white
 * text while all others get black text. chosenPosition stays −1 until the first tap.
 */
package ai.dunno.dict.lockscreen.adapter

import ai.dunno.dict.R
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databinding.ItemAnswerBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class AnswerAdapter(
    private val list: ArrayList<Entry>,
    private val context: Context
) : RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder>() {

    /**
     * Chooses which field of each entry is shown; it is read at bind time, so a change appears
     * only after the next rebind.
     */
    var answerIsMean = false
    /**
     * Index of the selected answer, or −1 while none is chosen.
     */
    var chosenPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        return AnswerViewHolder(
            ItemAnswerBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, index: Int) {
        val position = holder.position
        val entry = list[position]

        // Only the text before the first ';' of mean is shown, so "dog;hound" shows "dog"; a mean
        // with no ';' is shown whole.
        holder.tvAnswer.text =
            if (answerIsMean) entry.mean.split(";")[0] else entry.word
        holder.tvAnswer.isActivated = position == chosenPosition
        holder.tvAnswer.setTextColor(
            ContextCompat.getColor(
                context,
                if (position == chosenPosition) R.color.colorTextWhite
                else R.color.colorTextBlack
            )
        )
        holder.tvAnswer.setOnClickListener {
            chosenPosition = position
            // A full rebind is needed so the previously chosen row also loses its highlight and
            // colour.
            notifyDataSetChanged()
        }
    }

    inner class AnswerViewHolder(binding: ItemAnswerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvAnswer: CustomTextView = binding.tvAnswer
    }
}
