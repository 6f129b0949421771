/*
 * Turns an activation-code response into one AnyCallback call that carries either a parsed
 * UserModel or the string "err". The body is read as a JSON envelope: its integer "status" must be
 * 200, and its "result" field holds the user as a JSON string, which Gson parses.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.UserModel
import ai.dunno.dict.listener.AnyCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActiveCodeCallback(private val callback: AnyCallback?) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        callback?.execute("err")
    }

    override fun onResponse(
        call: Call<JsonElement>, response: Response<JsonElement>
    ) {
        if (callback != null) {
            // A missing body, which Retrofit gives for non-2xx replies, reports "err" without
            // parsing.
            val res = response.body() ?: return callback.execute("err")
            val jsonResponse = JSONObject(res.toString())
            if (jsonResponse.getInt("status") != 200) {
                callback.execute("err")
                return
            }
            val resultStr = jsonResponse.getString("result")
            try {
                val model = Gson().fromJson(resultStr, UserModel::class.java)
                // Gson returns null for a result of "null", so that case also reports "err".
                callback.execute(model ?: "err")
            } catch (e: JSONException) {
            } catch (e: JsonParseException) {
                callback.execute("err")
            }
        }
    }
}
