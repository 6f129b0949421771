/*
 * Retrofit callback for reporting an article that ignores the JSON body: a successful status calls
 * onSuccess, while an error status or a network failure calls onFailure, both through runOnResume.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.utils.exts.runOnResume

import androidx.lifecycle.LifecycleOwner

import com.google.gson.JsonElement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportArticleCallback(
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
     * The throwable is neither logged nor passed on, so the caller only learns that the report
     * failed.
     */
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        lifecycleOwner.runOnResume {
            onFailure()
        }
        
    }
}
