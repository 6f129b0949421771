/*
 * Parses a successful body as a JSON array of News with Gson and hands the array to the response
 * lambda. Transport errors, non-2xx codes and a null parse go to the failure lambda.
 */
package ai.dunno.dict.api

import ai.dunno.dict.model.News
import com.google.gson.Gson
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FilterNewsCallback(
    private val onFailureCallback: () -> Unit,
    private val onResponseCallback: (Array<News>) -> Unit,
): Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if(!response.isSuccessful){
            onFailureCallback()
            return
        }
        // A 2xx reply with no body returns here without calling either lambda.
        val body = response.body() ?: return
        val parsed = Gson().fromJson(body.toString(), Array<News>::class.java)
        if(parsed == null){
            onFailureCallback()
            return
        }
        onResponseCallback(parsed)
    }
}
