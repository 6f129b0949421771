/*
 * Handles the delete choice from a post's popup menu in two stages: the popup closes and a
 * confirmation alert opens, and only after the user confirms is the detail closed and the delete
 * request sent with the saved user token and the post slug. Success and failure each end in their
 * own toast.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback
import android.widget.Toast

class PopupPostDeleteCallback(
    private val adapter: ReplyPostAdapter,
    private val post: PostData.Post
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        // Cancel is wired to an empty lambda and the alert is cancelable, so backing out leaves
        // the post untouched.
        SimpleAlert.showAlert(adapter.context,
            adapter.context.getString(R.string.confirm_delete_post),
            null,
            adapter.context.getString(R.string.ok),
            adapter.context.getString(R.string.cancel),
            null,
            object : VoidCallback {
                override fun execute() {
                    adapter.window?.dismiss()
                    adapter.onCloseDetail()
                    // The token is null when no profile is saved, and it is passed on as it is.
                    ForumClient.deleteArticle(
                        adapter.lifecycleOwner,
                        adapter.prefHelper.userProfile?.token,
                        post.slug,
                        {
                            Toast.makeText(adapter.context, R.string.deleted, Toast.LENGTH_SHORT)
                                .show()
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
