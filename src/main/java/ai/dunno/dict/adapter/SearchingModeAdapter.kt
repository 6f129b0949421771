/*
 * Lists the two searching modes as selectable rows and tracks which one is chosen. colorsLabel,
 * labels and labelsDetail are read in parallel by row index. searchingMode starts from the stored
 * preference and changes on each tap.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.databinding.ItemSearchingModeBinding
import ai.dunno.dict.utils.app.ColorHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SearchingModeAdapter(private val context: Context) : RecyclerView.Adapter<SearchingModeAdapter.ViewHolder>() {

    private val colorsLabel = mutableListOf(R.color.color_searching_mode_1, R.color.color_searching_mode_2)
    private val labels = mutableListOf(R.string.ev, R.string.ve)
    private val labelsDetail = mutableListOf(R.string.ev_detail, R.string.ve_detail)
    private val prefHelper = PrefHelper(context)
    /**
     * A tap changes only this field; nothing here writes it back to prefHelper.
     */
    var searchingMode: Int = prefHelper.searchingMode


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemSearchingModeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val index = holder.adapterPosition
        with(holder.binding) {
            // A row is activated only when its index equals searchingMode.
            constrainItem.isActivated = index == searchingMode
            ColorHelper.setBackgroundTint(tvLabel, colorsLabel[index])
            tvLabel.text = context.getString(labels[index])
            tvSearchingMode.text = context.getString(labelsDetail[index])
            root.setOnClickListener {
                searchingMode = index
                // Rebinding every row clears the old row's activated state as well as setting the
                // new one.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Each row indexes all three lists, so every list must hold at least this many entries.
     */
    override fun getItemCount() = labelsDetail.size

    inner class ViewHolder(internal val binding: ItemSearchingModeBinding) : RecyclerView.ViewHolder(binding.root)
}
