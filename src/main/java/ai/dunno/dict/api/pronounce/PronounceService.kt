package ai.dunno.dict.api.pronounce

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Google's "how to pronounce" answer page, read as HTML (PronounceRepository parses it).
 */
interface PronounceService {
    @GET("search")
    fun requestPronounceData(@Header("Cookie") cookie: String, @Query("q") query: String): Single<String>
}
