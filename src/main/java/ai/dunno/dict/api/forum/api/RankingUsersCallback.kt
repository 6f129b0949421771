/*
 * Handles the Retrofit result of a user-ranking request. A successful TopUserData body is sent to
 * onSuccess inside lifecycleOwner.runOnResume and then stored as Gson JSON under type. A transport
 * failure, an error status or a null body all go to getRankingUsersLoadPostOffline. There is no
 * paging, so every success replaces the cached entry.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.TopUserData
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.utils.exts.runOnResume
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RankingUsersCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val type: String,
    private val lifecycleOwner: LifecycleOwner,
    private val onSuccess: (TopUserData) -> Unit, private val onFailure: () -> Unit
) : Callback<TopUserData> {
    override fun onFailure(call: Call<TopUserData>, t: Throwable) {
        getRankingUsersLoadPostOffline(
            dbHelper, type, lifecycleOwner, onSuccess, onFailure
        )
    }

    override fun onResponse(call: Call<TopUserData>, response: Response<TopUserData>) {
        if (response.isSuccessful && (response.body() != null)) {
            // The !! cannot throw here, because the condition above already rejected a null body.
            val orderList = response.body()!!
            lifecycleOwner.runOnResume {
                onSuccess(orderList)
            }
            val gson = Gson()
            val orderData = gson.toJson(orderList)
            dbHelper?.getTopTrendHelper?.insertDataOffline(type, orderData)
        } else {
            getRankingUsersLoadPostOffline(
                dbHelper, type, lifecycleOwner, onSuccess, onFailure
            )
        }
    }
}
