/*
 * Lists CSV files for picking. BaseAdapter calls bindView with each row's item, and the row shows
 * the file name with its size and date. A tap plays a short scale animation and then passes the
 * file to onItemClick.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.CSVFile
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

class CSVAdapter(
    context: Context, scope: CoroutineScope, private val onItemClick: ((csv: CSVFile) -> Unit)? = null
) : BaseAdapter<CSVAdapter.ViewHolder, CSVFile>(context, scope) {

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: CSVFile) {
        holder.tvCSVName.text = itemData.name
        holder.tvCSVDetail.text = "${itemData.size} ${itemData.date}"
        // The listener is set on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Runs only from the animation's callback; when onItemClick is null, a tap
                    // animates and nothing else happens.
                    onItemClick?.invoke(itemData)
                }

            }, 0.95f)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            getViewInflater(parent, R.layout.item_csv_pickup)
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCSVDetail = itemView.findViewById<TextView>(R.id.tvCSVDetail)
        val tvCSVName = itemView.findViewById<TextView>(R.id.tvCSVName)
    }
}
