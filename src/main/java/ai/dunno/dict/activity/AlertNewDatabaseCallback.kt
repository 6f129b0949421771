package ai.dunno.dict.activity

import ai.dunno.dict.listener.VoidCallback

import android.content.Intent

import kotlin.jvm.internal.Ref

internal class AlertNewDatabaseCallback(val activity: MainActivity, val currentDbLanguage: Ref.ObjectRef<String>, val viLatestVersion: Int, val esLatestVersion: Int, val frLatestVersion: Int, val koLatestVersion: Int, val cnLatestVersion: Int, val twLatestVersion: Int, val jaLatestVersion: Int, val enLatestVersion: Int) : VoidCallback {
    override fun execute() {
        val intent = Intent(activity, SelectLanguageActivity::class.java)
        // Database type code handed to SelectLanguageActivity
        val type: Int
        // Any code not listed, including null, is treated as English. Only the extra for the
        // current language is set, and the other versions are ignored.
        when (currentDbLanguage.element) {
            "vi" -> {
                intent.putExtra("VI_LATEST_VER", viLatestVersion)
                type = 9
            }
            "es" -> {
                intent.putExtra("ES_LATEST_VER", esLatestVersion)
                type = 11
            }
            "fr" -> {
                intent.putExtra("FR_LATEST_VER", frLatestVersion)
                type = 12
            }
            "ko" -> {
                intent.putExtra("KO_LATEST_VER", koLatestVersion)
                type = 13
            }
            "cn" -> {
                intent.putExtra("CN_LATEST_VER", cnLatestVersion)
                type = 14
            }
            "tw" -> {
                intent.putExtra("TW_LATEST_VER", twLatestVersion)
                type = 15
            }
            "ja" -> {
                intent.putExtra("JA_LATEST_VER", jaLatestVersion)
                type = 16
            }
            else -> {
                intent.putExtra("EN_LATEST_VER", enLatestVersion)
                type = 10
            }
        }
        intent.putExtra("TYPE", type)
        activity.startActivity(intent)
        // Finishing MainActivity keeps Back from returning to the old database.
        activity.finish()
    }
}
