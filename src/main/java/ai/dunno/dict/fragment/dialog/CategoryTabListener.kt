/*
 * Reacts to tab changes in the SimpleListBSDF dialog: leaving a tab calls changeMode on the
 * category adapter if it is editing, selecting a tab has the dialog reload the list for the new
 * position, and reselecting does nothing.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.adapter.CategoryAdapter
import ai.dunno.dict.databases.history_database.model.Category

import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

class CategoryTabListener(
    private val categoryAdapter: CategoryAdapter,
    private val bsdf: SimpleListBSDF,
    private val categoryList: ArrayList<Category>
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (categoryAdapter.isEditing) categoryAdapter.changeMode()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        bsdf.selectTabNotebook(
            bsdf.binding.tabLayout.selectedTabPosition,
            categoryList,
            categoryAdapter
        )
    }

}
