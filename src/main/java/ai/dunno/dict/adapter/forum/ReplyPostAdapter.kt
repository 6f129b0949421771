/*
 * Drives a forum thread screen as one RecyclerView list: row 0 renders the post, row 1 a
 * latest/oldest sort bar, and each later row maps to commentList at index position − 2. Each entry
 * there is a parent comment, a child reply, or an Int marker for the loading or empty placeholder.
 * setData and addComment feed parent comments into both commentList and parentCommentList, and
 * reversedData rebuilds commentList from the parent-only list in the opposite order.
 * wasShowChildComment records, per parent, whether its stored replies are already spliced into
 * commentList. addComment, when adding a reply, relies on parentPosition having been set
 * beforehand, as getParentComment does. Taps run through AnimationHelper.scaleAnimation with
 * callback objects, and both popup menus share one PopupWindow field that refuses to open a second
 * menu while one is showing.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.api.forum.model.CommentData.Comment
import ai.dunno.dict.api.forum.model.CommentData.ParentComment
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.api.forum.model.PostData.Post
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemCommentPostBinding
import ai.dunno.dict.databinding.ItemPlaceHolderBinding
import ai.dunno.dict.databinding.ItemPostForumBinding
import ai.dunno.dict.databinding.ItemReplyCommentBinding
import ai.dunno.dict.databinding.ItemSortCommentBinding
import ai.dunno.dict.fragment.dialog.PostEditorBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.UserPostBSDF
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

/**
 * post is a var because the editor callback below swaps in the edited post; rvComment is the list
 * that addComment scrolls after inserting.
 */
