/*
 * Filters a post list in place, dropping each post whose author id is in the blocked-user list
 * from the history database, then passes the result and the original query to onSuccess through
 * runOnResume.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.exts.runOnResume

import androidx.lifecycle.LifecycleOwner

fun handlePostDataBlockedUsers(
    historyDatabase: HistorySQLiteDB?,
    thisHandleData: PostData,
    lifecycleOwner: LifecycleOwner,
    onSuccess: (PostData, String) -> Unit,
    query: String
) {
    val listBlocked = historyDatabase?.handleBlockUser?.getAllBlockUserId()
    // A null database or blocked list skips both the filtering and the callback.
    if (listBlocked != null) {
        // Drop posts written by blocked users
        thisHandleData.data = thisHandleData.data.mapNotNull { item ->
            if (listBlocked.contains(item.author.id)) null
            else {
                return@mapNotNull item
            }
        }.toMutableList()
        lifecycleOwner.runOnResume {
            onSuccess(thisHandleData, query)
        }
    }
}
