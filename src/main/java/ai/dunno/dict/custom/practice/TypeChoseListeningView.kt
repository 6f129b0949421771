/*
 * Shows a listening question with a speaker button, a turtle button and a two-column grid of
 * answer choices from ChoseListenAdapter. The constructors inflate the layout and then create the
 * adapter while practiceQuestion is still null, so the question and its answers reach the adapter
 * only in the four-argument applyProps. That method ties the question's audio start and finish
 * hooks to the speaker highlight. A speaker tap is handed to the caller's play callback after a
 * scale animation. A turtle tap speaks the question text slowly through speakTextHelper and keeps
 * the turtle highlighted until that speech completes.
 */
package ai.dunno.dict.custom.practice

import ai.dunno.dict.R
import ai.dunno.dict.adapter.practice.ChoseListenAdapter
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TypeChoseListeningView : BasePracticeView {

    private var rvQuestion: RecyclerView? = null
    private var imgSpeaker: ImageView? = null
    var imgTurtle: ImageView? = null
    private var choseListenAdapter: ChoseListenAdapter? = null

    constructor(context: Context) : super(context) {
        initView()
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
        setupView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_chose_listening_view, this)
        rvQuestion = findViewById(R.id.rvQuestion)
        imgSpeaker = findViewById(R.id.imgSpeaker)
        imgTurtle = findViewById(R.id.imgTurtle)
    }

    /**
     * Runs after initView, so rvQuestion is already found; the adapter is built here with a null
     * question and gets the real one later in applyProps.
     */
    private fun setupView() {
        choseListenAdapter = ChoseListenAdapter(context, practiceQuestion)
        rvQuestion?.adapter = choseListenAdapter
        rvQuestion?.layoutManager = GridLayoutManager(context, 2)
    }

    /**
     * This overload does not override the base applyProps. Calling the three-argument version
     * instead only sets the stored fields and leaves the adapter and both buttons unwired.
     */
    fun applyProps(
        practiceQuestion: PracticeQuestion,
        speakTextHelper: SpeakTextHelper?,
        onPlayAudioCallback: () -> Unit,
        onAnswered: (Boolean) -> Unit
    ) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)

        // Finish handler: returns the speaker to a gray background with a black icon. The turtle
        // tap also invokes it to clear any speaker highlight before slow playback.
        practiceQuestion.onAuioFinished = {
            imgSpeaker?.setBackgroundResource(R.drawable.bg_round_gray_light_practice)
            imgSpeaker?.setColorFilter(ContextCompat.getColor(context, R.color.colorTextBlack))
        }

        // Start handler: clears the turtle highlight and marks the speaker black with a white
        // icon, so at most one button looks active.
        practiceQuestion.onAudioStarted = {
            imgTurtle?.setBackgroundResource(R.drawable.bg_round_gray_light_practice)
            imgTurtle?.setColorFilter(ContextCompat.getColor(context, R.color.colorTextBlack))
            imgSpeaker?.setBackgroundResource(R.drawable.bg_round_black)
            imgSpeaker?.setColorFilter(ContextCompat.getColor(context, R.color.colorTextWhite))
        }

        choseListenAdapter?.replaceData(practiceQuestion.answers)
        choseListenAdapter?.practiceQuestion = practiceQuestion
        choseListenAdapter?.onAnswered = onAnswered

        // Listeners are set again on every applyProps call, replacing the earlier ones, so each
        // tap uses the latest question and callbacks.
        imgSpeaker?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onPlayAudioCallback()
                }
            }, 0.96f)
        }

        imgTurtle?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    practiceQuestion.onAuioFinished?.invoke()
                    imgTurtle?.setBackgroundResource(R.drawable.bg_round_black)
                    imgTurtle?.setColorFilter(
                        ContextCompat.getColor(this@TypeChoseListeningView.context, R.color.colorTextWhite)
                    )

                    // onCompleteAudioCallback is set on the shared helper just before speaking,
                    // replacing any callback stored there, and turns the turtle gray again when
                    // speech ends. If speakTextHelper is null nothing plays and the turtle stays
                    // black.
                    speakTextHelper?.apply {
                        onCompleteAudioCallback = {
                            imgTurtle?.setBackgroundResource(R.drawable.bg_round_gray_light_practice)
                            imgTurtle?.setColorFilter(
                                ContextCompat.getColor(this@TypeChoseListeningView.context, R.color.colorTextBlack)
                            )
                        }
                        speakText(practiceQuestion.textSpeak, null, null, isSlowed = true)
                    }
                }
            }, 0.96f)
        }
    }
}
