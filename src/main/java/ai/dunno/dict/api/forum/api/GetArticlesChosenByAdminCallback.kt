/*
 * Follows the same network-first flow as the category loader and differs only in the offline
 * loader it falls back to. A 2xx response with a body goes to handleData. For page 1, the response
 * is also stored as Gson JSON under type through getTopTrendHelper when dbHelper exists. Otherwise
 * loadPostOfflineForChosenByAdmin is called with the same arguments.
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

class GetArticlesChosenByAdminCallback(private val dbHelper: TopTrendOfflineDatabase?,
                              private val page: Int,
                              private val type: String,
                              private val lifecycleOwner: LifecycleOwner,
                              private val historyDatabase: HistorySQLiteDB,
                              private val onSuccess: (PostData, String) -> Unit,
                              private val onFailure: () -> Unit
):Callback<PostData>{
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        loadPostOfflineForChosenByAdmin(dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure)
    }

    override fun onResponse(call: Call<PostData>, response: Response<PostData>) {
        // The null check sits here so that a 2xx response with no body also takes the offline path
        // instead of reaching handleData.
        if (response.isSuccessful && response.body() != null){
            response.body()?.let { body ->
                handleData(body, lifecycleOwner, historyDatabase, "", onSuccess)
                if(page == 1){
                    val dataInString = Gson().toJson(body)
                    if (dbHelper != null) {
                        if (dbHelper.getTopTrendHelper != null) {
                            dbHelper.getTopTrendHelper!!.insertDataOffline(type, dataInString)
                        }
                    }
                }
            }
        }else{
            loadPostOfflineForChosenByAdmin(dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure)
        }
    }
}