class ReplyPostAdapter(
    val lifecycleOwner: LifecycleOwner,
    val context: Context,
    val fm: FragmentManager,
    var post: Post,
    val rvComment: RecyclerView,
    val onCloseDetail: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Id of the parent whose stored replies contain the comment last passed to getParentComment;
     * it stays null until a match is found.
     */
    var commentId: Int? = null
    /**
     * Set by getParentComment to the parent's index plus its child_count (worked example there).
     */
    var replyPosition: Int? = null
    /**
     * The single popup reused by showPopupWindow and showPopupPost; each returns early while this
     * one is still showing.
     */
    var window: PopupWindow? = null
    val prefHelper = PrefHelper(context)
    val historyDatabase: HistorySQLiteDB = HistorySQLiteDB.getInstance(context)
    /**
     * The reply and open hooks default to no-op lambdas until the owner assigns them.
     */
    var onReplyParentComment: (ParentComment) -> Unit = {}
    var onReplyChildComment: (Comment) -> Unit = {}
    var openCommentCallback: () -> Unit = {}
    /**
     * Index in commentList of the parent that a new reply belongs to. addComment reads it when
     * isChild is true, so it has to be valid before that call; -1 means it has not been set.
     */
    var parentPosition = -1
    /**
     * Read at bind time by the placeholder row: true shows the loading animation, false shows the
     * empty or sign-in hint. showLoading and showPlaceHolder set it.
     */
    private var isLoading = true
    /**
     * Per parent comment, whether its stored replies have been spliced into commentList. A value
     * of false or an absent key keeps the expander visible and lets addComment insert the stored
     * replies once.
     */
    val wasShowChildComment = HashMap<Comment, Boolean>()
    /**
     * Backing list for rows 2 onward. Entries are ParentComment, Comment or an Int marker. The row
     * type comes from the entry's class; the Int's value itself is never read.
     */
    val commentList = arrayListOf<Any>()
    /**
     * Holds the parent comments alone, in display order; reversedData reverses it and rebuilds
     * commentList from it.
     */
    private val parentCommentList = arrayListOf<ParentComment>()
    val userPostBSDF = UserPostBSDF()
    /**
     * After an edit the success toast always shows, but only a non-null result replaces the post
     * and rebinds row 0.
     */
    val postEditorBSDF = PostEditorBSDF { newPost ->
        Toast.makeText(context, R.string.edited_successfully, Toast.LENGTH_SHORT).show()
        if (newPost != null) {
            post = newPost
            notifyItemChanged(0)
        }
    }

    /**
     * View-type ids. POST_TYPE has no branch of its own in onCreateViewHolder and falls to the
     * else branch, so any unlisted type inflates a post row.
     */
    companion object {
        val POST_TYPE = 0
        val PARENT_COMMENT = 1
        val CHILD_COMMENT = 2
        val SORT_TYPE = 3
        val LOADING_TYPE = 4
    }

    /**
     * Inflates the binding for the given view type and wraps it in the matching holder; the post
     * row reuses PostAdapter.ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SORT_TYPE -> {
                val sortCommentBinding = ItemSortCommentBinding.inflate(layoutInflater, parent, false)
                SortCommentHolder(sortCommentBinding)
            }
            PARENT_COMMENT -> {
                val commentBinding = ItemCommentPostBinding.inflate(layoutInflater, parent, false)
                CommentHolder(commentBinding)

            }
            CHILD_COMMENT -> {
                val replyBinding = ItemReplyCommentBinding.inflate(layoutInflater, parent, false)
                ReplyCommentHolder(replyBinding)
            }
            LOADING_TYPE -> {
                val itemPlaceholderBinding = ItemPlaceHolderBinding.inflate(layoutInflater, parent, false)
                LoadingHolder(itemPlaceholderBinding)
            }
            else -> {
                val postBinding = ItemPostForumBinding.inflate(layoutInflater, parent, false)
                PostAdapter.ViewHolder(postBinding)
            }
        }
    }

    override fun getItemCount(): Int {
        // The two fixed rows (post and sort bar) come before the comments, so an empty commentList
        // still yields 2 rows.
        return commentList.size + 2
    }


    override fun getItemViewType(position: Int): Int {

        return when (position) {
            0 -> {
                POST_TYPE
            }
            1 -> {
                SORT_TYPE
            }
            else -> {
                // Comment rows are offset by the two fixed rows: adapter position 5 reads
                // commentList[3]. The ParentComment test comes before the fallback, so any entry
                // that is neither an Int nor a ParentComment is bound as a child reply.
                val pos = position - 2
                if (commentList[pos] is Int) {
                    LOADING_TYPE
                } else if (commentList[pos] is ParentComment) {
                    PARENT_COMMENT
                } else {
                    CHILD_COMMENT
                }
            }
        }

    }

    /**
     * Dispatches on the holder's class rather than the view type. Each branch reattaches its click
     * listeners because holders are reused across rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PostAdapter.ViewHolder) {
            val layoutParam = holder.root.layoutParams as ViewGroup.MarginLayoutParams
            // Converts 4dp to pixels and truncates toward zero: a density of 2.625 gives 10.5,
            // which becomes 10.
            val margin = (4 * context.resources.displayMetrics.density).toInt()
            layoutParam.setMargins(0, margin, 0, 0)
            holder.lnComment.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    ClearReplyCallback(this),
                    0.96f
                )
            }

            holder.tvPostName.text = post.title

            if (post.author.image.isNullOrEmpty()) {
                holder.imgAvatar.setImageResource(R.mipmap.ic_launcher_round)
            } else {
                Glide.with(context).load(post.author.image)
                    .into(holder.imgAvatar)
            }

            holder.imgAvatar.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    ShowPostAuthorCallback(this),
                    0.96f
                )
            }
            holder.tvUsername.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    ShowPostAuthorAltCallback(this),
                    0.96f
                )
            }

            holder.tvUsername.text = post.author.username
            // The body passes through formatTextHtml and then formatHTMLCharsequence. tvShowMore
            // is hidden below, so the post body is not truncated in this branch.
            val text = StringHelper.formatHTMLCharsequence(
                StringHelper.formatTextHtml(
                    post.body
                )
            )
            holder.tvContent.text = text
            holder.tvCommentCount.text = "${context.getString(R.string.comment)} " + post.total_comment
            holder.tvPostInformation.text = post.author.label
            StringHelper.setUserLabelRank(
                context,
                post.author.label,
                holder.tvPostInformation
            )
            holder.tvPostInformationTime.text = StringHelper.secondToTimeAgo(
                context,
                post.created_at
            )

            holder.tvLike.text = "${context.getString(R.string.love)} " + post.votes
            holder.imgLike.setImageResource(
                if (post.voted) R.drawable.ic_baseline_favorite_24_red
                else R.drawable.ic_baseline_favorite_border_24_gray
            )
            holder.tvLike.setTextColor(
                ContextCompat.getColor(
                    context, if (post.voted) R.color.colorTypeWord else R.color.colorTextGray
                )
            )
            holder.lnLike.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    VotePostCallback(this, holder),
                    0.96f
                )
            }

            holder.tvFollowCount.text = "${context.getString(R.string.follow)} " + post.follows
            holder.imgFollow.setImageResource(
                if (post.followed) R.drawable.ic_remove_red_eye_black_24dp
                else R.drawable.ic_outline_remove_red_eye_24
            )
            holder.tvFollowCount.setTextColor(
                ContextCompat.getColor(
                    context, if (post.followed) R.color.colorTextBlack else R.color.colorTextGray
                )
            )
            holder.imgMore.setOnClickListener {
                showPopupPost(it, post)
            }
            holder.lnFollow.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    FollowPostCallback(this, holder),
                    0.96f
                )
            }

            holder.tvCategory.text = post.category.name
            holder.tvShowMore.visibility = View.GONE

            // The crown and VIP label show when premium is 1 or premium_expired is at least the
            // value Converter.getTimesSecond() returns; tvVip copies the crown's visibility.
            holder.imgCrowns.visibility =
                if (post.author.premium == 1 || post.author.premium_expired >= Converter.getTimesSecond()) View.VISIBLE
                else View.GONE
            holder.tvVip.visibility = holder.imgCrowns.visibility
        } else if (holder is SortCommentHolder) {
            holder.tvCommentCount.text = post.total_comment.toString() + " ${context.getString(R.string.comments)}"
            // When the only entry is the Int marker (no comments, just loading or placeholder),
            // the sort bar is hidden and its listeners are left unset.
            if (commentList.size == 1 && commentList.last() is Int) {
                holder.itemView.visibility = View.GONE
                return
            } else holder.itemView.visibility = View.VISIBLE
            holder.checkActive(holder.tvOptionLatest)
            holder.checkActive(holder.tvOptionOldest)
            // Tapping the already-active option only refreshes its colour. Tapping the other one
            // flips both flags and reverses the list, and the resulting notifyDataSetChanged
            // rebinds this row so both options get recoloured.
            holder.tvOptionLatest.setOnClickListener {
                if (!it.isActivated) {
                    it.isActivated = true
                    holder.tvOptionOldest.isActivated = false
                    reversedData()
                }
                holder.checkActive(holder.tvOptionLatest)
            }

            holder.tvOptionOldest.setOnClickListener {
                if (!it.isActivated) {
                    it.isActivated = true
                    holder.tvOptionLatest.isActivated = false
                    reversedData()
                }
                holder.checkActive(holder.tvOptionOldest)
            }
            // Both options take the wider of their two measured widths, so they render at the same
            // size.
            val optionWith =
                if (holder.tvOptionLatest.measuredWidth > holder.tvOptionOldest.measuredWidth) holder.tvOptionLatest.measuredWidth
                else holder.tvOptionOldest.measuredWidth
            holder.tvOptionOldest.layoutParams.width = optionWith
            holder.tvOptionLatest.layoutParams.width = optionWith
        } else if (holder is CommentHolder) {
            // The row's comment sits two entries earlier in commentList because of the fixed post
            // and sort rows.
            val comment = commentList[position - 2] as ParentComment
            holder.tvUserName.text = comment.author.username
            holder.tvCommentCount.text = "${context.getString(R.string.comment)} " + comment.child_count
            holder.tvLikeCount.setTextColor(
                ContextCompat.getColor(
                    context, if (comment.voted) R.color.colorTypeWord else R.color.colorTextGray
                )
            )
            holder.imgLike.setImageResource(
                if (comment.voted) R.drawable.ic_baseline_favorite_24_red
                else R.drawable.ic_baseline_favorite_border_24_gray
            )
            holder.tvLikeCount.text = "${context.getString(R.string.love)} " + comment.votes
            holder.tvCommentInfo.text = comment.author.label
            StringHelper.setUserLabelRank(
                context,
                comment.author.label,
                holder.tvCommentInfo
            )
            holder.tvCommentInfoTime.text = StringHelper.secondToTimeAgo(
                context,
                comment.created_at
            )

            if (comment.author.image.isNullOrEmpty()) {
                holder.imgAvatar.setImageResource(R.mipmap.ic_launcher_round)
            } else {
                Glide.with(context).load(comment.author.image)
                    .into(holder.imgAvatar)
            }
            holder.imgAvatar.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    ShowParentAuthorCallback(this, comment),
                    0.96f
                )
            }
            // Replying needs a non-blank stored token; without one the sign-in prompt is shown
            // instead of the reply callback.
            holder.lnComment.setOnClickListener {
                val token = prefHelper.userProfile?.token
                if (!token.isNullOrBlank()) {
                    AnimationHelper.scaleAnimation(
                        it,
                        ReplyParentCommentCallback(this, comment, position),
                        0.96f
                    )
                } else
                    showAlertLogin()
            }
            // The expander shows only for a parent that has stored replies not yet spliced in. Its
            // label counts the size of child_comment, not child_count.
            holder.tvShowCommentChild.visibility =
                if (comment.child_comment.isNotEmpty() && wasShowChildComment[comment] != true) View.VISIBLE else View.GONE
            // The colour name for the ▾ glyph in the expander label: white in night mode, black
            // otherwise.
            val lineBreakFontColor = if(prefHelper.isNightMode) "white" else "black"
            holder.tvShowCommentChild.text =
                HtmlCompat.fromHtml("<font color=\"$lineBreakFontColor\"><big>▾</big></font> ${context.getString(R.string.see_more)} ${comment.child_comment.size} ${context.getString(R.string.comments)}",0)
            holder.tvShowCommentChild.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    ExpandChildCommentsCallback(position, comment, this),
                    0.96f
                )
            }
            holder.tvCommentContent.movementMethod = LinkMovementMethod.getInstance()
            // Bodies of 70 or more chars not yet expanded on this holder show the first 50 chars,
            // then "...(", the see_more label and ")". With a see_more label of "See more" that is
            // 63 chars: the span runs from 54 (after the last "(") to 62 (the ")"), so only the
            // label is clickable, tinted with color_10 and scaled to 0.8.
            holder.tvCommentContent.text = if (!holder.isSeeMoreBody && comment.body.length >= 70) {
                var text = comment.body.substring(0, 50)
                text = text.plus("...")
                text += "(${context.getString(R.string.see_more)})"
                val sText = SpannableString(text)
                val onSeeMoreClick = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        view.context.apply {
                            // Marks this holder as expanded so the next bind takes the full-body
                            // branch instead of rebuilding the preview.
                            holder.isSeeMoreBody = true
                            holder.tvCommentContent.text = comment.body
                        }
                    }
                }
                // Any exception while locating or setting the spans falls back to showing the
                // untruncated body.
                try {
                    val startIndex = text.lastIndexOf("(") + 1
                    val endIndex = text.lastIndexOf(")")
                    if (startIndex >= 0 && endIndex <= sText.length) {
                        sText.setSpan(
                            onSeeMoreClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        sText.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context, R.color.color_10
                                )
                            ),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        sText.setSpan(
                            RelativeSizeSpan(0.8f),
                            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    sText
                } catch (e: Exception) {
                    e.printStackTrace()
                    comment.body
                }

            } else comment.body
            // Vote handling lives in VoteParentCommentCallback, which receives the holder so it
            // can update the heart and count in place.
            holder.lnLike.setOnClickListener {
                AnimationHelper.scaleAnimation(it, VoteParentCommentCallback(this, comment, holder), 0.96f)
            }
            holder.imgMore.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    ShowParentPopupCallback(this, it, comment, position),
                    0.96f
                )
            }

            // Same premium rule as the post row: premium equal to 1, or premium_expired at least
            // Converter.getTimesSecond().
            holder.imgCrown.visibility =
                if (comment.author.premium == 1 || comment.author.premium_expired >= Converter.getTimesSecond()) View.VISIBLE
                else View.GONE
            holder.tvVip.visibility = holder.imgCrown.visibility
        } else if (holder is ReplyCommentHolder) {
            // Child replies are bound from the same offset index as parents.
            val comment = commentList[position - 2] as Comment
            holder.tvUserName.text = comment.author.username
            holder.tvCommentInfo.text = comment.author.label
            StringHelper.setUserLabelRank(
                context,
                comment.author.label,
                holder.tvCommentInfo
            )
            holder.tvCommentInfoTime.text = StringHelper.secondToTimeAgo(
                context,
                comment.created_at
            )

            holder.tvCommentContent.movementMethod = LinkMovementMethod()
            // Colour the @"name" mention in the reply body
            if (comment.body.indexOf("@\"") != -1) {
                // Rewrites the first @"name" mention as an HTML font tag. Example: @"Anna" thanks
                // becomes [@]Anna" thanks, indexStart is 0 and indexEnd is 7, so replaceText is
                // [@]Anna". In day mode that text turns into <font color="#2835C4">@Anna</font>
                // thanks before HTML parsing.
                val pretexBodyFilter1 = comment.body.replace("@\"", "[@]")
                val indexStart = pretexBodyFilter1.indexOf("[@]")
                val indexEnd = pretexBodyFilter1.indexOf("\"", indexStart)
                // With no closing quote after the marker, the raw body is shown unchanged.
                if (indexEnd != -1) {
                    val replaceText = pretexBodyFilter1.substring(indexStart, indexEnd) + "\""

                    // Hex colour for the mention: one value in night mode, another otherwise.
                    val fontColor = if (prefHelper.isNightMode) "F39C12" else "2835C4"
                    val pretexBodyFilter2 = pretexBodyFilter1.replace(
                        replaceText,
                        replaceText.replace("\"", "</font>")
                            .replace("[@]", "<font color=\"#$fontColor\">@")
                    )
                    holder.tvCommentContent.text =
                        StringHelper.formatHTMLCharsequence(pretexBodyFilter2)
                } else holder.tvCommentContent.text = comment.body
            } else holder.tvCommentContent.text = comment.body

            // Uses the same 70/50 preview as parent comments, but the length test runs on the raw
            // body while the cut comes from the text already set above. source keeps that
            // formatted text so the see-more tap restores it, mention colour included.
            if (comment.body.length >= 70 && !holder.isSeeMoreBody) {
                val source = holder.tvCommentContent.text
                val tex = holder.tvCommentContent.text.subSequence(0, 50)
                var strSeeMore = "$tex..."
                strSeeMore += "(${context.getString(R.string.see_more)})"
                val sBody = SpannableString(strSeeMore)
                val onSeeMoreClick = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        view.context.apply {
                            holder.isSeeMoreBody = true
                            holder.tvCommentContent.text = source
                        }

                    }
                }
                val startIndex = strSeeMore.lastIndexOf("(") + 1
                val endIndex = strSeeMore.lastIndexOf(")")
                if (startIndex >= 0 && endIndex <= sBody.length) {
                    sBody.setSpan(
                        onSeeMoreClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sBody.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                context, R.color.color_10
                            )
                        ),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sBody.setSpan(
                        RelativeSizeSpan(0.8f),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                holder.tvCommentContent.text = sBody
            }
            holder.tvLikeCount.text = "${context.getString(R.string.love)} " + comment.votes
            holder.tvLikeCount.setTextColor(
                ContextCompat.getColor(
                    context, if (comment.voted) R.color.colorTypeWord else R.color.colorTextGray
                )
            )
            holder.imgLike.setImageResource(
                if (comment.voted) R.drawable.ic_baseline_favorite_24_red
                else R.drawable.ic_baseline_favorite_border_24_gray
            )
            // Vote handling lives in VoteCommentCallback, which gets the holder to redraw the
            // heart and count.
            holder.lnLike.setOnClickListener {
                AnimationHelper.scaleAnimation(it, VoteCommentCallback(this, comment, holder), 0.96f)
            }

            if (comment.author.image.isNullOrEmpty()) {
                holder.imgAvatar.setImageResource(R.mipmap.ic_launcher_round)
            } else {
                Glide.with(context).load(comment.author.image)
                    .into(holder.imgAvatar)
            }
            holder.imgAvatar.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    ShowCommentAuthorCallback(this, comment),
                    0.96f
                )
            }
            holder.imgMore.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    ShowCommentPopupCallback(this, it, comment, position),
                    0.96f
                )
            }

            holder.imgCrown.visibility =
                if (comment.author.premium == 1 || comment.author.premium_expired >= Converter.getTimesSecond()) View.VISIBLE
                else View.GONE
            holder.tvVip.visibility = holder.imgCrown.visibility
            // Replying to a reply needs a non-empty stored token; otherwise the sign-in prompt is
            // shown.
            holder.lnComment.setOnClickListener {
                val token = prefHelper.userProfile?.token
                if (!token.isNullOrEmpty()) {
                    AnimationHelper.scaleAnimation(
                        it, ReplyChildCommentCallback(this, comment), 0.96f
                    )
                } else showAlertLogin()
            }

        } else if (holder is LoadingHolder) {
            // The loading and empty states share this row and isLoading picks between them. In the
            // empty state, a missing token swaps the "no comments" text for a sign-in hint.
            if (isLoading) {
                Glide.with(context).asGif().load(R.drawable.loading)
                    .placeholder(R.drawable.loading).into(holder.imgHolder)
                holder.tvPlaceHolder.text = context.getString(R.string.loading)
                holder.tvPlaceHolderHint.visibility = View.GONE
            } else {
                holder.tvPlaceHolderHint.visibility = View.VISIBLE
                val token = prefHelper.userProfile?.token
                if (!token.isNullOrEmpty()) {
                    Glide.with(context).load(R.drawable.empty)
                        .placeholder(R.drawable.empty).into(holder.imgHolder)
                    holder.tvPlaceHolder.text = context.getString(R.string.no_comment)
                    holder.tvPlaceHolderHint.text = context.getString(R.string.no_comment_hint)
                } else {
                    Glide.with(context).load(R.drawable.hint)
                        .placeholder(R.drawable.hint).into(holder.imgHolder)
                    holder.tvPlaceHolder.text = context.getString(R.string.not_login)
                    holder.tvPlaceHolderHint.text = context.getString(R.string.login_hint)
                }
            }
        }
    }

    /**
     * Shows a confirm dialog whose positive button starts SignInActivity; the reply taps in the
     * comment rows call this when no token is stored.
     */
    fun showAlertLogin() {
        SimpleAlert.showAlert(
            context,
            context.getString(R.string.not_login),
            context.getString(R.string.login_to_use_this_feture),
            context.getString(R.string.login),
            context.getString(R.string.cancel),
            positiveCallback = {
                context.startActivity(Intent(context, SignInActivity::class.java))
            })
    }

    /**
     * Views for a parent-comment row. isSeeMoreBody records whether this holder has switched from
     * the preview to the full body after a tap on the see-more span.
     */
    inner class CommentHolder(binding: ItemCommentPostBinding) : RecyclerView.ViewHolder(binding.root) {
        var isSeeMoreBody = false
        val imgAvatar: CircleImageView = binding.imgAvatar
        val tvUserName: CustomTextView = binding.tvUsername
        val tvCommentInfo: CustomTextView = binding.tvCommentInfo
        val tvCommentContent: CustomTextView = binding.tvCommentContent
        val imgMore: AppCompatImageView = binding.imgMore
        val lnLike: LinearLayout = binding.lnLike
        val lnComment: LinearLayout = binding.lnComment
        val imgLike: AppCompatImageView = binding.imgLike
        val tvCommentInfoTime: CustomTextView = binding.tvInforTime
        val tvLikeCount: TextView = binding.tvLikeCount
        val tvCommentCount: TextView = binding.tvCommentCount
        val imgCrown: AppCompatImageView = binding.imgCrown
        val tvVip: CustomTextView = binding.tvVIP
        val tvShowCommentChild: CustomTextView = binding.tvShowCommentChild
        /**
         * Link movement lets the see-more ClickableSpan receive taps, and the text also stays
         * selectable.
         */
        init {
            tvCommentContent.movementMethod = LinkMovementMethod.getInstance()
            tvCommentContent.setTextIsSelectable(true)
        }
    }

    /**
     * Views for a child-reply row, with the same per-holder see-more flag as CommentHolder.
     */
    inner class ReplyCommentHolder(binding: ItemReplyCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var isSeeMoreBody = false
        val imgAvatar: CircleImageView = binding.imgAvatar
        val tvUserName: CustomTextView = binding.tvUsername
        val tvCommentInfo: CustomTextView = binding.tvCommentInfo
        val tvCommentContent: CustomTextView = binding.tvCommentContent
        val imgMore: AppCompatImageView = binding.imgMore
        val lnLike: LinearLayout = binding.lnLike
        val imgLike: AppCompatImageView = binding.imgLike
        val tvLikeCount: TextView = binding.tvLikeCount
        val imgCrown: AppCompatImageView = binding.imgCrown
        val tvVip: CustomTextView = binding.tvVIP
        val lnComment: LinearLayout = binding.lnComment
        val tvCommentInfoTime: CustomTextView = binding.tvInforTime
        init {
            tvCommentContent.movementMethod = LinkMovementMethod.getInstance()
            tvCommentContent.setTextIsSelectable(true)
        }
    }

    /**
     * Views for the placeholder row that the Int marker produces, used for both the loading and
     * empty states.
     */
    inner class LoadingHolder(binding: ItemPlaceHolderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imgHolder: AppCompatImageView = binding.ivPlaceHolder
        val tvPlaceHolder: CustomTextView = binding.tvPlaceHolder
        val tvPlaceHolderHint: CustomTextView = binding.tvHolderHint
    }

    /**
     * Sort bar holder. Oldest starts activated whenever a holder is created, which pairs with the
     * initial order that setData delivers.
     */
    inner class SortCommentHolder(binding: ItemSortCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvOptionLatest: CustomTextView = binding.tvOptionLatest
        val tvOptionOldest: CustomTextView = binding.tvOptionOldest
        val tvCommentCount: TextView = binding.tvCommentCount

        init {
            tvOptionOldest.isActivated = true
        }

        /**
         * An activated option gets opaque white text (0xFFFFFFFF) and the other option
         * colorTextGray; the selection itself is carried by View.isActivated.
         */
        fun checkActive(textView: CustomTextView) {
            if (textView.isActivated) {
                textView.setTextColor(0xFFFFFFFF.toInt())
            } else {
                textView.setTextColor(
                    ContextCompat.getColor(context, R.color.colorTextGray)
                )
            }
        }
    }

    /**
     * Appends an Int marker and sets isLoading, so the last row renders the loading animation. Two
     * calls in a row leave two markers, and each hide call removes only one.
     */
    fun showLoading() {
        isLoading = true
        commentList.add(0)
        notifyDataSetChanged()
    }

    fun hideLoading() {
        // Removes the last entry only when it is an Int; otherwise the call does nothing.
        // hidePlaceHolder performs the same removal, so either call clears whichever marker is
        // last.
        if (commentList.isEmpty() || commentList.last() !is Int)
            return
        commentList.removeAt(commentList.lastIndex)
        notifyDataSetChanged()
    }

    /**
     * Adds the same marker as showLoading but with isLoading false, so the row shows the empty or
     * sign-in hint.
     */
    fun showPlaceHolder(recyclerView: RecyclerView) {
        isLoading = false
        commentList.add(0)
        notifyDataSetChanged()
    }

    fun hidePlaceHolder() {
        if (commentList.isEmpty() || commentList.last() !is Int)
            return
        commentList.removeAt(commentList.lastIndex)
        notifyDataSetChanged()
    }

    /**
     * Builds the menu for a comment row from the author of commentList[position]. The signed-in
     * user's own comment gets delete and edit; anyone else's gets block and report, with block
     * behind a confirm dialog. id is the comment id the callbacks act on.
     */
    fun showPopupWindow(
        viewPos: View,
        id: Int, position: Int
    ) {
        // Returns early for a negative or too-large position, and while a popup is already open.
        if (position < 0 || position > commentList.size)
            return
        if (window?.isShowing == true)
            return
        window = PopupWindow(context)
        val popupItemPost =
            LayoutInflater.from(context).inflate(R.layout.layout_popup_item_post_forum, null, false)
        window?.contentView = popupItemPost
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.isOutsideTouchable = true
        window?.isFocusable = true

        val lnDelete = popupItemPost.findViewById<LinearLayout>(R.id.lnDelete)
        val lnReport = popupItemPost.findViewById<LinearLayout>(R.id.lnReport)
        val lnEdit = popupItemPost.findViewById<LinearLayout>(R.id.lnEdit)
        val viewDivider1 = popupItemPost.findViewById<View>(R.id.viewDivider1)
        val viewDivider2 = popupItemPost.findViewById<View>(R.id.viewDivider2)
        val viewDividerBlock = popupItemPost.findViewById<View>(R.id.viewDividerBlock)
        val lnBlock = popupItemPost.findViewById<LinearLayout>(R.id.lnBlock)

        val item = commentList[position]
        val author = if (item is Comment) item.author else (item as ParentComment).author
        // The menu is chosen by comparing the stored profile's id with the author's id; with no
        // stored profile, the else branch applies.
        if (prefHelper.userProfile?.id == author.id) {
            lnReport.visibility = View.GONE
            viewDivider1.visibility = View.GONE
            lnBlock.visibility = View.GONE
            viewDividerBlock.visibility = View.GONE
            lnDelete.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    PopupWindowDeleteCallback(this, id, position),
                    0.96f
                )
            }

            lnEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    PopupWindowEditCallback(this, position,id),
                    0.96f
                )
            }
        } else {
            lnDelete.visibility = View.GONE
            viewDivider1.visibility = View.GONE
            viewDivider2.visibility = View.GONE
            lnEdit.visibility = View.GONE
            // Blocking goes through a confirmation; only the positive button calls blockAuthor
            // with this row's position and author.
            lnBlock.setOnClickListener {
                SimpleAlert.showAlert(
                    context,
                    context.getString(R.string.confirm_block),
                    context.getString(R.string.confirm_block_detail),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel),
                    positiveCallback = {
                        blockAuthor(position, author)
                    })
            }
            lnReport.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    PopupWindowReportCallback(this, id),
                    0.96f
                )
            }
        }
        // Anchors the popup just below the tapped view.
        window?.showAsDropDown(viewPos)
    }

    /**
     * Adds the author's id to the stored profile's block list and to the history database's, which
     * the post and comment lists filter on load, then removes that author's rows from commentList
     * only. Does nothing when no profile is stored.
     */
    private fun blockAuthor(position: Int, author: PostData.Author) = storeBlock(author)?.also {
        // Removes a row from commentList only when its author matches the blocked author.
        fun removeCommentBlock(comment: Comment) {
            if (comment.author.id == author.id) {
                commentList.remove(comment)
            }
        }

        if (commentList[position] is Comment) {
            val comment = commentList[position] as Comment
            removeCommentBlock(comment)
            // The reply's parent is found by membership in child_comment. Its child_count drops by
            // one, but the reply itself is left in child_comment.
            val childPosition = commentList.indexOfFirst { it is ParentComment && it.child_comment.contains(comment) }
            if (childPosition != -1) {
                val parentComment = commentList[childPosition] as ParentComment
                parentComment.child_count -= 1
            }
        } else {
            val comment = commentList[position] as ParentComment
            for (commentItem in comment.child_comment) {
                removeCommentBlock(commentItem)
                comment.child_count -= 1
            }
            removeCommentBlock(comment)
        }
        // A full rebind follows because removals can shift every later row.
        notifyDataSetChanged()
        Toast.makeText(context, R.string.block_user_success, Toast.LENGTH_SHORT).show()
    }

    /**
     * Popup for the post itself, with the same layout and the same own-or-other split as
     * showPopupWindow. Blocking here calls blockPost, which stores the block without removing any
     * rows.
     */
    private fun showPopupPost(viewPos: View, post: Post) {
        if (window?.isShowing == true) return
        window = PopupWindow(context)
        val popupItemPost = LayoutInflater.from(context)
            .inflate(R.layout.layout_popup_item_post_forum, null, false)
        window?.contentView = popupItemPost
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.isOutsideTouchable = true
        window?.isFocusable = true

        val lnDelete = popupItemPost.findViewById<LinearLayout>(R.id.lnDelete)
        val lnReport = popupItemPost.findViewById<LinearLayout>(R.id.lnReport)
        val lnEdit = popupItemPost.findViewById<LinearLayout>(R.id.lnEdit)
        val viewDivider1 = popupItemPost.findViewById<View>(R.id.viewDivider1)
        val viewDivider2 = popupItemPost.findViewById<View>(R.id.viewDivider2)
        val viewDividerBlock = popupItemPost.findViewById<View>(R.id.viewDividerBlock)
        val lnBlock = popupItemPost.findViewById<View>(R.id.lnBlock)

        // Ownership is judged by the post author's id against the stored profile; with no profile
        // stored, the block and report branch applies.
        if (prefHelper.userProfile?.id == post.author.id) {
            lnReport.visibility = View.GONE
            viewDivider1.visibility = View.GONE
            lnBlock.visibility = View.GONE
            viewDividerBlock.visibility = View.GONE
            lnDelete.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    PopupPostDeleteCallback(this, post),
                    0.96f
                )
            }

            lnEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    PopupPostEditCallback(this, post),
                    0.96f
                )
            }
        } else {
            lnDelete.visibility = View.GONE
            viewDivider1.visibility = View.GONE
            viewDivider2.visibility = View.GONE
            lnEdit.visibility = View.GONE

            lnBlock.setOnClickListener {
                SimpleAlert.showAlert(
                    context,
                    context.getString(R.string.confirm_block),
                    context.getString(R.string.confirm_block_detail),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel),
                    positiveCallback = {
                        blockPost(post)
                    })
            }
            lnReport.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    PopupPostReportCallback(this, post),
                    0.96f
                )
            }
        }
        window?.showAsDropDown(viewPos)
    }

    /**
     * Only stores the author id (as blockAuthor does). The post and its comments stay on screen.
     */
    private fun blockPost(post: Post) = storeBlock(post.author)

    /** Adds the author's id to the stored profile's block list, saves the profile and stores the block (none without a profile). */
    private fun storeBlock(author: PostData.Author) = prefHelper.userProfile?.also { person ->
        person.block_users_id?.add(author.id)
        prefHelper.userProfile = person
        historyDatabase.handleBlockUser.blockUser(author)
    }

    /**
     * With isReplace, both lists are cleared first, which also drops any Int marker; otherwise the
     * page's parent comments are appended after the existing entries. Every new parent starts
     * collapsed, and replies are not added here.
     */
    fun setData(commentData: CommentData, isReplace: Boolean) {
        if (isReplace) {
            commentList.clear()
            parentCommentList.clear()
        }
        for (comment in commentData.data) {
            commentList.add(comment)
            parentCommentList.add(comment)
            wasShowChildComment[comment] = false
        }
        notifyDataSetChanged()
    }

    /**
     * Adds a posted comment. With isChild, the new reply is placed after position inside its
     * parent's block; otherwise the comment is appended as a new parent. Either way the list
     * scrolls toward it and rebinds.
     */
    fun addComment(position: Int?, parentComment: ParentComment, isChild: Boolean) {
        // Clears a trailing placeholder marker so the new comment is not placed after it.
        hidePlaceHolder()
        if (isChild) {
            // The new reply arrives shaped as a ParentComment; dropping child_comment and
            // round-tripping it through Gson turns it into a plain Comment.
            val json = JSONObject(Gson().toJson(parentComment))
            json.remove("child_comment")
            // parentPosition has to point at the reply's parent in commentList; getParentComment
            // sets it.
            val parentCommentOrigin = commentList[parentPosition] as ParentComment
            parentCommentOrigin.child_count += 1
            // If the parent's stored replies are not spliced in yet, they are inserted right after
            // it first, so the new reply lands among them. Example: a parent at 3 in a list of 6
            // with 2 stored replies puts them at 4 and 5 and grows the list to 8.
            if (wasShowChildComment[parentCommentOrigin] != true && parentCommentOrigin.child_comment.isNotEmpty()) {
                if (parentPosition < commentList.size - 1)
                    commentList.addAll(parentPosition + 1, parentCommentOrigin.child_comment)
                else commentList.addAll(parentCommentOrigin.child_comment)
            }
            val comment = Gson().fromJson(json.toString(), Comment::class.java)
            // The insert happens only when position + 1 is an existing index; otherwise the reply
            // is appended. With 8 entries, position 5 inserts at 6, while position 7 appends.
            if (position != null && position + 1 <= commentList.size - 1) {
                commentList.add(position + 1, comment)
            } else {
                commentList.add(comment)
            }
            // Marks the parent as expanded so its expander hides and the stored replies are not
            // inserted a second time.
            wasShowChildComment[parentCommentOrigin] = true
        } else {
            // A top-level comment also goes into parentCommentList so that reversing the order
            // keeps it.
            commentList.add(parentComment)
            parentCommentList.add(parentComment)
            wasShowChildComment[parentComment] = false
        }

        // Scrolls to the entry after position when one exists, else to the last index of
        // commentList.
        val scrollPosition = if (position != null && position + 1 < commentList.size) {
            position + 1
        } else {
            commentList.size - 1
        }
        rvComment.smoothScrollToPosition(scrollPosition)
        notifyDataSetChanged()
    }

    /**
     * Reverses the parent order in place and rebuilds commentList from parents only. Spliced-in
     * replies and any Int marker are dropped, and every parent starts collapsed again.
     */
    private fun reversedData() {
        parentCommentList.reverse()
        commentList.clear()
        wasShowChildComment.clear()
        parentCommentList.forEach { comment ->
            commentList.add(comment)
            wasShowChildComment[comment] = false
        }
        notifyDataSetChanged()
    }

    /**
     * Sends the vote request with the stored token and the comment id. Both result callbacks are
     * empty, so this method changes no adapter state.
     */
    fun voteComment(id: String) {
        ForumClient.voteComment(lifecycleOwner, prefHelper.userProfile?.token, id,
            {
            },
            {
            }
        )
    }

    /**
     * Linear scan of commentList for the parent whose stored replies include one with the child's
     * id; matching is by id, not by object. On a hit it records commentId, parentPosition and
     * replyPosition as side effects; on a miss those fields keep their old values and null is
     * returned.
     */
    fun getParentComment(childComment: Comment): ParentComment? {
        for (position in 0 until commentList.size) {
            val item = commentList[position]
            if (item is ParentComment) {
                val parentComment = item
                for (comment in parentComment.child_comment) {
                    if (comment.id == childComment.id) {
                        commentId = parentComment.id
                        // This is where the parent's last reply sits when all its replies follow
                        // it directly: a parent at 2 with child_count 3 gives 5.
                        replyPosition = position + parentComment.child_count
                        parentPosition = position
                        return parentComment
                    }
                }
            }
        }

        return null
    }
}
