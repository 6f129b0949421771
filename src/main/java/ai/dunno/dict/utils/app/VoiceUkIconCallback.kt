/*
 * Callback that opens the voice selection dialog with false as its flag and, once a voice is
 * picked, loads that voice's image into the UK icon with Glide.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback

import android.app.Activity
import android.widget.ImageView

import com.bumptech.glide.Glide

class VoiceUkIconCallback(private val context: Activity, private val imgVoiceUK: ImageView?) : VoidCallback {
    override fun execute() {
        SimpleAlert.showSelectVoiceDialog(context, false) { voice ->
            val requestManager = Glide.with(context).load(voice.srcImg)
            // A null icon skips the load, but the dialog still opens.
            imgVoiceUK?.let {
                requestManager.into(it)
            }
        }
    }
}
