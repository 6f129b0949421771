/*
 * Clears the whole history when run: asks the dialog's database handler to delete all histories,
 * hides the list and notebook buttons behind the empty placeholder with a no-history message, then
 * posts REMOVE_ALL_HISTORY so other EventBus subscribers can update.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback

import android.view.View

import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus

class DeleteAllHistoryCallback(private val bsdf: SimpleListBSDF) : VoidCallback {
    override fun execute() {
        // A null database or handler skips the delete, but the UI below still switches to the
        // empty state.
        bsdf.historyDatabase?.handleHistory?.deleteAllHistories()
        bsdf.binding.placeHolder.visibility = View.VISIBLE
        bsdf.binding.rvNotebooks.visibility = View.GONE
        bsdf.binding.tvEditNotebook.visibility = View.GONE
        bsdf.binding.tvAddNotebook.visibility = View.GONE
        Glide.with(bsdf).load(R.drawable.empty).into(bsdf.binding.ivPlaceHolder)
        bsdf.binding.tvPlaceHolder.text = bsdf.resources.getString(R.string.no_history)
        bsdf.binding.tvHolderHint.visibility = View.GONE
        EventBus.getDefault().post(EventState.REMOVE_ALL_HISTORY)
    }

}
