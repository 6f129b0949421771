/*
 * Shows the voice choices in a popup list and keeps the chosen voice in pref. Rows are voices
 * except the last one, which always acts as a settings entry that calls onSelectVoice. A non-null
 * isUS ties the adapter to one accent and stores the picked talk id for that accent. A null isUS
 * follows and updates pref.lastTalkUS instead. onVoiceChange fires once when data is loaded, for
 * the saved voice, and again on each accepted click.
 */
package ai.dunno.dict.adapter.popup

import ai.dunno.dict.R
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databinding.ItemVoicePopupBinding
import ai.dunno.dict.model.VoiceItem
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class VoicePopupWindowAdapter(
    context: Context,
    private val isUS: Boolean?,
    private val onVoiceChange: ((position: Int, voiceItem: VoiceItem) -> Unit)? = null,
    private val onSelectVoice: (() -> Unit)? = null
) : NewBaseAdapter<VoicePopupWindowAdapter.ViewHolder, VoiceItem>(context) {

    override fun replaceData(data: List<VoiceItem>) {
        // The saved talk id is read for the constructor's accent, or for the last used accent when
        // none was given.
        val isUS = isUS ?: pref.lastTalkUS
        val talkId = if (isUS) pref.getTalkIdUS() else pref.getTalkIdUK()
        // Report only the first voice matching the saved selection
        for ((index, voiceItem) in data.withIndex()) {
            if (voiceItem.talkId == talkId && voiceItem.isUS == isUS) {
                onVoiceChange?.invoke(index, voiceItem)
                break
            }
        }
        // The callback runs before the base adapter takes the new list, so the caller learns the
        // current voice before any row is drawn.
        super.replaceData(data)
    }

    override fun ViewHolder.bindView(
        data: VoiceItem,
        position: Int,
        holder: ViewHolder?
    ) {
        val isUS = isUS ?: pref.lastTalkUS

        // The last item opens the voice selection
        if (position == itemCount - 1) {
            viewDivider.visibility = View.GONE
            imgVoice.setImageResource(R.drawable.ic_settings_white)
            root.setOnClickListener {
                onSelectVoice?.invoke()
            }
            // Returning here keeps the voice image, highlight and voice click handler from being
            // applied to the settings row.
            return
        }

        Glide.with(context).load(data.srcImg).into(imgVoice)
        // Recycled holders may come from the settings row with the divider hidden, so visibility
        // is reset for every voice row.
        viewDivider.visibility = View.VISIBLE

        if (pref.getTalkId() == data.talkId && isUS == data.isUS) {
            viewParent.setBackgroundColor(getColor(R.color.colorTextGray))
        } else
            viewParent.background = null

        root.setOnClickListener {
            // A premium voice only shows a toast while pref.isMaxPing is false, and nothing is
            // saved.
            if (data.isPremium && !pref.isMaxPing) {
                Toast.makeText(context, R.string.update_premium_to_use_this_feature, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Clicking the voice that is already current changes nothing and fires no callback.
            if (data.talkId == pref.getTalkId() && pref.lastTalkUS == data.isUS) return@setOnClickListener
            // The outer constructor value is checked, not the local fallback, to tell a
            // fixed-accent adapter from a following one.
            if (this@VoicePopupWindowAdapter.isUS != null) {
                if (isUS)
                    pref.setTalkIdUS(data.talkId)
                else
                    pref.setTalkIdUK(data.talkId)
            } else
                pref.lastTalkUS = data.isUS == true
            onVoiceChange?.invoke(position, data)

            // The old highlighted position is not tracked, so every row is rebound to move the
            // highlight.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemVoicePopupBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }


    inner class ViewHolder(binding: ItemVoicePopupBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imgVoice = binding.imgVoice
        val viewDivider = binding.viewDivider
        val viewParent = binding.viewParent

        val root = binding.root
    }
}
