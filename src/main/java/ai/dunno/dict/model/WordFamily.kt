/*
 * Maps a word family record to and from JSON through Gson, where pronounce travels under the key
 * p.
 */
package ai.dunno.dict.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class WordFamily(
    @SerializedName("content")
    val content: List<String> = ArrayList(),
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("field")
    val field: String?,
    @SerializedName("p")
    val pronounce: List<String>?
) {
    fun toJson(): String {
        return GsonBuilder().create().toJson(this)
    }

    companion object {
        fun create(json: String) : WordFamily {
            return  GsonBuilder().create().fromJson(json, WordFamily::class.java)
        }
    }
}
