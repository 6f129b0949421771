/*
 * Lets the user choose a dictionary language and makes sure that language's database is on the
 * device before MainActivity opens. initConfig reads the flow from intent extras. A database that
 * already exists opens MainActivity at once, a missing one shows a confirm panel, and the NEW
 * types or a running DownloadDBService go straight to downloading. A download passes a free-space
 * check, a network check and registerListener, which starts DownloadDBHelper from an IO coroutine.
 * Progress, unzip, error and success then arrive as EventState values in onEventBus, which
 * switches between the progress, retry and success views. The fields type, dbName and
 * isDownloading are shared by all these steps, and isDownLoadDbTabEnEn turns on an English-only
 * mode that keeps the picker hidden and leaves the locale alone.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.R
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databinding.ActivitySelectLanguageBinding
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.SelectLanguageCallBack
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.async.DownloadDBHelper
import ai.dunno.dict.utils.async.DownloadDBService

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.yariksoffice.lingver.Lingver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The SelectLanguageCallBack methods overridden here, such as showLoading, updateProgress,
 * updateUnzip, showError, showNoInternet and onSuccessed, are also called from onEventBus. The
 * view switching therefore lives in one set of methods.
 */
class SelectLanguageActivity : ViewBindingActivity<ActivitySelectLanguageBinding>(),
    View.OnClickListener,
    SelectLanguageCallBack {
    /**
     * Selects the flow. SELECT (0) shows the picker, 1..8 ask for confirmation before downloading
     * one language, and 9..16 download without asking. It also picks the loading text in
     * showLoading and the size in getSizeOfDb.
     */
    var type = 0
    /**
     * Set to true by showLoading and cleared by showError and showNoInternet. While it is true,
     * onBackPressed ignores Back. tooSlowDownload leaves it unchanged.
     */
    private var isDownloading = false
    /**
     * Minimum free space in megabytes. isAvailableToDownload needs strictly more than this.
     */
    private val DB_SIZE_ALL = 300
    /**
     * Built on the first download with the dbName of that moment, and reused by every later call
     * of downLoadDatabaseDunnoService.
     */
    private var downloadDBHelper: DownloadDBHelper? = null
    private var assetPackState: AssetPackState? = null

    /**
     * The stored database language read when the screen opens. Cancel puts this locale back when
     * exitWhenCancel is set.
     */
    var preLangCode = "en"
    /**
     * True for every opening type except SELECT. In that case Cancel closes the screen instead of
     * returning to the picker.
     */
    var exitWhenCancel = false
    /**
     * Plain scope on the IO dispatcher. registerListener uses it as is, and the stall timer
     * switches it to Dispatchers.Main.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * The current stall timer. Each progress event cancels the previous one, so at most one timer
     * is active.
     */
    var job1: Job? = null

    /**
     * From the DOWNLOAD_DB_TAB_EN_EN extra. In this mode only enen.db is wanted: the picker stays
     * hidden, the locale and the stored database language are not changed, and Cancel just
     * finishes.
     */
    var isDownLoadDbTabEnEn: Boolean = false

    override fun getViewBinding(): ActivitySelectLanguageBinding =
        ActivitySelectLanguageBinding.inflate(layoutInflater)

    /**
     * The order of steps matters. Extras and permission come first, then the English-only
     * shortcut, then click listeners, then the flow decision. finish() does not return from this
     * method, so the steps after the shortcut still run.
     */
    override fun ActivitySelectLanguageBinding.initConfig(
        savedInstanceState: Bundle?,
    ) {
        // Kept in the companion, so every instance shares the last manager created here.
        assetPackManager = AssetPackManagerFactory.getInstance(applicationContext)
        isDownLoadDbTabEnEn = intent.getBooleanExtra("DOWNLOAD_DB_TAB_EN_EN", false)

        getNotificationPermission()

        // English-only mode: an existing enen.db goes straight to MainActivity, and otherwise the
        // English confirm panel is shown.
        if (isDownLoadDbTabEnEn) {
            binding.layoutSelect.visibility = View.INVISIBLE
            if (checkIfExistDB("enen.db")) {
                startActivity(Intent(this@SelectLanguageActivity, MainActivity::class.java))
                finish()
            } else {
                type = DOWNLOAD_EN
                showLayoutConfirmDownload("en")
            }
        }

        // All eight language rows and Retry are routed to onClick, which tells them apart by view
        // id.
        binding.apply {
            layoutEnglish.setOnClickListener(this@SelectLanguageActivity)
            layoutVietnamese.setOnClickListener(this@SelectLanguageActivity)
            layoutSpain.setOnClickListener(this@SelectLanguageActivity)
            layoutFrance.setOnClickListener(this@SelectLanguageActivity)
            layoutKorean.setOnClickListener(this@SelectLanguageActivity)
            layoutChina.setOnClickListener(this@SelectLanguageActivity)
            layoutTaiwan.setOnClickListener(this@SelectLanguageActivity)
            layoutJapan.setOnClickListener(this@SelectLanguageActivity)
            tvRetry.setOnClickListener(this@SelectLanguageActivity)
        }

        // Falls back to "en" when prefHelper is null or returns null.
        preLangCode = prefHelper?.getDBLanguage() ?: "en"
        // A missing TYPE extra gives 0, which is SELECT.
        type = intent.getIntExtra("TYPE", 0)
        // Each *_LATEST_VER extra is copied into a companion field, with 0 when the extra is
        // absent. The values are then shared by every instance.
        viLatestVersion = intent.getIntExtra("VI_LATEST_VER", 0)
        enLatestVersion = intent.getIntExtra("EN_LATEST_VER", 0)
        esLatestVersion = intent.getIntExtra("ES_LATEST_VER", 0)
        frLatestVersion = intent.getIntExtra("FR_LATEST_VER", 0)
        koLatestVersion = intent.getIntExtra("KO_LATEST_VER", 0)
        cnLatestVersion = intent.getIntExtra("CN_LATEST_VER", 0)
        twLatestVersion = intent.getIntExtra("TW_LATEST_VER", 0)
        jaLatestVersion = intent.getIntExtra("JA_LATEST_VER", 0)

        // For example, opened with TYPE 3 (DOWNLOAD_ES), Cancel restores preLangCode and closes
        // the screen. Opened with TYPE 0, Cancel goes back to the picker.
        exitWhenCancel = (type != SELECT)

        // Reattaches to a download that is already running. The service's database name gives the
        // language, and checkAndDownload sees isRunning. Its path reaches registerListener with
        // isRetry false, which returns without starting a second download.
        if (DownloadDBService.isRunning) {
            DownloadDBService.getArgument { dbName ->
                val lang = GlobalHelper.getLangByDbName(dbName)
                if (!isDownLoadDbTabEnEn) {
                    Lingver.getInstance()
                        .setLocale(this@SelectLanguageActivity, GlobalHelper.getLocale(lang))
                }

                showLoading()
                checkAndDownload(lang)
            }
        } else {
            // The language comes from type through getDbNameByTypeIntent. For SELECT and unknown
            // types this falls back to enen.db.
            val lang = GlobalHelper.getLangByDbName(getDbNameByTypeIntent(type))
            // Only types above SELECT switch the locale here. An IllegalStateException from
            // Lingver is ignored, and the flow goes on.
            if (type > SELECT) {
                try {
                    if (!isDownLoadDbTabEnEn) {
                        Lingver.getInstance()
                            .setLocale(this@SelectLanguageActivity, GlobalHelper.getLocale(lang))
                    }
                } catch (e: IllegalStateException) {
                }
            }

            // Types 1..8 ask for confirmation and 9..16 download at once. For anything else, a zip
            // named after dbName in the database directory resumes through checkAndDownload, and
            // otherwise the picker is shown unless English-only mode is on.
            when (type) {
                in (DOWNLOAD_VI..DOWNLOAD_JA) -> showLayoutConfirmDownload(lang)
                in (DOWNLOAD_NEW_VI..DOWNLOAD_NEW_JA) -> checkAndDownload(lang)
                else -> if (getDatabasePath("$dbName.zip").exists()) {
                    checkAndDownload(lang)
                } else {
                    if (!isDownLoadDbTabEnEn) {
                        showLayoutSelectLanguage()
                    }
                }
            }
        }
    }

    /**
     * Registered as a property initializer, since the Activity Result API needs registration
     * before the activity is started. The result is not acted on, so downloads go ahead whether or
     * not the permission is granted.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU) on, so older devices
     * skip the request. Any exception from launch is swallowed.
     */
    private fun getNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        } else {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                try {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * The plain and NEW variants of a language map to the same file. For example, DOWNLOAD_KO (5)
     * and DOWNLOAD_NEW_KO (13) both give "enko.db", and SELECT gives "enen.db".
     */
    private fun getDbNameByTypeIntent(type: Int): String {
        return when (type) {
            DOWNLOAD_EN, DOWNLOAD_NEW_EN -> "enen.db"
            DOWNLOAD_VI, DOWNLOAD_NEW_VI -> "envi.db"
            DOWNLOAD_ES, DOWNLOAD_NEW_ES -> "enes.db"
            DOWNLOAD_FR, DOWNLOAD_NEW_FR -> "enfr.db"
            DOWNLOAD_KO, DOWNLOAD_NEW_KO -> "enko.db"
            DOWNLOAD_CN, DOWNLOAD_NEW_CN -> "encn.db"
            DOWNLOAD_TW, DOWNLOAD_NEW_TW -> "entw.db"
            DOWNLOAD_JA, DOWNLOAD_NEW_JA -> "enja.db"
            else -> "enen.db"
        }
    }

    /**
     * Set by checkAndDownload from the chosen language. downLoadDatabaseDunnoService reads it when
     * it builds the helper.
     */
    private var dbName = ""

    private fun checkIfExistDB(db_name: String): Boolean {
        return DictionaryDB(this, db_name).isExistDb()
    }

    private fun showLayoutSelectLanguage() {
        binding.layoutConfirm.visibility = View.GONE
        binding.layoutSelect.visibility = View.VISIBLE
        binding.tvSelectHint.text = resources.getString(R.string.select_your_language)
    }

    /**
     * The text is picked by language code, and unknown codes get the English text. Each call sets
     * the Cancel and Continue listeners again, so they act on the latest lang.
     * View.setOnClickListener also makes both buttons clickable again after checkAndDownload
     * disabled them.
     */
    private fun showLayoutConfirmDownload(lang: String) {
        val desc: String = when (lang) {
            "vi" -> getString(R.string.confirm_download_vi)
            "es" -> getString(R.string.confirm_download_es)
            "fr" -> getString(R.string.confirm_download_fr)
            "ko" -> getString(R.string.confirm_download_ko)
            "cn" -> getString(R.string.confirm_download_cn)
            "tw" -> getString(R.string.confirm_download_tw)
            "ja" -> getString(R.string.confirm_download_ja)
            else -> getString(R.string.confirm_download_en)
        }
        binding.layoutConfirm.visibility = View.VISIBLE
        binding.layoutSelect.visibility = View.INVISIBLE
        binding.tvSelectHint.text = desc
        binding.tvCancel.text = getString(R.string.cancel)
        binding.tvContinue.text = getString(R.string.contiute)
        binding.tvApp.text = getString(R.string.app)
        // Three outcomes. With exitWhenCancel outside English-only mode, the old locale is
        // restored and the screen closes. In SELECT mode it returns to the picker. In English-only
        // mode it just finishes.
        binding.tvCancel.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    if (exitWhenCancel && !isDownLoadDbTabEnEn) {
                        Lingver.getInstance()
                            .setLocale(this@SelectLanguageActivity, GlobalHelper.getLocale(preLangCode))
                        finish()
                    } else {
                        if (!isDownLoadDbTabEnEn) {
                            showLayoutSelectLanguage()
                        } else {
                            finish()
                        }
                    }
                }
            }, 0.98f)
        }
        binding.tvContinue.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    checkAndDownload(lang)
                }
            }, 0.98f)
        }
    }

    /**
     * Disables Cancel and Continue until showLayoutConfirmDownload sets their listeners again. An
     * existing database is only reused outside the NEW types and outside a running service. For
     * example, type 1 with envi.db present opens MainActivity, while type 9 downloads again.
     */
    private fun checkAndDownload(lang: String) {
        dbName = GlobalHelper.getDbName(lang)
        binding.tvContinue.isClickable = false
        binding.tvCancel.isClickable = false
        if ((type in DOWNLOAD_NEW_VI until DOWNLOAD_NEW_JA + 1) || DownloadDBService.isRunning
        ) {
            binding.layoutConfirm.visibility = View.GONE
            binding.layoutSelect.visibility = View.INVISIBLE
            tryToDownload(dbName)

        } else {
            if (checkIfExistDB(dbName)) {
                // English-only mode keeps the stored database language unchanged.
                if (!isDownLoadDbTabEnEn) {
                    prefHelper?.setDBLanguage(lang)
                }
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                binding.layoutConfirm.visibility = View.GONE
                binding.layoutSelect.visibility = View.INVISIBLE
                tryToDownload(dbName)
            }
        }
    }

    /**
     * Checks free space before the network. Too little space shows the unzip_not_avaliable error,
     * with Retry.
     */
    private fun tryToDownload(dbName: String, isRetry: Boolean = false) {
        if (isAvailableToDownload()) {
            downloadDatabase(dbName, isRetry)
        } else {
            showError(getString(R.string.error), getString(R.string.unzip_not_avaliable))
        }
    }

    // Free space is checked in MB; if it cannot be read, the download is allowed
    private fun isAvailableToDownload(): Boolean {
        // Integer division by 1 MB. For example, 314,572,800 free bytes gives 300, which is not
        // above 300, so the download is refused, while 301 MB passes.
        return try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val bytesAvailable = stat.availableBytes
            val megAvailable = bytesAvailable / (1024 * 1024)
            megAvailable > DB_SIZE_ALL
        } catch (e: java.lang.Exception) {
            true
        }
    }

    /**
     * Network is checked here on the calling thread, and again inside downLoadDatabaseDunnoService
     * on the IO coroutine.
     */
    private fun downloadDatabase(dbName: String, isRetry: Boolean = false) {
        if (NetworkHelper.isNetWork(this)) {
            registerListener(dbName, isRetry)
        } else showNoInternet()
    }

    /**
     * Reached only from registerListener's IO coroutine, so the helper is created and started off
     * the main thread.
     */
    private fun downLoadDatabaseDunnoService() {
        if (NetworkHelper.isNetWork(this)) {
            if (downloadDBHelper == null) {
                downloadDBHelper = DownloadDBHelper(this, dbName)
            }
            downloadDBHelper?.downloadZipFileRx()
        } else showNoInternet()
    }

    /**
     * The whole action runs in the animation callback after the 0.98 scale.
     */
    override fun onClick(view: View?) {
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                when (view!!.id) {
                    R.id.layoutEnglish -> handleSelectLanguage("en", "enen.db", DOWNLOAD_EN)
                    R.id.layoutVietnamese -> handleSelectLanguage("vi", "envi.db", DOWNLOAD_VI)
                    R.id.layoutSpain -> handleSelectLanguage("es", "enes.db", DOWNLOAD_ES)
                    R.id.layoutFrance -> handleSelectLanguage("fr", "enfr.db", DOWNLOAD_FR)
                    R.id.layoutKorean -> handleSelectLanguage("ko", "enko.db", DOWNLOAD_KO)
                    R.id.layoutChina -> handleSelectLanguage("cn", "encn.db", DOWNLOAD_CN)
                    R.id.layoutTaiwan -> handleSelectLanguage("tw", "entw.db", DOWNLOAD_TW)
                    R.id.layoutJapan -> handleSelectLanguage("ja", "enja.db", DOWNLOAD_JA)
                    // Retry stops a running service before starting again with isRetry true. The
                    // database name comes from type, not from the dbName field. For example, after
                    // choosing Korean, type is DOWNLOAD_KO and Retry gives "enko.db".
                    R.id.tvRetry -> {
                        if (DownloadDBService.isRunning) {
                            stopService(Intent(this@SelectLanguageActivity, DownloadDBService::class.java))
                        }
                        tryToDownload(getDbNameByTypeIntent(this@SelectLanguageActivity.type), isRetry = true)
                    }
                }
            }
        }, 0.98f)
    }

    /**
     * The locale switches before the check for an existing database. If Cancel later returns to
     * the picker, the switched locale stays in place.
     */
    private fun handleSelectLanguage(lang: String, dbName: String, downloadType: Int) {
        Lingver.getInstance().setLocale(this, GlobalHelper.getLocale(lang))
        if (checkIfExistDB(dbName)) {
            prefHelper?.setDBLanguage(lang)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            type = downloadType
            showLayoutConfirmDownload(lang)
        }
    }

    /**
     * The isFinishing and isDestroyed checks keep Glide from starting a load on a destroyed
     * activity, which Glide rejects with an exception. Only types 1..8 have language-specific
     * text, and SELECT and NEW types show updating_data.
     */
    override fun showLoading() {
        if (isSafe() && !isFinishing && !isDestroyed) {
            Glide.with(this).asGif().load(R.drawable.loading).into(binding.imageView)
            val app = resources.getString(R.string.downloading)
            val desc = when (type) {
                DOWNLOAD_VI -> resources.getString(R.string.downloading_desc_vi)
                DOWNLOAD_EN -> resources.getString(R.string.downloading_desc_en)
                DOWNLOAD_ES -> resources.getString(R.string.downloading_desc_es)
                DOWNLOAD_FR -> resources.getString(R.string.downloading_desc_fr)
                DOWNLOAD_KO -> resources.getString(R.string.downloading_desc_ko)
                DOWNLOAD_CN -> resources.getString(R.string.downloading_desc_cn)
                DOWNLOAD_TW -> resources.getString(R.string.downloading_desc_tw)
                DOWNLOAD_JA -> resources.getString(R.string.downloading_desc_ja)
                else -> resources.getString(R.string.updating_data)
            }

            binding.apply {
                tvApp.text = app
                tvSelectHint.text = desc
                tvApp.setTextColor(resources.getColor(R.color.colorTextBlack))
                layoutProgress.visibility = View.VISIBLE
                layoutRetry.visibility = View.GONE
            }
            isDownloading = true
        }
    }

    override fun updateProgress(value: Float) {
        if (isSafe()) {
            binding.apply {
                // The value is truncated to a whole percent, and views are redrawn only when that
                // integer changes. The label uses integer math. For example, DOWNLOAD_VI is 38 MB,
                // and at 50% this gives 38 × 50 / 100 = 19, shown as "19MB".
                val progress = value.toInt()
                if (progress != progressHorizontal.progress) {
                    progressHorizontal.progress = progress
                    tvDownloaded.text = String.format(resources.getString(R.string.downloaded), progress)

                    val totalSize = getSizeOfDb(type)
                    tvFile.text = String.format("%dMB", totalSize * progress / 100)
                }
            }
        }
    }

    /**
     * A value equal to what the bar already shows is skipped, including the last download percent.
     * The success header is swapped once, detected by comparing tvApp's text with
     * download_success. After that the same bar shows extraction progress.
     */
    override fun updateUnzip(value: Int) {
        if (isSafe()) {
            binding.apply {
                if (value == progressHorizontal.progress) return

                if (tvApp.text != resources.getString(R.string.download_success)) {
                    Glide.with(this@SelectLanguageActivity).load(R.drawable.congratulation)
                        .into(imageView)
                    tvApp.setTextColor(resources.getColor(R.color.colorTextBlack))
                    tvApp.text = resources.getString(R.string.download_success)
                    tvSelectHint.text = resources.getString(R.string.download_success_desc)
                    tvFile.text = ""
                }
                layoutConfirm.visibility = View.GONE

                progressHorizontal.progress = value
                tvDownloaded.text = String.format(resources.getString(R.string.extracting), value)
            }
        }
    }

    /**
     * Clears isDownloading so Back works again. A running service is stopped, so Retry starts from
     * a fresh service.
     */
    override fun showError(title: String, desc: String) {
        if (isSafe()) {
            binding.apply {
                Glide.with(this@SelectLanguageActivity).load(R.drawable.error).into(imageView)
                tvApp.text = title
                tvApp.setTextColor(resources.getColor(R.color.colorTextRed))
                tvRetry.text = getString(R.string.retry)
                tvSelectHint.text = desc
                layoutProgress.visibility = View.GONE
                layoutRetry.visibility = View.VISIBLE
                isDownloading = false
            }
            if (DownloadDBService.isRunning) {
                stopService(Intent(this@SelectLanguageActivity, DownloadDBService::class.java))
            }
        }
    }

    /**
     * Uses the same retry view as showError, but leaves any running service alone.
     */
    override fun showNoInternet() {
        if (!isSafe()) return
        binding.apply {
            Glide.with(this@SelectLanguageActivity).asGif().load(R.drawable.nointernet)
                .into(imageView)
            tvApp.text = resources.getString(R.string.error)
            tvSelectHint.text = resources.getString(R.string.no_internet_connection)
            layoutProgress.visibility = View.GONE
            layoutRetry.visibility = View.VISIBLE
            tvRetry.text = getString(R.string.retry)
            tvApp.setTextColor(resources.getColor(R.color.colorTextRed))
            isDownloading = false
        }
    }

    /**
     * The language comes from the service's database name, not from the dbName field. The locale
     * is switched unless English-only mode is on, and then MainActivity replaces this screen.
     */
    override fun onSuccessed() {
        if (!isSafe()) return
        DownloadDBService.getArgument { dbName ->
            val lang = GlobalHelper.getLangByDbName(dbName)
            if (!isDownLoadDbTabEnEn) {
                Lingver.getInstance()
                    .setLocale(this@SelectLanguageActivity, GlobalHelper.getLocale(lang))
            }
            startActivity(Intent(this@SelectLanguageActivity, MainActivity::class.java))
            finish()
        }
    }

    // Size of the database in MB, used for the downloaded-size label
    private fun getSizeOfDb(type: Int) = when (type) {
        DOWNLOAD_EN, DOWNLOAD_NEW_EN -> 60
        DOWNLOAD_VI, DOWNLOAD_NEW_VI -> 38
        DOWNLOAD_ES, DOWNLOAD_NEW_ES -> 59
        DOWNLOAD_FR, DOWNLOAD_NEW_FR -> 45
        DOWNLOAD_KO, DOWNLOAD_NEW_KO -> 55
        DOWNLOAD_CN, DOWNLOAD_TW, DOWNLOAD_NEW_CN, DOWNLOAD_NEW_TW -> 28
        DOWNLOAD_JA, DOWNLOAD_NEW_JA -> 22
        else -> 60
    }

    /**
     * Back is ignored between showLoading and an error or no-internet view.
     */
    override fun onBackPressed() {
        if (isDownloading) return
        super.onBackPressed()
    }

    /**
     * The order of the values matters. initConfig tests the ranges DOWNLOAD_VI..DOWNLOAD_JA (1..8)
     * and DOWNLOAD_NEW_VI..DOWNLOAD_NEW_JA (9..16), and checkAndDownload tests 9..16. The var
     * fields are static, so they are shared by every instance.
     */
    companion object {
        const val SELECT = 0
        const val DOWNLOAD_VI = 1
        const val DOWNLOAD_EN = 2
        const val DOWNLOAD_ES = 3
        const val DOWNLOAD_FR = 4
        const val DOWNLOAD_KO = 5
        const val DOWNLOAD_CN = 6
        const val DOWNLOAD_TW = 7
        const val DOWNLOAD_JA = 8
        const val DOWNLOAD_NEW_VI = 9
        const val DOWNLOAD_NEW_EN = 10
        const val DOWNLOAD_NEW_ES = 11
        const val DOWNLOAD_NEW_FR = 12
        const val DOWNLOAD_NEW_KO = 13
        const val DOWNLOAD_NEW_CN = 14
        const val DOWNLOAD_NEW_TW = 15
        const val DOWNLOAD_NEW_JA = 16
        var assetPackManager: AssetPackManager? = null
        var viLatestVersion: Int = 0
        var enLatestVersion: Int = 0
        var esLatestVersion: Int = 0
        var frLatestVersion: Int = 0
        var koLatestVersion: Int = 0
        var cnLatestVersion: Int = 0
        var twLatestVersion: Int = 0
        var jaLatestVersion: Int = 0
    }

    /**
     * super runs first. Progress and unzip values are read from the service's static
     * currentProgress, not from the event, and they are used only while the service is running.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.EVENT_DOWNLOAD_SHOW_LOADING -> showLoading()
            EventState.EVENT_DOWNLOAD_PROGRESS_UPDATE_PROGRESS -> {
                if (DownloadDBService.isRunning) {
                    updateProgress(DownloadDBService.currentProgress.toFloat())

                    // A snapshot taken for the stall timer below to compare against.
                    downloadValue = DownloadDBService.currentProgress.toLong()

                    // For example, if progress is 42 and no further event arrives, then after 20 s
                    // currentProgress is still 42 and tooSlowDownload runs. A new event restarts
                    // the wait.
                    if (job1 != null) {
                        if (job1?.isActive == true) { //if it is running
                            job1?.cancel() // Cancel it
                        }
                    }
                    // Report a stalled download when progress has not changed for 20 seconds
                    job1 = scope.launch(Dispatchers.Main) {
                        delay(20000L)
                        if (downloadValue == DownloadDBService.currentProgress.toLong()) {
                            tooSlowDownload()
                        }
                    }
                }
            }
            EventState.EVENT_DOWNLOAD_UPDATE_UNZIP -> {
                if (DownloadDBService.isRunning) {
                    updateUnzip(DownloadDBService.currentProgress.toInt())
                }
            }
            // With no running service there is no stored error to read, so the
            // interrupted-connection view is shown instead.
            EventState.EVENT_DOWNLOAD_SHOW_ERROR -> {
                if (DownloadDBService.isRunning) {
                    DownloadDBService.getError { title, desc ->
                        showError(title, desc)
                    }
                } else {
                    tooSlowDownload()
                }
            }
            EventState.EVENT_DOWNLOAD_SHOW_NO_INTERNET -> showNoInternet()
            EventState.EVENT_DOWNLOAD_SUCCESS -> onSuccessed()
            else -> {}
        }
    }

    /**
     * Shows Retry but leaves layoutProgress visible and isDownloading unchanged.
     */
    private fun tooSlowDownload() {
        binding.apply {
            tvApp.text = getString(R.string.interrupted_connection)
            tvApp.setTextColor(resources.getColor(R.color.colorTextRed))
            tvRetry.text = getString(R.string.retry)
            tvSelectHint.text = getString(R.string.check_internet_or_reload_app)
            layoutRetry.visibility = View.VISIBLE
        }
    }

    /**
     * Layout params are tried first, and the measured size is the fallback when either param is 0.
     * Nothing is stored unless both values are non-zero and prefHelper exists.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && prefHelper != null) {
            var screenWidth = binding.tvScreenHeight.layoutParams.width
            var statusBarHeight = binding.tvScreenHeight.layoutParams.height
            if (screenWidth == 0 || statusBarHeight == 0) {
                screenWidth = binding.tvScreenHeight.measuredWidth
                statusBarHeight = binding.tvScreenHeight.measuredHeight
            }
            if (screenWidth != 0 && statusBarHeight != 0) {
                prefHelper?.screenWidth = screenWidth
                prefHelper?.screenHeight = statusBarHeight
            }
        }
    }

    /**
     * The progress recorded at the last progress event and read by job1.
     */
    var downloadValue: Long = 0L

    /**
     * Runs on the IO scope. A running service is left to continue unless this is a retry, in which
     * case it is stopped before the new download starts, so two downloads never run at once.
     */
    private fun registerListener(dbName: String, isRetry: Boolean = false) {
        scope.launch {
            if (DownloadDBService.isRunning) {
                // A reattach from initConfig ends here, so the running download keeps reporting
                // through onEventBus.
                if (!isRetry) return@launch
                stopService(Intent(this@SelectLanguageActivity, DownloadDBService::class.java))
            }
            downLoadDatabaseDunnoService()
        }
    }
}
