/*
 * Handles the report choice from a post's popup menu: after closing the popup it opens the forum
 * reporter for the post's slug as an article report, and shows a reported toast or an error toast,
 * depending on which callback the reporter calls.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback
import android.widget.Toast

class PopupPostReportCallback(
    private val adapter: ReplyPostAdapter,
    private val post: PostData.Post
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        SimpleAlert.showForumReporter(
            adapter.lifecycleOwner,
            adapter.context,
            post.slug,
            SimpleAlert.ARTICLE_TYPE,
            {
                Toast.makeText(adapter.context, R.string.reported, Toast.LENGTH_SHORT)
                    .show()
            }) {
            Toast.makeText(adapter.context, R.string.error_occurred, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
