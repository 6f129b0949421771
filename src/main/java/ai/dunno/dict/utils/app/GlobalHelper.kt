/*
 * Holds the app's shared constants and a few language lookups: preference key names, remote base
 * addresses and URL templates, ad defaults, product ids, language codes with their dictionary
 * database file names, and part-of-speech labels. Most string fields are only key names, so the
 * stored values live elsewhere and renaming a key's string leaves earlier saved data unreadable.
 * The language code ties the lookups together: getDbName and DB_NAME_MAP turn a code into a
 * database file, getLangByDbName turns the file back into a code, and getLocale turns a code into
 * a Locale. Null or unknown input falls back to English in all three.
 */
package ai.dunno.dict.utils.app

import java.util.Locale

/**
 * Kotlin object, so every field is created once, on first access, and shared app-wide.
 */
object GlobalHelper {

    /** Home page types by page index: words, examples, grammar, English-English, images. */
    val historyType = listOf("w", "e", "g", "m", "i")

    /** Comment types (the commented table) by the home page that shows them. */
    val topCommentType = listOf("envi", "e_envi", "grammar")

    val PLAY_STORE_URL =
        "https://telegram.me/sample_channel/store/apps/details?id=ai.dunno.dict.premium"

    const val TIMESTAMP_ENTRY = "TIMESTAMP_ENTRY"
    const val TIMESTAMP_CATEGORY = "TIMESTAMP_CATEGORY"

    /**
     * This map can refer to the DB_NAME_* constants declared further down because they are const
     * and are inlined at compile time. Keys are the app's own codes, including "cn" and "tw".
     */
    val DB_NAME_MAP: HashMap<String, String> = hashMapOf(
            "vi" to DB_NAME_VI, "en" to DB_NAME_EN,
            "fr" to DB_NAME_FR, "es" to DB_NAME_ES, "ko" to DB_NAME_KO, "cn" to DB_NAME_CN,
            "tw" to DB_NAME_TW, "ja" to DB_NAME_JA)

    /**
     * 3600 * 1000 = 3,600,000, which is one hour when read as milliseconds.
     */
    const val AD_PRESS_DEFAULT = 3600 * 1000
    /**
     * 5 * 60 * 1000 = 300,000, which is five minutes in milliseconds; this fits well within Int
     * range.
     */
    const val INTERVAL_ADS_DEFAULT = 5 * 60 * 1000

    //ads
    const val ID_BANNER_DEFAULT = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID"
    const val ID_INTERS_DEFAULT = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID"
    const val ID_NATIVE_DEFAULT = "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_ID"

    //ads shared pref
    const val adPress = "adPress"
    /**
     * Preference keys for the target and source languages of translation.
     */
    const val dstTransLang = "dstTransLang"
    const val orgTransLang = "orgTransLang"

    // user
    const val userid = "userid"
    /**
     * User-account preference keys; isPremium and isPremiumDay are separate entries.
     */
    const val isPremium = "isPremium"
    const val isPremiumDay = "isPremiumDay"
    const val username = "username"
    /**
     * Points to a full document, unlike the base addresses below, which are prefixes.
     */
    const val CONFIG_URL = "https://data.dunno.ai/databases/config_android.json"

    /**
     * Each base address ends with a slash so a relative path can be appended directly.
     */
    val BASE_URL_DUNNO_NET = "https://data.dunno.ai/databases/"
    val BASE_URL_DUNNO = "https://api.dunno.ai/api/"
    val BASE_URL_DUNNO_ORGINAL = "https://api.dunno.ai/"
    const val BASE_URL_ADS_INHOUSE = "https://product.eupgroup.net/resapi/ads/"
    val BASE_URL_AUTO_PRONOUNCE = "https://www.phonetizer.com/phonetizer/"
    /**
     * Format template with a single %s, filled with a language code.
     */
    const val SALE_OFF_URL = "http://api.dunno.ai/api/saleoff?lang=%s&version=android"
    /**
     * Placeholders in order: query text (%s), width (%d), height (%d). Passing non-integers for
     * the two %d slots makes String.format throw.
     */
    val BING_THUMB_URL =
        "https://th.bing.com/th?q=%s&w=%d&h=%d&c=7&rs=1&p=0&o=5&dpr=2&pid=1.7&mkt=en-WW&cc=VN&setlang=en&adlt=moderate&t=1"
    /**
     * Three %s slots, filled in the order they appear in the path; the value ends in .mp3.
     */
    const val AUDIO_URL = "http://data.dunno.ai/audios/%s/%s/%s.mp3"
    /**
     * Fixed desktop-browser user-agent string.
     */
    const val USER_AGENT =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.106 Safari/537.36"

