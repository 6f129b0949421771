/*
 * Opens the adapter's user-post sheet for a parent comment's author through the activity's
 * fragment manager; the adapter context must be an AppCompatActivity, or the cast throws.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.listener.VoidCallback

import androidx.appcompat.app.AppCompatActivity

class ShowParentAuthorCallback(private val adapter: ReplyPostAdapter,
                               private val parentComment: CommentData.ParentComment): VoidCallback {
    override fun execute() {
        adapter.userPostBSDF.showArticleOfUser(
            (adapter.context as AppCompatActivity).supportFragmentManager,
            parentComment.author)
    }
}
