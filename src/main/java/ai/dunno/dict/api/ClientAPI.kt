/*
 * Wraps the dictionary's remote endpoints in static helpers that build an optional Authorization
 * header and a string form map, then pass the request to one of two lazily built Retrofit clients.
 * Most helpers enqueue the call and report through lambdas or callback objects, which run on the
 * main thread because the clients post callbacks through a main-looper Handler. getListReports
 * blocks on execute, contributeTranslation and forgotPassword use RxJava, and getRandomUserPremium
 * suspends. In-memory maps in the companion cache results or suppress repeated posts for the life
 * of the process, and the trend and top-comment lookups fall back to an offline database when
 * there is no connection.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.AvatarUpLoadModel
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.api.model.ErrorWordReport
import ai.dunno.dict.api.model.PremiumVerify
import ai.dunno.dict.api.model.TopComment
import ai.dunno.dict.api.model.UserPremiumData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.listener.AnyCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.News
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Every member lives in the companion object, so callers use ClientAPI.X directly and all callers
 * share the caches and throttle maps below.
 */
class ClientAPI {
    companion object {
        /**
         * Built on first access and then reused; it goes through the same create() setup as
         * NEWS_API, only with the base URL taken from GlobalHelper.
         */
        val WEB_API: WebAPI by lazy {
            create(GlobalHelper.BASE_URL_DUNNO_ORGINAL)
        }

        /**
         * A separate client instance with its own base URL; in this file only filterNews sends
         * requests through it.
         */
        val NEWS_API: WebAPI by lazy {
            create("https://api.news-service.example/api/")
        }

        var scope = CoroutineScope(Dispatchers.IO)

        /**
         * The token becomes an Authorization header only when it is non-null and non-empty.
         * successAction runs for any HTTP response, including error statuses, because onResponse
         * never checks isSuccessful; failedAction runs only when the call itself fails.
         */
        fun sendError(wordReport: ErrorWordReport, failedAction: () -> Unit, successAction: () -> Unit) {
            val header = mutableMapOf<String, String>()
            if (wordReport.token != null && wordReport.token != "") {
                header["Authorization"] = wordReport.token!!
            }
            WEB_API.sendError(
                header = header,
                info = wordReport
            ).enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    failedAction.invoke()
                }
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    successAction.invoke()
                }
            })
        }

        /**
         * Follows the same header rule as sendError; the JsonElement body is ignored, and any HTTP
         * response counts as a response.
         */
        fun uploadAvatar(model: AvatarUpLoadModel, onFailureCallback: () -> Unit, onResponseCallback: () -> Unit) {
            val header = mutableMapOf<String, String>()
            if (model.token != null && model.token != "") {
                header["Authorization"] = model.token!!
            }
            WEB_API.upLoadAvatar(
                header = header,
                info = model
            ).enqueue(object : Callback<JsonElement> {
                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    onFailureCallback.invoke()
                }
                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    onResponseCallback.invoke()
                }
            })
        }

        /**
         * Language and name are sent together as form fields, and the outcome is handed to
         * ChangeUserNameCallback with both lambdas.
         */
        fun changeUserName(token: String?, language: String, name: String, onFailureCallback: () -> Unit, onResponseCallback: () -> Unit) {
            val header = mutableMapOf<String, String>()
            if (token != null && token != "") {
                header["Authorization"] = token
            }
            val data = HashMap<String, String>()
            data["language"] = language
            data["name"] = name
            WEB_API.changeUserName(
                header = header,
                data = data
            ).enqueue(ChangeUserNameCallback(onFailureCallback, onResponseCallback))
        }

        /**
         * Sends only the new password in the form map; ChangePasswordCallback receives both
         * lambdas and decides which one to run.
         */
        fun changePassword(token: String?, password: String, onFailureCallback: () -> Unit, onResponseCallback: () -> Unit) {
            val header = mutableMapOf<String, String>()
            if (token != null && token != "") {
                header["Authorization"] = token
            }
            val data = HashMap<String, String>()
            data["password"] = password
            WEB_API.changePassword(
                header = header,
                data = data
            ).enqueue(ChangePasswordCallback(onFailureCallback, onResponseCallback))
        }

        /**
         * Returns the Observable without subscribing, so nothing is sent until the caller
         * subscribes. The phonetic field is sent only when it is non-empty. example and mean_e are
         * sent only as a pair: example "x" with an empty mean_e drops both.
         */
        fun contributeTranslation(token: String?, word: String, mean: String, pronounce: String, example: String, mean_e: String, language: String): Observable<JsonElement> {
            val header = mutableMapOf<String, String>()
            if (token != null && token != "") {
                header["Authorization"] = token
            }
            val data = HashMap<String, String>()
            data["word"] = word
            data["mean"] = mean
            if (pronounce.isNotEmpty()) data["phonetic"] = pronounce
            if (example.isNotEmpty() && mean_e.isNotEmpty()) {
                data["example"] = example
                data["mean_e"] = mean_e
            }
            data["language"] = language
            return WEB_API.contributeTranslation(header = header, data = data)
        }

        /**
         * Synchronized on the companion, so concurrent callers run one at a time. It blocks on
         * execute(), so it must be called off the main thread, where Android rejects network
         * calls. Every Throwable is swallowed and the finally block returns whatever the list
         * holds: it is empty when the request fails, and it keeps the parsed items when only the
         * database insert throws.
         */
        @Synchronized
        fun getListReports(wordId: Int, type: String, language: String, token: String?, userID: Int, historyDatabase: HistorySQLiteDB): MutableList<CommentListResult> {
            val header = mutableMapOf<String, String>()
            if (token != null && token != "") {
                header["Authorization"] = token
            }
            val data = HashMap<String, String>()
            data["word_id"] = wordId.toString()
            data["type"] = type
            data["language"] = language
            val list = arrayListOf<CommentListResult>()
            var findIndex = 0
            try {
                val response = WEB_API.getListReports(header, data).execute()
                if (response.isSuccessful) {
                    // The body is turned into text through a string template. A null body becomes
                    // the text "null", which Gson parses to null, so addAll throws; the catch
                    // below then leaves the list empty.
                    val rawData = "${response.body()}"
                    val listType = object : TypeToken<ArrayList<CommentListResult>>() {}.type
                    list.addAll(Gson().fromJson(rawData, listType))
                    // The insert runs before the reorder below, so the database keeps the server's
                    // order.
                    historyDatabase.handleComment.insertCommentWordDirectly(wordId, type, list)
                    // Move the current user's own comment to the top of the list
                    for (commentModel in list) {
                        // For example, if the user's comment sits at index 3, it swaps with index
                        // 0, and the former first item moves to index 3; all other items keep
                        // their places. When no comment matches, findIndex ends at the list size
                        // and nothing moves.
                        if (commentModel.user != null && commentModel.user?.id == userID) {
                            if (findIndex != 0) {
                                Collections.swap(list, findIndex, 0)
                            }
                            break
                        }
                        findIndex++
                    }
                }
            } catch (e: Throwable) {
            } finally {
                return list
            }
        }

        /**
         * The word id is sent as text together with the word, type, language and meaning; the
         * outcome goes to AddCommentCallback, and either callback may be null.
         */
        fun addComment(token: String?, wordId: Int, word: String, mean: String, type: String, language: String, onError: VoidCallback? = null, onSuccess: AnyCallback? = null) {
            val header = mutableMapOf<String, String>()
            if (token != null && token != "") {
                header["Authorization"] = token
            }
            val data = HashMap<String, String>()
            data["word_id"] = wordId.toString()
            data["word"] = word
            data["type"] = type
            data["language"] = language
            data["mean"] = mean
            WEB_API.addReport(
                header = header,
                data = data
            ).enqueue(AddCommentCallback(onError, onSuccess))
        }

        /**
         * The action string is passed unchanged, and mean is always sent, even when it is empty.
         * onSuccess runs for any HTTP response, and onError runs only on call failure.
         */
        fun updateOrDeleteComment(token: String?, reportId: Int, mean: String, action: String, onError: VoidCallback? = null, onSuccess: VoidCallback? = null) {
            val header = mutableMapOf<String, String>()
            if (token != null && token != "") {
                header["Authorization"] = token
            }
            val data = HashMap<String, String>()
            data["report_id"] = reportId.toString()
            data["action"] = action
            data["mean"] = mean
            WEB_API.updateOrDeteleReport(
                header = header,
                data = data
            ).enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    onError?.execute()
                }
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    onSuccess?.execute()
                }
            })
        }

        /**
         * The integer action is sent as its decimal text, and the result is handed to
         * LikeOrDislikeCommentCallback.
         */
        fun likeOrDislikeComment(token: String?, reportId: Int, action: Int, onError: VoidCallback? = null, onSuccess: AnyCallback? = null) {
            val header = mutableMapOf<String, String>()
            if (token != null && token != "") {
                header["Authorization"] = token
            }
            val data = HashMap<String, String>()
            data["report_id"] = reportId.toString()
            data["action"] = action.toString()
            WEB_API.likeOrDislikeReport(
                header = header,
                data = data
            ).enqueue(LikeOrDislikeCommentCallback(onError, onSuccess))
        }

        /**
         * Holds, per trend type, each content string already posted in this process; nothing in
         * this file clears it, so it grows for the whole session.
         */
        private val lastHistoryTrend = HashMap<String, ArrayList<String>>()

        /**
         * The content is trimmed first, and empty text or text longer than 68 characters is
         * dropped. A repeat within the same type is also dropped: posting " cat " twice for one
         * type sends only the first. The token goes in the form body rather than a header. The
         * content is recorded before the request is sent, so a failed post still blocks a later
         * retry of the same text.
         */
        fun postTopTrends(type: String, content: String, prefHelper: PrefHelper) {
            val validContent = content.trim()
            if (validContent == "" || validContent.length > 68) {
                return
            }
            val spamCheck = lastHistoryTrend[type]
            if (spamCheck?.contains(validContent) == true) {
                return
            }
            val data = HashMap<String, String>()
            data["type"] = type
            prefHelper.userProfile?.token?.let { token ->
                if (token.isNotEmpty()) {
                    data["token"] = token
                }
            }
            data["content"] = validContent
            data["language"] = prefHelper.dbLanguage
            if (lastHistoryTrend[type] == null) {
                lastHistoryTrend[type] = arrayListOf(validContent)
            } else {
                lastHistoryTrend[type]?.add(validContent)
            }
            WEB_API.postTopTrends(data = data).enqueue(PostTopTrendsCallback())
        }

        /**
         * Raw JSON for top trends, keyed by "type-language"; getTopTrends reads it before going to
         * the network.
         */
        var cachedHistoryTrend = hashMapOf<String, String>()
        /**
         * Tries three sources in order: the offline database when there is no connection, then the
         * in-memory cache, then the network. On the offline path, empty content or a parse error
         * means the callback is never called.
         */
        fun getTopTrends(type: String, language: String, onSuccessCallback: AnyCallback, topTrendOfflineDatabase: TopTrendOfflineDatabase, context: Context) {
            if (!NetworkHelper.isInternet(context)) {
                topTrendOfflineDatabase.getTopTrendHelper.getTrendByTypeAndLang(type, language) { trendOffline ->
                    val data = trendOffline?.content
                    if (data != null && data != "") {
                        try {
                            val listType = object : TypeToken<ArrayList<TopTrendModel>>() {}.type
                            val trends = Gson().fromJson<ArrayList<TopTrendModel>>(data, listType)
                            onSuccessCallback.execute(trends)
                        } catch (e: JSONException) {
                        } catch (e: JsonParseException) { }
                    }
                }
                return
            }
            // For example, type "word" with language "en" looks up the key "word-en".
            val cached = cachedHistoryTrend["$type-$language"]
            if (cached != null && cached != "") {
                try {
                    val listType = object : TypeToken<ArrayList<TopTrendModel>>() {}.type
                    val trends = Gson().fromJson<ArrayList<TopTrendModel>>(cached, listType)
                    onSuccessCallback.execute(trends)
                } catch (e: JSONException) {
                } catch (e: JsonParseException) { }
                return
            }
            val data = HashMap<String, String>()
            data["type"] = type
            // The time field is always sent as the fixed text "24".
            data["time"] = "24"
            data["language"] = language
            WEB_API.getTopTrends(data = data).enqueue(TopTrendsCallback(type, language, topTrendOfflineDatabase, onSuccessCallback))
        }

        /**
         * Only the optional arguments that are non-null become form fields, so one method serves
         * code, transaction and provider activations alike. The device id is always sent.
         */
        fun activeCode(token: String?, deviceId: String, transaction: String? = null, code: String? = null, provider: String? = null, dayExpired: String? = null, callback: AnyCallback? = null) {
            val header = mutableMapOf<String, String>()
            if (token != null && token != "") {
                header["Authorization"] = token
            }
            val data = HashMap<String, String>()
            data["device_id"] = deviceId
            transaction?.let { data["transaction"] = it }
            code?.let { data["code"] = it }
            provider?.let { data["provider"] = it }
            dayExpired?.let { data["day_expired"] = it }
            WEB_API.activeCode(header, data).enqueue(ActiveCodeCallback(callback))
        }

        /**
         * The package name is fixed. The callback gets (purchaseToken, "true") only for a 2xx
         * response; any other status or a call failure gives ("", "false"). The PremiumVerify body
         * is never read.
         */
        fun verifyPremium(token: String?, productID: String, purchaseToken: String, onSuccess: ((String, String) -> Unit)? = null) {
            val header = mutableMapOf<String, String>()
            if (token != null && token != "") {
                header["Authorization"] = token
            }
            val data = HashMap<String, String>()
            data["packageName"] = "ai.dunno.dict"
            data["productId"] = productID
            data["purchaseToken"] = purchaseToken
            WEB_API.verifyPremium(
                header = header,
                data = data
            ).enqueue(object : Callback<PremiumVerify> {
                override fun onFailure(call: Call<PremiumVerify>, t: Throwable) {
                    onSuccess?.invoke("", "false")
                }
                override fun onResponse(call: Call<PremiumVerify>, response: Response<PremiumVerify>) {
                    if (response.isSuccessful) {
                        onSuccess?.invoke(purchaseToken, "true")
                    } else {
                        onSuccess?.invoke("", "false")
                    }
                }
            })
        }

        /**
         * The input must be a JSON object with "day", "week" and "month" keys, each holding an
         * array of comments. getString throws JSONException when a key is missing, and the
         * exception is not caught here, so it reaches the caller of getTopComments or the database
         * callback.
         */
        fun convertMap(data: String): HashMap<String, ArrayList<TopComment>> {
            val responses = JSONObject(data)
            val topResponse = HashMap<String, ArrayList<TopComment>>()
            topResponse["day"] = arrayListOf<TopComment>().apply {
                addAll(Gson().fromJson(responses.getString("day"), Array<TopComment>::class.java))
            }
            topResponse["week"] = arrayListOf<TopComment>().apply {
                addAll(Gson().fromJson(responses.getString("week"), Array<TopComment>::class.java))
            }
            topResponse["month"] = arrayListOf<TopComment>().apply {
                addAll(Gson().fromJson(responses.getString("month"), Array<TopComment>::class.java))
            }
            return topResponse
        }

        /**
         * Raw JSON for top comments, keyed by language; getTopComments checks it before anything
         * else.
         */
        var cachedTopComments = hashMapOf<String, String>()
        /**
         * A cached value wins in every case. Otherwise the database is used when this is not the
         * first open or there is no connection, so the network is reached only on a first open
         * while online. For example, isFirstOpen false while online still reads the database.
         */
        fun getTopComments(
            context: Context,
            language: String,
            isFirstOpen: Boolean,
            topTrendOfflineDatabase: TopTrendOfflineDatabase?,
            onResponseCallback: (HashMap<String, ArrayList<TopComment>>) -> Unit,
            onFailureCallback: () -> Unit
        ) {
            val cached = cachedTopComments[language]
            if (cached != null && cached != "") {
                onResponseCallback(convertMap(cached))
                return
            }
            if (!isFirstOpen || !NetworkHelper.isInternet(context)) {
                // When the database is null, the safe call skips the lookup, so neither callback
                // fires.
                topTrendOfflineDatabase?.getTopTrendHelper?.getTopComment(language) {
                    val dataCache = it?.content
                    if (dataCache.isNullOrEmpty()) {
                        onFailureCallback.invoke()
                    } else {
                        onResponseCallback(convertMap(dataCache))
                    }
                }
                return
            }
            WEB_API.getTopComments(language).enqueue(TopCommentsCallback(onFailureCallback, onResponseCallback, language, topTrendOfflineDatabase))
        }

        /**
         * Builds a new PrefHelper on each call and returns its device id.
         */
        fun getDeviceId(context: Context) = PrefHelper(context).getDeviceId();

        /**
         * Set only when the server returned at least one user.
         */
        var cachedRandomPremium: UserPremiumData? = null
        /**
         * Callbacks always run on Main, but the request runs on the caller's dispatcher. A result
         * with an empty user list is still delivered but is not cached, so the next call fetches
         * again.
         */
        suspend fun getRandomUserPremium(
            onSuccess: (UserPremiumData) -> Unit,
            onFailureCallback: () -> Unit
        ) {
            if (cachedRandomPremium != null) {
                withContext(Dispatchers.Main) {
                    onSuccess(cachedRandomPremium!!)
                }
                return
            }
            try {
                val randomUserPremium = WEB_API.getRandomUserPremium()
                if (randomUserPremium != null && randomUserPremium.users.isNotEmpty()) {
                    cachedRandomPremium = randomUserPremium
                }
                withContext(Dispatchers.Main) {
                    // A null result calls onFailureCallback and leaves the block through the
                    // labelled return, so onSuccess never sees null.
                    onSuccess(randomUserPremium ?: return@withContext onFailureCallback())
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    onFailureCallback()
                }
            }
        }

        /**
         * X-localization travels as a form field, not a header. Only an exact "Success" message
         * counts as success, and a body that is not valid JSON calls neither callback. The
         * subscription is added to the caller's CompositeDisposable, so clearing it drops the
         * result.
         */
        fun forgotPassword(email: String, lang: String, disposable: CompositeDisposable, onResult: () -> Unit, onFailed: () -> Unit) {
            val data = HashMap<String, String>()
            data["email"] = email
            data["X-localization"] = lang
            val callback = WEB_API
                .forgotPassword(data = data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            disposable.add(
                callback.subscribe({
                    try {
                        val json = JSONObject(it.toString())
                        if (json.getString("message") == "Success") {
                            onResult.invoke()
                        } else {
                            onFailed.invoke()
                        }
                    } catch (e: JSONException) { }
                }, {
                    onFailed.invoke()
                })
            )
        }

        /**
         * Always asks for the first page of at most 10 "easy" items matching the word, through the
         * separate news client.
         */
        fun filterNews(word: String, onResponseCallback: (Array<News>) -> Unit, onFailureCallback: () -> Unit) {
            val data = HashMap<String, String>()
            data["type"] = "easy"
            data["limit"] = "10"
            data["page"] = "1"
            data["key"] = word
            NEWS_API.filterNews(data = data).enqueue(FilterNewsCallback(onFailureCallback, onResponseCallback))
        }

        /**
         * Each client parses with Gson, can return RxJava2 Observables, and runs enqueue callbacks
         * by posting them to the main looper, so UI code can be called from the callbacks
         * directly.
         */
        private fun create(base: String) = Retrofit.Builder()
            .baseUrl(base)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(WebAPI::class.java)

        /**
         * The HTTP OK status code, kept as a constant.
         */
        const val RESULT_SUCCESS = 200
    }
}
