package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.UserNotification
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.databinding.ItemForumNotificationBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class ForumNotificationAdapter(context: Context, var itemCLick: ((UserNotification.ItemNotice) -> Unit)? = null) :
    BaseAdapter<ForumNotificationAdapter.ViewHolder, UserNotification.ItemNotice>(context) {

    inner class ViewHolder constructor(internal val binding: ItemForumNotificationBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imgAvatar = binding.imgAvatar
        val tvNotification = binding.tvNotification
    }

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: UserNotification.ItemNotice) {
        holder.run {
            Glide.with(context)
                .load(itemData.image)
                .placeholder(R.mipmap.ic_launcher_round)
                .into(imgAvatar)

            // toString turns the formatted message into plain text, dropping any styling spans.
            tvNotification.text = StringHelper.formatHTMLCharsequence(itemData.message).toString()
            tvNotification.apply {
                // Both branches set colour and weight because recycled views keep the previous
                // row's styling. Unread items are bold and black.
                if (!itemData.read) {
                    setTextColor(context.getColor(R.color.colorTextBlack))
                    setTypeface(typeface, Typeface.BOLD)
                } else {
                    setTextColor(context.getColor(R.color.colorTextGray))
                    setTypeface(typeface, Typeface.NORMAL)
                }
            }

            binding.root.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // The callback runs before the item is marked read, so it still sees the
                        // unread state.
                        itemCLick?.invoke(itemData)

                        if (!itemData.read) {
                            itemData.read = true
                            // Rebinds only this row so it redraws in the read style.
                            this@ForumNotificationAdapter.notifyItemChanged(position)
                        }
                    }
                }, 0.96f)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemForumNotificationBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }
}
