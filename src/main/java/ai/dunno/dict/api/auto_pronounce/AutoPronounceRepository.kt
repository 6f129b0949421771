/*
 * Fetches an American pronunciation transcription for a word from a JSON-RPC style service.
 * getPronounceAuto builds the request body, enqueues it and calls onResult once. On success it
 * passes the filtered transcription, and on an HTTP error or a network failure it passes an empty
 * string.
 */
package ai.dunno.dict.api.auto_pronounce

import ai.dunno.dict.base.BaseRepository
import ai.dunno.dict.utils.app.GlobalHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AutoPronounceRepository :
    BaseRepository<AutoPronounceService>(AutoPronounceService::class.java, GlobalHelper.BASE_URL_AUTO_PRONOUNCE) {

    fun getPronounceAuto(word: String, onResult: (String) -> Unit) {
        val json = JsonObject()
        json.addProperty("id", "")
        json.addProperty("method", "transcribe")
        // params is serialised as the JSON array [word, "American"].
        json.add("params", Gson().toJsonTree(arrayListOf(word, "American")))
        service.processPronounceAuto(json)
            .enqueue(object : Callback<AutoPronounceTranslate> {
                override fun onResponse(call: Call<AutoPronounceTranslate>, response: Response<AutoPronounceTranslate>) {
                    if (response.isSuccessful) {
                        // A null body or null result becomes "", which the filter turns into "".
                        onResult(filterWordPronounce(response.body()?.result ?: ""))
                    } else {
                        onResult("")
                    }
                }

                override fun onFailure(call: Call<AutoPronounceTranslate>, t: Throwable) {
                    onResult("")
                }
            })
    }

    // Pulls the transcription spans out of the returned HTML and joins them
    private fun filterWordPronounce(result: String): String {
        try {
            // The lazy (.|\n)*? matches across line breaks and stops at the first closing span
            // sequence, so each span yields its own match.
            val pattern = "<span class=\"transcr\">((.|\n)*?)</span></p><br/>"
            val regex = pattern.toRegex()
            // With spans "a" and "b", joinToString gives "a, b" and the replace gives "a. b"; a
            // comma inside a transcription also becomes a dot.
            return regex.findAll(result).map { it.groupValues[1] }
                .joinToString()
                .replace(',', '.')
        } catch (e: Exception) {
            return ""
        }
    }
}
