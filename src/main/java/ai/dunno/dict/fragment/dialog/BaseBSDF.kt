/*
 * Base for bottom sheet dialog fragments that gives each one a PrefHelper and an EventBus
 * subscription. Both are set up in onCreate from the host activity, and the subscription is
 * removed in onDestroy. Events therefore reach a subclass only between those two calls.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.base.BaseAppCompatActivity
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.utils.app.PrefHelper

import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseBSDF : BottomSheetDialogFragment() {
    var prefHelper: PrefHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached.
        prefHelper = PrefHelper(requireActivity())
        // EventBus needs at least one @Subscribe method to register, which onEventBus supplies.
        EventBus.getDefault().register(this)
    }

    fun trackEvent(event: String, action: String, label: String) {
        activity.let {
            if(it is BaseAppCompatActivity) {
                it.trackEvent(event, action, label)
            }
        }
    }

    /**
     * True only while the fragment is added, not being removed or detached, and has both an
     * activity and a view.
     */
    fun isSafe(): Boolean {
        return !isRemoving && activity != null && !isDetached
                && isAdded && view != null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Open so subclasses can react to EventState; events are delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBus(event: EventState) {
    }
}
