/*
 * Base for plain dialog fragments with the same PrefHelper and EventBus setup as BaseBSDF. Here it
 * registers with EventBus before creating PrefHelper.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.base.BaseAppCompatActivity
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.utils.app.PrefHelper

import android.os.Bundle

import androidx.fragment.app.DialogFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseDF : DialogFragment() {
    var prefHelper: PrefHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // requireActivity throws if the fragment is not attached.
        prefHelper = PrefHelper(requireActivity())
    }

    fun trackEvent(event: String, action: String, label: String) {
        // A null activity or one that is not a BaseAppCompatActivity fails the type check, so
        // nothing is tracked.
        activity.let {
            if(it is BaseAppCompatActivity) {
                it.trackEvent(event, action, label)
            }
        }
    }

    fun isSafe(): Boolean {
        return !isRemoving && activity != null && !isDetached
                && isAdded && view != null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Not open, so subclasses cannot override it. With no thread mode given, EventBus delivers on
     * the posting thread.
     */
    @Subscribe
    fun onEventBus(event: EventState) {
    }
}
