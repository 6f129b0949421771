/*
 * Lambda-friendly callback passing a comment request, a mutable comment list and a
 * CommentChangeCallback for reporting later changes.
 */
package ai.dunno.dict.listener

import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.utils.async.CommentRequest

fun interface RequestCommentCallback {
    fun onClick(
        commemtRequest: CommentRequest,
        commentList: ArrayList<CommentListResult>,
        commentChangeCallback: CommentChangeCallback
    )
}
