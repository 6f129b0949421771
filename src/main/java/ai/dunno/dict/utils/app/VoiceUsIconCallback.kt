/*
 * Callback that opens the voice selection dialog with true as its flag and, once a voice is
 * picked, loads that voice's image into the US icon with Glide.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback

import android.app.Activity
import android.widget.ImageView

import com.bumptech.glide.Glide

class VoiceUsIconCallback(private val context: Activity, private val imgVoiceUS: ImageView?) : VoidCallback {
    override fun execute() {
        SimpleAlert.showSelectVoiceDialog(context, true) { voice ->
            val requestManager = Glide.with(context).load(voice.srcImg)
            // A null icon skips the load, but the dialog still opens.
            imgVoiceUS?.let {
                requestManager.into(it)
            }
        }
    }
}
