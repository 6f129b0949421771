package ai.dunno.dict.dictionary

import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.TopTrends
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import org.robolectric.RuntimeEnvironment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/** Trending searches: the server counts each searched text per type and language, most searched first. */
@RunWith(RobolectricTestRunner::class)
class TrendCountTest {

    @Test
    fun mostSearchedFirst() {
        StubServer.start()
        val context = RuntimeEnvironment.getApplication()
        val pref = PrefHelper(context)
        // a language that no other test searches in, as the app keeps the trends it fetched for the whole process
        pref.dbLanguage = "ko"
        // two other devices searched "travel" earlier
        repeat(2) {
            val body = "{\"type\":\"word\",\"content\":\"travel\",\"language\":\"${pref.dbLanguage}\"}"
                .toRequestBody("application/json".toMediaType())
            OkHttpClient().newCall(Request.Builder().url("https://api.dunno.ai/api/history/add").post(body).build())
                .execute().close()
        }
        ClientAPI.postTopTrends("word", "travel", pref)
        ClientAPI.postTopTrends("word", "ticket", pref)
        ClientAPI.postTopTrends("word", " travel ", pref) // a repeat from this device is not sent again
        Thread.sleep(500)

        var trends: List<TopTrends>? = null
        @Suppress("UNCHECKED_CAST")
        ClientAPI.getTopTrends("word", pref.dbLanguage, { trends = it as List<TopTrends> }, TopTrendOfflineDatabase(context), context)
        val end = System.currentTimeMillis() + 5000
        while (trends == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf("travel" to 3, "ticket" to 1), trends!!.map { it.content to it.count })
    }
}
