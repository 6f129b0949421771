/*
 * Toggles the user's like on a child comment. With no profile or a blank token it shows the login
 * alert and stops. Otherwise it asks the adapter to vote, flips the comment's voted flag and
 * count, and repaints the reply holder's like color, heart icon and count.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.listener.VoidCallback

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class VoteCommentCallback(private val adapter: ReplyPostAdapter,
                          private val comment: CommentData.Comment,
                          private val holder: RecyclerView.ViewHolder) : VoidCallback {
    override fun execute() {
        val profile = adapter.prefHelper.userProfile
        if (profile == null || profile.token.isNullOrBlank()) {
            adapter.showAlertLogin()
            return
        }
        adapter.voteComment(comment.id.toString())
        comment.voted = !comment.voted
        // voted has just been flipped, so true means a like was added: e.g. 4 votes become 5, and
        // unliking takes 5 back to 4.
        if (comment.voted == true) {
            comment.votes++
        } else
            comment.votes--
        (holder as ReplyPostAdapter.ReplyCommentHolder).apply {
            tvLikeCount.setTextColor(ContextCompat.getColor(adapter.context, if (comment.voted == true) R.color.colorTypeWord else R.color.colorTextGray))
            imgLike.setImageResource(if (comment.voted == true) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray)
            tvLikeCount.text = adapter.context.getString(R.string.love) + " " +  comment.votes
        }
    }
}
