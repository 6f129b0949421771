/*
 * Toggles whether the user follows the post. With no login token it shows the login alert and
 * stops. Otherwise it flips the post's followed flag and count, sends the follow request through
 * ForumClient with empty result handlers, and repaints the header's follow count, eye icon and
 * text color.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.listener.VoidCallback

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class FollowPostCallback(private val adapter: ReplyPostAdapter,
                         private val holder: RecyclerView.ViewHolder): VoidCallback {
    override fun execute() {
        val token = adapter.prefHelper.userProfile?.token
        if (token.isNullOrBlank()){
            adapter.showAlertLogin()
            return
        }
        adapter.post.followed = !adapter.post.followed
        // The count follows the new flag: e.g. 12 becomes 13 when following and returns to 12 when
        // unfollowing.
        adapter.post.follows = if (adapter.post.followed) adapter.post.follows + 1 else adapter.post.follows - 1
        ForumClient.followArticle(adapter.lifecycleOwner, token, adapter.post.slug, {}, {})
        (holder as PostAdapter.ViewHolder).run {
            tvFollowCount.text = adapter.context.getString(R.string.follow) + " " + adapter.post.follows
            imgFollow.setImageResource(if (adapter.post.followed) R.drawable.ic_remove_red_eye_black_24dp else R.drawable.ic_outline_remove_red_eye_24)
            tvFollowCount.setTextColor(ContextCompat.getColor(adapter.context, if (adapter.post.followed) R.color.colorTextBlack else R.color.colorTextGray))
        }
    }
}
