/*
 * Adapts a Retrofit callback for a call returning a CommentData.ParentComment into two plain
 * handlers, success and failure. Both Retrofit entry points hand their work to
 * lifecycleOwner.runOnResume rather than invoking the handlers inline.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.utils.exts.runOnResume
import androidx.lifecycle.LifecycleOwner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddCommentCallback(
    private val lifecycleOwner: LifecycleOwner,
    private val onFailure: () -> Unit,
    private val onSuccess: (CommentData.ParentComment?) -> Unit
) : Callback<CommentData.ParentComment> {
    override fun onResponse(call: Call<CommentData.ParentComment>, response: Response<CommentData.ParentComment>) {
        lifecycleOwner.runOnResume {
            if (response.isSuccessful) {
                // The body is nullable even on a 2xx status, so onSuccess must accept null.
                onSuccess(response.body())
            }else{
                onFailure()
            }
        }
    }

    override fun onFailure(call: Call<CommentData.ParentComment>, t: Throwable) {
        lifecycleOwner.runOnResume {
            onFailure()
        }
    }
}
