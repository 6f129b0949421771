/*
 * Caches community, trend, comment and word-image data in a SQLite database reached through the
 * given SQLiteOpenHelper. Each read runs its query in a coroutine, in the class's IO scope or, for
 * image links, a scope the caller passes. It catches the listed SQLite, JSON and state errors and
 * passes the result to a callback on the main dispatcher, or null when no row matched or an error
 * was caught. Writes run on the caller's thread: they try an insert and, if that throws, overwrite
 * the rows that share the key (type and language, language, or url). Community content is stored
 * as one JSON string per url and has a trailing brace trimmed before Gson parses it into the model
 * the caller asked for.
 */
package ai.dunno.dict.databases.top_trend_database.util

import ai.dunno.dict.api.forum.model.CategoryForum
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.api.forum.model.TopUserData
import ai.dunno.dict.api.forum.model.UserNotification
import ai.dunno.dict.api.hsk.model.HSKPackage
import ai.dunno.dict.databases.top_trend_database.model.TopCommentOffline
import ai.dunno.dict.databases.top_trend_database.model.TopTrendOffline
import android.content.ContentValues
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Opens no database itself; every method asks the helper for a handle on each call.
 * insertTopTrend, insertTopComment and insertUserImage close the writable handle when they finish,
 * and the helper's getters reopen it on the next call.
 */
