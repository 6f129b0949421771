/*
 * Handles the block-user choice from a comment's popup menu: it removes the comment at the given
 * position from the adapter's list, keeps the post's comment count in step, redraws the list and
 * records the author as blocked.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.listener.VoidCallback
import android.widget.Toast

class PopupWindowBlockUserCallback(
    private val adapter: ReplyPostAdapter,
    private val position: Int,
    private val author: PostData.Author
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        val comment = adapter.commentList[position]
        adapter.commentList.removeAt(position)
        adapter.post.total_comment--
        if (adapter.commentList.size > 0 && position < adapter.commentList.size) {
            if (comment is CommentData.ParentComment) {
                // A removed parent comment takes the replies that follow it along
                while (position < adapter.commentList.size && adapter.commentList[position] !is CommentData.ParentComment) {
                    adapter.commentList.removeAt(position)
                    adapter.post.total_comment--
                }
            }
        }
        adapter.notifyDataSetChanged()
        adapter.historyDatabase.handleBlockUser.blockUser(author)
        Toast.makeText(adapter.context, R.string.blocked_user_successfully, Toast.LENGTH_SHORT)
            .show()
    }
}
