/*
 * Keeps the app's settings and small pieces of state in one private SharedPreferences file, each
 * value reached through a getter/setter pair or a Kotlin property that reads with a fixed default
 * and writes with apply(). Most entries are single scalars. Several are JSON strings built with
 * Gson: followed category ids, notebook paging, flashcard positions, reminder folders and days,
 * and the user profile. Those are parsed whole on every read and rewritten whole on every write.
 * Some accessors derive, clamp or gate the stored value instead of returning it raw, and a few
 * setters write more than one key or post an EventBus event.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.LanguageHelper
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

/**
 * Needs a Context for the preferences file, for resources (the night-mode flag in uiMode and the
 * history string) and for the content resolver used by getDeviceId. The class holds no cached
 * values, so every getter reads the store at call time.
 */
class PrefHelper(val context: Context) {

    /**
     * Every instance opens the file by the same name, so writes made through one PrefHelper are
     * visible through any other in the process. apply() updates the in-memory map at once and
     * writes to disk later.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("PREF_DUNNO", Context.MODE_PRIVATE)

    /**
     * Defaults to true until a value has been stored.
     */
    var isCameraCrop: Boolean
        get() {
        return sharedPreferences.getBoolean("isCameraCrop", true)
    }

        set(value) {
        sharedPreferences.edit().putBoolean("isCameraCrop", value).apply()
    }

    fun getPositionTranslateFrom(): Int {
        return sharedPreferences.getInt("positionTranslateFrom", 19)
    }

    fun setPositionTranslateFrom(value: Int) {
        sharedPreferences.edit().putInt("positionTranslateFrom", value).apply()
    }

    fun getPositionTranslateTo(): Int {
        // Until a value is stored, the default comes from
        // LanguageHelper.getDefaultLanguagePosition on every read. The result can therefore differ
        // between reads until the setter is called once.
        return sharedPreferences.getInt("positionTranslateTo", LanguageHelper.getDefaultLanguagePosition(context))
    }

    fun setPositionTranslateTo(value: Int) {
        sharedPreferences.edit().putInt("positionTranslateTo", value).apply()
    }

    fun getHasNewTheme(): Boolean {
        return sharedPreferences.getBoolean("bug_fix_service_theme", false)
    }

    fun setHasNewTheme(value: Boolean) {
        sharedPreferences.edit().putBoolean("bug_fix_service_theme", value).apply()
    }

    fun getTalkId(): Int {
        // Only 0 and 1 pass through. Any stored value above 1 reads as 0, so 2 returns 0, while a
        // negative number is returned unchanged.
        val id = sharedPreferences.getInt("talkId", 0)
        if (id > 1) return 0
        return id
    }

    fun setTalkId(newValue: Int) {
        sharedPreferences.edit().putInt("talkId", newValue).apply()
    }

    fun getShowRate(): Int {
        return sharedPreferences.getInt("ratingApp", 0)
    }

    fun setShowRate(newValue: Int) {
        sharedPreferences.edit().putInt("ratingApp", newValue).apply()
    }

    fun getDBLanguage(): String {
        // Shares the key with isFirtTimeOpenApp. A missing key reads as "en" here but as "" there,
        // which is how the two methods tell a first launch from a chosen English setting.
        return sharedPreferences.getString("app_language_code", "en") ?: "en"
    }

    fun isFirtTimeOpenApp(): Boolean {
        // True while no language code has been stored, and also when an empty string was stored,
        // because both cases compare equal to the "" default.
        return sharedPreferences.getString("app_language_code", "") == ""
    }

    fun setDBLanguage(newValue: String) {
        sharedPreferences.edit().putString("app_language_code", newValue).apply()
    }

    /** The same value as getDBLanguage() / setDBLanguage(), read and written as a property. */
    var dbLanguage: String
        get() = getDBLanguage()
        set(value) = setDBLanguage(value)

    fun getIdBanner(): String {
        return sharedPreferences.getString("idBanner", "YOUR_ADMOB_BANNER_ID") ?: "YOUR_ADMOB_BANNER_ID"
    }

    fun setIdBanner(newValue: String) {
        sharedPreferences.edit().putString("idBanner", newValue).apply()
    }

    fun getIdInters(): String {
        return sharedPreferences.getString("idInters", "YOUR_ADMOB_INTERSTITIAL_ID") ?: "YOUR_ADMOB_INTERSTITIAL_ID"
    }

    fun setIdInters(newValue: String) {
        sharedPreferences.edit().putString("idInters", newValue).apply()
    }

    fun getProbBanner(): Float {
        return sharedPreferences.getFloat("probBanner", 1.0f)
    }

