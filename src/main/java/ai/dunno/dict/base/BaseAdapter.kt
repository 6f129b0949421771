package ai.dunno.dict.base

import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A list adapter over listData. Subclasses bind one row in bindView. scope runs background work
 * for the rows (IO unless one is given); audioHelper speaks words when the adapter has one.
 */
abstract class BaseAdapter<H : RecyclerView.ViewHolder, D>(
    val context: Context,
    val audioHelper: SpeakTextHelper? = null,
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : RecyclerView.Adapter<H>() {

    constructor(context: Context, scope: CoroutineScope) : this(context, null, scope)

    val prefHelper: PrefHelper by lazy { PrefHelper(context) }
    val listData: ArrayList<D> = arrayListOf()

    abstract fun bindView(holder: H, position: Int, viewType: Int, itemData: D)

    override fun onBindViewHolder(holder: H, position: Int) {
        bindView(holder, position, getItemViewType(position), listData[position])
    }

    override fun getItemCount(): Int = listData.size

    /**
     * Shows the given rows in place of the current ones. The list may be listData itself.
     */
    @Suppress("UNCHECKED_CAST")
    open fun replaceData(data: List<*>) {
        val newData = ArrayList(data as List<D>)
        listData.clear()
        listData.addAll(newData)
        notifyDataSetChanged()
    }

    fun updateData(data: MutableList<D>) {
        replaceData(data)
    }

    fun getString(@StringRes resStr: Int): String = context.getString(resStr)

    fun getColor(@ColorRes resColor: Int): Int = ContextCompat.getColor(context, resColor)

    fun getViewInflater(parent: ViewGroup, @LayoutRes resLayout: Int): View {
        return LayoutInflater.from(parent.context).inflate(resLayout, parent, false)
    }

    // One colour for each HSK level.
    fun getColorHSK1(): Int = Color.parseColor("#4CAF50")

    fun getColorHSK2(): Int = Color.parseColor("#2196F3")

    fun getColorHSK3(): Int = Color.parseColor("#FF9800")

    fun getColorHSK4(): Int = Color.parseColor("#9C27B0")

    fun getColorHSK5(): Int = Color.parseColor("#F44336")

    fun getColorHSK6(): Int = Color.parseColor("#795548")
}
