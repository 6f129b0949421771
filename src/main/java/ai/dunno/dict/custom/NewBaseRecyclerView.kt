/*
 * Wraps a RecyclerView in a RelativeLayout with a placeholder panel that switches between the
 * list, a loading state, an empty state, a no-search-result state and a hint-with-action state.
 * Construction reads the styled attributes first, then inflates the layout and binds the child
 * views. Assigning an adapter registers callbacks so that replaced data or search results toggle
 * the placeholder automatically, while layoutManager and snapHelper forward to the inner list.
 * Each show method makes the placeholder visible and the list gone, and hidePlaceHolder does the
 * reverse, so only one of the two is shown at a time.
 */
package ai.dunno.dict.custom

import ai.dunno.dict.R
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.bumptech.glide.Glide

class NewBaseRecyclerView : RelativeLayout {

    private var ivPlaceHolder: AppCompatImageView? = null
    private var placeHolder: RelativeLayout? = null
    private var pgLoading: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var tvPlaceHolder: TextView? = null
    private var tvPlaceHolderHint: TextView? = null

    var textPlaceHolder: String? = null
    var textAction: String? = null
    var textPlaceHolderHint: Spanned? = null
    var scalePlaceHolder: Float = 1f
    var onActionClickListener: (() -> Unit)? = null

