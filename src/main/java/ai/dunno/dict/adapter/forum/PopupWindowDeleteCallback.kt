/*
 * Handles the delete choice from a comment's popup menu. After a confirmation alert it sends the
 * delete request for the comment id with the saved token, and only the success callback touches
 * the list. That callback removes the entry at the captured position, plus the replies under it
 * when the entry is a parent, lowers the post's comment count once per removed entry and redraws.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback
import android.widget.Toast

class PopupWindowDeleteCallback(
    private val adapter: ReplyPostAdapter,
    private val id: Int,
    private val position: Int
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        // Cancelling or dismissing the alert runs the empty lambda and sends nothing.
        SimpleAlert.showAlert(adapter.context,
            adapter.context.getString(R.string.confirm_delete_comment),
            null,
            adapter.context.getString(R.string.ok),
            adapter.context.getString(R.string.cancel),
            null,
            object : VoidCallback {
                override fun execute() {
                    // The id is sent as a string. A failed request leaves the list and the count
                    // unchanged and only shows the error toast.
                    ForumClient.deleteComment(
                        adapter.lifecycleOwner,
                        adapter.prefHelper.userProfile?.token,
                        id.toString(),
                        {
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
                            Toast.makeText(
                                adapter.context,
                                R.string.deleted,
                                Toast.LENGTH_SHORT
                            ).show()
                        }) {
                        Toast.makeText(
                            adapter.context,
                            R.string.error_occurred,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            },
            {}, cancelable = true)
    }
}
