/*
 * Wraps a RecyclerView and a placeholder RelativeLayout that both fill the same LinearLayout, and
 * shows one or the other depending on whether the latest list is empty. replaceData stores the
 * full list in originData and passes it to the adapter. search and sort build a new list from that
 * stored copy without replacing it, so each search starts from the last replaceData. A scroll
 * listener compares the last visible row with the stored list's last index to fire onLoadMore.
 * Callers must set a BaseAdapter for rows to appear, and a LinearLayoutManager for load-more to
 * fire.
 */
package ai.dunno.dict.custom

import ai.dunno.dict.base.BaseAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lớp bọc RecyclerView dùng để giải quyết các trường hợp thường gặp như hiển thị placeholder khi k có
 * data, tự động gọi load more khi scroll hết...
 */
class MyRecyclerView : LinearLayout {

    /**
     * Full list from the last replaceData. search, sort and the load-more check read it, while the
     * adapter may hold a filtered subset.
     */
    private var originData: Any? = null

    private var placeHolderLayout: RelativeLayout? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Reads back only when the RecyclerView's adapter is a BaseAdapter. Any other adapter reads as
     * null.
     */
    var adapter: BaseAdapter<*, *>?
        get() = recyclerView?.adapter as? BaseAdapter<*, *>
        set(value) {
            recyclerView?.adapter = value
        }

    val placeHolder: View?
        get() = placeHolderLayout

    var layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView?.layoutManager
        set(value) {
            recyclerView?.layoutManager = value
        }

    var onLoadMore: (() -> Unit)? = null
    var onHaveData: ((List<*>) -> Unit)? = null
    var onEmpty: (() -> Unit)? = null
    private var onShowPlaceHolder: ((RelativeLayout) -> Unit)? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    fun setOnShowPlaceHolder(onShowPlaceHolder: (RelativeLayout) -> Unit) {
        this.onShowPlaceHolder = onShowPlaceHolder
    }

    /**
     * Visibility is switched before the adapter is touched. On an empty list the adapter keeps its
     * previous rows but stays hidden.
     */
    fun <T> replaceData(data: List<T>) {
        if (data.isEmpty()) {
            recyclerView?.visibility = View.GONE
            placeHolderLayout?.visibility = View.VISIBLE
            // The non-local return leaves replaceData when placeHolderLayout is null, which skips
            // onEmpty and the originData update.
            onShowPlaceHolder?.also { it(placeHolderLayout ?: return) }
            onEmpty?.invoke()
        } else {
            placeHolderLayout?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            adapter?.replaceData(data)
            onHaveData?.invoke(data)
        }
        originData = data
    }

    /**
     * Applies filter to originData rather than to the rows on screen, so a narrowed query can
     * later be widened again. Does nothing until replaceData has stored a list.
     */
    fun search(filter: List<*>.() -> List<*>) {
        (originData as? MutableList<*>)?.let {
            val result = it.filter()
            if (result.isEmpty()) {
                recyclerView?.visibility = View.GONE
                placeHolderLayout?.visibility = View.VISIBLE
                onShowPlaceHolder?.also { it(placeHolderLayout ?: return) }
                onEmpty?.invoke()
            } else {
                placeHolderLayout?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
                adapter?.replaceData(result)
                onHaveData?.invoke(result)
            }
        }
    }

    /**
     * Shows the filter's result without switching between placeholder and list, and leaves
     * originData unchanged.
     */
    fun sort(isIncrease: Boolean? = true, filter: List<*>.() -> List<*>) {
        (originData as? MutableList<*>)?.let {
            val result = it.filter()
            adapter?.replaceData(result)
        }
    }

    fun setHasFixedSize(value: Boolean) {
        recyclerView?.setHasFixedSize(value)
    }

    fun smoothScrollToPosition(position: Int) {
        recyclerView?.smoothScrollToPosition(position)
    }

    private fun initView() {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView = RecyclerView(context).apply { this.layoutParams = params }

        placeHolderLayout = RelativeLayout(context).also {
            it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // The placeholder is added first and starts visible, so a new view shows it until
        // replaceData receives rows.
        addView(placeHolderLayout)
        addView(recyclerView)

        recyclerView?.also { it.visibility = View.GONE }
        placeHolderLayout?.also { it.visibility = View.VISIBLE }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = layoutManager
                // Example: with 20 stored items lastIndex is 19, so onLoadMore fires on every
                // scroll event while row 19 is the last visible row.
                if (layoutManager is LinearLayoutManager && originData is MutableList<*>) {
                    if (layoutManager.findLastVisibleItemPosition() == (originData as MutableList<*>).lastIndex) onLoadMore?.invoke()
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    fun applyProps(onApply: ((RecyclerView) -> Unit)) {
        recyclerView?.also { onApply(it) }
    }

    /**
     * Removes any earlier placeholder content first. Because the inflate has a null parent, the
     * layout parameters on the resource's root are not applied.
     */
    fun setPlaceHolder(reslayout: Int) {
        placeHolderLayout?.also { layout ->
            layout.removeAllViews()
            LayoutInflater.from(context).inflate(reslayout, null).also { v ->
                layout.addView(v)
            }
        }
    }

}
