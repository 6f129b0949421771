/*
 * Declares the Retrofit endpoints for the user API. Relative paths resolve against the base URL
 * that UserRepository supplies, and each call yields a Single holding the parsed response.
 */
package ai.dunno.dict.api.user

import ai.dunno.dict.model.UserProfile
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    /**
     * Only this endpoint is form-encoded, with the token in the Authorization header and the
     * device and messaging tokens as form fields. The other POSTs send their HashMap as the body.
     */
    @FormUrlEncoded
    @POST("init-login")
    fun initLogin(@Header("Authorization") token: String, @Field("device_id") deviceId: String, @Field("firebase_token") fcmToken: String): Single<UserProfile>

    @POST("loginwithsocial")
    fun loginWitSocial(
            @Body body: HashMap<String, String>
    ): Single<UserProfile>

    @POST("login")
    fun loginWithEmailAndPassword(
            @Body body: HashMap<String, String>
    ): Single<UserProfile>

    @GET("logout")
    fun logout(
            @Header("Authorization") token: String,
            @Query("device_id") deviceId: String
    ): Single<String>

    /**
     * Retrofit drops a null query value, so the default null sends no device parameter.
     */
    @GET("logout-all")
    fun logoutAllDevice(
            @Header("Authorization") token: String,
            @Query("device") id: String? = null
    ): Single<String>

    @POST("register")
    fun registerWithEmailAndPassword(
            @Body body: HashMap<String, String>
    ): Single<UserProfile>

    /**
     * Because the URL is absolute, Retrofit ignores the base URL for this call.
     */
    @POST("https://api.dictionary.example/api/premium/active")
    fun syncPremium(
            @Body body: HashMap<String, String>
    ): Single<String>
}
