/*
 * Persists learning progress in the private "LearningState" shared preferences: a usage duration,
 * the timestamp of the last streak update and a day-streak counter. setStreak compares the stored
 * timestamp with now, adjusts the streak and rewrites the timestamp, and every write goes through
 * one shared editor with asynchronous apply.
 */
package ai.dunno.dict.utils.app

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date

class LearningStatePreferenceHelper(private val context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val editor = preferences.edit()
    var timeUsed: Long
        set(value) {
            editor.putLong(TIME_USED, value).apply()
        }
        get() {
            return preferences.getLong(TIME_USED, 0L)
        }

    fun getTimeToday(): Long {
        return preferences.getLong(TIME_TODAY, 0L)
    }

    fun setTimeToday() {
        editor.putLong(TIME_TODAY, System.currentTimeMillis()).apply()
    }

    fun setStreak() {
        val timeFormat = SimpleDateFormat("yyyyMMdd")
        val timeToday = getTimeToday()
        val timeLastRecordStreak = timeFormat.format(Date(timeToday))
        val now = System.currentTimeMillis()
        val timeCurrent = timeFormat.format(Date(now))
        // Acts at most once per local calendar day (yyyyMMdd); a stored 0 means never recorded,
        // which makes dValue equal to now and so resets the streak to 1.
        if (timeCurrent != timeLastRecordStreak || timeToday == 0L) {
            val dValue = now - timeToday
            // within two days of the last recorded day
            if (dValue <= 172800000L) {
                // The gap is measured from the stored moment, not from midnight: 09:00 Monday to
                // 08:00 Wednesday is 47 hours, so the streak still increments.
                updateStreak(getStreak() + 1)
            } else {
                updateStreak(1)
            }
            setTimeToday()
        }
    }

    fun updateStreak(value: Int) {
        editor.putInt(STREAK, value).apply()
    }

    fun getStreak(): Int {
        return preferences.getInt(STREAK, 1)
    }

    companion object {
        val PREF_NAME = "LearningState"
        private const val TIME_USED = "time_used"
        private const val TIME_TODAY = "time_today"
        private const val STREAK = "streak"
    }
}
