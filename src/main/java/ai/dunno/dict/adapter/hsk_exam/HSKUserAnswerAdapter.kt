/*
 * Shows a list of HSKUserAnswer entries as rows with an avatar, a premium crown, the username
 * above the answer content, and a score. Each row is inflated from item_hsk_user_answer, and its
 * views are looked up once in ViewHolder. A tap plays a scale animation and passes that row's
 * answer to the optional onClick callback.
 */
package ai.dunno.dict.adapter.hsk_exam

import ai.dunno.dict.R
import ai.dunno.dict.api.model.HSKUserAnswer
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope

class HSKUserAnswerAdapter(context: Context, scope: CoroutineScope, private val onClick: ((HSKUserAnswer) -> Unit)? = null): BaseAdapter<HSKUserAnswerAdapter.ViewHolder, HSKUserAnswer>(context, scope) {
     override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: HSKUserAnswer) {
         Glide.with(context).load(itemData.user.image).placeholder(R.mipmap.ic_launcher_round).into(holder.imgAvatar)
         // The crown shows only when isPremium is exactly 1. INVISIBLE rather than GONE keeps its
         // space, so rows without a crown keep the same layout.
         holder.imgCrown.visibility = if (itemData.user.isPremium == 1) View.VISIBLE else View.INVISIBLE
         // The username is bold, larger and black, and the answer content goes on the next line in
         // small text; both are inserted into one HTML string.
         val text = "<b><big><font color=\"black\">${itemData.user.username}</font></big></b><br><small>${itemData.content}</small>"
         holder.tvUsername.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
         // A null score shows the placeholder "-:-", and any other score shows its toString().
         holder.tvScore.text = (itemData.score ?: "-:-").toString()
         // No divider below the last row
         holder.viewDivider.visibility = if (position == listData.lastIndex)  View.GONE else View.VISIBLE
         holder.itemView.setOnClickListener {
             // onClick is reached only through the animation helper's callback, not straight from
             // the tap. With no onClick the tap just animates.
             AnimationHelper.scaleAnimation(it, object : VoidCallback {
                 override fun execute() {
                     onClick?.invoke(itemData)
                 }

             }, 0.96f)
         }
     }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_hsk_user_answer))
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val imgAvatar = itemView.findViewById<ImageView>(R.id.imgAvatar)
        val imgCrown = itemView.findViewById<ImageView>(R.id.imgCrown)
        val tvUsername = itemView.findViewById<TextView>(R.id.tvUsername)
        val tvScore = itemView.findViewById<TextView>(R.id.tvScore)
        val viewDivider = itemView.findViewById<View>(R.id.viewDivider)
    }

}
