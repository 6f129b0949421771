/*
 * Starts the database download service for one file. A call does nothing while the service is
 * already running, and any exception thrown when starting the service is silently ignored.
 */
package ai.dunno.dict.utils.async

import android.content.Context
import android.content.Intent
import io.reactivex.disposables.CompositeDisposable

class DownloadDBHelper(private val context: Context, private val dbFile: String, private val isDownloadTabEnEn: Boolean = false) {
    private val compositeDisposable = CompositeDisposable()

    fun downloadZipFileRx() {
        if (!DownloadDBService.isRunning) {
            DownloadDBService.setArgument(dbFile)
            try {
                context.startService(Intent(context, DownloadDBService::class.java))
            } catch (e: Exception) {
            }
        }
    }
}
