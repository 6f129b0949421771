/*
 * Posts a JSON-RPC style body to the pronunciation endpoint and parses the reply as
 * AutoPronounceTranslate.
 */
package ai.dunno.dict.api.auto_pronounce

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AutoPronounceService {

    @POST("default/call/jsonrpc")
    fun processPronounceAuto(@Body data: JsonObject): Call<AutoPronounceTranslate>
}
