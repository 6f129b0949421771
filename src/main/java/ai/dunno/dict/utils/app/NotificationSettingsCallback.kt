/*
 * Callback that hands its context to BottomSheetHelper.intentSettingApp when executed.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.listener.VoidCallback

import android.content.Context

class NotificationSettingsCallback(private val context: Context) : VoidCallback {
    override fun execute() {
        BottomSheetHelper.intentSettingApp(context)
    }
}
