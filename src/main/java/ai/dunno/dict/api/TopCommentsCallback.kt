/*
 * On a 2xx reply with a body, converts the raw JSON text with ClientAPI.convertMap and delivers
 * the map. It then stores the same text in ClientAPI.cachedTopComments under the language and, if
 * a database is given, in the offline top-comment table; other replies call the failure lambda.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.TopComment
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databases.top_trend_database.model.TopCommentOffline
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopCommentsCallback(
    private val onFailureCallback: () -> Unit,
    private val onResponseCallback: (HashMap<String, ArrayList<TopComment>>) -> Unit,
    private val language: String,
    private val topTrendOfflineDatabase: TopTrendOfflineDatabase?
) : Callback<JsonElement> {
    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        onFailureCallback()
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        if (response.isSuccessful && response.body() != null) {
            val parsed = response.body().toString()
            val convertedMap = ClientAPI.convertMap(parsed)
            // The callback runs before either cache is written, so code it triggers still sees the
            // old cached text.
            onResponseCallback(convertedMap)
            // The raw text is cached, not the map, so readers must convert it again.
            ClientAPI.cachedTopComments[language] = parsed
            val topCommentOffline = TopCommentOffline(language, parsed)
            topTrendOfflineDatabase?.getTopTrendHelper?.insertTopComment(topCommentOffline)
        } else {
            onFailureCallback()
        }
    }
}
