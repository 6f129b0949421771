/*
 * Callback that finds the stored US and UK voice ids in their voice lists and loads each matching
 * voice's image into its icon with Glide. Each loop stops at the first match, and an id with no
 * match leaves its icon unchanged.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.adapter.SelectVoiceAdapter
import ai.dunno.dict.listener.VoidCallback

import android.app.Activity
import android.widget.ImageView

import com.bumptech.glide.Glide

class VoiceIconsCallback(
    private val prefHelper: PrefHelper,
    private val context: Activity,
    private val imgVoiceUS: ImageView?,
    private val imgVoiceUK: ImageView?
) : VoidCallback {
    override fun execute() {
        val speakingId_US = prefHelper.getTalkIdUS()
        val speakingId_UK = prefHelper.getTalkIdUK()
        for (v in SelectVoiceAdapter.VOICE_LIST_US) {
            if (speakingId_US == v.talkId) {
                val requestManager = Glide.with(context).load(v.srcImg)
                // If a US match is found while the US icon is null, the method returns here, so
                // the UK icon is not updated either.
                imgVoiceUS?.let {
                    requestManager.into(it)
                } ?: return
                break
            }
        }
        for (v in SelectVoiceAdapter.VOICE_LIST_UK) {
            if (speakingId_UK == v.talkId) {
                val requestManager = Glide.with(context).load(v.srcImg)
                // A null UK icon only skips this load.
                imgVoiceUK?.let {
                    requestManager.into(it)
                }
                break
            }
        }
    }
}
