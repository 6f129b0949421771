/*
 * Loads one page of articles for a category type from the network first and falls back to an
 * offline loader. A 2xx response with a body goes to handleData together with onSuccess. A
 * transport error, a non-2xx status or a null body instead calls loadPostOfflineForCategories with
 * the same arguments, and that loader chooses between onSuccess and onFailure.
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

class GetArticleByCategoriesCallback(private val dbHelper: TopTrendOfflineDatabase?,
                                     private val page: Int,
                                     private val type: String,
                                     private val lifecycleOwner: LifecycleOwner,
                                     private val historyDatabase: HistorySQLiteDB,
                                     private val onSuccess: (PostData, String) -> Unit,
                                     private val onFailure: () -> Unit
):Callback<PostData>{
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        loadPostOfflineForCategories(dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure)
    }

    override fun onResponse(call: Call<PostData>, response: Response<PostData>) {
        if (response.isSuccessful && response.body() != null){
            response.body()?.let { body ->
                handleData(body, lifecycleOwner, historyDatabase, "", onSuccess)
                // Only page 1 is cached, and only after handleData has been called. It is stored
                // as Gson JSON keyed by type. The write happens only when both dbHelper and its
                // getTopTrendHelper are non-null; otherwise it is skipped.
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
            loadPostOfflineForCategories(dbHelper, page, type, lifecycleOwner, historyDatabase, onSuccess, onFailure)
        }
    }
}
