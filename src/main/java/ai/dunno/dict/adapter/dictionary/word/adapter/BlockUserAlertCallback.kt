/*
 * When run, removes the first comment-body row by the commented user from the adapter's rows and
 * drops that comment from the comment list of the last comment header seen before it. It then
 * redraws the whole list, stores the user in the history database's blocked users and shows a
 * toast.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.listener.VoidCallback

import android.widget.Toast

class BlockUserAlertCallback(
	private val comment: CommentListResult,
	private val adapter: TuVungAdapter,
) : VoidCallback {

	override fun execute() {
		// A comment without a user id leaves the rows and the blocked list untouched.
		val userId = comment.user?.id ?: return
		// Remove the user's comment
		var userComment: CommentListResult? = null
		var moreBtnPosition = -1
		val iterator = adapter.dataList.iterator()
		var i = -1
		while (iterator.hasNext()) {
			val wordDataWrapper = iterator.next()
			i++
			if (wordDataWrapper.type == TuVungAdapter.TYPE_COMMENT_HEADER) {
				moreBtnPosition = i
			} else if (wordDataWrapper.type == TuVungAdapter.TYPE_COMMENT_BODY) {
				val data = wordDataWrapper.data
				if (data is CommentListResult) {
					if (data.user?.id == userId) {
						userComment = data
						adapter.dataList.remove(wordDataWrapper)
						// Stopping right after the list is modified means the iterator is never
						// advanced again.
						break
					}
				}
			}
		}
		// The header index was recorded before the removed row, so removing that later row leaves
		// it pointing at the same header.
		if (moreBtnPosition != -1 && userComment != null) {
			val data = adapter.dataList[moreBtnPosition].data as TuVungAdapter.EntryData
			@Suppress("UNCHECKED_CAST")
			val commentList = data.value2 as ArrayList<CommentListResult>
			commentList.remove(userComment)
			data.value2 = commentList
		}
		adapter.notifyDataSetChanged()
		// Add to block user history
		val blockedUser = PostData.Author()
		blockedUser.id = userId
		// With no username, a user with id 42 is stored as "User 42".
		blockedUser.username = comment.user?.username ?: "User $userId"
		blockedUser.image = comment.user?.image
		adapter.historyDatabase.handleBlockUser.blockUser(blockedUser)
		Toast.makeText(adapter.context, R.string.blocked_user_successfully, Toast.LENGTH_SHORT)
			.show()
	}
}
