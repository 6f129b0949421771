/*
 * Watching is one broadcast receiver: startWatch registers it for the close-system-dialogs action
 * and stopWatch unregisters it. The broadcast's "reason" extra picks which listener method runs.
 * isWatching keeps the two calls paired, so repeating either does nothing.
 */
package ai.dunno.dict.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Tells its listener when the Home key (or the recent apps key) closes the system dialogs.
 */
class HomeWatcher(private val context: Context) {

    interface OnHomePressedListener {
        fun onHomePressed()
        fun onHomeLongPressed()
    }

    private var listener: OnHomePressedListener? = null
    private var isWatching = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != Intent.ACTION_CLOSE_SYSTEM_DIALOGS) return
            // Any other reason, or none, calls nothing, and with no listener set the event is
            // dropped.
            when (intent.getStringExtra("reason")) {
                "homekey" -> listener?.onHomePressed()
                "recentapps" -> listener?.onHomeLongPressed()
            }
        }
    }

    fun setOnHomePressedListener(listener: OnHomePressedListener) {
        this.listener = listener
    }

    fun startWatch() {
        if (isWatching) return
        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 registerReceiver takes an export flag; earlier versions use the overload
            // without one.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        isWatching = true
    }

    fun stopWatch() {
        if (!isWatching) return
        // unregisterReceiver throws for a receiver that is not registered, which the isWatching
        // check above rules out.
        context.unregisterReceiver(receiver)
        isWatching = false
    }
}
