/*
 * A listening practice view in which the user builds an answer by tapping word tiles. applyProps
 * hands the question and callbacks to super.applyProps, wires the speaker and turtle buttons, and
 * then calls setupView to place every tile in the question flow. Each tap moves a tile to the
 * other flow and keeps questionList and answerList matching the two flows. addItemSelect reads the
 * inherited practiceQuestion and onAnswered members rather than parameters, so the super call has
 * to run before the tiles are built.
 */
package ai.dunno.dict.custom.practice

import ai.dunno.dict.R
import ai.dunno.dict.custom.furigana.NewFuriganaView
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import org.apmem.tools.layouts.FlowLayout

class TypeSortListeningView : BasePracticeView {
    private var imgSpeaker: ImageView? = null
    internal var imgTurtle: ImageView? = null
    private var flowAnswer: FlowLayout? = null
    private var flowQuestion: FlowLayout? = null
    /**
     * Set in every constructor before initView, and later read by createFuriganaText when each
     * tile's text is built.
     */
    private lateinit var pref: PrefHelper

    constructor(context: Context) : super(context) {
        pref = PrefHelper(context)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        pref = PrefHelper(context)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        pref = PrefHelper(context)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        pref = PrefHelper(context)
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_practice_sort_listening, this)
        imgSpeaker = findViewById(R.id.imgSpeaker)
        imgTurtle = findViewById(R.id.imgTurtle)
        flowAnswer = findViewById(R.id.flowAnswer)
        flowQuestion = findViewById(R.id.flowQuestion)
    }

    fun applyProps(practiceQuestion: PracticeQuestion, speakTextHelper: SpeakTextHelper?, onPlayAudioCallback: () -> Unit, onAnswered: (answered: Boolean) -> Unit) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        // Puts the speaker button back to its idle gray look. The turtle click also calls this to
        // clear the speaker highlight.
        practiceQuestion.onAuioFinished = {
            imgSpeaker?.setBackgroundResource(R.drawable.bg_round_gray_light_practice)
            imgSpeaker?.setColorFilter(ContextCompat.getColor(context, R.color.colorTextBlack))
        }
        // Highlights the speaker in black and resets the turtle, so only one button looks active
        // while audio plays.
        practiceQuestion.onAudioStarted = {
            imgTurtle?.setBackgroundResource(R.drawable.bg_round_gray_light_practice)
            imgTurtle?.setColorFilter(ContextCompat.getColor(context, R.color.colorTextBlack))
            imgSpeaker?.setBackgroundResource(R.drawable.bg_round_black)
            imgSpeaker?.setColorFilter(ContextCompat.getColor(context, R.color.colorTextWhite))
        }
        // The button shrinks to 0.96 scale before the callback runs, and the caller does the
        // actual playback.
        imgSpeaker?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onPlayAudioCallback.invoke()
                }
            }, 0.96f)
        }
        // The turtle button replays the question audio slowly.
        imgTurtle?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Resets the speaker style before the turtle is highlighted.
                    practiceQuestion.onAuioFinished?.invoke()
                    imgTurtle?.setBackgroundResource(R.drawable.bg_round_black)
                    imgTurtle?.setColorFilter(ContextCompat.getColor(context, R.color.colorTextWhite))
                    // Replaces the helper's completion callback on each tap, so the turtle turns
                    // gray again when slow playback ends.
                    speakTextHelper?.onCompleteAudioCallback = {
                        imgTurtle?.setBackgroundResource(R.drawable.bg_round_gray_light_practice)
                        imgTurtle?.setColorFilter(ContextCompat.getColor(context, R.color.colorTextBlack))
                    }
                    speakTextHelper?.speakText(practiceQuestion.textSpeak, null, null, isSlowed = true)
                }
            }, 0.96f)
        }
        setupView(practiceQuestion)
    }

    private fun setupView(practiceQuestion: PracticeQuestion) {
        // Clearing both flows keeps a repeated applyProps from stacking old tiles.
        flowAnswer?.removeAllViews()
        flowQuestion?.removeAllViews()
        // Every item starts in the question flow, so the answer flow begins empty.
        for (sort in practiceQuestion.itemSorts) {
            flowQuestion?.let { addItemSelect(it, sort, true) }
        }
    }

    private fun addItemSelect(flow: FlowLayout, itemSort: PracticeQuestion.ItemSort, isQuestion: Boolean) {
        val layout = LinearLayout(flow.context).apply {
            val params = FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT)
            // Horizontal margins are a quarter of dp8 and vertical ones half of it. With dp8 = 16
            // px this gives 4 px on the sides and 8 px above and below.
            params.setMargins(dp8 / 4, dp8 / 2, dp8 / 4, dp8 / 2)
            layoutParams = params
            gravity = Gravity.CENTER
            setPadding(dp8, dp8, dp8, dp8)
        }
        val view = NewFuriganaView(flow.context)
        layout.setBackgroundResource(R.drawable.bg_rounded_gray_light_4)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        view.setTextSize(flow.resources.getDimensionPixelSize(R.dimen.sp18))
        view.text = StringHelper.createFuriganaText(pref, " ${itemSort.content} ", itemSort.pinyin)

        layout.addView(view)
        // Tapping an item moves it between the question and answer flows.
        layout.setOnClickListener {
            // The tapped tile is thrown away, and a new tile for the same item is built in the
            // other flow with isQuestion flipped.
            flow.removeView(layout)
            if (isQuestion) {
                flowAnswer?.let { addItemSelect(it, itemSort, false) }
                // The recursive call has already added the item to answerList, so this step only
                // removes it from the source list.
                practiceQuestion?.questionList?.remove(itemSort)
            } else {
                flowQuestion?.let { addItemSelect(it, itemSort, true) }
                practiceQuestion?.answerList?.remove(itemSort)
            }
            // Reports true while at least one tile sits in the answer flow, and false if the
            // question or its list is null.
            onAnswered?.invoke(practiceQuestion?.answerList?.isNotEmpty() ?: false)
        }
        // Registering the item in the list that matches its flow keeps the lists in step with what
        // the user sees.
        if (isQuestion) {
            practiceQuestion?.questionList?.add(itemSort)
        } else {
            practiceQuestion?.answerList?.add(itemSort)
        }
        // New tiles go to the end of the flow, so the answer order follows the order of the taps.
        flow.addView(layout)
    }
}
