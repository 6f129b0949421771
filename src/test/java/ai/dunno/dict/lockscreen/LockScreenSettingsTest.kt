/*
 * Opens the app's settings sheet over a plain AppCompatActivity and turns the lock-screen switch
 * on, then off. In between, it picks a learning mode on the lock screen's own settings page.
 * Turning on must store the state and start LockScreenService; turning off must clear the state
 * and stop the service. The same switch reference is used for both taps.
 */
package ai.dunno.dict.lockscreen

import ai.dunno.dict.R
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.lockscreen.service.LockScreenService
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The settings switch turns the lock-screen quiz on and off; its own settings page stores the mode. */
@RunWith(RobolectricTestRunner::class)
class LockScreenSettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun switchTurnsQuizOnAndOffAndModeIsStored() {
        FreshProcess.start()
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before the sheet inflates its views in this activity.
        home.setTheme(R.style.AppTheme)
        BottomSheetHelper.showSetting(home, PrefHelper(home), {}, null, null, false, home.supportFragmentManager)
        val lockSwitch = ShadowDialog.getLatestDialog().findViewById<SwitchCompat>(R.id.sw_lock_screen)
        // Idled one second so the sheet's delayed work runs before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        tap(lockSwitch)
        assertTrue(LockScreenPreferenceHelper(app).getLockScreenState())
        // nextStartedService removes the oldest recorded start from the queue, so each expected
        // start is read exactly once.
        assertEquals(LockScreenService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // The quiz's own settings page: learning mode "hide detail".
        val lockScreen = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        // Posting this event is what moves the lock screen to its settings page; the idle lets the
        // subscriber run.
        EventBus.getDefault().post(EventState.EVENT_CHANGE_PAGER_LOCK_SCREEN)
        shadowOf(Looper.getMainLooper()).idle()
        val rows = lockScreen.findViewById<RecyclerView>(R.id.rvSetting)
        // Measured and laid out by hand so row 0 has a view holder to tap.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvHide).let(::tap)
        assertEquals(LockScreenPreferenceHelper.HIDE_MODE, LockScreenPreferenceHelper(app).learningMode)

        tap(lockSwitch)
        assertFalse(LockScreenPreferenceHelper(app).getLockScreenState())
        // nextStoppedService shows that the service itself was stopped, not just that the stored
        // state was cleared.
        assertEquals(LockScreenService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }
}
