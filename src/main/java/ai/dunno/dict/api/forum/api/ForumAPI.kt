/*
 * Declares the community forum HTTP endpoints as a Retrofit interface, so each method becomes one
 * request built from its annotations. Every method except the ranking call takes a header map
 * whose entries are sent as request headers. Most methods return a Retrofit Call that the caller
 * must execute or enqueue. The last three return RxJava Observables, which only work if an RxJava
 * call adapter is registered on the Retrofit instance.
 */
package ai.dunno.dict.api.forum.api

import ai.dunno.dict.api.forum.model.CategoryForum
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.api.forum.model.TopUserData
import ai.dunno.dict.api.forum.model.UserNotification
import com.google.gson.JsonElement
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ForumAPI {

    @GET("/api/community/categories")
    fun getCategory(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") language: String
    ): Call<ArrayList<CategoryForum>>

    /**
     * Paged feed: the page number goes in the query, and each call fetches one page of PostData.
     */
    @GET("/api/community/posts")
    fun getNewestArticle(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>

    @GET("/api/community/posts/most-follows")
    fun getTopTrendArticle(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>

    @GET("/api/community/posts/favorites")
    fun getFavoriteMostArticles(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>

    /**
     * The fixed limit=20 stays in the path, and Retrofit appends the annotated parameters after
     * it, giving for example interact?limit=20&lang=en&page=2. The same applies to the choice and
     * multi-cate endpoints below.
     */
    @GET("/api/community/posts/interact?limit=20")
    fun getInteractedArticle(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>
    @GET("/api/community/posts/choice?limit=20")
    fun getArticleChosenByAdmin(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String,
        @Query("page") page: Int
    ): Call<PostData>

    /**
     * Query parameters are appended in declaration order, so page comes before lang here, unlike
     * the other feeds; ca is sent as a single string.
     */
    @GET("/api/community/posts/multi-cate?limit=20")
    fun getArticleByCategories(
        @HeaderMap headers: Map<String, String>,
        @Query("page") page: Int,
        @Query("lang") lang: String,
        @Query("ca") ca: String,
    ): Call<PostData>

    /**
     * Comments are paged by page only; no language parameter is sent.
     */
    @GET("/api/community/posts/{slug}/comments")
    fun getCommentOfArticle(
        @HeaderMap headers: Map<String, String>,
        @Path("slug") slug: String,
        @Query("page") page: Int
    ): Call<CommentData>

    /**
     * Takes no header map, so this request carries only headers added elsewhere in the client
     * setup.
     */
    @GET("/api/community/ranks")
    fun getUserRanking(
        @Query("lang") lang: String,
    ): Call<TopUserData>

    @GET("/api/community/posts/by-user")
    fun getArticlesOfUser(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String,
        @Query("user") user: Int,
        @Query("page") page: Int
    ): Call<PostData>

    /**
     * Search sends no page parameter, so only the server's default page comes back.
     */
    @GET("/api/community/posts/search")
    fun searchArticle(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String,
        @Query("search") search: String
    ): Call<PostData>


    /**
     * The HashMap body is serialized by the converter configured on the Retrofit instance, with
     * each key becoming a field of the request body.
     */
    @POST("/api/community/comments")
    fun addComment(
        @HeaderMap headers: Map<String, String>,
        @Body body: HashMap<String, String>
    ): Call<CommentData.ParentComment>


    @POST("/api/community/posts")
    fun postArticle(
        @HeaderMap headers: Map<String, String>,
        @Body body: HashMap<String, String>
    ): Call<PostData.Post>

    /**
     * Voting is a GET request with no body, and the raw JsonElement reply is left for the caller
     * to interpret.
     */
    @GET("/api/community/posts/{slug}/vote")
    fun voteArticle(
        @HeaderMap headers: Map<String, String>,
        @Path("slug") slug: String
    ): Call<JsonElement>

    @GET("/api/community/comments/{id}/vote")
    fun voteComment(
        @HeaderMap headers: Map<String, String>,
        @Path("id") id: String
    ): Call<JsonElement>

    @GET("/api/community/categories/follow/multi")
    fun followCategories(
        @HeaderMap headers: Map<String, String>,
        @Query("ca") ca: String,
    ): Call<JsonElement>

    @GET("/api/community/posts/{slug}/follow")
    fun followArticle(
        @HeaderMap headers: Map<String, String>,
        @Path("slug") slug: String
    ): Call<JsonElement>

    /**
     * Editing a post sends its new fields as a PUT body and keys the post by slug in the path.
     */
    @PUT("/api/community/posts/{slug}")
    fun editTheArticle(
        @HeaderMap headers: Map<String, String>,
        @Path("slug") slug: String,
        @Body body: HashMap<String, String>
    ): Call<JsonElement>

    @DELETE("/api/community/posts/{slug}")
    fun deleteArticle(
        @HeaderMap headers: Map<String, String>,
        @Path("slug") slug: String,
    ): Call<JsonElement>

    @POST("/api/community/posts/{slug}/report")
    fun reportArticle(
        @HeaderMap headers: Map<String, String>,
        @Path("slug") slug: String,
        @Body body: HashMap<String, String>
    ): Call<JsonElement>

    @POST("/api/community/comments/{id}/report")
    fun reportComment(
        @HeaderMap headers: Map<String, String>,
        @Path("id") id: String,
        @Body body: HashMap<String, String>
    ): Call<JsonElement>

    @DELETE("/api/community/comments/{id}")
    fun deleteComment(
        @HeaderMap headers: Map<String, String>,
        @Path("id") id: String
    ): Call<JsonElement>

    @PUT("/api/community/comments/{id}")
    fun editComment(
        @HeaderMap headers: Map<String, String>,
        @Path("id") id: String,
        @Body body: HashMap<String, String>
    ): Call<JsonElement>

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL. A base URL
     * ending in a segment such as v1/ keeps that segment here, while the slash-prefixed paths
     * above replace it.
     */
    @GET("api/community/posts/{slug}/detail")
    fun getDetailArticle(
        @HeaderMap headers: Map<String, String>,
        @Path("slug") slug: String,
        @Query("lang") lang: String
    ): Observable<PostData.Post>

    /**
     * Kotlin fills in the default "en" before the call reaches the Retrofit proxy, so omitting
     * lang still sends lang=en.
     */
    @GET("api/community/notifies")
    fun getAllNotification(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String = "en",
        @Query("page") page: Int,
    ):Observable<UserNotification>

    /**
     * Marks one notification as read; its numeric id is sent as a query parameter rather than a
     * path segment.
     */
    @GET("api/community/notifies/read")
    fun readNotification(
        @HeaderMap headers: Map<String, String>,
        @Query("id") idNotification: Int,
    ):Observable<JsonElement>

}
