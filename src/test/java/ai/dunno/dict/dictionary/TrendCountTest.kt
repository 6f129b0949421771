/*
 * Posts a searched text to the trends API of a local stub server and checks that the stub received
 * it once. It then fetches the word trends online, and again with no network. fetch turns the
 * callback of ClientAPI.getTopTrends into a list of texts.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.TopTrendModel
import ai.dunno.dict.api.model.TopTrends
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.Dictionary
import stubserver.StubServer

/** Trending searches: the app sends a searched text once, and keeps the trends it fetched for use offline. */
@RunWith(RobolectricTestRunner::class)
class TrendCountTest {

    /** The trends of the word tab, as the tab asks for them. */
    private fun fetch(context: Context, language: String): List<String> {
        var trends: List<*>? = null
        // The offline database is passed in, so trends fetched online can be stored and served
        // later.
        ClientAPI.getTopTrends("word", language, { trends = it as List<*> }, TopTrendOfflineDatabase(context), context)
        waitUntil("the trends") { trends != null }
        // Each item is read as TopTrends first, then as TopTrendModel, and both carry content; any
        // other type throws a ClassCastException.
        return trends!!.map { (it as? TopTrends)?.content ?: (it as TopTrendModel).content }
    }

    @Test
    fun aSearchIsSentOnceAndItsTrendsShowOffline() {
        StubServer.start()
        val context = RuntimeEnvironment.getApplication()
        val pref = PrefHelper(context)
        // a language that no other test searches in, as the app keeps the trends it fetched for the whole process
        pref.dbLanguage = "ko"
        ClientAPI.postTopTrends("word", "passport", pref)
        ClientAPI.postTopTrends("word", " passport ", pref) // a repeat from this device is not sent again
        // The stub keys trends by tab, language and text joined with |.
        waitUntil("the search sent") { Dictionary.TRENDS.containsKey("word|ko|passport") }
        // The pause gives a second, unwanted post time to reach the stub before the count is read.
        Thread.sleep(500)
        assertEquals(1, Dictionary.TRENDS["word|ko|passport"]!!.size)

        assertEquals(listOf("passport"), fetch(context, "ko"))
        // With no active network, the second fetch must still return passport, now from the
        // offline database.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(listOf("passport"), fetch(context, "ko"))
    }
}
