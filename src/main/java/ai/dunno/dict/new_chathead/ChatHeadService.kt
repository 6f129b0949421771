/*
 * Concrete chat head service that records whether it is running and routes EventState posts to the
 * shared view manager. The companion starts, stops or restarts it through intents.
 */
package ai.dunno.dict.new_chathead

import ai.dunno.dict.google.admob.EventState

import android.content.Context
import android.content.Intent

class ChatHeadService: ChatHeadBaseService() {
    companion object {
        /**
         * True from init() in onCreate until onDestroy.
         */
        var isRunning  = false
        fun showQuickSearch(context: Context) {
            try {
                // A failure to start is swallowed, for example when the app may not start services
                // from the background.
                context.startService(Intent(context, ChatHeadService::class.java))
            }catch (e: Exception){
                // Ignored: the service could not be started
            }

        }

        fun closeQuickSearch(context: Context) {
            context.stopService(Intent(context, ChatHeadService::class.java))

        }

        fun refreshQuickSearch(context: Context){
            closeQuickSearch(context)
            showQuickSearch(context)
        }
    }

    override fun init() {
        isRunning = true
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.COLLAPSE_QUICK_SEARCH -> chatHeadViewManager?.collapsed()
            EventState.EXPANE_QUICK_SEARCH -> chatHeadViewManager?.expand()
            // DragViewHelper posts this when a drag ends in the exit zone.
            EventState.CLOSE_QUICK_SEARCH->this.stopSelf()
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
    }
}
