/*
 * Translates text by posting to web translation endpoints and passes the results to up to three
 * StringCallback listeners: the translated text, the source romanization and the target
 * romanization. The callback path starts at translate, which calls translateTryAgain. If the
 * response carries a spelling suggestion, translateTryAgain records it in didYouMean and posts the
 * suggestion again. If a request fails, it falls back to translateNewVer2, which parses a
 * batchexecute reply and in turn falls back to manualTranslate on a parse exception or request
 * error. The Retrofit services live in the companion and are shared by every instance, and the
 * callback path keeps its subscriptions in one CompositeDisposable that clear and clearDisposable
 * empty.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.model.GoogleTranslateJSONObject
import ai.dunno.dict.utils.StringHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.json.JSONException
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

/**
 * Any callback may be null and is then skipped. translateTab is only read in manualTranslate,
 * where it is passed to getAllMeaning.
 */
class GetTranslateHelper(var textTranslateCallback: StringCallback?, var srcRomajiCallback: StringCallback?, var answRomajiCallback: StringCallback?, private var translateTab: Boolean) {

    companion object {

        /**
         * The three cached services are null until their getters below first build them, and are
         * reused from then on.
         */
        private var googleApiInstance: GetTranslateHelper.GoogleApi? = null
        private var translateApiInstance: GetTranslateHelper.TranslateApi? = null
        private var newTranslateVer2Instance: GetTranslateHelper.TranslateVer2? = null
        private var BASE_UR_TRANSLATE_API = "https://translate.googleapis.com/"
        private var BASE_URL_GG_API = "https://www.google.com/"
        private var BASE_URL_TRANSLATE_VER_2 = "https://translate.google.com/"

        /**
         * ScalarsConverterFactory is registered before Gson. Retrofit uses the first converter
         * that accepts a type, so Observable<String> replies arrive as raw response text.
         */
        val googleApi: GoogleApi
            get() {

                if (googleApiInstance == null)
                    googleApiInstance = Retrofit.Builder()
                        .baseUrl(GetTranslateHelper.BASE_URL_GG_API)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(GetTranslateHelper.GoogleApi::class.java)
                return googleApiInstance!!
            }

        val translateApi: TranslateApi
            get() {

                if (translateApiInstance == null)
                    translateApiInstance = Retrofit.Builder()
                        .baseUrl(GetTranslateHelper.BASE_UR_TRANSLATE_API)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(GetTranslateHelper.TranslateApi::class.java)
                return translateApiInstance!!
            }

        val newTranslateAPI: TranslateVer2
            get() {

                if (newTranslateVer2Instance == null)
                    newTranslateVer2Instance = Retrofit.Builder()
                        .baseUrl(GetTranslateHelper.BASE_URL_TRANSLATE_VER_2)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build().create(GetTranslateHelper.TranslateVer2::class.java)
                return newTranslateVer2Instance!!
            }
    }

    /**
     * Holds the spelling suggestion from the latest callback-path response. It is reset to ""
     * before each parse and set only when a suggestion differs from the query.
     */
    var didYouMean: String = ""