    /**
     * Preference keys for ad probabilities and ad unit ids, paired by ad type.
     */
    const val probInters = "probInters"
    const val probBanner = "probBanner"
    const val idInters = "idInters"
    const val idBanner = "idBanner"
    const val idNative = "idNative"

    /**
     * Preference keys for ad timing: the interval and the last click and show times.
     */
    const val intervalAds = "intervalAds"
    const val lastTimeClickAds = "lastTimeClickAds"
    const val lastTimeShowAdsInter = "lastTimeShowAdsInter"

    // shared preferences
    const val PREFERENCE_NAME = "PREF_DUNNO"

    const val ratingApp = "ratingApp"

    val SCREEN_WIDTH = "screen_width"
    val SCREEN_HEIGHT = "screen_height"

    const val appLanguageCode = "app_language_code"
    const val timeStartAutoShare = "timeStartAutoShare"
    const val timeTriggerAutoSale = "timeTriggerAutoSale"

    /**
     * Per-language version keys. The en and vi keys below store "currentEnVer" and "currentViVer",
     * not the abbreviated form the others use, so the stored strings must stay as written.
     */
    const val crrntFrVer = "crrntFrVer"
    const val crrntKoVer = "crrntKoVer"
    const val crrntCnVer = "crrntCnVer"
    const val crrntTwVer = "crrntTwVer"
    const val crrntJaVer = "crrntJaVer"
    const val crrntEsVer = "crrntEsVer"
    const val crrntEnVer = "currentEnVer"
    const val crrntViVer = "currentViVer"
    /**
     * Flashcard option keys; these are plain val, not const, so they are not inlined.
     */
    val AUTO_SPEAK = "AUTO_SPEAK"
    val RANDOM_FLASHCARD = "RANDOM_FLASHCARD"
    val DISPLAY_FLASHCARD = "DISPLAY_FLASHCARD"

    /**
     * Preference keys for the chathead and screen-translation overlays.
     */
    const val askForChathead = "askForChathead"
    const val isShowChathead = "isShowChathead"
    const val isShowScreenTranslation = "isShowScreenTranslation"

    // SPEECH
    const val CURRENT_LANG_SPEECH_POSITION = "current_lang_speech_position"

    // CATEGORY
    val FOLLOWED_CATEGORY_DATA = "followed_category_data"

    // NOTEBOOK_PAGING_DATA
    val NOTEBOOK_PAGING_DATA = "notebook_paging_data"

    // LAST_KEYWORD_SEARCH
    val LAST_KEYWORD_SEARCH = "LAST_KEYWORD_SEARCH"

    // AUTO_SEARCH_WHEN_OPEN_APP
    val AUTO_SEARCH_WHEN_OPEN_APP = "AUTO_SEARCH_WHEN_OPEN_APP"
    /**
     * Separate key from AUTO_SEARCH_WHEN_OPEN_APP, so the hint state is stored on its own.
     */
    val AUTO_SEARCH_WHEN_OPEN_APP_HINT = "AUTO_SEARCH_WHEN_OPEN_APP_HINT"

    // AUDIO_SPEED
    val AUDIO_SPEED = "AUDIO_SPEED"
    // APP_EASY_ENGLISH
    val APP_EASY_ENGLISH = "APP_EASY_ENGLISH"

    /**
     * Preference key whose stored values are expected to be the TalkID constants.
     */
    const val talkId = "talkId"

    // ADD_DEFAULT_CATEGORY
    val ADD_DEFAULT_CATEGORY = "ADD_DEFAULT_CATEGORY"

    // ADD_PREMIUM_NOTEBOOK
    val ADD_PREMIUM_NOTEBOOK = "ADD_PREMIUM_NOTEBOOK"

    // AUTO_NEXT_PLASH_CARD
    val AUTO_NEXT_PLASH_CARD = "AUTO_NEXT_PLASH_CARD"

    // AUTO_NEXT_SPEED
    val AUTO_NEXT_SPEED = "AUTO_NEXT_SPEED_NEW"

    // CURRENT_HSK_ID
    val CURRENT_HSK_ID = "CURRENT_HSK_ID"

    // POSITION_FLASH_CARD
    val POSITION_FLASH_CARD = "POSITION_FLASH_CARD"

