/*
 * Base activity that applies the stored night mode, measures foreground time and keeps each
 * instance subscribed to the default EventBus from onCreate to onDestroy. onResume stamps the
 * shared Application.timeForceGround, and onPause adds the time since that stamp to the
 * learning-state timeUsed total, so the two must run in pairs. isSafe tells callers whether the
 * activity is still between onCreate and onDestroy.
 */
package ai.dunno.dict.base

import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.google.admob.BannerEvent
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.utils.app.Application
import ai.dunno.dict.utils.app.LearningStatePreferenceHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseAppCompatActivity : AppCompatActivity(), BannerEvent {
    /** true between onCreate and onDestroy */
    private var safe: Boolean = false
    /** main ads banner manager */
    protected var adsBanner: AdsBanner? = null
    var prefHelper: PrefHelper? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var learningStatePreferenceHelper: LearningStatePreferenceHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        prefHelper = PrefHelper(this)
        // This is set before super.onCreate so the delegate applies the chosen mode while the
        // activity is created.
        AppCompatDelegate.setDefaultNightMode(if (prefHelper!!.isNightMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        Application.close = false
        safe = true
        learningStatePreferenceHelper = LearningStatePreferenceHelper(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        try {
            Application.timeForceGround = System.currentTimeMillis()
        } catch (ignore: RuntimeException) {
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            // Example: a stamp of 10000 ms and a pause at 70000 ms add 60000 to timeUsed. With a
            // null helper, nothing is stored.
            learningStatePreferenceHelper?.timeUsed = (learningStatePreferenceHelper?.timeUsed ?: 0L) + (System.currentTimeMillis() - Application.timeForceGround)
        } catch (ignore: RuntimeException) {
        }
    }

    override fun onDestroy() {
        safe = false
        // Unregistering here balances the register in onCreate, so the bus holds no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun isSafe(): Boolean = safe

    override fun updateBannerHeight(height: Int) {

    }

    fun trackEvent(event: String, action: String, label: String) {
        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putString("label", label)
        firebaseAnalytics?.logEvent(event, bundle)
    }

    /**
     * This gives every subclass at least one subscriber method, which EventBus needs for register
     * to succeed. Subclasses override it to react to EventState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBus(event: EventState) {
    }
}
