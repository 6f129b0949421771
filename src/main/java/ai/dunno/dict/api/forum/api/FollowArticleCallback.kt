/*
 * Maps a follow-article request to onSuccess on a 2xx status and to onFailure otherwise, never
 * reading the body. Unlike the edit callbacks, the status check happens before runOnResume, so
 * only the chosen handler is passed to it. Transport errors also reach onFailure.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.utils.exts.runOnResume
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowArticleCallback(
    private val lifecycleOwner: LifecycleOwner,
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<JsonElement> {
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful) {
            lifecycleOwner.runOnResume {
                onSuccess()
            }
        } else {
            lifecycleOwner.runOnResume {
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
