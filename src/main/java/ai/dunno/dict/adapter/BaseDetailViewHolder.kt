/*
 * Supplies the comment section shared by detail rows in a RecyclerView. It looks up the comment
 * views and builds one CommentAdapter that gets this holder as its CommentChangeCallback.
 * setupComments fills the list and shows or hides the input from the login flag and network state.
 * The addComment, deleteComment and updateComment overrides then keep the title count, the "show
 * more" button and the input hint in step with the adapter after each change. Counts come from
 * getListFullSize rather than from the rows on screen.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.listener.CommentChangeCallback
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), CommentChangeCallback {

    val layoutComment: View = itemView.findViewById(R.id.layout_comment)
    val tvCommentTitle: TextView = itemView.findViewById(R.id.tv_comment_title)
    val btnShowMoreComment: AppCompatButton = itemView.findViewById(R.id.btn_show_more)
    val rvComment: RecyclerView = itemView.findViewById(R.id.rv_comment)
    val etComment: AppCompatEditText = itemView.findViewById(R.id.et_comment)
    val btnSend: AppCompatButton = itemView.findViewById(R.id.btn_send)
    val tvLoginComment: TextView = itemView.findViewById(R.id.tv_login)
    val btnTopComment: AppCompatButton = itemView.findViewById(R.id.btn_top_comment)


    /**
     * Starts with an empty list and this holder as its callback; it is only attached to rvComment
     * inside setupComments, after its contents are replaced.
     */
    var commentAdapter: CommentAdapter = CommentAdapter(
        itemView.context,
        arrayListOf(),
        false,
        null,
        this
    )

    init {
        rvComment.layoutManager = LinearLayoutManager(itemView.context)
        rvComment.setHasFixedSize(true)
        val textLogin = itemView.context.getString(R.string.login)
        val highlight = itemView.context.getString(R.string.login_to_comment)
        // Styles the login word inside the prompt with the blue colour; the movement method set
        // next is what lets clickable spans in that text react to taps.
        tvLoginComment.text = StringHelper.highlight(
            highlight,
            textLogin,
            itemView.context.resources.getColor(R.color.colorTextBlue)
        )
        tvLoginComment.movementMethod = LinkMovementMethod.getInstance()

        etComment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ApplicationUtils.hideSoftKeyboard(etComment.context, etComment)
            }
            // Returning false leaves the editor action to default handling too; the keyboard is
            // hidden only for Done.
            false
        }
    }

    /**
     * Input and send need both login and a connection, while the prompt depends on login alone, so
     * a logged-in user who is offline sees neither the input nor the prompt.
     */
    private fun checkIfLogin(isLogin: Boolean) {
        etComment.visibility =
            if (isLogin && NetworkHelper.isInternet(itemView.context)) View.VISIBLE else View.GONE
        btnSend.visibility =
            if (isLogin && NetworkHelper.isInternet(itemView.context)) View.VISIBLE else View.GONE
        tvLoginComment.visibility = if (isLogin) View.GONE else View.VISIBLE
    }

    /**
     * Example: if the full size becomes 4 after the add, the title shows 4 and "show more" appears
     * because 4 > 3. The hint switches to the update wording after the input is cleared.
     */
    override fun addComment(comment: CommentListResult) {
        commentAdapter.add(comment)
        val commentSize = commentAdapter.getListFullSize()
        tvCommentTitle.text = String.format(
            itemView.context.getString(R.string.comment_title), commentSize
        )
        etComment.setText("")
        etComment.hint = itemView.context.getString(R.string.hint_update_comment)
        btnShowMoreComment.visibility = if (commentSize > 3) View.VISIBLE else View.GONE
        tvCommentTitle.visibility = if (commentSize == 0) View.GONE else View.VISIBLE
        rvComment.visibility = if (commentSize == 0) View.GONE else View.VISIBLE
    }

    /**
     * The title and "show more" are recomputed from the full size after removal, and the hint
     * returns to the add wording.
     */
    override fun deleteComment() {
        commentAdapter.delete()
        val size = commentAdapter.getListFullSize()
        tvCommentTitle.text = String.format(
            itemView.context.getString(R.string.comment_title), size
        )
        tvCommentTitle.visibility = if (size == 0) View.GONE else View.VISIBLE
        etComment.hint = itemView.context.getString(R.string.hint_add_comment)
        btnShowMoreComment.visibility = if (size > 3) View.VISIBLE else View.GONE
    }

    /**
     * Example: with 3 comments the title and top button show, but "show more" stays hidden because
     * it needs more than 3.
     */
    fun setupComments(comments: List<CommentListResult>, isLogin: Boolean) {
        layoutComment.visibility = View.VISIBLE
        tvCommentTitle.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE
        tvCommentTitle.text = String.format(
            itemView.context.getString(R.string.comment_title), comments.size
        )
        btnShowMoreComment.visibility = if (comments.size > 3) View.VISIBLE else View.GONE
        btnTopComment.visibility = if (comments.size > 0) View.VISIBLE else View.GONE
        // The list is loaded before the adapter is set on rvComment, so the first layout already
        // has the rows.
        commentAdapter.update(comments.toMutableList())
        rvComment.adapter = commentAdapter
        rvComment.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE
        // When userCommentIndex is null the hint is left as it was.
        if (commentAdapter.userCommentIndex != null)
            etComment.hint = itemView.context.getString(R.string.hint_update_comment)
        checkIfLogin(isLogin)
    }

    /**
     * The number of comments does not change here, so the title and "show more" are not touched.
     */
    override fun updateComment(mean: String) {
        commentAdapter.update(mean)
        etComment.setText("")
        etComment.hint = itemView.context.getString(R.string.hint_update_comment)
    }
}
