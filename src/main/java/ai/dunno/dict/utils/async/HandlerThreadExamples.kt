/*
 * Fetches random examples for a text per display target on a background looper thread and delivers
 * them on the response handler's thread. queue() stores the latest text per target and sends the
 * target as a message. handleRequest() reuses the cached examples when the target's text is
 * unchanged, otherwise picks new ones, and then posts the delivery. The posted runnable delivers
 * only if the target's pending text still equals the handled one, so outdated results are dropped.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.custom.HandlerMessage
import ai.dunno.dict.custom.MessageCallback
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.ConcurrentHashMap

class HandlerThreadExamples<T>(private val mResponseHandler: Handler, private val getExampleHelper: GetExampleHelper) : HandlerThread(TAG) {

    private var mHanderListener: HandlerExamplesListener<T>? = null
    private var mRequestHandler: Handler? = null
    private val mRequestMapText = ConcurrentHashMap<T, String>()
    private var cached: HashMap<T, List<Example>>? = HashMap()
    private val cachedText = HashMap<T, String>()

    interface HandlerExamplesListener<T> {

        fun onLoaded(target: T, text: String, examples: List<Example>)
    }

    private fun handleRequest(target: T?) {
        if (target == null) {
            return
        }
        // A missing entry means queue() cancelled the target with a null text or the result was
        // already delivered.
        val text = mRequestMapText[target] ?: return

        val examples: List<Example>
        if (cached!![target] == null || cachedText[target] != text) {
            // The random pick is cached per target and text, so later requests for it show the
            // same examples until clearCached().
            examples = getExampleHelper.getRandomExamples(text)
            cached!![target] = examples
            cachedText[target] = text
        } else {
            examples = cached!![target]!!
        }

        mResponseHandler!!.post(Runnable {
            if (mRequestMapText[target] != null) {
                if (mRequestMapText[target] == text) {
                    // Removing the entry before the callback means a second queued message for the
                    // same target and text finds no entry and does nothing.
                    mRequestMapText.remove(target)
                    if (mHanderListener != null) {
                        mHanderListener!!.onLoaded(target, text, examples)
                    }
                }
            }
        })
    }

    fun clearCached() {
        cached!!.clear()
    }

    fun clearQueue() {
        // Drops unprocessed messages but leaves mRequestMapText entries in place, so those targets
        // stay pending until they are queued again.
        mRequestHandler!!.removeMessages(MESSAGE_EXAMPLES)
    }

    override fun onLooperPrepared() {
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(msg: Message) {
                if (msg.what == MESSAGE_EXAMPLES) {
                    val target = msg.obj as T
                    handleRequest(target)
                }
            }
        })
    }

    fun queue(target: T, text: String?) {
        if (text != null) {
            mRequestMapText[target] = text
            // Null until onLooperPrepared(), so earlier calls only record the text.
            if (mRequestHandler != null) {
                mRequestHandler!!
                        .obtainMessage(MESSAGE_EXAMPLES, target)
                        .sendToTarget()
            }
        } else {
            mRequestMapText.remove(target)
        }

    }

    fun setHandlerExamplesListener(listener: HandlerExamplesListener<T>) {
        mHanderListener = listener
    }

    companion object {
        private val TAG = "HandlerThreadExamples"

        private val MESSAGE_EXAMPLES = 182
    }
}
