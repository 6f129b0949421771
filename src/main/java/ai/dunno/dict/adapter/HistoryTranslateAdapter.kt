/*
 * Lists past translation words in a `RecyclerView` and reports taps by position. The adapter keeps
 * the mutable list it was given and changes it in place: `replaceData` clears and refills that
 * same list object, so whoever passed it in sees the new contents too. A tap plays a short scale
 * animation and then passes the row's position to an `ItemClickCallback`, and `getData` turns a
 * position back into its `History` entry.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databinding.ItemHistoryTranslateBinding
import ai.dunno.dict.listener.ItemClickCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class HistoryTranslateAdapter(
    private val context: Context,
    private val listHistory: MutableList<History>,
) : RecyclerView.Adapter<HistoryTranslateAdapter.ViewHolder>() {
    internal var historyItemClickListener: ItemClickCallback? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemHistoryTranslateBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }


    override fun getItemCount() = listHistory.size


    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        // The entry comes from the holder's own position, not the `index` argument, and the click
        // handler below reports that position as it was at bind time.
        val position = holder.position
        val history = listHistory[position]
        holder.tvHistTrans.text = history.word
        // The callback is called from the animation helper's `VoidCallback` after a scale down to
        // 0.96, and nothing happens if no listener is set.
        holder.root.setOnClickListener { it ->
            AnimationHelper.scaleAnimation(it,
                object : VoidCallback {
                    override fun execute() {
                        historyItemClickListener?.onItemClick(position)
                    }
                }, 0.96f
            )
        }
    }


    class ViewHolder(binding: ItemHistoryTranslateBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvHistTrans: TextView = binding.tvHistTrans
        val root: LinearLayout = binding.root
    }

    /**
     * Changes the list in place, so the caller's list, the same object as `listHistory`, is
     * updated as well; then every row is bound again.
     */
    fun replaceData(listHistory: List<History>) {
        this.listHistory.clear()
        this.listHistory.addAll(listHistory)
        notifyDataSetChanged()
    }

    fun setOnItemClick(itemClickListener: ItemClickCallback) {
        historyItemClickListener = itemClickListener
    }

    /**
     * Returns null for any position outside the list, for example -1.
     */
    fun getData(position: Int): History? {
        if (position in 0 until listHistory.size) {
            return listHistory[position]
        }
        return null
    }
}