    fun setProbBanner(newValue: Float) {
        sharedPreferences.edit().putFloat("probBanner", newValue).apply()
    }

    fun getProbInters(): Float {
        return sharedPreferences.getFloat("probInters", 1.0f)
    }

    fun setProbInters(newValue: Float) {
        sharedPreferences.edit().putFloat("probInters", newValue).apply()
    }

    fun getAdpress(): Int {
        return sharedPreferences.getInt("adPress", 3600_000)
    }

    fun setAdpress(newValue: Int) {
        sharedPreferences.edit().putInt("adPress", newValue).apply()
    }

    fun getIntervalAds(): Int {
        return sharedPreferences.getInt("intervalAds", 300_000)
    }

    fun setIntervalAds(newValue: Int) {
        sharedPreferences.edit().putInt("intervalAds", newValue).apply()
    }

    fun getLastTimeClickAds(): Long {
        return sharedPreferences.getLong("lastTimeClickAds", 0L)
    }

    /**
     * Reads the count and writes count + 1. Because apply() updates memory at once, two
     * back-to-back calls on one thread count 0 → 1 → 2 and do not both write 1.
     */
    fun increaseNumShowFullAds() {
        sharedPreferences.edit().putInt(GlobalHelper.NUM_SHOW_FULL_ADS, getNumShowFullAds() + 1).apply()
    }

    fun getNumShowFullAds(): Int {
        return sharedPreferences.getInt(GlobalHelper.NUM_SHOW_FULL_ADS, 0)
    }

    fun setLastTimeClickAds(time: Long) {
        sharedPreferences.edit().putLong("lastTimeClickAds", time).apply()
    }

    fun getLastTimeShowAdsInter(): Long {
        return sharedPreferences.getLong("lastTimeShowAdsInter", 0L)
    }

    fun setLastTimeShowAdsInter(time: Long) {
        sharedPreferences.edit().putLong("lastTimeShowAdsInter", time).apply()
    }

    fun getOrgTransLang(): Int {
        return sharedPreferences.getInt("orgTransLang", -1)
    }

    fun setOrgTransLang(newValue: Int) {
        sharedPreferences.edit().putInt("orgTransLang", newValue).apply()
    }

    fun getDstTransLang(): Int {
        return sharedPreferences.getInt("dstTransLang", -1)
    }

    fun setDstTransLang(newValue: Int) {
        sharedPreferences.edit().putInt("dstTransLang", newValue).apply()
    }

    fun getCurrentViVer(): Int {
        // Each version getter must use exactly the same key string as its setter. The keys mix the
        // "current" and "crrnt" spellings, so a new language pair has to copy the key from its
        // partner, not from the method name.
        return sharedPreferences.getInt("currentViVer", 0)
    }

    fun getCurrentEngVer(): Int {
        return sharedPreferences.getInt("currentEnVer", 0)
    }

    fun getCurrentESVer(): Int {
        return sharedPreferences.getInt("crrntEsVer", 0)
    }

    fun getCurrentFrVer(): Int {
        return sharedPreferences.getInt("crrntFrVer", 0)
    }

    fun getCurrentKoVer(): Int {
        return sharedPreferences.getInt("crrntKoVer", 0)
    }

    fun getCurrentCnVer(): Int {
        return sharedPreferences.getInt("crrntCnVer", 0)
    }

    fun getCurrentTwVer(): Int {
        return sharedPreferences.getInt("crrntTwVer", 0)
    }

    fun getCurrentJaVer(): Int {
        return sharedPreferences.getInt("crrntJaVer", 0)
    }

    fun setCurrentViVer(newValue: Int) {
        sharedPreferences.edit().putInt("currentViVer", newValue).apply()
    }

    fun setCurrentEsVer(newValue: Int) {
        sharedPreferences.edit().putInt("crrntEsVer", newValue).apply()
    }

    fun setCurrentFrVer(newValue: Int) {
        sharedPreferences.edit().putInt("crrntFrVer", newValue).apply()
    }

    fun setCurrentEngVer(newValue: Int) {
        sharedPreferences.edit().putInt("currentEnVer", newValue).apply()
    }

    fun setCurrentKoVer(newValue: Int) {
        sharedPreferences.edit().putInt("crrntKoVer", newValue).apply()
    }

    fun setCurrentCnVer(newValue: Int) {
        sharedPreferences.edit().putInt("crrntCnVer", newValue).apply()
    }

    fun setCurrentTwVer(newValue: Int) {
        sharedPreferences.edit().putInt("crrntTwVer", newValue).apply()
    }

    fun setCurrentJaVer(newValue: Int) {
        sharedPreferences.edit().putInt("crrntJaVer", newValue).apply()
    }

