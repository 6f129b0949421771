package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.utils.app.PrefHelper
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 12: night mode switched on in the settings sheet is stored, and the restarted screen opens in it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun nightModeFromTheSettingsSheet() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        PrefHelper(app).setShowTipMain(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.homeFragment!!.requireView().findViewById<android.view.View>(R.id.iv_setting).performClick()
        waitUntil("the settings sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }

        ShadowDialog.getLatestDialog().findViewById<SwitchCompat>(R.id.sw_dark_mode).performClick()
        assertTrue(PrefHelper(app).isNightMode)
        val restart = generateSequence { shadowOf(main).nextStartedActivity }.last()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, restart).setup()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