    // REMINDER SETTING
    val REMINDER_TIME_OUT = "REMINDER_TIME_OUT"
    /**
     * Reminder settings are kept under four separate keys: folder, count, time and weekday.
     */
    val REMINDER_FOLDER = "REMINDER_FOLDER"
    val REMINDER_NUMBER = "REMINDER_NUMBER"
    val REMINDER_TIME = "REMINDER_TIME"
    val REMINDER_DAYWEEK = "REMINDER_DAYWEEK"

    // IS_SPEAK_MEAN_FLASH_CARD
    val IS_SPEAK_MEAN_FLASH_CARD = "IS_SPEAK_MEAN_FLASH_CARD"

    // SHOW_TIP_MAIN
    val SHOW_TIP_MAIN = "SHOW_TIP_MAIN"

    // USER_PROFILE
    val USER_PROFILE = "USER_PROFILE"

    // FLASH_CARD_SETTING
    val FLASH_CARD_SETTING = "FLASH_CARD_SETTING"

    // DEVICE_ID
    val DEVICE_ID = "DEVICE_ID"

    // SEARCHING_MODE
    val SEARCHING_MODE = "SEARCHING_MODE"

    // FONT_SIZE
    val FONT_SIZE = "font_size"

    // FONT_FAMILY
    val FONT_FAMILY = "FONT_FAMILY"

    // HAS_DOWNLOADED_DATABASE
    val HAS_DOWNLOADED_DATABASE = "HAS_DOWNLOADED_DATABASE"

    // PREMIUM_PROB
    val PREMIUM_PROB = "PREMIUM_PROB"

    // MODEL_EXIST
    val MODEL_EXIST = "MODEL_EXIST"

    // REMINE_PACK
    val REMINE_PACK = "REMINE_PACK"

    // LAST_TALK_MODE
    val LAST_TALK_MODE = "LAST_TALK_MODE"

    // DISPLAY_PINYIN_PRACTICE_MODE
    val DISPLAY_PINYIN_PRACTICE_MODE = "DISPLAY_PINYIN_PRACTICE_MODE"

    // SORTING_MODE_NOTEBOOK
    val SORTING_MODE_NOTEBOOK = "SORTING_MODE_NOTEBOOK"
    /**
     * Separate from SORTING_MODE_NOTEBOOK, so each sort mode is stored under its own key.
     */
    val SORTING_MODE_NOTEBOOK_OWNER = "SORTING_MODE_NOTEBOOK_OWNER"

    // NIGHT_MODE
    val NIGHT_MODE = "NIGHT_MODE"

    // IS_SHOW_WORD_NOTEBOOK
    val IS_SHOW_WORD_NOTEBOOK = "IS_SHOW_WORD_NOTEBOOK"

    // IS_SHOW_PRONOUNCE_NOTEBOOK
    val IS_SHOW_PRONOUNCE_NOTEBOOK = "IS_SHOW_PRONOUNCE_NOTEBOOK"

    // IS_SHOW_MEAN_NOTEBOOK
    val IS_SHOW_MEAN_NOTEBOOK = "IS_SHOW_MEAN_NOTEBOOK"

    // EXAM_MODE
    val EXAM_MODE = "EXAM_MODE"

    // FCM_TOKEN
    val FCM_TOKEN = "FCM_TOKEN"

    // GG_IMG_PATTERN
    val GG_IMG_PATTERN = "GG_IMG_PATTERN"

    /**
     * Miscellaneous preference keys; their string values equal their names.
     */
    val EN_EN_TAB = "EN_EN_TAB"
    val NUM_AUTO_SALE = "NUM_AUTO_SALE"
    val NUM_SHOW_FULL_ADS = "NUM_SHOW_FULL_ADS"
    val AUTO_BACK_FLIP = "AUTO_BACK_FLIP"
    val APP_VERSION_SERVER = "APP_VERSION_SERVER"
    val PRACTICE_SETTING = "PRACTICE_SETTING"
    val IS_SHOW_IMAGE = "IS_SHOW_IMAGE"

    // BADGES
    const val BADGE_COMMUNITY = "BADGE_COMMUNITY"
    /**
     * Badge keys, one per app section.
     */
    const val BADGE_HSK = "BADGE_HSK"
    const val BADGE_NOTES = "BADGE_NOTES"

    // COPY_LOOKUP
    const val COPY_LOOKUP = "COPY_LOOKUP"
    /**
     * Key for whether the copy-lookup tip has been handled, kept apart from COPY_LOOKUP.
     */
    const val COPY_LOOKUP_TIP = "COPY_LOOKUP_TIP"

