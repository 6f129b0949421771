/*
 * Receives the messages that HandlerMessage forwards from its thread's queue.
 */
package ai.dunno.dict.custom

import android.os.Message

interface MessageCallback {
	fun execute(message: Message)
}
