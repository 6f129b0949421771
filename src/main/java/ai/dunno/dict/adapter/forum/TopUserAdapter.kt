/*
 * Displays a ranked list of users in a RecyclerView. setData replaces the held list and redraws
 * it, and each bind fills one row with the user's avatar, 1-based rank, points and name. Tapping a
 * row plays a scale animation, then builds a PostData.Author from that row's user and opens the
 * shared UserPostBSDF sheet with that author. The adapter's context must be an AppCompatActivity,
 * because the tap handler casts it to get the fragment manager.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.api.forum.model.TopUserData
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databinding.ItemTopUserBinding
import ai.dunno.dict.fragment.dialog.UserPostBSDF
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class TopUserAdapter(val context: Context) : RecyclerView.Adapter<TopUserAdapter.ViewHolder>() {
    private val listData = arrayListOf<TopUserData.UserRank>()
    /**
     * One sheet instance serves every row, so each tap reuses it rather than creating a new one.
     */
    val viewUserPostBSDF = UserPostBSDF()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTopUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = listData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pos = holder.position
        val user = listData[pos]

        Glide.with(context)
                .load(user.image)
                .placeholder(R.mipmap.ic_launcher_round)
                .into(holder.imgAvatar)

        // Ranks are the list index plus one, so index 0 shows "1" and index 9 shows "10".
        holder.tvPosition.text = (pos + 1).toString()
        holder.tvPoint.text = user.rank.toString()
        holder.tvUsername.text = user.username
        // Both branches are set because recycled rows keep old visibility; only the last row
        // (index size - 1) hides its divider.
        holder.viewDivider.visibility = if (pos == listData.size - 1) View.INVISIBLE else View.VISIBLE

        holder.root.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    val author = PostData.Author().also {
                        it.username = user.username
                        it.id = user.userId
                        it.premium = user.isPremium
                        it.premium_expired = user.premiumExpired
                        it.image = user.image
                    }
                    // The cast throws ClassCastException if the adapter was built with a
                    // non-activity context such as an application context.
                    viewUserPostBSDF.showArticleOfUser((context as AppCompatActivity).supportFragmentManager, author)
                }
            }, 0.96f)
        }

        // Only isPremium == 1 shows the crown; any other value hides it.
        holder.imgCrowns.visibility = if (user.isPremium == 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A null argument leaves the list empty; otherwise the elements are copied into the adapter's
     * own list, so later changes to the caller's list are not seen until setData runs again.
     */
    fun setData(listData: ArrayList<TopUserData.UserRank>?) {
        this.listData.clear()
        listData?.let { this.listData.addAll(it) }
        notifyDataSetChanged()
    }

    inner class ViewHolder(binding: ItemTopUserBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvPosition: CustomTextView = binding.tvPosition
        val imgAvatar: CircleImageView = binding.imgAvatar
        val tvPoint: CustomTextView = binding.tvPoint
        val tvUsername: CustomTextView = binding.tvUsername
        val viewDivider: View = binding.viewDivider
        val imgCrowns: AppCompatImageView = binding.imgCrown
        val root: ConstraintLayout = binding.root
    }
}
