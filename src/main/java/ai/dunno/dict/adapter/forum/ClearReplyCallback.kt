/*
 * Clears the adapter's reply target, both comment id and reply position, then calls its
 * open-comment callback.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.listener.VoidCallback

class ClearReplyCallback(private val adapter: ReplyPostAdapter) : VoidCallback {
    override fun execute() {
        adapter.commentId = null
        adapter.replyPosition = null
        adapter.openCommentCallback.invoke()
    }
}
