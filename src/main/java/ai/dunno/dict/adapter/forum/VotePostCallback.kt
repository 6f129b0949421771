/*
 * Toggles the user's like on the post. With no login token it shows the login alert and stops.
 * Otherwise it flips the post's voted flag and count, sends the vote request through ForumClient
 * with empty result handlers, and repaints the header's like text, heart icon and color.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.listener.VoidCallback

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class VotePostCallback(private val adapter: ReplyPostAdapter,
                       private val holder: RecyclerView.ViewHolder): VoidCallback {

    override fun execute() {
        val token = adapter.prefHelper.userProfile?.token
        if (token.isNullOrBlank()) {
            adapter.showAlertLogin()
            return
        }
        adapter.post.voted = !adapter.post.voted
        // The count follows the new flag: e.g. 20 votes become 21 on like and return to 20 on
        // unlike.
        adapter.post.votes = if (adapter.post.voted) adapter.post.votes + 1 else adapter.post.votes - 1
        ForumClient.voteArticle(adapter.lifecycleOwner, token, adapter.post.slug, {}, {})
        (holder as PostAdapter.ViewHolder).run {
            tvLike.text = adapter.context.getString(R.string.love) + " " + adapter.post.votes
            imgLike.setImageResource(if (adapter.post.voted) R.drawable.ic_baseline_favorite_24_red else R.drawable.ic_baseline_favorite_border_24_gray)
            tvLike.setTextColor(ContextCompat.getColor(adapter.context, if (adapter.post.voted) R.color.colorTypeWord else R.color.colorTextGray))
        }
    }
}
