package ai.dunno.dict.new_chathead

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Drawing over other apps (the quick-search bubble) needs the user's grant from API 23.
 */
object OverlayPermission {

    @JvmStatic
    fun hasRuntimePermissionToDrawOverlay(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** The system screen where the user allows this app to draw over others; started from a non-activity context too. */
    @JvmStatic
    fun createIntentToRequestOverlayPermission(context: Context): Intent =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
