/*
 * Splices a parent comment's child comments into the adapter's flat comment list right after the
 * parent, scrolls toward them, redraws the whole list, and records the parent as expanded.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.listener.VoidCallback

class ExpandChildCommentsCallback(private val position: Int,
                                  private val parentComment: CommentData.ParentComment,
                                  private val adapter: ReplyPostAdapter): VoidCallback {
    override fun execute() {
        fun expand(){
            // Adapter positions run two ahead of commentList indices; e.g. position 5 is list
            // index 3, so children go in at index 4, directly after the parent, or are appended
            // when the parent is last.
            val realPosition = position - 2
            if (parentComment.child_comment.isNotEmpty()){
                if (realPosition < adapter.commentList.size - 1)
                    adapter.commentList.addAll(position - 1, parentComment.child_comment)
                else
                    adapter.commentList.addAll(parentComment.child_comment)
                adapter.rvComment.smoothScrollToPosition(position + 1)
                adapter.notifyDataSetChanged()
            }
            adapter.wasShowChildComment[parentComment] = true
        }
        expand()
    }
}
