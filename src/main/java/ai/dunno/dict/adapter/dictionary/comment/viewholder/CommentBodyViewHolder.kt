/*
 * Renders one comment row and runs its like, dislike, delete and block actions. bindView fills the
 * views from a CommentListResult and marks the row as the signed-in user's own when the profile id
 * matches the author id. It then wires click listeners and stores the delete callback in a field,
 * because deletion finishes asynchronously after a confirmation dialog. A like or dislike calls
 * the API with the stored token, takes the counts from the server's reply and toggles the rated
 * state on the same comment object, so a later rebind shows the same tint. Without a token, like,
 * dislike and delete show a sign-in prompt instead.
 */
package ai.dunno.dict.adapter.dictionary.comment.viewholder

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemCommentBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.StringCallback

import android.content.Intent
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

class CommentBodyViewHolder(private val binding: ItemCommentBinding) : BaseViewHolder(binding) {
    /**
     * Replaced on every bindView, so on a recycled holder it belongs to the row most recently
     * bound, not necessarily the one whose delete started.
     */
    private var onDeleteComment: (() -> Unit)? = null

    fun bindView(
        comment: CommentListResult,
        textSelectCallback: StringCallback?,
        onDeleteComment: () -> Unit,
        onBlockComment: (CommentListResult) -> Unit
    ) {
        this.onDeleteComment = onDeleteComment

        // Null on both sides also compares equal, so a missing profile id and a missing author id
        // count as a match.
        val existedUser = prefHelper.userProfile?.id == comment.user?.id

        // For own rows the block label stays INVISIBLE and keeps its space; for other rows the
        // delete button is GONE and takes no space.
        binding.tvBlock.visibility = if (existedUser) INVISIBLE else VISIBLE
        binding.btnDelete.visibility = if (existedUser) VISIBLE else GONE

        binding.tvComment.text = comment.mean
        binding.tvNumLike.text = comment.likes.toString()
        binding.tvNumDislike.text = comment.dislike.toString()
        binding.tvUsername.text = comment.user?.username
        binding.tvUsername.setTextColor(ContextCompat.getColor(context,
            if (existedUser) R.color.colorTextBlack else R.color.colorTextGray))

        updateLikeDislike(comment.rated)

        binding.layoutLike.setOnClickListener {
            likeOrDislikeComment(comment, 1)
        }
        binding.layoutDislike.setOnClickListener {
            likeOrDislikeComment(comment, -1)
        }
        binding.btnDelete.setOnClickListener {
            showConfirmDialogDelete(comment)
        }
        binding.tvBlock.setOnClickListener {
            onBlockComment(comment)
        }
        setSelectable(binding.tvComment, textSelectCallback)

        // The else branch clears any Glide request first, so a load still running for a previous
        // row cannot overwrite the fallback icon.
        if (comment.user?.image.isNullOrEmpty().not()) {
            Glide.with(context).load(comment.user?.image).placeholder(R.mipmap.ic_launcher_round)
                .into(binding.ivAvatar)
        } else {
            Glide.with(context).clear(binding.ivAvatar)
            binding.ivAvatar.setImageResource(R.mipmap.ic_launcher_round)
        }

        val vipState = if (comment.user?.isUserPremium == true) VISIBLE else INVISIBLE
        binding.tvVIP.visibility = vipState
        binding.ivCrown.visibility = vipState
    }

    /**
     * Only an action of "1" tints the like icon blue and only "-1" tints the dislike icon red; a
     * null rate or any other value leaves both gray.
     */
    private fun updateLikeDislike(rated: CommentListResult.Rate?) {
        val like = rated?.action == "1"
        val dislike = rated?.action == "-1"

        binding.ivLike.setColorFilter(
            ContextCompat.getColor(
                context, if (like) R.color.colorTextBlue else R.color.colorTextGray
            )
        )

        binding.ivDislike.setColorFilter(
            ContextCompat.getColor(
                context, if (dislike) R.color.colorTextRed else R.color.colorTextGray
            )
        )
    }

    /**
     * action is 1 for like and -1 for dislike; the same number is sent to the API and later
     * compared as a string with the stored rate.
     */
    private fun likeOrDislikeComment(comment: CommentListResult, action: Int) {
        val token = prefHelper.userProfile?.token

        if (token.isNullOrEmpty().not()) {
            ClientAPI.likeOrDislikeComment(token, comment.id, action, onError = {
                Toast.makeText(
                    context, context.resources.getString(
                        if (action == 1) R.string.like_comment_failed
                        else R.string.dislike_comment_failed
                    ), Toast.LENGTH_SHORT
                ).show()
            }) {
                // The counts come from the server's reply rather than being adjusted locally.
                val newComment = it as CommentListResult
                binding.tvNumLike.text = newComment.likes.toString()
                binding.tvNumDislike.text = newComment.dislike.toString()

                // support change from like to dislike or reverse
                if (comment.rated?.action == action.toString()) {
                    // Tapping the active action again clears it: with rated "1", a like tap gives
                    // "1" == "1", so the rate becomes null and both icons turn gray. A dislike tap
                    // from "1" instead stores a new Rate of "-1".
                    comment.rated = null
                } else {
                    comment.rated = CommentListResult.Rate().apply {
                        this.action = action.toString()
                    }
                }

                updateLikeDislike(comment.rated)
            }
        } else {
            SimpleAlert.showAlert(context, context.getString(R.string.not_login),
                context.getString(R.string.login_to_use_this_feture),
                context.getString(R.string.ok), null, null, positiveCallback = {
                    context.startActivity(Intent(context, SignInActivity::class.java))
                })
        }
    }

    /**
     * Deletion runs only from the dialog's positive button.
     */
    private fun showConfirmDialogDelete(comment: CommentListResult) {
        SimpleAlert.showAlert(context, context.getString(R.string.delete_comment),
            context.getString(R.string.confirm_delete_comment),
            positiveCallback = {
                deleteComment(comment)
            })
    }

    private fun deleteComment(comment: CommentListResult) {
        val token = prefHelper.userProfile?.token
        if (token.isNullOrEmpty().not()) {
            // The current text is sent along with the "delete" action; on success the stored
            // callback lets the owner remove the row.
            ClientAPI.updateOrDeleteComment(token, comment.id, comment.mean, "delete", onError = {
                Toast.makeText(context, context.resources.getString(R.string.delete_comment_failed), Toast.LENGTH_SHORT).show()
            }) {
                onDeleteComment?.invoke()
            }
        } else {
            SimpleAlert.showAlert(context, context.getString(R.string.not_login),
                context.getString(R.string.login_to_use_this_feture),
                context.getString(R.string.ok), null, null, positiveCallback = {
                    context.startActivity(Intent(context, SignInActivity::class.java))
                })
        }
    }
}
