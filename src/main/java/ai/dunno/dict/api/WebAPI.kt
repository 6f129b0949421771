/*
 * Declares the app's Retrofit HTTP endpoints: login, news search, comment reports, profile edits,
 * premium checks and activation, word error reports, trend history, password reset and translation
 * contributions. Most calls return a Call for the caller to enqueue or execute. forgotPassword and
 * contributeTranslation return RxJava Observables, and getRandomUserPremium is a suspend function
 * that returns the parsed body directly. Header maps are nullable and carry whatever auth headers
 * the caller supplies.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.AvatarUpLoadModel
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.api.model.ErrorWordReport
import ai.dunno.dict.api.model.PremiumVerify
import ai.dunno.dict.api.model.UserPremiumData
import com.google.gson.JsonElement
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface WebAPI {
    @POST("api/user/login/apple")
    fun getAppleUser(@Body data: Map<String, String>): Call<JsonElement>

    @POST("news/search")
    fun filterNews(@Body data: HashMap<String, String>): Call<JsonElement>

    /**
     * Retrofit substitutes the language argument into the {language} segment, URL-encoding it.
     */
    @GET("api/reports/{language}/top")
    fun getTopComments(@Path("language") language: String): Call<JsonElement>

    @POST("api/user/edit-image")
    fun upLoadAvatar(@HeaderMap header: Map<String, String>?, @Body info: AvatarUpLoadModel): Call<JsonElement>

    @POST("api/user/edit-profile")
    fun changeUserName(@HeaderMap header: Map<String, String>?, @Body data: Map<String, String>): Call<JsonElement>

    @POST("api/user/change-password")
    fun changePassword(@HeaderMap header: Map<String, String>?, @Body data: Map<String, String>): Call<JsonElement>

    /**
     * A leading slash resolves against the host root, dropping any path the base URL carries,
     * unlike the relative paths above.
     */
    @POST("/api/reports/add")
    fun addReport(@HeaderMap header: Map<String, String>?, @Body data: Map<String, String>): Call<CommentListResult>

    @POST("/api/reports/rate")
    fun likeOrDislikeReport(@HeaderMap header: Map<String, String>?, @Body data: Map<String, String>): Call<CommentListResult>

    @POST("/api/reports/lists")
    fun getListReports(@HeaderMap headerMap: Map<String, String>?, @Body data: Map<String, String>): Call<JsonElement>

    /**
     * Call<Void> means only the response status matters; no body is converted.
     */
    @POST("/api/reports/updateOrDelete")
    fun updateOrDeteleReport(@HeaderMap header: Map<String, String>?, @Body data: Map<String, String>): Call<Void>

    @POST("api/premium/verify/android")
    fun verifyPremium(@HeaderMap header: Map<String, String>?, @Body data: Map<String, String>): Call<PremiumVerify>

    /**
     * An absolute URL here overrides the base URL for this call alone.
     */
    @POST("https://api.dictionary.example/api/premium/active")
    fun activeCode(@HeaderMap headerMap: Map<String, String>?, @Body data: Map<String, String>): Call<JsonElement>

    @POST("api/error/add")
    fun sendError(@HeaderMap header: Map<String, String>?, @Body info: ErrorWordReport): Call<Void>


    @POST("/api/history/add")
    fun postTopTrends(@Body data: Map<String, String>): Call<JsonElement>

    @POST("api/history/search")
    fun getTopTrends(@Body data: Map<String, String>): Call<JsonElement>

    @POST("api/password/reset")
    fun forgotPassword(@Body data: Map<String, String>): Observable<JsonElement>

    @POST("api/new_word/add")
    fun contributeTranslation(@HeaderMap header: Map<String, String>?, @Body data: Map<String, String>): Observable<JsonElement>

    /**
     * Absolute URL, so this ignores the base URL; as a suspend function it must be called from a
     * coroutine.
     */
    @GET("http://api.premium-source.example/api/account/premium")
    suspend fun getRandomUserPremium(): UserPremiumData?

}
