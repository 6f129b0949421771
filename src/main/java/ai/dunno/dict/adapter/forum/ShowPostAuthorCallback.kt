/*
 * Opens the user-post sheet for the post's author through the activity's fragment manager; the
 * context must be an AppCompatActivity.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.listener.VoidCallback

import androidx.appcompat.app.AppCompatActivity

class ShowPostAuthorCallback(private val adapter: ReplyPostAdapter) : VoidCallback {
    override fun execute() {
        adapter.userPostBSDF.showArticleOfUser((adapter.context as AppCompatActivity).supportFragmentManager, adapter.post.author)
    }
}
