package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.CategoryForum
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.api.forum.model.TopUserData
import ai.dunno.dict.api.forum.model.UserNotification
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.exts.runOnResume
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonElement
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The glue between the forum screens, the Retrofit interface ForumAPI and the callbacks of this
 * package. The login token goes raw in the Authorization header. Page 1 of each list is stored in
 * the offline database under a key of the list and language, and read back when a request fails.
 */
object ForumClient {

    private val api: ForumAPI by lazy {
        Retrofit.Builder()
            .baseUrl(GlobalHelper.BASE_URL_DUNNO_ORGINAL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ForumAPI::class.java)
    }

    private fun headers(token: String?): Map<String, String> =
        if (token.isNullOrEmpty()) emptyMap() else mapOf("Authorization" to token)

    fun getNewestArticle(
        activityBase: LifecycleOwner, token: String?, language: String, page: Int,
        history: HistorySQLiteDB?, topTrendOffline: TopTrendOfflineDatabase?,
        handleResponse: (PostData?, String) -> Unit, handleFailure: () -> Unit
    ) {
        history ?: return handleFailure()
        api.getNewestArticle(headers(token), language, page).enqueue(
            NewestArticleCallback(topTrendOffline, page, "newest_$language", activityBase, history, handleResponse, handleFailure)
        )
    }

    fun getArticleByCategories(
        activityBase: LifecycleOwner, token: String?, language: String, page: Int,
        categoriesStringID: List<Int>, history: HistorySQLiteDB?, topTrendOffline: TopTrendOfflineDatabase?,
        handleResponse: (PostData?, String) -> Unit, handleFailure: () -> Unit
    ) {
        history ?: return handleFailure()
        val ca = categoriesStringID.joinToString(",")
        api.getArticleByCategories(headers(token), page, language, ca).enqueue(
            GetArticleByCategoriesCallback(topTrendOffline, page, "categories_${language}_$ca", activityBase, history, handleResponse, handleFailure)
        )
    }

    fun getTopTrendArticle(
        owner: LifecycleOwner, token: String?, language: String, page: Int,
        historyDatabase: HistorySQLiteDB?, topTrendDB: TopTrendOfflineDatabase?,
        onHandleSuccess: (PostData?, String) -> Unit, onHandleFailed: () -> Unit
    ) {
        api.getTopTrendArticle(headers(token), language, page).enqueue(
            TopTrendArticleCallback(topTrendDB, page, "trend_$language", owner, historyDatabase, onHandleSuccess, onHandleFailed)
        )
    }

    fun getTopFavoriteArticle(
        owner: LifecycleOwner, token: String?, language: String, page: Int,
        historyDatabase: HistorySQLiteDB?, topTrendDB: TopTrendOfflineDatabase?,
        onSuccess: (PostData?, String) -> Unit, onFailure: () -> Unit
    ) {
        historyDatabase ?: return onFailure()
        api.getFavoriteMostArticles(headers(token), language, page).enqueue(
            TopFavoriteArticleCallback(topTrendDB, page, "favorite_$language", owner, historyDatabase, onSuccess, onFailure)
        )
    }

    fun getArticlesChosenByAdmin(
        owner: LifecycleOwner, token: String?, language: String, page: Int,
        historyDatabase: HistorySQLiteDB?, topTrendDB: TopTrendOfflineDatabase?,
        onSuccess: (PostData?, String) -> Unit, onFailure: () -> Unit
    ) {
        historyDatabase ?: return onFailure()
        api.getArticleChosenByAdmin(headers(token), language, page).enqueue(
            GetArticlesChosenByAdminCallback(topTrendDB, page, "choice_$language", owner, historyDatabase, onSuccess, onFailure)
        )
    }

