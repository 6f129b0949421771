/*
 * Clickable span that expands a parent comment's shortened body inside its CommentHolder, showing
 * the full body and marking the holder as expanded.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.api.forum.model.CommentData

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ExpandParentBodySpan(private val parentComment: CommentData.ParentComment,
                           private val holder: RecyclerView.ViewHolder): ClickableSpan() {
    override fun onClick(widget: View) {
        // Bodies shorter than 70 characters are left as they are, so a click on them does nothing.
        if (parentComment.body.length < 70){
            return
        }
        (holder as ReplyPostAdapter.CommentHolder).apply {
            tvCommentContent.text = parentComment.body
            isSeeMoreBody = true
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
