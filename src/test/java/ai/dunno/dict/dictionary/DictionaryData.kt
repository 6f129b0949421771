/*
 * install starts StubServer, records the language in PrefHelper, and downloads the zip named by
 * GlobalHelper.getDbName from BASE_URL_DUNNO_NET. The first entry of that zip is written to the
 * app's database path under the same name. The shared database, speaker and history instances are
 * then cleared and the view model factory is recreated, so the next access builds them over the
 * new file and the current application.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.account.freshViewModelFactory
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.EnEnOfflineDatabase
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import stubserver.StubServer
import java.util.zip.ZipInputStream

/** Chooses the dictionary language, puts the server's dictionary where the app reads it, and forgets databases of earlier tests. */
object DictionaryData {
    fun install(context: Context, language: String = "vi") {
        StubServer.start()
        PrefHelper(context).dbLanguage = language
        val name = GlobalHelper.getDbName(language)
        val request = Request.Builder().url(GlobalHelper.BASE_URL_DUNNO_NET + name + ".zip").build()
        OkHttpClient().newCall(request).execute().use { response ->
            ZipInputStream(response.body!!.byteStream()).use { zip ->
                zip.nextEntry
                val file = context.getDatabasePath(name)
                // The databases folder may not exist yet in a fresh application, so it is created
                // first.
                file.parentFile?.mkdirs()
                file.outputStream().use { zip.copyTo(it) }
            }
        }
        // These are set to null so that the next use opens the freshly written file rather than
        // keeping an old instance.
        DictionaryDB.shared = null
        EnEnOfflineDatabase.shared = null
        // The shared speaker keeps an earlier test's engine, player and dictionary.
        SpeakTextHelper.shared = null
        // The factory that ViewModelProvider uses keeps the first test's application (and its network state).
        freshViewModelFactory()
        // HistorySQLiteDB holds its instance in a field named instance, which is reached by
        // reflection and set to null.
        HistorySQLiteDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
