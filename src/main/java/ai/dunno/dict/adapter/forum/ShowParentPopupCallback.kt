/*
 * Opens the adapter's popup window on the given view for a parent comment's id. It subtracts two
 * from the adapter position to get the list index.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.listener.VoidCallback

import android.view.View

class ShowParentPopupCallback(private val adapter: ReplyPostAdapter,
                              private val view: View,
                              private val parentComment: CommentData.ParentComment,
                              private val position: Int): VoidCallback {
    override fun execute() {
        adapter.showPopupWindow(view, parentComment.id, position - 2)
    }
}