    /**
     * Callbacks are registered on the adapter before it is attached to the list. Empty replaced
     * data shows the configured placeholder, and an empty search result shows the no-result state.
     * Any non-empty list hides the placeholder. Assigning null detaches the adapter from the list.
     */
    var adapter: NewBaseAdapter<*, *>? = null
        set(value) {
            value?.apply {
                setOnReplaceData {
                    if (it.isEmpty()) {
                        showPlaceHolder()
                    } else {
                        hidePlaceHolder()
                    }
                }
                setOnSearchingDataResult {
                    if (it.isEmpty()) {
                        showNoSearchingResult()
                    } else {
                        hidePlaceHolder()
                    }
                }
            }
            recyclerView?.adapter = value
            field = value
        }
    var layoutManager: RecyclerView.LayoutManager? = null
        set(value) {
            field = value
            recyclerView?.layoutManager = value
        }
    var snapHelper: SnapHelper? = null
        set(value) {
            field = value
            // The list is looked up by id. If it is not found, the setter returns after storing
            // the field and attaches nothing. Views are bound during construction, so assignments
            // made after that find the list.
            value?.attachToRecyclerView(findViewById(R.id.recycler_view) ?: return)
        }
    var tvAction: TextView? = null

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initLayout(attrs)
    }

    /**
     * Attributes must be applied before binding, because bindingView reads scalePlaceHolder. In
     * the other order the scale would always stay 1f.
     */
    private fun initLayout(attrs: AttributeSet? = null) {
        applyAttributeSet(attrs)
        bindingView()
    }

    private fun applyAttributeSet(attrs: AttributeSet?) {
        if (attrs == null) return
        // Fixed indices into the styleable array: 0 is the scale, 1 the action text, 2 the
        // placeholder text and 3 the hint HTML.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.NewBaseRecyclerView)
        textPlaceHolder = typeArray.getString(2)
        textAction = typeArray.getString(1)
        // A missing hint attribute becomes an empty string, which gives an empty Spanned.
        // showPlaceHolder treats that as no hint, just as it treats the null left by the
        // no-attribute constructor.
        textPlaceHolderHint =
            HtmlCompat.fromHtml(
                typeArray.getString(3).orEmpty(),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        scalePlaceHolder = typeArray.getFloat(0, 1f)
        typeArray.recycle()
    }

    private fun bindingView() {
        inflate(context, R.layout.layout_new_base_recyclerview, this)
        placeHolder = findViewById(R.id.place_holder)
        ivPlaceHolder = findViewById(R.id.iv_place_holder)
        tvPlaceHolder = findViewById(R.id.tv_place_holder)
        tvPlaceHolderHint = findViewById(R.id.tv_place_holder_hint)
        tvAction = findViewById(R.id.tvAction)
        recyclerView = findViewById(R.id.recycler_view)
        pgLoading = findViewById(R.id.pg_loading)
        // The scale is applied only once, here. Changing scalePlaceHolder afterwards does not
        // rescale the panel.
        placeHolder?.scaleX = scalePlaceHolder
        placeHolder?.scaleY = scalePlaceHolder
    }

    fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
        recyclerView?.addOnScrollListener(onScrollListener)
    }

    fun hidePlaceHolder() {
        recyclerView?.visibility = View.VISIBLE
        placeHolder?.visibility = View.GONE
    }

    /**
     * Touch listeners go to the inner RecyclerView instead of this layout.
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        recyclerView?.setOnTouchListener(l)
    }

    fun showLoading() {
        placeHolder?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        // The placeholder image shows an animated GIF, and the hint, action and progress views are
        // hidden.
        Glide.with(context).asGif().load(R.drawable.loading)
            .into(findViewById<AppCompatImageView>(R.id.iv_place_holder))
        tvPlaceHolder?.text = context.getString(R.string.loading)
        tvAction?.visibility = View.GONE
        tvPlaceHolderHint?.visibility = View.GONE
        pgLoading?.visibility = View.GONE
    }

    fun showNoSearchingResult() {
        placeHolder?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        Glide.with(context).load(R.drawable.empty).into(findViewById<AppCompatImageView>(R.id.iv_place_holder))
        tvPlaceHolder?.text = context.getString(R.string.no_result)
        tvAction?.visibility = View.GONE
        tvPlaceHolderHint?.visibility = View.GONE
        pgLoading?.visibility = View.GONE
    }

    fun showPlaceHolder() {
        placeHolder?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        // A null textPlaceHolder falls back to the no_data string.
        tvPlaceHolder?.text = textPlaceHolder ?: context.getString(R.string.no_data)
        if (textPlaceHolderHint?.isNotEmpty() == true) {
            tvPlaceHolderHint?.visibility = View.VISIBLE
            tvPlaceHolderHint?.text = textPlaceHolderHint
        } else {
            tvPlaceHolderHint?.visibility = View.GONE
        }
        if (textAction?.isNotEmpty() == true) {
            tvAction?.visibility = View.VISIBLE
            tvAction?.text = textAction
        } else {
            tvAction?.visibility = View.GONE
        }
        // The image follows the hint: a non-empty hint loads the hint drawable, while an empty or
        // null hint loads the empty drawable.
        ivPlaceHolder?.let {
            Glide.with(context).load(
                when (textPlaceHolderHint?.isNotEmpty()) {
                    true -> {
                        R.drawable.hint
                    }

                    else -> {
                        R.drawable.empty
                    }
                }
            ).into(it)
        }
        pgLoading?.visibility = View.GONE
        // The listener is reassigned on every call. A click plays a 0.95 scale animation, then
        // runs the callback, hides the action and shows the progress bar. The progress bar stays
        // visible until a show method hides it or hidePlaceHolder hides the whole panel.
        tvAction?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onActionClickListener?.invoke()
                    tvAction?.visibility = View.GONE
                    findViewById<ProgressBar>(R.id.pg_loading).visibility = View.VISIBLE
                }
            }, 0.95f)
        }
    }

    fun scrollToPosition(position: Int) {
        // Positions outside the adapter's dataList are ignored, and so is any call made while
        // there is no adapter. For example, with 5 items the valid range is 0..4, so position 5
        // does nothing.
        val range = adapter?.dataList?.indices ?: return
        if (position !in range) {
            return
        }
        recyclerView?.scrollToPosition(position)
    }

    fun smoothScrollToPosition(position: Int) {
        // The position is passed straight to the list, with no range check against dataList.
        recyclerView?.smoothScrollToPosition(position)
    }
}
