/*
 * Sends a like or dislike reply to optional listeners. Transport errors, non-2xx codes or an empty
 * body trigger the failure listener; otherwise the success listener gets the updated
 * CommentListResult.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.listener.AnyCallback
import ai.dunno.dict.listener.VoidCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LikeOrDislikeCommentCallback(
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
        // The body is read a second time only to get a non-null value.
        val result = response.body() ?: return
        onSuccessCallback?.execute(result)
    }
}
