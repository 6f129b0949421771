/*
 * Shows one HSK exam question: its text, an optional single image, an audio player and a row of
 * extra images. setupQuestion stores the question and decides what each part shows or hides. After
 * that, startAudioIfExist plays the question's audio, reusing the prepared player when the source
 * has not changed. Every image load prefers a downloaded copy under filesDir/DATA_DIR and falls
 * back to the given URL. pauseView and detach stop the audio.
 */
package ai.dunno.dict.custom.hsk_view

import ai.dunno.dict.R
import ai.dunno.dict.activity.hsk.ExplainHSKExamActivity
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.custom.MyRecyclerView
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.viewmodel.HSKViewModel

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class QuestionHSKView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Set by setupQuestion; until then startAudioIfExist finds no audio and returns false.
     */
    private var question: HSKExam.Questions? = null

    private var mp3View: Mp3View? = null
    private var tvQuestion: TextView? = null

    private var rvQuestion: MyRecyclerView? = null

    private var lnOtherTypeQuestion: LinearLayout? = null
    private var lnOtherTypeQuestion2: LinearLayout? = null

    private var constraintParent: ConstraintLayout? = null

    private var imgQuestion: RoundedImageView? = null

    private var isShowResultMode: Boolean = false

    /**
     * The last source handed to playAudio, compared with the question's audio to decide whether
     * resuming is enough.
     */
    private var preparedAudio: String? = null

    /**
     * Tracks only the views this class added, so a new setupQuestion removes them without touching
     * the layout's own children.
     */
    private val addedImageViews = mutableListOf<ImageView>()

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_question_hsk_view, this)
        mp3View = findViewById(R.id.mp3View)
        tvQuestion = findViewById(R.id.tvQuestion)
        rvQuestion = findViewById(R.id.rvQuestion)
        lnOtherTypeQuestion = findViewById(R.id.lnOtherTypeQuestion)
        lnOtherTypeQuestion2 = findViewById(R.id.lnOtherTypeQuestion2)
        constraintParent = findViewById(R.id.constraintParent)
        imgQuestion = findViewById(R.id.imgQuestion)
    }

    /**
     * Returns true when the question has audio other than "0", whether it resumed or started
     * preparing; callers learn nothing about whether playback actually began.
     */
    fun startAudioIfExist(): Boolean {
        val audio = question?.audio
        if (audio != null) {
            if (audio == "0") return false

            // Example: the same clip paused earlier with isCreated true resumes from its position;
            // after a detach isCreated is false, so the clip is prepared again.
            if (mp3View?.isCreated == true && preparedAudio == audio) {
                mp3View?.resume()
            } else {
                mp3View?.playAudio(audio)
                preparedAudio = audio
            }

            return true
        }

        return false
    }

    fun setupQuestion(
        question: HSKExam.Questions,
        showResultMode: Boolean = false
    ) {
        this.question = question
        isShowResultMode = showResultMode

        val textAudio = question.textAudio
        var finalString: CharSequence = if (!textAudio.isNullOrEmpty())
            StringHelper.formatHTMLCharsequence(textAudio)
        else
            StringHelper.formatHTMLCharsequence("")

        val textRead = question.textRead
        val readString: CharSequence = if (!textRead.isNullOrEmpty())
            StringHelper.formatHTMLCharsequence(textRead)
        else
            StringHelper.formatHTMLCharsequence("")

        // With audio, the explain screen keeps the transcript; elsewhere the reading text is shown
        if (!question.audio.isNullOrEmpty()) {
            // Example: on any other screen, with textAudio "abc" and an empty textRead,
            // finalString becomes empty and tvQuestion is hidden.
            if (context !is ExplainHSKExamActivity || finalString.isEmpty())
                finalString = readString
        } else {
            if (readString.isNotEmpty())
                finalString = readString
            // Without audio the reading text wins, then the audio transcript, and as a last resort
            // the title of a single child.
            if (finalString.isEmpty() && question.children.size == 1)
                finalString = question.children.first().title
        }

        if (finalString.isNotEmpty()) {
            tvQuestion?.visibility =
                VISIBLE
            tvQuestion?.text = finalString
        } else {
            tvQuestion?.visibility =
                GONE
        }

        // imgQuestion is only changed when there is exactly one child; with other counts it keeps
        // its previous visibility.
        if (question.children.size == 1) {
            if (!question.children.first().image.isNullOrEmpty()) {
                imgQuestion?.visibility = VISIBLE

                val image = question.children.first().image
                val path =
                    context.filesDir.absolutePath + "/${HSKViewModel.DATA_DIR}/${StringHelper.convertOfflinePathByUrl(
                        image ?: ""
                    )}"
                val dp300 = resources.getDimensionPixelSize(R.dimen.dp300)

                // With no text shown, the image takes a fixed dp300 square and decodes at 400 px;
                // with text, it decodes at 300 px.
                if (tvQuestion?.visibility == GONE) {
                    val layoutParams = imgQuestion?.layoutParams
                    layoutParams?.width = dp300
                    layoutParams?.height = dp300

                    // Assigning the params back makes the view lay itself out again with the new
                    // size.
                    imgQuestion?.layoutParams = layoutParams
                }

                val glide =
                    if (tvQuestion?.visibility == GONE)
                        Glide.with(context).asBitmap().override(400)
                    else
                        Glide.with(context).asBitmap().override(300)
                glide.load(
                    if (File(
                            path
                        ).exists()
                    )
                        path
                    else
                        image
                )
                    .into(BitmapImageViewTarget(imgQuestion))
            } else {
                imgQuestion?.visibility = GONE
            }
        }

        // Uses the same "0" rule as startAudioIfExist and Mp3View.playAudio, so the player is
        // never visible for a clip it would refuse.
        mp3View?.visibility =
            if (question.audio.isNullOrEmpty() || question.audio == "0")
                GONE
            else
                VISIBLE

        setImagesArray(question.images)
    }

    private fun setImagesArray(images: List<String>?) {
        // Clearing first keeps a rebound view from piling up images from earlier questions.
        addedImageViews.forEach { lnOtherTypeQuestion?.removeView(it) }
        addedImageViews.clear()
        if (images.isNullOrEmpty()) return

        for (path in images) {
            val imageView = ImageView(context)
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

            // Images decode to a dp200 square, while the view itself wraps its content.
            val imageSize = resources.getDimensionPixelSize(R.dimen.dp200)

            layoutParams.gravity = Gravity.CENTER
            imageView.layoutParams =
                layoutParams

            val offlinePath =
                context.filesDir.absolutePath + "/${HSKViewModel.DATA_DIR}/${StringHelper.convertOfflinePathByUrl(
                    path
                )}"

            Glide.with(context).asBitmap()
                .override(imageSize, imageSize)
                .load(
                    if (File(
                            offlinePath
                        ).exists()
                    )
                        offlinePath
                    else
                        path
                )
                .into(BitmapImageViewTarget(imageView))

            // Appended after whatever the layout already holds in lnOtherTypeQuestion.
            lnOtherTypeQuestion?.addView(imageView)
            addedImageViews.add(imageView)
        }
    }

    /**
     * true rewinds to the start; false keeps the position so that startAudioIfExist can resume.
     */
    fun pauseView(isStop: Boolean = true) {
        if (isStop)
            mp3View?.stop()
        else
            mp3View?.pause()
    }

    private var onNextQuestionsCallback: (() -> Unit)? = null

    /**
     * Forwarded to Mp3View, which calls it on every tap of the play button.
     */
    fun setOnRequestAudio(onRequest: () -> Unit) {
        mp3View?.setOnRequestAudio(onRequest)
    }

    fun getColor(colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    fun setOnNextQuestions(onNext: () -> Unit) {
        onNextQuestionsCallback = onNext
    }

    override fun onDetachedFromWindow() {
        scope.cancel()
        // Stops the audio before Mp3View's own detach releases its player.
        pauseView(true)

        super.onDetachedFromWindow()
    }
}
