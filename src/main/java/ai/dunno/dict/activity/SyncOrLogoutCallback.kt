/*
 * Logs the user out from MainActivity. When prefHelper reports isMaxPing and a token exists, it
 * syncs notebooks first and logs out only after that work completes.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.R
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.workmanager.SyncNoteWorker

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.android.material.snackbar.Snackbar

internal class SyncOrLogoutCallback(val activity: MainActivity) : VoidCallback {
    override fun execute() {
        val prefHelper = activity.prefHelper
        if (prefHelper != null && prefHelper.isMaxPing) {
            val token: String? = activity.prefHelper?.userProfile?.token
            // When isMaxPing is set but the token is null or empty, neither a sync nor a logout
            // runs.
            if (!token.isNullOrEmpty()) {
                // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until it is dismissed; it is
                // stored on the activity and handed to the worker.
                activity.snackBarSyncNote = Snackbar.make(activity.binding.coordinator, activity.getString(R.string.syncing_notebooks), -2)
                // Logout waits for the sync work to reach SUCCEEDED, so a failed or cancelled sync
                // leaves the user signed in.
                WorkManager.getInstance(activity).getWorkInfoByIdLiveData(SyncNoteWorker.startScheduleSync(activity, token, activity.snackBarSyncNote, true)).observe(activity, Observer { info: WorkInfo? ->
                    if (info != null && info.state == WorkInfo.State.SUCCEEDED) {
                        activity.userViewModel?.logout(true)
                    }
                })
            }
        } else {
            // A null prefHelper also lands here and logs out without syncing.
            activity.userViewModel?.logout(true)
        }
    }
}
