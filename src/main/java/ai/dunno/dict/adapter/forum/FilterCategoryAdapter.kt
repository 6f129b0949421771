/*
 * Shows forum categories as tappable rows in a RecyclerView and reports the follow choices the
 * user made. setData keeps two separate copies of the incoming list: a working list that taps
 * change, and an untouched snapshot. getChangeCategoriesId compares the two copies, or reads the
 * working list alone when logged out, then saves and returns ids. Both lists start empty, so
 * setData must run before the other methods have anything to use.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.CategoryForum
import ai.dunno.dict.databinding.ItemChoseCategoryForumBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson

class FilterCategoryAdapter(private val context: Context) : RecyclerView.Adapter<FilterCategoryAdapter.ViewHolder>() {

    private val prefHelper = PrefHelper(context)
    private val categoryList: ArrayList<CategoryForum> = arrayListOf()
    private val originalList: ArrayList<CategoryForum> = arrayListOf()
    private val orgFollowedCategory: ArrayList<Int> = arrayListOf()
    /**
     * Read once at construction, so a later login or logout is not picked up by this adapter.
     */
    private val isLogin: Boolean = !(prefHelper.userProfile?.token.isNullOrEmpty())

    init {
        // Read once here; setData uses these saved ids only when the user is logged out.
        orgFollowedCategory.addAll(prefHelper.getFollowedCategoryData())
    }

    inner class ViewHolder(itemView: ItemChoseCategoryForumBinding) : RecyclerView.ViewHolder(itemView.root) {
        val tvCategoryName = itemView.tvCategory
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = ItemChoseCategoryForumBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pos = holder.adapterPosition
        val itemData = categoryList[pos]
        holder.tvCategoryName.run {
            text = itemData.name
            // The followed flag sets both the activated state and the text color.
            isActivated = itemData.followed
            setTextColor(ContextCompat.getColor(context, if (itemData.followed) R.color.colorTextBlack else R.color.colorTextGray))
            setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // Flips only the working-list item after the scale animation ends; the
                        // snapshot keeps the old value for comparison.
                        itemData.followed = !itemData.followed
                        notifyDataSetChanged()
                    }
                }, 0.96f)
            }
        }
    }

    fun setData(categoryList: ArrayList<CategoryForum>) {
        this.categoryList.clear()
        // Marks items whose id is in the saved ids before copying, so both copies start with the
        // mark. Example: saved [3, 5] and ids 1, 3 mark only item 3.
        if (!isLogin) {
            categoryList.forEach {
                if (has(orgFollowedCategory, it.id)) {
                    it.followed = true
                }
            }
        }
        // Deep copies through Gson so the working list and the original list don't share items
        this.categoryList.addAll(Gson().fromJson(Gson().toJson(categoryList), Array<CategoryForum>::class.java))

        this.originalList.clear()
        // Rows are later compared by index, so both copies rely on keeping the same order and
        // size.
        this.originalList.addAll(Gson().fromJson(Gson().toJson(categoryList), Array<CategoryForum>::class.java))

        notifyDataSetChanged()
    }

    fun getChangeCategoriesId(): ArrayList<Int> {
        val changeCategories: ArrayList<Int> = arrayListOf()
        if (isLogin) {
            // Collects ids whose flag differs from the snapshot. Toggling an item on and back off
            // adds nothing.
            for (i in categoryList.indices) {
                if (categoryList[i].followed != originalList[i].followed) {
                    changeCategories.add(categoryList[i].id)
                }
            }
        } else {
            // Collects every followed id, not just the changed ones.
            for (i in categoryList.indices) {
                if (categoryList[i].followed) {
                    changeCategories.add(categoryList[i].id)
                }
            }
        }
        prefHelper.setFollowedCategoryData(changeCategories)
        return changeCategories
    }

    /**
     * Linear scan, so setData's marking costs the list size times the saved-id count.
     */
    fun has(list: ArrayList<Int>, value: Int): Boolean {
        list.forEach {
            if (it == value) {
                return true
            }
        }
        return false
    }
}
