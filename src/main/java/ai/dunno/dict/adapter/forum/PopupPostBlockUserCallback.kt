/*
 * Handles the block-user choice from a post's popup menu: it closes the popup and the post detail,
 * records the post's author as blocked in the history database, then confirms with a toast.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.listener.VoidCallback
import android.widget.Toast

class PopupPostBlockUserCallback(
    private val adapter: ReplyPostAdapter,
    private val post: PostData.Post
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        adapter.onCloseDetail()
        adapter.historyDatabase.handleBlockUser.blockUser(post.author)
        Toast.makeText(adapter.context, R.string.blocked_user_successfully, Toast.LENGTH_SHORT)
            .show()
    }
}
