/*
 * Fills one exam question from an HSKExam.Children: setAnswer sets the number, the text and an
 * optional picture loaded by Glide, then rebuilds one TextView row per answer. On the exam screen
 * each row records its index in chosenPosition, refreshes the marks through showChosen and calls
 * the onNextQuestion callback. The explanation screen is recognised by the hosting context being
 * ExplainHSKExamActivity; there the correct letter and the explanation also show.
 */
package ai.dunno.dict.custom.hsk_view

import ai.dunno.dict.activity.hsk.ExplainHSKExamActivity
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.databinding.LayoutMiniAnswerViewBinding
import ai.dunno.dict.utils.app.GlobalHelper
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * One short question of an HSK exam: its number, text, picture and one row per answer. Choosing an
 * answer stores it in the question and asks for the next one. On the explanation screen the
 * choices are read-only and the correct answer and the explanation show.
 */
class MiniAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = LayoutMiniAnswerViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var onNextQuestion: (() -> Unit)? = null

    fun setOnNextQuestion(onNextQuestion: () -> Unit) {
        this.onNextQuestion = onNextQuestion
    }

    fun setAnswer(question: HSKExam.Children, number: Int) {
        val isExplain = context is ExplainHSKExamActivity
        // number is 0-based, so question 0 shows as 1.
        binding.tvPosition.text = (number + 1).toString()
        binding.tvContent.text = question.title
        binding.tvContent.visibility = if (question.title.isEmpty()) View.GONE else View.VISIBLE
        if (question.image.isNullOrEmpty()) {
            binding.imgContent.visibility = View.GONE
        } else {
            binding.imgContent.visibility = View.VISIBLE
            Glide.with(this).load(question.image).into(binding.imgContent)
        }

        val answers = question.getAnswerList()
        // Rows are rebuilt on each call, so a reused view does not keep the previous question's
        // answers.
        binding.lnAnswer.removeAllViews()
        answers.forEachIndexed { index, answer ->
            val row = TextView(context).apply {
                // Labels come from GlobalHelper.answersName by index; an index beyond it gets an
                // empty label, giving ". text".
                text = "${GlobalHelper.answersName.getOrElse(index) { "" }}. $answer"
                // 8 dp in pixels: density 2.0 gives 16 px.
                val padding = (8 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                // isActivated is the chosen-row mark, which showChosen keeps in step later.
                isActivated = question.chosenPosition == index
                if (!isExplain) setOnClickListener {
                    question.chosenPosition = index
                    showChosen(question)
                    onNextQuestion?.invoke()
                }
            }
            binding.lnAnswer.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        showChosen(question)

        binding.tvCorrectAnswer.visibility = if (isExplain) View.VISIBLE else View.GONE
        binding.tvCorrectAnswer.text = GlobalHelper.answersName.getOrElse(question.correctAnswer) { "" }
        val explains = question.getExplains()
        binding.tvExplain.visibility = if (isExplain && !explains.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.tvExplain.text = explains ?: ""
    }

    private fun showChosen(question: HSKExam.Children) {
        for (i in 0 until binding.lnAnswer.childCount) {
            binding.lnAnswer.getChildAt(i).isActivated = question.chosenPosition == i
        }
        val chosen = question.chosenPosition ?: -1
        // Shows the chosen letter; with no choice (null maps to -1) it falls back to userAnser, or
        // to empty text.
        binding.tvAnswer.text = if (chosen >= 0) GlobalHelper.answersName.getOrElse(chosen) { "" } else question.userAnser ?: ""
    }
}
