/*
 * Speaks text aloud and runs a speech-recognition dialog. readText stops any current playback,
 * then speaks through the platform TextToSpeech engine when it has initialised and accepts the
 * language, or else streams online audio through one reused MediaPlayer. Utterance completion,
 * player completion and playback errors all end in the shared onComplete callback. Both engines
 * are built once in init through createMedia, and onInit sets isTTS later and asynchronously, so
 * requests made before it arrives take the online path. startListenDialog does not touch playback,
 * and the isListening flag stops a second dialog from opening while one is showing.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R
import ai.dunno.dict.custom.CustomRecognitionListener
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.custom.RippleView
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.hdodenhof.circleimageview.CircleImageView
import java.io.IOException
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale

/**
 * onComplete is overwritten on every readText call, so only the latest request's callback fires.
 * The TTS and MediaPlayer listeners read this field when their event happens, not when they were
 * registered.
 */
class AudioHelper(private val context: Context, private var onComplete: (() -> Unit)? = null) :
    UtteranceProgressListener(),
    TextToSpeech.OnInitListener {

    private var tts: TextToSpeech? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Changed only in onInit and stays false until the engine reports SUCCESS.
     */
    private var isTTS = false
    /**
     * True from the moment the listen dialog is shown until it is dismissed.
     */
    private var isListening = false

    init {
        createMedia()
    }

    /**
     * Passing useRobot = false forces the online audio path even when the TTS engine is ready.
     */
    fun readText(
        textReader: String,
        lang: String,
        useRobot: Boolean = true,
        onComplete: (() -> Unit)? = null
    ) {
        stop()
        this.onComplete = onComplete
        // Text for which StringHelper.containVietnamese returns true keeps the requested lang; all
        // other text is spoken as "en", so readText("hello", "vi") uses "en".
        val language = if (StringHelper.containVietnamese(textReader)) lang else "en"
        var result: Int? = null
        if (isTTS && useRobot) {
            // setLanguage returns an availability code. result stays null when TTS is skipped, and
            // the check below never reaches it in that case.
            result = tts?.setLanguage(Locale(language))
        }
        // Use the TTS engine unless the language is unavailable; otherwise fall back to online audio
        if (isTTS && useRobot && result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
            speakTTS(textReader)
        } else {
            // URL-encoding the text keeps spaces and non-ASCII characters intact inside the query
            // string, and tl carries the language chosen above.
            val uniUrl =
                "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&q=${URLEncoder.encode(textReader, "UTF-8")}&tl=$language"
            try {
                if (mediaPlayer?.isPlaying == true) mediaPlayer?.stop()
                // reset returns the shared player to its idle state, which setDataSource requires
                // after an earlier clip has been loaded.
                mediaPlayer?.reset()
                mediaPlayer?.setDataSource(uniUrl)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val audioAttributes = AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                    mediaPlayer?.setAudioAttributes(audioAttributes)
                } else @Suppress("DEPRECATION") mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // prepareAsync returns at once. Playback starts in the prepared listener set in
                // createMedia, and errors that happen later arrive through the error listener
                // rather than this catch.
                mediaPlayer?.prepareAsync()
            } catch (e: Exception) {
                // Synchronous failures, such as an illegal player state or a rejected data source,
                // end the request at once through the callback.
                onComplete?.invoke()
                e.printStackTrace()
            }
        }
    }

    /**
     * The TextToSpeech constructor reports back through onInit on this object. Only the player's
     * listeners are registered here, and they stay attached for the player's whole life.
     */
    private fun createMedia(): MediaPlayer {
        tts = TextToSpeech(context, this)
        val mp = MediaPlayer()
        mediaPlayer = mp
        mp.setOnCompletionListener {
            onComplete?.invoke()
        }
        mp.setOnErrorListener { _, _, _ ->
            onComplete?.invoke()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and onComplete runs once.
            true
        }
        mp.setOnPreparedListener {
            try {
                it.start()
            } catch (e: Exception) {
                onComplete?.invoke()
                e.printStackTrace()
            }
        }
        return mp
    }

    /**
     * Call this last. After it, mediaPlayer is null, so the later ?. calls on it are skipped,
     * while tts still refers to the shut-down engine.
     */
    fun releaseSpeech() {
        if (tts != null) {
            if (tts!!.isSpeaking) {
                tts?.stop()
            }
            tts?.shutdown()
        }
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: IOException) {
            onComplete?.invoke()
        } catch (e: IllegalStateException) {
            onComplete?.invoke()
        }
    }

    private fun speakTTS(text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // QUEUE_FLUSH drops anything still queued. The utterance id is what lets onDone be
            // reported for this text.
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, SPEECH_AUDIO_HELPER)
        else @Suppress("DEPRECATION") run {
            val hash = HashMap<String, String>()
            // Before Lollipop, the params map sends TTS audio to the alarm stream.
            hash[TextToSpeech.Engine.KEY_PARAM_STREAM] =
                AudioManager.STREAM_ALARM.toString()
            hash[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = SPEECH_AUDIO_HELPER
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, hash)
        }
    }

    /**
     * The context passed here builds the dialog and the recognizer, separate from the
     * constructor's context.
     */
    fun startListenDialog(context: Context, onResult: (resultText: String) -> Unit) {
        if (isListening) return
        val dialog = BottomSheetDialog(context)
        dialog.window!!.run {
            // The overlay window types let the sheet be drawn as a system-level window rather than
            // tied to an activity token.
            setType(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.layout_dialog_speech_recoginizition)
        val bottomSheet: FrameLayout? = dialog.findViewById(R.id.design_bottom_sheet)
        bottomSheet?.requestLayout()

        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Keep the sheet fully expanded
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState != BottomSheetBehavior.STATE_EXPANDED) behavior.state =
                        BottomSheetBehavior.STATE_EXPANDED
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
            // With hideable off, the sheet cannot be swiped into the hidden state.
            behavior.isHideable = false
        }

        val backView = dialog.findViewById<ImageView>(R.id.backBtn)
        val imageView = dialog.findViewById<CircleImageView>(R.id.micBtn)
        val rippleView = dialog.findViewById<RippleView>(R.id.rippleView)

        val tvSpeech = dialog.findViewById<CustomTextView>(R.id.tvSpeech)

        backView!!.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dialog.dismiss()
                }
            }, 0.95f)
        }

        val intentRecognizer = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en")
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
            // Partial results feed onUpdate, which shows live text while the user speaks.
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
        val recognizerListener = CustomRecognitionListener()
        recognizerListener.onUpdate = {
            tvSpeech!!.text = it
        }
        // Each RMS report adds another ripple around the microphone.
        recognizerListener.onRms = {
            rippleView?.run { newRipple() }
        }
        // Dismissing runs the dismiss listener, which stops and destroys the recognizer.
        recognizerListener.onErrorCallBack = {
            dialog.dismiss()
        }
        // The final text is shown and the dialog closed before the caller receives it.
        recognizerListener.onTextResult = {
            tvSpeech!!.text = it
            dialog.dismiss()
            onResult(it)
        }
        recognizerListener.onReadyForSpeechCallBack = {
            rippleView!!.newRipple()
        }
        // Each dialog gets its own recognizer, and the dismiss listener destroys it, so none
        // outlives its dialog.
        val recognizer = SpeechRecognizer.createSpeechRecognizer(context)
        recognizer.setRecognitionListener(recognizerListener)

        // Tapping the mic only ends listening early. The final text still arrives through
        // onTextResult.
        imageView!!.setOnClickListener {
            if (recognizerListener.isListening) {
                recognizer.stopListening()
            }
        }

        // Listening begins only once the dialog is on screen.
        dialog.setOnShowListener {
            isListening = true
            recognizer.startListening(intentRecognizer)
        }

        // Every way of closing the dialog ends here: back arrow, outside tap, error or final
        // result.
        dialog.setOnDismissListener {
            isListening = false
            recognizer.stopListening()
            recognizer.destroy()
        }

        dialog.show()
    }

    override fun onStart(utteranceId: String?) {}

    /**
     * Runs once after the engine is constructed. The progress listener is attached only on
     * success, so onDone can fire only when TTS is usable.
     */
    override fun onInit(status: Int) {
        isTTS = status == TextToSpeech.SUCCESS
        if (isTTS) {
            tts?.setOnUtteranceProgressListener(this)
        }
    }

    /**
     * The utterance id is not checked, so any finished utterance triggers the callback.
     */
    override fun onDone(utteranceId: String?) {
        onComplete?.invoke()
    }

    override fun onError(utteranceId: String?) {
    }

    /**
     * stop does not invoke onComplete, so the interrupted request gets no completion call. State
     * errors from the player are swallowed so that stop can be called at any point.
     */
    fun stop() {
        try {
            if (tts != null && tts!!.isSpeaking) {
                tts?.stop()
            }
            if (mediaPlayer?.isPlaying == true) mediaPlayer?.stop()
            mediaPlayer?.reset()
        } catch (e: IllegalStateException) {
        } catch (e: IOException) {
        }
    }

    companion object {
        /**
         * Utterance id passed to every speak call.
         */
        private const val SPEECH_AUDIO_HELPER = "AUDIO HELPER"
    }
}
