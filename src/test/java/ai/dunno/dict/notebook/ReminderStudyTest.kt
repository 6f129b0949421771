package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.fragment.dialog.ReminderStudyDF
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.app.ReminderStudyCallback
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The study reminder dialog, opened as the settings sheet opens it: its switch turns the daily reminder on and off. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ReminderStudyTest {
    @Test
    fun switchTurnsTheReminderOnAndOff() {
        val pref = PrefHelper(RuntimeEnvironment.getApplication())
        pref.setReminderTimeout(0)
        var refreshed = 0
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ReminderStudyDF { refreshed++ }
        ReminderStudyCallback(dialog, activity).execute()
        waitFor { dialog.view != null }
        val view = dialog.requireView()

        tap(view.findViewById(R.id.sw_reminder))
        assertEquals(24, pref.getReminderTimeout())
        tap(view.findViewById(R.id.sw_reminder))
        assertEquals(0, pref.getReminderTimeout())
        assertEquals(2, refreshed)
    }
}
