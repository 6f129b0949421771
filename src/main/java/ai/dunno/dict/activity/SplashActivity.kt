/*
 * Routes the app at launch. It picks up text shared or selected in another app and decides whether
 * a dictionary database still needs setting up. It then opens either SelectLanguageActivity with a
 * TYPE code, or MainActivity with notification and shared-text extras. initConfig computes the
 * decision as a pair of a flag and a code and hands it to initUI. Whichever screen opens, the
 * splash finishes itself.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databinding.ActivitySplashBinding
import ai.dunno.dict.utils.async.DownloadDBService
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.google.android.gms.security.ProviderInstaller

class SplashActivity : ViewBindingActivity<ActivitySplashBinding>() {
    private var text = ""

    public override fun ActivitySplashBinding.initConfig(
        savedInstanceState: Bundle?
    ) {
        // Text arrives as EXTRA_TEXT from a share, or as EXTRA_PROCESS_TEXT from the text
        // selection menu, which exists only from API 23.
        if (intent.type == "text/plain") {
            text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
            if (text.isEmpty() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                text = intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT) ?: ""
            }
        }
        // While the download service runs, the language screen opens with code 0 and no database
        // check.
        if (DownloadDBService.isRunning) {
            initUI(true, 0)
            return
        }

        // Falls back to en when prefHelper or the stored language is null.
        val language = prefHelper?.dbLanguage ?: "en"

        // On first launch the flag is always true, and the code is non-zero only if the zipped
        // database exists. On later launches the flag is true only when the database is missing.
        // For example, a first launch with fr and enfr.db.zip present gives (true, 12). A later
        // launch with ja and enja.db present gives (false, 0), which leads to MainActivity. An
        // unlisted language on a later launch always gives (false, 0).
        val (isNotExist, type) = when {
            prefHelper == null || prefHelper?.isFirtTimeOpenApp() == true -> {
                // On first launch the language screen is always shown
                when (language) {
                    "en" -> if (getDatabasePath("enen.db.zip").exists()) true to 10 else true to 0
                    "cn" -> if (getDatabasePath("encn.db.zip").exists()) true to 14 else true to 0
                    "fr" -> if (getDatabasePath("enfr.db.zip").exists()) true to 12 else true to 0
                    "es" -> if (getDatabasePath("enes.db.zip").exists()) true to 11 else true to 0
                    "ko" -> if (getDatabasePath("enko.db.zip").exists()) true to 13 else true to 0
                    "vi" -> if (getDatabasePath("envi.db.zip").exists()) true to 9 else true to 0
                    "tw" -> if (getDatabasePath("entw.db.zip").exists()) true to 15 else true to 0
                    else -> if (getDatabasePath("enen.db.zip").exists()) true to 10 else true to 0
                }
            }

            else -> {
                when (language) {
                    "en" -> if (!checkIfExistDB("enen.db")) true to 10 else false to 0
                    "cn" -> if (!checkIfExistDB("encn.db")) true to 14 else false to 0
                    "fr" -> if (!checkIfExistDB("enfr.db")) true to 12 else false to 0
                    "es" -> if (!checkIfExistDB("enes.db")) true to 11 else false to 0
                    "ko" -> if (!checkIfExistDB("enko.db")) true to 13 else false to 0
                    "vi" -> if (!checkIfExistDB("envi.db")) true to 9 else false to 0
                    "tw" -> if (!checkIfExistDB("entw.db")) true to 15 else false to 0
                    "ja" -> if (!checkIfExistDB("enja.db")) true to 16 else false to 0

                    else -> {
                        false to 0
                    }
                }

            }
        }

        initUI(isNotExist, type)
    }

    private fun initUI(param: Boolean, type: Int) {
        // Any failure from the Play services provider install is ignored, so navigation still
        // happens.
        try {
            ProviderInstaller.installIfNeeded(this)
        } catch (ignored: Exception) {
        }
        if (param) {
            startSelectLanguageActivity(type)
            // Turns off the transition animation.
            overridePendingTransition(0, 0)
        } else {
            startMainActivity()
            overridePendingTransition(0, 0)
        }
    }

    private fun checkIfExistDB(dbName: String): Boolean {
        return DictionaryDB(this, dbName).isExistDb()
    }

    override fun getViewBinding() = ActivitySplashBinding.inflate(layoutInflater)


    private fun startMainActivity() {
        // The text extra wins over json. The shared text is forwarded only when both are empty,
        // while postSlug and notiId are copied whenever present.
        val getTextFCM: String = intent.getStringExtra("text") ?: ""
        val getTextArrayFCM: String = intent.getStringExtra("json") ?: ""
        val postSlug: String = intent.getStringExtra("postSlug") ?: ""
        val notiId: String = intent.getStringExtra("notiId") ?: ""
        val i: Intent = Intent(this, MainActivity::class.java)
        if (postSlug.isNotEmpty()) {
            i.putExtra("FCM_POST_SLUG", postSlug)
        }
        if (notiId.isNotEmpty()) {
            i.putExtra("FCM_NOTI_ID", notiId)
        }
        if (getTextFCM.isNotEmpty()) {
            i.putExtra("FCM_TEXT", getTextFCM)
            startActivity(i)
            finish()
        } else {
            if (getTextArrayFCM.isNotEmpty()) {
                i.putExtra("FCM_ARRAY", getTextArrayFCM)
                startActivity(i)
                finish()
            } else {
                if (text.isNotEmpty()) {
                    i.putExtra("ACTION_PROCESS_TEXT", text)
                }
                startActivity(i)
                finish()

            }
        }
    }

    private fun startSelectLanguageActivity(type: Int = 0) {
        val intent = Intent(this, SelectLanguageActivity::class.java)
        intent.putExtra("TYPE", type)
        // Finishing keeps the splash off the back stack.
        startActivity(intent)
        finish()
    }
}
