/*
 * Shows a speaking-practice question and checks the user's spoken answer. The question text is
 * shown with furigana, can be read aloud, and is answered by speech through a SpeechRecognizer the
 * caller supplies. The layout is inflated at construction, but nothing works until applyProps
 * runs. applyProps stores the recognizer and its listener, installs callbacks that drive the mic
 * icon, ripple and clickability, and sets the question text. Recognized text arrives through the
 * listener's onUpdate and goes to checkUserAnswer. That method compares the text with the correct
 * answer, recolors the question and posts a correct or incorrect event on the default EventBus.
 */
package ai.dunno.dict.custom.practice

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseAppCompatActivity
import ai.dunno.dict.custom.CustomRecognitionListener
import ai.dunno.dict.custom.RippleView
import ai.dunno.dict.custom.furigana.FuriganaWebView
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import org.greenrobot.eventbus.EventBus

class TypeRecordAudio : BasePracticeView {
    private var imgSpeaker: ImageView? = null

    private var tvQuestion: FuriganaWebView? = null

    /**
     * The mic button. Its clickability serves as a guard against overlapping recognition sessions;
     * the click handler and the listener callbacks switch it off and on.
     */
    var imgVoice: ImageView? = null

    private var rippleView: RippleView? = null

    /**
     * Supplied by applyProps rather than created here, so it stays null until applyProps is
     * called.
     */
    private var customRecognitionListener: CustomRecognitionListener? = null

    private var speechRecognizer: SpeechRecognizer? = null

    /**
     * Property initializers run before each secondary constructor body, so pref is set before
     * initView and applyProps use this view.
     */
    private val pref = PrefHelper(context)

