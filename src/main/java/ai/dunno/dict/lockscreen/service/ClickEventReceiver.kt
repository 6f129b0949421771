/*
 * Handles taps on the lock-screen notification, reading which control was pressed from an integer
 * extra and acting on state kept in LockScreenService's companion object. A speaker tap reads the
 * current entry's word aloud. A next tap advances the shared position with wrap-around and redraws
 * the notification through setWord. A tap on the notification body opens LockScreenActivity.
 */
package ai.dunno.dict.lockscreen.service

import ai.dunno.dict.lockscreen.DetectLockScreenReceiver
import ai.dunno.dict.lockscreen.LockScreenActivity
import ai.dunno.dict.lockscreen.service.LockScreenService.Companion.ACTION_INTENT
import ai.dunno.dict.lockscreen.service.LockScreenService.Companion.NEXT_CLICK_EVENT
import ai.dunno.dict.lockscreen.service.LockScreenService.Companion.PARENT_CLICK_EVENT
import ai.dunno.dict.lockscreen.service.LockScreenService.Companion.SPEAKER_CLICK_ENVENT
import ai.dunno.dict.lockscreen.service.LockScreenService.Companion.audioHelper
import ai.dunno.dict.lockscreen.service.LockScreenService.Companion.currentPosition
import ai.dunno.dict.lockscreen.service.LockScreenService.Companion.entry
import ai.dunno.dict.lockscreen.service.LockScreenService.Companion.setWord
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.utils.StringHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ClickEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing extra yields -1, which matches none of the three codes, so the broadcast is
        // ignored; the intent itself is assumed non-null.
        val actionIntent = intent!!.getIntExtra(ACTION_INTENT, -1)
        if (actionIntent == SPEAKER_CLICK_ENVENT) {
            // Nothing is spoken until setWord has loaded an entry; the language tag is "vi" when
            // StringHelper.containVietnamese reports Vietnamese text, otherwise "en".
            entry?.word?.let { text ->
                audioHelper?.speakText(
                    text, null, null,
                    if (StringHelper.containVietnamese(text)) "vi" else "en"
                )

            }
        } else if (actionIntent == NEXT_CLICK_EVENT) {
            // Wraps to the first item past the end: with 5 items, position 4 becomes 5, exceeds 4
            // and resets to 0; with an empty list the position also resets to 0, which setWord
            // then rejects as out of range.
            currentPosition++
            if (currentPosition > LockScreenHelper.staticEntrySimpleList.size - 1) currentPosition = 0
            setWord(currentPosition)
        } else if (actionIntent == PARENT_CLICK_EVENT) {
            // The activity is launched only when the lock screen is not already reported as
            // running; FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
            // activity.
            if (!DetectLockScreenReceiver.isLockscreenRunning()) {
                val notificationIntent =
                    Intent(context, LockScreenActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        action = Intent.ACTION_MAIN
                        addCategory(Intent.CATEGORY_LAUNCHER)
                    }
                context!!.startActivity(notificationIntent)
            }
        }
    }
}
