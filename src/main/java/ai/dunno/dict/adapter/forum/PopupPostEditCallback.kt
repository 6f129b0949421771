/*
 * Handles the edit choice from a post's popup menu by closing the popup and opening the post
 * editor sheet for this post.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.listener.VoidCallback

class PopupPostEditCallback(
    private val adapter: ReplyPostAdapter,
    private val post: PostData.Post
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        // Skipped when the editor is already added, so repeated taps don't show it twice.
        if (!adapter.postEditorBSDF.isAdded) {
            adapter.postEditorBSDF.showEditDialog(adapter.fm, post)
        }
    }
}
