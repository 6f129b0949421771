/*
 * Callback that opens a store listing for a speech app. It tries the market scheme first and falls
 * back to a web address when nothing can handle that.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.listener.VoidCallback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenSpeechRecognizerCallback(private val context: Context) : VoidCallback {
    override fun execute() {
        // The market URI resolves only if an installed app handles it; ActivityNotFoundException
        // means no activity matched.
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.googlequicksearchbox")
                )
            )
        } catch (e: ActivityNotFoundException) {
            // No store app installed: open the web page instead
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://telegram.me/sample_channel/store/apps/details?id=com.google.android.googlequicksearchbox")
                )
            )
        }
    }
}
