/*
 * Wraps the dictionary HTTP service. Comment and block calls run synchronously and turn any
 * failure into an empty DataResult. Word and image searches return RxJava Singles that
 * post-process the raw response. Grammar checking is a suspend call: the text is split into
 * sentences, sent in one request, merged back into a single GrammarChecker whose edit offsets
 * count from the start of the whole text, and memoized in a companion map shared by all instances.
 */
package ai.dunno.dict.api.dictionary

import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.base.BaseRepository
import ai.dunno.dict.model.WordOnlineData
import ai.dunno.dict.utils.app.GlobalHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import java.util.regex.Pattern
import org.json.JSONObject

class DictionaryRepository : BaseRepository<DictionaryService>(DictionaryService::class.java, GlobalHelper.BASE_URL_DUNNO) {
    companion object {
        /**
         * Keyed by the exact text passed to checkGrammarCoroutines and holds a Gson copy of the
         * filtered result; only successful calls add entries, so a failed request is retried on
         * the next call.
         */
        var cached: HashMap<String, List<GrammarChecker>> = HashMap()
    }

    /**
     * Mirrors a response body whose payload sits under result; result is null when the request
     * failed or returned no body.
     */
    class DataResult<T>(val result: T?)
    class BlockResult(val matchedCount: Long?)

    /** The comments on a word, in every language; blocking, so called off the main thread. */
    fun getComment(wordId: Int): DataResult<ArrayList<CommentListResult>> = try {
        /**
         * A null body, as with a non-2xx response, and any thrown exception both come back as
         * DataResult(null), so callers cannot tell them apart.
         */
        service.getComment(wordId).execute().body() ?: DataResult(null)
    } catch (e: Exception) {
        DataResult(null)
    }

    /** Hides a user's comments; matchedCount is how many comments that user has. */
    fun blockUser(userId: Int): DataResult<BlockResult> = try {
        service.blockUser(mapOf("user_id" to userId)).execute().body() ?: DataResult(null)
    } catch (e: Exception) {
        DataResult(null)
    }

    fun searchWord(keyword: String, language: String, page: Int, limit: Int, type: String?): Single<WordOnlineData> {
        // A null type falls back to envi. The response is parsed twice: once into WordOnlineData,
        // and again as a raw JSONObject so nested fields can be kept as JSON strings.
        return service.searchWord(keyword, language, type ?: "envi", page, limit).flatMap {
            createSingle<WordOnlineData> {
                val result = WordOnlineData.create(it.toJson())
                val array = JSONObject(it.toString()).getJSONArray("result")
                result.result.orEmpty().forEachIndexed { index, word ->
                    word.word = word.word
                    word.tagDictState = arrayListOf()
                    // Pairs each parsed word with the raw array entry at the same index, so both
                    // must keep the server's order.
                    val obj = array.getJSONObject(index)
                    word.id = -10
                    word.isEnVi = true

                    // Each nested field is copied only when present and not JSON null; otherwise
                    // the word keeps its existing value.
                    if (obj.has("pronounce") && !obj.isNull("pronounce")) word.pronounceInput = obj.getJSONObject("pronounce").toString()
                    if (obj.has("content") && !obj.isNull("content")) word.contentStr = obj.getJSONArray("content").toString()
                    if (obj.has("word_family") && !obj.isNull("word_family")) word.wordFamilyStr = obj.getJSONArray("word_family").toString()
                    if (obj.has("snym") && !obj.isNull("snym")) word.snymStr = obj.getJSONArray("snym").toString()
                }

                result
            }
        }
    }

    fun searchBingImage(query: String): Single<List<String>> {
        return service.searchImage(query).flatMap {
            createSingle {
                val listURL = mutableListOf<String>()
                // Group 4 is the src attribute of an img tag whose class value starts with mimg.
                val m = Pattern.compile("<img(.*?)class=\"mimg(.*?)\"(.*?)src=\"(.+?)\"(.*?)>").matcher(it)
                // The size is checked after each find, so at most 24 URLs are kept; sources that
                // do not contain http are skipped.
                while (m.find() && listURL.size < 24) {
                    val url = m.group(4)
                    if (!url.isNullOrEmpty() && url.contains("http")) {
                        listURL.add(url)
                    }
                }

                listURL
            }
        }
    }

