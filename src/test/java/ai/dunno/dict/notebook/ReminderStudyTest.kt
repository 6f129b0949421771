/*
 * Starts MainActivity with the reminder timeout at 0, taps the settings icon and reads the
 * reminder row in the dialog that opens. Tapping the row opens ReminderStudyDF. Its switch writes
 * the reminder timeout into PrefHelper, and the row must then underline the word that matches the
 * new state.
 */
package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.fragment.dialog.ReminderStudyDF
import ai.dunno.dict.utils.app.PrefHelper
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The study reminder, opened from its row in the settings sheet: its switch turns the daily reminder on and off, and the row underlines the state. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ReminderStudyTest {
    @Test
    fun switchTurnsTheReminderOnAndOff() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        val pref = PrefHelper(app)
        // A timeout of 0 is the off state that the row must show at first.
        pref.setReminderTimeout(0)
        pref.setShowTipMain(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.homeFragment!!.requireView().findViewById(R.id.iv_setting))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val row = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_reminder)
        // Collects the text under each UnderlineSpan, so the assertions see which word the row
        // underlines.
        fun underlined() = (row.text as Spanned).let { t -> t.getSpans(0, t.length, UnderlineSpan::class.java).map { t.subSequence(t.getSpanStart(it), t.getSpanEnd(it)).toString() } }
        assertEquals(listOf("Off"), underlined())
        tap(row)
        // single() fails if the tap opened no reminder dialog or more than one.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<ReminderStudyDF>().single()
        waitFor { dialog.view != null }
        val view = dialog.requireView()

        tap(view.findViewById(R.id.sw_reminder))
        // Switching on stores a timeout of 24; switching off stores 0 again.
        assertEquals(24, pref.getReminderTimeout())
        assertEquals(listOf("On"), underlined())
        tap(view.findViewById(R.id.sw_reminder))
        assertEquals(0, pref.getReminderTimeout())
        assertEquals(listOf("Off"), underlined())
    }
}
