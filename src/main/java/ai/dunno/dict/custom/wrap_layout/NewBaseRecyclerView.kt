/*
 * Wraps a RecyclerView and a placeholder panel in one RelativeLayout and shows either the list or
 * a placeholder state: empty data with optional hint and action button, loading, or no search
 * result. Assigning an adapter hooks its data callbacks so the placeholder toggles on emptiness.
 * Touch, scrolling, layout manager and snap helper calls are passed to the inner RecyclerView.
 * Texts and scale come from XML attributes at construction; the texts are read again on each
 * showPlaceHolder call, but the scale is applied only once during construction.
 */
package ai.dunno.dict.custom.wrap_layout

import ai.dunno.dict.R
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databinding.LayoutNewBaseRecyclerviewBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.bumptech.glide.Glide

class NewBaseRecyclerView: RelativeLayout {
    var textPlaceHolder: String? = null
    var textAction: String? = null
    var textPlaceHolderHint: CharSequence? = null
    var scalePlaceHolder = 1f
    var onActionClickListener: (() ->Unit)? = null

    /**
     * The setter overwrites the adapter's onReplaceData and onSearchingDataResult, so any
     * callbacks the caller set on them earlier are lost. Only the newly assigned adapter is
     * hooked.
     */
    var adapter: NewBaseAdapter<*,*>? = null
        set(value) {
            //set default is placeholder data after replace data
            value?.onReplaceData = {
                if(it.isEmpty()) showPlaceHolder() else hidePlaceHolder()
            }
            //set default is placeholder data after no searching result
            value?.onSearchingDataResult = {
                if(it.isEmpty()) showNoSearchingResult() else hidePlaceHolder()
            }
            binding.recyclerView.adapter = value
            field = value
        }

    /**
     * The listener goes to the inner list, not to this layout, so touches on the placeholder do
     * not reach it.
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        binding.recyclerView.setOnTouchListener(l)
    }

    var layoutManager: RecyclerView.LayoutManager? = null
        set(value) {
            binding.recyclerView.layoutManager = value
            field = value
        }

    fun smoothScrollToPosition(position: Int){
        binding.recyclerView.smoothScrollToPosition(position)
    }

    fun scrollToPosition(position: Int) {
        // Scrolls only to a valid index. For example, with 3 items, positions -1 and 3 are
        // ignored, as is any call when the adapter or its dataList is null. smoothScrollToPosition
        // has no such check.
        if (adapter?.dataList?.indices?.contains(position) == true)
            binding.recyclerView.scrollToPosition(position)
    }

    /**
     * The helper is attached to the inner list as soon as it is assigned.
     */
    var snapHelper: SnapHelper? = null
    set(value) {
        field = value
        field?.attachToRecyclerView(binding.recyclerView)
    }
    fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener){
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }
    /**
     * Set by initLayout, which every constructor calls, so the binding exists before any member
     * uses it.
     */
    private lateinit var binding: LayoutNewBaseRecyclerviewBinding

    constructor(context: Context) : super(context) {
        initLayout(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initLayout(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initLayout(context, attrs)
    }

    private fun initLayout(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Because attachToParent is true, the inflated views become children of this layout.
        binding = LayoutNewBaseRecyclerviewBinding.inflate(inflater, this, true)
        applyAttributeSet(attrs)
        // Runs after the attributes are read, so the XML scale takes effect. Changing
        // scalePlaceHolder later does not rescale the view.
        binding.placeHolder.scaleX = scalePlaceHolder
        binding.placeHolder.scaleY = scalePlaceHolder
    }

    private fun applyAttributeSet(attrs: AttributeSet?) {
        // Without attributes, the defaults stay: null texts and a scale of 1.
        attrs ?: return
        context.obtainStyledAttributes(attrs,R.styleable.NewBaseRecyclerView).apply {
            textPlaceHolder = getString(R.styleable.NewBaseRecyclerView_textPlaceHolder)
            textAction = getString(R.styleable.NewBaseRecyclerView_textActionButton)
            // A missing hint attribute is formatted as an empty string.
            textPlaceHolderHint = StringHelper.formatHTMLCharsequence(
                getString(R.styleable.NewBaseRecyclerView_textPlaceHolderHint) ?: ""
            )
            scalePlaceHolder = getFloat(R.styleable.NewBaseRecyclerView_scalePlaceHolder, 1f)
            // The styled attributes must be recycled after the reads.
            recycle()
        }
    }

    fun showPlaceHolder() {
        binding.apply {
            placeHolder.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            // Uses the no_data string when no custom text is set.
            tvPlaceHolder.text = textPlaceHolder ?: context.getString(R.string.no_data)
            // The hint is shown only when it is non-null and non-empty; otherwise it is hidden.
            textPlaceHolderHint?.let {
                if (it.isNotEmpty()){
                    tvHolderHint.visibility = View.VISIBLE
                    tvHolderHint.text = textPlaceHolderHint
                }else{
                    tvHolderHint.visibility = View.GONE
                }
            }?: kotlin.run {
                tvHolderHint.visibility = View.GONE
            }
            textAction?.let {
                if (it.isNotEmpty()) {
                    tvAction.visibility = View.VISIBLE
                    tvAction.text = textAction
                } else {
                    tvAction.visibility = View.GONE
                }
            }?:kotlin.run {
                tvAction.visibility = View.GONE
            }
            // When there is no hint, the empty image is shown; otherwise the hint image is shown.
            Glide.with(context)
                .load(
                    if (textPlaceHolderHint.isNullOrEmpty()) R.drawable.empty
                    else R.drawable.hint
                )
                .into(ivPlaceHolder)
            pgLoading.visibility = View.GONE
            // After a 0.96 scale animation, this calls the callback, then swaps the button for the
            // progress bar. The progress bar stays visible until another state method hides
            // pgLoading.
            tvAction.setOnClickListener{
                AnimationHelper.scaleAnimation(it,object: VoidCallback{
                    override fun execute() {
                        onActionClickListener?.invoke()
                        binding.tvAction.visibility = View.GONE
                        binding.pgLoading.visibility = View.VISIBLE
                    }
                },0.96f)
            }
        }
    }

    /**
     * Only the two containers are toggled; the placeholder's children keep their last state.
     */
    fun hidePlaceHolder() {
        binding.apply {
            recyclerView.visibility = View.VISIBLE
            placeHolder.visibility = View.GONE
        }
    }

    /**
     * Shows an animated GIF and the loading text, and hides the hint, action button and progress
     * bar.
     */
    fun showLoading() {
        binding.apply {
            placeHolder.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            Glide.with(context)
                .asGif()
                .load(R.drawable.loading)
                .into(ivPlaceHolder)
            tvPlaceHolder.text = context.getString(R.string.loading)
            tvAction.visibility = View.GONE
            tvHolderHint.visibility = View.GONE
            pgLoading.visibility = View.GONE
        }
    }

    /**
     * Always uses the empty image and the no_result text, ignoring textPlaceHolder and the hint.
     */
    fun showNoSearchingResult() {
        binding.apply {
            placeHolder.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            Glide.with(context)
                .load( R.drawable.empty)
                .into(ivPlaceHolder)
            tvPlaceHolder.text = context.getString(R.string.no_result)
            tvAction.visibility = View.GONE
            tvHolderHint.visibility = View.GONE
            pgLoading.visibility = View.GONE
        }
    }

}
