/*
 * Sends the user from MainActivity to SelectLanguageActivity with a request to download the
 * database for the current language. The constructor takes a latest version for every language,
 * but execute uses only the one that matches currentDbLanguage. It puts that version under a
 * language-specific key along with a TYPE code, then starts the new screen and finishes
 * MainActivity.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.listener.VoidCallback

import android.content.Intent

internal class AlertNewDatabaseCallback(val activity: MainActivity, val currentDbLanguage: String, val viLatestVersion: Int, val esLatestVersion: Int, val frLatestVersion: Int, val koLatestVersion: Int, val cnLatestVersion: Int, val twLatestVersion: Int, val jaLatestVersion: Int, val enLatestVersion: Int) : VoidCallback {
    override fun execute() {
        val intent = Intent(activity, SelectLanguageActivity::class.java)
        // Database type code handed to SelectLanguageActivity
        val type: Int
        // Any code not listed is treated as English. Only the extra for the
        // current language is set, and the other versions are ignored.
        when (currentDbLanguage) {
            "vi" -> {
                intent.putExtra("VI_LATEST_VER", viLatestVersion)
                type = SelectLanguageActivity.DOWNLOAD_NEW_VI
            }
            "es" -> {
                intent.putExtra("ES_LATEST_VER", esLatestVersion)
                type = SelectLanguageActivity.DOWNLOAD_NEW_ES
            }
            "fr" -> {
                intent.putExtra("FR_LATEST_VER", frLatestVersion)
                type = SelectLanguageActivity.DOWNLOAD_NEW_FR
            }
            "ko" -> {
                intent.putExtra("KO_LATEST_VER", koLatestVersion)
                type = SelectLanguageActivity.DOWNLOAD_NEW_KO
            }
            "cn" -> {
                intent.putExtra("CN_LATEST_VER", cnLatestVersion)
                type = SelectLanguageActivity.DOWNLOAD_NEW_CN
            }
            "tw" -> {
                intent.putExtra("TW_LATEST_VER", twLatestVersion)
                type = SelectLanguageActivity.DOWNLOAD_NEW_TW
            }
            "ja" -> {
                intent.putExtra("JA_LATEST_VER", jaLatestVersion)
                type = SelectLanguageActivity.DOWNLOAD_NEW_JA
            }
            else -> {
                // Example: a currentDbLanguage of "de" lands here, so EN_LATEST_VER carries
                // enLatestVersion and TYPE becomes DOWNLOAD_NEW_EN.
                intent.putExtra("EN_LATEST_VER", enLatestVersion)
                type = SelectLanguageActivity.DOWNLOAD_NEW_EN
            }
        }
        // TYPE is put after the when, so every branch, the fallback included, sends exactly one
        // type code.
        intent.putExtra("TYPE", type)
        activity.startActivity(intent)
        // Finishing MainActivity after starting the new screen takes it off the back stack, so
        // Back does not return to it.
        activity.finish()
    }
}
