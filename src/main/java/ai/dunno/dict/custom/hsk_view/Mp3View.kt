/*
 * Wraps a MediaPlayer in a circular progress ring with a Lottie play button, for one audio clip at
 * a time that is either a downloaded file or a remote source. playAudio throws away the old
 * player, builds a new one, attaches its listeners through setupView and prepares it in the
 * background. When preparation finishes, playback starts and updateMp3Progress polls the position
 * until playback stops. Taps toggle pause and play. stop, pause, resume and detach all absorb the
 * IllegalStateException that the player raises when it is in the wrong state.
 */
package ai.dunno.dict.custom.hsk_view

import ai.dunno.dict.R
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.viewmodel.HSKViewModel

import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.mikhaellopez.circularprogressbar.CircularProgressBar

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class Mp3View(context: Context, private val attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val scope = CoroutineScope(Dispatchers.IO)

    private var mp: MediaPlayer = MediaPlayer()
    private var progressBar: CircularProgressBar? = null

    private var mp3Size: Int = 0

    private var lottieAnim: LottieAnimationView? = null
    private var timer: CountDownTimer? = null

    private var onRequestAudio: (() -> Unit)? = null
    private var onAudioClick: (() -> Unit)? = null

    private var source: String? = null
    private var onCompleteAudio: (() -> Unit)? = null

    /**
     * Set true only once the current player has prepared, and false again on detach;
     * QuestionHSKView checks it to choose between resume and a fresh playAudio.
     */
    var isCreated = false

    init {
        initView()
        initStyle()
        setupView()
    }

    private fun initStyle() {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.Mp3View)
            // Falls back to 200 pixels when the layout does not set mp3ViewSize.
            mp3Size = ta.getDimension(R.styleable.Mp3View_mp3ViewSize, 200f).toInt()
        }

        progressBar?.layoutParams?.width = mp3Size
        progressBar?.layoutParams?.height = mp3Size
    }

    private fun setupView() {
        // Kept disabled until the prepared listener runs, so a tap cannot start a player that has
        // not prepared yet.
        lottieAnim?.isEnabled = false
        // Listeners belong to a MediaPlayer instance, so playAudio calls setupView again after
        // replacing mp.
        mp.setOnPreparedListener {
            lottieAnim?.isEnabled = true
            isCreated = true

            lottieAnim?.playAnimation()
            // The ring's range is the duration in milliseconds, the same unit as currentPosition
            // in the polling timer.
            progressBar?.progressMax = mp.duration.toFloat()

            if (!mp.isPlaying) {
                mp.start()
                progressBar?.progress = 0f
                updateMp3Progress()
            }
        }

        mp.setOnCompletionListener {
            onCompleteAudio?.invoke()
            lottieAnim?.pauseAnimation()
            // Fills the ring completely, because the last poll can land short of the end.
            progressBar?.setProgressWithAnimation(progressBar!!.progressMax)
        }

        lottieAnim?.setOnClickListener {
            onRequestAudio?.invoke()

            if (onAudioClick != null)
                onAudioClick?.invoke()
            else {
                try {
                    if (mp.isPlaying) {
                        mp.pause()
                        lottieAnim?.pauseAnimation()
                    } else {
                        mp.start()
                        lottieAnim?.resumeAnimation()

                        // The ring drops to 0, and the next poll 100 ms later animates it to the
                        // real position, so resuming mid-clip jumps forward.
                        progressBar?.progress = 0f
                        updateMp3Progress()
                    }
                } catch (e: IllegalStateException) {

                }
            }
        }
    }

    private fun updateMp3Progress() {
        // Cancelling first keeps a single polling chain running, even when start is triggered
        // twice.
        timer?.cancel()

        // A one-shot 100 ms countdown whose onFinish schedules the next one while playing, giving
        // about ten updates a second.
        timer = object : CountDownTimer(100, 100) {
            override fun onFinish() {
                try {
                    progressBar?.setProgressWithAnimation(mp.currentPosition.toFloat())
                    if (mp.isPlaying)
                        updateMp3Progress()
                } catch (e: IllegalStateException) {

                }
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }

        timer?.start()
    }

    fun setOnComplete(onComplete: () -> Unit) {
        onCompleteAudio = onComplete
    }

    fun playAudio(source: String?) {
        // A null source or "0" hides the whole view and leaves the current player untouched.
        if (source == null || source == "0") {
            visibility = GONE
            return
        }

        mp.release()
        mp = MediaPlayer()
        setupView()

        // Saved so that resume can prepare the clip again after the player fails.
        this.source = source

        try {
            val path =
                context.filesDir.absolutePath + "/${HSKViewModel.DATA_DIR}/${StringHelper.convertOfflinePathByUrl(
                    source
                )}"

            mp.reset()
            // Prefer the downloaded copy when it exists
            mp.setDataSource(if (File(path).exists()) path else source)
            // Returns immediately; playback starts in the prepared listener set up above.
            mp.prepareAsync()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun stop() {
        try {
            // Rewinds and pauses instead of calling MediaPlayer.stop, so the player stays prepared
            // and a later resume replays from 0.
            mp.seekTo(0)
            lottieAnim?.pauseAnimation()
            mp.pause()
            progressBar?.progress = 0f
        } catch (e: IllegalStateException) {

        }
    }

    fun pause() {
        try {
            lottieAnim?.pauseAnimation()
            mp.pause()
        } catch (e: IllegalStateException) {

        }
    }

    fun resume() {
        try {
            mp.start()
            lottieAnim?.playAnimation()
        } catch (e: IllegalStateException) {
            // start failed, for example on a released player, so the saved source is prepared
            // again from scratch.
            source?.let {
                playAudio(it)
            }
        }
    }

    fun setOnRequestAudio(onRequest: () -> Unit) {
        onRequestAudio = onRequest
    }

    private fun initView() {
        inflate(context, R.layout.layout_mp3_view, this)

        lottieAnim = findViewById(R.id.lottieAnim)
        progressBar = findViewById(R.id.progress_bar)
    }

    override fun onDetachedFromWindow() {
        // Cleared first, so the next startAudioIfExist prepares a new player instead of resuming
        // this released one.
        isCreated = false
        try {
            // stop throws if the player never prepared; release still runs either way.
            mp.stop()
        } catch (e: IllegalStateException) {

        }
        mp.release()

        scope.cancel()

        super.onDetachedFromWindow()
    }
}
