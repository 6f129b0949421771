/*
 * Runs a started service that extracts a 7z archive into the app's database file and reports
 * progress and outcome as EventBus events. setArgument must be called before the service starts,
 * because onCreate reads the archive location and database name from companion fields.
 * onStartCommand only records the EN-EN flag, which onComplete reads later. Extraction runs on an
 * IO coroutine scope, and archive progress callbacks launch onNext, which switches to Main to
 * update the notification and the shared currentProgress. Success goes through onComplete, which
 * stores language and version preferences. Failure goes through onError, which may retry an
 * unopenable archive once before posting an error and stopping the service.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.R
import ai.dunno.dict.activity.SelectLanguageActivity
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.SelectLanguageCallBack
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PreferenceHelper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.sf.sevenzipjbinding.ArchiveFormat
import net.sf.sevenzipjbinding.ExtractAskMode
import net.sf.sevenzipjbinding.ExtractOperationResult
import net.sf.sevenzipjbinding.IArchiveExtractCallback
import net.sf.sevenzipjbinding.IArchiveOpenCallback
import net.sf.sevenzipjbinding.ISequentialOutStream
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.SevenZipException
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream

import org.greenrobot.eventbus.EventBus

class DownloadDBGGService : Service() {

    private var preferenceHelper: PreferenceHelper? = null

    val channelId = "DownloadDBonDemandService"
    val channelName = "DownloadDBonDemandService"
    val serviceId = 2002
    /**
     * Cancelled in onDestroy, so coroutines launched from it after the service is destroyed are
     * cancelled at once.
     */
    internal val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Null when onStartCommand got a null intent, which can happen on a START_STICKY restart.
     * onComplete saves the DB language only when this is exactly false, so null also skips that
     * step.
     */
    private var isDownloadTabEnEn: Boolean? = null
    /**
     * Limits the retry for an archive that cannot be opened to one per service instance.
     */
    private var isArchiveRetried = false
    /**
     * Turns each stage into an EventBus event; subscribers read currentProgress or getError from
     * the companion. The three terminal callbacks call stopSelf, which leads to onDestroy.
     */
    private var selectLanguageCallBack: SelectLanguageCallBack = object :
        SelectLanguageCallBack {
        override fun showLoading() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_LOADING)
        }

        override fun updateProgress(value: Float) {
            // The value is truncated, so 42.7 becomes 42.
            currentProgress = value.toInt()
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_PROGRESS_UPDATE_PROGRESS)
        }

        override fun updateUnzip(value: Int) {
            currentProgress = value
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_UPDATE_UNZIP)
        }

        override fun showError(title: String, desc: String) {
            // The error text is stored before the event is posted, so a subscriber can read it
            // through getError as soon as the event arrives.
            setError(title, desc)
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_ERROR)
            stopSelf()
        }

        override fun showNoInternet() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_NO_INTERNET)
            stopSelf()
        }

        override fun onSuccessed() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SUCCESS)
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isDownloadTabEnEn = intent?.getBooleanExtra("DOWNLOAD_DB_TAB_EN_EN", false)
        return START_STICKY
    }

    private var notificationBuilder: NotificationCompat.Builder? = null
    override fun onCreate() {
        super.onCreate()
        preferenceHelper = PreferenceHelper(this)
        isRunning = true
        // From API 26 a channel must exist before startForeground can use it; on older versions
        // the notification is only posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            try {
                startForeground(
                    serviceId, getNotification()
                )
            } catch (e: Exception) {
                // If startForeground throws, the error is reported and extraction is never
                // launched.
                scope.launch {
                    onError(e.message)
                }
                return
            }
        } else {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(serviceId, getNotification())
        }

        scope.launch {
            val file = getAssetFile()
            // When the archive is absent, nothing is extracted and an error is reported.
            if (file.exists()) {
                unzipFile(file)
            } else {
                onError(null)
            }
        }
    }

    private fun getAssetFile(): File {
        // For example, assetPath "/a" and dbFile "d.db" give "/a/d.db.7z".
        return File(assetPath + File.separator + dbFile + ".7z")
    }

    private suspend fun unzipFile(file: File) {
        try {
            selectLanguageCallBack.showLoading()
            // Removes any existing database so the extracted bytes replace it rather than mixing
            // with old data.
            deleteDatabase(dbFile)
            // This local shadows the companion field and holds the last percentage sent to onNext,
            // for throttling.
            var currentProgress = 0
            var entryTotal: Long = 0
            if (file.exists()) {
                // Every entry stream writes to this one stream, so all archive entries are joined
                // into the single database file.
                val fos = FileOutputStream(getDatabasePath(dbFile).absolutePath)
                val randomAccessFile = RandomAccessFile(file, "r")
                val inStream = RandomAccessFileInStream(randomAccessFile)
                val inArchive = SevenZip.openInArchive(
                    ArchiveFormat.SEVEN_ZIP,
                    inStream,
                    object : IArchiveOpenCallback {
                        override fun setCompleted(files: Long?, bytes: Long?) {

                        }

                        override fun setTotal(files: Long?, bytes: Long?) {

                        }

                    }
                )
                // Null indices extract every entry; false means real extraction rather than test
                // mode.
                inArchive.extract(
                    null, false, object : IArchiveExtractCallback {
                        override fun setOperationResult(extractOperationResult: ExtractOperationResult?) {
                        }

                        override fun setCompleted(complete: Long) {
                            // For example, 30 bytes done out of a total of 200 gives 15.
                            val percent = (complete.toFloat() / entryTotal.toFloat() * 100).toInt()
                            // Reports only when the gain is more than one point: with 10 last
                            // sent, 11 is skipped and 12 is sent.
                            if (percent - currentProgress > 1) {
                                currentProgress = percent
                                // Launched on the scope rather than awaited, so the library's
                                // callback is not blocked by the switch to Main.
                                scope.launch {
                                    onNext(currentProgress)
                                }
                            }
                        }

                        override fun setTotal(total: Long) {
                            entryTotal = total
                        }

                        override fun getStream(
                            index: Int,
                            extractAskMode: ExtractAskMode?
                        ): ISequentialOutStream? {
                            return object : ISequentialOutStream {
                                override fun write(data: ByteArray?): Int {
                                    // An empty or null chunk raises SevenZipException, which
                                    // aborts extraction and reaches the catch blocks below, and so
                                    // onError.
                                    if (data == null || data.isEmpty()) throw SevenZipException("null data")
                                    try {
                                        fos.write(
                                            data, 0, data.size
                                        )
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        // Wrapped so the IOException can pass through the
                                        // library's interface, which declares only
                                        // SevenZipException.
                                        throw SevenZipException(e.message, e)
                                    }
                                    // Returning the full length tells the library that every byte
                                    // was consumed.
                                    return data.size
                                }

                            }
                        }

                        override fun prepareOperation(extractAskMode: ExtractAskMode?) {
                        }

                    })
                // The streams are flushed and closed only on the success path, before onComplete
                // runs.
                fos.flush()
                fos.close()
                inArchive.close()
                inStream.close()
                onComplete()
            }
        } catch (e: IOException) {
            onError(e.message)
        } catch (e: Exception) {
            onError(e.message)
        }
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_MIN
        )
        channel.description = "Download data is requirement for Dunno app"
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }

    private fun getNotification(): Notification {
        // The builder is kept so onNext can change its text and progress and re-post it under the
        // same serviceId, which replaces the shown notification.
        notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.downloading))
            .setContentText(String.format(getString(R.string.downloaded), 0))
            .setProgress(100, 0, false)
            .setSmallIcon(R.drawable.ic_notification)
        return notificationBuilder!!.build()
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(serviceId)
        }
        // The error text is cleared on destroy, and showError calls stopSelf, so subscribers must
        // read getError when the error event arrives.
        setError("", "")
        isRunning = false
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private suspend fun onComplete() {
        // Removes the asset pack through the activity's manager, if that manager is set, once its
        // data has been extracted.
        SelectLanguageActivity.assetPackManager?.removePack(moduleName)
        val lang = GlobalHelper.getLangByDbName(dbFile)
        if (isDownloadTabEnEn == false) {
            preferenceHelper?.setDBLanguage(lang)
        }
        // Each listed language code stores its latest version only when that version is above
        // zero; any other code, unknown ones included, stores the English version.
        when (lang) {
            "ja" -> {
                if (SelectLanguageActivity.jaLatestVersion > 0) {
                    preferenceHelper?.setCurrentJaVer(SelectLanguageActivity.jaLatestVersion)
                }
            }
            "vi" -> {
                if (SelectLanguageActivity.viLatestVersion > 0) {
                    preferenceHelper?.setCurrentViVer(SelectLanguageActivity.viLatestVersion)
                }
            }
            "es" -> {
                if (SelectLanguageActivity.esLatestVersion > 0) {
                    preferenceHelper?.setCurrentEsVer(SelectLanguageActivity.esLatestVersion)
                }
            }
            "tw" -> {
                if (SelectLanguageActivity.twLatestVersion > 0) {
                    preferenceHelper?.setCurrentTwVer(SelectLanguageActivity.twLatestVersion)
                }
            }
            "ko" -> {
                if (SelectLanguageActivity.koLatestVersion > 0) {
                    preferenceHelper?.setCurrentKoVer(SelectLanguageActivity.koLatestVersion)
                }
            }
            "fr" -> {
                if (SelectLanguageActivity.frLatestVersion > 0) {
                    preferenceHelper?.setCurrentFrVer(SelectLanguageActivity.frLatestVersion)
                }
            }
            "cn" -> {
                if (SelectLanguageActivity.cnLatestVersion > 0) {
                    preferenceHelper?.setCurrentCnVer(SelectLanguageActivity.cnLatestVersion)
                }
            }
            else -> {
                if (SelectLanguageActivity.enLatestVersion > 0) {
                    preferenceHelper?.setCurrentEngVer(SelectLanguageActivity.enLatestVersion)
                }
            }
        }
        // onSuccessed posts the event and calls stopSelf, so it runs on Main.
        withContext(Dispatchers.Main) {
            selectLanguageCallBack.onSuccessed()
        }
    }

    private suspend fun onError(e: String?) {
        withContext(Dispatchers.Main) {
            // Without a connection, the no-internet path wins, even for errors raised by local
            // extraction.
            if (!NetworkHelper.isInternet(this@DownloadDBGGService)) {
                selectLanguageCallBack.showNoInternet()
            } else {
                val errorTitle = getString(R.string.error)
                // A null message falls back to the generic download error string.
                val errorDesc = e ?: getString(R.string.error_download)

                // A 7z archive that could not be opened is extracted again once
                if (!isArchiveRetried && errorDesc.lowercase(Locale.ROOT)
                        .contains("archive file (format: 7z) can't be opened")
                ) {
                    // The flag is set before the relaunch, so a second failure of the same kind
                    // goes to showError.
                    isArchiveRetried = true
                    val file = getAssetFile()
                    // The retry is launched rather than awaited, so this Main block returns and
                    // extraction runs again on IO.
                    scope.launch {
                        unzipFile(file)
                    }
                } else {
                    selectLanguageCallBack.showError(errorTitle, errorDesc)
                }
            }
        }
    }

    /**
     * An Int argument is a percentage. Any other value only re-posts the notification with
     * progress 0, and only when currentProgress is not zero.
     */
    internal suspend fun onNext(t: Any?) {
        withContext(Dispatchers.Main) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            var progress = 0
            if (t is Int) {
                // A value equal to the stored progress is already shown, so nothing is updated;
                // updateUnzip then sets currentProgress to the new value.
                if (t == currentProgress) return@withContext
                selectLanguageCallBack.updateUnzip(t)
                notificationBuilder?.setContentText(
                    String.format(
                        getString(R.string.extracting),
                        t
                    )
                )
                progress = t
            } else {
                if (currentProgress == 0) return@withContext
            }
            // The maximum is 100, matching the percentage computed in unzipFile.
            notificationBuilder?.setProgress(100, progress, false)
            if (notificationBuilder != null) notificationManager.notify(
                serviceId,
                notificationBuilder?.build()
            )
        }

    }

    /**
     * Holds state shared across instances that other classes can read without binding, since
     * onBind returns null.
     */
    companion object {

        /**
         * True from onCreate until onDestroy.
         */
        var isRunning = false
        /**
         * Last value set by updateProgress or updateUnzip, read by event subscribers.
         */
        var currentProgress = 0

        private var dbFile = ""
        private var errorTitle: String = ""
        private var errorDesc: String = ""
        private var moduleName = ""
        private var assetPath = ""

        /**
         * Must be called before the service is started, because onCreate and onComplete read these
         * values.
         */
        fun setArgument(dbFile: String, moduleName: String, assetPath: String) {
            this.dbFile = dbFile
            this.moduleName = moduleName
            this.assetPath = assetPath
        }

        fun getArgument(onResult: (String) -> Unit) {
            onResult(dbFile)
        }

        fun getError(onResult: (String, String) -> Unit) {
            onResult(errorTitle, errorDesc)
        }

        /**
         * Called by showError before posting the error event, and by onDestroy with empty strings.
         */
        fun setError(title: String, desc: String) {
            errorTitle = title
            errorDesc = desc
        }
    }
}
