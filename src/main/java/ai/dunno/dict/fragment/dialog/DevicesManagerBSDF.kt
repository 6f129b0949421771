/*
 * A bottom sheet that lists the device ids stored in the user's profile and lets the user sign out
 * one device or all of them. A caller opens it through showDeviceManagerDialog, which first stores
 * the sign-out callback and then shows the sheet. A tap on a row's sign-out action sends that
 * row's device id to the callback. The "sign out all" button sends null instead. Both paths then
 * dismiss the sheet.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.adapter.DevicesManagerAdapter
import ai.dunno.dict.databinding.BsdfDevicesManagerBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class DevicesManagerBSDF : BaseBSDF() {

    private var _binding: BsdfDevicesManagerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private lateinit var devicesManagerAdapter: DevicesManagerAdapter

    /**
     * Receives a device id for a single sign-out or null for all devices. It is set only by
     * showDeviceManagerDialog, so if the sheet is shown another way, clicks just dismiss it.
     */
    private var onSignOutClicked: ((String?) -> Unit)? = null
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfDevicesManagerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        if (context != null) {
            // The adapter's lambda gets the tapped row's device id. All of initUI is skipped when
            // the fragment has no context.
            devicesManagerAdapter = DevicesManagerAdapter(context!!) { deivceId ->
                onSignOutClicked?.invoke(deivceId)
                dismiss()
            }
            binding.tvSignOutAll.setOnClickListener {
                // The sign-out-all action is passed to AnimationHelper.scaleAnimation with a scale
                // of 0.96f, and it reports null to the callback.
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        onSignOutClicked?.invoke(null)
                        dismiss()
                    }
                }, 0.96f)
            }
            // If the profile has no device list and there is no device id either, the `?: return`
            // leaves initUI before replaceData runs, so the list gets no data.
            binding.rvDevices.adapter = devicesManagerAdapter
            binding.rvDevices.layoutManager = LinearLayoutManager(context)
            // Falls back to the current device when the profile has no device list
            binding.rvDevices.replaceData(
                prefHelper?.userProfile?.deviceIdList
                    ?: mutableListOf(prefHelper?.getDeviceId() ?: return)
            )
        }
    }

    /**
     * The callback must be stored before show so it is in place once the view is built. The tag is
     * null until the fragment has been added.
     */
    fun showDeviceManagerDialog(fm: FragmentManager, onSignOutClicked: (String?) -> Unit) {
        this.onSignOutClicked = onSignOutClicked
        show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