    fun clearUserProfile() {
        // Setting null stores the literal "{}", the same string the getter uses when nothing is
        // stored. After clearing, the profile reads the same as on a fresh install, and both sync
        // timestamps restart from 0.
        userProfile = null
        setTimestampCategory(0L)
        setTimestampEntry(0L)
    }

    fun isShowChathead(): Boolean {
        return sharedPreferences.getBoolean("isShowChathead", true)
    }

    fun isShowScreenTranslation(): Boolean {
        return sharedPreferences.getBoolean("isShowScreenTranslation", false)
    }

    fun setShowChathead(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("isShowChathead", newValue).apply()
    }

    fun setShowScreenTranslation(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("isShowScreenTranslation", newValue).apply()
    }

    fun isAskForChathead(): Boolean {
        return sharedPreferences.getBoolean("askForChathead", true)
    }

    fun setAskForChathead(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("askForChathead", newValue).apply()
    }

    fun isAutoSpeak(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.AUTO_SPEAK, true)
    }

    fun setAutoSpeak(newValue: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_SPEAK, newValue).apply()
    }

    fun isRandom(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.RANDOM_FLASHCARD, false)
    }

    fun setRandom(newValue: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.RANDOM_FLASHCARD, newValue).apply()
    }

    fun getDisplayFlashcard(): Int {
        return sharedPreferences.getInt(GlobalHelper.DISPLAY_FLASHCARD, 0)
    }

    fun setDisplayFlashcard(newValue: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.DISPLAY_FLASHCARD, newValue).apply()
    }

    fun setGgImgPattern(newValue: String) {
        sharedPreferences.edit().putString(GlobalHelper.GG_IMG_PATTERN, newValue).apply()
    }

    fun getGgImgPattern(): String {
        // The stored or default pattern is returned as a plain string. Compiling it is left to the
        // caller, and the default is written back to the store only if setGgImgPattern is called.
        return sharedPreferences.getString(GlobalHelper.GG_IMG_PATTERN, "<img class=\"yWs4tf\" alt=\"\" src=\"(.+?)\"\\/>") ?: "<img class=\"yWs4tf\" alt=\"\" src=\"(.+?)\"\\/>"
    }

    fun getTimestampCategory(): Long {
        return sharedPreferences.getLong("TIMESTAMP_CATEGORY", 0L)
    }

    fun setTimestampCategory(newValue: Long) {
        sharedPreferences.edit().putLong("TIMESTAMP_CATEGORY", newValue).apply()
    }

    fun getTimestampEntry(): Long {
        return sharedPreferences.getLong("TIMESTAMP_ENTRY", 0L)
    }

    fun setTimestampEntry(newValue: Long) {
        sharedPreferences.edit().putLong("TIMESTAMP_ENTRY", newValue).apply()
    }

    fun isCopyLookup(): Boolean {
        return sharedPreferences.getBoolean("COPY_LOOKUP", true)
    }

    fun setCopyLookup(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("COPY_LOOKUP", newValue).apply()
    }

    fun isCopyLookupTip(): Boolean {
        return sharedPreferences.getBoolean("COPY_LOOKUP_TIP", true)
    }

    fun setCopyLookupTip(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("COPY_LOOKUP_TIP", newValue).apply()
    }

    fun getCurrentLangPosition(): Int {
        return sharedPreferences.getInt("current_lang_speech_position", 0)
    }

    fun setCurrentLangPosition(value: Int) {
        sharedPreferences.edit().putInt("current_lang_speech_position", value).apply()
    }

    fun setFontSize(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.FONT_SIZE, value).apply()
    }

    fun getFontSize(): Int {
        return sharedPreferences.getInt(GlobalHelper.FONT_SIZE, 8)
    }

    /**
     * Each dimension is stored under its own key, but the getters sort the two values, so the
     * result does not depend on the orientation at save time.
     */
    var screenHeight: Int
        set(height) {
        sharedPreferences.edit().putInt(GlobalHelper.SCREEN_HEIGHT, height).apply()
    }

        get() {
        // Returns the larger of the two stored values. For example, width 1920 and height 1080
        // (saved in landscape) read back as screenHeight 1920. Unset keys give max(1080, 1920) =
        // 1920.
        return Math.max(sharedPreferences.getInt(GlobalHelper.SCREEN_WIDTH, 1080), sharedPreferences.getInt(GlobalHelper.SCREEN_HEIGHT, 1920))
    }

    var screenWidth: Int
        set(width) {
        sharedPreferences.edit().putInt(GlobalHelper.SCREEN_WIDTH, width).apply()
    }

        get() {
        // Returns the smaller of the two stored values. With width 1920 and height 1080 stored,
        // screenWidth reads 1080.
        return Math.min(sharedPreferences.getInt(GlobalHelper.SCREEN_WIDTH, 1080), sharedPreferences.getInt(GlobalHelper.SCREEN_HEIGHT, 1920))
    }

    fun setFollowedCategoryData(value: ArrayList<Int>) {
        // Stored as a JSON array, so setting [3, 7] saves "[3,7]". The list order is kept on read.
        sharedPreferences.edit().putString(GlobalHelper.FOLLOWED_CATEGORY_DATA, Gson().toJson(value)).apply()
    }

    fun getFollowedCategoryData(): ArrayList<Int> {
        val list = ArrayList<Int>()
        val data = sharedPreferences.getString(GlobalHelper.FOLLOWED_CATEGORY_DATA, "[]") ?: "[]"
        // An unset key parses "[]" into an empty array, so the method returns an empty list, not
        // null. A malformed stored string makes Gson throw, since this method catches nothing.
        val idList: Array<Int> = Gson().fromJson(data, Array<Int>::class.java)
        list.addAll(idList)
        return list
    }

    fun isShowBadgeHSK(): Boolean {
        return sharedPreferences.getBoolean("BADGE_HSK", false)
    }

    fun isShowBadgeNotes(): Boolean {
        return sharedPreferences.getBoolean("BADGE_NOTES", false)
    }

    fun setShowBadgeNotes(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("BADGE_NOTES", newValue).apply()
    }

    fun setShowBadgeHSK(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("BADGE_HSK", newValue).apply()
    }

    fun isShowBadgeCommunity(): Boolean {
        return sharedPreferences.getBoolean("BADGE_COMMUNITY", false)
    }

    fun setShowBadgeCommunity(newValue: Boolean) {
        sharedPreferences.edit().putBoolean("BADGE_COMMUNITY", newValue).apply()
    }

    fun setPagingNoteBook(date: Long, currentPage: Int) {
        // The map is keyed by the notebook's date value. Setting one date reads the whole map,
        // changes that entry and writes the whole map back, so entries for other dates are
        // preserved.
        val dataString = sharedPreferences.getString(GlobalHelper.NOTEBOOK_PAGING_DATA, "{}") ?: "{}"
        // Gson writes the Long keys as JSON object names (strings) and converts them back to Long
        // through the TypeToken. The TypeToken type must match the one in getNoteBookPaging for
        // the lookup by Long to hit.
        val data: HashMap<Long, Int> = Gson().fromJson(dataString, object : TypeToken<HashMap<Long, Int>>() {}.type)
        data[date] = currentPage
        sharedPreferences.edit().putString(GlobalHelper.NOTEBOOK_PAGING_DATA, Gson().toJson(data)).apply()
    }

    fun getNoteBookPaging(date: Long): Int {
        val dataString = sharedPreferences.getString(GlobalHelper.NOTEBOOK_PAGING_DATA, "{}") ?: "{}"
        val data = Gson().fromJson<HashMap<Long, Int>>(dataString, object : TypeToken<HashMap<Long, Int>>() {}.type)
        // A date with no saved page returns 1, not 0. Here a missing entry means the first page. A
        // malformed stored string makes Gson throw, since neither paging method catches.
        data[date]?.let {
            return it
        }
        return 1
    }

    fun getLastKeyWordSearch(): String {
        return sharedPreferences.getString(GlobalHelper.LAST_KEYWORD_SEARCH, "") ?: ""
    }

    fun setLastKeyWordSearch(value: String) {
        sharedPreferences.edit().putString(GlobalHelper.LAST_KEYWORD_SEARCH, value).apply()
    }

    fun setAutoSearchWhenOpenApp(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_SEARCH_WHEN_OPEN_APP, value).apply()
    }

    fun isAutoSearchWhenOpenApp(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.AUTO_SEARCH_WHEN_OPEN_APP, false)
    }

    fun setIsAutoSearchWhenOpenAppHint(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_SEARCH_WHEN_OPEN_APP_HINT, value).apply()
    }

    fun isAutoSearchWhenOpenAppHint(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.AUTO_SEARCH_WHEN_OPEN_APP_HINT, true)
    }

    fun getAudioSpeed(): Int {
        return sharedPreferences.getInt(GlobalHelper.AUDIO_SPEED, 10)
    }

    fun setAudioSpeed(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.AUDIO_SPEED, value).apply()
    }

    fun isAddDefaultCategory(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.ADD_DEFAULT_CATEGORY, false)
    }

    fun setAddDefaultCategory(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.ADD_DEFAULT_CATEGORY, value).apply()
    }

    fun isAddPremiumNotebook(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.ADD_PREMIUM_NOTEBOOK, false)
    }

    fun setAddPremiumNotebook(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.ADD_PREMIUM_NOTEBOOK, value).apply()
    }

    var isAutoNextFlashCard: Boolean
        set(value) {
        sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_NEXT_PLASH_CARD, value).apply()
    }

        get() {
        return sharedPreferences.getBoolean(GlobalHelper.AUTO_NEXT_PLASH_CARD, false)
    }

    fun setAutoNexFlashCardSpeed(value: Float) {
        sharedPreferences.edit().putFloat(GlobalHelper.AUTO_NEXT_SPEED, value).apply()
    }

    fun getAutoNextFlashCardSpeed(): Float {
        return sharedPreferences.getFloat(GlobalHelper.AUTO_NEXT_SPEED, 3f)
    }

    fun setCurrentHSKId(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.CURRENT_HSK_ID, value).apply()
    }

    fun getCurrentHSKId(): Int {
        return sharedPreferences.getInt(GlobalHelper.CURRENT_HSK_ID, 0)
    }

    /**
     * Stores the last shown word per category date, not an index, so the position survives
     * reordering of the list. The word is searched for in the list passed by the caller.
     */
    fun getFlashCardPositionData(entryList: List<Entry>, dateCategory: Long): Int {
        val data = sharedPreferences.getString(GlobalHelper.POSITION_FLASH_CARD, "{}")
        try {
            val result = Gson().fromJson(data, object : TypeToken<HashMap<Long, String>>() {}.type) as HashMap<Long, String>
            // A date with no saved word returns 0.
            val entry = result[dateCategory] ?: return 0
            // Linear scan that returns the index of the first entry whose word equals the saved
            // word. For the list [a, b, c] with "b" saved, it returns 1. If no entry matches, the
            // method falls through to 0.
            for (i in 0 until entryList.size) {
                if (entryList[i].word == entry) return i
            }
        } catch (ex: JsonSyntaxException) {
            return 0
        } catch (ex: com.google.gson.stream.MalformedJsonException) {
            return 0
        }
        return 0
    }

    fun setFlashCardPosition(dateCategory: Long, entry: String) {
        val data = sharedPreferences.getString(GlobalHelper.POSITION_FLASH_CARD, "{}")
        try {
            // Read-modify-write over the whole date → word map, so other categories' positions
            // stay intact.
            val result = Gson().fromJson(data, object : TypeToken<HashMap<Long, String>>() {}.type) as HashMap<Long, String>
            result[dateCategory] = entry
            sharedPreferences.edit().putString(GlobalHelper.POSITION_FLASH_CARD, Gson().toJson(result)).apply()
        } catch (ex: JsonSyntaxException) {
        } catch (ex: com.google.gson.stream.MalformedJsonException) {
        }
    }

    fun getReminderTimeout(): Int {
        // Defaults to 24 until setReminderTimeout stores another value.
        return sharedPreferences.getInt(GlobalHelper.REMINDER_TIME_OUT, 24)
    }

    fun getReminderFolder(): Array<String> {
        // The default is a one-element JSON array holding the localized history string. It is
        // built from resources on each read until a list is stored.
        val data = sharedPreferences.getString(GlobalHelper.REMINDER_FOLDER, "[\"" + context.getString(R.string.history) + "\"]")
        return Gson().fromJson<Array<String>>(data, Array<String>::class.java)
    }

    fun setReminderFolder(value: Array<String>) {
        val data = Gson().toJson(value)
        sharedPreferences.edit().putString(GlobalHelper.REMINDER_FOLDER, data).apply()
    }

    fun getReminderNumber(): Int {
        val value = sharedPreferences.getInt(GlobalHelper.REMINDER_NUMBER, 1)
        // Caps the count at 50 only on read. A larger stored value stays in the store, and values
        // below 1 are not raised.
        if (value > 50) return 50
        return value
    }

    fun setReminderNumber(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.REMINDER_NUMBER, value).apply()
    }

    fun getReminderTime(isStart: Boolean): String {
        val default = if (isStart) "07:00" else "21:00"
        // The key is the REMINDER_TIME constant with "true" or "false" appended by string
        // concatenation, so the start and end times are two separate entries. They default to
        // "07:00" and "21:00".
        return sharedPreferences.getString(GlobalHelper.REMINDER_TIME + isStart, default) ?: default
    }

    fun setReminderTime(value: String, isStart: Boolean) {
        sharedPreferences.edit().putString(GlobalHelper.REMINDER_TIME + isStart, value).apply()
    }

    fun getReminderDayWeek(): Array<Boolean> {
        // The default holds seven true values, one per day, so every day is enabled until the
        // setter stores another array.
        val data = sharedPreferences.getString(GlobalHelper.REMINDER_DAYWEEK, "[true, true, true, true, true, true, true]")
        return Gson().fromJson<Array<Boolean>>(data, Array<Boolean>::class.java)
    }

    fun setReminderDayWeek(value: Array<Boolean>) {
        val data = Gson().toJson(value)
        sharedPreferences.edit().putString(GlobalHelper.REMINDER_DAYWEEK, data).apply()
    }

    fun setReminderTimeout(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.REMINDER_TIME_OUT, value).apply()
    }

    fun isSpeakMeanFlashCard(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.IS_SPEAK_MEAN_FLASH_CARD, false)
    }

    fun setSpeakMeanFlashCard(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.IS_SPEAK_MEAN_FLASH_CARD, value).apply()
    }

    fun getShowAppAds(appName: String): Int {
        return sharedPreferences.getInt(appName + "_ADS", 0)
    }

    fun setShowAppAds(appName: String, value: Int) {
        sharedPreferences.edit().putInt(appName + "_ADS", value).apply()
    }

    fun isShowTipMain(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.SHOW_TIP_MAIN, false)
    }

    fun setShowTipMain(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.SHOW_TIP_MAIN, value).apply()
    }

    /**
     * Backed by one JSON string. A null profile is stored as "{}", not as a removed key.
     */
    var userProfile: UserProfile?
        get() {
        try {
            val data = sharedPreferences.getString(GlobalHelper.USER_PROFILE, "{}") ?: "{}"
            // UserProfile.create receives "{}" both when nothing has been stored and after
            // clearUserProfile. Gson syntax errors from a malformed stored string are caught below
            // and read as null.
            return UserProfile.create(data)
        } catch (ex: JsonSyntaxException) {
            return null
        } catch (ex: com.google.gson.stream.MalformedJsonException) {
            return null
        }
    }

        set(value) {
        sharedPreferences.edit().putString(GlobalHelper.USER_PROFILE, value?.toJson() ?: "{}").apply()
    }

    fun setFlashCardSettings(key: String, isFront: Boolean, value: Boolean) {
        // The key is built as <FLASH_CARD_SETTING>_<key>_FRONT or _BACK, so each setting key has
        // two independent flags, one per card side.
        sharedPreferences.edit().putBoolean(GlobalHelper.FLASH_CARD_SETTING + "_" + key + "_" + if (isFront) "FRONT" else "BACK", value).apply()
    }

    fun getFlashCardSetting(key: String, isFront: Boolean): Boolean {
        // The back side defaults to true for every key, and the front side defaults to true only
        // for "w". For example, ("m", front) → false, ("m", back) → true and ("w", front) → true.
        val default = if (key == "w" || !isFront) true else false
        return sharedPreferences.getBoolean(GlobalHelper.FLASH_CARD_SETTING + "_" + key + "_" + if (isFront) "FRONT" else "BACK", default)
    }

    fun getDeviceId(): String {
        // A stored DEVICE_ID wins. Otherwise the platform ANDROID_ID is read fresh from
        // Settings.Secure on each call, and this method does not save it.
        return sharedPreferences.getString(GlobalHelper.DEVICE_ID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)) ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    var searchingMode: Int
        get() {
        // Any result outside 0..1 reads as 0, whether it comes from the store or from the
        // SearchingMode.SEARCH_AV default. Callers therefore only ever see 0 or 1.
        val result = sharedPreferences.getInt(GlobalHelper.SEARCHING_MODE, GlobalHelper.SearchingMode.SEARCH_AV)
        if (result > 1 || result < 0) return 0
        return result
    }

    /**
     * apply() updates the in-memory value synchronously, so subscribers that call
     * searchingMode on this event already see the new value.
     */
        set(value) {
        sharedPreferences.edit().putInt(GlobalHelper.SEARCHING_MODE, value).apply()
        // Posted after the write so that a listener which re-reads searchingMode sees the value
        // just set.
        EventBus.getDefault().post(EventState.EVENT_SEARCHING_MODE)
    }

    fun setFontFamily(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.FONT_FAMILY, value).apply()
    }

    fun getFontFamily(): Int {
        return sharedPreferences.getInt(GlobalHelper.FONT_FAMILY, 0)
    }

    fun getPremiumProb(): Float {
        return sharedPreferences.getFloat(GlobalHelper.PREMIUM_PROB, 1f)
    }

    fun setPremiumProb(value: Float) {
        sharedPreferences.edit().putFloat(GlobalHelper.PREMIUM_PROB, value).apply()
    }

    fun existingModel(org: String, des: String): Boolean {
        // The key joins the two language codes in the order given.
        return sharedPreferences.getBoolean(GlobalHelper.MODEL_EXIST + "_" + org + "_" + des, false)
    }

    fun setExistingModel(org: String, des: String, exist: Boolean) {
        // Writes both orders, so the flag is symmetric. setExistingModel("en", "vi", true) makes
        // existingModel("vi", "en") true as well.
        sharedPreferences.edit().putBoolean(GlobalHelper.MODEL_EXIST + "_" + org + "_" + des, exist).apply()
        sharedPreferences.edit().putBoolean(GlobalHelper.MODEL_EXIST + "_" + des + "_" + org, exist).apply()
    }

    fun getRemindPack(): Int {
        return sharedPreferences.getInt(GlobalHelper.REMINE_PACK, 0)
    }

    fun setRemindPack(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.REMINE_PACK, value).apply()
    }

    fun getTalkIdUS(): Int {
        return sharedPreferences.getInt("talkId_US", 0)
    }

    fun setTalkIdUS(value: Int) {
        // Also copies the value into the shared talkId key, so getTalkId follows whichever of the
        // US or UK ids was set last.
        setTalkId(value)
        sharedPreferences.edit().putInt("talkId_US", value).apply()
    }

    fun getTalkIdUK(): Int {
        return sharedPreferences.getInt("talkId_UK", 0)
    }

    fun setTalkIdUK(value: Int) {
        setTalkId(value)
        sharedPreferences.edit().putInt("talkId_UK", value).apply()
    }

    var lastTalkUS: Boolean
        get() {
        // Defaults to true until a value has been stored.
        return sharedPreferences.getBoolean(GlobalHelper.LAST_TALK_MODE, true)
    }

        set(value) {
        // Switching the flag first copies the matching US or UK id into talkId, so getTalkId
        // reflects the chosen side immediately after the switch.
        setTalkId(if (value) getTalkIdUS() else getTalkIdUK())
        sharedPreferences.edit().putBoolean(GlobalHelper.LAST_TALK_MODE, value).apply()
    }

    fun getDisplayPinyinPracticeMode(): Int {
        return sharedPreferences.getInt(GlobalHelper.DISPLAY_PINYIN_PRACTICE_MODE, 0)
    }

    fun setDisplayPinyinPracticeMode(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.DISPLAY_PINYIN_PRACTICE_MODE, value).apply()
    }

    fun getSortingModeNotebook(): Int {
        return sharedPreferences.getInt(GlobalHelper.SORTING_MODE_NOTEBOOK, 2)
    }

    fun setSortingModeNotebook(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.SORTING_MODE_NOTEBOOK, value).apply()
    }

    fun getSortingModeNotebookOwner(): Int {
        return sharedPreferences.getInt(GlobalHelper.SORTING_MODE_NOTEBOOK_OWNER, 0)
    }

    fun setSortingModeNotebookOwner(value: Int) {
        sharedPreferences.edit().putInt(GlobalHelper.SORTING_MODE_NOTEBOOK_OWNER, value).apply()
    }

    fun getTimeStartAutoSale(): String? {
        // Until a value is stored, the default is the moment seven days before the call, formatted
        // in the device's default zone and locale. The default moves with each call and is never
        // saved.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -7)
        return sharedPreferences.getString("timeStartAutoShare", sdf.format(calendar.time))
    }

    fun setTimeStartAutoSale(newValue: String?) {
        // Passing null removes the key from SharedPreferences, so the getter falls back to the
        // seven-days-ago default.
        return sharedPreferences.edit().putString("timeStartAutoShare", newValue).apply()
    }

    fun getTimeTriggerAutoSale(): Long {
        return sharedPreferences.getLong("timeTriggerAutoSale", 0L)
    }

    fun setTimeTriggerAutoSale(newValue: Long) {
        return sharedPreferences.edit().putLong("timeTriggerAutoSale", newValue).apply()
    }


    fun setNumAutoSale() {
        // Despite the setter name, this method takes no argument and adds 1 to the stored count.
        sharedPreferences.edit().putInt(GlobalHelper.NUM_AUTO_SALE, getNumAutoSale() + 1).apply()
    }

    fun getNumAutoSale(): Int {
        return sharedPreferences.getInt(GlobalHelper.NUM_AUTO_SALE, 0)
    }

    fun getPercenAutoSale(): String {
        // Maps the count to a percentage string: 0 or 1 gives "30", 2 gives "40", and 3 or more
        // gives "50". A negative stored count also falls to the else branch and gives "50".
        return when (getNumAutoSale()) {
            in (0..1) -> "30"
            2 -> "40"
            else -> "50"
        }
    }

    var isNightMode: Boolean
        get() {
        // Until the user stores a choice, night mode follows the system's night flag at the time
        // of each read. Once a value is set, the system flag is ignored.
        val value = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        return sharedPreferences.getBoolean(GlobalHelper.NIGHT_MODE, value)
    }

        set(value) {
        sharedPreferences.edit().putBoolean(GlobalHelper.NIGHT_MODE, value).apply()
    }

    var isShowWordNotebook: Boolean
        get() {
        return sharedPreferences.getBoolean(GlobalHelper.IS_SHOW_WORD_NOTEBOOK, true)
    }

        set(value) {
        sharedPreferences.edit().putBoolean(GlobalHelper.IS_SHOW_WORD_NOTEBOOK, value).apply()
    }

    var isShowMeanNotebook: Boolean
        get() {
        return sharedPreferences.getBoolean(GlobalHelper.IS_SHOW_MEAN_NOTEBOOK, true)
    }

        set(value) {
        sharedPreferences.edit().putBoolean(GlobalHelper.IS_SHOW_MEAN_NOTEBOOK, value).apply()
    }

    var isShowPronounceNotebook: Boolean
        get() {
        return sharedPreferences.getBoolean(GlobalHelper.IS_SHOW_PRONOUNCE_NOTEBOOK, true)
    }

        set(value) {
        sharedPreferences.edit().putBoolean(GlobalHelper.IS_SHOW_PRONOUNCE_NOTEBOOK, value).apply()
    }

    fun getExamModePosition(): Int {
        // Exam mode only applies when the database language is "vi". For any other language this
        // method reads 0, and setExamModePosition does not write.
        if (getDBLanguage() != "vi") return 0
        return sharedPreferences.getInt(GlobalHelper.EXAM_MODE, 0)
    }

    fun setExamModePosition(value: Int) {
        // A value stored while the language is "vi" stays in the store and is read again if the
        // language returns to "vi".
        if (getDBLanguage() == "vi")
            sharedPreferences.edit().putInt(GlobalHelper.EXAM_MODE, value).apply()
    }

    fun getFcmToken(): String {
        return sharedPreferences.getString(GlobalHelper.FCM_TOKEN, "") ?: ""
    }

    fun setFcmToken(value: String) {
        sharedPreferences.edit().putString(GlobalHelper.FCM_TOKEN, value).apply()
    }

    fun setAutoBackFlip(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.AUTO_BACK_FLIP, value).apply()
    }

    fun isAutoBackFlip(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.AUTO_BACK_FLIP, false)
    }

    fun setAppVersion(value: String) {
        sharedPreferences.edit().putString(GlobalHelper.APP_VERSION_SERVER, value).apply()
    }

    fun getAppVersion(): String? {
        // An unset key returns "", not null.
        return sharedPreferences.getString(GlobalHelper.APP_VERSION_SERVER, "")
    }

    fun isPendingVersion(): Boolean {
        // True only when the stored server version is exactly "2.8.0". An unset key reads as "",
        // which gives false.
        return "2.8.0" == (getAppVersion() ?: "2.8.0")
    }

    var autoNextTips: Boolean
        get() {
        return sharedPreferences.getBoolean("autoNextTips", true)
    }

        set(value) {
        sharedPreferences.edit().putBoolean("autoNextTips", value).apply()
    }

    fun getPracticeSetting(mode: Int): Boolean {
        // The key ends in _<mode>, and only mode 0 defaults to true. Every other mode is false
        // until it is set.
        return sharedPreferences.getBoolean(GlobalHelper.PRACTICE_SETTING + "_" + mode, if (mode == 0) true else false)
    }

    fun setPracticeSetting(mode: Int, value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.PRACTICE_SETTING + "_" + mode, value).apply()
    }

    fun isShowHideImage(): Boolean {
        return sharedPreferences.getBoolean(GlobalHelper.IS_SHOW_IMAGE, true)
    }

    fun setShowHideImage(value: Boolean) {
        sharedPreferences.edit().putBoolean(GlobalHelper.IS_SHOW_IMAGE, value).apply()
    }

    fun isChooseAnswer(): Boolean {
        return sharedPreferences.getBoolean("isChooseAnswer", false)
    }

    fun setChooseAnswer(value: Boolean) {
        sharedPreferences.edit().putBoolean("isChooseAnswer", value).apply()
    }

    /**
     * Reads no preference and returns true on every call.
     */
    val isMaxPing: Boolean
        get() {
        return true
    }

}
