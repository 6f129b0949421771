/*
 * Loads Example lists by id on a background HandlerThread and delivers them with the queued text
 * through the response handler. queue stores text and ids per target in concurrent maps and sends
 * a message. handleRequest reads them on the worker thread, fetches from getExampleHelper or its
 * cache, and posts the delivery. Delivery is tied to the exact ids list that was queued, so a
 * later queue or clearCached suppresses older results.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.custom.HandlerMessage
import ai.dunno.dict.custom.MessageCallback
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class HandlerThreadWordExample<T>(
    private val mResponseHandler: Handler,
    private val getExampleHelper: GetExampleHelper
) : HandlerThread(TAG) {

    private var mHanderListener: HandlerWordExamplesListener<T>? = null
    private var mRequestHandler: Handler? = null
    private val mRequestMapIDs = ConcurrentHashMap<T, List<Int>>()
    private val mRequestMapText = ConcurrentHashMap<T, String>()
    /**
     * Used only on the worker thread; a stored null result counts as missing and is fetched again.
     */
    private val cached = HashMap<T, List<Example>?>()
    private val cachedIDs = HashMap<T, List<Int>>()

    internal var table = ""

    private fun handleRequest(target: T?) {
        if (target == null) {
            return
        }
        val rawWord = mRequestMapText[target]
        if (rawWord == null) return
        val ids = mRequestMapIDs[target] ?: return
        // Refetches when nothing is cached or the ids list differs by equals. For example, queuing
        // [1, 2] twice reuses the first fetch, while [1, 3] queries table again.
        val examples = if(cached[target] == null || cachedIDs[target] != ids) getExampleHelper.getExampleByIDs(table, ids).also {
            cached[target] = it
            cachedIDs[target] = ids
        } else cached[target]
        mResponseHandler.post {
            // Skips delivery if ids were cancelled, cleared or replaced after posting. Removing them marks
            // the target as answered.
            if(mRequestMapIDs[target] != ids) return@post
            mRequestMapIDs.remove(target)
            // A null fetch result is delivered as an empty list.
            mHanderListener?.onLoaded(target, rawWord, examples ?: ArrayList())
        }
    }

    fun clearCached() {
        // Emptying the request maps first makes any delivery already posted fail its ids check.
        mRequestMapText.clear()
        mRequestMapIDs.clear()
        clearQueue()
        // The caches are plain HashMaps that handleRequest uses on the worker thread, so they are
        // cleared there, after any request already in progress.
        mRequestHandler!!.post {
            cached.clear()
            cachedIDs.clear()
        }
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

    fun queue(target: T, text: String, ids: List<Int>?) {
        // Removing only ids makes a pending message return early and makes an already posted
        // delivery fail its check.
        if (ids == null) {
            mRequestMapIDs.remove(target)
        } else {
            mRequestMapText[target] = text
            mRequestMapIDs[target] = ids
            mRequestHandler?.obtainMessage(MESSAGE_EXAMPLES, target)?.sendToTarget()
        }
    }

    fun setHandlerThreadWordExamples(listener: HandlerWordExamplesListener<T>) {
        mHanderListener = listener
    }

    fun setTable(table: String) {
        this.table = table
    }

    interface HandlerWordExamplesListener<T> {
        fun onLoaded(
            target: T,
            text: String?,
            examples: List<Example>
        )
    }

    companion object {
        private const val MESSAGE_EXAMPLES = 2
        private const val TAG = "HandlerThreadWordExamples"
    }
}
