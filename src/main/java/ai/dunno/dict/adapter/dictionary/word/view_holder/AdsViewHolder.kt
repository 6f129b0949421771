/*
 * Binds a promotion row from an optional in-house ad entry, and collapses the row when there is no
 * entry or the ad has been closed. When shown, it loads the icon with Glide, fills the title,
 * description and button text, and passes the same entry back through the close and install
 * callbacks.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.api.model.AdsInHouse
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.LayoutPromotionBinding
import ai.dunno.dict.utils.Converter
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide

class AdsViewHolder(private val binding: LayoutPromotionBinding):BaseViewHolder(binding) {

    fun bindView(
        topAndroid: AdsInHouse.TopAndroid?,
        isCloseAds:Boolean,
        onAdsClicked: ((AdsInHouse.TopAndroid) -> Unit)?,
        onCloseListener: ((AdsInHouse.TopAndroid) -> Unit)?,
    ){
        // A null entry hides the row; a non-null but closed entry stays VISIBLE but gets height 0
        // on the next line.
        binding.root.visibility = if (topAndroid == null) View.GONE else View.VISIBLE
        binding.root.layoutParams.height = if (topAndroid != null && !isCloseAds) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        // Content, padding and listeners are only set on this branch, so a closed or empty row
        // keeps whatever it showed before.
        if (topAndroid != null && !isCloseAds){
            // Converts 4 dp to pixels with the inherited context and applies it as top and bottom
            // padding.
            val padding = Converter.dp2px(4f, context)
            binding.root.setPadding(0, padding, 0, padding)
            Glide.with(context).load(topAndroid.image).into(binding.imgAppIcon)
            binding.titleMaziiDict.text = topAndroid.title
            binding.descMaziiDict.text = topAndroid.description
            binding.btnCloseAds.setOnClickListener {
                onCloseListener?.invoke(topAndroid)
            }
            binding.installBtn.setOnClickListener {
                onAdsClicked?.invoke(topAndroid)
            }
            binding.installBtn.text = topAndroid.button
        }
    }

}
