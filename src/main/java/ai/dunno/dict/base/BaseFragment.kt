/*
 * Base fragment that sets the app locale from the stored dictionary language and stays registered
 * on the default EventBus from onCreate to onDestroy. It forwards analytics events to a
 * BaseAppCompatActivity host. isCreated becomes true in onViewCreated and feeds isSafe, which
 * callers check before touching views or the activity.
 */
package ai.dunno.dict.base

import ai.dunno.dict.google.admob.AdsInterval
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.model.SaleOffObject
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.yariksoffice.lingver.Lingver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment(), View.OnClickListener {

    /** true once the view has been created */
    var isCreated: Boolean = false

    var prefHelper: PrefHelper? = null
        protected set

    var adsInterval: AdsInterval? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        prefHelper = PrefHelper(requireActivity())
        Lingver.getInstance().setLocale(requireActivity(), GlobalHelper.getLocale(prefHelper!!.dbLanguage))
        super.onCreate(savedInstanceState)
        // EventBus throws when one subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCreated = true
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onClick(v: View?) {
    }

    fun trackEvent(event: String, action: String, label: String) {
        // Events are dropped when the host is any other activity.
        if (activity is BaseAppCompatActivity) (activity as BaseAppCompatActivity).trackEvent(event, action, label)
    }

    fun isSafe(): Boolean =
        isCreated && !isRemoving && activity != null && !isDetached && isAdded && view != null && context != null && requireActivity() != null

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // A ClassCastException while restoring saved view state is swallowed instead of crashing
        // the fragment.
        try {
            super.onViewStateRestored(savedInstanceState)
        } catch (ignore: ClassCastException) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBus(event: EventState) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventSaleOff(sale: SaleOffObject?) {

    }
}
