/*
 * Speaks text aloud, either by streaming an MP3 (a dictionary audio path or an online TTS URL)
 * through one MediaPlayer or by the device TextToSpeech engine. speakText cleans the text and
 * splits it into chunks, then playAudio picks a route from network state, path and talkId. Each
 * started chunk is removed from the shared sentence list, and the finish callbacks call playAudio
 * again until the list is empty. Then they reset the icon and fire the callbacks. MP3 failures
 * fall back to device TTS with the same chunk.
 */
package ai.dunno.dict.utils

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

/**
 * Helper class .. easy to spk text using text to speech or mp3 online
 */
class SpeakTextHelper(private var context: Context,
                      var onCompleteAudioCallback: (() -> Unit)? = null
) :
    UtteranceProgressListener(),
    TextToSpeech.OnInitListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

    /**
     * One shared instance is kept. Later calls only swap the context and callback; the TTS engine,
     * prefs and database are bound to the application, which outlives the screens that call this.
     */
    companion object {
        var shared: SpeakTextHelper? = null

        fun newInstance(context: Context, onCompleteAudioCallback: (() -> Unit)? = null): SpeakTextHelper {
            if(shared == null) {
                shared = SpeakTextHelper(context, onCompleteAudioCallback)
            } else {
                shared?.context = context
                shared?.onCompleteAudioCallback = onCompleteAudioCallback
            }

            return shared!!
        }
    }

    /**
     * Set by TTS onStart and cleared when the chain ends or fails; setPlaying lets callers
     * override it.
     */
    internal var isPlaying = false

    // media player for online audio
    private val mp = MediaPlayer()
    /**
     * Chunks not yet started; the head is removed only once its playback begins.
     */
    private var sentence = ArrayList<String>() //sentence by sentence after split full text
    var isSupport = true
    var isSlowed = false


    /**
     * Initialised before the init block assigns prefHelper, so the getter sees null and this
     * starts as "en-US".
     */
    private var langCode = englishLangCode
    private var orgSpeaker = R.drawable.speaker
    private var selectedSpeaker = R.drawable.speaker_selected


    private val tts: TextToSpeech?
    private val prefHelper: PrefHelper?
    private var ivSpeak: ImageView? = null
    private var onCompleteAudioTemp: (() -> Unit)? = null
    private var chainTalkId: Int? = null

    private var dictDB: DictionaryDB? = null

    init {
        tts = TextToSpeech(context.applicationContext, this)
        prefHelper = PrefHelper(context.applicationContext)

        val dbName = GlobalHelper.getDbName(prefHelper!!.dbLanguage)
        dictDB = DictionaryDB.initDB(context.applicationContext, dbName)
    }

    fun isPlaying(): Boolean {
        // With talk id 0 and a connection the MediaPlayer state is checked, otherwise the TTS
        // engine's; the manual flag counts in both cases.
        return if(prefHelper != null && prefHelper!!.getTalkId() == 0 && NetworkHelper.isInternet(context)) {
            mp.isPlaying || isPlaying
        } else (tts?.isSpeaking ?: false) || isPlaying
    }


    fun setPlaying(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }



    private val englishLangCode: String
        get() {
            // Gives "en-GB" only when prefs exist and lastTalkUS is false.
            return if(prefHelper != null && !prefHelper!!.lastTalkUS) {
                "en-GB"
            } else "en-US"
        }

    /**
     * Change image icon to show to user the word is spk or not
     */
    private fun changeSpeakIcon(isSpeaking: Boolean) {
        val iv = ivSpeak ?: return
        val res = if (!isSpeaking) orgSpeaker else selectedSpeaker
        // post queues the change on the view's thread, since the finish callbacks may arrive on
        // another thread.
        iv.post { iv.setImageResource(res) }
    }


    fun setLanguage(language: String) {
        // langCode also feeds the online tl parameter and, in ttsPlay, the UK/US choice.
        tts?.language = Locale(language)
        langCode = language
    }

    /**
     * TTS initialize
     */
    override fun onInit(status: Int) {
        // Any failure, missing data, unsupported language or exception leaves isSupport false, so
        // ttsPlay shows the settings alert instead of speaking.
        if (status == TextToSpeech.SUCCESS) {
            try {
                // check language exist or not (setLanguage return -1 if not exist)
                val result = tts?.setLanguage(Locale.ENGLISH)
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    isSupport = false
                }
            }
            catch (e: IllegalArgumentException) {
                isSupport = false
            }
            catch (e: IllegalStateException) {
                isSupport = false
            }
        } else {
            isSupport = false
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        if(!sentence.isEmpty()) {
            // Later chunks get a null path, so they go to online or device TTS, not the dictionary
            // MP3.
            playAudio(null, chainTalkId)
        } else {
            isPlaying = false
            changeSpeakIcon(false)
            this.onCompleteAudioCallback?.invoke()
            // The per-call callback is cleared so it fires once per speakText, while
            // onCompleteAudioCallback stays for later calls.
            this.onCompleteAudioTemp?.invoke()
            this.onCompleteAudioTemp = null
        }
    }


    /**
     * TTS on start
     */
    override fun onStart(utteranceId: String) {
        isPlaying = true
    }

    /**
     * TTS on done
     */
    override fun onDone(utteranceId: String) {
        if(!sentence.isEmpty()) {
            playAudio(null, chainTalkId)
        } else {
            isPlaying = false
            changeSpeakIcon(false)
            this.onCompleteAudioCallback?.invoke()
            this.onCompleteAudioTemp?.invoke()
            this.onCompleteAudioTemp = null
        }
    }

    override fun onError(utteranceId: String) {
        // Does not continue the chain or fire callbacks; leftover chunks are cleared by the next
        // speakText.
        isPlaying = false
        changeSpeakIcon(false)
    }



    /**
     * Null or empty text does nothing, not even a stop.
     */
    fun speakText(text: String?,
                  path: String?,
                  ivSpeak: ImageView?,
                  lang: String = englishLangCode,
                  talkId: Int? = null,
                  isSlowed: Boolean = false,
                  isChangeState: Boolean = false,
                  @DrawableRes orgSpeaker: Int = R.drawable.speaker,
                  @DrawableRes selectedSpeaker: Int = R.drawable.speaker_selected,
                  onCompleteAudioCallback: (() -> Unit)? = null
    ) {
        // call function to speak + handle utterance progess
        if (!text.isNullOrEmpty()) {
            // set up
            onCompleteAudioTemp = onCompleteAudioCallback
            // Kept in fields because chained calls from the finish callbacks need them.
            this.chainTalkId = talkId
            this.orgSpeaker = orgSpeaker
            this.selectedSpeaker = selectedSpeaker
            this.isSlowed = isSlowed
            this.ivSpeak = ivSpeak
            this.langCode = lang
            if(ivSpeak != null && isChangeState) changeSpeakIcon(true)

            // find path by text .. if not provide
            val pathTmp = if(path.isNullOrEmpty() && prefHelper != null) {
                val word = dictDB?.getWordHelper?.getWordByWord(text.trim())
                word?.getAudioPath(prefHelper)
            } else path

            // Newlines become spaces and whitespace runs collapse, so "a\n  b" becomes "a b".
            val txtSpeak = text.replace("\n", " ").replace("\\s{2,}".toRegex(), " ")

            // split full text to sentence
            val m = Pattern.compile("(.+?)([。:：!！?？]|(\\. )|(, )|(.\n)|.$)").matcher(txtSpeak)
            sentence.clear()

            // merge pieces into chunks until the last one reaches 100 chars
            while (m.find()) {
                val sentenceTmp = m.group()

                // The last chunk grows until it has at least 100 chars; in the example "Hi. " is
                // short, so both pieces merge into one chunk.
                if(!sentence.isEmpty() && sentence[sentence.size - 1].length < 100) {
                    sentence[sentence.size - 1] += sentenceTmp
                } else {
                    sentence.add(sentenceTmp)
                }
            }

            // A single char such as "a" matches nothing, as the pattern needs two chars, so the
            // whole text becomes one chunk.
            if(sentence.isEmpty()) sentence.add(txtSpeak)

            //prepare to audio path
            val country = if (prefHelper != null && !prefHelper!!.lastTalkUS) "gb" else "us"
            var audioPath: String? = null
            if(pathTmp != null) {
                // Swaps an "/en/" or "/gb/" segment for the chosen accent, e.g. ".../en/x.mp3" to
                // ".../us/x.mp3" when US is chosen.
                audioPath = pathTmp.replace("\\/(en|gb)\\/".toRegex(), "/$country/")
            }
            playAudio(audioPath, talkId)
        }
    }


    private fun playAudio(pathTmp: String?, talkId: Int? = null) {
        // Offline always means device TTS, even when an MP3 path exists.
        if (!NetworkHelper.isInternet(context)) { // no network: device tts
            ttsPlay()
        } else if (!pathTmp.isNullOrEmpty()) { //play audio by dictionary path
            changeSpeakIcon(true)
            mp3Play(pathTmp)
        } else if(sentence.isEmpty()) {
            return
        } else { // online tts
            changeSpeakIcon(true)
            // Only the head chunk is sent; it is removed once the player starts.
            var txtEncode = URLEncoder.encode(sentence[0], "UTF-8")

            when (talkId) {
                // talkId 0 selects device TTS. Any other value, including null, streams the first
                // chunk as MP3.
                0 -> ttsPlay()
                else -> {
                    // play by google
                    mp3Play(
                        "https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&q=" + txtEncode + "&tl=" + langCode
                    )
                }
            }
        }
    }



    /**
     * Tts play
     */
    private fun ttsPlay() {
        // Stops any MP3 or speech first, so the two never overlap.
        stop()
        if (!isSupport) { // alert if not support yet
            val tittle = context.getString(R.string.tts_not_support_title)
            val message = context.getString(R.string.tts_not_support_des)

            val btPositive = context.getString(R.string.setting)
            val btNegative = context.getString(R.string.cancel)

            SimpleAlert.showAlert(context,
                tittle, message, btPositive, btNegative, null,
                object: VoidCallback {
                    override fun execute() {
                        val intent = Intent()
                        intent.action = "com.android.settings.TTS_SETTINGS"
                        // NEW_TASK is needed because context may not be an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            )
        } else if (!sentence.isEmpty() && tts != null && sentence[0].length > 0) {
            val ttsParams = HashMap<String, String>()
            ttsParams[TextToSpeech.Engine.KEY_PARAM_STREAM] = TextToSpeech.Engine.DEFAULT_STREAM.toString()
            // The chunk text serves as utterance id; this speak overload reports progress to the
            // listener only when an id is set.
            ttsParams[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = sentence[0]

            try {
                tts.setOnUtteranceProgressListener(this)

                // The stored speed is in tenths: 10 gives 1.0, and slowed halves it to 0.5.
                var speed = if (prefHelper != null) prefHelper!!.getAudioSpeed() / 10f else 1.0f
                if(isSlowed) speed *= 0.5f

                tts.setSpeechRate(speed)
                // Any langCode without "GB" speaks as US, including non-English codes.
                tts.language = if (langCode.contains("GB")) Locale.UK else Locale.US
                tts.speak(sentence[0], TextToSpeech.QUEUE_FLUSH, ttsParams)

                // remove first sentence
                if(!sentence.isEmpty()) sentence.removeAt(0)
            } catch (ex: IllegalStateException) { }
        }
    }




    /**
     * Mp3 play
     */
    private fun mp3Play(url: String) {
        // stop resets the player to idle, which setDataSource requires.
        stop()
        if(sentence.isEmpty()) return

        try {
            // set data source
            mp.setDataSource(url)
            mp.prepareAsync()
            // Removing the chunk only here means a failure before start leaves it at the head, so
            // the TTS fallback speaks the same text.
            mp.setOnPreparedListener {player ->
                player.start()
                updateSpeedAudio()

                // remove first sentence
                if(!sentence.isEmpty()) sentence.removeAt(0)
            }

            // listener
            mp.setOnCompletionListener(this)
            mp.setOnErrorListener(this)
            mp.setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            )

        } catch (e: Exception) {
            // Any setup failure, such as a bad URL, falls back to device TTS.
            ttsPlay()
        }
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        ttsPlay()
        // Returning true marks the error handled, so onCompletion is not also called.
        return true
    }


    fun stop() {
        try {
            mp.let {
                if(it.isPlaying) it.stop()
                // reset always runs, even when not playing, so the next setDataSource finds the
                // player idle.
                it.reset()
            }
            tts?.let {
                if(it.isSpeaking) it.stop()
            }
        } catch (e: Exception) { }
    }


    // update speed for current track
    private fun updateSpeedAudio() {
        // Only applies to a track already started, as called from the prepared listener.
        if (prefHelper == null || !mp.isPlaying) return
        try {
            // playbackParams needs API 23; older devices play at normal speed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var speed = prefHelper!!.getAudioSpeed() / 10f  //user setting

                if(isSlowed) speed *= 0.5f

                mp.playbackParams = mp.playbackParams.setSpeed(speed)
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }


}
