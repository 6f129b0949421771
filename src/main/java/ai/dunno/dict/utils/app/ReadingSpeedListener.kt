/*
 * Seek bar listener that shows the reading speed as a multiplier while the bar moves and saves it
 * to preferences only when the drag ends.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R

import android.app.Activity
import android.widget.SeekBar
import android.widget.TextView

class ReadingSpeedListener(
    private val tvAudioSpeed: TextView,
    private val context: Activity,
    private val prefHelper: PrefHelper
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress is offset by 5 and divided by 10, so progress 0 shows x0.5 and progress 15
        // shows x2.0.
        tvAudioSpeed.text =
            context.getString(R.string.reading_speed) + " x" + (seekBar!!.progress + 5) / 10f
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The stored value is the offset integer, not the multiplier; for example, progress 10
        // stores 15.
        prefHelper.setAudioSpeed(seekBar!!.progress + 5)
    }
}
