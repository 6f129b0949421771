/*
 * Renders in-house ad entries, each as a rounded image loaded by Glide above or beside its title.
 * Each row is created by onCreateViewHolder and filled by bindView, an extension on ViewHolder
 * declared for NewBaseAdapter. A tap plays a scale animation and then hands the entry, along with
 * the adapter's group id, ad id and fragment manager, to the click helper.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.api.model.AdsInHouse
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databinding.ItemAdsInhouseBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AdsInHouseClickHelper
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

class InHouseAdsAdapter(
    context: Context,
    private val adsId: Int,
    private val adsGroupId: Int,
    private val fragmentManager: FragmentManager,
    private val inHouseClickHelper: AdsInHouseClickHelper?
): NewBaseAdapter<InHouseAdsAdapter.ViewHolder, AdsInHouse.TopAndroid>(context) {

    inner class ViewHolder(binding:ItemAdsInhouseBinding): RecyclerView.ViewHolder(binding.root) {
        val imgAds: RoundedImageView = binding.imgAds
        val tvAds: TextView = binding.tvAds
        val root: LinearLayout = binding.root
    }

    override fun ViewHolder.bindView(
        data: AdsInHouse.TopAndroid,
        position: Int,
        holder: ViewHolder?
    ) {
        Glide.with(context)
            .load(data.image)
            .into(this.imgAds)

        this.tvAds.text = data.title

        // With a null inHouseClickHelper a tap only animates. Otherwise the helper runs in the
        // animation callback, after the scale effect, and receives the fixed argument 2.
        this.root.setOnClickListener {
            AnimationHelper.scaleAnimation(it,object : VoidCallback{
                override fun execute() {
                    inHouseClickHelper?.actionInHouse(data,adsGroupId,adsId,2,fragmentManager)
                }
            },0.96f)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemAdsInhouseBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }



}
