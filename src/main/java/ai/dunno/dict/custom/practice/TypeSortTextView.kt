/*
 * Builds a word-ordering exercise. Each entry in the question's itemSorts becomes a tappable chip
 * in the question row. Tapping a chip moves it to the answer row, and tapping it again moves it
 * back. The chip views and practiceQuestion's questionList and answerList change together, because
 * creating a chip adds its item to the list for the row it lands in. After every move, onAnswered
 * reports whether the answer list holds anything. applyProps must run before the view is useful:
 * the constructors only inflate the layout and look up the views.
 */
package ai.dunno.dict.custom.practice

import ai.dunno.dict.R
import ai.dunno.dict.adapter.SelectVoiceAdapter
import ai.dunno.dict.custom.furigana.FuriganaWebView
import ai.dunno.dict.custom.furigana.NewFuriganaView
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import org.apmem.tools.layouts.FlowLayout

class TypeSortTextView : BasePracticeView {
    private var tvQuestion: FuriganaWebView? = null

    /**
     * flowQuestion holds the chips not yet placed. flowAnswer holds the chips the user picked, in
     * the order they were tapped.
     */
    private var flowAnswer: FlowLayout? = null
    private var flowQuestion: FlowLayout? = null
    private var imgVoice: ImageView? = null
    private var imgSpeaker: ImageView? = null
    private val pref = PrefHelper(context)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_practice_sort_text, this)
        imgVoice = findViewById(R.id.imgVoice)
        imgSpeaker = findViewById(R.id.imgSpeaker)
        tvQuestion = findViewById(R.id.tvQuestion)
        flowAnswer = findViewById(R.id.flowAnswer)
        flowQuestion = findViewById(R.id.flowQuestion)
    }

    /**
     * The base applyProps runs first. Chip creation and the click handlers read practiceQuestion
     * and onAnswered from the base class, not from these parameters.
     */
    fun applyProps(
        coroutinesHelper: CoroutineHelper?,
        practiceQuestion: PracticeQuestion,
        speakTextHelper: SpeakTextHelper?,
        onAnswered: (Boolean) -> Unit
    ) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        setupView(coroutinesHelper, practiceQuestion)
    }

    private fun setupView(coroutinesHelper: CoroutineHelper?, practiceQuestion: PracticeQuestion) {
        // Both rows are emptied so that applying another question replaces the old chips instead
        // of adding to them.
        flowAnswer?.removeAllViews()
        flowQuestion?.removeAllViews()
        // A null color leaves the question's highlight color as it was.
        practiceQuestion.entry?.getWordState { isNormalWord, wordState, color ->
            if (tvQuestion != null && color != null)
                tvQuestion!!.setHighLightTextColor(ContextCompat.getColor(context, color))
        }

        // The voice icon always shows the image of the first entry in the US voice list, whatever
        // voice is selected.
        val srcImg = SelectVoiceAdapter.VOICE_LIST_US.first().srcImg
        imgVoice?.let { Glide.with(context).load(srcImg).into(it) }
        // Every item starts in the question row, and creating each chip also appends the item to
        // questionList.
        for (item in practiceQuestion.itemSorts) {
            flowQuestion?.let { addItemSelect(it, item, true) }
        }
        // The question text is only set when the question has answers; otherwise tvQuestion keeps
        // whatever it showed before.
        if (practiceQuestion.answers.isNotEmpty()) {
            val textQuestion = practiceQuestion.textQuestion
            tvQuestion?.setText(
                coroutinesHelper,
                StringHelper.createFuriganaTextNormal(
                    pref,
                    textQuestion?.content,
                    textQuestion?.pinyin,
                    practiceQuestion.entry?.word
                )
            )
        }
        // The speak call runs inside the scale animation's callback, so the text is spoken after
        // the 0.96 press animation.
        imgSpeaker?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    speakTextHelper?.speakText(practiceQuestion.textSpeak, null, null)
                }
            }, 0.96f)
        }
    }

    private fun addItemSelect(
        flow: FlowLayout,
        itemSort: PracticeQuestion.ItemSort,
        isQuestion: Boolean
    ) {
        val layout = LinearLayout(flow.context)
        val lp = FlowLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Horizontal margins are three eighths of dp8 and vertical ones half of it, using integer
        // division. For example, dp8 = 21 gives 21/8*3 = 6 and 21/2 = 10.
        lp.setMargins(dp8 / 8 * 3, dp8 / 2, dp8 / 8 * 3, dp8 / 2)
        layout.layoutParams = lp
        layout.gravity = Gravity.CENTER
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundResource(R.drawable.bg_rounded_gray_light_4)
        layout.setPadding(dp8, dp8, dp8, dp8)
        // Items without pinyin get a plain TextView. Items with pinyin get a furigana view with
        // the reading above the text.
        layout.addView(
            if (itemSort.pinyin.isNullOrEmpty()) createTextNormal(
                itemSort,
                isQuestion
            ) else createTextFurigana(itemSort, isQuestion)
        )
        // Tapping an item moves it between the question row and the answer row
        layout.setOnClickListener {
            // The new chip is built in the other row first, which adds the item to that row's
            // list. Only then is the item removed from the list it came from, so the item is in
            // exactly one list once the click finishes.
            flow.removeView(layout)
            if (isQuestion) {
                flowAnswer?.let { it1 -> addItemSelect(it1, itemSort, false) }
                practiceQuestion?.questionList?.remove(itemSort)
            } else {
                flowQuestion?.let { it1 -> addItemSelect(it1, itemSort, true) }
                practiceQuestion?.answerList?.remove(itemSort)
            }
            // This only reports whether something has been picked; the order is not checked here.
            onAnswered?.invoke(practiceQuestion?.answerList?.isNotEmpty() ?: false)
        }
        flow.addView(layout)
    }

    private fun createTextFurigana(itemSort: PracticeQuestion.ItemSort, isQuestion: Boolean): View {
        val text = NewFuriganaView(context)
        text.apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setTextSize(resources.getDimensionPixelSize(R.dimen.sp18))
            setText(
                StringHelper.createFuriganaText(
                    pref,
                    " ${itemSort.content} ",
                    itemSort.pinyin
                )
            )
            // This side effect is what keeps questionList and answerList in step with the visible
            // rows. Any new place that creates chips needs the same bookkeeping.
            if (isQuestion) practiceQuestion?.questionList?.add(itemSort)
            else practiceQuestion?.answerList?.add(itemSort)
        }
        return text
    }

    private fun createTextNormal(itemSort: PracticeQuestion.ItemSort, isQuestion: Boolean): View {
        val text = TextView(context)
        text.apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            textSize = 18f
            this.text = itemSort.content
            if (isQuestion) practiceQuestion?.questionList?.add(itemSort)
            else practiceQuestion?.answerList?.add(itemSort)
        }
        return text
    }
}
