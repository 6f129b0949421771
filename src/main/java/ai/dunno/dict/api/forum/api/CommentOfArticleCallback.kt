/*
 * Handles the Retrofit result of a comment request, with no offline fallback or caching. A
 * successful response with a body goes through ForumClient.handleComment, which receives
 * onSuccess. A transport failure or an HTTP error calls onFailure inside
 * lifecycleOwner.runOnResume.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.exts.runOnResume
import androidx.lifecycle.LifecycleOwner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommentOfArticleCallback(
    private val lifecycleOwner: LifecycleOwner,
    private val onFailure: () -> Unit, private val historyDatabase: HistorySQLiteDB,
    private val onSuccess: (CommentData) -> Unit
) : Callback<CommentData> {
    override fun onFailure(call: Call<CommentData>, t: Throwable) {
        lifecycleOwner.runOnResume {
            onFailure()
        }
    }

    override fun onResponse(call: Call<CommentData>, response: Response<CommentData>) {
        if (response.isSuccessful) {
            // A successful response whose body is null calls neither onSuccess nor onFailure.
            response.body()?.let { data ->
                ForumClient.handleComment(data, historyDatabase, onSuccess)
            }
        } else {
            lifecycleOwner.runOnResume {
                onFailure()
            }
        }
    }
}