    fun getInteractedArticle(
        owner: LifecycleOwner, token: String?, language: String, page: Int,
        historyDatabase: HistorySQLiteDB?, topTrendDB: TopTrendOfflineDatabase?,
        onSuccess: (PostData?, String) -> Unit, onFailure: () -> Unit
    ) {
        historyDatabase ?: return onFailure()
        api.getInteractedArticle(headers(token), language, page).enqueue(
            InteractedArticleCallback(topTrendDB, page, "interact_$language", owner, historyDatabase, onSuccess, onFailure)
        )
    }

    fun getArticlesOfUser(
        ignoredEventFragment: LifecycleOwner, userToken: String?, userId: Int, language: String, page: Int,
        historyDatabase: HistorySQLiteDB?, topTrendDB: TopTrendOfflineDatabase?,
        successCallback: (PostData?, String) -> Unit, failureCallback: () -> Unit
    ) {
        historyDatabase ?: return failureCallback()
        api.getArticlesOfUser(headers(userToken), language, userId, page).enqueue(
            ArticlesOfUserCallback(topTrendDB, page, "user_${userId}_$language", ignoredEventFragment, historyDatabase, successCallback, failureCallback)
        )
    }

    fun getCategories(
        activityBase: LifecycleOwner, token: String?, language: String, topTrendOfflineDB: TopTrendOfflineDatabase?,
        handleResponse: (ArrayList<CategoryForum>) -> Unit, handleFailure: () -> Unit
    ) {
        api.getCategory(headers(token), language).enqueue(
            CategoriesCallback(topTrendOfflineDB, "categories_$language", activityBase, handleResponse, handleFailure)
        )
    }

    fun getCategories(
        owner: LifecycleOwner, token: String?, language: String,
        onList: (ArrayList<CategoryForum>) -> Unit, offlineDB: TopTrendOfflineDatabase?, onError: () -> Unit
    ) = getCategories(owner, token, language, offlineDB, onList, onError)

    fun followCategories(token: String?, categoriesId: List<Int>, onSuccess: () -> Unit, onFailure: () -> Unit) {
        api.followCategories(headers(token), categoriesId.joinToString(","))
            .enqueue(FollowCategoriesCallback(onFailure, onSuccess))
    }

    fun getCommentOfArticle(
        owner: LifecycleOwner, token: String?, slug: String, page: Int, historyDatabase: HistorySQLiteDB?,
        onSuccess: (CommentData?) -> Unit, onFailure: () -> Unit
    ) {
        historyDatabase ?: return onFailure()
        api.getCommentOfArticle(headers(token), slug, page)
            .enqueue(CommentOfArticleCallback(owner, onFailure, historyDatabase, onSuccess))
    }

    fun getRankingUsers(
        owner: LifecycleOwner, language: String, topTrendDB: TopTrendOfflineDatabase?,
        onSuccess: (TopUserData?) -> Unit, onFailure: () -> Unit
    ) {
        api.getUserRanking(language).enqueue(RankingUsersCallback(topTrendDB, "ranks_$language", owner, onSuccess, onFailure))
    }

    fun searchArticle(
        activity: LifecycleOwner, token: String?, language: String, query: String,
        historyDatabase: HistorySQLiteDB?, successCallback: (PostData?, String) -> Unit, errorCallback: () -> Unit
    ) {
        api.searchArticle(headers(token), language, query)
            .enqueue(SearchArticleCallback(activity, errorCallback, historyDatabase, query, successCallback))
    }

    fun addComment(
        owner: LifecycleOwner, token: String?, postSlug: String, text: String, parentCommentId: Int?,
        onSuccess: (CommentData.ParentComment?) -> Unit, onFailure: () -> Unit
    ) {
        val body = hashMapOf("post" to postSlug, "body" to text)
        parentCommentId?.let { body["parent_id"] = it.toString() }
        api.addComment(headers(token), body).enqueue(AddCommentCallback(owner, onFailure, onSuccess))
    }

