/*
 * Shows a numbered list of learning tips, each with a topic, a level coloured by its text, a tip
 * body that can be clamped to four lines, and an optional answer that switches between a prompt
 * and the answer itself. The line-count and answer-shown state are written back onto the
 * TipsLearning items, so a recycled row is restored from its item whenever it is bound again.
 */
package ai.dunno.dict.adapter.dialog

import ai.dunno.dict.R
import ai.dunno.dict.databinding.ItemTipsBinding
import ai.dunno.dict.model.TipsLearning

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class TipsAdapter(private val list: List<TipsLearning>) :
    RecyclerView.Adapter<TipsAdapter.TipsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsViewHolder {
        val binding =
            ItemTipsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TipsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TipsViewHolder, position: Int) {
        if (position > list.size) {
            return
        }
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    inner class TipsViewHolder(private val binding: ItemTipsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TipsLearning) {
            // The label is the holder's position plus one, so the first row reads "1.".
            binding.tvTitle.text = "${position.plus(1)}."
            binding.tvTopic.text = item.topic
            binding.tvLevel.text = item.level
            // Only these two exact level strings get their own colours; any other value falls back
            // to the A2 colour.
            when (item.level) {
                "Trung cấp" -> {
                    binding.tvLevel.setTextColor(binding.tvLevel.context.resources.getColor(R.color.level_B2))
                }
                "Cao cấp" -> {
                    binding.tvLevel.setTextColor(binding.tvLevel.context.resources.getColor(R.color.level_C2))
                }
                else -> {
                    binding.tvLevel.setTextColor(binding.tvLevel.context.resources.getColor(R.color.level_A2))
                }
            }

            binding.tvTip.text = item.tip
            updateTipsLine(item)

            // The click listener is only attached when an answer exists; with no answer the view
            // is hidden.
            if (item.answer.isNotEmpty()) {
                setupAnswerText(item)
                binding.tvAnswer.visibility = View.VISIBLE
                binding.tvAnswer.setOnClickListener {
                    // A null flag counts as false, so the first tap shows the answer.
                    item.isShowAnswer = !(item.isShowAnswer ?: false)
                    setupAnswerText(item)
                }
            } else {
                binding.tvAnswer.visibility = View.GONE
            }

            // A tap anywhere on the row toggles the tip length through setupTips.
            itemView.setOnClickListener { setupTips(item) }
        }

        fun setupAnswerText(item: TipsLearning) {
            if (item.isShowAnswer == true) {
                binding.tvAnswer.text = "Đáp án: ${item.answer}"
            } else {
                binding.tvAnswer.text = Html.fromHtml("<u>Xem đáp án</u>")
            }
        }

        private fun updateTipsLine(item: TipsLearning) {
            // numberLines of null or 4 means four lines; any other value, such as the 0 that
            // setupTips writes, opens the tip up to 100 lines.
            if (item.numberLines != null && item.numberLines != 4) {
                binding.tvTip.maxLines = 100
            } else {
                binding.tvTip.maxLines = 4
            }
        }

        private fun setupTips(item: TipsLearning) {
            // Null or any value other than 4 becomes 4 (four lines), and 4 becomes 0 (100 lines),
            // so the stored value and maxLines always change together.
            if (item.numberLines == null || item.numberLines != 4) {
                item.numberLines = 4
                binding.tvTip.maxLines = item.numberLines ?: 4
            } else {
                item.numberLines = 0
                binding.tvTip.maxLines = 100
            }
        }
    }
}
