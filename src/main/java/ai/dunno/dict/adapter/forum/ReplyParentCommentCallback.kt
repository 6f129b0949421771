/*
 * Starts a reply to a parent comment and stores the target id, the parent's list index and the
 * reply index in the adapter.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.listener.VoidCallback

class ReplyParentCommentCallback(private val adapter: ReplyPostAdapter,
                                 private val parentComment: CommentData.ParentComment,
                                 private val position: Int): VoidCallback {
    override fun execute() {
        adapter.onReplyParentComment.invoke(parentComment)
        adapter.commentId = parentComment.id
        // E.g. position 5 with 3 children gives 6, the list index of the last child when the
        // children follow the parent at index 3.
        adapter.replyPosition = position + parentComment.child_count -2
        adapter.parentPosition = position - 2
    }
}
