/*
 * Removes every top-level comment and every reply whose author id is in the locally stored
 * blocked-user list, writes the filtered list back into the same CommentData, and then passes that
 * object to onSuccess on the main thread.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun handleCommentBlockedUsers(
    historyDatabase: HistorySQLiteDB?,
    thisHandleComment: CommentData,
    onSuccess: (CommentData) -> Unit
) {
    val listBlocked = historyDatabase?.handleBlockUser?.getAllBlockUserId()
    // If there is no database or no blocked list, nothing is filtered and onSuccess is never
    // called.
    if (listBlocked != null) {
        // Drop comments and replies written by blocked users
        thisHandleComment.data = thisHandleComment.data.mapNotNull { item ->
            val childComment = item.child_comment.mapNotNull { child ->
                if (listBlocked.contains(child.author.id)) null
                else {
                    return@mapNotNull child
                }
            }
            item.child_comment = childComment.toMutableList()
            if (listBlocked.contains(item.author.id)) null
            else {
                return@mapNotNull item
            }
        }.toMutableList()
        // Switching to the main dispatcher lets callers run this from a background coroutine while
        // onSuccess still touches the UI safely.
        withContext(Dispatchers.Main) {
            onSuccess(thisHandleComment)
        }
    }
}
