/*
 * Callback reporting a comment being added, deleted or updated.
 */
package ai.dunno.dict.listener

import ai.dunno.dict.api.model.CommentListResult

interface CommentChangeCallback {
    fun addComment(comment: CommentListResult)
    fun deleteComment()
    fun updateComment(mean: String)
}
