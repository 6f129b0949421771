/*
 * Builds a WordContentAdapter for each queued target on a background HandlerThread and returns it
 * through the response handler. queue stores the latest Word per target and sends a message.
 * handleRequest runs on the worker thread, reuses or rebuilds a cached adapter, then posts a
 * delivery step and a cleanup step, each checking that the queued Word has not changed. queue
 * sends nothing until onLooperPrepared has created the request handler.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.adapter.WordContentAdapter
import ai.dunno.dict.custom.HandlerMessage
import ai.dunno.dict.custom.MessageCallback
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import ai.dunno.dict.listener.StringCallback
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.SpannedString
import kotlinx.coroutines.CoroutineScope
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class HandlerThreadWordContentAdapter<T>(
    private val mResponseHandler: Handler,
    private val context: Context,
    private val stringCallback: StringCallback,
    private val getExampleHelper: GetExampleHelper,
    private val scope: CoroutineScope
) : HandlerThread(TAG) {

    private var mHanderListener: HandlerAdapterListener<T>? = null
    private var mRequestHandler: Handler? = null
    /**
     * Written by queue, read on the worker thread and removed on the response handler's thread, so
     * it is a concurrent map.
     */
    private val mRequestMapText =
        ConcurrentHashMap<T, Word>()
    private val cached = HashMap<T, WordContentAdapter>()
    private val cachedWord = HashMap<T, Word>()
    private val cachedSnym = HashMap<T, SpannedString>()

    private fun handleRequest(target: T?) {
        if (target == null) {
            return
        }
        // Returns if queue(target, null) dropped the entry or the cleanup step removed it. For
        // example, queue(A, W1) then queue(A, W2) before the worker runs: both messages read W2,
        // and the second either reuses the first's adapter or returns here.
        val rawWord = mRequestMapText[target] ?: return
        // A cached adapter is reused only while it was built from the Word now queued for the
        // target, until clearCached runs.
        val adapter = if(cached[target] == null || cachedWord[target] != rawWord) {
            WordContentAdapter(context, rawWord, stringCallback, getExampleHelper, scope).also {
                cached[target] = it
                cachedWord[target] = rawWord
            }
        } else cached[target]!!
        // Delivers only if the target still maps to an equal Word, so an adapter built for a
        // replaced Word is not passed on.
        mResponseHandler.post {
            if(mRequestMapText[target] != null && mRequestMapText[target] == rawWord) {
                mHanderListener?.onLoaded(target, adapter)
            }
        }
        if (cachedSnym[target] != null) {
            cachedSnym[target]
        }
        // Posted after the delivery step on the same handler, so removal follows onLoaded. A newer
        // Word queued in between is left in place for its own request.
        mResponseHandler.post {
            if(mRequestMapText[target] != null && mRequestMapText[target] == rawWord) {
                mRequestMapText.remove(target)
            }
        }
    }

    fun clearCached() {
        cached.clear()
    }

    fun clearQueue() {
        mRequestHandler!!.removeMessages(MESSAGE_EXAMPLES)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onLooperPrepared() {
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(message: Message) {
                if (message.what == MESSAGE_EXAMPLES) {
                    handleRequest(message.obj as T)
                }
            }
        })
    }

    fun queue(target: T, text: Word?) {
        if (text == null) {
            mRequestMapText.remove(target)
        } else {
            mRequestMapText[target] = text
            mRequestHandler?.obtainMessage(MESSAGE_EXAMPLES, target)?.sendToTarget()
        }
    }

    fun setHandlerExamplesListener(listener: HandlerAdapterListener<T>) {
        mHanderListener = listener
    }

    interface HandlerAdapterListener<T> {
        fun onLoaded(target: T, adapter: WordContentAdapter)
        fun onSynomym(target: T, span: SpannedString)
    }

    companion object {
        private const val MESSAGE_EXAMPLES = 192
        private const val TAG = "HandlerThreadWordContentAdapter"
    }
}
