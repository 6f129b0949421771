/*
 * Loads comment lists for display targets on a background looper thread and delivers them on the
 * response handler's thread. queue() records the latest CommentRequest per target and sends the
 * target as a message. handleRequest() then either reuses a cached list or calls the API, and
 * falls back to comments stored in the history database when the remote call fails. Every delivery
 * path first checks that the target's pending request still equals the one handled, so results for
 * replaced or cancelled requests are dropped. Fresh remote results are also written to the
 * database.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.api.API
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.custom.HandlerMessage
import ai.dunno.dict.custom.MessageCallback
import ai.dunno.dict.databases.history_database.HistoryDatabase
import ai.dunno.dict.listener.ListCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.PreferenceHelper
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.ConcurrentHashMap

class HandlerThreadComments<T>(private val mResponseHandler: Handler, private val context: Context, private val historyDatabase: HistoryDatabase, private val type: String) : HandlerThread(TAG) {
    internal var mHanderListener: HandlerCommentsListener<T>? = null
    private var mRequestHandler: Handler? = null
    /**
     * Holds the latest pending request per target. queue() writes it on the caller's thread, and
     * it is read or removed on the looper and response threads, hence a concurrent map.
     */
    internal val mRequestMapComments = ConcurrentHashMap<T, CommentRequest>()
    internal var preferenceHelper: PreferenceHelper = PreferenceHelper(context)
    private var cached: HashMap<T, List<CommentListResult>>? = HashMap()
    private val cachedRequest = HashMap<T, CommentRequest>()

    interface HandlerCommentsListener<T> {

        fun onLoaded(target: T, examples: List<CommentListResult>, isLogedin: Boolean)
    }

    private fun handleRequest(target: T?) {
        if (target == null) {
            return
        }

        // No entry means queue(target, null) cancelled the request or it was already delivered.
        val comment = mRequestMapComments[target] ?: return

        // A target's cached list is reused only for the request it was loaded for, until
        // clearCached().
        if (cached!![target] == null || cachedRequest[target] != comment) {
            API.getListReports(comment.id, comment.type, preferenceHelper?.dbLanguage!!, preferenceHelper?.token!!, object : VoidCallback {
                override fun execute() {
                    // Remote load failed: fall back to the comments stored locally
                    mResponseHandler.post {
                        // If queue() replaced this target's request in the meantime, the result is
                        // dropped, and the newer request's own message delivers instead.
                        if (mRequestMapComments[target] != null) {
                            if (mRequestMapComments[target] == comment) {
                                historyDatabase?.handleComment!!.getCommentOfWord(comment.id, type) { examples ->

                                    mRequestMapComments.remove(target)
                                    // The login flag is true when the stored token is non-empty.
                                    mHanderListener?.onLoaded(target, examples, preferenceHelper?.token?.length!! > 0)
                                }
                            }
                        }
                    }
                }
            }, object : ListCallback {
                override fun execute(list: List<*>) {
                    val comments = list as List<CommentListResult>
                    cached!![target] = comments
                    cachedRequest[target] = comment

                    mResponseHandler.post {
                        // Stored whether or not the request is still pending, so a later failed
                        // remote call for the same id and type can fall back to these comments.
                        historyDatabase!!.handleComment.insertCommentWord(comment.id, type, comments)
                        if (mRequestMapComments[target] != null) {
                            if (mRequestMapComments[target] == comment) {

                                mRequestMapComments.remove(target)
                                mHanderListener?.onLoaded(target, comments, preferenceHelper?.token?.length!! > 0)
                            }
                        }
                    }
                }
            })
        } else {
            val comments = cached!![target]!!

            mResponseHandler.post {
                if (mRequestMapComments[target] != null) {
                    if (mRequestMapComments[target] == comment) {
                        mRequestMapComments.remove(target)

                        mHanderListener?.onLoaded(target, comments, preferenceHelper?.token?.length!! > 0)
                    }
                }
            }
        }
    }

    /**
     * Only the lists are cleared. cachedRequest keeps its entries, but handleRequest tests for a
     * missing list first, so the next request reloads.
     */
    fun clearCached() {
        cached!!.clear()
    }


    fun clearQueue() {
        mRequestHandler!!.removeMessages(MESSAGE_COMMENTS)
    }

    override fun onLooperPrepared() {
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(msg: Message) {
                if (msg.what == MESSAGE_COMMENTS) {
                    val target = msg.obj as T
                    handleRequest(target)
                }
            }
        })
    }


    fun queue(target: T, comment: CommentRequest?) {
        if (comment == null) {
            mRequestMapComments.remove(target)
        } else {
            mRequestMapComments[target] = comment
            // Before onLooperPrepared() the handler is null, so the request is only recorded and
            // is not processed until the target is queued again.
            if (mRequestHandler != null) {
                mRequestHandler!!
                        .obtainMessage(MESSAGE_COMMENTS, target)
                        .sendToTarget()
            }
        }

    }

    fun setHandlerCommentsListener(listener: HandlerCommentsListener<T>) {
        this.mHanderListener = listener
    }

    companion object {
        private val TAG = "HandlerThreadComments"

        private val MESSAGE_COMMENTS = 4
    }
}
