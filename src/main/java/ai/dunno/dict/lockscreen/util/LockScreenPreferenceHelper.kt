/*
 * Keeps lock-screen learning state in one private SharedPreferences file: learning mode, a daily
 * point count, max combo, list positions, a repeat window and several toggles. Every setter writes
 * through one shared editor with apply, and many then post an EventBus event so listeners can
 * reload. Getters read straight from the preferences with fixed defaults. The daily point count is
 * tied to a stored date string, so reading it as well as writing it can reset it on a new day.
 * Switching the lock screen on or off also registers the screen receiver and starts or stops the
 * lock screen service, tracked through their static flags.
 */
package ai.dunno.dict.lockscreen.util

import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.lockscreen.DetectLockScreenReceiver
import ai.dunno.dict.lockscreen.service.LockScreenService
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus

class LockScreenPreferenceHelper(private val context: Context) {
    /**
     * Private mode; every key in the companion object lives in this one file.
     */
    private val preference: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * One editor is reused by every setter, and each put is followed by apply, which updates
     * memory at once and writes to disk in the background.
     */
    private val editor: SharedPreferences.Editor = preference.edit()
    /**
     * Day granularity only, using the default locale and time zone, so a time-zone change can make
     * the same day look like a new one.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy")
    /**
     * A single receiver instance; the static isRegister flag keeps it from being registered twice.
     */
    private val detectLockScreenReceiver: DetectLockScreenReceiver = DetectLockScreenReceiver()

