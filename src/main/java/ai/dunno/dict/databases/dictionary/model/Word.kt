/*
 * Holds one dictionary entry as raw JSON strings from storage and turns them into usable objects
 * on demand. Each derived property or getter parses its own string with a fresh Gson instance and
 * falls back to null, an empty value or empty callback arguments when parsing fails; only contents
 * keeps its parse, in contentObj. Pronunciation comes from pronounceInput or, through
 * getPronounceAuto, from a remote JSON-RPC call whose answer is cached in pronounceAuto. isEnVi
 * and id steer direction-dependent output such as the table name, TTS text and audio path, and
 * updateData refreshes the stored strings from a fuller copy.
 */
package ai.dunno.dict.databases.dictionary.model

import ai.dunno.dict.api.auto_pronounce.AutoPronounceTranslate
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.model.Popularity
import ai.dunno.dict.model.SnymWord
import ai.dunno.dict.model.WordCollocation
import ai.dunno.dict.model.WordFamily
import ai.dunno.dict.utils.CharSequenceTypeAdapter
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.MalformedJsonException

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The fields ending in Str, plus pronounceInput, hold JSON text that the getters below parse; an
 * isEnVi of null means the direction is unknown, and each reader picks its own fallback for it.
 */
data class Word(
        var id: Int,
        var word: String,
        var pronounceInput: String?,
        var compound: String?,
        var kindStr: String?,
        var snymStr: String?,
        var contentStr: String?,
        var isEnVi: Boolean? = null,
        var wordFamilyStr: String? = null,
        var conjugationStr: String? = null,
        var topic: String? = null,
        var pronounceAuto: String? = null,
        var collocationStr: String? = null,
        var level: String? = null,
        var rank: Int? = null,
        var popularityStr: String? = null,
) {
    var canShowTag: Boolean? = null

    /**
     * Builds a lookup-style word with an empty compound and contentStr, then fills isEnVi from
     * Vietnamese detection on the word, so a word containing Vietnamese characters is treated as
     * non-English.
     */
    constructor(id: Int, word: String, pronounce: String?) :
            this(id, word, pronounce, "", null, null, "") {
        if (isEnVi == null) {
            isEnVi = !StringHelper.containVietnamese(word)
        }
    }

    /**
     * Prefers the stored direction and runs Vietnamese detection only when isEnVi is null.
     */
    fun isEnglish(): Boolean {
        return isEnVi ?: !StringHelper.containVietnamese(word)
    }

    /**
     * Parses pronounceInput on every read; the us key fills strB and the gb key fills strC, each
     * behind its own marker prefix. For {"base":"/a/","us":"/b/"} the base is dropped and only the
     * US marker followed by b remains, because slashes are removed and runs of spaces collapse.
     * Empty input or invalid JSON returns null.
     */
    val pronounceStr: String? get() {
        if (!pronounceInput.isNullOrEmpty()) {
            try {
                val mPronounce: Pronounce =
                    Gson().fromJson(pronounceInput, Pronounce::class.java)
                val strA =
                    if (!mPronounce.base.isNullOrEmpty()) "${mPronounce.base} " else ""
                val strB =
                    if (!mPronounce.us.isNullOrEmpty()) "\uD83C\uDDFA\uD83C\uDDF8 ${mPronounce.us} " else ""
                val strC =
                    if (!mPronounce.uk.isNullOrEmpty()) "\uD83C\uDDEC\uD83C\uDDE7 ${mPronounce.uk}" else ""

                // The base pronunciation is only shown when neither US nor UK is available
                var pronounce =
                    if (strB.isNotEmpty() || strC.isNotEmpty()) ""
                    else if (strA.isNotEmpty()) strA
                    else if (!mPronounce.us.isNullOrEmpty()) mPronounce.us
                    else if (!mPronounce.uk.isNullOrEmpty()) mPronounce.uk else strA
                pronounce += strB + strC
                pronounce = pronounce.trim()
                pronounce = pronounce.replace("\\s{2,}".toRegex(), " ")
                pronounce = pronounce.replace("/", "")
                return pronounce
            } catch (e: JsonSyntaxException) {
            } catch (ignored: MalformedJsonException) {
            }
        }
        return null
    }

    /**
     * Returns the US transcription, falling back to base; the gb value is never used. Cleanup and
     * null rules are the same as in pronounceStr.
     */
    val pronounceOnlyUs: String? get() {
        if (!pronounceInput.isNullOrEmpty()) {
            try {
                val mPronounce: Pronounce =
                    Gson().fromJson(pronounceInput, Pronounce::class.java)
                val strA =
                    if (!mPronounce.base.isNullOrEmpty()) "${mPronounce.base} " else ""
                val strB =
                    if (!mPronounce.us.isNullOrEmpty()) mPronounce.us else ""

                val pronounce = if (strB.isNotEmpty()) strB else strA
                return pronounce.trim()
                    .replace("\\s{2,}".toRegex(), " ")
                    .replace("/", "")
            } catch (e: JsonSyntaxException) {
            } catch (ignored: MalformedJsonException) {
            }
        }
        return null
    }

    /**
     * Reports the base, US and UK parts separately, each stripped of slashes and repeated spaces.
     * When a US or UK part exists, the base part is cleared, so callers get either base alone or
     * the regional parts. A null pronounceInput is parsed as "{}" and yields three empty strings,
     * and invalid JSON also reaches onResult with three empty strings instead of throwing.
     */
    fun getPronounceElements(onResult: (String, String, String) -> Unit) {
        try {
            // Gson can return null for blank input, hence the fallback to an all-null Pronounce.
            val mPronounce: Pronounce = Gson()
                .fromJson(
                    pronounceInput ?: "{}",
                    Pronounce::class.java
                ) ?: Pronounce(null, null, null)

            var strA =
                if (!mPronounce.base.isNullOrEmpty()) mPronounce.base
                    .replace("\\s{2,}".toRegex(), " ")
                    .replace("/", "").trim()
                else ""

            val strB =
                if (!mPronounce.us.isNullOrEmpty()) mPronounce.us
                    .replace("\\s{2,}".toRegex(), " ")
                    .replace("/", "").trim()
                else ""

            val strC =
                if (!mPronounce.uk.isNullOrEmpty()) mPronounce.uk
                    .replace("\\s{2,}".toRegex(), " ")
                    .replace("/", "").trim()
                else ""


            if (strB.isNotEmpty() || strC.isNotEmpty()) strA = ""
            else if (strA.isEmpty()) {
                strA =
                    if (!mPronounce.us.isNullOrEmpty()) mPronounce.us
                        .replace("\\s{2,}".toRegex(), " ")
                        .replace("/", "")
                    else if (!mPronounce.uk.isNullOrEmpty()) mPronounce.uk!!
                    else strA
            }

            onResult(strA, strB, strC)
        } catch (je: JsonSyntaxException) {
            onResult("", "", "")
        } catch (et: MalformedJsonException) {
            onResult("", "", "")
        }
    }

    /**
     * Uses the same selection as getPronounceElements, but returns US and UK as HTML-formatted
     * CharSequences, each a bracket holding a black marker and its text. The brackets are built
     * even when the text is empty, and on invalid JSON they hold only the markers.
     */
    fun getPronounceSpanned(onResult: (String, CharSequence, CharSequence) -> Unit) {
        try {
            val mPronounce: Pronounce = Gson()
                .fromJson(
                    pronounceInput ?: "{}",
                    Pronounce::class.java
                ) ?: Pronounce(null, null, null)

            var strA =
                if (!mPronounce.base.isNullOrEmpty()) mPronounce.base
                    .replace("\\s{2,}".toRegex(), " ")
                    .replace("/", "").trim()
                else ""

            val strB =
                if (!mPronounce.us.isNullOrEmpty()) mPronounce.us
                    .replace("\\s{2,}".toRegex(), " ")
                    .replace("/", "").trim()
                else ""

            val strC =
                if (!mPronounce.uk.isNullOrEmpty()) mPronounce.uk
                    .replace("\\s{2,}".toRegex(), " ")
                    .replace("/", "").trim()
                else ""


            if (strB.isNotEmpty() || strC.isNotEmpty()) strA = ""
            else if (strA.isEmpty()) {
                strA =
                    if (!mPronounce.us.isNullOrEmpty()) mPronounce.us
                        .replace("\\s{2,}".toRegex(), " ")
                        .replace("/", "")
                    else if (!mPronounce.uk.isNullOrEmpty()) mPronounce.uk!!
                    else strA
            }

            onResult(
                strA,
                StringHelper.formatHTMLCharsequence("[<font color=\"#000000\">\uD83C\uDDFA\uD83C\uDDF8</font> $strB]"),
                StringHelper.formatHTMLCharsequence("[<font color=\"#000000\">\uD83C\uDDEC\uD83C\uDDE7</font> $strC]")
            )
        } catch (je: JsonSyntaxException) {
            onResult(
                "", StringHelper.formatHTMLCharsequence("[<font color=\"#000000\">\uD83C\uDDFA\uD83C\uDDF8</font>]"),
                StringHelper.formatHTMLCharsequence("[<font color=\"#000000\">\uD83C\uDDEC\uD83C\uDDE7</font>]"))
        } catch (et: MalformedJsonException) {
            onResult(
                "", StringHelper.formatHTMLCharsequence("[<font color=\"#000000\">\uD83C\uDDFA\uD83C\uDDF8</font>]"),
                StringHelper.formatHTMLCharsequence("[<font color=\"#000000\">\uD83C\uDDEC\uD83C\uDDE7</font>]"))
        }
    }

    /**
     * Serves the cached pronounceAuto when it is set; otherwise it asks the remote transcription
     * service for the American reading of word. onResult runs on the main thread through the
     * callbackExecutor set in callAPIPronounce. Only a successful response is cached, after
     * onResult fires, so failures and HTTP errors pass "" and a later call tries again.
     */
    fun getPronounceAuto(onResult: (String) -> Unit) {
        if (pronounceAuto != null) {
            onResult(pronounceAuto!!)
        } else {
            val callAPIPronounce = callAPIPronounce()
            val input = JsonObject()
            input.addProperty("id", "")
            input.addProperty("method", "transcribe")

            val gson = Gson()
            // The request body ends up as
            // {"id":"","method":"transcribe","params":[word,"American"]}.
            input.add("params", gson.toJsonTree(arrayListOf(word, "American")))
            callAPIPronounce.processPronounceAuto(input).enqueue(object : Callback<AutoPronounceTranslate> {
                override fun onResponse(call: Call<AutoPronounceTranslate>, response: Response<AutoPronounceTranslate>) {
                    if (response.isSuccessful) {
                        val result = filterWordPronounce(response.body()?.result ?: "")
                        onResult(result)
                        pronounceAuto = result
                    } else {
                        onResult("")
                    }
                }

                override fun onFailure(call: Call<AutoPronounceTranslate>, t: Throwable) {
                    onResult("")
                }

            })
        }
    }

    // Extracts the transcriptions from the HTML returned by the pronunciation service
    fun filterWordPronounce(result: String): String {
        return try {
            // The lazy (.|\n)*? matches across line breaks and stops at the nearest closing tags
            // for each span. joinToString separates matches with ", " and every comma then becomes
            // a period, so spans a and b give "a. b"; commas inside a transcription change too.
            val rx = Regex("<span class=\"transcr\">((.|\n)*?)</span></p><br/>")
            rx.findAll(result).map { it.groupValues[1] }.joinToString().replace(',', '.')
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Gson target for pronounceInput: base is read from the key base, us from us, and uk from gb.
     */
    class Pronounce(val base: String?, @SerializedName("us") val us: String?,
                    @SerializedName("gb") val uk: String?)

    /**
     * The elvis return gives null for a missing collocationStr before anything is parsed; invalid
     * JSON also gives null.
     */
    fun getCollocation(): List<WordCollocation>? {
        try {
            val gson = Gson()
            return gson.fromJson(collocationStr ?: return null, CollocationToken().type)
        } catch (e: JsonSyntaxException) {
        }
        return null

    }

    /**
     * Follows the getCollocation pattern and parses wordFamilyStr anew on each read.
     */
    val wordFamily: List<WordFamily>? get() {
        try {
            val gson = Gson()
            return gson.fromJson(wordFamilyStr ?: return null, WordFamilyToken().type)
        } catch (e: JsonSyntaxException) {
        }
        return null
    }

    /**
     * Both the outer and inner LinkedHashMap keep the key order of conjugationStr; a null string
     * or invalid JSON gives null.
     */
    fun getConjugation(): LinkedHashMap<String, LinkedHashMap<String, String>>? {
        try {
            val gson = Gson()
            return gson.fromJson(conjugationStr ?: return null, ConjugationToken().type)
        } catch (e: JsonSyntaxException) {
        }
        return null
    }

    /**
     * Builds a history Entry anew on each read, with the current time, the first three meanings as
     * the summary, envi when isEnVi is true or null, and a non-positive id mapped to 0.
     */
    val entryConverted get() =
            Entry(-1, System.currentTimeMillis(), getShortMeanLimit(3),
                    "", pronounceInput ?: "", 0, 0,
                    if (isEnVi != false) "envi" else "vien",
                    word, if (id <= 0) 0 else id)

    /**
     * Parse cache for contents; setContents fills it directly and updateData clears it.
     */
    var contentObj: List<Content>? = null

    fun setContents(listContents: List<Content>) {
        this.contentObj = listContents
    }

    /**
     * Returns the cache when it is set; otherwise parses contentStr. An empty contentStr or a
     * failed parse leaves the cache null, so the next read parses again, and an empty list is
     * returned in both cases.
     */
    val contents: List<Content> get() {
        if (contentObj != null) {
            return contentObj ?: arrayListOf()
        }
        val listContentType = ContentsToken()
        try {
            if (!contentStr.isNullOrEmpty()) {
                this.contentObj = Gson().fromJson(contentStr, listContentType.type)
            }
        } catch (e: JsonSyntaxException) {
        } catch (e: JSONException) {
        } catch (e: MalformedJsonException) {
        }
        return contentObj ?: arrayListOf()
    }

    /**
     * One group of meanings from contentStr; miniKind reads kind and field, and getShortMeanLimit
     * reads means.
     */
    class Content {
        @Expose
        @SerializedName("field")
        var field: String? = null

        @Expose
        @SerializedName("kind")
        var kind: String? = null

        @Expose
        @SerializedName("means")
        var means: List<Mean>? = null

        var isShow = false
    }

    var loadedFeedback = false

    /**
     * examples is typed List<Any>, so Gson keeps each example as whatever JSON shape it finds;
     * meanSetter and index have no SerializedName key.
     */
    class Mean {
        @Expose
        @SerializedName("explain")
        var explain: String? = null

        @Expose
        @SerializedName("mean")
        var mean: String? = null

        @Expose
        @SerializedName("examples")
        var examples: List<Any>? = null

        var meanSetter: CharSequence? = null
        var index = -1
    }

    /**
     * Joins the non-empty meanings of all contents in order and removes spaces before semicolons.
     * A limit of 0 means no limit; otherwise the loop returns once index reaches limit. Without
     * googleTrans, the meanings "a ;b", "" and "c" give "a;b; c"; with it they give "1) a;b", a
     * blank line, then "2) c".
     */
    fun getShortMeanLimit(limit: Int = 0, googleTrans: Boolean = false): String {
        var index = 0
        var meanText = ""
        for (content in contents) {
            content.means?.let { means ->
                for (mean in means) {
                    var str = mean.mean?.trim() ?: ""
                    if (str.isEmpty()) continue
                    str = str.replace("\\s+;".toRegex(), ";")
                    str = if (googleTrans) {
                        "${if (meanText.isNotEmpty()) "\n\n" else ""}${index + 1}) $str"
                    } else {
                        "${if (meanText.isNotEmpty()) "; " else ""}$str"
                    }
                    meanText += str
                    index++
                    if (limit in 1..index) return meanText
                }
            }
        }
        return meanText
    }


    /**
     * Retrofit endpoint relative to the base URL in callAPIPronounce; it posts the JSON-RPC object
     * built in getPronounceAuto.
     */
    interface PronounceAPI {
        @POST("default/call/jsonrpc")
        fun processPronounceAuto(@Body jsonObject: JsonObject): Call<AutoPronounceTranslate>
    }

    var wordTags: ArrayList<WordTags>? = null

    class WordTags(
            val id: Int? = null,
            val type: String? = null,
            val text: String? = null,
            val path: String? = null,
            var total: Int? = null
    )

    /**
     * Lists at most three trimmed kinds and adds a "+N" count for the rest. A content with a
     * non-empty field counts only while the list is still empty, so it can supply just the first
     * kind. Five field-less kinds noun, verb, adj, adv and prep give noun, verb, adj, +2.
     */
    val miniKind: ArrayList<String> get() {
        val listKind = ArrayList<String>()
        var countMore = 0
        for (content in contents) {
            if (content.kind.isNullOrEmpty()) continue
            if (content.field.isNullOrEmpty() || listKind.isEmpty()) {
                if (listKind.size < 3) {
                    listKind.add(content.kind!!.trim())
                } else {
                    countMore++
                }
            }
        }
        if (countMore > 0) listKind.add("+$countMore")
        return listKind
    }

    /**
     * For a non-positive id outside the envi direction, the raw contentStr JSON is returned rather
     * than a parsed meaning; positive ids get every meaning joined by semicolons. Any isEnVi other
     * than true, including null, takes the meaning branch.
     */
    fun getTTS(): String? {
        return if (id <= 0) {
            if (isEnVi == true) {
                word
            } else {
                contentStr
            }
        } else {
            if (isEnVi == true) {
                word
            } else {
                getShortMeanLimit()
            }
        }
    }

    /**
     * Returns null unless the database language is vi and the word has a positive id. The file
     * name is the md5 of the word for envi, or of the full meaning text otherwise, and the voice
     * folder follows lastTalkUS.
     */
    fun getAudioPath(prefHelper: PrefHelper): String? {
        if (prefHelper.getDBLanguage() != "vi" || id <= 0) return null
        var id = if (prefHelper.lastTalkUS) {
            prefHelper.getTalkIdUS()
        } else {
            prefHelper.getTalkIdUK()
        }
        if (id > 0) return null

        var fileName = if (isEnVi == true) {
            Converter.md5(word)
        } else {
            Converter.md5(getShortMeanLimit())
        }

        var voice = if (prefHelper.lastTalkUS) "us" else "gb"
        return String.format("http://audio-host.example/audios/%s/%s/%s.mp3", "${tableName()}", voice, fileName)
    }

    /**
     * Unlike entryConverted, this treats a null isEnVi as vien.
     */
    fun tableName() = if (isEnVi == true) "envi" else "vien"

    // -10 marks a word fetched online
    fun isGGTrans() = id <= 0 && id != -10

    fun isOnlineWord() = id == -10

    // the text spoken for the word: the English side, as getAudioPath names its file
    val tts: String get() = if (isEnVi == true) word else getShortMeanLimit()

    var tagDictState: MutableList<Int> = arrayListOf()

    /**
     * Parses popularityStr anew on each call, and a non-null rank field overrides the parsed rank.
     * A null or invalid popularityStr returns null.
     */
    fun getPopularity(): Popularity? {
        val popularity: Popularity? = try {
            val gson = Gson()
            gson.fromJson(popularityStr ?: return null, PopularityToken().type)
        } catch (e: JsonSyntaxException) {
            null
        }
        if (rank != null && popularity != null) {
            popularity.rank = rank
        }
        return popularity
    }

    var wordTitle: CharSequence? = null

    /**
     * Any exception during parsing, not only JSON errors, yields null.
     */
    val snymWord: List<SnymWord>? get() {
        return if (!snymStr.isNullOrEmpty()) {
            try {
                Gson().fromJson(snymStr, SnymWordToken().type)
            } catch (e: Exception) {
                null
            }
        } else null
    }

    /**
     * Builds a new Retrofit client on each call. Scalars is registered before Gson, so String
     * bodies use it and other types fall through to Gson, and callbacks are posted to the main
     * looper.
     */
    private fun callAPIPronounce(): PronounceAPI {
        return Retrofit.Builder()
                .baseUrl("https://www.phonetizer.com/phonetizer/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(PronounceAPI::class.java)
    }

    fun toJson(): String {
        // Serializes the backing fields, including caches such as contentObj and CharSequence
        // values such as wordTitle and meanSetter, which are written through the registered
        // CharSequence adapter.
        return GsonBuilder().registerTypeAdapter(CharSequence::class.java, CharSequenceTypeAdapter()).create().toJson(this)
    }

    /**
     * Copies only constructor properties. An already parsed contentObj is cleared, so getContents
     * parses the new contentStr on its next call.
     */
    fun updateData(fullWord: Word) {
        this.id = fullWord.id
        this.word = fullWord.word
        this.pronounceInput = fullWord.pronounceInput
        this.compound = fullWord.compound
        this.kindStr = fullWord.kindStr
        this.snymStr = fullWord.snymStr
        this.contentStr = fullWord.contentStr
        this.contentObj = null
        this.isEnVi = fullWord.isEnVi
        this.wordFamilyStr = fullWord.wordFamilyStr
        this.conjugationStr = fullWord.conjugationStr
        this.topic = fullWord.topic
        this.pronounceAuto = fullWord.pronounceAuto
        this.collocationStr = fullWord.collocationStr
        this.level = fullWord.level
        this.rank = fullWord.rank
        this.popularityStr = fullWord.popularityStr
    }

    companion object {
        /**
         * Wraps a translated text as contentStr JSON: one Content with an empty kind holding one
         * Mean, so contents and getShortMeanLimit read it like a stored entry. Any error during
         * serialization returns an empty string.
         */
        fun createContent(ggTranslateMean: String): String {
            val mean = Mean()
            mean.mean = ggTranslateMean
            val listMeanC = ArrayList<Mean>()
            listMeanC.add(mean)
            val content = Content()
            content.kind = ""
            content.means = listMeanC
            val listContent = ArrayList<Content>()
            listContent.add(content)
            return try {
                Gson().toJson(listContent)
            } catch (e: StackOverflowError) {
                ""
            } catch (e: Exception) {
                return ""
            }
        }
    }


}
