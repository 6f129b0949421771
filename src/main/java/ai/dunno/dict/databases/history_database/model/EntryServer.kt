/*
 * Holds one saved word entry as the server sends it, with the word itself kept as JSON text.
 * wordObj turns that text back into a nested Word on demand. EntryServerPost and EntryServerPut
 * carry the editable fields for requests, and Put also carries the id. Word is built from an Entry
 * and renames the type "g".
 */
package ai.dunno.dict.databases.history_database.model

import com.google.gson.Gson
import org.json.JSONException

class EntryServer {
    var id: Int = -1
    var category_id: Int = -1
    var note: String? = null
    var word: String = ""
    var language: String = ""
    var remember: Int = 0
    var favorite: Int = 0
    var created_at: Long = 0
    var sync_time: Long = 0
    var deleted: Boolean = false

    // word holds a JSON-serialized Word
    val wordObj: Word?
        get() {
            // An empty string returns null without calling Gson.
            if (word.isEmpty()) return null

            // Each access builds a new Gson and parses again, and any parse failure gives null
            // instead of throwing.
            return try {
                Gson().fromJson(word, Word::class.java)
            } catch (e: JSONException) {
                null
            } catch (e: Exception) {
                null
            }
        }

    class EntryServerPost {
        var category_id: Int = 0
        var note: String? = null
        var word: String? = null
        var language: String = ""
        var remember: Int = 0
        var favorite: Int = 0
    }

    class EntryServerPut {
        var id: Int = 0
        var category_id: Int = 0
        var note: String? = null
        var word: String? = null
        var language: String = ""
        var remember: Int = 0
        var favorite: Int = 0
    }

    class Word(entry: Entry) {
        var id: Int = entry.idWord
        var word: String = entry.word
        var pronounce: String = entry.pronounce
        var mean: String = entry.mean
        /**
         * For example, type "g" is stored as "grammar", and any other type is copied unchanged.
         */
        var type: String = if (entry.type == "g") "grammar" else entry.type

        val typeFirst: String
            get() = type
    }
}
