/*
 * Models one example with its text (e), meaning (m) and pronunciation (p), plus views derived from
 * them. convertSpannable fills the three spanned fields with the search text highlighted; they
 * stay null until it runs. getEntryConverted turns the example into a history Entry, content
 * strips markup tags, and getAudioPath builds a remote MP3 address from an MD5 of the text under
 * certain settings.
 */
package ai.dunno.dict.databases.dictionary.model

import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.PrefHelper

data class Example(
        val id: Int, var e: String?, var m: String?, val p: String?, var isEnvi: Boolean,
                   ) {

    var eSpanned: CharSequence? = null
    var mSpanned: CharSequence? = null
    var pSpanned: CharSequence? = null

    /**
     * Both secondary constructors use id -1 and mark the example as isEnvi.
     */
    constructor(example: String, mean: String, pronounce: String) : this(-1, example, mean,
            p=pronounce, isEnvi = true)

    constructor(example: String): this(-1, example, null, null, isEnvi = true)

    /**
     * Pronunciation goes through replaceLtGt and plain highlight, while text and meaning use the
     * clickable highlighter.
     */
    fun convertSpannable(searchText:String, stringCallback: StringCallback?, color:Int) {
        eSpanned = StringHelper.hightLightClickable(e?:"", searchText, color)
        pSpanned = StringHelper.highlight(StringHelper.replaceLtGt(p?:""), searchText, color)
        mSpanned = StringHelper.hightLightClickable(m?:"", searchText, color)
    }

    fun getEntryConverted(): Entry {
        // idWord carries the example id; type is "e_envi" when isEnvi, otherwise "e_vien".
        return Entry(id=-1, date = System.currentTimeMillis(),
                mean = m?: "", note = "", pronounce = p?: "", remember = 0, favorite = 0,
                type = if (isEnvi) "e_envi" else "e_vien", word = e?: "", idWord = id)
    }

    /**
     * The non-greedy pattern removes each tag separately: "<b>run</b> fast" becomes "run fast".
     */
    val content get() = e?.replace("<.*?>".toRegex(), "") ?: ""

    /**
     * Returns null unless the DB language is "vi", id is positive, e is non-null and the chosen
     * accent's talk id is not above 0. The folder is "us" or "gb" by lastTalkUS, and the file name
     * is the MD5 of the raw e, tags included.
     */
    fun getAudioPath(prefHelper: PrefHelper): String? {
        if (prefHelper.getDBLanguage() != "vi" || id <= 0 || e == null) return null
        val lastTalkID = if (prefHelper.lastTalkUS) prefHelper.getTalkIdUS() else prefHelper.getTalkIdUK()
        if (lastTalkID > 0) {
            return null
        }
        val contentMd5 = Converter.md5(e!!)
        val uS = prefHelper.lastTalkUS
        val accent = if (uS) "us" else "gb"
        return String.format("http://data.dictionary.example/audios/%s/%s/%s.mp3",
                "example", accent, contentMd5)
    }
}
