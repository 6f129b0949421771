/*
 * A Handler bound to the creating thread's Looper that hands each message to a MessageCallback.
 */
package ai.dunno.dict.custom

import android.os.Handler
import android.os.Message

class HandlerMessage(private val messageCallback: MessageCallback) : Handler() {
	override fun handleMessage(msg: Message) {
		messageCallback.execute(msg)
	}
}
