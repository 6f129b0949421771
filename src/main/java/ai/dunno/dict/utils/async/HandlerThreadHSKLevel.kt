/*
 * Finds a word's HSK level in a bundled text asset on a background thread, along with an empty
 * sets value for single-character words and translated word kinds, and passes them to a listener
 * through the response handler. queue records the target's WordThread and sends the target as a
 * message, which handleRequest then processes on this thread. Just before delivery the map is
 * checked again, so a request that was cancelled or replaced is dropped.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.custom.HandlerMessage
import ai.dunno.dict.custom.MessageCallback
import ai.dunno.dict.databases.dictionary.DictionarySQLiteDatabase
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PreferenceHelper
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import org.json.JSONException

class HandlerThreadHSKLevel<T>(
    private val mResponseHandler: Handler,
    private val context: Context
) : HandlerThread(TAG) {
    companion object {
        private const val TAG = "HandlerThreadHSKLevel"
        private const val MESSAGE_HSK_LEVEL = 3
    }

    /**
     * Holds the latest WordThread per target; queue writes it on the caller's thread, and it is
     * read and removed on the worker and response threads.
     */
    private val mRequestMapText = ConcurrentHashMap<T, WordThread>()
    private var mHanderListener: HandlerHSKLevel<T>? = null
    private val cachedHSK = HashMap<T, String?>()
    private val cachedHSKWord = HashMap<T, String>()
    private val cachedSets = HashMap<T, String?>()
    private val cachedKind = HashMap<T, String>()
    private var mRequestHandler: Handler? = null
    private var dbLang = ""
    private var dictionarySQLiteDatabase: DictionarySQLiteDatabase? = null

    /**
     * Reads the whole asset on every call; a line "你好:3" yields "3" for the word 你好, and only one
     * digit after the colon is captured.
     */
    private fun getHSKLevel(context: Context, word: String): String? {
        val fis = context.assets.open("free_notebook/hsk.txt")
        val string = BufferedReader(InputStreamReader(fis, Charsets.UTF_8)).use { it.readText() }
        if (string.isEmpty()) return null
        return try {
            // Lines in the asset look like "<word>:<level>"
            val pattern: Pattern = Pattern.compile("^${Pattern.quote(word)}:(\\d)", Pattern.MULTILINE)
            val matcher: Matcher = pattern.matcher(string)
            if (matcher.find()) matcher.group(1) else null
        } catch (e: PatternSyntaxException) {
            null
        }
    }

    /**
     * kind is a JSON array of keys such as ["a","b"]; each key's text for language is looked up in
     * GlobalHelper.kindsMap, giving "A, B". A key with no map entry, or malformed JSON, makes the
     * result null, while a key lacking the language is skipped.
     */
    private fun getKind(kind: String, language: String): String? {
        if (kind.isEmpty()) return null
        try {
            val listType = object : TypeToken<List<String>>() {}.type
            val gson = Gson()
            val lstKind: List<String> = gson.fromJson(kind, listType)
            val lstContent = ArrayList<String>()
            for (value in lstKind) {
                val contents = GlobalHelper.kindsMap[value]
                if (contents == null || contents.isEmpty()) return null
                if (contents.containsKey(language)) {
                    val content = contents[language]!!
                    lstContent.add(content)
                }
            }
            return lstContent.joinToString(", ")
        } catch (e: JsonSyntaxException) {
            return null
        } catch (e: JSONException) {
            return null
        }
    }

    private fun handleRequest(wordItem: T) {
        if (wordItem == null) return
        val target = mRequestMapText[wordItem] ?: return
        val level: String?
        var sets: String? = null
        var kind = ""
        // A miss is stored as null, which reads as uncached, so the asset is searched again next
        // time. A target's cached level is reused only for the word it was found for, until
        // clearCached.
        level = if (cachedHSK[wordItem] == null || cachedHSKWord[wordItem] != target.word) {
            val r = getHSKLevel(context, target.word)
            cachedHSK[wordItem] = r
            cachedHSKWord[wordItem] = target.word
            r
        } else cachedHSK[wordItem]!!
        // Single-character words get an empty sets string, cached per target; longer words deliver
        // null.
        if (target.word.length == 1) {
            if (cachedSets[wordItem] == null) {
                sets = ""
                if (sets != null) cachedSets[wordItem] = sets
            } else sets = cachedSets[wordItem]
        }

        // Kind is recomputed on every request rather than cached; a null result becomes "".
        if (!target.kind.isNullOrEmpty()) {
            kind = getKind(target.kind!!, dbLang) ?: ""
        }
        val finalLevel = level
        val finalSets = sets
        mResponseHandler.post {
            // Deliver only if the request was not replaced in the meantime
            if (mRequestMapText[wordItem] != null && mRequestMapText[wordItem] == target) {
                mRequestMapText.remove(wordItem)
                mHanderListener?.onLoaded(wordItem, finalLevel, finalSets, kind!!)
            }
        }
    }

    /**
     * cachedHSKWord is kept, but an emptied cachedHSK alone forces a fresh asset search.
     */
    fun clearCached() {
        cachedHSK.clear()
        cachedSets.clear()
    }

    /**
     * Leaves mRequestMapText entries in place; throws if called before onLooperPrepared has
     * created the handler.
     */
    fun clearQueue() {
        mRequestHandler!!.removeMessages(MESSAGE_HSK_LEVEL)
    }

    /**
     * Until this runs, queue only records targets and sends no message, so those targets are
     * handled only if they are queued again.
     */
    override fun onLooperPrepared() {
        mRequestHandler = HandlerMessage(object : MessageCallback {
            override fun execute(msg: Message) {
                if (msg.what == MESSAGE_HSK_LEVEL) {
                    @Suppress("UNCHECKED_CAST")
                    val `object` = msg.obj as T
                    handleRequest(`object`)
                }
            }
        })
    }

    /**
     * A null word cancels the request, so a pending handleRequest or delivery finds no entry. A
     * new word for the same target is read by every pending message, and the first delivery
     * removes the entry.
     */
    fun queue(target: T, word: WordThread?) {
        if (word == null) {
            mRequestMapText.remove(target)
        } else {
            mRequestMapText[target] = word
            if (mRequestHandler != null) {
                mRequestHandler!!.obtainMessage(MESSAGE_HSK_LEVEL, target).sendToTarget()
            }
        }
    }

    fun setHandlerHSKLevelListener(listener: HandlerHSKLevel<T>) {
        mHanderListener = listener
    }

    /**
     * level is a digit string or null; sets is "" for single-character words, otherwise null; kind
     * is the joined translations or "".
     */
    interface HandlerHSKLevel<T> {
        fun onLoaded(target: T, level: String?, sets: String?, kind: String?)
    }

    /**
     * dbLang picks the translation getKind returns; the !! throws if no database language is
     * stored.
     */
    init {
        dbLang = PreferenceHelper(context).dBLanguage!!
        val dbName = GlobalHelper.getDbName(dbLang)
        dictionarySQLiteDatabase = DictionarySQLiteDatabase(context, dbName)
    }
}
