/*
 * Draws a row of at most five numbered page buttons and tracks the selected page. offset is the
 * page number in the first button, so the button at position p shows page offset + p. changeToPage
 * is the only path that moves the selection, and nextPage, previoisPage and refresh all go through
 * it. It ignores pages outside 1..totalPage, recenters the window, redraws, saves the page for the
 * current category and notifies the listener.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databinding.ItemPageBinding
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ItemPageAdapter(
    private val context: Context,
    totalPage: Int
) :
    RecyclerView.Adapter<ItemPageAdapter.ViewHolder>() {

    class ViewHolder(binding: ItemPageBinding): RecyclerView.ViewHolder(binding.root) {
        val textPage: TextView = binding.tvPage
        val root: CustomTextView = binding.root
    }

    interface OnPageChangeListener{
        fun pageChange(toPage: Int, totalPage: Int)
    }

    var totalPage = totalPage
    var currentPage = 1
    var offset = 1
    private val prefHelper = PrefHelper(context)

    /**
     * The window is capped at five buttons, and with fewer pages there is one button per page.
     */
    override fun getItemCount(): Int {
        return if(totalPage > 5){
            5
        }else totalPage
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemPageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }


    var onPageChangeListener: OnPageChangeListener? = null

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        val adapterPosition = holder.adapterPosition
        val page = offset + adapterPosition
        if(page == currentPage){
            holder.textPage.background = ContextCompat.getDrawable(context, R.drawable.circle_drawable_color)
            holder.textPage.setTextColor(context.resources.getColor(R.color.colorTextWhite))
        }else{
            holder.textPage.background = ContextCompat.getDrawable(context, R.drawable.circle_drawable)
            holder.textPage.setTextColor(context.resources.getColor(R.color.colorTextBlack))
        }

        holder.textPage.text = page.toString()

        // The target page uses the position captured at this bind; each page change rebinds every
        // row, so the captured value stays current.
        holder.root.setOnClickListener {
            changeToPage(adapterPosition + offset)
        }
    }

    /**
     * Example with totalPage 10: page 6 gives offset 4 (buttons 4 to 8), page 2 gives offset 1
     * (buttons 1 to 5), and page 9 gives offset 10 - 4 = 6 (buttons 6 to 10), so the last window
     * ends exactly at totalPage.
     */
    fun changeToPage(page: Int) {
        if(page <= totalPage && page >= 1) {
            currentPage = page
            // shift the visible window of page buttons so the selected page stays near the middle
            if(page > 2 && page < totalPage - 1){
                offset = page -2
            }else if(page <= 2){
                offset = 1
            } else if (page >= totalPage - 1){
                offset = totalPage - (itemCount - 1)
            }

            totalPage = totalPage
            notifyDataSetChanged()

            // The page is saved under the category's date only when a category has been set.
            if (currentCategory != null) {
                prefHelper.setPagingNoteBook(currentCategory!!.date, page)

            }
            onPageChangeListener?.pageChange(currentPage, totalPage)
        }
    }

    fun nextPage() {
        changeToPage(currentPage + 1)
    }

    fun previoisPage() {
        changeToPage(currentPage - 1)
    }

    var currentCategory: Category? = null

    /**
     * Passing true steps back one page, which is ignored when the current page is 1. Passing false
     * reapplies the current page, which is ignored if it now exceeds totalPage.
     */
    fun refresh(back1PageCondition: Boolean){
        changeToPage(if(back1PageCondition) currentPage - 1 else currentPage)
    }

}
