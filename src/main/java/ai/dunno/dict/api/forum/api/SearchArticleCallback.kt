/*
 * Retrofit callback for article search that hands a successful body to ForumClient.handleData
 * together with the search text, which does the further handling and the onSuccess call; an error
 * status or a network failure calls onFailure through runOnResume.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.exts.runOnResume

import androidx.lifecycle.LifecycleOwner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchArticleCallback(
    private val lifecycleOwner: LifecycleOwner,
    private val onFailure: () -> Unit,
    private val historyDatabase: HistorySQLiteDB?,
    private val search: String,
    private val onSuccess: (PostData, String) -> Unit,
) : Callback<PostData> {
    
    override fun onResponse(call: Call<PostData>, response: Response<PostData>) {
        if (response.isSuccessful) {
            // A successful response with a null body calls neither onSuccess nor onFailure.
            response.body()?.let { data ->
                ForumClient.handleData(data, lifecycleOwner, historyDatabase, search, onSuccess)
            }
        } else {
            // Unlike the success path, the failure path does not go through ForumClient.
            lifecycleOwner.runOnResume {
                onFailure()
            }
        }
    }
    
    override fun onFailure(call: Call<PostData>, t: Throwable) {
        lifecycleOwner.runOnResume {
            onFailure()
        }
    }
}
