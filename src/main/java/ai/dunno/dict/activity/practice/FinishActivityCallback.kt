/*
 * Finishes the practice activity when its callback runs.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.listener.VoidCallback

class FinishActivityCallback(private val activity: PracticeActivity) : VoidCallback {
    override fun execute() {
        activity.finish()
    }
}
