/*
 * Maps a follow-categories request to onSuccess on a 2xx status and to onFailure otherwise. With
 * no lifecycle owner, both handlers run directly on Retrofit's callback thread.
 */
package ai.dunno.dict.api.forum.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowCategoriesCallback(
    private val onFailure: () -> Unit,
    private val onSuccess: () -> Unit
) : Callback<JsonElement>{


    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailure()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful){
            onSuccess()
        }else{
            onFailure()
        }
    }
}
