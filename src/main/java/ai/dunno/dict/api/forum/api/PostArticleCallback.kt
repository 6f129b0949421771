/*
 * Retrofit callback for posting an article that forwards the server's answer to the UI lambdas
 * only through runOnResume on the given lifecycle owner.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.utils.exts.runOnResume

import androidx.lifecycle.LifecycleOwner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostArticleCallback(
    private val lifecycleOwner: LifecycleOwner,
    private val onFailure: () -> Unit,
    private val onSuccess: (PostData.Post?) -> Unit,
) : Callback<PostData.Post> {
    
    override fun onResponse(call: Call<PostData.Post>, response: Response<PostData.Post>) {
        lifecycleOwner.runOnResume {
            // A successful status passes the body, which may still be null, to onSuccess; any
            // other status calls onFailure.
            if (response.isSuccessful) {
                onSuccess(response.body())
            } else {
                onFailure()
            }
        }
    }
    
    override fun onFailure(call: Call<PostData.Post>, t: Throwable) {
        lifecycleOwner.runOnResume {
            onFailure()
        }
        // Printed outside the runOnResume block, so the trace is logged whenever the call fails.
        t.printStackTrace()
        
    }
}
