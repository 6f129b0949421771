/*
 * Accepts a JsonElement reply and ignores both success and failure, so callers get no result or
 * error for the request.
 */
package ai.dunno.dict.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostTopTrendsCallback : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        return
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        return
    }
}
