/*
 * Supplies the premium screen's banner slides and the caption for each slide. The adapter binds
 * either a drawable or the sale's image for each position. The companion's setSlideChange sets
 * captions from the slide position, so both must share the same position-to-slide mapping. When
 * sale.isSale is true, slide 0 belongs to the sale and the five premium slides move to positions 1
 * to 5.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.custom.bannerslider.Slider
import ai.dunno.dict.custom.bannerslider.adapters.SliderAdapter
import ai.dunno.dict.custom.bannerslider.viewholder.ImageSlideViewHolder
import ai.dunno.dict.model.SaleOffObject
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

/**
 * The count depends only on whether sale is null, while the slide layout below depends on
 * sale.isSale.
 */
class PremiumSliderAdapter(private val sale: SaleOffObject?) : SliderAdapter() {

    override fun getItemCount(): Int {
        return if (sale != null)
            6
        else
            5
    }

    override fun onBindImageSlide(position: Int, viewHolder: ImageSlideViewHolder?) {
        // Views are recycled, so FIT_CENTER is set again on every bind; only the sale's own image
        // switches to CENTER_CROP.
        viewHolder?.imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
        try {
            // An active sale takes the first slide and shifts the premium slides by one
            var offset = 0
            if (sale?.isSale == true) {
                offset = 1
                if (position == 0) {
                    // Without its own image, the sale slide reuses img_premium_1.
                    if (sale.image.isNullOrEmpty()) {
                        viewHolder?.bindImageSlide(R.drawable.img_premium_1)
                    } else {
                        viewHolder?.bindImageSlide(sale.image)
                        viewHolder?.imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }
            }
            // Example with an active sale: position 3 equals offset + 2 and gets img_premium_3.
            // Position 0 matches none of these branches, so the sale slide bound above is kept.
            if (position == offset) {
                viewHolder?.bindImageSlide(R.drawable.img_premium_1)
            } else if (position == offset + 1) {
                viewHolder?.bindImageSlide(R.drawable.img_premium_2)
            } else if (position == offset + 2) {
                viewHolder?.bindImageSlide(R.drawable.img_premium_3)
            } else if (position == offset + 3) {
                viewHolder?.bindImageSlide(R.drawable.img_premium_4)
            } else if (position == offset + 4) {
                viewHolder?.bindImageSlide(R.drawable.img_premium_5)
            }
        } catch (ex: IllegalStateException) {
        }
    }

    companion object {
        fun setSlideChange(context: Context, slider: Slider?, textView: TextView, sale: SaleOffObject?) {
            // Captions follow the same offset rule: with an active sale, position 0 shows
            // sale.description and position 3 shows premium_detail_3.
            slider?.setSlideChangeListener { position ->
                if (context != null) {
                    var offset = 0
                    if (sale?.isSale == true) {
                        offset = 1
                        if (position == 0) {
                            textView.text = sale.description
                        }
                    }
                    if (position == offset) {
                        textView.text = context.getString(R.string.premium_detail_1)
                    } else if (position == offset + 1) {
                        textView.text = context.getString(R.string.premium_detail_2)
                    } else if (position == offset + 2) {
                        textView.text = context.getString(R.string.premium_detail_3)
                    } else if (position == offset + 3) {
                        textView.text = context.getString(R.string.premium_detail_4)
                    } else if (position == offset + 4) {
                        textView.text = context.getString(R.string.premium_detail_5)
                    }
                }
            }
        }
    }
}