    /**
     * Package name and in-app product or subscription ids.
     */
    const val PACKAGE_NAME = "ai.dunno.dict"
    const val PRODUCT_ID = "ai.dunno.dict.premium"
    const val SUB12_ID = "ai.dunno.dict.sub12"
    const val SUB3_ID = "ai.dunno.dict.sub3"

    /**
     * The app's own language codes. "cn" and "tw" are not ISO codes; getLocale maps them to China
     * and Taiwan.
     */
    const val LANGUAGE_VIE = "vi"
    const val LANGUAGE_ENG = "en"
    const val LANGUAGE_FR = "fr"
    const val LANGUAGE_ES = "es"
    const val LANGUAGE_KO = "ko"
    const val LANGUAGE_CN = "cn"
    const val LANGUAGE_TW = "tw"
    const val LANGUAGE_JA = "ja"

    /**
     * Lower-case device manufacturer labels.
     */
    object DeviceName {
        const val UNKNOWN = "unknown"
        const val XIAOMI = "xiaomi"
    }

    /**
     * Plain Int vals, not const; the two modes are 0 and 1.
     */
    object SearchingMode {
        val SEARCH_AV = 0
        val SEARCH_VA = 1

    }

    /**
     * Each file name is "en" plus the language code plus ".db", so "ko" gives enko.db and "en"
     * gives enen.db.
     */
    const val DB_NAME_VI = "envi.db"
    const val DB_NAME_EN = "enen.db"
    const val DB_NAME_FR = "enfr.db"
    const val DB_NAME_ES = "enes.db"
    const val DB_NAME_KO = "enko.db"
    const val DB_NAME_CN = "encn.db"
    const val DB_NAME_TW = "entw.db"
    const val DB_NAME_JA = "enja.db"

    /**
     * Path relative to the app's assets.
     */
    const val CUTE_FONT = "fonts/chalkboardselight.ttf"

    //FOR PERMISSIONS

    const val PMSN_REQ_CAMERA = 1
    /**
     * Request codes are distinct, so a permission result can be matched to the request that made
     * it.
     */
    const val PMSN_REQ_VOICE_RECORD = 2
    const val PMSN_REQ_READ_EXTERNAL_STORAGE = 3
    const val PMSN_REQ_VOICE_CONVERSATION = 4

    // END PERMISSIONS

    val HistoryType = arrayOf("w", "e", "g", "i")

    /**
     * Int values for the talkId preference.
     */
    object TalkID {
        const val ROBOT = 0
        const val GOOGLE = 1
    }

    /**
     * Array whose second entry is "example", not "e_envi" as in topCommentType, so the two cannot
     * be swapped.
     */
    val TopCommentType = arrayOf("envi", "example", "grammar")

    //FIREBASE EVENT
    object FirebaseEvent {
        // Event name strings; each one differs from its constant name, for example EVNT_SETTING is
        // "settings".
        const val EVNT_TRANSLATE = "gg_translate"
        const val EVNT_HISTORY = "history"
        const val EVNT_NOTE = "note"
        const val EVNT_SPEECH = "speech"
        const val EVNT_CAMERA = "camera"
        const val EVNT_ADS = "ads"
        const val EVNT_SETTING = "settings"

    }

