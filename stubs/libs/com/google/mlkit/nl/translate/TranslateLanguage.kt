// Stands in for ML Kit translate (not served by the registry): language codes as ML Kit names them.
package com.google.mlkit.nl.translate

import java.util.Locale

/**
 * Unlike ML Kit, unsupported languages give a code, not null.
 */
object TranslateLanguage {
    /** The language code of a BCP-47 tag ("zh-CN" gives "zh"), or null for an empty tag. */
    @JvmStatic
    fun fromLanguageTag(languageTag: String): String? =
        Locale.forLanguageTag(languageTag).language.takeIf { it.isNotEmpty() }
}