    suspend fun checkGrammarCoroutines(sentence: String): List<GrammarChecker>? {
        var cache = cached[sentence]

        if (cache == null) {
            val result = try {
                // Each match is one sentence with its terminator, plus any trailing text without
                // one: "Hi there. ok" gives "Hi there." and " ok".
                val regex = "(.+?)[\\.?!\n]|(.+?)$".toRegex()
                val matches = regex.findAll(sentence).map { it.value }.toList()
                val body = hashMapOf<String, Array<String>>().apply {
                    this["sentences"] = matches.toTypedArray()
                }
                val data = service.checkGrammarCoroutines(body)
                // convertToUniqueSentence always returns exactly one entry, even for an empty
                // response.
                convertToUniqueSentence(data)
            } catch (ignore: Throwable) {
                null
            }

            if (result != null) {
                // Keeps only entries that have edits, so a text with no corrections caches and
                // returns an empty list rather than null.
                val filter = result.filter { it.edit.isNotEmpty() }.toMutableList()
                cache = filter
                // The cache stores a deep copy made by a JSON round trip, while this call returns
                // the filtered list itself; later hits return the cached copy.
                cached[sentence] = Gson().fromJson<List<GrammarChecker>>(filter.toJson(), object : TypeToken<List<GrammarChecker>>() {}.type)
            }
        }

        // init runs on every return, whether the result came from the cache or from the request.
        cache?.forEach {
            it.init()
        }

        return cache
    }

    // Counts the words in all entries before currentPosition + 1
    private fun getPosition(listGrammarChecker: List<GrammarChecker>, currentPosition: Int, isOri: Boolean): Double {
        var length = 0

        val size = listGrammarChecker.size
        // Clamped to size; for the first sentence the caller passes -1, so there are no iterations
        // and the result is 0. Words are runs split on whitespace after trimming, and an empty
        // string counts as 0.
        for (position in 0 until Math.min(size, currentPosition + 1)) {
            length += if (isOri) {
                if (listGrammarChecker[position].ori.isNotEmpty()) listGrammarChecker[position].ori.trim().split("\\s+".toRegex()).size else 0
            } else {
                if (listGrammarChecker[position].cor.isNotEmpty()) listGrammarChecker[position].cor.trim().split("\\s+".toRegex()).size else 0
            }
        }
        return length.toDouble()
    }

    private fun convertToUniqueSentence(listGrammarChecker: List<GrammarChecker>): List<GrammarChecker> {
        // Accumulates every sentence into this one entry; with an empty input list it still
        // returns one entry with empty text and no edits.
        val uniqueSentenceGrammarChecker = GrammarChecker("", "", mutableListOf())

        val size = listGrammarChecker.size
        for (currentPosition in 0 until size) {
            val piece = listGrammarChecker[currentPosition].ori
            if (currentPosition > 0 && piece.isNotEmpty() && piece.first() != ' ' &&
                uniqueSentenceGrammarChecker.ori.isNotEmpty() && uniqueSentenceGrammarChecker.ori.last() != ' ') {
                uniqueSentenceGrammarChecker.ori += " "
            }
            uniqueSentenceGrammarChecker.ori += piece
            // ori pieces get one space only when neither side already has a space; cor
            // pieces get one space.
            if (currentPosition > 0) uniqueSentenceGrammarChecker.cor += " "
            uniqueSentenceGrammarChecker.cor += listGrammarChecker[currentPosition].cor

            // Shift the word offsets of each edit by the words of the preceding sentences
            listGrammarChecker[currentPosition].edit.forEach {
                val row = it
                if (row.size >= 7) {

                    if (row[2] is Double) {
                        row[2] = row[2] as Double + getPosition(listGrammarChecker, currentPosition - 1, true)
                        if (row[3] is Double) {
                            row[3] = row[3] as Double + getPosition(listGrammarChecker, currentPosition - 1, true)

                            if (row[5] is Double) {
                                row[5] = row[5] as Double + getPosition(listGrammarChecker, currentPosition - 1, false)
                                if (row[6] is Double) {
                                    row[6] = row[6] as Double + getPosition(listGrammarChecker, currentPosition - 1, false)
                                }
                            }
                        }
                    }
                }
            }
            // The rows are changed in place, so the edits in the input list also carry the shifted
            // offsets.
            uniqueSentenceGrammarChecker.edit.addAll(listGrammarChecker[currentPosition].edit)
        }
        return mutableListOf(uniqueSentenceGrammarChecker)
    }
}
