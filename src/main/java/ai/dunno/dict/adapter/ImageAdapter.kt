/*
 * Shows a list of image URLs, each loaded by Glide into a card, with a picture placeholder shown
 * while it loads. Tapping a card plays a slight scale animation and then opens ViewPhotosBSDF for
 * that card's URL through the hosting activity's support fragment manager. The adapter keeps the
 * caller's mutable list object itself, so replaceData rewrites that same list and redraws every
 * row.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.databinding.ItemImageBinding
import ai.dunno.dict.fragment.dialog.ViewPhotosBSDF
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class ImageAdapter(
    private val context: Context,
    private val listImageUrls: MutableList<String>,
) : RecyclerView.Adapter<ImageAdapter.ViewHolder> () {

    class ViewHolder(binding: ItemImageBinding): RecyclerView.ViewHolder(binding.root) {
        val imageView: ImageView = binding.image
        val root: CardView = binding.root
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return listImageUrls.size
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        if (holder.adapterPosition <= listImageUrls.size) {
            Glide.with(holder.root.context)
                .apply {
                    val options = RequestOptions().override(Target.SIZE_ORIGINAL)
                }
                .load(listImageUrls[holder.position])
                .placeholder(R.drawable.ic_picture)
                .into(holder.imageView)
        }
        // The listener is set again on every bind, replacing the one left from the holder's
        // previous row.
        holder.root.setOnClickListener {
            // Taps only animate and open the viewer when the adapter was built with an
            // AppCompatActivity; with any other context a tap does nothing.
            if(context is AppCompatActivity){
                AnimationHelper.scaleAnimation(it,object : VoidCallback{
                    override fun execute() {
                        // The position is read again when the animation ends, because the row may
                        // have been removed in the meantime, and adapterPosition then falls
                        // outside 0 until size (for example -1).
                        if (holder.adapterPosition in 0 until listImageUrls.size) {
                            val url = listImageUrls[holder.adapterPosition]
                            val supportFragmentManager = (context).supportFragmentManager
                            ViewPhotosBSDF.show(
                                url,
                                supportFragmentManager
                            )
                        }
                    }
                },0.96f)

            }
        }
    }


    /**
     * Clears and refills the list passed to the constructor instead of swapping references, then
     * notifies a full data change so all rows rebind.
     */
    fun replaceData(listImageUrls: List<String>) {
        this.listImageUrls.clear()
        this.listImageUrls.addAll(listImageUrls)
        notifyDataSetChanged()
    }
}
