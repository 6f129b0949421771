/*
 * Runs the Vietnamese dictionary download end to end. DownloadDBHelper asks for DownloadDBService,
 * and the test builds that service from the recorded intent and waits until the service stops
 * itself. Afterwards DictionaryDB must find the database and look up "apple" in it, and PrefHelper
 * must hold "vi" as the dictionary language.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.dictionary.waitUntil
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The app's download service fetches a dictionary by the app's own URL from the stand-in server and unzips it where DictionaryDB reads it. */
@RunWith(RobolectricTestRunner::class)
class DictionaryDownloadTest {

    @Test
    fun theServiceDownloadsTheDictionary() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        DownloadDBHelper(app, GlobalHelper.DB_NAME_VI).downloadZipFileRx()
        // Robolectric only records started services, so the intent left by downloadZipFileRx is
        // taken and the service is built from it by hand.
        val service = Robolectric.buildService(DownloadDBService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        // stopSelf is the service's signal that the download and unzip have ended.
        waitUntil("the download to end") { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()

        val db = DictionaryDB(app, GlobalHelper.DB_NAME_VI)
        assertTrue(db.isExistDb())
        assertTrue(db.getWordHelper.getWordByWord("apple")!!.contentStr!!.contains("quả táo"))
        assertEquals("vi", PrefHelper(app).getDBLanguage())
    }
}
