/*
 * Shows a list of comments in a RecyclerView, capped at three rows unless isShowFull is set, and
 * lets the reader like, dislike, delete or block from each row. Binding a row owned by the
 * signed-in user records its position in userCommentIndex, and update(mean), delete() and
 * getUserCommentId() all act on that stored position, so they need such a row to have been bound
 * first. Like, dislike and delete send the token stored by PrefHelper to ClientAPI; with no token,
 * an alert opens SignInActivity instead. Blocking removes the row locally and saves the author
 * through HistorySQLiteDB, while a successful delete only fires the change callbacks.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemCommentBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.AnyCallback
import ai.dunno.dict.listener.CommentChangeCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

/**
 * isShowFull sets both the row cap and the row background; updateTitleCallback runs after a block,
 * and currentChangeCallback then previousChangeCallback run after a successful delete.
 */
class CommentAdapter(
    val context: Context,
    var list: MutableList<CommentListResult>,
    var isShowFull: Boolean = false,
    var previousChangeCallback: (() -> Unit)? = null,
    var currentChangeCallback: CommentChangeCallback? = null,
    var updateTitleCallback: VoidCallback? = null,
) :
    RecyclerView.Adapter<CommentAdapter.ViewHolder>() {
    // Position of the signed-in user's own comment, once it has been bound
    var userCommentIndex: Int? = null
    /**
     * Profile and token are read from prefs at each bind and action, so a sign-in made after
     * construction is picked up.
     */
    private val prefHelper = PrefHelper(context)
    /**
     * Used only to record blocked authors.
     */
    private val historyDatabase = HistorySQLiteDB.getInstance(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return if (isShowFull) {
            list.size
        } else {
            // Collapsed mode shows at most three rows: a list of 5 gives 3, a list of 2 gives 2.
            3.coerceAtMost(list.size)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        // The guard skips binding when the holder's position lies past the end of the list,
        // leaving that row's old content in place.
        val position = holder.position
        if (position >= list.size) {
            return
        }
        val comment = list[position]
        val userC = prefHelper.userProfile
        val isUserComment = userC?.id == comment.user?.id
        if (isUserComment) {
            // Only set here, never cleared, so the last own comment bound is the one later edits
            // and deletes target.
            userCommentIndex = position
        }
        if (!isShowFull) {
            holder.layoutItem.setBackgroundResource(R.color.mColorWhite)
        } else {
            holder.layoutItem.setBackgroundResource(R.color.mColorTransparent)
        }
        // INVISIBLE keeps the block link's space in the layout, while GONE lets the delete button
        // take none.
        holder.tvBlock.visibility = if (isUserComment) View.INVISIBLE else View.VISIBLE
        holder.btnDelete.visibility = if (isUserComment) View.VISIBLE else View.GONE
        holder.tvComment.text = comment.mean
        holder.tvNumLike.text = comment.likes.toString()
        holder.tvNumDisLike.text = comment.dislike.toString()
        holder.tvUsername.text = comment.user?.username
        holder.tvUsername.setTextColor(context.resources.getColor(if (isUserComment) R.color.colorTextBlack else R.color.colorTextGray))
        updateLikeDislike(comment.rated, holder)
        // The click handlers capture the position at bind time, and likeOrDislikeComment reads the
        // comment from list at that index.
        holder.layoutLike.setOnClickListener {
            likeOrDislikeComment(position, 1, holder)
        }
        holder.layoutDisLike.setOnClickListener {
            likeOrDislikeComment(position, -1, holder)
        }
        holder.btnDelete.setOnClickListener {
            showConfirmDialogDelete(comment)
        }
        holder.tvBlock.setOnClickListener {
            showBlockUserAlert(comment)
        }
        // The non-null assertion requires every comment to carry a user.
        if (!comment.user!!.image.isNullOrEmpty()) {
            Glide.with(context).load(comment.user!!.image).into(holder.imgAvatar)
        } else {
            // Clearing cancels any pending Glide load, so a recycled row does not show the
            // previous user's avatar.
            Glide.with(context).clear(holder.imgAvatar)
            holder.imgAvatar.setImageDrawable(null)
        }
        // A missing premium flag counts as not premium.
        val isUserPremium = comment.user?.isUserPremium ?: false
        holder.tvVIP.visibility = if (isUserPremium) View.VISIBLE else View.INVISIBLE
        holder.ivCrown.visibility = if (isUserPremium) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Positions from the old list no longer apply, so the index is reset until a bind finds the
     * user's comment again.
     */
    fun update(list: MutableList<CommentListResult>) {
        userCommentIndex = null
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Appends to the end; in collapsed mode the new item is not shown once three items already
     * exist.
     */
    fun add(list: CommentListResult) {
        this.list.add(list)
        notifyDataSetChanged()
    }

    /**
     * Does nothing when no own comment has been bound; otherwise only that row is redrawn.
     */
    fun update(mean: String) {
        val index = userCommentIndex ?: return
        val c = list[index]
        c.mean = mean
        notifyItemChanged(index)
    }

    /**
     * Removes the own comment and clears the index, so a second call does nothing.
     */
    fun delete() {
        val index = userCommentIndex ?: return
        list.removeAt(index)
        userCommentIndex = null
        notifyDataSetChanged()
    }

    /**
     * Throws if userCommentIndex is still null, since the non-null assertion has nothing to read.
     */
    fun getUserCommentId(): Int {
        val c = list[userCommentIndex!!]
        return c.id
    }

    /**
     * Returns the whole list size, unlike getItemCount, which may be capped at three.
     */
    fun getListFullSize(): Int {
        return list.size
    }

    /**
     * On OK, a comment whose user has no id is left as it is; otherwise it is removed and an
     * author record is built with "User <id>" as the fallback name.
     */
    private fun showBlockUserAlert(comment: CommentListResult) {
        val title = context.getString(R.string.confirm_block)
        val message = context.getString(R.string.confirm_block_detail)
        SimpleAlert.showAlert(context, title, message, context.getString(R.string.ok), context.getString(R.string.cancel), null, object : VoidCallback {
            override fun execute() {
                val userId = comment.user?.id
                if (userId != null) {
                    list.remove(comment)
                    notifyDataSetChanged()
                    val author = PostData.Author()
                    author.id = userId
                    author.username = comment.user?.username ?: "User $userId"
                    author.image = comment.user?.image
                    historyDatabase.handleBlockUser.blockUser(author)
                    updateTitleCallback?.execute()
                    Toast.makeText(context, R.string.blocked_user_successfully, Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    /**
     * action is 1 for like and -1 for dislike. On success the counts come from the server's result
     * and the local rating toggles: with rated "1", tapping like sets it to null and greys both
     * icons, while tapping dislike sets it to "-1".
     */
    private fun likeOrDislikeComment(position: Int, action: Int, holder: ViewHolder) {
        val comment = list[position]
        val userC = prefHelper.userProfile
        val userToken = userC?.token
        if (userToken.isNullOrEmpty()) {
            SimpleAlert.showAlert(context, context.getString(R.string.not_login), context.getString(R.string.login_to_use_this_feture),
                context.getString(R.string.ok), null, null, object : VoidCallback {
                    override fun execute() {
                        context.startActivity(Intent(context, SignInActivity::class.java))
                    }
                })
            return
        }
        ClientAPI.likeOrDislikeComment(
            userToken, comment.id, action,
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context, context.resources.getString(
                            if (action == 1) R.string.like_comment_failed else R.string.dislike_comment_failed
                        ), Toast.LENGTH_SHORT

                    ).show()
                }
            },
            object : AnyCallback {
                override fun execute(newComment: Any) {
                    // The success callback hands back Any, so the result is cast to
                    // CommentListResult.
                    val data = newComment as CommentListResult
                    comment.likes = data.likes
                    comment.dislike = data.dislike
                    holder.tvNumLike.text = data.likes.toString()
                    holder.tvNumDisLike.text = data.dislike.toString()
                    if (comment.rated?.action == action.toString()) {
                        comment.rated = null
                    } else {
                        val rate = CommentListResult.Rate()
                        rate.action = action.toString()
                        comment.rated = rate
                    }
                    updateLikeDislike(comment.rated, holder)
                }
            })
    }

    /**
     * Ratings are compared as strings, so only "1" tints like blue and only "-1" tints dislike
     * red; null or any other value leaves both grey.
     */
    fun updateLikeDislike(rated: CommentListResult.Rate?, holder: ViewHolder) {
        val isLike = rated?.action == "1"
        val isDisLike = rated?.action == "-1"
        holder.ivLike.setColorFilter(context.resources.getColor(if (isLike) R.color.colorTextBlue else R.color.colorTextGray))
        holder.ivDisLike.setColorFilter(context.resources.getColor(if (isDisLike) R.color.colorTextRed else R.color.colorTextGray))
    }

    private fun showConfirmDialogDelete(comment: CommentListResult) {
        val title = context.getString(R.string.delete_comment)
        val message = context.getString(R.string.confirm_delete_comment)
        // No button texts are passed, and the delete runs only from the confirm callback.
        SimpleAlert.showAlert(context, title, message, null, null, null, object : VoidCallback {
            override fun execute() {
                deleteComment(comment)
            }
        })
    }

    /**
     * The request sends the current text with the "delete" action. On success this list is left
     * unchanged here, and only the two callbacks are fired.
     */
    private fun deleteComment(comment: CommentListResult) {
        val userC = prefHelper.userProfile
        val userToken = userC?.token
        if (userToken.isNullOrEmpty()) {
            SimpleAlert.showAlert(context, context.getString(R.string.not_login), context.getString(R.string.login_to_use_this_feture),
                context.getString(R.string.ok), null, null, object : VoidCallback {
                    override fun execute() {
                        context.startActivity(Intent(context, SignInActivity::class.java))
                    }
                })
            return
        }
        ClientAPI.updateOrDeleteComment(userToken, comment.id, comment.mean, "delete", object : VoidCallback {
            override fun execute() {
                Toast.makeText(context, context.resources.getString(R.string.delete_comment_failed), Toast.LENGTH_SHORT).show()
            }
        }, object : VoidCallback {
            override fun execute() {
                currentChangeCallback?.deleteComment()
                previousChangeCallback?.invoke()
            }
        })
    }

    /**
     * Holds the inflated binding's views in fields, so binding reads them without new lookups.
     */
    class ViewHolder(binding: ItemCommentBinding) : RecyclerView.ViewHolder(binding.root) {
        val layoutItem: View = binding.layoutItem
        val tvComment: CustomTextView = binding.tvComment
        val btnDelete: AppCompatImageButton = binding.btnDelete
        val tvBlock: TextView = binding.tvBlock
        val layoutLike: View = binding.layoutLike
        val tvNumLike: CustomTextView = binding.tvNumLike
        val ivLike: ImageView = binding.ivLike

        val layoutDisLike: View = binding.layoutDislike
        val tvNumDisLike: CustomTextView = binding.tvNumDislike
        val ivDisLike: ImageView = binding.ivDislike

        val tvUsername: CustomTextView = binding.tvUsername
        val tvVIP: CustomTextView = binding.tvVIP
        val ivCrown: ImageView = binding.ivCrown
        val imgAvatar: CircleImageView = binding.ivAvatar
    }
}
