/*
 * Routes the Retrofit result of a paged newest-article request. A successful response with a body
 * goes to ForumClient.handleData along with onSuccess. Any exception in transport, a non-success
 * status or a null body falls back to getNewestArticleLoadPostOffline using the same page, type
 * and callbacks. On page 1 only, the received PostData is also serialized with Gson and saved
 * under type.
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

class NewestArticleCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val page: Int, private val type: String,
    private val lifecycleOwner: LifecycleOwner,
    private val historyDatabase: HistorySQLiteDB,
    private val onSuccess: (PostData, String) -> Unit, private val onFailure: () -> Unit
) : Callback<PostData> {
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        getNewestArticleLoadPostOffline(
            dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure
        )
    }

    override fun onResponse(call: Call<PostData>, response: Response<PostData>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()?.let { data ->
                ForumClient.handleData(data, lifecycleOwner, historyDatabase, "", onSuccess)
                // Later pages are delivered but not cached, so the stored entry for type always
                // holds a first page. The null-safe calls make the write a no-op without a
                // database.
                if (page == 1) {
                    val gson = Gson()
                    val orderData = gson.toJson(data)
                    dbHelper?.getTopTrendHelper?.insertDataOffline(type, orderData)
                }
            }
        } else {
            getNewestArticleLoadPostOffline(
                dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure
            )
        }
    }
}
