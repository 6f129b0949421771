/*
 * Opens the adapter's popup window on the given view for a comment's id. It subtracts two from the
 * adapter position to get the comment's list index.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.listener.VoidCallback

import android.view.View

class ShowCommentPopupCallback(private val adapter: ReplyPostAdapter,
                               private val view: View,
                               private val comment: CommentData.Comment,
                               private val position: Int) : VoidCallback {
    override fun execute() {
        adapter.showPopupWindow(view, comment.id, position - 2)
    }
}
