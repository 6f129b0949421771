/*
 * Shows the introduction screen for one HSK exam part. It has a heading with the part name, a
 * content column built at runtime, and a start button. The column holds the part title, intro
 * image, intro question, answer options and explanation. The host must call applyProps before the
 * view is created, because onViewCreated reads the stored part and callback right away. Null or
 * empty strings add no view, so missing fields leave no gaps.
 */
package ai.dunno.dict.fragment.hsk

import ai.dunno.dict.R
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper

import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

class IntroHSKSkillFragment: BaseFragment() {
    /**
     * Read only when the view is set up, so assigning it afterwards does not redraw the content.
     */
    var parts: HSKExam.Parts? = null
    private var onNextClicked: (() -> Unit)? = null

    /**
     * Appends one answer row and marks the correct one through the activated state of the selector
     * background and white text instead of gray. Vertical margins are half the padding, so 8dp
     * padding gives 4dp above and below.
     */
    private fun addAnswer(parentView: ViewGroup, answer: String?, isCorrect: Boolean) {
        if(answer.isNullOrEmpty()) return
        val context = parentView.context ?: return
        val tvAnswer = TextView(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val padding =  tvAnswer.resources.getDimensionPixelSize(R.dimen.dp8)
        tvAnswer.setPadding(padding ,padding ,padding ,padding)
        params.setMargins(padding, padding/2, padding, padding/2)
        tvAnswer.setBackgroundResource(R.drawable.bg_answer_selector)
        tvAnswer.isActivated = isCorrect
        tvAnswer.setTextColor(ContextCompat.getColor(tvAnswer.context, if(isCorrect) R.color.colorTextWhite else R.color.colorTextGray))
        tvAnswer.layoutParams = params
        tvAnswer.text = answer
        parentView.addView(tvAnswer)
    }

    private fun addImage(parentView: ViewGroup, source: String?) {
        if(source.isNullOrEmpty()) return
        val context = parentView.context ?: return
        val imageView = ImageView(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val padding =  imageView.resources.getDimension(R.dimen.dp8).toInt()
        params.setMargins(padding ,padding ,padding ,padding)
        imageView.layoutParams = params
        // Glide loads the source into the view asynchronously, so the image's wrapped height is
        // only known once loading finishes.
        imageView.context?.let {
            Glide.with(it)
                .load(source)
                .into(imageView)
        }
        parentView.addView(imageView)
    }

    private fun addLayoutParams(textView: TextView) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textView.layoutParams = params
    }

    private fun addTextView(parentView: ViewGroup, text: String?, colorRes: Int = R.color.colorTextGray) {
        if(text.isNullOrEmpty()) return
        parentView.context?.let {
            val tv = TextView(it)
            // Inter-word justification exists only from Android O, so older devices keep the
            // default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                tv.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            addLayoutParams(tv)
            tv.text = text
            // Converts 8dp to pixels for the current density, so a density of 2.0 gives 16px.
            val padding = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f,
                it.resources.displayMetrics
            )).toInt()
            tv.textSize = 14f
            tv.setPadding(padding, padding, padding, padding)
            tv.setTextColor(ContextCompat.getColor(it, colorRes))
            parentView.addView(tv)
        }
    }

    private fun setupIntroductionView() {
        val rootView = requireView().findViewById<LinearLayout>(R.id.lnContent)
        addTextView(rootView, parts?.title)
        addImage(rootView, parts?.intro?.image)
        addTextView(rootView, parts?.intro?.title)
        // A missing intro gives an empty list, so no answers are drawn.
        val answerList = parts?.intro?.getAnswerList() ?: arrayListOf()
        // The index is compared with correctAnswer as a zero-based position, so correctAnswer 1
        // highlights the second answer, and a null value highlights none.
        answerList.forEachIndexed { index, s ->
            addAnswer(rootView, s, index == parts?.intro?.correctAnswer)
        }
        addTextView(rootView, parts?.intro?.explains)
    }

    private fun setupView() {
        val tvIntroduction = requireView().findViewById<TextView>(R.id.tvIntroduction)
        tvIntroduction.text = parts?.name ?: ""

        val tvStart = requireView().findViewById<TextView>(R.id.tvStart)
        // The press first plays a scale animation to 0.95, and the stored callback runs through
        // VoidCallback. If applyProps was never called, nothing further happens.
        tvStart.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onNextClicked?.invoke()
                }
            }, 0.95f)
        }
    }

    fun applyProps(part: HSKExam.Parts, onNextClicked: () -> Unit) {
        parts = part
        this.onNextClicked = onNextClicked
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false lets the fragment manager attach the view, while the container still
        // supplies the layout params.
        return LayoutInflater.from(context).inflate(R.layout.fragment_intro_skill_hsk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both setup methods use requireView, so they can only run once the view exists.
        setupIntroductionView()
        setupView()
    }
}
