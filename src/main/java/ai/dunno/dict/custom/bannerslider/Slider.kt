/*
 * Pages through image slides in a horizontal RecyclerView. setAdapter wraps a SliderAdapter in a
 * RecyclerView adapter whose items are full-size ImageViews, filled by onBindImageSlide. The snap
 * helper, once a swipe settles, and setSelectedSlide both go through onSlideSelected. That method
 * updates selectedSlidePosition and notifies the listener only when the position changes.
 * setAdapter announces position 0 itself, so a listener set afterwards misses that notice. The
 * companion holds one shared ImageLoadingService backed by Glide.
 */
package ai.dunno.dict.custom.bannerslider

import ai.dunno.dict.custom.bannerslider.adapters.SliderAdapter
import ai.dunno.dict.custom.bannerslider.event.OnSlideChangeListener
import ai.dunno.dict.custom.bannerslider.viewholder.ImageSlideViewHolder
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * A horizontal pager of image slides from a SliderAdapter, one slide at a time; swiping or
 * setSelectedSlide changes the slide and tells the OnSlideChangeListener.
 */
class Slider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Loads slide images into their views. */
    interface ImageLoadingService {
        fun loadImage(url: String, imageView: ImageView)
        fun loadImage(resource: Int, imageView: ImageView)
        fun loadImage(url: String, placeHolder: Int, errorDrawable: Int, imageView: ImageView)
    }

    private val recyclerView = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    private var sliderAdapter: SliderAdapter? = null
    private var slideChangeListener: OnSlideChangeListener? = null

    /**
     * Reset to 0 by setAdapter; otherwise written only by onSlideSelected.
     */
    var selectedSlidePosition: Int = 0
        private set

    init {
        recyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        recyclerView.layoutManager = layoutManager
        recyclerView.overScrollMode = OVER_SCROLL_NEVER
        // The snap helper passes the position it settles on; routing it through onSlideSelected
        // drops repeats of the current slide.
        SsSnapHelper { position -> onSlideSelected(position) }.attachToRecyclerView(recyclerView)
        addView(recyclerView)
    }

    fun setAdapter(adapter: SliderAdapter) {
        sliderAdapter = adapter
        // Reset before the new items show, so the change check in onSlideSelected starts from the
        // first slide.
        selectedSlidePosition = 0
        recyclerView.adapter = object : RecyclerView.Adapter<ImageSlideViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageSlideViewHolder {
                val imageView = ImageView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // FIT_CENTER scales the whole image into the slide without cropping.
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
                return ImageSlideViewHolder(imageView)
            }

            override fun onBindViewHolder(holder: ImageSlideViewHolder, position: Int) {
                adapter.onBindImageSlide(position, holder)
            }

            override fun getItemCount(): Int = adapter.itemCount
        }
        // Called directly, not through onSlideSelected, so the listener hears 0 even when the
        // position already was 0.
        slideChangeListener?.onSlideChange(0)
    }

    fun setSlideChangeListener(listener: OnSlideChangeListener) {
        slideChangeListener = listener
    }

    fun setSelectedSlide(position: Int, animate: Boolean) {
        // No adapter, or a position outside 0 until count (with count 3, both 3 and -1), means no
        // scroll and no notice.
        val count = sliderAdapter?.itemCount ?: return
        if (position !in 0 until count) return
        if (animate) recyclerView.smoothScrollToPosition(position) else recyclerView.scrollToPosition(position)
        // Reported at once rather than after a smooth scroll ends; a later snap report of the same
        // position is then dropped.
        onSlideSelected(position)
    }

    private fun onSlideSelected(position: Int) {
        if (position == selectedSlidePosition) return
        selectedSlidePosition = position
        slideChangeListener?.onSlideChange(position)
    }

    companion object {
        private val glideLoadingService = object : ImageLoadingService {
            override fun loadImage(url: String, imageView: ImageView) {
                Glide.with(imageView).load(url).into(imageView)
            }

            override fun loadImage(resource: Int, imageView: ImageView) {
                Glide.with(imageView).load(resource).into(imageView)
            }

            override fun loadImage(url: String, placeHolder: Int, errorDrawable: Int, imageView: ImageView) {
                Glide.with(imageView).load(url).placeholder(placeHolder).error(errorDrawable).into(imageView)
            }
        }

        @JvmStatic
        fun getImageLoadingService(): ImageLoadingService = glideLoadingService
    }
}
