/*
 * Base RecyclerView adapter that keeps its rows in a mutable list and binds each position through
 * the abstract bindView extension that subclasses supply. replaceData loads a new list and saves a
 * copy as the unfiltered snapshot. filter narrows the list with a predicate via CoroutineHelper.
 * resetSearch brings the snapshot back through replaceData. Most mutators notify the RecyclerView
 * and pass the current list to onReplaceData.
 */
package ai.dunno.dict.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.PrefHelper

abstract class NewBaseAdapter<H : RecyclerView.ViewHolder, D>(
    val context: Context
) : RecyclerView.Adapter<H>(), BaseRecyclerViewFunction {
    var onReplaceData: ((List<D>) -> Unit)? = null
    var onSearchingDataResult: ((List<D>) -> Unit)? = null

    val pref: PrefHelper by lazy { PrefHelper(context) }
    val dataList = mutableListOf<D>()

    /**
     * Set true by replaceData and false by filter, so resetSearch does nothing while the full set
     * is already showing.
     */
    private var isOriginal: Boolean = false
    private var originalDataList: MutableList<D> = mutableListOf()

    override fun onBindViewHolder(holder: H, position: Int) {
        holder.bindView(dataList[position], position, holder)
    }

    /**
     * Empty payloads mean a full rebind; non-empty payloads go to the superclass overload, which
     * falls back to the two-argument bind.
     */
    override fun onBindViewHolder(holder: H, position: Int,  payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            holder.bindView(dataList[position], position, holder)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun getString(@StringRes resStr: Int): String = context.getString(resStr)

    fun getColor(@ColorRes resColor: Int): Int = ContextCompat.getColor(context, resColor)

    fun getDrawable(@DrawableRes resDrawable: Int): Drawable? = ContextCompat.getDrawable(context, resDrawable)

    abstract fun H.bindView(data: D, position: Int, holder: H? = null)

    open fun replaceData(data: List<D>) {
        dataList.clear()
        notifyDataSetChanged()

        dataList.addAll(data)
        // A fresh list keeps the snapshot separate from later edits to dataList.
        originalDataList = mutableListOf()
        originalDataList.addAll(data)
        isOriginal = true
        notifyDataSetChanged()

        onReplaceData?.invoke(data)
    }

    /**
     * With three items, position 1 inserts at index 1 and refreshes from there; -1 or 5 appends at
     * index 3.
     */
    fun addData(position: Int = -1, data: D) {
        if (position in 0 until dataList.size) {
            dataList.add(position, data)
            notifyItemInserted(position);
            notifyItemRangeChanged(position, getItemCount());
        } else {
            dataList.add(data)
            notifyItemInserted(dataList.size - 1)
        }

        onReplaceData?.invoke(dataList)
    }

    fun replaceAt(position: Int, data: D) {
        if (position in 0 until dataList.size) {
            dataList[position] = data
            notifyItemChanged(position)
        }
    }

    fun removeAt(position: Int) {
        if (position in 0 until dataList.size) {
            dataList.removeAt(position)
            notifyItemRemoved(position)

            if (position != dataList.lastIndex) {
                notifyItemRangeChanged(position, getItemCount())
            }

            // Listeners receive the live dataList, not a copy.
            onReplaceData?.invoke(dataList)
        }
    }

    /**
     * With a null coroutineHelper nothing happens; otherwise the filtered result replaces dataList
     * and the redraw is posted through executeMain.
     */
    fun filter(newData: List<D>, coroutineHelper: CoroutineHelper?, onFilter: (D) -> Boolean) {
        coroutineHelper?.execute(block = {
            newData.filter(onFilter)
        }, callback = {
            dataList.clear()
            dataList.addAll(it ?: mutableListOf())
            onSearchingDataResult?.invoke(dataList)
            isOriginal = false

            coroutineHelper?.executeMain {
                notifyDataSetChanged()
            }
        })
    }

    /**
     * Restores the last replaceData snapshot, which fires onReplaceData again.
     */
    fun resetSearch() {
        if (isOriginal) return

        val list = mutableListOf<D>()
        list.addAll(originalDataList)
        replaceData(list)
    }

    /**
     * Passing the parent with attach false gives correct layout params without adding the view,
     * which RecyclerView does itself.
     */
    fun ViewGroup.getViewInflater(resLayout: Int): View {
        return LayoutInflater.from(this.context).inflate(resLayout, this, false)
    }
}
