/*
 * Feeds a RecyclerView of forum posts, where a null entry in postDataList is shown as a load-more
 * row and every non-null entry is bound as a post card. Binding wires each card's taps to bottom
 * sheets for comments, the author's posts and editing. Like and follow are toggled on the card
 * first and then sent through ForumClient. A per-card overflow popup offers delete and edit to the
 * post's author, and block and report to everyone else; delete and block remove the row at once.
 * Callers fill the list with replaceData or addData, and showLoadMore appends the null placeholder
 * that addData strips before it appends the next page.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemLoadMoreBinding
import ai.dunno.dict.databinding.ItemPostForumBinding
import ai.dunno.dict.fragment.dialog.PostEditorBSDF
import ai.dunno.dict.fragment.dialog.ReplyPostBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.UserPostBSDF
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

/**
 * onEditedSuccess is not stored as a field; only the postEditorBSDF callback captures it, so it
 * runs after the editor reports a successful edit and the toast has been shown.
 */
class PostAdapter(
    val lifecycleOwner: LifecycleOwner,
    val context: Context,
    val fm: FragmentManager, onEditedSuccess: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes; getItemViewType picks LOAD_MORE_TYPE for null entries and POST_TYPE for all
     * others.
     */
    private val POST_TYPE = 0
    private val LOAD_MORE_TYPE = 1
    /**
     * The one overflow popup at a time; showPopupWindow returns early while it is still showing,
     * so a second tap cannot stack menus.
     */
    var window: PopupWindow? = null
    val prefHelper = PrefHelper(context)
    /**
     * One sheet instance is shared by every card's avatar and username taps.
     */
    val userPostBSDF = UserPostBSDF()
    /**
     * Entries are nullable because a trailing null marks the load-more row; showComment can
     * replace this list with a new ArrayList, so don't keep outside references to it.
     */
    var postDataList: ArrayList<PostData.Post?> = ArrayList()
    /**
     * Assigned in init and used only to record blocked authors.
     */
    val historyDatabase:
            HistorySQLiteDB
    /**
     * A single editor sheet shared by all cards; the edit action checks isAdded before showing it.
     */
    val postEditorBSDF = PostEditorBSDF {
        Toast.makeText(context, R.string.edited_successfully, Toast.LENGTH_SHORT).show()
        onEditedSuccess()
    }

    init {
        historyDatabase = HistorySQLiteDB.getInstance(context)
    }

    /**
     * Caches the card's views from the binding once per holder, so binding a new post only writes
     * into these fields.
     */
    class ViewHolder(private val binding: ItemPostForumBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvPostName = binding.tvPostName
        val tvUsername = binding.tvUsername
        val tvPostInformation = binding.tvPostInformation
        val tvContent = binding.tvContent
        val tvShowMore = binding.tvShowMore
        val imgLike = binding.imgLike
        val imgFollow = binding.imgFollow
        val tvLike = binding.tvLikeCount
        val tvCommentCount = binding.tvCommentCount
        val tvFollowCount = binding.tvFollowCount
        val lnLike = binding.lnLike
        val lnComment = binding.lnComment
        val lnFollow = binding.lnFollow
        val imgAvatar = binding.imgAvatar
        val imgMore = binding.imgMore
        val cardView: View = binding.cardView
        /**
         * Kept on the holder rather than on the post, so its value stays with the view when the
         * holder is rebound to another post.
         */
        var isShowMore = false
        val imgCrowns = binding.imgCrown
        val tvCategory = binding.tvCategory
        val tvVip = binding.tvVIP
        val tvPostInformationTime = binding.tvInforTime
        val root = binding.root

        /**
         * LinkMovementMethod makes links in the HTML body clickable, and selection is kept enabled
         * alongside it. It is set after selection, which would replace it.
         */
        init {
            tvContent.setTextIsSelectable(true)
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Any viewType other than POST_TYPE gets the load-more layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        if (viewType == POST_TYPE) {
            val viewBinding = ItemPostForumBinding.inflate(inflater, parent, false)
            return ViewHolder(viewBinding)
        }
        val viewBinding = ItemLoadMoreBinding.inflate(inflater, parent, false)
        return LoadMoreHolder(viewBinding)

    }

    /**
     * The count includes the trailing null placeholder while it is present.
     */
    override fun getItemCount(): Int {
        return postDataList.size
    }

    /**
     * The post is looked up by the holder's own position. Load-more holders and null entries have
     * nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val position = holder.position
        if (holder !is ViewHolder) return
        val post = postDataList[position] ?: return
        // The formatted body is written back onto the post, so showComment and the editor receive
        // this formatted text.
        post.body = StringHelper.formatTextHtml(post.body)
        val holder = holder
        holder.lnComment.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                showComment(post)
            }, 0.96f)
        }
        holder.cardView.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                showComment(post)
            }, 0.96f)
        }
        holder.tvPostName.text = post.title
        // An empty or null image URL falls back to the launcher icon; only a non-empty URL is
        // loaded through Glide.
        post.author.image?.let {
            if (it.isNotEmpty())
                Glide.with(context).load(post.author.image).into(holder.imgAvatar)
            else {
                holder.imgAvatar.setImageResource(R.mipmap.ic_launcher_round)

            }
        } ?: run {
            holder.imgAvatar.setImageResource(R.mipmap.ic_launcher_round)
        }
        holder.imgAvatar.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                userPostBSDF.showArticleOfUser(fm, post.author)
            }, 0.96f)
        }
        holder.tvUsername.text = post.author.username
        holder.tvUsername?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                userPostBSDF.showArticleOfUser(fm, post.author)
            }, 0.96f)
        }
        // The body is run through two StringHelper steps and wrapped in a SpannableString so the
        // holder's LinkMovementMethod can handle its spans.
        val htmlFormat = StringHelper.formatHTMLCharsequence(post.body)
        val spannableString = SpannableString(htmlFormat)
        holder.tvContent.text = spannableString
        // The limit counts the rendered text, not the raw HTML: 151 visible characters show the
        // see-more label, while exactly 150 hide it.
        if (spannableString.length > 150) {
            holder.tvShowMore.visibility = View.VISIBLE
            holder.tvShowMore.text = context.getString(R.string.see_more)
        } else {
            holder.tvShowMore.visibility = View.GONE
        }
        // Tapping see-more flips the holder's isShowMore flag and then opens the same comment
        // sheet as tapping the card.
        holder.tvShowMore.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                holder.isShowMore = !holder.isShowMore
                showComment(post)
            }, 0.96f)
        }
        // The position captured here is the one the delete and block actions later remove.
        holder.imgMore.setOnClickListener {
            showPopupWindow(it, post, position)
        }
        holder.tvCommentCount.text = "${context.getString(R.string.comment)} ${post.total_comment}"
        holder.tvPostInformation.text = post.author.label
        // Sets the label text first, then lets StringHelper style the same view by the author's
        // label.
        StringHelper.setUserLabelRank(
            context,
            post.author.label,
            holder.tvPostInformation
        )
        holder.tvPostInformationTime.text =
            StringHelper.secondToTimeAgo(context, post.created_at)

        holder.tvLike.text = context.getString(R.string.love) + " ${post.votes}"
        holder.imgLike.setImageResource(
            if (post.voted) R.drawable.ic_baseline_favorite_24_red
            else R.drawable.ic_baseline_favorite_border_24_gray
        )
        holder.tvLike.setTextColor(
            ContextCompat.getColor(
                context,
                if (post.voted) R.color.colorTypeWord else R.color.colorTextGray
            )
        )
        // The like needs a non-blank token. With no profile, a null token or a blank one, the
        // login prompt is shown and neither the post nor the card changes.
        holder.lnLike.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                val token = prefHelper.userProfile?.token.takeIf { it?.isNotBlank() == true }
                    ?: run {
                        showAlertLogin()
                        return@scaleAnimation
                    }
                // The flag and the count change locally before the request is sent. For example,
                // votes 4 with voted false becomes voted true and votes 5; a second tap returns to
                // 4.
                post.voted = !post.voted
                if (post.voted)
                    post.votes += 1
                else
                    post.votes -= 1
                ForumClient.voteArticle(lifecycleOwner, token, post.slug, {
                }, {
                })
                holder.tvLike.text = "${context.getString(R.string.love)} ${post.votes}"
                holder.imgLike.setImageResource(
                    if (post.voted) R.drawable.ic_baseline_favorite_24_red
                    else R.drawable.ic_baseline_favorite_border_24_gray
                )
                holder.tvLike.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (post.voted) R.color.colorTypeWord else R.color.colorTextGray
                    )
                )

            }, 0.96f)
        }
        holder.tvFollowCount.text = "${context.getString(R.string.follow)} ${post.follows}"
        holder.imgFollow.setImageResource(
            if (post.followed) R.drawable.ic_remove_red_eye_black_24dp
            else R.drawable.ic_outline_remove_red_eye_24
        )
        holder.tvFollowCount.setTextColor(
            ContextCompat.getColor(
                context,
                if (post.followed) R.color.colorTextBlack else R.color.colorTextGray
            )
        )
        // Same order as the like action: token check, local toggle of followed and follows by one,
        // request, then redraw of the count, icon and color.
        holder.lnFollow.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                val token = prefHelper.userProfile?.token.takeIf { it?.isNotBlank() == true }
                    ?: run {
                        showAlertLogin()
                        return@scaleAnimation
                    }
                post.followed = !post.followed
                if (post.followed)
                    post.follows += 1
                else
                    post.follows -= 1
                ForumClient.followArticle(lifecycleOwner, token, post.slug, {
                }, {
                })
                holder.tvFollowCount.text = "${context.getString(R.string.follow)} ${post.follows}"
                holder.imgFollow.setImageResource(
                    if (post.followed) R.drawable.ic_remove_red_eye_black_24dp
                    else R.drawable.ic_outline_remove_red_eye_24
                )
                holder.tvFollowCount.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (post.followed) R.color.colorTextBlack else R.color.colorTextGray
                    )
                )
            }, 0.96f)
        }
        // The crown is shown when premium is 1, or when premium_expired is not earlier than
        // Converter.getTimesSecond(). For example, premium 0 with an expiry of 1000 against a
        // current value of 999 shows it, and against 1001 hides it.
        holder.imgCrowns.visibility =
            if (post.author.premium == 1 || post.author.premium_expired >= Converter.getTimesSecond())
                View.VISIBLE else View.GONE
        // The VIP label always mirrors the crown's visibility.
        holder.tvVip.visibility = holder.imgCrowns.visibility
        holder.tvCategory.text = post.category.name
    }

    /**
     * Only the positive button does something here, opening SignInActivity so the user can log in.
     */
    fun showAlertLogin() {
        SimpleAlert.showAlert(context,
            context.getString(R.string.not_login),
            context.getString(R.string.login_to_use_this_feture),
            context.getString(R.string.login),
            context.getString(R.string.cancel),
            positiveCallback = {
                context.startActivity(
                    Intent(context, SignInActivity::class.java)
                )
            })
    }

    /**
     * Each call builds a new ReplyPostBSDF with its own removal callback. The callback compares
     * author ids, so a null load-more entry yields a null id and is kept unless the removed
     * author's id is also null. The whole list is refreshed because the dropped rows can be
     * anywhere.
     */
    internal fun showComment(post: PostData.Post) {
        // Drops every post written by the author of the returned post
        val bsdf = ReplyPostBSDF { removedPost ->
            postDataList = ArrayList<PostData.Post?>().apply {
                postDataList.forEach {
                    if (it?.author?.id != removedPost.author.id) {
                        add(it)
                    }
                }
            }
            notifyDataSetChanged()
        }
        if (!bsdf.isAdded) {
            bsdf.showSheet(fm, post)
        }
    }


    /**
     * A new PopupWindow is built on each call. Its contents depend on whether the signed-in
     * profile id equals the post author's id; a missing profile falls into the non-author branch.
     */
    private fun showPopupWindow(viewPos: View, post: PostData.Post, position: Int) {
        if (window?.isShowing == true) return
        window = PopupWindow(context)
        @SuppressLint("InflateParams")
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_popup_item_post_forum, null, false)

        window?.contentView = view
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.isOutsideTouchable = true
        window?.isFocusable = true
        val lnDelete = view.findViewById<LinearLayout>(R.id.lnDelete)
        val lnReport = view.findViewById<LinearLayout>(R.id.lnReport)
        val lnEdit = view.findViewById<LinearLayout>(R.id.lnEdit)
        val viewDivider1 = view.findViewById<View>(R.id.viewDivider1)
        val viewDivider2 = view.findViewById<View>(R.id.viewDivider2)
        val viewDividerBlock = view.findViewById<View>(R.id.viewDividerBlock)
        val lnBlock = view.findViewById<View>(R.id.lnBlock)
        // Author branch: report, block and their dividers are hidden, so only delete and edit
        // remain.
        if (prefHelper.userProfile?.let { it.id == post.author.id } == true) {
            lnReport.visibility = View.GONE
            viewDivider1.visibility = View.GONE
            lnBlock.visibility = View.GONE
            viewDividerBlock.visibility = View.GONE
            lnDelete.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    window?.dismiss()
                    SimpleAlert.showAlert(context,
                        context.getString(R.string.confirm_delete_post),
                        null,
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel),
                        null,
                        positiveCallback = {
                            if (position < postDataList.size) {
                                // The row is removed and the adapter notified before deleteArticle
                                // is called, so the list does not wait for the server; the two
                                // toasts only report the outcome.
                                postDataList.removeAt(position)
                                notifyItemRemoved(position)
                                notifyItemRangeChanged(position, postDataList.size - 1)
                                val token = prefHelper.userProfile?.token
                                ForumClient.deleteArticle(lifecycleOwner, token, post.slug, {
                                    Toast.makeText(context, R.string.deleted, Toast.LENGTH_SHORT)
                                        .show()
                                }, {
                                    Toast.makeText(
                                        context,
                                        R.string.error_occurred,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                })
                            }
                        },
                        {
                        },
                        true)
                }, 0.96f)
            }
            lnEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    window?.dismiss()
                    // The isAdded check keeps the shared editor sheet from being shown twice.
                    if (!postEditorBSDF.isAdded)
                        postEditorBSDF.showEditDialog(fm, post)

                }, 0.96f)
            }
        } else {
            // Non-author branch: delete, edit and both dividers are hidden, so only report and
            // block remain.
            lnDelete.visibility = View.GONE
            viewDivider1.visibility = View.GONE
            viewDivider2.visibility = View.GONE
            lnEdit.visibility = View.GONE
            // Block has no scale animation. The popup is dismissed only when the user confirms.
            // Only the tapped row is removed, while other posts by the same author stay in
            // postDataList. The author is then stored through historyDatabase.handleBlockUser.
            lnBlock.setOnClickListener {
                SimpleAlert.showAlert(context,
                    context.getString(R.string.confirm_block),
                    context.getString(R.string.confirm_block_detail),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel),
                    null,
                    positiveCallback = {
                        window?.dismiss()
                        if (position < postDataList.size) {
                            postDataList.removeAt(position)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, postDataList.size - 1)
                            historyDatabase.handleBlockUser.blockUser(post.author)
                            Toast.makeText(
                                context,
                                R.string.blocked_user_successfully,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
            }
            lnReport.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    window?.dismiss()
                    // The report targets the post by its slug with SimpleAlert.ARTICLE_TYPE, and
                    // toasts confirm success or failure.
                    SimpleAlert.showForumReporter(
                        lifecycleOwner = lifecycleOwner,
                        context,
                        post.slug,
                        SimpleAlert.ARTICLE_TYPE,
                        {
                            Toast.makeText(context, R.string.reported, Toast.LENGTH_SHORT)
                                .show()
                        },
                        {
                            Toast.makeText(
                                context,
                                R.string.error_occurred,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    )
                }, 0.96f)

            }
        }
        // The popup is anchored below the tapped more icon.
        window?.showAsDropDown(viewPos)
    }

    /**
     * The existing list object is cleared in place, which also drops any load-more placeholder,
     * and then refilled, followed by a full refresh.
     */
    fun replaceData(data: List<PostData.Post>) {
        postDataList.clear()
        postDataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The placeholder is stripped before the new page is appended, so it never ends up between two
     * pages.
     */
    fun addData(data: List<PostData.Post>) {
        hideLoadMore()
        postDataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        if (postDataList[position] == null) return LOAD_MORE_TYPE
        return POST_TYPE

    }

    /**
     * Appends the null placeholder and scrolls to it so the spinner is visible. For example, with
     * 20 posts it goes to index 20 and the size becomes 21. A later addData call removes it.
     */
    fun showLoadMore(rv: RecyclerView) {
        postDataList.add(null)
        notifyItemInserted(postDataList.size - 1)
        rv.scrollToPosition(postDataList.size - 1)
    }

    /**
     * Only a trailing null is removed, so calling addData without a prior showLoadMore leaves the
     * existing posts untouched.
     */
    private fun hideLoadMore() {
        if (postDataList.last() == null) postDataList.removeAt(postDataList.size - 1)
    }

    /**
     * Has no fields, because onBindViewHolder returns before binding anything for this holder
     * type.
     */
    class LoadMoreHolder(binding: ItemLoadMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }
}
