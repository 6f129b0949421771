/*
 * Renders the input row under a comment list, used either to add a new comment or to edit the
 * user's own. bindView shows the text field only when the user is signed in and online; otherwise
 * it shows a tappable sign-in prompt. It builds a CommentRequest from a Word or Grammar item, and
 * the send button fills in the typed text. With no positionOwner the text is posted as a new
 * comment; otherwise it updates the comment with id userCommentId. On success both paths report
 * through the stored onCommentUpdated (a new CommentListResult with a null position for an add, or
 * the new text with the position for an update) and then clear the field.
 */
package ai.dunno.dict.adapter.dictionary.comment.viewholder

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Grammar
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databinding.ItemCommentFooterBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.async.CommentRequest

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast

import androidx.core.content.ContextCompat

class CommentFooterViewHolder(private val binding: ItemCommentFooterBinding) :
    BaseViewHolder(binding) {
    /**
     * Set on each bind and read later by the asynchronous success handlers.
     */
    private var onCommentUpdated: ((Any?, Int?) -> Unit)? = null

    fun bindView(
        data: Any, positionOwner: Int?, userCommentId: Int?,
        onCommentUpdated: ((Any?, Int?) -> Unit)?
    ) {
        // Being logged in here means only that a non-empty token is stored.
        val isLogin = prefHelper.userProfile?.token.isNullOrEmpty().not()
        checkIfLogin(isLogin)

        this.onCommentUpdated = onCommentUpdated
        // The hint is set before the early returns below, so even items that get no send handler
        // show it.
        binding.etComment.hint = context.getString(
            if (positionOwner == null) {
                R.string.hint_add_comment
            } else {
                R.string.hint_update_comment
            }
        )

        // Google-translate words return here without wiring the send button.
        if (data is Word && data.isGGTrans()) return

        // A Word uses its tableName as the type, and a Grammar uses the fixed "grammar". A Grammar
        // with a null title returns, as does any other data type, so no send handler is attached.
        val commentRequest = when (data) {
            is Word -> CommentRequest(
                id = data.id.toInt(), type = data.tableName(), word = data.word
            )
            is Grammar -> CommentRequest(
                id = data.id.toInt(), type = "grammar",
                word = data.title ?: return
            )
            else -> return
        }

        binding.btnSend.setOnClickListener {
            commentRequest.mean = binding.etComment.text.toString()
            // Only a completely empty field is ignored; text made only of spaces is still sent.
            if (commentRequest.mean.isEmpty()) return@setOnClickListener
            if (positionOwner == null) {
                sendAddComment(commentRequest)
            } else {
                // In edit mode a null userCommentId makes the tap do nothing.
                if (userCommentId != null) {
                    // Replaces the dictionary item id with the comment's own id, since the update
                    // call takes only that id.
                    commentRequest.id = userCommentId
                    sendUpdateComment(positionOwner, commentRequest)
                }
            }
        }
    }

    private fun checkIfLogin(isLogin: Boolean) {
        // Network state is read only at bind time; the field and button stay as they are until the
        // row is bound again.
        binding.etComment.visibility =
            if (isLogin && NetworkHelper.isInternet(binding.root.context)) VISIBLE else GONE
        binding.btnSend.visibility =
            if (isLogin && NetworkHelper.isInternet(binding.root.context)) VISIBLE else GONE
        // The prompt depends only on login, so a signed-in user who is offline sees neither the
        // input nor the prompt.
        binding.tvLogin.visibility = if (isLogin) GONE else VISIBLE

        // Highlights the login word inside the prompt text; tapping it opens SignInActivity with
        // TYPE set to 0.
        binding.tvLogin.text = StringHelper.highlightClickable(
            context.getString(R.string.login_to_comment), binding.root.context.getString(R.string.login),
            ContextCompat.getColor(context, R.color.color_10)
        ) {
            binding.root.context.apply {
                val intent = Intent(this, SignInActivity::class.java).apply {
                    putExtra("TYPE", 0)
                }
                this.startActivity(intent)
            }
        }
        // Without LinkMovementMethod the clickable span would not receive taps.
        binding.tvLogin.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun sendAddComment(request: CommentRequest) {
        val token = prefHelper.userProfile?.token
        if (token.isNullOrEmpty().not()) {
            // The comment is tagged with the dictionary language stored in preferences.
            ClientAPI.addComment(
                token, request.id, request.word, request.mean,
                request.type, prefHelper.getDBLanguage(),
                onError = {
                    Toast.makeText(context, context.getString(R.string.cannot_add_comment), Toast.LENGTH_SHORT).show()
                },
                onSuccess = {
                    Toast.makeText(context, context.getString(R.string.add_comment_success), Toast.LENGTH_SHORT).show()
                    val comment = it as CommentListResult

                    val userTmp = CommentListResult.User().apply {
                        // The author is built from the local profile so the new row can show it
                        // without a reload. A missing id becomes 0, a missing username becomes
                        // "Anonymous", and is_premium is 1 only when isSuperr is true.
                        val user = prefHelper.userProfile
                        user?.let { userProfile ->
                            id = userProfile.id ?: 0
                            image = userProfile.image
                            username = userProfile.username ?: "Anonymous"
                            is_premium = if (userProfile.isSuperr) 1 else 0
                        }
                    }

                    comment.user = userTmp
                    onCommentUpdated?.invoke(comment, null)
                    ApplicationUtils.hideSoftKeyboard(context, binding.etComment)
                    binding.etComment.setText("")
                }
            )
        } else {
            SimpleAlert.showAlert(context, context.getString(R.string.not_login),
                context.getString(R.string.login_to_comment),
                context.getString(R.string.ok), null, null, positiveCallback = {
                    context.startActivity(Intent(context, SignInActivity::class.java))
                })
        }
    }

    private fun sendUpdateComment(positionOwner: Int?, request: CommentRequest) {
        val token = prefHelper.userProfile?.token
        if (token.isNullOrEmpty().not()) {
            // Only the comment id and the new text are sent. On success the text and row position
            // go to the owner so it can patch that row in place.
            ClientAPI.updateOrDeleteComment(
                token, request.id, request.mean, "update",
                onError = {
                    Toast.makeText(context, context.getString(R.string.cannot_update_comment), Toast.LENGTH_SHORT).show()
                },
                onSuccess = {
                    Toast.makeText(context, context.getString(R.string.update_comment_success), Toast.LENGTH_SHORT).show()
                    onCommentUpdated?.invoke(request.mean, positionOwner)
                    ApplicationUtils.hideSoftKeyboard(context, binding.etComment)
                    binding.etComment.setText("")
                }
            )
        } else {
            // Reached when the token was cleared after the row was bound, because without a token
            // bindView hides the send button.
            SimpleAlert.showAlert(context, context.getString(R.string.not_login),
                context.getString(R.string.login_to_comment),
                context.getString(R.string.ok), null, null, positiveCallback = {
                    context.startActivity(Intent(context, SignInActivity::class.java))
                })
        }
    }
}
