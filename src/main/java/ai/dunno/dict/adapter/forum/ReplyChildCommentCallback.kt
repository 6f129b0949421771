/*
 * Starts a reply to a child comment by invoking the adapter's onReplyChildComment, but only when
 * getParentComment returns a non-null parent for it.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.listener.VoidCallback

class ReplyChildCommentCallback(private val adapter: ReplyPostAdapter,
                                private val comment: CommentData.Comment)  : VoidCallback {
    override fun execute() {
        adapter.getParentComment(comment)?.run {
            adapter.onReplyChildComment.invoke(comment)
        }
    }
}
