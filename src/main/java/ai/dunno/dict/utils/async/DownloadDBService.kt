/*
 * A service that puts one dictionary database file in place, showing a progress notification while
 * it works. When created, it extracts the entry named dbFile from a local zip at assetPath if that
 * zip exists. If not, it downloads the zip over HTTP and extracts it while the response streams
 * in. The companion object holds the arguments, set through setArgument before the service starts,
 * plus currentProgress and isRunning for other classes to read. Progress goes from
 * ProgressResponseBody through ProgressListener and onNext to the notification and
 * selectLanguageCallBack. Each success, error or no-network outcome posts an EventBus event and
 * calls stopSelf.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.R
import ai.dunno.dict.activity.SelectLanguageActivity
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.SelectLanguageCallBack
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

import org.greenrobot.eventbus.EventBus

class DownloadDBService : Service() {
    /**
     * Every download and extraction coroutine runs here on the IO dispatcher; onDestroy cancels
     * it, so later launches on it do not run.
     */
    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Created in onCreate and null before that, which is why every use goes through a safe call.
     */
    private var prefHelper: PrefHelper? = null
    /**
     * Kept after getNotification so onNext can change the text and bar of the same notification
     * and re-post it under serviceId.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    val channelId: String = "DownloadDBService"
    val channelName: String = "DownloadDBService"
    /**
     * Id shared by startForeground, the pre-O notify call and every progress update in onNext, so
     * each update replaces one notification.
     */
    val serviceId: Int = 2002
    /**
     * Null until onStartCommand runs. onComplete saves the database language only when this is
     * exactly false, so null and true both skip that step.
     */
    private var isDownloadTabEnEn: Boolean? = null
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra gives false. After a START_STICKY restart the intent can be null, which
        // leaves the field null.
        isDownloadTabEnEn = intent?.getBooleanExtra("DOWNLOAD_DB_TAB_EN_EN", false)
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        prefHelper = PrefHelper(this)
        isRunning = true

        // From Android O a channel is required before startForeground. From Android 14 the
        // foreground service type must also be passed. Older versions only post a plain
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(
                        serviceId,
                        getNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    )
                } else {
                    startForeground(serviceId, getNotification())
                }
            } catch (e: Exception) {
                // When startForeground throws, the error is reported from the scope and the return
                // skips launching any extraction or download.
                scope.launch {
                    onError(e)
                }
                return
            }
        } else {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(serviceId, getNotification())
        }

        // Use the bundled zip when present, otherwise download it
        scope.launch {
            // getAssetFile never returns null, so the let block always runs and only file.exists()
            // picks the branch.
            getAssetFile()?.let { file ->
                if (file.exists()) {
                    unzipFile(file)
                } else {
                    downloadZipFile()
                }
            }
        }
    }

    private fun getAssetFile(): File? {
        // Builds assetPath + separator + dbFile + ".zip". For example, assetPath "/data/a" with
        // dbFile "en.db" gives "/data/a/en.db.zip". Empty arguments give a relative path.
        return File(assetPath + File.separator + dbFile + ".zip")
    }

    /**
     * Called after each read of the response stream. contentLength is -1 when the server sends no
     * length, and done is true once the stream returns end of data.
     */
    interface ProgressListener {
        fun update(bytesRead: Long, contentLength: Long, done: Boolean)
    }

    /**
     * The copy runs in a child coroutine, so this function returns before extraction ends; results
     * arrive through onComplete or onError. It writes straight to the database path, unlike
     * saveToDiskRx, so a failure midway leaves no old database.
     */
    private suspend fun unzipFile(assetZip: File) {
        try {

            selectLanguageCallBack.showLoading()
            if (!assetZip.exists()) return
            var input: InputStream? = null
            var zis: ZipInputStream? = null
            var fout: FileOutputStream? = null
            scope.launch {
                try {
                    input = FileInputStream(assetZip)
                    // The database path is resolved only to make its parent folder. mkdir creates
                    // just that one level.
                    val filePath = getDatabasePath(dbFile).parentFile!!
                    if (!filePath.exists()) {
                        filePath.mkdir()
                    }
                    currentProgress = 0
                    zis = ZipInputStream(input)
                    val buffer = ByteArray(1024)
                    var zipEntry = zis?.nextEntry

                    // The current database is removed before any entry is read, even if the zip
                    // later proves to hold no matching entry.
                    deleteDatabase(dbFile)

                    while (zipEntry != null) {
                        val isFile: Boolean =
                            !zipEntry.isDirectory // So, here is not a FOLDER, returns TRUE

                        // Only a file entry whose name, after trimming characters up to space,
                        // equals dbFile exactly is written. An entry such as "dir/en.db" does not
                        // match, and other entries are skipped.
                        if (isFile && zipEntry.name.trim { it <= ' ' } == dbFile) {

                            fout = FileOutputStream(getDatabasePath(dbFile))
                            var len: Int
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // current entry.
                            while ((zis?.read(buffer) ?: 0).also { len = it } != -1) {
                                fout?.write(buffer, 0, len)
                            }
                            fout?.flush()
                            fout?.close()
                            zis?.closeEntry()
                        }
                        zipEntry = zis?.nextEntry
                    }

                    // Reached once every entry has been walked, whether or not any entry matched
                    // dbFile.
                    onComplete()
                } catch (exception: Throwable) {
                    Log.w("check_exceptions", "unzipfile inner: "+exception.message)

                    // Only the message is passed and throwable stays null, which steers onError
                    // into its branch that shows the message.
                    onError(message = exception.localizedMessage)
                } finally {
                    // Closing the ZipInputStream and the file stream here runs on success and on
                    // failure. The output stream is closed only after a full entry copy.
                    try {
                        zis?.close()
                        input?.close()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Throwable) {
            Log.w("check_exceptions", "unzipfile io: "+e.message)
            onError(message = e.message)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // IMPORTANCE_MIN keeps the progress notification as quiet as the platform allows.
        val serviceChannel = NotificationChannel(
            channelId, channelName, NotificationManager.IMPORTANCE_MIN
        )
        serviceChannel.description = "Download data is requirement for Dunno app"
        val manager = getSystemService(
            NotificationManager::class.java
        ) as NotificationManager?
        manager?.createNotificationChannel(serviceChannel)
    }

    private fun getNotification(): Notification {
        // Starts at 0 of 100 with the "downloaded" text formatted with 0. The builder is stored so
        // onNext reuses it.
        notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.downloading))
            .setContentText(
                String.format(
                    getString(R.string.downloaded), 0
                )
            )
            .setProgress(100, 0, false)
            .setSmallIcon(R.drawable.ic_notification)

        return notificationBuilder!!.build()
    }

    /**
     * Clears fileName, both error strings and isRunning. dbFile and assetPath keep their values
     * for the next start.
     */
    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(serviceId)
        }
        fileName = ""
        errorTitle = ""
        errorDesc = ""
        isRunning = false
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Derives the language code from dbFile and saves that language's latest version only when the
     * activity's value is above 0. Any code not listed falls to the English version. The success
     * callback runs on Main and ends with stopSelf.
     */
    internal suspend fun onComplete() {
        val dbLang = GlobalHelper.getLangByDbName(dbFile)
        if (isDownloadTabEnEn == false) {
            prefHelper?.setDBLanguage(dbLang)
        }
        when (dbLang) {
            "vi" -> if (SelectLanguageActivity.viLatestVersion > 0) {
                prefHelper?.setCurrentViVer(SelectLanguageActivity.viLatestVersion)
            }

            "tw" -> if (SelectLanguageActivity.twLatestVersion > 0) {
                prefHelper?.setCurrentTwVer(SelectLanguageActivity.twLatestVersion)
            }

            "ko" -> if (SelectLanguageActivity.koLatestVersion > 0) {
                prefHelper?.setCurrentKoVer(SelectLanguageActivity.koLatestVersion)
            }

            "ja" -> if (SelectLanguageActivity.jaLatestVersion > 0) {
                prefHelper?.setCurrentJaVer(SelectLanguageActivity.jaLatestVersion)
            }

            "fr" -> if (SelectLanguageActivity.frLatestVersion > 0) {
                prefHelper?.setCurrentFrVer(SelectLanguageActivity.frLatestVersion)
            }

            "es" -> if (SelectLanguageActivity.esLatestVersion > 0) {
                prefHelper?.setCurrentEsVer(SelectLanguageActivity.esLatestVersion)
            }

            "cn" -> if (SelectLanguageActivity.cnLatestVersion > 0) {
                prefHelper?.setCurrentCnVer(SelectLanguageActivity.cnLatestVersion)
            }

            else -> if (SelectLanguageActivity.enLatestVersion > 0) {
                prefHelper?.setCurrentEngVer(SelectLanguageActivity.enLatestVersion)
            }
        }
        withContext(Dispatchers.Main) {
            selectLanguageCallBack.onSuccessed()
        }
    }

    /**
     * Extracts the matching entry into dbFile + ".tmp" (for example "en.db.tmp"), then deletes the
     * old database and renames the temp file. If the stream fails before the rename, the existing
     * database stays in place. Reading the body is what drives the progress listener in
     * downloadZipFile.
     */
    fun saveToDiskRx(response: ResponseBody?) {
        var input: InputStream? = null
        var zis: ZipInputStream? = null
        var fout: FileOutputStream? = null

        scope.launch {
            try {
                if (response != null) {
                    input = response.byteStream()
                    val filePath = getDatabasePath(dbFile).parentFile!!
                    if (!filePath.exists()) {
                        filePath.mkdir()
                    }
                    currentProgress = 0
                    zis = ZipInputStream(input)
                    val buffer = ByteArray(1024)
                    var zipEntry = zis?.nextEntry

                    val tmpFile = File(getDatabasePath(dbFile).path + ".tmp")
                    // Removes a temp file left by an earlier run, so the exists check below
                    // reflects only this extraction.
                    tmpFile.delete()
                    while (zipEntry != null) {
                        val isFile: Boolean =
                            !zipEntry.isDirectory // So, here is not a FOLDER, returns TRUE
                        if (isFile && zipEntry.name.trim { it <= ' ' } == dbFile) {

                            fout = FileOutputStream(tmpFile)
                            var len: Int

                            while ((zis?.read(buffer) ?: 0).also { len = it } != -1) {
                                fout?.write(buffer, 0, len)
                            }
                            fout?.flush()
                            fout?.close()
                            zis?.closeEntry()
                        }
                        zipEntry = zis?.nextEntry
                    }
                    // A zip without an entry named dbFile leaves no temp file and is reported as a
                    // download error.
                    if (!tmpFile.exists()) {
                        throw IOException(getString(R.string.error_download))
                    }
                    deleteDatabase(dbFile)
                    // renameTo reports failure by returning false rather than throwing, so the
                    // result is checked.
                    if (!tmpFile.renameTo(getDatabasePath(dbFile))) {
                        throw IOException(getString(R.string.error_download))
                    }
                }

                onComplete()
            } catch (exception: Throwable) {
                Log.w("check_exceptions", "saveFile io: "+exception.message)
                onError(exception)
            } finally {
                try {
                    zis?.close()
                    input?.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Float values are download percentages and Int values are extraction percentages. A value
     * whose integer part equals currentProgress is dropped; for example, 42.7f is skipped when
     * currentProgress is 42. updateProgress and updateUnzip store the new value. Any other type
     * posts a bar of 0, unless currentProgress is already 0.
     */
    private suspend fun onNext(t: Any?) {
        withContext(Dispatchers.Main) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            val progress: Int
            if (t is Float) {
                if (t.toInt() == currentProgress) {
                    return@withContext
                }
                selectLanguageCallBack.updateProgress(t.toFloat())
                notificationBuilder?.setContentText(
                    String.format(
                        getString(R.string.downloaded), t.toInt()
                    )
                )
                progress = t.toInt()
            } else if (t is Int) {
                if (t == currentProgress) {
                    return@withContext
                }
                selectLanguageCallBack.updateUnzip(t)
                notificationBuilder?.setContentText(
                    String.format(
                        getString(R.string.extracting), t
                    )
                )
                progress = t
            } else if (currentProgress == 0) {
                return@withContext
            } else {
                progress = 0
            }
            notificationBuilder?.setProgress(100, progress, false)
            // Re-posting under serviceId replaces the existing notification instead of adding a
            // new one.
            notificationManager.notify(serviceId, notificationBuilder?.build())
        }
    }

    /**
     * Having no network always wins. Otherwise an error is shown only when at least one argument
     * is null. The description is message if given, else the throwable's localized message, else
     * the generic download error. When both arguments are given, nothing is shown.
     */
    private suspend fun onError(throwable: Throwable? = null, message: String? = null) {
        Log.d("check_exception", "onError: ")
        withContext(Dispatchers.Main) {
            if (!NetworkHelper.isInternet(this@DownloadDBService)) {
                selectLanguageCallBack.showNoInternet()
            } else if (throwable == null || message == null) {
                val errorTitle = getString(R.string.error)
                var errorDesc = message ?: getString(R.string.error_download)
                if (throwable != null) {
                    throwable.localizedMessage?.let { errorDesc = it }
                }

                selectLanguageCallBack.showError(errorTitle, message ?: errorDesc)
            }
        }
    }

    /**
     * Called by the system when the foreground service exceeds its allowed running time. The error
     * is shown on Main and the service stops.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId);
        scope.launch(Dispatchers.Main) {
            selectLanguageCallBack.showError(getString(R.string.error), getString(R.string.error_download))
        }
        stopSelf()
    }

    /**
     * Requests BASE_URL_DUNNO_NET + dbFile + ".zip" with a blocking call on the IO scope. Each
     * timeout, including the whole-call limit, is six minutes. Any failure leaves body null, and
     * extraction runs only when a successful response supplied a body.
     */
    private fun downloadZipFile() {
        scope.launch {
            val fileZipName = dbFile + ".zip"

            selectLanguageCallBack.showLoading()

            var body: ResponseBody? = null
            try {
                val request: Request = Request.Builder()
                    .url(GlobalHelper.BASE_URL_DUNNO_NET + fileZipName)
                    .addHeader("Connection", "Keep-Alive")
                    .build()
                val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(6L, TimeUnit.MINUTES)
                    .readTimeout(6L, TimeUnit.MINUTES)
                    .writeTimeout(6L, TimeUnit.MINUTES)
                    .callTimeout(6L, TimeUnit.MINUTES)


                val client = builder
                    .addInterceptor { chain: Interceptor.Chain ->
                        val originalResponse = chain.proceed(chain.request())
                        val newResponse = originalResponse.newBuilder()
                        // The interceptor swaps in a counting body, so progress is reported as
                        // saveToDiskRx consumes the stream, not when headers arrive.
                        val rb = originalResponse.body!!
                        val listener: ProgressListener = object : ProgressListener {
                            override fun update(
                                bytesRead: Long,
                                contentLength: Long,
                                done: Boolean
                            ) {
                                if (!done && contentLength != -1L) {
                                    // Integer division happens before the conversion. For example,
                                    // 3,500,000 bytes read of 10,000,000 gives 35, which becomes
                                    // 35f.
                                    val progress =
                                        (bytesRead * 100 / contentLength).toFloat()

                                    // Skips launching when the percentage has not changed; onNext
                                    // checks again on Main, where currentProgress is updated.
                                    if (progress.toInt() != currentProgress) {
                                        scope.launch {
                                            onNext(progress)
                                        }
                                    }
                                } else {
                                    // Reached at end of stream and also on every read when the
                                    // length is unknown, so an unknown length shows 100
                                    // throughout.
                                    scope.launch {
                                        onNext(100f)
                                    }
                                }
                            }
                        }
                        newResponse.body(ProgressResponseBody(rb, listener))
                            .build()
                    }.build()

                // execute blocks the current IO thread until headers arrive or a timeout fires.
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    body = response.body
                } else {
                    val errorTitle = getString(R.string.error)
                    val errorDesc = getString(R.string.error_download)

                    selectLanguageCallBack.showError(errorTitle, errorDesc)
                }
            } catch (e: Throwable) {
                val errorTitle = getString(R.string.error)
                val errorDesc = e.localizedMessage ?: getString(R.string.error_download)

                selectLanguageCallBack.showError(errorTitle, errorDesc)
            }

            if (body != null) {
                saveToDiskRx(body)
            } else {
                val errorTitle = getString(R.string.error)
                val errorDesc = getString(R.string.error_download)

                selectLanguageCallBack.showError(errorTitle, errorDesc)
            }
        }
    }

    /**
     * Passes content type and length through from the wrapped body and only adds byte counting to
     * reading.
     */
    private class ProgressResponseBody internal constructor(
        val responseBody: ResponseBody,
        val progressListener: ProgressListener
    ) :
        ResponseBody() {
        private var bufferedSource: BufferedSource? = null
        override fun contentType(): MediaType? {
            return responseBody.contentType()
        }

        override fun contentLength(): Long {
            return responseBody.contentLength()
        }

        /**
         * The counting source is built once and cached, so repeated source() calls share one
         * running total.
         */
        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = source(responseBody.source()).buffer()
            }
            return bufferedSource!!
        }

        private fun source(source: Source): Source {
            return object : ForwardingSource(source) {
                /**
                 * Running total for this stream, kept across reads.
                 */
                var totalBytesRead = 0L

                @Throws(IOException::class)
                override fun read(
                    sink: Buffer,
                    byteCount: Long
                ): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // At end of stream read returns -1, which adds nothing, and the listener is
                    // called with done set to true.
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                    progressListener.update(
                        totalBytesRead,
                        responseBody.contentLength(),
                        bytesRead == -1L
                    )
                    return bytesRead
                }
            }
        }
    }

    /**
     * Bridges the service to the UI through EventBus. Only event constants are posted, so
     * receivers read details from the companion, such as getError or currentProgress. showError,
     * showNoInternet and onSuccessed each call stopSelf.
     */
    private val selectLanguageCallBack: SelectLanguageCallBack = object : SelectLanguageCallBack {
        override fun showLoading() {
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_SHOW_LOADING)
        }

        override fun updateProgress(progress: Float) {
            currentProgress = progress.toInt()
            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_PROGRESS_UPDATE_PROGRESS)

        }

        override fun updateUnzip(progress: Int) {
            currentProgress = progress

            EventBus.getDefault().post(EventState.EVENT_DOWNLOAD_UPDATE_UNZIP)
        }

        override fun showError(title: String, desc: String) {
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

    companion object {
        /**
         * Last percentage stored by updateProgress or updateUnzip. Each extraction resets it to 0.
         */
        var currentProgress: Int = 0
        /**
         * True from onCreate until onDestroy.
         */
        var isRunning: Boolean = false
        /**
         * Must be set through setArgument before the service starts. It names both the zip and the
         * database file.
         */
        private var dbFile: String = ""
        private var fileName = ""
        private var errorTitle = ""
        private var errorDesc = ""
        private var moduleName = ""
        private var assetPath = ""

        /**
         * Sets fileName by removing every ".db" substring, for example "ja.db" to "ja". It leaves
         * moduleName and assetPath at their earlier values.
         */
        fun setArgument(dbFile: String) {
            DownloadDBService.dbFile = dbFile
            DownloadDBService.fileName = dbFile.replace(".db", "")
        }


        /**
         * Unlike the one-argument form, this leaves fileName unchanged.
         */
        fun setArgument(dbFile: String, moduleName: String, assetPath: String) {
            DownloadDBService.dbFile = dbFile
            DownloadDBService.moduleName = moduleName
            DownloadDBService.assetPath = assetPath
        }

        fun getArgument(onResult: (String) -> Unit) {
            onResult(dbFile)
        }

        /**
         * Returns the strings stored by showError. After onDestroy clears them, both are empty.
         */
        fun getError(onResult: (String, String) -> Unit) {
            onResult(errorTitle, errorDesc)
        }

        fun setError(title: String, desc: String) {
            DownloadDBService.errorTitle = title
            DownloadDBService.errorDesc = desc
        }
    }
}
