/*
 * Shows a bottom sheet where the user hears a word, records themselves repeating it, plays the
 * recording back and gets a spoken-accuracy score. The word arrives as JSON in the fragment
 * arguments and is parsed in initData before initView wires the buttons. Three audio sessions
 * share the fragment: a MediaRecorder writing to audioPath, a MediaPlayer replaying that file, and
 * a SpeechRecognizer. Each start method first stops the other two through stopRecord,
 * stopMediaPlayer and stopRecognizer, so only one holds the microphone or output at a time. Ripple
 * views react to the recorder's amplitude, the Visualizer's waveform and the recognizer's RMS
 * callbacks. onDismiss and onDestroyView release these resources.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.custom.CustomRecognitionListener
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databinding.BsdfListenAndRepeatBinding
import ai.dunno.dict.fragment.dialog.word_tag.YouGlishBSDF
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.CharSequenceTypeAdapter
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.PopupVoiceHelper

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.audiofx.Visualizer
import android.os.Build
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException

import java.io.File
import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/* fragment - dialog - listen and repeat bsdf */

class ListenAndRepeatBSDF : BaseBSDF() {

    /* VARIABLE */
    @JvmField
    internal var word: Word? = null
    /**
     * Nulled in onDestroyView; every callback reads it through a local and returns when it is
     * null, so late audio or recognizer events after the view is gone do nothing.
     */
    private var binding: BsdfListenAndRepeatBinding? = null
    @JvmField
    internal var speakTextHelper: SpeakTextHelper? = null
    /**
     * Created anew on each scoring attempt and destroyed in stopRecognizer, so at most one
     * recognizer is alive.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    private var customRecognitionListener: CustomRecognitionListener? = null
    /**
     * Attached to the global output mix; it stays disabled except while the recording is being
     * played back.
     */
    private var visualizer: Visualizer? = null
    /**
     * Assigned only at the end of the background block in startRecord, so until then stopRecord
     * finds it null even though isRecording is already true.
     */
    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var coroutineHelper: CoroutineHelper? = null
    /**
     * Handle to the amplitude polling loop; kept so a new loop cancels the previous one.
     */
    private var rmsJob: Job? = null
    /**
     * Set once the user has finished or interrupted a recording; the ear button ignores taps while
     * this and isRecording are both false.
     */
    @JvmField
    internal var hasAudio = false
    @JvmField
    internal var isRecording = false
    private var audioPath = ""
    private var audioFolder = ""
    private val audioName = "repeat.3gp"
    /**
     * Polling interval in milliseconds for checkingRmsChange, so ripples fire at most four times
     * per second.
     */
    private var timeRMSToDelay = 250L
    /**
     * Threshold compared with MediaRecorder.maxAmplitude, which reports the peak since the last
     * call.
     */
    private var minRmsTORipple = 2000
    /**
     * Threshold for the waveform value computed in the Visualizer listener, on a 0 to 1 scale.
     */
    private var minRmsOutputTORipple = 0.01


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in a field because initView, the listeners and the audio callbacks
        // all reach the views through it.
        binding = BsdfListenAndRepeatBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The folder is created lazily by startRecord; each recording overwrites the same file
        // name inside it.
        audioFolder = "${context?.filesDir?.absolutePath}/record_practice/"
        audioPath = audioFolder + audioName
        // Order matters: initView needs word and speakTextHelper from initData, and visualizer
        // needs the binding that exists by now.
        initData()
        initView()
        visualizer()
    }

    private fun initData() {
        coroutineHelper = CoroutineHelper(this)
        // Falls back to an empty JSON object when the argument is missing, so Gson still returns a
        // Word object.
        var wordJson = "{}"
        arguments?.let {
            wordJson = it.getString("word", "{}") ?: wordJson
        }
        // The CharSequence adapter lets Gson rebuild CharSequence fields of Word; a parse failure
        // leaves word null, and initView then returns before wiring any button.
        word = try {
            GsonBuilder().registerTypeAdapter(
                CharSequence::class.java,
                CharSequenceTypeAdapter()
            ).create().fromJson(
                wordJson,
                Word::class.java
            )
        } catch (ex: JsonParseException) {
            null
        }
        // Stays null without a context; the pronunciation buttons then return without speaking.
        speakTextHelper = context?.let { speakTextHelper ->
            SpeakTextHelper(speakTextHelper)
        }
    }

    /**
     * Polls the recorder's peak amplitude in a loop and fires a mic ripple on the main thread
     * whenever it reaches minRmsTORipple; for example, a peak of 3500 ripples, a peak of 800 does
     * not.
     */
    internal fun checkingRmsChange() {
        val carefullyBinding = binding ?: return
        // Cancelling first keeps only one polling loop alive when the mic button is tapped
        // repeatedly.
        rmsJob?.cancel()
        rmsJob = coroutineHelper?.execute({
            while (isActive) {
                // A null recorder counts as zero, so the loop keeps running silently before
                // recording starts or after it stops.
                if ((mediaRecorder?.maxAmplitude ?: 0) >= minRmsTORipple) {
                    withContext(Dispatchers.Main) {
                        carefullyBinding.rippleMic.newRipple()
                    }
                }
                delay(timeRMSToDelay)
            }
        })
    }

    private fun initView() {
        val carefullyBinding: BsdfListenAndRepeatBinding = binding ?: return
        // Without a word the sheet shows no text and no button gets a listener.
        var text = word?.word ?: return
        text = "<b><big>$text</big></b>"
        word?.getPronounceSpanned { pronounce, us, uk ->
            carefullyBinding.tvUS.text = us
            carefullyBinding.tvUK.text = uk

            if (pronounce.isNotEmpty()) {
                // Skips the gray pronunciation line when there is no context to resolve the color.
                text += "<br><font color = \"${StringHelper.getColorHexa(context ?: return@getPronounceSpanned, R.color.colorTextGray)}\"><small>[${pronounce}]</small></font>"
            }
        }
        carefullyBinding.tvWord.text = StringHelper.formatHTMLCharsequence(text)
        carefullyBinding.tvWordContent.text = word?.getShortMeanLimit(0)
        carefullyBinding.tvWatchMorePronounce.text = HtmlCompat.fromHtml("\u25b6 <u>" + getString(R.string.watch_people_pronounce) + "</u>", 0)
        carefullyBinding.tvWatchMorePronounce.setOnClickListener { view: View ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    // The YouGlish sheet is opened only after the press animation, when isSafe
                    // allows it, and as a child of this sheet.
                    if (isSafe()) {
                        word?.word?.let { YouGlishBSDF.show(it, childFragmentManager) }
                    }
                }
            }, 0.96f)
        }
        carefullyBinding.frameMic.setOnClickListener { view: View? ->
            AnimationHelper.scaleAnimation(
                view,
                object : VoidCallback {
                    // Toggles recording: a second tap while recording ends the take, marks
                    // hasAudio and plays it back at once.
                    override fun execute() {
                        /* C1: check permission */
                        context ?: return
                        // On API 23 and up a missing grant triggers a request; the 8120 branch of
                        // onRequestPermissionsResult then runs the same toggle.
                        if (ContextCompat.checkSelfPermission(
                                context ?: return,
                                Manifest.permission.RECORD_AUDIO
                            ) != PackageManager.PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ) {
                            /* have no permission */
                            requestPermissions(
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                8120
                            )
                            return
                        }
                        // Polling starts on both branches; while the recorder is null or released
                        // it simply finds zero amplitude.
                        checkingRmsChange()
                        /* nếu đang record thì dừng đồng thời ghi lại */
                        val currentContext = context ?: return
                        val audioManager = ContextCompat.getSystemService(
                            currentContext,
                            AudioManager::class.java
                        )
                        if (isRecording) {
                            hasAudio = true
                            stopRecord()
                            startAudioRecorded()
                        } else {
                            /* C0: mute */
                            startRecord()
                            // Alarm, ring, music and notification streams are muted for the take
                            // and unmuted again in stopRecord.
                            if (audioManager != null) mute(audioManager)
                        }
                    }
                }, 0.96f
            )
        }
        //Basic pronounce
        val word_text = word?.word ?: ""
        // This local shadows the recording path field; it is the word's own pronunciation audio,
        // null when word or prefHelper is missing, and is shared by the US and UK buttons.
        val audioPath: String? =
            if (word == null || prefHelper == null) null else word?.getAudioPath(
                prefHelper!!
            )
        carefullyBinding.imgUS.setOnClickListener { v: View ->
            AnimationHelper.scaleAnimation(
                v,
                object : VoidCallback {
                    override fun execute() {
                        // The US button passes true in the fifth argument and the UK button false,
                        // selecting which accent the helper plays.
                        PopupVoiceHelper.showExactlyVoiceType(
                            word_text,
                            audioPath,
                            v,
                            speakTextHelper ?: return,
                            true,
                            false
                        )
                    }
                }, 0.96f
            )
        }
        carefullyBinding.imgUK.setOnClickListener { v: View ->
            AnimationHelper.scaleAnimation(
                v,
                object : VoidCallback {
                    override fun execute() {
                        PopupVoiceHelper.showExactlyVoiceType(
                            word_text,
                            audioPath,
                            v,
                            speakTextHelper ?: return,
                            false,
                            false
                        )
                    }
                }, 0.96f
            )
        }
        //Record
        carefullyBinding.frameEar.setOnClickListener { v: View ->
            AnimationHelper.scaleAnimation(
                v,
                object : VoidCallback {
                    // Replays the recorded take. Tapping during a recording is accepted because
                    // startAudioRecorded stops the recorder first, finishing the file before
                    // playback.
                    override fun execute() {
                        /* kiểm tra xem có audio file  hay không */
                        if (!hasAudio && !isRecording) {
                            return
                        }
                        hasAudio = true
                        startAudioRecorded()
                    }
                }, 0.96f
            )
        }
        // Sets the mic icon and title to match isRecording before any tap.
        checkStateRecording()
        //Speech
        carefullyBinding.framePoint.setOnClickListener { v: View ->
            AnimationHelper.scaleAnimation(
                v,
                object : VoidCallback {
                    // Same permission pattern as the mic button, with request code 8121 leading
                    // back to speechRecognizer.
                    override fun execute() {
                        /* C1: check permission */if (ContextCompat.checkSelfPermission(
                                context ?: return,
                                Manifest.permission.RECORD_AUDIO
                            ) != PackageManager.PERMISSION_GRANTED
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ) {
                            /* have no permission */
                            requestPermissions(
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                8121
                            )
                            return
                        }
                        /* have permission */speechRecognizer()
                    }
                }, 0.96f
            )
        }
    }

    /**
     * Exceptions are swallowed per call, so a refusal on one stream does not stop mute or unmute
     * from handling the other three.
     */
    private fun setAudioMute(audioManager: AudioManager, streamType: Int, mute: Boolean) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up muting is an adjustment with no UI flag; older versions use the
                // stream mute call.
                audioManager.adjustStreamVolume(
                    streamType,
                    if (mute) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE,
                    0
                )
            } else {
                audioManager.setStreamMute(streamType, mute)
            }
        } catch (e: SecurityException) {
        }
    }

    /**
     * Switches between the pause icon with the speaking prompt while recording and the mic icon
     * with the two-line instructions otherwise.
     */
    private fun checkStateRecording() {
        val carefullyBinding: BsdfListenAndRepeatBinding = binding ?: return
        /* check state recording */
        carefullyBinding.imgMic.setImageResource(if (isRecording) R.drawable.ic_baseline_pause_24 else R.drawable.ic_mic)
        carefullyBinding.tvTitle.text = HtmlCompat.fromHtml(
            if (isRecording) "<b>" + getString(R.string.speech_prompt) + "</b>" else "<b>" + getString(
                R.string.pronounce_the_word
            ) + "</b>" + "<br>" + "<small>" + getString(R.string.practice_makes_perfect) + "</small>",
            0
        )
    }

    private fun visualizer() {
        val carefullyBinding: BsdfListenAndRepeatBinding = binding ?: return
        // Passed as the capture rate argument of setDataCaptureListener.
        val captureSize: Int = Visualizer.getMaxCaptureRate()
        try {
            // Session 0 attaches to the global output mix; if construction throws, visualizer
            // stays null and every later use is skipped.
            visualizer = Visualizer(0)
        } catch (e: RuntimeException) {
        }
        visualizer?.setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
            override fun onWaveFormDataCapture(
                visualizer: Visualizer?,
                bytes: ByteArray?,
                samplingRate: Int
            ) {
                var bytes: ByteArray? = bytes
                // An empty buffer is treated like no buffer so bytes[0] is never read out of
                // range.
                bytes = if (bytes?.isEmpty() == true) null else bytes
                /* nếu sound đang nhỏ hơn (min/bản ghi âm đã được set val) */if (bytes != null && (bytes[0] + 128f) / (127 + 129) <= minRmsOutputTORipple) {
                    coroutineHelper?.executeMain {
                        carefullyBinding.rippleEar.newRipple()
                    }
                }
            }

            override fun onFftDataCapture(visualizer: Visualizer?, bytes: ByteArray?, i: Int) {}
        }, captureSize, /* waveform */true, /* fft */false)
    }

    internal fun stopRecord() {
        // Does nothing when isSafe fails, leaving isRecording and the stream mute state unchanged.
        if (!isSafe()) return
        // Exceptions from stop or release are caught so the field reset, unmute and UI refresh
        // below still run.
        try {
            mediaRecorder?.stop()
            mediaRecorder?.release()
        } catch (e: RuntimeException) {
        }
        mediaRecorder = null
        isRecording = false

        /* unmute */context?.let {
            val audioManager = ContextCompat.getSystemService(
                it,
                AudioManager::class.java
            )
            if (audioManager != null) {
                unmute(audioManager)
            }
        }
        checkStateRecording()
    }

    internal fun startRecord() {
        // Playback and recognition are stopped first so the microphone and speaker are free for
        // this recording.
        stopMediaPlayer()
        stopRecord()
        stopRecognizer()
        // The flag and UI flip before the recorder exists, so a quick second tap reaches
        // stopRecord with a null recorder.
        isRecording = true
        checkStateRecording()
        coroutineHelper?.execute({
            val recorder = MediaRecorder()
            try {
                val file = File(audioFolder)
                if (!file.exists()) {
                    file.mkdir()
                }
            } catch (e: IOException) {
                //empty
            }
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            // The output file is replaced each time, so only the latest take can be replayed.
            recorder.setOutputFile(audioPath)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            try {
                // If prepare fails, start is skipped and the recorder is still stored; stopRecord
                // later catches the resulting exception.
                recorder.prepare()
                recorder.start()
            } catch (et: IOException) {
                //empty
            }
            mediaRecorder = recorder
        })
    }

    /**
     * Order of the four streams is irrelevant; unmute restores the same set.
     */
    internal fun mute(audioManager: AudioManager) {
        setAudioMute(audioManager, AudioManager.STREAM_ALARM, true)
        setAudioMute(audioManager, AudioManager.STREAM_RING, true)
        setAudioMute(audioManager, AudioManager.STREAM_MUSIC, true)
        setAudioMute(audioManager, AudioManager.STREAM_NOTIFICATION, true)
    }

    private fun unmute(audioManager: AudioManager) {
        setAudioMute(audioManager, AudioManager.STREAM_ALARM, false)
        setAudioMute(audioManager, AudioManager.STREAM_RING, false)
        setAudioMute(audioManager, AudioManager.STREAM_MUSIC, false)
        setAudioMute(audioManager, AudioManager.STREAM_NOTIFICATION, false)
    }

    /**
     * Stopping the recorder first finalizes the file before the player opens it.
     */
    internal fun startAudioRecorded() {
        stopMediaPlayer()
        //Stop recorder if needed
        stopRecord()
        //Stop recognizer if needed
        stopRecognizer()
        // Enabled here and disabled on completion or in stopMediaPlayer, so ear ripples only
        // follow the recorded take.
        visualizer?.setEnabled(true)
        val mP = MediaPlayer()
        try {
            mP.setDataSource(audioPath)
        } catch (e: IOException) {
            //empty
        }
        // Prepare runs in the first block; the second block reads the mediaPlayer field rather
        // than mP, relying on the assignment right after execute.
        coroutineHelper?.execute({
            mP.prepare()
        }, {
            mediaPlayer?.start()
        })
        mediaPlayer = mP
        mP.setOnCompletionListener { mp: MediaPlayer? -> visualizer?.setEnabled(false) }
    }

    /**
     * Scores the user's speech against the word with the platform recognizer in English, after
     * freeing the mic from recording and playback.
     */
    internal fun speechRecognizer() {
        stopRecord()
        stopMediaPlayer()

        /* ke kiem tra xem co khoi tao dc ko */if (!SpeechRecognizer.isRecognitionAvailable(
                requireContext()
            )
        ) {
            Toast.makeText(context, R.string.no_speech_recognition_tip, Toast.LENGTH_SHORT).show()
            return
        }
        stopRecognizer()
        customRecognitionListener = CustomRecognitionListener()
        customRecognitionListener?.onRms = { binding?.ripplePoint?.newRipple() }
        // Compares the heard text with the word letter by letter at the same positions, ignoring
        // case; for example word apple heard as apply matches 4 of 5 letters, giving 80%.
        customRecognitionListener?.onTextResult = onTextResult@{ s: String ->
            val carefullyBinding: BsdfListenAndRepeatBinding = binding ?: return@onTextResult
            val myWord = word?.word ?: ""
            var correct = 0
            for (i in 0 until s.length) {
                if (i < myWord.length
                    && s[i].toString().lowercase() == myWord[i].toString().lowercase()
                ) {
                    correct++
                }
            }
            if (correct > myWord.length) correct = myWord.length / 2

            /* Start publishing */
            if (myWord.isEmpty()) {
                carefullyBinding.cpbText.text = "0%"
                carefullyBinding.cpbPoint.setProgressWithAnimation(0f)
                carefullyBinding.cpbPoint.progressBarColor = resources.getColor(R.color.mColorBlack)
            } else {
                // Integer division rounds down, and the bar turns green only above 80, so the 80%
                // example stays red.
                val percent = correct * 100 / myWord.length
                carefullyBinding.cpbText.text = "" + correct * 100 / myWord.length + "%"
                carefullyBinding.cpbPoint.setProgressWithAnimation(percent.toFloat())
                carefullyBinding.cpbPoint.progressBarColor =
                    if (percent > 80) resources.getColor(R.color.mColorDarkGreen) else resources.getColor(
                        R.color.colorTextRed
                    )
            }
        }
        // Errors and the ready signal both reset the score display to 0% in black.
        customRecognitionListener?.onErrorCallBack = onErrorCallBack@{ _ ->
            val carefullyBinding: BsdfListenAndRepeatBinding = binding ?: return@onErrorCallBack
            carefullyBinding.cpbText.text = "0%"
            carefullyBinding.cpbPoint.setProgressWithAnimation(0f)
            carefullyBinding.cpbPoint.progressBarColor = resources.getColor(R.color.mColorBlack)
        }
        customRecognitionListener?.onReadyForSpeechCallBack = onReadyForSpeechCallBack@{
            val carefullyBinding: BsdfListenAndRepeatBinding =
                binding ?: return@onReadyForSpeechCallBack
            carefullyBinding.cpbText.text = "0%"
            carefullyBinding.cpbPoint.setProgressWithAnimation(0f)
            carefullyBinding.cpbPoint.progressBarColor = resources.getColor(R.color.mColorBlack)
        }
        // The listener is attached before startListening so ready, RMS, result and error events
        // reach the callbacks above.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        speechRecognizer?.setRecognitionListener(customRecognitionListener)
        try {
            speechRecognizer?.startListening(BottomSheetHelper.createRecognizeIntent(Locale.ENGLISH.toString()))
        } catch (e: SecurityException) {
        }
    }

    private fun stopMediaPlayer() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        visualizer?.setEnabled(false)
        mediaPlayer = null
    }

    private fun stopRecognizer() {
        // The recognizer is stopped while the listener reports it is listening, and always
        // destroyed.
        if (customRecognitionListener?.isListening == true) {
            speechRecognizer?.stopListening()
        }
        speechRecognizer?.destroy()
        speechRecognizer = null
    }

    /**
     * Dismissal releases all three audio sessions, which also unmutes the streams through
     * stopRecord.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        /* Stop media recorder*/
        stopRecord()
        /* stop media player */
        stopMediaPlayer()
        /* Stop Speech recognizer */
        stopRecognizer()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Runs the same toggle as the mic button once the grant arrives; a denial or empty
            // result does nothing.
            8120 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkingRmsChange()
                /* nếu đang record thì dừng đồng thời ghi lại */
                val currentContext = context ?: return
                val audioManager = ContextCompat.getSystemService(
                    currentContext,
                    AudioManager::class.java
                )
                if (isRecording) {
                    hasAudio = true
                    stopRecord()
                    startAudioRecorded()
                } else {
                    /* C0: mute */
                    startRecord()
                    if (audioManager != null) mute(audioManager)
                }
            }

            // The speech request resumes scoring only when permission was granted.
            8121 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                speechRecognizer()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The Visualizer is released with the view because its listener captured the now-cleared
        // binding.
        visualizer?.release()
        visualizer = null
        binding = null
    }


    companion object {
        /**
         * Serializes the word to JSON under the word key that initData reads back with Gson.
         */
        fun show(word: Word, fm: FragmentManager) {
            /* init bundle */
            val bundle = Bundle()
            /* add data to bundle */bundle.putString("word", word.toJson())
            /* add data to fragment */
            val listenAndRepeatBSDF = ListenAndRepeatBSDF()
            listenAndRepeatBSDF.arguments = bundle
            listenAndRepeatBSDF.show(fm, listenAndRepeatBSDF.tag)
        }
    }
}
