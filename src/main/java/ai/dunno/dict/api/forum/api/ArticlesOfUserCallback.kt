/*
 * Handles the Retrofit result of a paged request for a user's articles. A successful response with
 * a body is passed to ForumClient.handleData, which receives onSuccess. A transport failure, an
 * HTTP error or a null body all take the same path: getArticlesOfUserLoadPostOffline with the same
 * page, type and callbacks. Only a first-page success is also serialized with Gson and stored
 * under type through the top-trend helper.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArticlesOfUserCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val page: Int, private val type: String,
    private val lifecycleOwner: LifecycleOwner,
    private val historyDatabase: HistorySQLiteDB,
    private val onSuccess: (PostData, String) -> Unit,
    private val onFailure: () -> Unit
) : Callback<PostData> {
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        getArticlesOfUserLoadPostOffline(
            dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure
        )
    }

    override fun onResponse(call: Call<PostData>, response: Response<PostData>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()?.let { data ->
                ForumClient.handleData(data, lifecycleOwner, historyDatabase, "", onSuccess)
                // Only page 1 is cached, so a later page, for example page 3, is still delivered
                // but never overwrites the stored copy. The write is skipped when dbHelper or its
                // getTopTrendHelper is null.
                if (page == 1) {
                    val gson = Gson()
                    val orderData = gson.toJson(data)
                    dbHelper?.getTopTrendHelper?.insertDataOffline(type, orderData)
                }
            }
        } else {
            getArticlesOfUserLoadPostOffline(
                dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure
            )
        }
    }
}
