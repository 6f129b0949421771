/*
 * Binds the header row of a comment list: a title with the comment count, an underlined
 * top-comment button and a show-more button that appears only when there are more than three
 * comments. Tapping top-comment opens a TopCommentBSDF sheet, kept in a field so repeated taps do
 * nothing while it is added. Tapping show-more builds a CommentRequest from the bound Word or
 * Grammar and hands it, with the current list, to the caller's callback. Both click actions run
 * through AnimationHelper.scaleAnimation with 0.96f.
 */
package ai.dunno.dict.adapter.dictionary.comment.viewholder

import ai.dunno.dict.R
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemCommentHeaderBinding
import ai.dunno.dict.databases.dictionary.model.Grammar
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.fragment.dialog.TopCommentBSDF
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.async.CommentRequest

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat

class CommentHeaderViewHolder(private val binding: ItemCommentHeaderBinding) : BaseViewHolder(binding) {
    /**
     * Kept on the holder, not the bind call, so the isAdded guard still sees the open sheet after
     * a rebind.
     */
    private var topCommentBSDF: TopCommentBSDF? = null
    fun bindView(
        listComments: ArrayList<CommentListResult>, context: Context,
        data: Any, requestCommentCallback: ((CommentRequest, ArrayList<CommentListResult>, () -> Unit) -> Unit)?, onCommentChange: () -> Unit
    ) {
        binding.apply {
            tvCommentTitle.visibility = View.VISIBLE
            // The comment_title format receives the list size, so five comments put 5 into its
            // placeholder.
            tvCommentTitle.text = String.format(root.context.getString(R.string.comment_title), listComments.size)

            // Three comments hide the button and four show it.
            btnShowMore.visibility = if (listComments.size > 3) View.VISIBLE else View.GONE
            btnShowMore.typeface = tvCommentTitle.typeface

            btnTopComment.visibility = View.VISIBLE
            btnTopComment.text = HtmlCompat.fromHtml("<u>" + context.getString(R.string.top_comment) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            btnTopComment.typeface = tvCommentTitle.typeface
            btnTopComment.setOnClickListener {
                AnimationHelper.scaleAnimation(
                    it,
                    {
                        // Stops a second sheet from stacking on one that is still added.
                        if (topCommentBSDF != null && topCommentBSDF!!.isAdded) return@scaleAnimation
                        if (this@CommentHeaderViewHolder.context is Activity) {
                            topCommentBSDF = TopCommentBSDF()
                            topCommentBSDF?.show(
                                (context as AppCompatActivity).supportFragmentManager,
                                topCommentBSDF?.tag
                            )
                        }
                    }, 0.96f
                )
            }

            btnShowMore.setOnClickListener {
                AnimationHelper.scaleAnimation(it, {
                    var requestComment: CommentRequest? = null
                    if (data is Word) {
                        // A Word uses its own tableName() as the target type, while a Grammar
                        // below uses the fixed "grammar" key.
                        requestComment = CommentRequest(data.id, data.tableName(), data.word)
                    } else if (data is Grammar) {
                        // A Grammar with a null title ends the click with no request.
                        requestComment = CommentRequest(data.id, "grammar", data.title ?: return@scaleAnimation)
                    }
                    // Data of any other type yields no request, so the tap does nothing.
                    if (requestComment == null) return@scaleAnimation

                    // With a null callback nothing happens, and onCommentChange runs only when the
                    // callback invokes the completion lambda it is given.
                    requestCommentCallback?.invoke(requestComment, listComments) {
                        onCommentChange.invoke()
                    }
                }, 0.96f)
            }
        }
    }
}
