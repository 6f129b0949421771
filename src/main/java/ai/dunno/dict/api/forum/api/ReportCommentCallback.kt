/*
 * Retrofit callback for reporting a comment that reacts only to the HTTP outcome, running
 * onSuccess for a successful status and onFailure for an error status or a transport failure, each
 * through runOnResume.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.utils.exts.runOnResume

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonElement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportCommentCallback(
    private val lifecycleOwner: LifecycleOwner,
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit,
) : Callback<JsonElement> {
    
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        lifecycleOwner.runOnResume {
            if (response.isSuccessful) {
                onSuccess()
            } else {
                onFailure()
            }
        }
    }
    
    /**
     * The error is dropped here, so onFailure cannot tell a network failure from a rejected
     * request.
     */
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        lifecycleOwner.runOnResume {
            onFailure()
        }
        
    }
}
