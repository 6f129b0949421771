/*
 * Checks the daily streak that LearningStatePreferenceHelper keeps in its shared preferences.
 * setStreak counts a day once, so a second call on the same day keeps 1. Writing time_today back
 * by hand imitates later visits.
 */
package ai.dunno.dict.utils.app

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LearningStatePreferenceHelperTest {
    @Test
    fun streakGrowsOnConsecutiveDaysAndRestartsAfterAGap() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences(LearningStatePreferenceHelper.PREF_NAME, Context.MODE_PRIVATE)
        val helper = LearningStatePreferenceHelper(app)
        helper.setStreak()
        assertEquals(1, helper.getStreak())
        helper.setStreak() // same day: unchanged
        assertEquals(1, helper.getStreak())

        // The stored day is set 24 hours (86,400,000 ms) back, so today counts as the next day and
        // the streak grows from 1 to 2.
        prefs.edit().putLong("time_today", System.currentTimeMillis() - 86_400_000L).commit()
        helper.setStreak()
        assertEquals(2, helper.getStreak())

        // Five days back leaves a gap of four days, so the streak restarts at 1.
        prefs.edit().putLong("time_today", System.currentTimeMillis() - 5 * 86_400_000L).commit()
        helper.setStreak()
        assertEquals(1, helper.getStreak())
    }
}
