/*
 * Parses a reply body as ArrayList<TopTrends> using TopTrendsResponseTypeToken. It caches the raw
 * JSON in ClientAPI.cachedHistoryTrend, persists it through the offline database and then passes
 * the list to onSuccessCallback. A missing body or malformed JSON returns without notifying
 * anyone.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.TopTrends
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databases.top_trend_database.model.TopTrendOffline
import ai.dunno.dict.listener.AnyCallback
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopTrendsCallback(
    private  val type: String,
    private val language: String,
    private val topTrendOfflineDatabase: TopTrendOfflineDatabase,
    private val onSuccessCallback: AnyCallback
) : Callback<JsonElement> {
    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
        // Retrofit gives a null body for non-2xx replies, so those stop here.
        val body = response.body() ?: return
        val listType = TopTrendsResponseTypeToken().type
        try {
            val parsed = Gson().fromJson<ArrayList<TopTrends>>(body.toString(), listType)
            // The key joins type and language with a dash, e.g. "day" and "en" give "day-en".
            ClientAPI.cachedHistoryTrend[type + "-" + language] = body.toString()
            val topTrendOffline = TopTrendOffline(type, language, body.toString())
            topTrendOfflineDatabase.getTopTrendHelper.insertTopTrend(topTrendOffline)
            onSuccessCallback.execute(parsed!!)
        } catch (_: JsonSyntaxException) {
            return
        }

    }

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
    }
}
