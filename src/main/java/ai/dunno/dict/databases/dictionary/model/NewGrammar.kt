/*
 * Models one grammar row whose contents column holds a JSON array. contentGrammars parses that
 * array with Gson into ContentGrammar groups, each holding Content items with short key names.
 * meanEntry picks the first non-empty text from those groups, and entryConverted packs it with the
 * title and tag into a history Entry labelled "grammar". Each nested class can turn itself into
 * JSON and back with Gson.
 */
package ai.dunno.dict.databases.dictionary.model

import ai.dunno.dict.databases.history_database.model.Entry

import android.util.MalformedJsonException

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class NewGrammar(val id: Int,
                      val title: String?,
                      val tag: String?,
                      val level: String?,
                      private val contents: String?) {

    /**
     * A new Entry is built on every read, stamped with the current time. The regex strips `["`,
     * `"]` and `[]` from the tag, so `["N3"]` becomes `N3`, and a null tag becomes "".
     */
    val entryConverted: Entry
        get() {
            return Entry(
                    -1,
                    System.currentTimeMillis(),
                    meanEntry,
                    "",
                    tag?.replace("(\\[\")|(\"\\]|\\[\\])".toRegex(), "") ?: "",
                    0,
                    0,
                    "grammar",
                    title ?: "",
                    id
            )
        }

    /**
     * The JSON is parsed again on each access. Null contents is read as "[]", giving an empty
     * list, and malformed JSON also yields an empty list.
     */
    val contentGrammars: List<ContentGrammar>
        get() {
            return try {
                Gson().fromJson<MutableList<ContentGrammar>>(contents ?: "[]", object : TypeToken<MutableList<ContentGrammar>>() {

                }.type)
            } catch (e: JsonSyntaxException) {
                ArrayList()
            } catch (e: MalformedJsonException) {
                ArrayList()

            }

        }

    /**
     * Walks the groups in order, then each group's items, and returns the first non-empty text.
     * For `[{"content":[{"c":""},{"c":"A"}]}]` it returns "A", and it returns "" when nothing
     * matches.
     */
    private val meanEntry: String
        get() {
            val contentGrammars = contentGrammars
            for (contentGrammar in contentGrammars) {
                for (content in contentGrammar.contents) {
                    if (content.content.isNotEmpty()) return content.content
                }
            }
            return ""
        }

    /**
     * In JSON the text is key "c", the examples are "e" and the forms are "f".
     */
    class Content(@SerializedName("c") val content: String, @SerializedName("e") val examples: List<Example>, @SerializedName("f") val forms: List<String>) {
        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): Content {
                return GsonBuilder().create().fromJson(json, Content::class.java)
            }
        }
    }

    class Example(@SerializedName("e") val e: String) {
        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): Example {
                return GsonBuilder().create().fromJson(json, Example::class.java)
            }
        }
    }

    /**
     * Maps the JSON keys "content" and "sub_title".
     */
    class ContentGrammar(@SerializedName("content") val contents: List<Content>,
                         @SerializedName("sub_title") val subTitle: String) {
        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): ContentGrammar {
                return GsonBuilder().create().fromJson(json, ContentGrammar::class.java)
            }
        }
    }

}
