/*
 * Handles a comment edit the same way: the status decides the outcome and the body is never read.
 * onFailure gets no detail on whether the server refused or the request never completed. Handlers
 * run via lifecycleOwner.runOnResume.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.utils.exts.runOnResume
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditCommentCallback(
    private val lifecycleOwner: LifecycleOwner,
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<JsonElement> {
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        lifecycleOwner.runOnResume {
            if (response.isSuccessful){
                onSuccess()
            }else{
                onFailure()
            }
        }
    }

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        lifecycleOwner.runOnResume {
            onFailure()
        }
    }
}
