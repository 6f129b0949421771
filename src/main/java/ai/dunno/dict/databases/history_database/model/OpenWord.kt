/*
 * Holds a looked-up word with its meanings and examples, and converts it between Gson JSON, rows
 * of the open_word SQLite table and the dictionary Word model. contentValues and create(cursor)
 * form a pair: in both, the mean column holds the meaning list as a JSON array, and query_word
 * holds a normalized search key.
 */
package ai.dunno.dict.databases.history_database.model

import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.utils.StringHelper
import android.content.ContentValues
import android.database.Cursor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class OpenWord(val word: String, val pronounce: String, val mean: List<Mean>, var query: String? = null) {

    data class Example(
        val example: String,
        val mean: String
    ) {

        fun getJson(): String {
            return Gson().toJson(this)
        }

        fun getExampleWord(): ai.dunno.dict.databases.dictionary.model.Example {
            return ai.dunno.dict.databases.dictionary.model.Example(example, mean, "")
        }

        companion object {

            fun create(json: String): Example {
                return Gson().fromJson(json, Example::class.java)
            }
        }


    }

    fun getJson(): String {
        return Gson().toJson(this)
    }

    data class Mean(val mean: String, val examples: List<Example>) {

        fun getJson(): String {
            return Gson().toJson(this)
        }

        companion object {

            fun create(json: String): Mean {
                return Gson().fromJson(json, Mean::class.java)
            }
        }
    }

    companion object {
        val COL_WORD = "word"
        val COL_MEAN = "mean"
        val COL_PRONOUNCE = "pronounce"
        val COL_QUERY = "query_word"
        val TABLE_NAME = "open_word"

        fun create(json: String): OpenWord {
            return Gson().fromJson(json, OpenWord::class.java)
        }

        fun create(cursor: Cursor): OpenWord {
            val mean = cursor.getString(cursor.getColumnIndex(COL_MEAN))
            val word = cursor.getString(cursor.getColumnIndex(COL_WORD))
            val pro = cursor.getString(cursor.getColumnIndex(COL_PRONOUNCE))
            // A TypeToken is needed because List<Mean> loses its element type at runtime; without
            // it Gson would produce maps instead of Mean objects.
            val type = object : TypeToken<List<OpenWord.Mean>>() {}.type
            val mea = Gson().fromJson<List<OpenWord.Mean>>(mean, type)
            // A stored NULL becomes null; any other value is returned as the stored string.
            val query = cursor.getColumnIndex(COL_QUERY).let {
                if(cursor.isNull(it)) null else cursor.getString(it)
            }
            return OpenWord(word, pro, mea, query)
        }

        fun getJson(): String {
            return Gson().toJson(this)
        }
    }

    val contentValues get() = ContentValues().apply {
        put(COL_WORD, word)
        put(COL_MEAN, Gson().toJson(mean))
        put(COL_PRONOUNCE, pronounce)
        // The search key comes from word, not from the query property: it is the output of
        // StringHelper.toNormalLowerText with every space removed, so multi-word entries can match
        // input typed without spaces.
        put(COL_QUERY, StringHelper.toNormalLowerText(word).replace(" ", ""))
    }

    fun getWordContent(): String {
        val content = Word.Content()
        val means = this.mean.map {
            Word.Mean().apply {
                mean = it.mean
                examples = it.examples.map { example ->
                    example.getExampleWord()
                }
            }
        }.toMutableList()
        content.means = means
        // Wraps the single Content in a list, so the result is a one-element JSON array that holds
        // all the meanings.
        return Gson().toJson(mutableListOf(content))
    }

    /**
     * Builds a Word with id -2. It collapses each run of two or more whitespace characters to one
     * space and then trims, so "  big   cat " becomes "big cat".
     */
    val asWord get() = Word(-2, word.replace("\\s{2,}".toRegex(), " ").trim(), pronounce).apply {
        contentStr = getWordContent()
    }
}