    fun postArticle(
        owner: LifecycleOwner, token: String?, categorySlug: String, title: String, body: String, language: String,
        onSuccess: (PostData.Post?) -> Unit, onFailure: () -> Unit
    ) {
        val map = hashMapOf("category" to categorySlug, "title" to title, "body" to body, "lang" to language)
        api.postArticle(headers(token), map).enqueue(PostArticleCallback(owner, onFailure, onSuccess))
    }

    fun editArticle(
        owner: LifecycleOwner, token: String?, articleSlug: String, categorySlug: String, title: String, body: String,
        language: String, onSuccess: () -> Unit, onFailure: () -> Unit
    ) {
        val map = hashMapOf("category" to categorySlug, "title" to title, "body" to body, "lang" to language)
        api.editTheArticle(headers(token), articleSlug, map).enqueue(EditArticleCallback(owner, onFailure, onSuccess))
    }

    fun deleteArticle(owner: LifecycleOwner, token: String?, slug: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        api.deleteArticle(headers(token), slug).enqueue(DeleteArticleCallback(owner, onFailure, onSuccess))
    }

    fun editComment(
        owner: LifecycleOwner, token: String?, id: String, text: String, onSuccess: () -> Unit, onFailure: () -> Unit
    ) {
        api.editComment(headers(token), id, hashMapOf("body" to text)).enqueue(EditCommentCallback(owner, onFailure, onSuccess))
    }

    fun deleteComment(owner: LifecycleOwner, token: String?, id: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        api.deleteComment(headers(token), id).enqueue(DeleteCommentCallback(owner, onFailure, onSuccess))
    }

    fun voteArticle(owner: LifecycleOwner, token: String?, slug: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        api.voteArticle(headers(token), slug).enqueue(FollowArticleCallback(owner, onFailure, onSuccess))
    }

    fun voteComment(owner: LifecycleOwner, token: String?, id: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        api.voteComment(headers(token), id).enqueue(FollowArticleCallback(owner, onFailure, onSuccess))
    }

    fun followArticle(owner: LifecycleOwner, token: String?, slug: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        api.followArticle(headers(token), slug).enqueue(FollowArticleCallback(owner, onFailure, onSuccess))
    }

    fun reportArticle(
        owner: LifecycleOwner, token: String?, slug: String, language: String?, reason: String,
        onSuccess: () -> Unit, onFailure: () -> Unit
    ) {
        api.reportArticle(headers(token), slug, hashMapOf("reason" to reason, "lang" to (language ?: "en")))
            .enqueue(ReportArticleCallback(owner, onFailure, onSuccess))
    }

    fun reportComment(
        owner: LifecycleOwner, token: String?, id: String, language: String?, reason: String,
        onSuccess: () -> Unit, onFailure: () -> Unit
    ) {
        api.reportComment(headers(token), id, hashMapOf("reason" to reason, "lang" to (language ?: "en")))
            .enqueue(ReportCommentCallback(owner, onFailure, onSuccess))
    }

    fun getDetailPost(token: String?, slug: String, language: String?): Observable<PostData.Post> =
        api.getDetailArticle(headers(token), slug, language ?: "en")

    fun getAllNotification(token: String, language: String, page: Int): Observable<UserNotification> =
        api.getAllNotification(headers(token), language, page)

    fun readNotification(token: String, idNotification: Int): Observable<JsonElement> =
        api.readNotification(headers(token), idNotification)

    /** Drops the posts of blocked users, then hands the page on with its query. */
    fun handleData(
        data: PostData, owner: LifecycleOwner, historyDatabase: HistorySQLiteDB?, query: String,
        onSuccess: (PostData, String) -> Unit
    ) = handlePostDataBlockedUsers(historyDatabase, data, owner, onSuccess, query)

    /** Drops the comments and replies of blocked users off the main thread, then hands them on. */
    fun handleComment(data: CommentData, historyDatabase: HistorySQLiteDB?, onSuccess: (CommentData) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch { handleCommentBlockedUsers(historyDatabase, data, onSuccess) }
    }

