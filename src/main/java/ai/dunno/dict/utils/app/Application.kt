/*
 * Process-wide startup and shared state. onCreate first sets Lingver's locale from the stored
 * dictionary language, then installs a lifecycle callback that counts started activities, the
 * count isBackground reads. billingRepository is built on its first read rather than at startup,
 * and the companion's fields live as long as the process.
 */
package ai.dunno.dict.utils.app

import android.app.Activity
import android.os.Bundle
import androidx.work.Configuration
import com.yariksoffice.lingver.Lingver

/**
 * The application class named in the manifest. It starts what the screens use without starting
 * it themselves: Lingver (read through Lingver.getInstance()) with the locale of the stored
 * dictionary language, and WorkManager's on-demand configuration (there is no manifest merger to
 * add its initializer).
 */
class Application : android.app.Application(), Configuration.Provider {

    /** The process's one billing connection, which BillingViewModel reads. */
    val billingRepository: BillingRepository by lazy { BillingRepository.initialize(this) }

    override fun onCreate() {
        super.onCreate()
        // This runs before any activity is created, so the first screen already opens in that
        // locale.
        Lingver.init(this, GlobalHelper.getLocale(PrefHelper(this).getDBLanguage()))
        // Counts the started activities, so that isBackground() is true while none is visible.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
            }
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // The guard keeps the count at zero or above if a stop arrives without a counted
                // start.
                if (startedActivities > 0) startedActivities--
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder().build()
    }

    companion object {
        /** Set to false each time an activity is created. */
        var close: Boolean = false
        /** When the current foreground interval started, in milliseconds. */
        var timeForceGround: Long = System.currentTimeMillis()

        private var startedActivities = 0

        /**
         * True before the first activity starts and whenever every started one has stopped.
         */
        fun isBackground(): Boolean = startedActivities <= 0
    }
}
