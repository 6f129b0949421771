/*
 * Handles the report choice from a comment's popup menu: after closing the popup it opens the
 * forum reporter with the comment id as a string and the comment report type, then shows a
 * reported toast or an error toast from the matching callback.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback
import android.widget.Toast

class PopupWindowReportCallback(
    private val adapter: ReplyPostAdapter,
    private val id: Int
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        SimpleAlert.showForumReporter(
            adapter.lifecycleOwner,
            adapter.context,
            id.toString(),
            SimpleAlert.COMMENT_TYPE,
            {
                Toast.makeText(adapter.context, R.string.reported, Toast.LENGTH_SHORT)
                    .show()
            }) {
            Toast.makeText(adapter.context, R.string.error_occurred, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
