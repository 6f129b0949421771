/*
 * Maps a JSON record to and from strings through Gson. The record holds a kind label and Content
 * entries, each with synonym and antonym string lists.
 */
package ai.dunno.dict.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class SnymWord(
    @SerializedName("content")
    val content: List<Content>?,
    @SerializedName("kind")
    val kind: String?
) {

    fun toJson(): String {
        // Builds a new default Gson on each call, so nothing is cached or shared between calls.
        val gson = GsonBuilder().create()
        return gson.toJson(this)
    }

    companion object {
        fun create(json: String): SnymWord {
            val gson = GsonBuilder().create()
            // Keys missing from the JSON leave their properties null.
            return gson.fromJson(json, SnymWord::class.java)
        }
    }

    class Content(
        @SerializedName("syno")
        val syno: List<String>?,
        @SerializedName("anto")
        val anto: List<String>?
    ) {
        fun toJson(): String {
            val gson = GsonBuilder().create()
            return gson.toJson(this)
        }

        companion object {
            fun create(json: String): Content {
                val gson = GsonBuilder().create()
                return gson.fromJson(json, Content::class.java)
            }
        }
    }
}
