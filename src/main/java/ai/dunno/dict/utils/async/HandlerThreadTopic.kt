/*
 * Fetches an Entry for the word queued with each target on a background thread and hands it to a
 * listener through the response handler. queue stores the word and sends the target as a message;
 * handleRequest then either queries the database or reuses the per-target cache. Delivery happens
 * only if the target still maps to that word, so cancelled or replaced requests are dropped.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.custom.HandlerMessage
import ai.dunno.dict.custom.MessageCallback
import ai.dunno.dict.databases.dictionary.DictionarySQLiteDatabase
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PreferenceHelper
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

class HandlerThreadTopic<T>(
    private val mResponseHandler: Handler,
    private val context: Context
) : HandlerThread(TAG) {
    companion object {
        private const val TAG = "HandlerThreadHSKLevel"
        private const val MESSAGE_HSK_LEVEL = 104
    }

    /**
     * Latest word text per target, shared by the caller, worker and response threads.
     */
    private val mRequestMapText = ConcurrentHashMap<T, String>()
    private var mHanderListener: HandlerEntry<T>? = null
    private val cachedWord = HashMap<T, Entry>()
    private val cachedWordText = HashMap<T, String>()
    private var mRequestHandler: Handler? = null
    private var dbLang = ""
    private var dictionarySQLiteDatabase: DictionarySQLiteDatabase? = null

    @Throws(IOException::class)
    private fun getHSKLevel(context: Context, word: String): String? {
        val fis = context.assets.open("free_notebook/hsk.txt")
        val string: String? = BufferedReader(InputStreamReader(fis, Charsets.UTF_8)).use { it.readText() }
        if (string.isNullOrEmpty()) return null
        // Lines in the asset look like "<word>:<level>"
        val pattern: Pattern = Pattern.compile("^${Pattern.quote(word)}:(\\d)", Pattern.MULTILINE)
        val matcher: Matcher = pattern.matcher(string)
        return if (matcher.find()) matcher.group(1) else null
    }

    private fun handleRequest(wordItem: T) {
        if (wordItem == null) return
        val target = mRequestMapText[wordItem] ?: return
        var entry: Entry? = null
        // An empty word skips the lookup and delivers a null entry.
        if (target.isNotEmpty()) {
            // A cached entry is reused only while the target's text is unchanged; a null lookup
            // result is not cached, so the next request queries the database again.
            entry = if (cachedWord[wordItem] == null || cachedWordText[wordItem] != target) {
                val r = dictionarySQLiteDatabase?.getWordHelper?.getWordEntry(target)
                if (r != null) {
                    cachedWord[wordItem] = r
                    cachedWordText[wordItem] = target
                }
                r
            } else cachedWord[wordItem]
        }
        mResponseHandler.post {
            // Deliver only if the request was not replaced in the meantime
            if (mRequestMapText[wordItem] != null && mRequestMapText[wordItem] == target) {
                mRequestMapText.remove(wordItem)
                mHanderListener?.onLoaded(wordItem, entry)
            }
        }
    }

    /**
     * After this, the next request for every target queries the database.
     */
    fun clearCached() {
        cachedWord.clear()
        cachedWordText.clear()
    }

    /**
     * Throws if called before onLooperPrepared has created the handler; queued words remain in the
     * map.
     */
    fun clearQueue() {
        mRequestHandler!!.removeMessages(MESSAGE_HSK_LEVEL)
    }

    /**
     * kind is a JSON array of keys such as ["a","b"], joined from their kindsMap texts for
     * language into "A, B". An unknown key returns null, a key without language is skipped, and
     * malformed JSON throws to the caller.
     */
    fun getKind(kind: String, language: String): String? {
        if (kind.isEmpty()) return null
        val listType = object : TypeToken<List<String>>() {}.type
        val gson = Gson()
        val lstKind: List<String> = gson.fromJson<List<String>>(kind, listType)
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
    }

    /**
     * queue calls made before this runs record the word but send no message.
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
     * A null word cancels the target's pending request; a new word replaces the old one, and
     * earlier pending messages then process the newest word.
     */
    fun queue(target: T, word: String?) {
        if (word == null) {
            mRequestMapText.remove(target)
        } else {
            mRequestMapText[target] = word
            if (mRequestHandler != null) {
                mRequestHandler!!.obtainMessage(MESSAGE_HSK_LEVEL, target).sendToTarget()
            }
        }
    }

    fun setHandlerListener(listener: HandlerEntry<T>) {
        mHanderListener = listener
    }

    interface HandlerEntry<T> {
        fun onLoaded(target: T, entry: Entry?)
    }

    /**
     * Opens the dictionary database chosen by the stored language; the !! throws if none is
     * stored.
     */
    init {
        dbLang = PreferenceHelper(context).dBLanguage!!
        val dbName = GlobalHelper.getDbName(dbLang)
        dictionarySQLiteDatabase = DictionarySQLiteDatabase(context, dbName)
    }
}
