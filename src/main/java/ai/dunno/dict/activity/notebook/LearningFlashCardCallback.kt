/*
 * Stops any running auto-play before leaving. It then opens FlashCardActivity with the given
 * learning value as the LEARNING_VALUE extra.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.listener.VoidCallback

import android.content.Intent

class LearningFlashCardCallback(private val activity: EntryActivity, private val valueLearning: Int): VoidCallback {

    override fun execute() {
        if (activity.isAutoPlay) {
            activity.stopAutoPlay()
        }
        val intent = Intent(activity, FlashCardActivity::class.java)
        intent.putExtra("LEARNING_VALUE", valueLearning)
        activity.startActivity(intent)
    }
}
