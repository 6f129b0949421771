/*
 * Deletes one notebook category: removes it from the shown list, refreshes the selected tab from
 * that shortened list, deletes it from the database, and shows the empty-notebook placeholder when
 * none remain. SYNC_NOTE is then posted on the default EventBus in every case.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.CategoryAdapter
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback

import android.util.TypedValue
import android.view.View

import com.bumptech.glide.Glide

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class DeleteCategoryCallback(
    private val bsdf: SimpleListBSDF,
    private val category: Category,
    private val listCategory: ArrayList<Category>,
    private val categoryAdapter: CategoryAdapter
) : VoidCallback {
    override fun execute() {
        // getRealPosition finds the category's index in listCategory; removeAt throws
        // IndexOutOfBoundsException if that index lies outside the list.
        val i = bsdf.getRealPosition(category, listCategory)
        listCategory.removeAt(i)
        bsdf.selectTabNotebook(bsdf.binding.tabLayout.selectedTabPosition, listCategory, categoryAdapter)
        // The completion lambda is empty, and a null database or handler skips the delete while
        // the list and UI still change.
        bsdf.historyDatabase
            ?.handleCategory?.deleteCategory(category) {}
        // With zero categories left, the list is hidden and the add button is shown with a larger
        // no-notebook message and hint.
        if (listCategory.size == 0) {
            bsdf.binding.placeHolder.visibility = View.VISIBLE
            bsdf.binding.rvNotebooks.visibility = View.GONE
            bsdf.binding.tvEditNotebook.visibility = View.GONE
            bsdf.binding.tvEditNotebook.setImageResource(R.drawable.ic_add_black_24dp)
            bsdf.binding.tvAddNotebook.visibility = View.VISIBLE
            Glide.with(bsdf).load(R.drawable.empty).into(bsdf.binding.ivPlaceHolder)
            bsdf.binding.tvPlaceHolder.text = bsdf.resources.getString(R.string.no_notebook)
            bsdf.binding.tvPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
            bsdf.binding.tvHolderHint.visibility = View.VISIBLE
            bsdf.binding.tvHolderHint.text = bsdf.resources.getString(R.string.hint_notebook)
        }
        EventBus.getDefault().post(EventState.SYNC_NOTE)
    }
}
