/*
 * Imports words into the user's notebook categories in the background, while an ongoing
 * notification shows progress. A caller stores the categories with setArgument before starting the
 * service; onCreate shows the notification and launches doInBackground on an IO coroutine with
 * that list. Free notebooks pick words from a bundled text asset, look them up in the dictionary
 * database in batches and save the results through the history database. Premium notebooks, only
 * when isMaxPing is set, build entries straight from a bundled JSON array. At the end it posts
 * EVENT_IMPORT_NOTEBOOK_DONE on EventBus and stops itself, and isRunning tracks the service's
 * lifetime.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.google.gson.JsonSyntaxException

import java.util.Calendar
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ImportNotebookService : Service() {

    /**
     * The import coroutine runs in this scope; onDestroy cancels it, and the cancellation takes
     * effect at the next suspension point, such as a withContext switch to Main.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Set in onCreate; the null-safe calls in the import loops skip writes if this or its
     * handleEntry is null.
     */
    private var historyDatabase: HistorySQLiteDB? = null
    /**
     * Kept so later progress updates can change this same builder and re-post it under serviceId,
     * which replaces the notification already shown.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    val channelId: String = "ImportNotebookService"
    val channelName: String = "ImportNotebookService"
    /**
     * Used both as the foreground id and as the notification id, so every notify call with it
     * updates a single notification.
     */
    val serviceId: Int = 2003

    override fun onCreate() {
        super.onCreate()
        historyDatabase = HistorySQLiteDB.getInstance(this)
        isRunning = true
        // Create the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()

            // From Tiramisu on, the data-sync foreground type is passed; other O+ versions use the
            // two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startForeground(
                    serviceId,
                    getNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(
                    serviceId,
                    getNotification()
                )
            }
        } else {
            // Below O there is no channel and no startForeground call, so the notification is only
            // posted and the service is not promoted to the foreground.
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(
                serviceId,
                getNotification()
            )
        }


        // categoriesList is read when the coroutine starts, so setArgument must be called before
        // the service is created.
        scope.launch {
            doInBackground(categoriesList)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_MIN
        ).apply {
            description = "Import notebook for learning well!!!"
        }
        val notificationManager =
            getSystemService(
                NotificationManager::class.java
            ) as NotificationManager?
        notificationManager?.createNotificationChannel(channel)
    }

    /**
     * Replaces the stored builder each call; it starts with the downloaded text formatted with 0
     * and an indeterminate progress bar.
     */
    private fun getNotification(): Notification {
        notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.import_data))
            .setContentText(
                String.format(
                    getString(R.string.downloaded),
                    0
                )
            )
            .setProgress(100, 0, true)
            .setSmallIcon(R.drawable.ic_notification)
        return notificationBuilder!!.build()
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(serviceId)
        }
        // Clears the flag before cancelling the scope, so callers see the service as stopped even
        // if the import was cut short.
        isRunning = false
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With START_STICKY the system may recreate the service after killing it; in a fresh
        // process the companion list is empty again, so the new run posts the done event and
        // stops.
        return START_STICKY
    }


    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        // Called by the system when the foreground-service time limit expires; stopping leads to
        // onDestroy, which cancels the import.
        stopSelf()
    }

    private suspend fun doInBackground(categories: ArrayList<Category>?) {
        val prefHelper = PrefHelper(this)

        val dbLanguage: String = prefHelper.dbLanguage
        // Only when the dictionary language is "vi" are the premium fields m and p copied into
        // entries; otherwise they stay empty.
        val isEnvi: Boolean = dbLanguage == "vi"

        val dictionaryDB = DictionaryDB.initDB(this, GlobalHelper.getDbName(dbLanguage))
        val wordHelper = dictionaryDB.getWordHelper

        // Empty or null input still posts the done event, so listeners waiting for it are
        // released.
        if (categories == null || categories.isEmpty()) {
            EventBus.getDefault()
                .post(EventState.EVENT_IMPORT_NOTEBOOK_DONE)
            stopSelf()
            return
        }
        try {
            for (category in categories) {
                // Notifications are updated on Main; each category's name replaces the text, while
                // the progress bar keeps its last value until new progress arrives.
                withContext(Dispatchers.Main) {
                    val notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationBuilder?.setContentText(category.name)
                    notificationManager.notify(
                        serviceId,
                        notificationBuilder?.build()
                    )
                }
                if (category.type == Category.TYPE_FREE_NOTEBOOK) {
                    // An entry other than "[]" marks the category as already filled, so it is
                    // skipped and never imported twice.
                    if (category.entry != "[]") {
                        //already import
                        continue
                    }
                    // Maps the notebook type to its bundled word list; any other type yields null
                    // and is skipped just below.
                    val filePath: String? = when (category.notebookBookNameType) {
                        Category.NOTEBOOK_NAME_TOEIC -> {
                            "free_notebook/toeic.txt"
                        }

                        Category.NOTEBOOK_NAME_IELTS -> {
                            "free_notebook/ielts.txt"
                        }

                        Category.NOTEBOOK_NAME_TOEFL -> {
                            "free_notebook/toefl.txt"
                        }

                        Category.NOTEBOOK_NAME_SAT -> {
                            "free_notebook/sat.txt"
                        }

                        Category.NOTEBOOK_NAME_IRREGULAR -> {
                            "free_notebook/irregular.txt"
                        }

                        else -> {
                            null
                        }
                    }
                    if (filePath == null) {
                        continue
                    }
                    val text = assets.open(filePath).bufferedReader().use { it.readText() }
                    val level: Int = category.level
                    // Irregular lists end each word with ';'; the others use ':' plus the level,
                    // so only words tagged with this category's level match, and the tag is
                    // removed from each match before quoting.
                    val p: Pattern = if (category.notebookBookNameType == Category.NOTEBOOK_NAME_IRREGULAR) {
                        // words end with ';'
                        Pattern.compile("([^:.])+?;")
                    } else {
                        // words end with ':' followed by the category level
                        Pattern.compile("([^:.])+?:$level")
                    }
                    val m: Matcher = p.matcher(text)
                    // SQL-style word lists "('a','b',...)" of at most 500 words each
                    val words = ArrayList<String>()
                    var word = "("
                    var count = 0
                    while (m.find()) {
                        var s: String = m.group()
                        s = s.replace(":$level", "")
                        s = s.replace(";", "")
                        s = "'$s',"
                        word += s
                        count++
                        if (count == 500) {
                            word = word.dropLast(1) + ")"
                            words.add(word)
                            word = "("
                            count = 0
                        }
                    }
                    // A length above 1 means words are still pending; after exactly 500 or 1,000
                    // matches the string is just "(" and nothing more is added.
                    if (word.length > 1) {
                        word = word.dropLast(1) + ")"
                        words.add(word)
                    }
                    val entries = ArrayList<Entry>()
                    for (i in words) {
                        // One dictionary lookup runs per batch, and all the entries are gathered
                        // before any is saved.
                        entries.addAll(wordHelper.getEntriesByWordList(i))
                    }

                    var oldProgress = 0
                    var imported = 0

                    for ((index, entry) in entries.withIndex()) {
                        // The last flag is true only for the final entry; if the call chain yields
                        // null, the entry is not counted toward progress.
                        historyDatabase?.handleEntry?.importEntry(
                            entry,
                            category,
                            index == entries.lastIndex
                        )
                            ?: continue
                        imported++
                        val progress =
                            ceil(imported.toFloat() / entries.size.toFloat() * 100f).toInt()
                        if (progress != oldProgress) {
                            oldProgress = progress
                            withContext(Dispatchers.Main) {
                                val notificationManager =
                                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                notificationBuilder?.setProgress(
                                    100,
                                    progress,
                                    false
                                )
                                notificationManager.notify(
                                    serviceId,
                                    notificationBuilder?.build()
                                )
                            }
                        }
                    }
                } else if (category.type == Category.TYPE_PREMIUM_NOTEBOOK && prefHelper.isMaxPing) {
                    if (category.entry != "[]") {
                        //already import
                        continue
                    }
                    // The asset name comes straight from notebookBookNameType, so each premium
                    // type needs a matching JSON file.
                    val text = assets.open("premium_notebook/notebook_name/${category.notebookBookNameType}.json")
                        .bufferedReader()
                        .use { it.readText() }
                    val mJsonArray = JSONArray(text)
                    for (i in 0 until mJsonArray.length()) {

                        // Items that are not readable JSON objects are skipped, and the rest of
                        // the array still imports.
                        val mJsonObject: JSONObject = try {
                            mJsonArray.getJSONObject(i)
                        } catch (e: JSONException) {
                            continue
                        } catch (e: IndexOutOfBoundsException) {
                            continue
                        }

                        // Built with id -1, the current time via Converter.date2Time, a fixed
                        // "envi" tag and the word from w; any missing field becomes an empty
                        // string instead of failing the item.
                        val entry = Entry(
                            -1,
                            Converter.date2Time(Calendar.getInstance().time),
                            try {
                                if (isEnvi) mJsonObject.getString("m") else ""
                            } catch (e: JSONException) {
                                ""
                            } catch (e: JsonSyntaxException) {
                                ""
                            },
                            "",
                            try {
                                if (isEnvi) mJsonObject.getString("p") else ""
                            } catch (e: JSONException) {
                                ""
                            } catch (e: JsonSyntaxException) {
                                ""
                            },
                            0,
                            0,
                            "envi",
                            try {
                                mJsonObject.getString("w")
                            } catch (e: JSONException) {
                                ""
                            } catch (e: JsonSyntaxException) {
                                ""
                            },
                            0
                        )

                        // Premium imports pass the last flag for the final array index but never
                        // update the progress notification.
                        historyDatabase?.handleEntry?.importEntry(
                            entry,
                            category,
                            i == mJsonArray.length() - 1
                        )
                    }

                }
            }
        } catch (e: ConcurrentModificationException) {
            // the category list changed while importing; finish with what was imported
        }
        // Reached after a normal finish or a ConcurrentModificationException, so the done event
        // and stopSelf follow in both cases.
        EventBus.getDefault()
            .post(EventState.EVENT_IMPORT_NOTEBOOK_DONE)
        stopSelf()
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so other code can check whether an import is
         * underway.
         */
        var isRunning = false

        var categoriesList = ArrayList<Category>()

        /**
         * Stores the caller's list itself, not a copy, so changing that list during an import can
         * throw ConcurrentModificationException and end the loop early.
         */
        fun setArgument(categoriesList: ArrayList<Category>) {
            this.categoriesList = categoriesList
        }
    }
}
