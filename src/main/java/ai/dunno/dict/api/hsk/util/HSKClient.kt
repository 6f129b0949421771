/*
 * Gives screens plain functions over the exam Retrofit service, which BaseRepository supplies for
 * the exam/ path. Each function forwards its arguments and returns a cold Observable, so nothing
 * is sent until it is subscribed and the subscriber picks the threads. The history calls depend on
 * the token: the same examId gives each user only their own attempts.
 */
package ai.dunno.dict.api.hsk.util

import ai.dunno.dict.api.hsk.model.HSKAnswer
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.api.hsk.model.HSKPackage
import ai.dunno.dict.base.BaseRepository
import ai.dunno.dict.utils.app.GlobalHelper
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The exam server (api.dunno.ai/api/exam/): the packages of a type, a whole exam, and the user's
 * history of answers (the user is the one whose token is sent as Authorization).
 */
object HSKClient : BaseRepository<HSKClient.HSKService>(HSKService::class.java, GlobalHelper.BASE_URL_DUNNO + "exam/") {

    interface HSKService {
        @GET("packages")
        fun getAllHskPackage(@Query("type") type: String): Observable<List<HSKPackage>>

        /**
         * The Authorization header is sent exactly as given, and lang chooses the language of the
         * returned exam.
         */
        @GET("detail/{id}")
        fun getHSKExam(@Path("id") id: Int, @Query("lang") lang: String, @Header("Authorization") authorization: String): Observable<HSKExam>

        /**
         * examId goes in the path, and the reply lists every attempt stored for that exam.
         */
        @GET("history/{examId}")
        fun getHSKHistory(@Header("Authorization") token: String, @Path("examId") examId: Int): Observable<MutableList<HSKAnswer>>

        @POST("history")
        fun sendHistory(@Header("Authorization") token: String, @Body answer: HSKAnswer): Observable<HSKAnswer>
    }

    fun getAllHskPackage(type: String): Observable<List<HSKPackage>> = service.getAllHskPackage(type)

    fun getHSKExam(id: Int, lang: String, authorization: String): Observable<HSKExam> =
        service.getHSKExam(id, lang, authorization)

    fun getHSKHistory(token: String, examId: Int): Observable<MutableList<HSKAnswer>> =
        service.getHSKHistory(token, examId)

    /** Stores one answer on the server; the reply is the stored record. */
    fun sendHistory(token: String, answer: HSKAnswer): Observable<HSKAnswer> = service.sendHistory(token, answer)
}
