/*
 * Shows forum categories in a RecyclerView and lets the user pick one. The adapter keeps only the
 * picked row's index. A tap stores the new index and rebinds every row, so only the picked row is
 * activated and drawn in black text while the others are gray.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.api.forum.model.CategoryForum
import ai.dunno.dict.databinding.ItemChoseCategoryForumBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ChoseCategoryAdapter(private val context: Context, private val categoriesList: ArrayList<CategoryForum>): RecyclerView.Adapter<ChoseCategoryAdapter.ChoseCategoryViewHolder>() {

    /**
     * A value of -1 means no category is picked yet. The field holds a list position, not a
     * category, so a reader must index categoriesList with it after ruling out -1.
     */
    var chosenCategoryPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoseCategoryViewHolder {
        val itemView = ItemChoseCategoryForumBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ChoseCategoryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ChoseCategoryViewHolder, position: Int) {
        holder.bindView(categoriesList[position], position)
    }

    override fun getItemCount() = categoriesList.size

    inner class ChoseCategoryViewHolder(private val binding: ItemChoseCategoryForumBinding): RecyclerView.ViewHolder(binding.root) {

        fun bindView(category: CategoryForum, position: Int) {
            binding.tvCategory.text = category.name
            binding.tvCategory.isActivated = position == chosenCategoryPosition
            binding.tvCategory.setTextColor(ContextCompat.getColor(context, if (position == chosenCategoryPosition) R.color.colorTextBlack else R.color.colorTextGray))
            binding.tvCategory.setOnClickListener {
                // The position captured when the row was bound is stored. A full refresh is needed
                // because the old row must be repainted gray, and the adapter does not remember
                // which row that was.
                chosenCategoryPosition = position
                notifyDataSetChanged()
            }
        }
    }

}
