/*
 * Lists device ID strings, one row each, and marks the row whose ID equals the ID stored in
 * prefHelper as the current device. Item storage and the calls to bindView come from BaseAdapter;
 * this class only inflates the row layout and binds one string. A sign-out tap hands that row's ID
 * to the optional constructor callback.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.databinding.ItemDeviceManagerBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class DevicesManagerAdapter(context: Context, private val onSignOutClicked: ((deviceId: String) -> Unit)? = null) :
    BaseAdapter<DevicesManagerAdapter.ViewHolder, String>(context) {

    inner class ViewHolder(internal val binding: ItemDeviceManagerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: String) {
        val binding = holder.binding
        /**
         * Visibility is set both ways because rows are recycled, so a row reused for another
         * device must lose the current-device label.
         */
        binding.tvCurrentDevice.visibility = if (itemData == prefHelper.getDeviceId()) View.VISIBLE else View.GONE
        binding.tvDeviceId.text = itemData
        binding.tvSignOut.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // With no callback supplied, the tap leads to nothing beyond the animation
                    // call.
                    onSignOutClicked?.invoke(itemData)
                }
            }, 0.96f)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDeviceManagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

}