class GetTopTrendHelper(
    private val sqliteOpenHelper: SQLiteOpenHelper
) {

    /**
     * Used by every read except getUserImageLink. Nothing in this class cancels it, so a launched
     * read runs to completion and its callback fires even if the caller has gone away.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Returns at most one top_trend_offline row whose type and language both match, mapped column
     * by column into a TopTrendOffline. onResult gets null when nothing matches or a caught
     * exception was thrown.
     */
    fun getTrendByTypeAndLang(type: String, language: String, onResult: (TopTrendOffline?) -> Unit) {
        scope.launch {
            val getTrendQuery = "SELECT * FROM top_trend_offline WHERE type = ? and language = ? LIMIT 1"
            var topTrendOffline: TopTrendOffline? = null
            try {
                val readableDatabase = sqliteOpenHelper.readableDatabase
                val trendCursor = readableDatabase.rawQuery(getTrendQuery, arrayOf(type, language))
                // moveToFirst is false for an empty cursor, so topTrendOffline stays null and the
                // callback still runs.
                if (trendCursor.moveToFirst()) {
                    val idTrend = trendCursor.getString(trendCursor.getColumnIndex("idTrend"))
                    val typeTrend = trendCursor.getString(trendCursor.getColumnIndex("type"))
                    val languageTrend = trendCursor.getString(trendCursor.getColumnIndex("language"))
                    val contentTrend = trendCursor.getString(trendCursor.getColumnIndex("content"))

                    topTrendOffline = TopTrendOffline(
                        id = idTrend,
                        type = typeTrend,
                        language = languageTrend,
                        content = contentTrend
                    )
                }
                trendCursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            // Sits after the try block so onResult is called exactly once, whether the query found
            // a row, found none or failed.
            withContext(Dispatchers.Main){
                onResult(topTrendOffline)
            }
        }
    }

    /**
     * Runs synchronously on the calling thread. insertOrThrow throws an SQLException when the row
     * can't be inserted, for example because of a constraint conflict. The fallback then rewrites
     * all four columns, idTrend included, on every row with the same type and language.
     */
    fun insertTopTrend(trend: TopTrendOffline) {
        val contentValues = ContentValues().apply {
            put("idTrend", trend.id)
            put("type", trend.type)
            put("language", trend.language)
            put("content", trend.content)
        }

        val writableDatabase = sqliteOpenHelper.writableDatabase

        try {
            writableDatabase.insertOrThrow("top_trend_offline", null, contentValues)
        } catch (e: Exception) {
            // Any exception from the update is swallowed, so a failed fallback leaves the previous
            // row in place and tells the caller nothing.
            try {
                writableDatabase.update(
                    "top_trend_offline",
                    contentValues,
                    "type=? and language=?",
                    arrayOf(trend.type, trend.language)
                )
            } catch (e: Exception) {
            }
        }

        writableDatabase.close()
    }

    /**
     * Keeps the comment content for a language: when the insert throws, the content of the rows
     * with that language is replaced instead. Like insertTopTrend, it blocks the caller and drops
     * errors from the fallback update.
     */
    fun insertTopComment(comment: TopCommentOffline) {
        val writableDatabase = sqliteOpenHelper.writableDatabase
        val contentValues = ContentValues().apply {
            put("language", comment.language)
            put("content", comment.content)
        }
        try {
            writableDatabase.insertOrThrow("top_comment_offline", null, contentValues)
        } catch (e: Exception) {
            try {
                writableDatabase.update(
                    "top_comment_offline",
                    contentValues,
                    "language=?",
                    arrayOf(comment.language)
                )
            } catch (e: Exception) {
            }
        }
        writableDatabase.close()
    }

    /**
     * Reads the first top_comment_offline row for the language. onResult gets null when there is
     * no such row or a caught exception was thrown.
     */
    fun getTopComment(language: String, onResult: (TopCommentOffline?) -> Unit) {
        scope.launch {
            val getTrendQuery = "SELECT * FROM top_comment_offline WHERE language = ? LIMIT 1"
            var topComments: TopCommentOffline? = null
            try {
                val readableDatabase = sqliteOpenHelper.readableDatabase
                val trendCursor = readableDatabase.rawQuery(getTrendQuery, arrayOf(language))
                if (trendCursor.moveToFirst()) {
                    val languageTrend = trendCursor.getString(trendCursor.getColumnIndex("language"))
                    val commentContent = trendCursor.getString(trendCursor.getColumnIndex("content"))

                    topComments = TopCommentOffline(
                        language = languageTrend,
                        content = commentContent
                    )
                }
                trendCursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main){
                onResult(topComments)
            }
        }
    }

    /**
     * Stores the raw response text for a url; when the insert throws, the existing row for that
     * url gets the new content. This is the only writer here that leaves the writable database
     * open afterwards.
     */
    fun insertDataOffline(url: String, content: String) {
        val writableDatabase = sqliteOpenHelper.writableDatabase
        val contentValues = ContentValues().apply {
            put("url", url)
            put("content", content)
        }
        try {
            writableDatabase.insertOrThrow("community_offline", null, contentValues)
        } catch (e: Exception) {
            try {
                writableDatabase.update(
                    "community_offline",
                    contentValues,
                    "url=?",
                    arrayOf(url)
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reads the content saved for the url and decodes it as a JSON array of HSKPackage.
     */
    fun getDataOffline(url: String, onResult: (List<HSKPackage>?) -> Unit) {
        scope.launch {
            val getDataQuery = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            var hskPackage: List<HSKPackage>? = null
            try {
                val readableDatabase = sqliteOpenHelper.readableDatabase
                val dataCursor = readableDatabase.rawQuery(getDataQuery, arrayOf(url))
                if (dataCursor.moveToFirst()) {
                    val content = dataCursor.getString(dataCursor.getColumnIndex("content"))

                    // Turn a trailing "]}" into "]" before parsing the list
                    val offlineJson = content.replace(Regex("\\]\\}$"), "]")

                    // The regex is anchored at the end of the string, so only the final two
                    // characters can change. Text ending in "]}" loses its brace, and any other
                    // ending reaches Gson unchanged. Malformed JSON raises a JsonSyntaxException,
                    // which is caught and leaves the result null.
                    val convertedObject: List<HSKPackage>? = Gson()
                        .fromJson(offlineJson, object : TypeToken<List<HSKPackage>>() {}.type)
                    hskPackage = convertedObject
                }
                dataCursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main){
                onResult(hskPackage)
            }
        }
    }

    /**
     * Reads the same community_offline table as getDataOffline, but decodes the content as one
     * PostData object rather than a list.
     */
    fun getPostOffline(url: String, onResult: (PostData?) -> Unit) {
        scope.launch {
            var result: PostData? = null
            val getDataQuery = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                var dataQuery = ""
                val readableDatabase = sqliteOpenHelper.readableDatabase
                val dataCursor = readableDatabase.rawQuery(getDataQuery, arrayOf(url))
                if (dataCursor.moveToFirst()) {
                    dataQuery = dataCursor.getString(dataCursor.getColumnIndex("content"))
                    // Turn a trailing "}}" into "}" before parsing
                    dataQuery = dataQuery.replace(Regex("\\}\\}$"), "}")

                    // The cast accepts null, so an empty decode leaves result null instead of
                    // throwing.
                    val decode = Gson()
                        .fromJson(dataQuery, object : TypeToken<PostData>() {}.type) as PostData?
                    decode?.let { result = decode }
                }
                dataCursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main){
                onResult(result)
            }
        }
    }

    /**
     * Same lookup and trailing "}}" trim as getPostOffline, decoding the content as TopUserData.
     * The url decides which cached row is read.
     */
    fun getTopUserOffline(url: String, onResult: (TopUserData?) -> Unit) {
        scope.launch {
            var result: TopUserData? = null
            val getDataQuery = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                var dataQuery = ""
                val readableDatabase = sqliteOpenHelper.readableDatabase
                val dataCursor = readableDatabase.rawQuery(getDataQuery, arrayOf(url))
                if (dataCursor.moveToFirst()) {
                    dataQuery = dataCursor.getString(dataCursor.getColumnIndex("content"))
                    // Turn a trailing "}}" into "}" before parsing
                    dataQuery = dataQuery.replace(Regex("\\}\\}$"), "}")

                    val decode = Gson()
                        .fromJson(dataQuery, object : TypeToken<TopUserData>() {}.type) as TopUserData?
                    decode?.let { result = decode }
                }
                dataCursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main){
                onResult(result)
            }
        }
    }

    /**
     * Same lookup and trim again, decoding into UserNotification. A missing row, a query error or
     * bad JSON each deliver null to onResult.
     */
    fun getAllNotificationOffline(url: String, onResult: (UserNotification?) -> Unit) {
        scope.launch {
            var result: UserNotification? = null
            val getDataQuery = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                var dataQuery = ""
                val readableDatabase = sqliteOpenHelper.readableDatabase
                val dataCursor = readableDatabase.rawQuery(getDataQuery, arrayOf(url))
                if (dataCursor.moveToFirst()) {
                    dataQuery = dataCursor.getString(dataCursor.getColumnIndex("content"))
                    // Turn a trailing "}}" into "}" before parsing
                    dataQuery = dataQuery.replace(Regex("\\}\\}$"), "}")

                    val decode = Gson()
                        .fromJson(dataQuery, object : TypeToken<UserNotification>() {}.type) as UserNotification?
                    decode?.let { result = decode }
                }
                dataCursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main){
                onResult(result)
            }
        }
    }

    /**
     * Decodes the cached content as an ArrayList of CategoryForum after the same trailing "]}"
     * trim used by getDataOffline.
     */
    fun getCategoryListOffline(url: String, onResult: (ArrayList<CategoryForum>?) -> Unit) {
        scope.launch {
            var result: ArrayList<CategoryForum>? = null
            val getDataQuery = "SELECT * FROM community_offline WHERE url = ? LIMIT 1"
            try {
                var dataQuery = ""
                val readableDatabase = sqliteOpenHelper.readableDatabase
                val dataCursor = readableDatabase.rawQuery(getDataQuery, arrayOf(url))
                if (dataCursor.moveToFirst()) {
                    dataQuery = dataCursor.getString(dataCursor.getColumnIndex("content"))
                    // Turn a trailing "]}" into "]" before parsing the list
                    dataQuery = dataQuery.replace(Regex("\\]\\}$"), "]")

                    val decode = Gson()
                        .fromJson(dataQuery, object : TypeToken<ArrayList<CategoryForum>>() {}.type) as ArrayList<CategoryForum>?
                    decode?.let { result = decode }
                }
                dataCursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main){
                onResult(result)
            }
        }
    }

    /**
     * Blocks the calling thread for both the lookup and the write. getWordImageLink decides
     * between insert and update, so a word whose stored link reads back as null goes down the
     * insert branch. insert reports failure through its return value, which is ignored here,
     * rather than by throwing.
     */
    fun insertUserImage(word: String, link: String) {
        val contentValues = ContentValues().apply {
            put("link", link)
        }
        val wordImageLink = getWordImageLink(word)

        val writableDatabase = sqliteOpenHelper.writableDatabase

        if (wordImageLink == null) {
            // The word column is added only for a new row; on update the word serves solely as the
            // match key and only link changes.
            contentValues.put("word", word)
            writableDatabase.insert("image_dict_offline", null, contentValues)
        } else {
            writableDatabase.update(
                "image_dict_offline",
                contentValues,
                "word=?",
                arrayOf(word)
            )
        }
        writableDatabase.close()
    }

    /**
     * The scope parameter shadows the class's IO scope, so which thread runs the query depends on
     * the caller's scope. Only the callback is forced onto the main dispatcher.
     */
    fun getUserImageLink(scope: CoroutineScope, word: String, onResult: (String?) -> Unit) {
        scope.launch {
            val link = getWordImageLink(word)
            withContext(Dispatchers.Main) {
                onResult(link)
            }
        }
    }

    /**
     * A synchronous lookup used by both insertUserImage and getUserImageLink. It returns the first
     * link stored for the word, or null when there is no row, the link is null or a caught
     * exception was thrown.
     */
    fun getWordImageLink(word: String): String? {
        val getDataQuery = "SELECT * FROM image_dict_offline WHERE word = ? LIMIT 1"
        var imageLink: String? = null
        try {
            val readableDatabase = sqliteOpenHelper.readableDatabase
            val dataCursor = readableDatabase.rawQuery(getDataQuery, arrayOf(word))
            if (dataCursor.moveToFirst()) {
                imageLink = dataCursor.getString(dataCursor.getColumnIndex("link"))
            }
            dataCursor.close()
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        return imageLink
    }
}