    /**
     * Collects the subscriptions of translateTryAgain, its nested retry, translateNewVer2 and
     * manualTranslate, so that one clear cancels every pending callback-path request.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Posts the form field f.req, a JSON envelope built by translateNewVer2, with a fixed query
     * string and fixed headers. The reply is read as plain text through the scalars converter.
     */
    interface TranslateVer2 {
        @POST("_/TranslateWebserverUi/data/batchexecute?rpcids=MkEWBc&f.sid=4956791077102126126&bl=boq_translate-webserver_20210317.10_p0&hl=vi&soc-app=1&soc-platform=1&soc-device=1&_reqid=279051&rt=c")
        @Headers(
            "user-agent:Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36",
            "x-goog-batchexecute-bgr:[\"!CwilCETNAAUnQOwtJ0IDdi97o145EjsAKQAjCPxGypMLCgQORDSz5PmVTb28iBCGl2WL1AuSGWoMSSDLiV7bgxohAgAAALpSAAAAFmgBBwoALGutGezC1PuYYzB28csost7TqzPy9xBBauBTZQNzlPrVM68DWCBWUmXJGcpWmQHaN2Hchl3OktA7WiILJuriikjL8__hdXQnIH1B51-t0QZ93Pfo690_Kg_MPLWcO3CDEGetfG5Up8Wdikd0v6h6sm3lW1pyNMEIk_ezJyCjpP9SvyjV0ukvbFb1xzPbRU0Q3oiKLjnjg-MT4hDTx6Tg1QPWr5qwshjLLv8_1acCFo4cU4AI4xi-76gpfAU-sZ9duCB6TJVcjardfV6LP3zNTV4vH7vGRbCqq3rJoPHMZylq3JlgLWPMeDOQ07VOGUSfDbf7u20v-dO-Vpbm0Nx1dNn1KR2pR48JJ86GBuYCJ7GKrAOMKvA5lOzBJap0c23NIW0Wnf10A1u9UPYH_K1ZxY7jmxYN0HS78cfakuf3PLkf2b8Ge1l1ML_pxjdT3Lc8MRn8pRzKxi0BE2ouPJtDF7ZpNIOwKFSLR9ONUqH4vi1jnVIwM2ygj8EjPvDqCiHyZVCQr7J89iiqWBXTsJX_9qTRnpgYXjJ0FVXtjqHcTDINGLXvNSReVQlW8H9SgiHtdKJSMVL8VxjvSI6r6HsRaOKLyYawnd6DwmIsC08POW_UE4uwNIfdGE9up9LXI0lSgx2DSBKLRjLVdUcC07f3k8941sTLQZFy1ANe8BvjFzB4EjqfgtRZ3opB\",null,null,358,9,null,null,0]",
            "content-type:application/x-www-form-urlencoded;charset=UTF-8"
        )
        // translateNewVer2 passes only query, so at always takes its default value here.
        @FormUrlEncoded
        fun translate(@Field(value = "f.req") query: String, @Field(value = "at") at: String? = "YOUR_AT_TOKEN"): Observable<String>
    }

    /**
     * Posts a comma-separated String body built by translate or translateTryAgain. The reply is
     * text whose span elements are picked out with regular expressions.
     */
    interface GoogleApi {
        @Headers(
            "Cookie: NID=YOUR_NID_COOKIE; 1P_JAR=2018-11-12-04; OGP=-5061451:; DV=YOUR_DV_COOKIE",
            "content-type: application/x-www-form-urlencoded;charset=utf-8",
            "user-agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:56.0; Waterfox) Gecko/20100101 Firefox/56.2.5"
        )
        @POST("async/translate?vet=12ahUKEwiAhIWthc7eAhVNat4KHegJCiwQqDgwAHoECAIQFQ..i&ei=zwTpW8DgBs3U-Qbok6jgAg&yv=3")
        fun translate(@Body body: String): Observable<String>
    }

    /**
     * Retrofit appends sl, tl and q to the fixed query string, and Gson maps the JSON reply into
     * GoogleTranslateJSONObject.
     */
    interface TranslateApi {
        @Headers(
            "User-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36",
            "charset: UTF-8",
            "Content-Type:application/x-www-form-urlencoded"
        )
        @GET("https://translate.google.com/translate_a/single?client=gtx&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=sos&dt=ss&dt=t&otf=1&ssel=3&tsel=0&dj=1")
        fun request(@Query("sl") transFrom: String, @Query("tl") transTo: String, @Query("q") query: String): Observable<GoogleTranslateJSONObject>
    }

    /**
     * When StringHelper.containVietnamese reports true and the target is "vi", source and target
     * are swapped. For example, sl "en", tl "vi" with Vietnamese input becomes
     * translateTryAgain("vi", "en", query).
     */
    fun translate(sl: String, tl: String, query: String) {
        didYouMean = ""
        if (StringHelper.containVietnamese(query) && tl == "vi")
            translateTryAgain(tl, sl, query)
        else translateTryAgain(sl, tl, query)
    }

