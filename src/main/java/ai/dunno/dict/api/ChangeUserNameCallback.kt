/*
 * Maps a username-change reply to two lambdas: failure on a transport error or non-2xx status,
 * success otherwise; the body is never read.
 */
package ai.dunno.dict.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeUserNameCallback(
    private val onFailureCallback: () -> Unit,
    private val onResponseCallback: () -> Unit,
) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback();
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (!response.isSuccessful) {
            onFailureCallback()
            return
        }
        onResponseCallback()
    }
}
