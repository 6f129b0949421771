/*
 * Retrofit callback for top-trend article pages that falls back to a stored offline copy when the
 * network answer cannot be used. A successful response with a body goes through
 * ForumClient.handleData with an empty query, and page 1 is also serialized with Gson and saved
 * under its type in the top-trend database. An error status, a null body or a network failure all
 * go to ForumClient.loadPostOffline with the same page, type and callbacks.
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

class TopTrendArticleCallback(
    private val dbHelper: TopTrendOfflineDatabase?,
    private val page: Int,
    private val type: String,
    private val lifecycleOwner: LifecycleOwner,
    private val historyDatabase: HistorySQLiteDB?,
    private val onSuccess: (PostData, String) -> Unit,
    private val onFailure: () -> Unit,
) : Callback<PostData> {
    
    override fun onResponse(call: Call<PostData>, response: Response<PostData>) {
        if (response.isSuccessful && response.body() != null) {
            response.body()?.let { data ->
                ForumClient.handleData(data, lifecycleOwner, historyDatabase, "", onSuccess)
                // Cache the first page so it can be shown offline
                if (page == 1) {
                    val json = Gson().toJson(data)
                    // The save runs after handleData returns and is skipped when dbHelper is null.
                    dbHelper?.getTopTrendHelper?.insertDataOffline(type, json)
                }
            }
        } else {
            ForumClient.loadPostOffline(dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure)
        }
    }
    
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        // A network failure takes the same offline fallback as an error status.
        ForumClient.loadPostOffline(dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure)
    }
}
