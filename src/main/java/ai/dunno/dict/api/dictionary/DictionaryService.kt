/*
 * Declares the Retrofit endpoints that DictionaryRepository calls. Relative paths resolve against
 * the base URL the repository passes, while the image search and grammar check use absolute URLs.
 * Comment and block endpoints return Call for synchronous execution, searches return Singles, and
 * grammar checking is a suspend function.
 */
package ai.dunno.dict.api.dictionary

import ai.dunno.dict.api.dictionary.model.GrammarChecker
import com.google.gson.JsonElement
import io.reactivex.Single
import ai.dunno.dict.api.model.CommentListResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DictionaryService {
    /**
     * Desktop browser headers go with this request; the repository scans the returned HTML for img
     * tags.
     */
    @Headers(
        "user-agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.106 Safari/537.36",
        "sec-ch-ua-full-version: \"92.0.4515.159\"",
        "sec-ch-ua-platform: \"Windows\""
    )
    @GET("https://www.bing.com/images/search?form=HDRSC2&first=1&tsc=ImageBasicHover")
    fun searchImage(@Query("q") keyword: String): Single<String>

    /**
     * Path order is language, then type, then keyword; the repository always passes limit
     * explicitly.
     */
    @GET("search/{language}/{type}/{key}")
    fun searchWord(
        @Path("key") keyword: String,
        @Path("language") language: String,
        @Path("type") type: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 20
    ): Single<JsonElement>

    /**
     * Takes the split sentence array under the sentences key.
     */
    @POST("https://api2.backend.example/gec_english")
    suspend fun checkGrammarCoroutines(@Body body: HashMap<String, Array<String>>): List<GrammarChecker>

    @GET("reports/word/{id}")
    fun getComment(@Path("id") wordId: Int): Call<DictionaryRepository.DataResult<ArrayList<CommentListResult>>>

    @POST("reports/block")
    fun blockUser(@Body body: Map<String, Int>): Call<DictionaryRepository.DataResult<DictionaryRepository.BlockResult>>
}