    /**
     * Every constructor calls initView, so the child views exist whichever constructor the
     * framework or caller uses.
     */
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

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    fun applyProps(
        coroutineHelper: CoroutineHelper?,
        practiceQuestion: PracticeQuestion,
        speakTextHelper: SpeakTextHelper?,
        speechRecognizer: SpeechRecognizer?,
        customRecognitionListener: CustomRecognitionListener?,
        onAnswered: (isRanked: Boolean) -> Unit,
    ) {
        // The base class receives the question first; compareAnswerSpeech later reads
        // practiceQuestion from it.
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        this.customRecognitionListener = customRecognitionListener
        this.speechRecognizer = speechRecognizer

        // Resets the question to gray so a reused view drops the result color checkUserAnswer set
        // for an earlier answer.
        tvQuestion?.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray))

        // The highlight color changes only when getWordState reports a non-null color resource.
        practiceQuestion.entry?.getWordState { _, _, color ->
            color?.let {
                tvQuestion?.setHighLightTextColor(ContextCompat.getColor(context, it))
            }
        }

        customRecognitionListener?.let {
            customRecognitionListener.onTextResult = {
                imgVoice?.setImageResource(R.drawable.ic_baseline_mic_none_24)
            }
        }

        customRecognitionListener?.let {
            // On any error the mic is re-enabled and shown as idle. On
            // ERROR_INSUFFICIENT_PERMISSIONS it also launches the recognizer intent as an activity
            // for result, but only when the context is an AppCompatActivity.
            customRecognitionListener.onErrorCallBack = {
                imgVoice?.isClickable = true
                imgVoice?.setImageResource(R.drawable.ic_baseline_mic_none_24)
                if (it == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
                    val activity = context
                    if (activity is AppCompatActivity) {
                        activity.startActivityForResult(
                            createRecognizerIntent(), 8120
                        )
                    }
                }
            }
        }

        customRecognitionListener?.let {
            // Each RMS callback adds one ripple, so the ripple rate follows how often the listener
            // reports volume changes.
            customRecognitionListener.onRms = {
                rippleView?.newRipple()
            }
        }

        customRecognitionListener?.let {
            customRecognitionListener.onReadyForSpeechCallBack = {
                imgVoice?.isClickable = true
            }
        }

        customRecognitionListener?.let {
            // Recognized text feeds straight into checkUserAnswer; null or empty text is ignored
            // there.
            customRecognitionListener.onUpdate = {
                checkUserAnswer(it)
            }
        }

        imgVoice?.setOnClickListener {
            // Click stays disabled until the ready-for-speech or error callback re-enables it, or
            // until the tap turns out not to start a session, so a second tap can't start a second
            // recognition session before the first is ready.
            imgVoice?.isClickable = false
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // The permission check runs only when the context is a BaseAppCompatActivity;
                    // for any other context the tap goes straight to the availability check.
                    if (context is BaseAppCompatActivity &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        imgVoice?.isClickable = true
                        // Runtime permission requests exist only from API 23. On older versions
                        // the tap only re-enables the button, and the permission result arrives
                        // later through the activity under request code 8120.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            (context as BaseAppCompatActivity).requestPermissions(
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                8120
                            )
                    } else {
                        // check speech recognition available
                        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
                            imgVoice?.isClickable = true
                            // With no recognition service on the device, the alert's positive
                            // button opens the store page for a recognition app. If no activity
                            // handles the market scheme, it opens a web link instead.
                            SimpleAlert.showAlert(context,
                                context.getString(R.string.no_speech_recognition),
                                context.getString(R.string.no_speech_recognition_tip),
                                positiveCallback = object : VoidCallback {
                                    override fun execute() {
                                        try {
                                            context.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(
                                                        "market://details?id=com.google.android.googlequicksearchbox"
                                                    )
                                                )
                                            )
                                        } catch (anfe: ActivityNotFoundException) {
                                            context.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(
                                                        "https://apps.example/store/apps/details?id=com.google.android.googlequicksearchbox"
                                                    )
                                                )
                                            )
                                        }
                                    }
                                }
                            )
                        } else {
                            // The same tap toggles the session: it stops an active session, or
                            // starts a new one with a fresh intent and shows the active mic icon.
                            // The button stays unclickable until the ready-for-speech or error
                            // callback re-enables it.
                            if (customRecognitionListener?.isListening == true) {
                                speechRecognizer?.stopListening()
                            } else {
                                speechRecognizer?.startListening(createRecognizerIntent())
                                imgVoice?.setImageResource(R.drawable.ic_mic)
                            }
                        }
                    }
                }
            }, scale = 0.96f)
        }

        imgSpeaker?.let {
            it.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // Replays the question's textSpeak with no extra callbacks.
                        speakTextHelper?.speakText(practiceQuestion.textSpeak, null, null)
                    }
                }, scale = 0.96f)
            }
        }

        // The question text is set only when the question has answers. The content is padded with
        // a space on each side before the furigana markup is built.
        if (practiceQuestion.answers.isNotEmpty()) {
            tvQuestion?.setText(
                coroutineHelper, StringHelper.createFuriganaTextNormal(
                    pref,
                    " ${practiceQuestion.textQuestion?.content} ",
                    practiceQuestion.textQuestion?.pinyin,
                    practiceQuestion.entry?.word
                )
            )
        }
    }

    /**
     * Null or empty text changes neither the color nor any event, so an empty recognition pass is
     * not scored.
     */
    private fun checkUserAnswer(text: String?) {
        if (!text.isNullOrEmpty()) {
            if (compareAnswerSpeech(text)) {
                tvQuestion?.setTextColor(ContextCompat.getColor(context, R.color.colorTypeGrammar))
                EventBus.getDefault().post(EventState.EVENT_CORRECT_PRACTICE_ANSWER)
            } else {
                tvQuestion?.setTextColor(ContextCompat.getColor(context, R.color.colorTypeWord))
                EventBus.getDefault().post(EventState.EVENT_INCORRECT_PRACTICE_ANSWER)
            }
        }
    }

    /**
     * Both strings lose ASCII and full-width punctuation and all whitespace before
     * StringHelper.isMatch compares them. For example, "Hello, world!" becomes "Helloworld".
     * Returns false when the question has no correct-answer content.
     */
    private fun compareAnswerSpeech(text: String?): Boolean {
        practiceQuestion?.correctAnswer?.content?.let { correctAnswer ->
            val textCompare = text?.replace(Regex("[，?。\\s!？,.;]"), "")
            val correctAnswerCompare = correctAnswer.replace(Regex("[，?。\\s!？,.;]"), "")
            return StringHelper.isMatch(textCompare, correctAnswerCompare)
        }
        return false
    }

    /**
     * Builds a free-form English recognition request that asks for up to 5 results and for partial
     * results, so the listener can receive interim text before the final result. The same builder
     * serves both startListening and the activity launched after a permission error.
     */
    internal fun createRecognizerIntent(): Intent {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en")
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en")
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        return intent
    }

    /**
     * Inflates the layout into this view and binds its children; findViewById can return null, so
     * each field is nullable and used with safe calls.
     */
    private fun initView() {
        inflate(context, R.layout.layout_practice_record_audio, this)
        rippleView = findViewById(R.id.rippleView)
        imgVoice = findViewById(R.id.imgVoice)
        imgSpeaker = findViewById(R.id.imgSpeaker)
        tvQuestion = findViewById(R.id.tvQuestion)
    }
}
