/*
 * Turns the result of an article-delete call into one success or failure handler call, judging
 * success from the JSON body and not only from the HTTP status. The body is reparsed with org.json
 * from Gson's text form, and every handler call goes through lifecycleOwner.runOnResume.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.utils.exts.runOnResume
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonElement
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteArticleCallback(
    private val lifecycleOwner: LifecycleOwner,
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<JsonElement> {
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful){
            val responseOfApi = response.body() ?: return
            // Gson's JsonElement.toString gives the JSON text, which org.json parses again so the
            // message field can be read.
            val jsonObject = JSONObject(responseOfApi.toString())
            // Success needs a 2xx status and a "message" equal to "Deleted". optString yields
            // an empty string if the field is absent.
            val message = jsonObject.optString("message")
            lifecycleOwner.runOnResume {
                if (message == "Deleted") {
                    onSuccess()
                }else{
                    onFailure()
                }
            }
        }else{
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
