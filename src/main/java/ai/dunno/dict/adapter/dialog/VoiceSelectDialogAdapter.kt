/*
 * Lists the US or UK voice choices in a selection dialog and tracks which one is picked. The init
 * block marks as current the voice whose talkId matches the stored preference for that accent.
 * onAttachedToRecyclerView loads the matching voice list, and bindView paints the current voice
 * dark and shows a lock on premium voices when pref.isMaxPing is false. Tapping an allowed voice
 * only changes currentVoiceItem and redraws; nothing here saves the choice to pref.
 */
package ai.dunno.dict.adapter.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.SelectVoiceAdapter
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databinding.ItemVoiceDialogBinding
import ai.dunno.dict.model.VoiceItem

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class VoiceSelectDialogAdapter(context: Context, private val isUS: Boolean) :
    NewBaseAdapter<VoiceSelectDialogAdapter.ViewHolder, VoiceItem>(context) {
    /**
     * Stays null when no voice in the list carries the stored talkId, and then no row is
     * highlighted.
     */
    var currentVoiceItem: VoiceItem? = null

    init {
        val voiceList = if (isUS) SelectVoiceAdapter.VOICE_LIST_US else SelectVoiceAdapter.VOICE_LIST_UK
        val currentId = if (isUS) pref.getTalkIdUS() else pref.getTalkIdUK()

        for(voice in voiceList) {
            if (currentId == voice.talkId) {
                currentVoiceItem = voice
                break
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The data is handed to the base adapter only here, when the adapter is attached, rather
        // than at construction.
        if (isUS) replaceData(SelectVoiceAdapter.VOICE_LIST_US) else replaceData(SelectVoiceAdapter.VOICE_LIST_UK)
    }

    override fun ViewHolder.bindView(data: VoiceItem, position: Int, holder: ViewHolder?) {
        tvVoice.text = data.name
        Glide.with(context).load(data.srcImg).into(imgVoice)
        imgLock.visibility = if(pref.isMaxPing || !data.isPremium) View.GONE else View.VISIBLE
        // Selection is matched by talkId, not by object identity, so an equal-id item from a
        // reloaded list still shows as selected.
        if (currentVoiceItem != null && data.talkId == currentVoiceItem!!.talkId) {
            tvVoice.setTextColor(Color.WHITE)
            constraintParent.setBackgroundResource(R.drawable.bg_rounded_solid_black)
        } else {
            tvVoice.setTextColor(getColor(R.color.colorTextGray))
            constraintParent.setBackgroundResource(R.drawable.bg_rounded_border_black)
        }

        root.setOnClickListener {
            if (pref.isMaxPing || !data.isPremium) {
                // Tapping the voice that is already current returns early and skips the full
                // redraw.
                if (currentVoiceItem?.talkId == data.talkId) return@setOnClickListener
                currentVoiceItem = data
                notifyDataSetChanged()
            } else {
                // A locked premium voice only shows a toast, and the current selection stays as it
                // was.
                Toast.makeText(context, R.string.update_premium_to_use_this_feature, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVoiceDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(binding: ItemVoiceDialogBinding) : RecyclerView.ViewHolder(binding.root) {
        val imgVoice = binding.imgVoice
        val tvVoice = binding.tvVoice
        val constraintParent = binding.constraintParent
        val imgLock = binding.imgLock
        val root = binding.root
    }

}
