package ai.dunno.dict.model

import com.google.gson.annotations.SerializedName

/**
 * The dj=1 reply of translate_a/single: the translated sentences (the last entry may carry only
 * the romanisation) and an optional spelling suggestion.
 */
class GoogleTranslateJSONObject(
    @SerializedName("sentences")
    var sentences: List<Sentence>? = null,

    @SerializedName("spell")
    var spell: Spell? = null
) {
    class Sentence(
        @SerializedName("trans")
        var trans: String? = null,
        @SerializedName("orig")
        var orig: String? = null,
        @SerializedName("translit")
        var translit: String? = null,
        @SerializedName("src_translit")
        var srcTranslit: String? = null
    )

    class Spell(
        @SerializedName("spell_res")
        var spell_res: String? = null
    )

    /**
     * The translated text of every sentence, null when there is none. The translate tab keeps the
     * line breaks of the input; other callers get it on one line.
     */
    fun getAllMeaning(translateTab: Boolean): String? {
        val text = sentences.orEmpty().mapNotNull { it.trans }.joinToString("")
        if (text.isBlank()) return null
        return if (translateTab) text.trim() else text.replace(Regex("\\s*\n\\s*"), " ").trim()
    }
}
