/*
 * Feeds a RecyclerView a fixed set of five user ratings, each made of a name, a comment, an avatar
 * drawable and a flag drawable. The init block fills four parallel lists through addData.
 * onBindViewHolder reads all four lists at the same index, so they must keep the same length and
 * order.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.databinding.ItemUserRatingBinding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class UserRatingAdapter(private val context: Context) :
    RecyclerView.Adapter<UserRatingAdapter.ViewHolder>() {
    /**
     * Shares its index with the other three lists, and its size alone gives the item count.
     */
    private val userList: MutableList<String> = ArrayList()
    private val commentList: MutableList<String> = ArrayList()
    private val flagList: MutableList<Int> = ArrayList()
    private val avatarList: MutableList<Int> = ArrayList()

    /**
     * Runs at construction, so the adapter already has five items before it is attached.
     */
    init {
        addData(
            "Lan Phạm",
            "App quá tuyệt vời, giao diện đẹp, mượt, dễ sử dụng, nhiêù tính năng. Tuyệt!",
            R.drawable.user_cmt_3,
            R.drawable.ic_vn
        )
        addData(
            "Hồng Nhung",
            "Từ điển sử dụng rất tốt, rất thuận tiện, không cần chuyển đổi Anh-Việt hay Việt-Anh. Phần viết nét cũng rất rõ ràng. Rất tuyệt!",
            R.drawable.user_cmt_4,
            R.drawable.ic_vn
        )
        addData(
            "Ravi Kumar",
            "English dictionary is very awesome app easy to find any word i love it this app i recommend you Download this app",
            R.drawable.user_cmt_1,
            R.drawable.ic_uk
        )
        addData(
            "omar haddad",
            "Its really good dictionary app for English translation. Very easy to learn new languages",
            R.drawable.user_cmt_2,
            R.drawable.ic_uk
        )
        addData("晓明", "特别好的APP", R.drawable.user_cmt_5, R.drawable.ic_china)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemUserRatingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        // The row is read from the holder's position rather than the index argument.
        val position = holder.position
        holder.tvUsername.text = userList[position]
        holder.tvComment.text = commentList[position]
        holder.imgAvatar.setImageResource(avatarList[position])
        holder.imgFlag.setImageResource(flagList[position])
    }

    /**
     * Appends one value to each list so entries stay aligned by index. The avatar comes before the
     * flag in the arguments, although flagList is declared before avatarList.
     */
    fun addData(userName: String, comment: String, avatar: Int, flag: Int) {
        userList.add(userName)
        commentList.add(comment)
        avatarList.add(avatar)
        flagList.add(flag)
    }

    /**
     * Looks up the four views once from the item binding, so each bind only sets text and image
     * resources.
     */
    inner class ViewHolder(binding: ItemUserRatingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvUsername: TextView = binding.tvUsername
        val tvComment: TextView = binding.tvComment
        val imgAvatar: CircleImageView = binding.imgAvatar
        val imgFlag: AppCompatImageView = binding.imgFlag
    }
}
