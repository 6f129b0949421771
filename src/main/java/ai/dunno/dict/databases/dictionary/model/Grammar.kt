/*
 * Models a grammar row whose contents column holds JSON, parsed on demand into nested
 * ContentGrammar, Content and Example objects through Gson and their @SerializedName keys.
 * getContentGrammars is the single parse point, and malformed JSON yields an empty list.
 * getEntryConverted builds a history Entry with the first non-empty content text as the meaning
 * and the tag, stripped of its list brackets, as the pronunciation.
 */
package ai.dunno.dict.databases.dictionary.model

import ai.dunno.dict.databases.history_database.model.Entry

import android.util.MalformedJsonException

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class Grammar(val id: Int, val title: String?, val tag: String?,
                   val level: String?, private val contents: String?){

    class ContentGrammar(
            @SerializedName(value = "content") val contents: List<Content>,
            @SerializedName(value = "sub_title") val subTitle: String) {

        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): ContentGrammar {
                return GsonBuilder().create().fromJson(json, ContentGrammar::class.java)
            }
        }
    }

    /**
     * The short JSON keys "c", "e" and "f" map to content, examples and forms.
     */
    class Content(
            @SerializedName(value = "c") val content: String,
            @SerializedName(value = "e") val examples: List<Example>,
            @SerializedName(value = "f") val forms: List<String>) {

        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): Content {
                return GsonBuilder().create().fromJson(json, Content::class.java)
            }
        }
    }

    /**
     * Inside Grammar this nested class shadows the package-level Example model, so
     * Content.examples holds these single-field objects.
     */
    class Example(@SerializedName(value = "e") val e: String) {

        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): Example {
                return GsonBuilder().create().fromJson(json, Example::class.java)
            }
        }
    }

    var loadedFeedback = false

    /**
     * Null contents parse as "[]" and give an empty list; a new Gson parse runs on every call.
     */
    fun getContentGrammars(): List<ContentGrammar> {
        return try {
            val gson = Gson()
            gson.fromJson(contents?: "[]",
                    object : TypeToken<List<ContentGrammar?>?>() {}.type)
        } catch (e: JsonSyntaxException) {
            ArrayList()
        } catch (e: MalformedJsonException) {
            ArrayList()
        }
    }

    fun getEntryConverted(): Entry{
        return Entry(id=-1, date = System.currentTimeMillis(),
                mean = getMeanEntry(), note = "",
                pronounce = (tag?: "").replace("(\\[\")|(\"\\]|\\[\\])".toRegex(), ""),
                remember = 0, favorite = 0, type = "grammar",
                word = title?: "", idWord = id)
    }
    
    /**
     * Scans sections and their contents in order and returns the first non-empty text, or "" when
     * none exists.
     */
    private fun getMeanEntry(): String {
        val grammars = getContentGrammars()
        for (grammar in grammars) {
            for (content in grammar.contents) {
                if (content.content.isNotEmpty()) {
                    return content.content
                }
            }
        }
        return ""
    }
}
