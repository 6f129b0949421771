/*
 * Translates a query through up to three Google Translate web endpoints, falling back from one to
 * the next, and returns the source text, its meaning and a pronunciation. translate picks the
 * language direction and calls translateTryAgain, which scrapes an HTML fragment. Any failure
 * there goes to translateNewVer2, which parses a batchexecute reply, and any failure there goes to
 * manualTranslate, which reads a JSON reply and returns null when it fails. Each stage resets or
 * sets the shared didYouMean field, so callers should read it only after translate returns.
 * Retrofit services are built once and reused through the companion object, and every request uses
 * execute(), which blocks the calling thread.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.model.GoogleTranslateJSONObject
import ai.dunno.dict.utils.StringHelper
import com.google.gson.Gson
import java.net.URLEncoder
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class TranslateDirectlyHelper {
    /**
     * Holds the spelling suggestion from the latest translate call on this instance, or empty when
     * none was found. It is kept outside TranslationResult, so the next call overwrites it.
     */
    var didYouMean = ""

    /**
     * Returns null only when all three endpoints fail. sl and tl are language codes passed
     * unchanged into each request.
     */
    fun translate(sl: String, tl: String, query: String): TranslationResult? {
        // Cleared first so a suggestion from an earlier call never carries into this one.
        didYouMean = ""
        // Vietnamese text with a Vietnamese target: translate in the opposite direction
        return if (StringHelper.containVietnamese(query) && tl == "vi") {
            // For example, sl "en" and tl "vi" with a query containing Vietnamese characters
            // becomes a vi-to-en request.
            translateTryAgain(tl, sl, query)
        } else {
            translateTryAgain(sl, tl, query)
        }
    }

    /**
     * Last fallback: calls the gtx JSON endpoint. It returns null on a non-success status, a
     * missing or empty sentences list, or any thrown error, which is swallowed.
     */
    private fun manualTranslate(sl: String, tl: String, query: String): TranslationResult? {
        try {
            val response = getTranslateApi().request(sl, tl, query).execute()
            if (response.isSuccessful) {
                val jsonObject = response.body()
                if (jsonObject?.sentences != null && jsonObject.sentences!!.size > 0) {
                    val sentence = jsonObject.sentences

                    // Uses spell.spell_res, else the first sentence's original text, else empty.
                    // The value is stored only when it differs from the query after trimming, e.g.
                    // query "helo" with spell_res "hello".
                    val spellRes: String = jsonObject.spell?.spell_res ?: jsonObject.sentences!![0].orig ?: ""
                    if (spellRes.trim() != query.trim()) didYouMean = spellRes
                    // "error" becomes the meaning when getAllMeaning returns null, so a result is
                    // still returned.
                    val mean = jsonObject.getAllMeaning(false) ?: "error"
                    var pronounce = ""

                    // Needs at least two sentences and reads only the last one. The source
                    // transliteration is taken first, then replaced by the target transliteration
                    // when that is non-empty, so the target one wins.
                    if (jsonObject.sentences!!.size >= 2 && sentence!!.last().srcTranslit != null) {
                        pronounce = sentence.last().srcTranslit ?: ""
                        if (pronounce.isEmpty()) pronounce = ""
                    }

                    if (jsonObject.sentences!!.size >= 2 && sentence!!.last().translit != null) {
                        val translit = sentence.last().translit ?: ""
                        if (translit.isNotEmpty()) {
                            pronounce = translit
                        }
                    }

                    // word is always the original query, never the suggestion.
                    return TranslationResult(query, mean, pronounce)
                }
            }
        } catch (ignored: Throwable) {
        }

        return null
    }

    /**
     * First attempt: posts a raw form string to the async translate endpoint and pulls spans out
     * of the returned HTML with regexes. A non-success status, a null body or any exception hands
     * the original query to translateNewVer2.
     */
    private fun translateTryAgain(sl: String, tl: String, query: String): TranslationResult? {
        try {
            var queryUrl = "async=translate,sl:$sl,tl:$tl,st:${URLEncoder.encode(query)},id:1541997843172,qc:true,ac:true,_id:tw-async-translate,_pms:s,_fmt:pc"

            var response = getGoogleApi().translate(queryUrl).execute()
            if (response.isSuccessful) {
                var html = response.body() ?: return translateNewVer2(sl, tl, query)

                didYouMean = ""

                // Each pattern lazily captures the text of one span by id, across line breaks, so
                // only the first matching span is used. The target-text pattern also accepts a
                // dir="rtl" attribute.
                val spellingPattern = "<span id=\"tw-answ-spelling\">((.|\\r|\\n)*?)</span>"
                val targetTextPattern = "<span (?:dir=\"rtl\" )?id=\"tw-answ-target-text\">((.|\\r|\\n)*?)</span>"
                val sourceRomanizationPattern = "<span id=\"tw-answ-source-romanization\">((.|\\r|\\n)*?)</span>"
                val targetRomanizationPattern = "<span id=\"tw-answ-romanization\">((.|\\r|\\n)*?)</span>"

                var mean: String
                var pronounce: String

                val re = Regex(spellingPattern)

                val suggestion = re.find(html)?.groupValues?.get(1) ?: ""

                // A blank suggestion, or one equal to the query, means the first reply is used
                // directly; otherwise a second request is made. Example: query "teh" with
                // suggestion "the" sets didYouMean to "the" and translates "the".
                if (suggestion.trim { it <= ' ' }.isEmpty() || suggestion == query) {
                    var re = Regex(targetTextPattern)
                    mean = re.find(html)?.groupValues?.get(1) ?: ""
                    re = Regex(sourceRomanizationPattern)
                    pronounce = re.find(html)?.groupValues?.get(1) ?: ""
                    if (pronounce.isEmpty()) pronounce = ""
                    re = Regex(targetRomanizationPattern)
                    val targetRomanization = re.find(html)?.groupValues?.get(1) ?: ""
                    // Target romanization replaces source romanization whenever it is non-empty,
                    // the same rule as in manualTranslate.
                    if (targetRomanization.isNotEmpty()) pronounce = targetRomanization
                } else {
                    // Spelling suggestion found: translate the suggested text instead
                    didYouMean = suggestion

                    queryUrl = "async=translate,sl:$sl,tl:$tl,st:${URLEncoder.encode(suggestion)},id:1541997843172,qc:true,ac:true,_id:tw-async-translate,_pms:s,_fmt:pc"

                    response = getGoogleApi().translate(queryUrl).execute()
                    if (response.isSuccessful) {
                        // Even here, the fallback receives the original query, not the suggestion.
                        html = response.body() ?: return translateNewVer2(sl, tl, query)

                        var re = Regex(targetTextPattern)
                        mean = re.find(html)?.groupValues?.get(1) ?: ""

                        re = Regex(sourceRomanizationPattern)
                        pronounce = re.find(html)?.groupValues?.get(1) ?: ""
                        if (pronounce.isEmpty()) pronounce = ""
                        re = Regex(targetRomanizationPattern)
                        val targetRomanization = re.find(html)?.groupValues?.get(1) ?: ""
                        if (targetRomanization.isNotEmpty()) pronounce = targetRomanization

                    } else {
                        return translateNewVer2(sl, tl, query)
                    }
                }
                // When a regex finds nothing, mean and pronounce are left empty rather than
                // triggering a fallback, so an HTML layout change yields an empty result.
                return TranslationResult(query, mean, pronounce)
            } else {
                return translateNewVer2(sl, tl, query)
            }
        } catch (e: Throwable) {
            return translateNewVer2(sl, tl, query)
        }
    }

    /**
     * Second attempt: posts a batchexecute request for rpc MkEWBc, extracts the matching envelope
     * and decodes its nested JSON. Any failure, including a cast or index error on an unexpected
     * shape, falls through to manualTranslate.
     */
    private fun translateNewVer2(sl: String, tl: String, query: String): TranslationResult? {
        var result: TranslationResult?
        didYouMean = (""

                )
        // The inner payload is a JSON string embedded in an outer JSON array, so newlines and
        // quotes in the query are escaped at both levels. Trimming happens after escaping.
        val requestString =
            "[[[\"MkEWBc\",\"[[\\\"${query.replace("\n", "\\\\n").replace("\"", "\\\\\\\"").trim()}\\\",\\\"$sl\\\",\\\"$tl\\\",true],[null]]\",null,\"generic\"]]]"

        try {
            var response = getNewTranslateAPI().translate(requestString).execute()


            if (response.isSuccessful) {
                val strings = response.body()

                var clearedResponse = "[]"

                // Picks the first array that starts with "wrb.fr","MkEWBc" and ends with
                // "generic". If none matches, "[]" is parsed, indexing [2] throws, and the catch
                // turns that into the manualTranslate fallback.
                val m = Pattern.compile("""\[\"wrb.fr\",\"MkEWBc\".*?\"generic\"\]""").matcher(strings)
                if (m.find())
                    clearedResponse = m.group()

                val jsonObject = Gson().fromJson(clearedResponse, Array<Any>::class.java)[2]

                // Element 2 of the envelope is itself JSON text. Any other type means there is no
                // usable payload.
                if (jsonObject is String) {

                    val decode = Gson().fromJson(jsonObject, Array<Any>::class.java)
                    // Positions read: decode[0][0] is one pronunciation, and decode[1][0][0] is
                    // the translation entry, whose index 1 is another pronunciation and whose
                    // index 5 lists the translated fragments.
                    val firstPart = decode[0] as ArrayList<*>
                    var pronounce = firstPart[0]?.toString()
                    val secondPart = decode[1] as ArrayList<*>
                    val thirdPart = secondPart[0] as ArrayList<*>
                    val meanPart = thirdPart[0] as ArrayList<*>
                    var pronounceDB = meanPart[1]?.toString()
                    var mean = ""
                    val data = meanPart[5] as ArrayList<*>
                    // The meaning joins each fragment's first element with no separator, skipping
                    // null entries.
                    for (e in data) {
                        if (e != null)
                            mean += (e as ArrayList<*>)[0].toString()
                    }


                    if (pronounce.isNullOrEmpty()) {
                        pronounce = ""
                    }
                    // The pronunciation from the translation entry is preferred; decode[0][0] is
                    // used only when that one is null or empty.
                    if (pronounceDB.isNullOrEmpty()) {
                        pronounceDB = pronounce
                    }

                    result = TranslationResult(query, mean, pronounceDB)
                } else {
                    result = manualTranslate(sl, tl, query)
                }
            } else {
                result = manualTranslate(sl, tl, query)
            }
        } catch (e: Throwable) {
            result = manualTranslate(sl, tl, query)
        }


        return result
    }

    /**
     * An inner class, so each result holds a reference to the helper that created it.
     */
    inner class TranslationResult(val word: String, val mean: String, val pronounce: String) {
        /**
         * Builds a Word with id -1. Runs of two or more whitespace characters in the text become
         * one space and the ends are trimmed, so "  good   day " becomes "good day". The meaning
         * goes through Word.createContent.
         */
        val asWord: Word
            get() = Word(-1, word.replace("\\s{2,}".toRegex(), " ").trim(), pronounce).apply { contentStr = Word.createContent(mean) }
    }

    /**
     * Used by manualTranslate. The fixed query string is combined with sl, tl and q, and Gson maps
     * the body onto GoogleTranslateJSONObject.
     */
    interface TranslateApi {

        @Headers("User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36", "charset: UTF-8", "Content-Type:application/x-www-form-urlencoded")
        @GET("https://translate.google.com/translate_a/single?client=gtx&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=sos&dt=ss&dt=t&otf=1&ssel=3&tsel=0&dj=1")
        fun request(@Query("sl") transFrom: String, @Query("tl") transTo: String, @Query("q") query: String): Call<GoogleTranslateJSONObject>
    }

    /**
     * Used by translateTryAgain. The body is a plain String, sent as text and returned as raw HTML
     * through the scalars converter.
     */
    interface GoogleApi {
        @Headers("Cookie: NID=YOUR_NID_COOKIE; 1P_JAR=2018-11-12-04; OGP=-5061451:; DV=YOUR_DV_COOKIE", "content-type: application/x-www-form-urlencoded;charset=utf-8", "user-agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:56.0; Waterfox) Gecko/20100101 Firefox/56.2.5")
        @POST("async/translate?vet=12ahUKEwiAhIWthc7eAhVNat4KHegJCiwQqDgwAHoECAIQFQ..i&ei=zwTpW8DgBs3U-Qbok6jgAg&yv=3")
        fun translate(@Body query: String): Call<String>

    }

    interface TranslateVer2 {

        @FormUrlEncoded
        @Headers("user-agent:Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36",
            "x-goog-batchexecute-bgr:[\"!CwilCETNAAUnQOwtJ0IDdi97o145EjsAKQAjCPxGypMLCgQORDSz5PmVTb28iBCGl2WL1AuSGWoMSSDLiV7bgxohAgAAALpSAAAAFmgBBwoALGutGezC1PuYYzB28csost7TqzPy9xBBauBTZQNzlPrVM68DWCBWUmXJGcpWmQHaN2Hchl3OktA7WiILJuriikjL8__hdXQnIH1B51-t0QZ93Pfo690_Kg_MPLWcO3CDEGetfG5Up8Wdikd0v6h6sm3lW1pyNMEIk_ezJyCjpP9SvyjV0ukvbFb1xzPbRU0Q3oiKLjnjg-MT4hDTx6Tg1QPWr5qwshjLLv8_1acCFo4cU4AI4xi-76gpfAU-sZ9duCB6TJVcjardfV6LP3zNTV4vH7vGRbCqq3rJoPHMZylq3JlgLWPMeDOQ07VOGUSfDbf7u20v-dO-Vpbm0Nx1dNn1KR2pR48JJ86GBuYCJ7GKrAOMKvA5lOzBJap0c23NIW0Wnf10A1u9UPYH_K1ZxY7jmxYN0HS78cfakuf3PLkf2b8Ge1l1ML_pxjdT3Lc8MRn8pRzKxi0BE2ouPJtDF7ZpNIOwKFSLR9ONUqH4vi1jnVIwM2ygj8EjPvDqCiHyZVCQr7J89iiqWBXTsJX_9qTRnpgYXjJ0FVXtjqHcTDINGLXvNSReVQlW8H9SgiHtdKJSMVL8VxjvSI6r6HsRaOKLyYawnd6DwmIsC08POW_UE4uwNIfdGE9up9LXI0lSgx2DSBKLRjLVdUcC07f3k8941sTLQZFy1ANe8BvjFzB4EjqfgtRZ3opB\",null,null,358,9,null,null,0]",
            "content-type:application/x-www-form-urlencoded;charset=UTF-8")
        @POST("_/TranslateWebserverUi/data/batchexecute?rpcids=MkEWBc&f.sid=4956791077102126126&bl=boq_translate-webserver_20210317.10_p0&hl=vi&soc-app=1&soc-platform=1&soc-device=1&_reqid=279051&rt=c")
        fun translate(
                @Field(value = "f.req") query: String,
                @Field(value = "at") at: String = "YOUR_AT_TOKEN"
        ): Call<String>
    }

    /**
     * Each getter builds its Retrofit service on first use and returns the same instance
     * afterwards.
     */
    companion object {
        private var BASE_UR_TRANSLATE_API = "https://translate.googleapis.com/"
        private var BASE_URL_GG_API = "https://www.google.com/"
        private var BASE_URL_TRANSLATE_VER_2 = "https://translate.google.com/"

        private var googleApi: GoogleApi? = null
        private var translateApi: TranslateApi? = null
        private var newTranslateVer2: TranslateVer2? = null

        /**
         * Only the Gson converter is added, because this reply is mapped to an object.
         */
        fun getTranslateApi(): TranslateApi {
            if (translateApi == null) {
                translateApi = Retrofit.Builder()
                        .baseUrl(BASE_UR_TRANSLATE_API)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(TranslateApi::class.java)
            }
            return translateApi!!
        }

        fun getGoogleApi(): GoogleApi {
            if (googleApi == null) {
                // The scalars converter is added before Gson because Retrofit tries converters in
                // order, which lets String bodies and replies pass through as plain text.
                googleApi = Retrofit.Builder()
                        .baseUrl(BASE_URL_GG_API)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(GoogleApi::class.java)
            }
            return googleApi!!
        }

        fun getNewTranslateAPI(): TranslateVer2 {
            if (newTranslateVer2 == null) {
                newTranslateVer2 = Retrofit.Builder()
                        .baseUrl(BASE_URL_TRANSLATE_VER_2)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(TranslateVer2::class.java)
            }
            return newTranslateVer2!!
        }
    }
}
