/*
 * Runs translation requests on its own HandlerThread and delivers the results to a listener on the
 * main thread. The request handler is only created in onLooperPrepared, so start() must have run
 * and the looper must be ready before queue() accepts anything. A listener must also be set, or
 * handleRequest drops the request. Each query is translated once through GetTranslateHelper, and
 * the formatted text is kept in a per-instance cache that answers later identical queries.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.custom.HandlerMessage
import ai.dunno.dict.custom.MessageCallback
import ai.dunno.dict.listener.StringCallback
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

class HandleThreadAutoTranslate<T : Any> : HandlerThread(TAG) {
    private var requestHandle: HandlerMessage? = null
    private val responseHandle = Handler(Looper.getMainLooper())
    private var handleTranslateListener: HandleTranslateListener<T>? = null
    private val cached = HashMap<String, String>()

    override fun onLooperPrepared() {
        requestHandle = HandlerMessage(object : MessageCallback {
            override fun execute(messageQueue: Message) {
                if (messageQueue.what == MESSAGE_HANDLE) {
                    // Only queue() posts MESSAGE_HANDLE to this private handler, so obj holds a
                    // TranslateRequest.
                    val request = messageQueue.obj as HandleThreadAutoTranslate<T>.TranslateRequest
                    handleRequest(request)
                }
            }
        })
    }

    fun queue(translateRequest: TranslateRequest?) {
        if (translateRequest == null) return
        if (requestHandle == null) return
        // Queries made only of spaces, such as "   ", are ignored; other whitespace, such as a
        // tab, still passes.
        if (translateRequest.query.replace(" ", "").isEmpty()) return
        requestHandle!!.obtainMessage(MESSAGE_HANDLE, translateRequest).sendToTarget()
    }

    private fun handleRequest(translateRequest: TranslateRequest?) {
        if (translateRequest == null) return
        if (handleTranslateListener == null) return
        // Cached text keeps paragraph breaks as "\n", single line breaks as "[%]" and parts separated by "[$]"
        if (cached[translateRequest.query] == null) GetTranslateHelper(
            object : StringCallback {
                // This first callback stores its text as the cache entry without notifying the
                // listener.
                override fun execute(str: String) {
                    // Runs of two or more newlines become one "\n" and single newlines become
                    // "[%]", so "a\n\n\nb\nc" turns into "a\nb[%]c".
                    if (str.isNotEmpty()) cached[translateRequest.query] =
                        str.replace("\\n{2,}".toRegex(), "[?]")
                            .replace("\n", "[%]")
                            .replace("[?]", "\n")
                }
            },
            object : StringCallback {
                override fun execute(str: String) {
                    responseHandle.post {
                        if (str.isNotEmpty()) {
                            // The second callback's text is appended after "[$]" to whatever the
                            // first callback stored, or to an empty string, and the combined entry
                            // is sent to the listener on the main thread.
                            cached[translateRequest.query] = "${cached[translateRequest.query] ?: ""}[\$]" +
                                    str.replace("\\n{2,}".toRegex(), "[?]")
                                        .replace("\n", "[%]")
                                        .replace("[?]", "\n")
                            handleTranslateListener!!.onLoaded(
                                translateRequest.target,
                                cached[translateRequest.query] ?: return@post
                            )
                        }
                    }
                }
            },
            object : StringCallback {
                // Strings passed to the third callback are ignored.
                override fun execute(str: String) {
                }
            },
            true
        ).translate(translateRequest.sl, translateRequest.tl, translateRequest.query) else responseHandle.post {
            // A cache hit skips the translation but still posts to the main thread, so the
            // listener is called there in both cases.
            handleTranslateListener!!.onLoaded(
                translateRequest.target,
                cached[translateRequest.query]!!
            )
        }
    }

    fun clearCached() {
        clearQueue()
        cached.clear()
    }

    fun clearQueue() {
        // Only messages that are still waiting are removed; a request already inside handleRequest
        // runs to completion.
        if (requestHandle != null) requestHandle!!.removeMessages(MESSAGE_HANDLE)
    }

    fun setHandleTranslateListener(handleTranslateListener: HandleTranslateListener<T>) {
        this.handleTranslateListener = handleTranslateListener
    }

    /**
     * Because this is an inner class, a request is created through a thread instance. The target
     * value is passed back untouched so the listener knows where the result belongs.
     */
    inner class TranslateRequest(
        val target: T,
        val sl: String,
        val tl: String,
        val query: String
    )

    interface HandleTranslateListener<T : Any> {
        fun onLoaded(target: T, result: String)
    }

    companion object {
        const val MESSAGE_HANDLE = 1001
        const val TAG = "HandleThreadAutoTranslate"
    }
}
