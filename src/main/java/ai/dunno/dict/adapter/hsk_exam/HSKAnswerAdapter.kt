/*
 * Binds the answer options of one question, held in children, to rows and styles each row in one
 * of two modes. When the host context is ExplainHSKExamActivity the rows are read-only and show
 * the correct answer in green and a wrong chosen answer in red. In any other context the rows are
 * selectable, and the chosen row is highlighted. A tap writes the row index into
 * children.chosenPosition, which is state shared with the caller, then rebinds every row and fires
 * the optional callback.
 */
package ai.dunno.dict.adapter.hsk_exam

import ai.dunno.dict.R
import ai.dunno.dict.activity.hsk.ExplainHSKExamActivity
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.databinding.ItemHskAnwer101Binding
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.GlobalHelper

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class HSKAnswerAdapter(
    context: Context,
    private val children: HSKExam.Children,
    private val onRequestNextQuestionCallback: (() -> Unit)? = null
) : BaseAdapter<HSKAnswerAdapter.ViewHolder, String>(context) {

    inner class ViewHolder(binding: ItemHskAnwer101Binding) : RecyclerView.ViewHolder(binding.root) {
        val imgAnswer = binding.imgAnswer
        val tvAnswer = binding.tvAnswer
        val tvLabelAnswer = binding.tvLabelAnswer
        val lnImage = binding.lnImage
        val lnAnswer = binding.lnAnswer
        val root = binding.root
    }

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: String) {
        // The option is prefixed with its label only when its plain text differs from that label:
        // for a label L and item text equal to L the result is "<b>L</b>", while any other text
        // gives "L. <b>text</b>".
        val text = if (StringHelper.formatHTMLCharsequence(itemData)
                .toString() == GlobalHelper.answersName[position]
        ) "" else "${GlobalHelper.answersName[position]}. "
        holder.tvAnswer.text = StringHelper.formatHTMLCharsequence("$text<b>$itemData</b>")
        // The text is centered only when the option is nothing but its label, which is the case
        // where the prefix was dropped above.
        holder.tvAnswer.gravity =
            if (holder.tvAnswer.text.toString() == GlobalHelper.answersName[position]) Gravity.CENTER else Gravity.START
        if (context is ExplainHSKExamActivity) {
            // In review mode the correct row is green whether or not it was chosen, so the user
            // always sees the right answer.
            if (position == children.correctAnswer) {
                holder.root.isActivated = true
                holder.tvLabelAnswer.setBackgroundResource(R.drawable.bg_tag_question_green)
                // This is the correct answer the user did not pick, so it gets a green outline on
                // a normal background instead of a filled card.
                if (children.chosenPosition == null || children.chosenPosition != position) {
                    holder.lnImage.setBackgroundResource(R.drawable.bg_label_image_result)
                    holder.root.setBackgroundResource(R.drawable.bg_border_round_green_card)
                    holder.lnImage.isActivated = true
                    holder.tvAnswer.setTextColor(
                        getColor(
                            R.color.color_11
                        )
                    )
                } else {
                    // This is the correct answer the user picked, so it gets a filled green card
                    // with white text, and the image frame gets extra padding.
                    holder.root.setBackgroundResource(R.drawable.bg_round_green_card)
                    holder.tvAnswer.setTextColor(
                        getColor(
                            R.color.colorTextWhite
                        )
                    )
                    holder.lnImage.setBackgroundResource(R.drawable.bg_label_image_green)
                    val padding = (context as ExplainHSKExamActivity).resources
                        .getDimension(R.dimen.dp5)
                        .toInt()
                    holder.lnImage.setPadding(padding, padding, padding, padding)
                }
            } else {
                // Every visual flag is set back to its neutral value because RecyclerView reuses
                // holders, and a holder may still carry green or red state from another row.
                if (children.chosenPosition == null || children.chosenPosition != position) {
                    holder.root.setBackgroundResource(R.drawable.bg_answer_selector)
                    holder.root.isActivated = false
                    holder.lnImage.setBackgroundResource(R.drawable.bg_border_rounded_gray_20)
                    holder.lnImage.isActivated = false
                    holder.tvLabelAnswer.setBackgroundResource(R.drawable.bg_tag_question_image_group)
                    holder.tvLabelAnswer.isActivated = false
                    holder.tvAnswer.setTextColor(
                        getColor(
                            R.color.colorTextGray
                        )
                    )
                } else {
                    // A wrong answer the user picked is marked in red so it stands apart from the
                    // green correct row.
                    holder.root.setBackgroundResource(R.drawable.bg_border_round_red_card)
                    holder.tvLabelAnswer.setBackgroundResource(R.drawable.bg_tag_question_red)
                    holder.tvAnswer.setTextColor(
                        getColor(
                            R.color.colorTypeWord
                        )
                    )
                    holder.lnImage.setBackgroundResource(R.drawable.bg_label_image_result)
                    holder.lnImage.isActivated = false
                }
            }
        } else {
            // In answering mode the selector background draws the highlight from isActivated, so
            // the chosen row needs only the activated flags and colors set.
            holder.root.setBackgroundResource(R.drawable.bg_answer_selector)
            if (children.chosenPosition == null || children.chosenPosition != position) {
                holder.root.isActivated = false
                holder.tvLabelAnswer.isActivated = false
                holder.imgAnswer.borderColor = getColor(R.color.colorTextGray)
                holder.tvAnswer.setTextColor(
                    getColor(
                        R.color.colorTextGray
                    )
                )
            } else {
                holder.root.isActivated = true
                holder.tvLabelAnswer.isActivated = true
                holder.imgAnswer.borderColor = getColor(R.color.colorTextBlack)
                holder.tvAnswer.setTextColor(
                    getColor(
                        R.color.colorTextWhite
                    )
                )
            }
        }

        holder.tvLabelAnswer.text = GlobalHelper.answersName[position]
        // The listener keeps the position from bind time. notifyDataSetChanged rebinds all rows so
        // the previously chosen row loses its highlight before the callback moves on; taps in
        // review mode do nothing.
        holder.root.setOnClickListener {
            if (context !is ExplainHSKExamActivity) {
                children.chosenPosition = position
                notifyDataSetChanged()
                onRequestNextQuestionCallback?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHskAnwer101Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
}
