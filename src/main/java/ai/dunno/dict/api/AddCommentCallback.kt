/*
 * Sends a comment-list response to one of two optional listeners. Transport errors, non-2xx codes
 * and empty bodies go to the failure listener; otherwise the success listener gets the
 * CommentListResult.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.listener.AnyCallback
import ai.dunno.dict.listener.VoidCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * AddComment Callback
 */
class AddCommentCallback(
    private val onFailureCallback: VoidCallback?,
    private val onSuccessCallback: AnyCallback?
) :
    Callback<CommentListResult> {
    override fun onFailure(call: Call<CommentListResult>, t: Throwable) {
        onFailureCallback?.execute()
    }

    override fun onResponse(
        call: Call<CommentListResult>,
        response: Response<CommentListResult>
    ) {
        if (!response.isSuccessful || response.body() == null) {
            onFailureCallback?.execute()
            return
        }
        // The body was checked above; it is read again only so the value is non-null.
        val result = response.body() ?: return
        onSuccessCallback?.execute(result)
    }
}
