/*
 * Toggles the user's like on a parent comment. It asks the adapter to vote, flips the comment's
 * voted flag and count, and repaints the CommentHolder's like color, heart icon and "love" count
 * label.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.listener.VoidCallback

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class VoteParentCommentCallback(private val adapter: ReplyPostAdapter,
                                private val parentComment: CommentData.ParentComment,
                                private val holder: RecyclerView.ViewHolder): VoidCallback {
    override fun execute() {
        fun vote(){
            // A missing profile or a blank token shows the login alert and returns before any vote
            // is sent or any state changes.
            val profile = adapter.prefHelper.userProfile
            if (profile == null || profile.token.isNullOrBlank()) {
                adapter.showAlertLogin()
                return
            }
            adapter.voteComment(parentComment.id.toString())
            parentComment.voted = !parentComment.voted
            // The flag was just flipped, so true adds one vote (e.g. 7 to 8) and false removes one
            // (8 to 7).
            if (parentComment.voted == true) {
                parentComment.votes++
            } else
                parentComment.votes--
            (holder as ReplyPostAdapter.CommentHolder).apply {
                tvLikeCount.setTextColor(ContextCompat.getColor(adapter.context, if (parentComment.voted == true) R.color.colorTypeWord else R.color.colorTextGray))
                imgLike.setImageResource(if (parentComment.voted == true) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray)
                tvLikeCount.text = adapter.context.getString(R.string.love) + " " +  parentComment.votes
            }
        }
        vote()
    }
}