    /**
     * Twenty letters from A to U with no J, so index 9 is "K" and an index of 20 or more has no
     * label.
     */
    val answersName = arrayListOf<String>("A", "B", "C", "D", "E", "F", "G", "H", "I", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U")

    // Part-of-speech labels per language
    val kindsMap: HashMap<String, Map<String, String>> = hashMapOf(
            // Words
            "numb" to mapOf("vi" to "Số từ", "en" to "numeral", "es" to "Número de palabras", "fr" to "Nombre de mots"),
            "n" to mapOf("vi" to "Danh từ", "en" to "noun", "es" to "Sustantivo", "fr" to "Nom"),
            "dist" to mapOf("vi" to "Từ phân loại", "en" to "distinguishing word", "es" to "Palabras de clasificación", "fr" to "Mots de classement"),
            "v" to mapOf("vi" to "Động từ", "en" to "verb", "es" to "Verbo", "fr" to "Verbe"),
            "part" to mapOf("vi" to "Tiểu/Trợ từ", "en" to "particle", "es" to "Palabra menor / auxiliar", "fr" to "Mot mineur/auxiliaire"),
            "adj" to mapOf("vi" to "Tính từ", "en" to "adjective", "es" to "Adjetivo", "fr" to "Adjectif"),
            "onom" to mapOf("vi" to "Từ tượng thanh", "en" to "onomatopoeia", "es" to "Onomatopeya", "fr" to "Onomatopée"),
            "time" to mapOf("vi" to "Từ chỉ thời gian", "en" to "time word", "es" to "Palabras de tiempo", "fr" to "Les mots du temps"),
            "punct" to mapOf("vi" to "Dấu câu", "en" to "punctuation mark", "es" to "Puntuación", "fr" to "Ponctuation"),
            "intj" to mapOf("vi" to "Thán từ", "en" to "interjection", "es" to "Interjección", "fr" to "Interjection"),
            "mpart" to mapOf("vi" to "Trợ/tiểu từ thuộc trạng/lối, trợ/tiểu từ ngữ khí",
                    "en" to "modal particle", "es" to
                    "Adverbio / partícula auxiliar / partícula, partícula adverbial / partícula",
                    "fr" to "Adverbe/particule auxiliaire/particule, adverbiale particule/particule"),
            "conj" to mapOf("vi" to "Liên Từ", "en" to "conjunction", "es" to "Conjunciones", "fr" to "Conjonctions"),
            "adv" to mapOf("vi" to "Trạng từ", "en" to "adverb", "es" to "Adverbio", "fr" to "Adverbe"),
            "suff" to mapOf("vi" to "Hậu tố", "en" to "suffix", "es" to "Sufijos", "fr" to "Suffixes"),
            "stt" to mapOf("vi" to "Từ trạng thái", "en" to "status word", "es" to "Desde el estado", "fr" to "Du statut"),
            "pro" to mapOf("vi" to "Đại từ", "en" to "pronoun", "es" to "Pronombres", "fr" to "Pronoms"),
            "prep" to mapOf("vi" to "Giới từ", "en" to "preposition", "es" to "Preposición", "fr" to "Préposition"),
            "nlocal" to mapOf("vi" to "Danh từ chỉ vị trí", "en" to "noun of locality", "es" to "Sustantivos de posición", "fr" to "Noms de position"),
            "locativ" to mapOf("vi" to "Từ mượn", "en" to "locative word", "es" to "Prestado", "fr" to "Emprunté"),
            "pref" to mapOf("vi" to "Tiền tố", "en" to "prefix", "es" to "Prefijo", "fr" to "Préfixe"),
            "class" to mapOf("vi" to "Loại từ", "en" to "classifier", "es" to "Tipo de palabra", "fr" to "Type de mot"),

            "idioms" to mapOf("vi" to "Thành ngữ", "en" to "Idioms", "es" to "Modismos", "fr" to "Expressions idiomatiques")
    )


    /**
     * Null returns enen.db directly. Any other code goes through DB_NAME_MAP, and a code not in
     * the map also falls back: "ko" gives enko.db, "de" gives enen.db.
     */
    fun getDbName(lang: String?) = when (lang) {
        null -> DB_NAME_EN
        else -> DB_NAME_MAP[lang] ?: DB_NAME_EN
    }

    /**
     * Inverse of getDbName for the eight codes: getLangByDbName(getDbName("vi")) gives "vi". Both
     * enen.db and any unrecognised name give "en".
     */
    fun getLangByDbName(dbName: String) = when (dbName) {
        DB_NAME_VI -> "vi"
        DB_NAME_FR -> "fr"
        DB_NAME_ES -> "es"
        DB_NAME_KO -> "ko"
        DB_NAME_CN -> "cn"
        DB_NAME_TW -> "tw"
        DB_NAME_JA -> "ja"
        else -> "en"
    }

    /**
     * Vietnamese is built with an explicit "VN" country, and Spanish has a language only with no
     * country. The other codes use JDK constants. "en" and any unknown code fall through to
     * Locale.US.
     */
    fun getLocale(lang: String): Locale {
        return when (lang) {
            LANGUAGE_VIE -> Locale(LANGUAGE_VIE, "VN")
            LANGUAGE_FR -> Locale.FRANCE
            LANGUAGE_ES -> Locale(LANGUAGE_ES)
            LANGUAGE_KO -> Locale.KOREA
            LANGUAGE_CN -> Locale.CHINA
            LANGUAGE_TW -> Locale.TAIWAN
            LANGUAGE_JA -> Locale.JAPAN
            else -> {
                Locale.US
            }
        }
    }
}
