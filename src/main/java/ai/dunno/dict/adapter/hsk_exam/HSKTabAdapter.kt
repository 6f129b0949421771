/*
 * Shows a fixed strip of exam-category tabs and reports the type of the selected tab through
 * onTabSelected. The selected index is not held in the adapter: it lives in pref through
 * getExamModePosition and setExamModePosition, and both mode and bindView read it from there. The
 * tabs are loaded when the adapter is attached, and the current mode is reported straight away.
 */
package ai.dunno.dict.adapter.hsk_exam

import ai.dunno.dict.R
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databinding.ItemTabHskBinding

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

class HSKTabAdapter(
    context: Context,
    private val onTabSelected: ((String) -> Unit)? = null
) : NewBaseAdapter<HSKTabAdapter.ViewHolder, HSKTabAdapter.Tab>(context)  {
    val tabs = mutableListOf(
        Tab("TOEIC", "toeic"),
        Tab("THPT", "thpt"),
        Tab("K12", "k12"),
        Tab("K11", "k11"),
        Tab("K10", "k10"),
        Tab("K9", "k9"),
        Tab("K8", "k8"),
        Tab("K7", "k7"),
        Tab("K6", "k6")
    )

    /**
     * An out-of-range stored index falls back to the first tab: a stored 12 with 9 tabs gives
     * index 0, so the mode is "toeic".
     */
    val mode: String
        get() =
        tabs[if (pref.getExamModePosition() >= tabs.size) 0 else pref.getExamModePosition()].type


    /**
     * The listener gets the stored mode on attach, so the caller can load content before any tab
     * is tapped.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        replaceData(tabs)
        onTabSelected?.invoke(mode)
    }

    override fun ViewHolder.bindView(
        data: Tab,
        position: Int,
        holder: ViewHolder?
    ) {
        tvTab.setOnClickListener {
            // The old index is read before it is overwritten so both the old and the new tab are
            // rebound; tapping the selected tab rebinds that one row twice.
            val current = pref.getExamModePosition()
            pref.setExamModePosition(position)
            notifyItemChanged(position)
            notifyItemChanged(current)
            onTabSelected?.invoke(mode)
        }
        // The selected state comes from pref at bind time, so the rebinding triggered by a click
        // picks up the new selection.
        tvTab.isActivated = position == pref.getExamModePosition()
        tvTab.setTextColor(
            getColor(
                if (tvTab.isActivated)
                    R.color.colorTextWhite
                else
                    R.color.colorTextDarkGray
            )
        )
        // A font-family setting of 0 uses the bundled font and any other value uses sans serif;
        // the selected tab is also bold.
        tvTab.setTypeface(
            if (pref.getFontFamily() == 0)
                ResourcesCompat.getFont(context, R.font.chalkboardseregular)
            else
                Typeface.SANS_SERIF,
            if (tvTab.isActivated) Typeface.BOLD else Typeface.NORMAL
        )
        tvTab.textSize = if (position == pref.getExamModePosition()) 16f else 12f
        tvTab.text = data.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTabHskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class Tab constructor(val title: String, val type: String)
    inner class ViewHolder(binding: ItemTabHskBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvTab = binding.tvTitleTab
    }
}
