/*
 * Puts two apps in StubServer's ad store under the top3Android key, marks one as already shown
 * three times, and fetches through AdsInHouseViewModel. The filtered live data must list only the
 * other app, while the original live data keeps both in server order. The store entry is emptied
 * at the end.
 */
package ai.dunno.dict.account

import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.viewmodel.AdsInHouseViewModel
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.Account

/** The app's own ads: an app already promoted three times is not shown again; the settings sheet keeps them all. */
@RunWith(RobolectricTestRunner::class)
class InHouseAdsTest {

    @Test
    fun appsShownThreeTimesAreLeftOut() {
        val store = Account.store(startServer())
        fun app(name: String) = mapOf("title" to name, "image" to "", "button" to "Install", "action" to "package", "package" to "example.$name")
        store.ads["top3Android"]!!.addAll(listOf(app("words"), app("kanji")))
        val app = RuntimeEnvironment.getApplication()
        // The stored count of 3 is keyed by package name, so only "example.kanji" is affected.
        PrefHelper(app).setShowAppAds("example.kanji", 3)

        val model = AdsInHouseViewModel(app)
        model.fetchAdsInHouse()
        waitUntil("the ads") { model.adsInHouseLiveData.value != null }
        assertEquals(listOf("words"), model.adsInHouseLiveData.value!!.ads!!.top3Android!!.map { it.title })
        assertEquals(listOf("words", "kanji"), model.adsInHouseOriginalLiveData.value!!.ads!!.top3Android!!.map { it.title })
        store.ads["top3Android"]!!.clear()
    }
}
