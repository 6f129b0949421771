/*
 * Periodic WorkManager job that starts LockScreenService again whenever its isRunning flag is
 * false. startServiceWorker enqueues it as unique work under one name with REPLACE, so calling it
 * again replaces the existing schedule rather than adding a second one.
 */
package ai.dunno.dict.lockscreen

import ai.dunno.dict.lockscreen.service.LockScreenService

import android.content.Context
import android.content.Intent

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

class RestartLockScreenWorker(
    private val context: Context,
    params: WorkerParameters
) : Worker(context, params) {
    companion object{
        fun startServiceWorker(context: Context) {
            val restartService = PeriodicWorkRequest.Builder(
                RestartLockScreenWorker::class.java,
                20,
                TimeUnit.SECONDS
            )
                .setInitialDelay(20, TimeUnit.SECONDS)
                .addTag("Restarting LockScreen").build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "Restarting Lockscreen",
                ExistingPeriodicWorkPolicy.REPLACE,
                restartService
            )
        }
    }
    override fun doWork(): Result {
        return try {
            if (!LockScreenService.isRunning) {
                context.startService(Intent(context, LockScreenService::class.java))
                // Set right after the start request so that a following run does not start the
                // service a second time.
                LockScreenService.isRunning = true
            }
            Result.success()
        } catch (e: IllegalStateException) {
            Result.failure()
        }
    }
}