    /** Page 1 of a list comes from its stored copy; other pages, or no copy, end in onFailure. */
    fun loadPostOffline(
        dbHelper: TopTrendOfflineDatabase?, page: Int, type: String, owner: LifecycleOwner,
        historyDatabase: HistorySQLiteDB?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit
    ) {
        val helper = dbHelper?.getTopTrendHelper
        if (page != 1 || helper == null) {
            owner.runOnResume { onFailure() }
            return
        }
        helper.getPostOffline(type) { data ->
            if (data != null) handleData(data, owner, historyDatabase, "", onSuccess)
            else owner.runOnResume { onFailure() }
        }
    }
}

fun handleData(
    data: PostData, owner: LifecycleOwner, historyDatabase: HistorySQLiteDB?, query: String,
    onSuccess: (PostData, String) -> Unit
) = ForumClient.handleData(data, owner, historyDatabase, query, onSuccess)

fun getNewestArticleLoadPostOffline(
    dbHelper: TopTrendOfflineDatabase?, page: Int, type: String, owner: LifecycleOwner,
    historyDatabase: HistorySQLiteDB?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit
) = ForumClient.loadPostOffline(dbHelper, page, type, owner, historyDatabase, onSuccess, onFailure)

fun getTopFavoriteArticleLoadPostOffline(
    dbHelper: TopTrendOfflineDatabase?, page: Int, type: String, owner: LifecycleOwner,
    historyDatabase: HistorySQLiteDB?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit
) = ForumClient.loadPostOffline(dbHelper, page, type, owner, historyDatabase, onSuccess, onFailure)

fun getInteractedArticleLoadPostOffline(
    dbHelper: TopTrendOfflineDatabase?, page: Int, type: String, owner: LifecycleOwner,
    historyDatabase: HistorySQLiteDB?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit
) = ForumClient.loadPostOffline(dbHelper, page, type, owner, historyDatabase, onSuccess, onFailure)

fun getArticlesOfUserLoadPostOffline(
    dbHelper: TopTrendOfflineDatabase?, page: Int, type: String, owner: LifecycleOwner,
    historyDatabase: HistorySQLiteDB?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit
) = ForumClient.loadPostOffline(dbHelper, page, type, owner, historyDatabase, onSuccess, onFailure)

fun loadPostOfflineForCategories(
    dbHelper: TopTrendOfflineDatabase?, page: Int, type: String, owner: LifecycleOwner,
    historyDatabase: HistorySQLiteDB?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit
) = ForumClient.loadPostOffline(dbHelper, page, type, owner, historyDatabase, onSuccess, onFailure)

fun loadPostOfflineForChosenByAdmin(
    dbHelper: TopTrendOfflineDatabase?, page: Int, type: String, owner: LifecycleOwner,
    historyDatabase: HistorySQLiteDB?, onSuccess: (PostData, String) -> Unit, onFailure: () -> Unit
) = ForumClient.loadPostOffline(dbHelper, page, type, owner, historyDatabase, onSuccess, onFailure)

fun getCategoriesLoadPostOffline(
    dbHelper: TopTrendOfflineDatabase?, type: String, owner: LifecycleOwner,
    onSuccess: (ArrayList<CategoryForum>) -> Unit, onFailure: () -> Unit
) {
    val helper = dbHelper?.getTopTrendHelper ?: return owner.runOnResume { onFailure() }
    helper.getCategoryListOffline(type) { list ->
        owner.runOnResume { if (list != null) onSuccess(list) else onFailure() }
    }
}

fun getRankingUsersLoadPostOffline(
    dbHelper: TopTrendOfflineDatabase?, type: String, owner: LifecycleOwner,
    onSuccess: (TopUserData) -> Unit, onFailure: () -> Unit
) {
    val helper = dbHelper?.getTopTrendHelper ?: return owner.runOnResume { onFailure() }
    helper.getTopUserOffline(type) { data ->
        owner.runOnResume { if (data != null) onSuccess(data) else onFailure() }
    }
}
