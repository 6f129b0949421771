/*
 * Seek bar listener for speech speed that shows the multiplier during a drag. When the drag ends,
 * it saves the speed and replays the content at the new speed. Any audio path is first rewritten
 * to the accent used last.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.utils.SpeakTextHelper

import android.content.Context
import android.widget.SeekBar

class SpeakingSpeedListener(
    private val tvAudioSpeed: CustomTextView,
    private val context: Context,
    private val prefHelper: PrefHelper,
    private val audioPath: String?,
    private val speakTextHelper: SpeakTextHelper,
    private val content: String
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Matches an /en/ or /gb/ path segment, which is the part swapped for the current accent.
     */
    private val REGEX = Regex("\\/(en|gb)\\/")
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress 0 maps to speed x0.5, each step adds 0.1
        tvAudioSpeed.text =
            context.getString(R.string.speed) + " x" + String.format("%.1f", (seekBar!!.progress + 5) / 10f)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        prefHelper.setAudioSpeed(seekBar!!.progress + 5)
        // For a path such as a/en/b.mp3, lastTalkUS true gives a/us/b.mp3 and false gives
        // a/gb/b.mp3; a /us/ segment does not match and stays unchanged.
        val talkType = if (prefHelper.lastTalkUS) "us" else "gb"
        val caption = audioPath?.let { REGEX.replace(it, "/$talkType/") }
        // A null path stays null and is passed on as is.
        speakTextHelper.speakText(content, caption, null)
    }
}
