/*
 * Reports an article edit as success on any 2xx status, ignoring the JSON body, and as failure on
 * a non-2xx status or a transport error. Every handler call is passed through
 * lifecycleOwner.runOnResume, so both outcomes take the same path.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.utils.exts.runOnResume
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditArticleCallback(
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
