/*
 * Translates between positions in the translate screens' language list and language codes, and
 * chooses a starting position from the stored dictionary language. LIST_LANGUAGE is the single
 * table both lookups read, so its order fixes what every position means and inserting an entry
 * shifts every later one. Every code in SUPPORTED_TRANSLATE_OFFLINE appears in LIST_LANGUAGE with
 * the same spelling, so a position's code can be checked against it directly. Only
 * getDefaultLanguagePosition reads preferences; nothing here changes after start.
 */
package ai.dunno.dict.utils

import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import java.util.Locale

/**
 * The tables are built once, when the object is first used.
 */
object LanguageHelper {
    /**
     * The languages of the translate screens, as [code, name]; a position in the screens is an
     * index here (19 is English, 84 Vietnamese). The codes are those of the translate service.
     */
    val LIST_LANGUAGE: List<Array<String>> = listOf(
        arrayOf("af", "Afrikaans"),
        arrayOf("sq", "Albanian"),
        arrayOf("am", "Amharic"),
        arrayOf("ar", "Arabic"),
        arrayOf("hy", "Armenian"),
        arrayOf("az", "Azerbaijani"),
        arrayOf("eu", "Basque"),
        arrayOf("be", "Belarusian"),
        arrayOf("bn", "Bengali"),
        arrayOf("bs", "Bosnian"),
        arrayOf("bg", "Bulgarian"),
        arrayOf("ca", "Catalan"),
        arrayOf("ceb", "Cebuano"),
        arrayOf("zh-CN", "Chinese (Simplified)"),
        arrayOf("zh-TW", "Chinese (Traditional)"),
        arrayOf("hr", "Croatian"),
        arrayOf("cs", "Czech"),
        arrayOf("da", "Danish"),
        arrayOf("nl", "Dutch"),
        arrayOf("en", "English"),
        arrayOf("eo", "Esperanto"),
        arrayOf("et", "Estonian"),
        arrayOf("tl", "Filipino"),
        arrayOf("fi", "Finnish"),
        arrayOf("fr", "French"),
        arrayOf("gl", "Galician"),
        arrayOf("ka", "Georgian"),
        arrayOf("de", "German"),
        arrayOf("el", "Greek"),
        arrayOf("gu", "Gujarati"),
        arrayOf("ht", "Haitian Creole"),
        arrayOf("ha", "Hausa"),
        arrayOf("iw", "Hebrew"),
        arrayOf("hi", "Hindi"),
        arrayOf("hu", "Hungarian"),
        arrayOf("is", "Icelandic"),
        arrayOf("ig", "Igbo"),
        arrayOf("id", "Indonesian"),
        arrayOf("ga", "Irish"),
        arrayOf("it", "Italian"),
        arrayOf("ja", "Japanese"),
        arrayOf("kn", "Kannada"),
        arrayOf("kk", "Kazakh"),
        arrayOf("km", "Khmer"),
        arrayOf("ko", "Korean"),
        arrayOf("ky", "Kyrgyz"),
        arrayOf("lo", "Lao"),
        arrayOf("la", "Latin"),
        arrayOf("lv", "Latvian"),
        arrayOf("lt", "Lithuanian"),
        arrayOf("mk", "Macedonian"),
        arrayOf("mg", "Malagasy"),
        arrayOf("ms", "Malay"),
        arrayOf("ml", "Malayalam"),
        arrayOf("mt", "Maltese"),
        arrayOf("mi", "Maori"),
        arrayOf("mr", "Marathi"),
        arrayOf("mn", "Mongolian"),
        arrayOf("my", "Myanmar (Burmese)"),
        arrayOf("ne", "Nepali"),
        arrayOf("no", "Norwegian"),
        arrayOf("fa", "Persian"),
        arrayOf("pl", "Polish"),
        arrayOf("pt", "Portuguese"),
        arrayOf("pa", "Punjabi"),
        arrayOf("ro", "Romanian"),
        arrayOf("ru", "Russian"),
        arrayOf("sr", "Serbian"),
        arrayOf("si", "Sinhala"),
        arrayOf("sk", "Slovak"),
        arrayOf("sl", "Slovenian"),
        arrayOf("so", "Somali"),
        arrayOf("es", "Spanish"),
        arrayOf("su", "Sundanese"),
        arrayOf("sw", "Swahili"),
        arrayOf("sv", "Swedish"),
        arrayOf("tg", "Tajik"),
        arrayOf("ta", "Tamil"),
        arrayOf("te", "Telugu"),
        arrayOf("th", "Thai"),
        arrayOf("tr", "Turkish"),
        arrayOf("uk", "Ukrainian"),
        arrayOf("ur", "Urdu"),
        arrayOf("uz", "Uzbek"),
        arrayOf("vi", "Vietnamese"),
        arrayOf("cy", "Welsh"),
        arrayOf("xh", "Xhosa"),
        arrayOf("yi", "Yiddish"),
        arrayOf("yo", "Yoruba"),
        arrayOf("zu", "Zulu")
    )

    /** The codes above that the offline (ML Kit) translator handles. */
    val SUPPORTED_TRANSLATE_OFFLINE: List<String> = listOf(
        "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et", "fa", "fi", "fr", "ga", "gl", "gu", "iw", "hi", "hr", "ht", "hu", "id", "is", "it", "ja", "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh-CN", "zh-TW"
    )

    /**
     * Returns the code at position, or "en" for an index outside 0..89 (the list holds 90
     * entries), e.g. 13 gives "zh-CN" while -1 or 90 give "en".
     */
    fun getLanguageCode(position: Int): String {
        return LIST_LANGUAGE.getOrNull(position)?.get(0) ?: "en"
    }

    /**
     * The position of the dictionary language (for "en", the device language), or English when
     * the list does not hold it.
     */
    fun getDefaultLanguagePosition(context: Context): Int {
        // The stored dictionary language becomes a LIST_LANGUAGE code: "cn" and "tw" name the two
        // Chinese entries, and "en" is swapped for the device language, so an English dictionary
        // on a French device starts at "fr", position 24. Any other value is looked up as stored,
        // e.g. "ja" gives 40.
        val code = when (val dbLanguage = PrefHelper(context).getDBLanguage()) {
            "cn" -> "zh-CN"
            "tw" -> "zh-TW"
            "en" -> Locale.getDefault().language
            else -> dbLanguage
        }
        // The match is exact and case-sensitive, so a device language of "zh" matches neither
        // Chinese entry and lands on the fallback.
        val position = LIST_LANGUAGE.indexOfFirst { it[0] == code }
        // An unmatched code falls back to 19, the same position an English device reaches through
        // the lookup itself.
        return if (position >= 0) position else 19
    }
}