    var learningMode: Int
        get() {
            // Defaults to LEARN_MODE (0) when unset; stored values match the mode constants in the
            // companion object.
            return preference.getInt(LEARNING_MODE, LEARN_MODE)
        }
        set(mode) {
            editor.putInt(LEARNING_MODE, mode).apply()
            // Posts its own event, not the general preferences-changed event.
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LEARNING_MODE)
        }

    /**
     * Adds one point for the current day. Example: stored date is today and count is 4, giving 5;
     * stored date is yesterday, giving 1.
     */
    fun setTodayPoint() {
        // A new day is detected by comparing "dd/MM/yyyy" strings in the device's default time
        // zone. This branch stamps today's date and resets the count.
        if (getTimeToday() != dateFormat.format(Date())) {
            setTimeToday()
            editor.putInt(TODAY_POINT, 1).apply()
        } else{
            // getTodayPoint sees the same date here, so it only reads the stored count.
            editor.putInt(TODAY_POINT, getTodayPoint() + 1).apply()
        }
        // On a new day this is the second event, after the one posted by setTimeToday.
        EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
    }

    /**
     * Reading has side effects: on a new day, or when no date was ever stored, it stamps today,
     * resets the count to 1 and posts an event.
     */
    fun getTodayPoint(): Int {
        if (getTimeToday() == dateFormat.format(Date())) {
            return preference.getInt(TODAY_POINT, 1)
        }else {
            setTimeToday()
            editor.putInt(TODAY_POINT, 1).apply()
            return 1
        }
    }

    private fun setTimeToday() {
        editor.putString(TIME_TODAY, dateFormat.format(Date())).apply()
        EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
    }

    /**
     * A missing date returns the default, which never equals a formatted dd/MM/yyyy string, so
     * first use counts as a new day.
     */
    private fun getTimeToday(): String? = preference.getString(TIME_TODAY, "")

    var maxCombo: Int
        get() {
            return preference.getInt(MAX_COMBO, 0)
        }
        set(maxCombo) {
            editor.putInt(MAX_COMBO, maxCombo).apply()
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
        }

    var currentPosition: Int
        get() {
            return preference.getInt(CURRENT_POSITION, 0)
        }
        set(current) {
            editor.putInt(CURRENT_POSITION, current).apply()
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
        }


    fun setCategoriesChoosen(data: String) {
        editor.putString(CATEGORY_CHOSEN, data).apply()
        EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
    }

    /**
     * Returns the stored list text, or the empty-list text "[]" when nothing was saved.
     */
    val categoriesChosen: String? get() {
        return preference.getString(CATEGORY_CHOSEN, "[]")
    }

    /**
     * Each assignment posts its own event, so listeners receive three preferences-changed events.
     */
    fun reset() {
        currentPosition = 0
        progressPosition = 0
       setCategoriesChoosen("[]")
    }

    fun setEntryData(jsonEntryData: String) {
        // Posts no event, unlike most setters, so listeners are not told when entry data changes.
        editor.putString(ENTRY_DATA, jsonEntryData).apply()
    }

    fun getEntryData(): String? {
        return preference.getString(ENTRY_DATA, "[]")
    }


    var totalWord: Int
        get() {
            return preference.getInt(TOTAL_WORD, 0)
        }
        set(totalWord) {
            editor.putInt(
                TOTAL_WORD,
                totalWord
            ).apply()
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
        }


    var progressPosition: Int
        get() {
            return preference.getInt(PROGRESS_POSITION, 0)
        }
        set(position) {
            editor.putInt(PROGRESS_POSITION, position).apply()
            EventBus.getDefault().post(EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES)
        }


    var shownableSheetResult: Boolean
        get() {
            return preference.getBoolean(SHOWNABLE_SHEET_RESULT, false)
        }
        set(canShow) {
            editor.putBoolean(SHOWNABLE_SHEET_RESULT, canShow).apply()
        }

    fun isAutoSpeak(): Boolean {
        return preference.getBoolean(AUTO_SPEAK, false)
    }

    fun setIsAutoSpeak(isAutoSpeak: Boolean) {
        editor.putBoolean(AUTO_SPEAK, isAutoSpeak).apply()
    }

    fun hasSymbolClassification(): Boolean {
        // Defaults to true, unlike the other boolean flags here.
        return preference.getBoolean(SYMBOL_TO_CLASSIFICATION, true)
    }

    fun setHasSymbolClassification(value: Boolean) {
        editor.putBoolean(SYMBOL_TO_CLASSIFICATION, value).apply()
        // Posts a visibility event rather than the preferences event.
        EventBus.getDefault().post(EventState.EVENT_REMEMBER_VISIBLE)
    }

    var isPowerButtonOn: Boolean
        get() {
            return preference.getBoolean(POWER_BUTTON, false)
        }
        set(power) {
            editor.putBoolean(POWER_BUTTON, power).apply()
        }

    var isRepeatMode: Boolean
        get() {
            // True only while the flag is set and repeatTime is at most 24 hours (86400000 ms)
            // old. Example: with repeatTime set 25 hours earlier this returns false even though
            // the stored flag stays true.
            return preference.getBoolean(IS_REPEAT, false) && System.currentTimeMillis() - repeatTime <= 86400000L
        }
        set(isRepeat) {
            // Leaves repeatTime unchanged, so the 24-hour check uses whatever time was last
            // stored, 0 if never set.
            editor.putBoolean(IS_REPEAT, isRepeat).apply()
        }


    var repeatCount: Int
        get() {
            return preference.getInt(REPEAT_COUNT, 0)
        }
        set(count) {
            editor.putInt(REPEAT_COUNT, count).apply()
        }

    var repeatTime:Long
        get() {
            // Epoch milliseconds, compared with System.currentTimeMillis in isRepeatMode.
            return preference.getLong(TIME_REPEAT_ACTIVE, 0)
        }
        set(time) {
            editor.putLong(TIME_REPEAT_ACTIVE, time).apply()
        }

    var repeatStart:Int
        get() {
            return preference.getInt(REPEAT_START, 0)
        }
        set(position) {
            editor.putInt(REPEAT_START, position).apply()
        }
    var repeatEnd:Int
        get() {
            return preference.getInt(REPEAT_END, 0)
        }
        set(position) {
            editor.putInt(REPEAT_END, position).apply()
        }

    fun getLockScreenState(): Boolean {
            return preference.getBoolean(LOCK_SCREEN_STATE, false)
        }
    /**
     * Saves the state first, then brings the receiver and service in line with it; turning off
     * stops only the service and leaves the receiver registered.
     */
    fun setLockScreenState(isOn: Boolean) {
            if (isOn) {
                editor.putBoolean(LOCK_SCREEN_STATE, true).apply()
                if (!DetectLockScreenReceiver.isRegister) {
                    // From API 33 (Tiramisu), a receiver registered at runtime needs an explicit
                    // exported flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(
                            detectLockScreenReceiver,
                            DetectLockScreenReceiver.filter,
                            Context.RECEIVER_EXPORTED
                        )
                    } else {
                        context.registerReceiver(
                            detectLockScreenReceiver,
                            DetectLockScreenReceiver.filter
                        )
                    }
                    DetectLockScreenReceiver.isRegister = true
                }
                if (!LockScreenService.isRunning) {
                    // startService can throw IllegalStateException when a background start is not
                    // allowed; the exception is swallowed and isRunning stays false, so a later
                    // call tries again.
                    try {
                        context.startService(Intent(context, LockScreenService::class.java))
                        LockScreenService.isRunning = true
                    } catch (ignored: IllegalStateException) {
                    }
                }
            } else {
                editor.putBoolean(LOCK_SCREEN_STATE, false).apply()
                if (LockScreenService.isRunning) {
                    context.stopService(Intent(context, LockScreenService::class.java))
                    LockScreenService.isRunning = false
                }
            }
        }

    companion object {
         /**
          * Preference file name and keys; changing a key string makes values already saved under
          * the old key unreachable.
          */
         val  PREF_NAME = "LockScreenData"

        val LEARNING_MODE = "learning_mode"
        val TODAY_POINT = "today_point"
        val MAX_COMBO = "max_combo"
        val TIME_TODAY = "time_today"
        val CURRENT_POSITION = "current_position"
        val CATEGORY_CHOSEN =  "category_choosen"
        val ENTRY_DATA = "entry_list_data"
        val TOTAL_WORD =  "total_word"
        val PROGRESS_POSITION =  "progress_position"
        val SHOWNABLE_SHEET_RESULT =  "shownable_sheet_result"
        val AUTO_SPEAK ="auto_speak"
        val SYMBOL_TO_CLASSIFICATION = "symbol_to_classification"
        val POWER_BUTTON = "power_button"
        val IS_REPEAT = "isRepeat"
        val TIME_REPEAT_ACTIVE = "time_repeat_active"
        val REPEAT_COUNT = "repeat_count"
        val REPEAT_START = "repeat_start"
        val REPEAT_END = "repeat_end"
        val LOCK_SCREEN_STATE = "lock_screen_state"


        /**
         * Values stored under LEARNING_MODE.
         */
        val  LEARN_MODE = 0
        val  HIDE_MODE = 1
        val  QUIZ_MODE = 2
        val  ALL_MODE = 3

    }
}
