/*
 * Checks that choices made in the home screen's settings sheet take effect: font size and night
 * mode across restarts, the US voice stored from its dialog, and the search mode label and UK
 * voice used by the word screen. settings opens the sheet and returns it as the latest dialog.
 * After each restart, MainActivity is built again from the intent the app started. Night mode is
 * reset after every test, because AppCompatDelegate keeps the default for the whole process.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.exams.list
import ai.dunno.dict.activity.SplashActivity
import ai.dunno.dict.fragment.dialog.FontSizeDF
import ai.dunno.dict.lockscreen.MediaPlayerWithSpeed
import ai.dunno.dict.utils.app.PrefHelper
import android.app.Dialog
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Job 12: settings chosen in the settings sheet are stored and used by the screens that read them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaPlayerWithSpeed::class])
class SettingsTest {

    private fun settings(main: MainActivity): Dialog {
        // The dialog shown before the tap is remembered, so the wait below cannot accept an older
        // dialog that is still showing.
        val before = ShadowDialog.getLatestDialog()
        tap(main.homeFragment!!.requireView().findViewById<View>(R.id.iv_setting))
        waitUntil("the settings sheet") { ShadowDialog.getLatestDialog().let { it != before && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Restores day mode, since the default night mode is static and would otherwise carry over
     * into later tests in this JVM.
     */
    @After
    fun dayMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

    @Test
    fun fontSizeAndNightMode() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        PrefHelper(app).setShowTipMain(true)
        // Screens left by earlier tests in this JVM are no part of this process: night mode restarts only this test's.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = first.get()
        tap(settings(main).findViewById<View>(R.id.layout_select_font_Size)!!)
        // Lets the font size dialog open before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fontSize = main.supportFragmentManager.fragments.filterIsInstance<FontSizeDF>().single()
        // The seek bar is moved in code, and accepting it restarts the app from SplashActivity, as
        // checked below.
        fontSize.binding.seekFontSize.progress = 12
        tap(fontSize.binding.tvAccept)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        first.pause().stop().destroy() // the system destroys a finished screen
        val secondController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val second = secondController.get()
        tap(settings(second).findViewById<SwitchCompat>(R.id.sw_dark_mode)!!)
        // Reads started activities until none is left and keeps the last one, the restart intent;
        // last() throws if the switch started none.
        val restart = generateSequence { shadowOf(second).nextStartedActivity }.last()
        secondController.pause().stop().destroy()
        // The third screen is built from that intent, so it opens the way the app's own restart
        // would.
        val third = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()

        // Only the night bits of uiMode are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, third.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        val sheet = settings(third)
        assertTrue(sheet.findViewById<SwitchCompat>(R.id.sw_dark_mode).isChecked)
        // The font size chosen on the first screen must still show after two restarts, next to the
        // checked dark mode switch.
        assertEquals("22", sheet.findViewById<TextView>(R.id.tv_font_size).text.toString())
    }

    /** The US voice chosen in its dialog from the settings sheet is stored, and the dialog closes back to the sheet. */
    @Test
    fun usVoiceChosenInItsDialog() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        PrefHelper(app).setShowTipMain(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sheet = settings(main)
        tap(sheet.findViewById(R.id.lnUS))
        // The voice dialog opens in front of the settings sheet, so it must be a different dialog
        // from the sheet.
        waitUntil("the voice dialog") { ShadowDialog.getLatestDialog().let { it != sheet && it.isShowing } }
        val voices = ShadowDialog.getLatestDialog()
        // Row 1 is the second voice, and the US id stored below is 1.
        tap(voices.findViewById<RecyclerView>(R.id.rvVoices).row(1))
        tap(voices.findViewById(R.id.tvAccept))
        assertEquals(1, PrefHelper(app).getTalkIdUS())
        // Only the voice dialog closes on accept, while the settings sheet stays open.
        assertTrue(!voices.isShowing && sheet.isShowing)
    }

    /** The search mode labels the search box; the UK voice is the one the word's UK speaker offers. */
    @Test
    fun searchingModeAndVoice() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        PrefHelper(app).setShowTipMain(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sheet = settings(main)
        // The spinner's second entry is the search mode whose label, R.string.ve, is checked
        // below.
        sheet.findViewById<Spinner>(R.id.spn_word_display).setSelection(1)
        tap(sheet.findViewById<View>(R.id.layout_select_voice)!!)
        // Row 1 of the UK voices list is picked in the voice dialog opened from the sheet.
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rv_voices_uk).list().row(1))

        val home = main.homeFragment!!
        // the search mode shows while the search box has the focus
        home.requireView().findViewById<View>(R.id.search_src_text).requestFocus()
        home.setTextForSearchView("hotel")
        waitUntil("the search mode shown") { home.requireView().findViewById<View>(R.id.tv_searching_mode).isShown }
        assertEquals(app.getString(R.string.ve), home.requireView().findViewById<TextView>(R.id.tv_searching_mode).text.toString())

        val played = mutableListOf<DataSource>()
        // Records every source handed to a media player, each reported as 1000 ms long, so the
        // last one played can be compared.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        // A new word screen for hotel reads the settings stored above.
        val words = wordScreen("hotel").homeFragment!!.tuVungFragment
        waitUntil("the entry of hotel") { "hotel" in shownTexts(words.requireView()) }
        tap(words.requireView().findViewById(R.id.tvUK))
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_voice).row(1))
        waitUntil("hotel spoken by the chosen voice") { played.isNotEmpty() }
        // The last source played must be the speech request for hotel in the en-GB locale, the UK
        // voice chosen in settings.
        assertEquals(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&q=hotel&tl=en-GB"), played.last())
    }
}
