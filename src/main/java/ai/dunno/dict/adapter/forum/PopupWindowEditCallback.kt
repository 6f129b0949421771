/*
 * Handles the edit choice from a comment's popup menu by opening a text dialog seeded with the
 * comment's current body. When the user taps done, the new text is sent as an edit request for the
 * comment id. On success the entry at the same position gets the new body and the list redraws; on
 * failure only an error toast shows.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.listener.VoidCallback
import android.text.SpannableString
import android.widget.Toast
import androidx.core.text.HtmlCompat

class PopupWindowEditCallback(
    private val adapter: ReplyPostAdapter,
    private val position: Int,
    private val id: Int
) : VoidCallback {
    override fun execute() {
        adapter.window?.dismiss()
        val simpleEdtDF = SimpleEditTextDF.newInstance(adapter.context)
        simpleEdtDF.setDialogTitle(SpannableString(adapter.context.getString(R.string.edit_comment)))
        val comment = adapter.commentList[position]
        // An entry that is neither a ParentComment nor a Comment ends execute here, before the
        // dialog is ever shown.
        val text = when (comment) {
            is CommentData.ParentComment -> comment.body
            is CommentData.Comment -> comment.body
            else -> return
        }
        // The body is parsed as HTML into styled text for editing, while the success path later
        // stores q exactly as typed.
        simpleEdtDF.setEditText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
        simpleEdtDF.setEdtHint(adapter.context.getString(R.string.hint_add_comment))
        simpleEdtDF.show()
        simpleEdtDF.setDoneClickListener { q ->
            ForumClient.editComment(
                adapter.lifecycleOwner,
                adapter.prefHelper.userProfile?.token,
                id.toString(),
                q,
                {
                    // The list is read again by position when the request succeeds, rather than
                    // reusing the entry read before the dialog opened.
                    when (val editedComment = adapter.commentList[position]) {
                        is CommentData.ParentComment -> {
                            editedComment.body = q
                        }

                        is CommentData.Comment -> {
                            editedComment.body = q
                        }
                    }
                    adapter.notifyDataSetChanged()
                    Toast.makeText(
                        adapter.context,
                        R.string.edited_successfully,
                        Toast.LENGTH_SHORT
                    ).show()
                }) {
                Toast.makeText(adapter.context, R.string.error_occurred, Toast.LENGTH_SHORT)
                    .show()
            }
            // The listener yields true on every path, whatever the request's outcome.
            true
        }
    }
}
