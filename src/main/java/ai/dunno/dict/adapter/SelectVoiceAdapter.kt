/*
 * Shows the US or UK voice choices, marks the voice whose talk id is stored in preferences, and
 * saves a new choice on tap. Attaching to a RecyclerView loads the list and reports the stored
 * voice through onVoiceChanged. Each tap stores the id, updates lastTalkUS, reports the item and
 * rebinds the row so the highlight moves.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databinding.ItemVoiceSelectBinding
import ai.dunno.dict.model.VoiceItem
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class SelectVoiceAdapter(
    context: Context,
    private val isUS: Boolean,
    private val onVoiceChanged: (VoiceItem, Boolean) -> Unit,
) : NewBaseAdapter<SelectVoiceAdapter.ViewHolder, VoiceItem>(context) {
    private var voiceList = mutableListOf<VoiceItem>()

    /**
     * Holds the border view of the highlighted row, so a tap can reset that border without
     * rebinding its row.
     */
    private var currentVoiceLayout: View? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        voiceList.clear()
        // Copies from the companion list, so clearing voiceList leaves the shared list intact.
        voiceList.addAll(if (isUS) VOICE_LIST_US else VOICE_LIST_UK)
        replaceData(voiceList)
        val currentVoiceId = if (isUS) pref.getTalkIdUS() else pref.getTalkIdUK()
        voiceList.forEach {
            if (currentVoiceId == it.talkId) {
                // Reports only the first matching voice and then returns. The flag is true when
                // the last voice used came from this same region. No call is made when no voice
                // matches.
                onVoiceChanged.invoke(it, pref.lastTalkUS == isUS)
                return
            }
        }
    }

    override fun ViewHolder.bindView(item: VoiceItem, position: Int, holder: ViewHolder?) {
        Glide.with(context).load(item.srcImg).into(imgVoice)
        val currentVoiceId = if (isUS) pref.getTalkIdUS() else pref.getTalkIdUK()
        if (currentVoiceId == item.talkId) {
            currentVoiceLayout = layoutVoice
            if (isUS) {
                layoutVoice.setBackgroundResource(R.drawable.bg_border_voice_us)
            } else {
                layoutVoice.setBackgroundResource(R.drawable.bg_border_voice_uk)
            }
        } else {
            layoutVoice.setBackgroundResource(R.drawable.bg_border_voice)
        }
        imgLock.visibility = View.GONE
        root.setOnClickListener {
            currentVoiceLayout?.setBackgroundResource(R.drawable.bg_border_voice)
            if (isUS) pref.setTalkIdUS(item.talkId) else pref.setTalkIdUK(item.talkId)
            // A null isUS counts as UK.
            pref.lastTalkUS = item.isUS == true
            onVoiceChanged.invoke(item, true)
            // Rebinding the tapped row finds its id now stored and draws the region border, which
            // finishes the highlight swap begun above.
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemVoiceSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(binding: ItemVoiceSelectBinding) : RecyclerView.ViewHolder(binding.root) {
        val imgVoice: AppCompatImageView = binding.imgVoice
        val imgLock: AppCompatImageView = binding.imgLock
        val layoutVoice: ConstraintLayout = binding.layoutVoice
        val root: ConstraintLayout = binding.root
    }

    /**
     * These are shared mutable lists that each adapter copies on attach.
     */
    companion object {
        val VOICE_LIST_US = mutableListOf(
            VoiceItem("Robot", 0, R.drawable.robot, isUS = true),
            VoiceItem("Sophia", 1, R.drawable.ic_sophia, isUS = true)
        )
        val VOICE_LIST_UK = mutableListOf(
            VoiceItem("Robot", 0, R.drawable.robot_men, isUS = false),
            VoiceItem("Elie", 1, R.drawable.ic_ellie, isUS = false)
        )
    }
}
