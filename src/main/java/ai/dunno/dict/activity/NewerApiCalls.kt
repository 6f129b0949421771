/*
 * Groups the newer-API framework calls that the app's services and activities make: looking up
 * system services by class, building notification channels and builders, entering and leaving the
 * foreground, requesting runtime permissions, setting lock-screen window flags, adding a scroll
 * listener and making a blend-mode color filter. Each method passes its arguments unchanged to one
 * call on the object it is given, so any state lives in that object. For a foreground service, the
 * order is: register a channel, build a notification with the same channel id, call a start
 * method, and later call the matching stop method.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.activity.notebook.EntryActivity
import ai.dunno.dict.base.BaseAppCompatActivity
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.lockscreen.service.LockScreenService
import ai.dunno.dict.new_chathead.ChatHeadBaseService
import ai.dunno.dict.screentrans.ScreenTranslationService
import ai.dunno.dict.utils.async.DownloadDBService
import ai.dunno.dict.utils.async.ImportNotebookService

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.view.View

import androidx.core.widget.NestedScrollView

/**
 * Static wrappers, one per framework call, so each call that exists only on newer API levels sits
 * in its own method. None checks Build.VERSION.SDK_INT, so callers must check it first.
 */
object NewerApiCalls {
    /**
     * Needs API 23. Returns null when the class is not a system service class.
     */
    @JvmStatic
    fun getDownloadDBSystemService(downloadDBService: DownloadDBService, serviceClass: Class<*>): Any? {
        return downloadDBService.getSystemService(serviceClass)
    }
    
    @JvmStatic
    fun getImportNotebookSystemService(importNotebookService: ImportNotebookService, serviceClass: Class<*>): Any? {
        return importNotebookService.getSystemService(serviceClass)
    }
    
    /**
     * Same lookup, on the lock-screen service.
     */
    @JvmStatic
    fun getLockScreenSystemService(lockScreenService: LockScreenService, serviceClass: Class<*>): Any? {
        return lockScreenService.getSystemService(serviceClass)
    }
    
    @JvmStatic
    fun noOp() {
    }
    
    @JvmStatic
    fun secondNoOp() {
    }
    
    @JvmStatic
    fun thirdNoOp() {
    }
    
    /**
     * Needs API 29.
     */
    @JvmStatic
    fun newBlendModeColorFilter(color: Int, blendMode: BlendMode): BlendModeColorFilter {
        // The color is a packed ARGB Int, so alpha is in the top byte.
        return BlendModeColorFilter(color, blendMode)
    }
    
    /**
     * Needs API 26. On API 26 and later, the channel must already be registered with
     * NotificationManager for the notification to show.
     */
    @JvmStatic
    fun newNotificationBuilder(context: Context, channelId: String): Notification.Builder {
        // The channelId should equal the id given to newNotificationChannel, because the
        // notification is matched to its channel by that string.
        return Notification.Builder(context, channelId)
    }
    
    /**
     * Needs API 26. The importance must be one of the NotificationManager.IMPORTANCE_* values.
     */
    @JvmStatic
    fun newNotificationChannel(id: String, name: CharSequence, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }
    
    /**
     * Needs API 23. The result arrives in onRequestPermissionsResult with the same requestCode.
     */
    @JvmStatic
    fun requestBaseActivityPermissions(baseAppCompatActivity: BaseAppCompatActivity, permissions: Array<String>, requestCode: Int) {
        // Activity.requestPermissions exists only from API 23. Below that level, permissions are
        // granted at install.
        baseAppCompatActivity.requestPermissions(permissions, requestCode)
    }
    
    @JvmStatic
    fun requestEntryPermissions(entryActivity: EntryActivity, permissions: Array<String>, requestCode: Int) {
        // Same call for EntryActivity, and its result is also matched by requestCode.
        entryActivity.requestPermissions(permissions, requestCode)
    }
    
    /**
     * Needs API 23, because this is View's listener rather than NestedScrollView's own compat
     * listener.
     */
    @JvmStatic
    fun setNestedScrollListener(nestedScrollView: NestedScrollView, onScrollChangeListener: View.OnScrollChangeListener) {
        // On every scroll change, the listener gets the view, its new x and y scroll, and its old
        // x and y scroll.
        nestedScrollView.setOnScrollChangeListener(onScrollChangeListener)
    }
    
    /**
     * Needs API 27.
     */
    @JvmStatic
    fun setViewBindingShowWhenLocked(viewBindingActivity: ViewBindingActivity<*>, showWhenLocked: Boolean) {
        viewBindingActivity.setShowWhenLocked(showWhenLocked)
    }
    
    @JvmStatic
    fun setViewBindingTurnScreenOn(viewBindingActivity: ViewBindingActivity<*>, turnScreenOn: Boolean) {
        // setTurnScreenOn also needs API 27. Used with setShowWhenLocked, it lets a lock-screen
        // activity wake the display and appear above the keyguard.
        viewBindingActivity.setTurnScreenOn(turnScreenOn)
    }
    
    /**
     * The overload with a type needs API 29. The type should match a foregroundServiceType
     * declared for the service in the manifest.
     */
    @JvmStatic
    fun startChatHeadForeground(chatHeadService: ChatHeadBaseService, id: Int, notification: Notification, foregroundServiceType: Int) {
        // The id names the notification as NotificationManager.notify does, and it must not be 0.
        chatHeadService.startForeground(id, notification, foregroundServiceType)
    }
    
    @JvmStatic
    fun startDownloadDBForeground(downloadDBService: DownloadDBService, id: Int, notification: Notification, foregroundServiceType: Int) {
        // Same four-argument overload, needing API 29, for each of the services below.
        downloadDBService.startForeground(id, notification, foregroundServiceType)
    }
    
    @JvmStatic
    fun startImportNotebookForeground(importNotebookService: ImportNotebookService, id: Int, notification: Notification, foregroundServiceType: Int) {
        importNotebookService.startForeground(id, notification, foregroundServiceType)
    }
    
    @JvmStatic
    fun startLockScreenForeground(lockScreenService: LockScreenService, id: Int, notification: Notification, foregroundServiceType: Int) {
        lockScreenService.startForeground(id, notification, foregroundServiceType)
    }
    
    @JvmStatic
    fun startScreenTranslationForeground(screenTranslationService: ScreenTranslationService, id: Int, notification: Notification, foregroundServiceType: Int) {
        screenTranslationService.startForeground(id, notification, foregroundServiceType)
    }
    
    /**
     * Needs API 24. The flags decide whether the notification is removed or left detached.
     */
    @JvmStatic
    fun stopDownloadDBForeground(downloadDBService: DownloadDBService, flags: Int) {
        // For example, STOP_FOREGROUND_REMOVE drops the notification, while STOP_FOREGROUND_DETACH
        // keeps it shown after the service leaves the foreground.
        downloadDBService.stopForeground(flags)
    }
    
    @JvmStatic
    fun stopImportNotebookForeground(importNotebookService: ImportNotebookService, flags: Int) {
        // Same call for the import service.
        importNotebookService.stopForeground(flags)
    }
    
    @JvmStatic
    fun stopLockScreenForeground(lockScreenService: LockScreenService, flags: Int) {
        lockScreenService.stopForeground(flags)
    }
}
