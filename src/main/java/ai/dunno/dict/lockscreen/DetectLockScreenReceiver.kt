package ai.dunno.dict.lockscreen

import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.greenrobot.eventbus.EventBus

/**
 * Registered at runtime by LockScreenPreferenceHelper when the lock-screen quiz is turned on.
 * When the screen turns off it opens LockScreenActivity, so the quiz is there when the user wakes
 * the phone; screen on and off are also posted on the EventBus for the open lock screen.
 */
class DetectLockScreenReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SCREEN_OFF -> {
                EventBus.getDefault().post(EventState.EVENT_SCREEN_OFF)
                // The receiver stays registered after the quiz is turned off, so the setting is
                // read on each broadcast.
                if (!LockScreenPreferenceHelper(context).getLockScreenState() || isLockscreenRunning()) return
                setLockscreenRunning(true)
                context.startActivity(Intent(context, LockScreenActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
            Intent.ACTION_SCREEN_ON -> EventBus.getDefault().post(EventState.EVENT_SCREEN_ON)
        }
    }

    companion object {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        }

        var isRegister = false

        private var lockscreenRunning = false

        fun isLockscreenRunning(): Boolean = lockscreenRunning

        fun setLockscreenRunning(running: Boolean) {
            lockscreenRunning = running
        }
    }
}
