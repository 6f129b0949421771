/*
 * Shows and saves the practice audio speed from a seek bar. The label is rewritten on every move,
 * but the preference is written only once, when the drag ends.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.R

import android.annotation.SuppressLint
import android.widget.SeekBar
import android.widget.TextView

class AudioSpeedSeekBarListener(
    private val tvAudioSpeed: TextView, private val activity: PracticeActivity
) : SeekBar.OnSeekBarChangeListener {

    @SuppressLint("SetTextI18n")
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Speed is (progress + 5) / 10, so progress 0 shows x0.5 and progress 5 shows x1.0.
        tvAudioSpeed.text = "${activity.getString(R.string.speed)} x${
            String.format(
                "%.1f", (seekBar!!.progress + 5) / 10.0f
            )
        }"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // no-op
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.prefHelper?.setAudioSpeed(seekBar!!.progress + 5)
    }
}
