/*
 * With the rating counter at 10 and StubServer's premiumProb at 1, starting MainActivity leads to
 * the rating dialog. Tapping Rate now must open the store page and move the counter to 11. The
 * billing product list is set by hand so the start's prompts can run. premiumProb goes back to 0
 * in finally, so later tests that use StubServer see 0 even if this one fails.
 */
package ai.dunno.dict.start

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.dictionary.waitUntil
import ai.dunno.dict.utils.app.Application
import ai.dunno.dict.utils.app.PrefHelper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import stubserver.StubServer

/** On the tenth start the app asks for a rating; Rate now opens the app's store page. */
@RunWith(RobolectricTestRunner::class)
class RateAppTest {

    @Test
    fun rateNowOpensTheStorePage() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        val config = StubServer.start().state
        config.premiumProb = 1f // every start gets the prompts
        try {
            ShadowSettings.setCanDrawOverlays(true)
            PrefHelper(app).setShowTipMain(true)
            PrefHelper(app).setShowRate(10)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // the store lists its products (none here), after which the start's prompts run
            (app as Application).billingRepository.allProductDetail.value = emptyList()
            // the rating dialog, under the sign-in reminder that follows it
            val rateNow = { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<View>(R.id.btn_rate_now) } }
            // Searches every shown dialog for the button, which must be shown and laid out with a
            // width before it is tapped.
            waitUntil("the rating dialog") { rateNow()?.let { it.isShown && it.width > 0 } == true }
            tap(rateNow()!!)
            assertEquals("market://details?id=ai.dunno.dict", shadowOf(main).nextStartedActivity.dataString)
            assertEquals(11, PrefHelper(app).getShowRate())
        } finally {
            config.premiumProb = 0f
        }
    }
}
