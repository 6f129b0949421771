/*
 * Resets the static state that an Android process would lose between runs: database and speech
 * singletons, lock-screen service and receiver flags, cached lists and the default WorkManager.
 * Tests call `start` first so that nothing built against an earlier test's application carries
 * over.
 */
package ai.dunno.dict.lockscreen

import ai.dunno.dict.account.freshViewModelFactory
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.lockscreen.service.LockScreenService
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.async.ImportNotebookService
import androidx.work.impl.WorkManagerImpl

/** Each test starts as a fresh app process: the singletons and flags that a process keeps are cleared. */
object FreshProcess {
    fun start() {
        // The field is private, so reflection clears it. The next `getInstance` must then build
        // the database anew.
        HistorySQLiteDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DictionaryDB.shared = null
        LockScreenService.isRunning = false
        LockScreenService.remoteView = null
        LockScreenService.currentPosition = 0
        DetectLockScreenReceiver.isRegister = false
        DetectLockScreenReceiver.setLockscreenRunning(false)
        LockScreenHelper.staticEntrySimpleList.clear()
        ImportNotebookService.isRunning = false
        ClientAPI.cachedHistoryTrend.clear()
        SpeakTextHelper.shared = null
        // Clearing the private default instance means `WorkManagerImpl.getInstance` will not hand
        // back the one created under an earlier application.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // The factory that ViewModelProviders.of uses keeps the first test's application.
        freshViewModelFactory()
    }
}
