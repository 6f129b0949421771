/*
 * Clickable "see more" span for a reply comment: a click replaces the holder's shortened text with
 * the full content and marks the holder as expanded.
 */
package ai.dunno.dict.adapter.forum

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ExpandContentSpan(private val holder: RecyclerView.ViewHolder,
                        private val fullContentValue: CharSequence): ClickableSpan() {

    override fun onClick(widget: View) {
        (holder as ReplyPostAdapter.ReplyCommentHolder).apply {
            tvCommentContent.text = SpannableString(fullContentValue)
            isSeeMoreBody = true
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Keeps the link look but turns off the underline ClickableSpan draws by default.
        ds.isUnderlineText = false
    }
}