    /**
     * Works on its own, apart from the callbacks, didYouMean and compositeDisposable, and the
     * caller owns the returned Disposable. onSuccess receives (query, translation, romanization),
     * or (suggestion, "", null) when a suggestion differs from the query. An error has no fallback
     * here.
     */
    fun translate(
        sl: String, tl: String, query: String,
        onSuccess: (String, String, String?) -> Unit,
        onError: (String?) -> Unit
    ): Disposable {

        // URL-encoding the query keeps its commas from splitting the comma-separated fields: "a,b"
        // becomes "a%2Cb".
        val body =
            "async=translate,sl:" + sl + ",tl:" + tl + ",st:" + URLEncoder.encode(
                query,
                "utf-8"
            ) + ",id:1541997843172,qc:true,ac:true," + "_id:tw-async-translate,_pms:s,_fmt:pc"
        // The Retrofit Observable emits once and then completes, and debounce emits its pending
        // item on completion, so this adds little or no delay.
        return googleApi.translate(body)
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A non-empty spelling suggestion that differs from the query is reported instead of the translation
                val spellingMatcher = Pattern.compile("<span id=\"tw-answ-spelling\">((.|\n)*?)</span>").matcher(it)
                // The lazy group stops at the first </span> after the opening tag. A missing span
                // or a null group yields "".
                val spelling = (if (spellingMatcher.find()) spellingMatcher.group(1) else null) ?: ""
                // Trimming every char up to ' ' strips spaces and control characters. A blank
                // suggestion, or one equal to the query, counts as none.
                if (spelling.trim { c -> c <= ' ' }.isEmpty() || spelling == query) {
                    // The optional dir="rtl" attribute lets one pattern match both forms of the
                    // target span, which translateTryAgain checks with two separate regexes.
                    val targetMatcher = Pattern.compile("<span (?:dir=\"rtl\" )?id=\"tw-answ-target-text\">((.|\n)*?)</span>").matcher(it)
                    val targetText: String = if (targetMatcher.find()) targetMatcher.group(1) else ""
                    // Unlike the two patterns above, the dot here does not cross line breaks, so a
                    // romanization is found only when it sits on a single line. Otherwise it is
                    // "".
                    val romanizationMatcher = Pattern.compile("<span id=\"tw-answ-source-romanization\">(.*?)</span>").matcher(it)
                    val romanization = if (romanizationMatcher.find()) romanizationMatcher.group(1) else ""
                    onSuccess(query, targetText, romanization)
                } else onSuccess(
                    spelling,
                    "",
                    null
                )
            }, {
                // A Throwable's message can be null, which is why onError takes String?.
                onError(it.message)
                it.printStackTrace()
            })
    }

    /**
     * The last fallback, with nothing after it. Any failure reaches textTranslateCallback as the
     * string "error".
     */
    private fun manualTranslate(sl: String, tl: String, query: String) {

        GetTranslateHelper.translateApi
            .request(sl, tl, query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<GoogleTranslateJSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(googleTranslateJSONObject: GoogleTranslateJSONObject) {
                    didYouMean = ""
                    // Only a non-null, non-empty sentences list counts as a result. Anything else
                    // falls through to the "error" report below.
                    if (googleTranslateJSONObject.sentences != null && googleTranslateJSONObject.sentences!!.size > 0) {

                        // The suggestion comes from spell.spell_res, or from the first sentence's
                        // orig when spell data is missing. Example: query "helo" with spell_res
                        // "hello" sets didYouMean to "hello", while a match after trimming leaves
                        // it "".
                        val spell = googleTranslateJSONObject.spell
                        var spell_res = spell?.spell_res
                        if (spell == null || spell_res == null)
                            spell_res = googleTranslateJSONObject.sentences!!.get(0).orig
                        if (spell_res == null) spell_res = ""
                        if(spell_res.trim() != query.trim()) {
                            didYouMean = spell_res
                        }
                        if (textTranslateCallback != null)
                            // A null result from getAllMeaning is reported as "error".
                            textTranslateCallback!!.execute(googleTranslateJSONObject.getAllMeaning(translateTab) ?: "error")
                        if (srcRomajiCallback != null) {

                            // Romanization is read from the last sentence only when there are at
                            // least two sentences. A single-sentence reply, or a null srcTranslit,
                            // sends "".
                            if ((googleTranslateJSONObject.sentences!!.size >= 2) && (googleTranslateJSONObject.sentences!!.last().srcTranslit != null))
                                srcRomajiCallback!!.execute(googleTranslateJSONObject.sentences!!.last().srcTranslit!!)
                            else srcRomajiCallback!!.execute("")
                        }
                        if (answRomajiCallback != null) {

                            if ((googleTranslateJSONObject.sentences!!.size >= 2) && (googleTranslateJSONObject.sentences!!.last().translit != null))
                                answRomajiCallback!!.execute(googleTranslateJSONObject.sentences!!.last().translit!!)
                            else answRomajiCallback!!.execute("")
                        }
                        // Returns early so that a successful reply does not also report "error".
                        return
                    }
                    if (textTranslateCallback != null)
                        textTranslateCallback!!.execute("error")
                }

                // Only the text callback hears of a failure; the romanization callbacks are not
                // called.
                override fun onError(e: Throwable) {
                    if (textTranslateCallback != null)
                        textTranslateCallback!!.execute("error")
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Also callable directly, which skips the Vietnamese swap in translate. The one-argument
     * URLEncoder.encode uses the platform default charset, while the overload above passes utf-8.
     */
    fun translateTryAgain(sl: String, tl: String, query: String) {

        val body =
            "async=translate,sl:" + sl + ",tl:" + tl + ",st:" + URLEncoder.encode(query) + ",id:1541997843172,qc:true,ac:true," + "_id:tw-async-translate,_pms:s,_fmt:pc"
        GetTranslateHelper.googleApi.translate(body)
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(response: String) {
                    //Check DidYouMean
                    didYouMean = ""
                    // Including \r in the group lets a suggestion that spans CRLF line breaks
                    // still be captured.
                    val result = Regex("<span id=\"tw-answ-spelling\">((.|\\r|\\n)*?)</span>").find(response)?.groupValues?.get(1) ?: ""
                    if (result.trim { it <= ' ' }.isEmpty() || result == query) {
                        // The plain span is tried first, then the dir="rtl" form. If neither
                        // matches, the text callback gets "" rather than "error".
                        var text = Regex("<span id=\"tw-answ-target-text\">((.|\\r|\\n)*?)</span>").find(response)
                        if (text == null) text = Regex("<span dir=\"rtl\" id=\"tw-answ-target-text\">((.|\\r|\\n)*?)</span>").find(response)
                        var textString = text?.groupValues?.get(1) ?: ""
                        if (textTranslateCallback != null) textTranslateCallback!!.execute(textString)
                        if (srcRomajiCallback != null) {
                            var srcTranslit = Regex("<span id=\"tw-answ-source-romanization\">((.|\\r|\\n)*?)</span>").find(response)?.groupValues?.get(1) ?: ""
                            srcRomajiCallback!!.execute(srcTranslit)
                        }
                        if (answRomajiCallback != null) {
                            // Reads the target-side tw-answ-romanization span, which the
                            // lambda-based translate does not extract.
                            var ansTrans = Regex("<span id=\"tw-answ-romanization\">((.|\\r|\\n)*?)</span>").find(response)?.groupValues?.get(1) ?: ""
                            answRomajiCallback!!.execute(ansTrans)
                        }
                    } else {
                        // The suggestion is sent with the same sl and tl, without debounce, and is
                        // stored in didYouMean before the request goes out.
                        var textQuery = URLEncoder.encode(result)
                        val body = "async=translate,sl:" + sl + ",tl:" + tl + ",st:" + textQuery + ",id:1541997843172,qc:true,ac:true," + "_id:tw-async-translate,_pms:s,_fmt:pc"
                        didYouMean = result
                        GetTranslateHelper.googleApi.translate(body)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<String> {
                                override fun onSubscribe(d: Disposable) {
                                    compositeDisposable.add(d)
                                }

                                // Parses the suggestion's reply the same way as the outer success
                                // branch, but does not look for another suggestion, so there is at
                                // most one retry.
                                override fun onNext(s: String) {
                                    var text = Regex("<span id=\"tw-answ-target-text\">((.|\\r|\\n)*?)</span>").find(s)
                                    if (text == null) text = Regex("<span dir=\"rtl\" id=\"tw-answ-target-text\">((.|\\r|\\n)*?)</span>").find(s)
                                    var textString = text?.groupValues?.get(1) ?: ""
                                    if (textTranslateCallback != null) textTranslateCallback!!.execute(textString)
                                    if (srcRomajiCallback != null) {
                                        var srcTranslit = Regex("<span id=\"tw-answ-source-romanization\">((.|\\r|\\n)*?)</span>").find(s)?.groupValues?.get(1) ?: ""
                                        srcRomajiCallback!!.execute(srcTranslit)
                                    }
                                    if (answRomajiCallback != null) {
                                        var ansTrans = Regex("<span id=\"tw-answ-romanization\">((.|\\r|\\n)*?)</span>").find(s)?.groupValues?.get(1) ?: ""
                                        answRomajiCallback!!.execute(ansTrans)
                                    }
                                }

                                // Falls back with the original query rather than the suggestion,
                                // while didYouMean still holds the suggestion.
                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                    translateNewVer2(sl, tl, query)
                                }

                                override fun onComplete() {
                                }

                            })
                    }
                }

                // Any failure of the first request moves on to translateNewVer2 with the same
                // arguments.
                override fun onError(e: Throwable) {
                    translateNewVer2(sl, tl, query)
                }

                override fun onComplete() {

                }
            })
    }

    fun translateNewVer2(sl: String, tl: String, query: String) {
        // f.req holds JSON nested inside a JSON string, so the query is escaped for two levels of
        // parsing. A newline becomes the text \\n, which decodes to \n and then to a newline, and
        // a quote becomes \\\", which decodes to \" and then to ". Trimming happens after the
        // escaping.
        val q = "[[[\"MkEWBc\",\"[[\\\"" + query.replace("\n", "\\\\n").replace("\"", "\\\\\\\"").trim() + "\\\",\\\"" + sl + "\\\",\\\"" + tl + "\\\",true],[null]]\",null,\"generic\"]]]"
        compositeDisposable.add(GetTranslateHelper.newTranslateAPI.translate(query = q)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                try {
                    if (it == null) return@subscribe
                    // The lazy match takes the first wrb.fr entry for MkEWBc up to its "generic"].
                    // If none is found, "[]" parses to an empty array, textIndexOne[2] throws an
                    // IndexOutOfBoundsException, and the catch below hands over to
                    // manualTranslate.
                    val textOne =Pattern.compile("\\[\"wrb.fr\",\"MkEWBc\".*?\"generic\"\\]").matcher(it)
                    var textField =  "[]"
                    if( textOne.find()) textField =textOne.group()
                    val textIndexOne = Gson().fromJson(textField, Array<Any>::class.java)
                    // Element 2 is itself a JSON array encoded as a string. When it is not a
                    // String, no callback fires and no fallback runs.
                    val textIndexArr = textIndexOne[2]
                    if (textIndexArr is String) {
                        // Gson's untyped parsing turns nested JSON arrays into ArrayList, which is
                        // what the casts below rely on.
                        val startQuery = Gson().fromJson(textIndexArr.toString(), Array<Any>::class.java)

                        //Source romanization
                        val textQuery = (startQuery[0] as ArrayList<*>)[0]?.toString()
                        //Target romanization
                        val sourceRomanization = (((startQuery[1] as ArrayList<*>)[0] as ArrayList<*>))[0] as ArrayList<*>
                        // Element 1 of that first candidate is the string sent to
                        // answRomajiCallback.
                        val translationString = sourceRomanization[1]?.toString()
                        //Translate text
                        val outputs = sourceRomanization[5].let {
                            it as ArrayList<*>
                            var allText = ""
                            it.forEach { p ->
                                p ?: return@forEach
                                val elementsOne = p as ArrayList<*>
                                allText += elementsOne[0]
                            }
                            allText
                        }

                        if (textTranslateCallback != null) textTranslateCallback!!.execute(outputs)
                        if (srcRomajiCallback != null) {
                            srcRomajiCallback!!.execute(textQuery
                                    ?: "")
                        }
                        if (answRomajiCallback != null) {
                            answRomajiCallback!!.execute(translationString
                                    ?: "")
                        }
                    }

                } catch (e: JSONException) {
                    // Each parse exception listed here falls back to manualTranslate with the
                    // original arguments.
                    manualTranslate(
                        sl,
                        tl,
                        query
                    )
                } catch (e: JsonSyntaxException) {
                    manualTranslate(
                        sl,
                        tl,
                        query
                    )
                } catch (e: NullPointerException) {
                    manualTranslate(sl, tl, query)
                } catch (e: MalformedJsonException) {
                    manualTranslate(
                        sl,
                        tl,
                        query
                    )
                } catch (e: IndexOutOfBoundsException) {
                    manualTranslate(sl, tl, query)
                }
            }, {
                // A failed request also falls back to manualTranslate.
                manualTranslate(
                    sl,
                    tl,
                    query
                )
            }))
    }

    /**
     * CompositeDisposable.clear disposes the pending subscriptions but, unlike dispose, leaves the
     * container usable for later requests.
     */
    fun clearDisposable() {
        compositeDisposable.clear()
    }

    /**
     * Drops the text and source romanization callbacks and cancels pending requests.
     * answRomajiCallback is left as it was.
     */
    fun clear() {
        srcRomajiCallback = null
        textTranslateCallback = null
        clearDisposable()
    }
}
