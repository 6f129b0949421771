package ai.dunno.dict.retrofit

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Google's image search page, read as HTML; the image links are taken out with a pattern.
 */
interface GGImageAPI {
    @GET("search?tbm=isch")
    fun getHTMLImageString(@Query("q") query: String): Call<String>
}
