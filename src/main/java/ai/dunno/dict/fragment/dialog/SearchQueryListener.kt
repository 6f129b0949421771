/*
 * Forwards each search text change to the dialog's searchText along with its current temporary
 * categories, serving both platform and AppCompat SearchView. Submits are consumed by returning
 * true.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.adapter.CategoryAdapter

import android.widget.SearchView

class SearchQueryListener(
    private val bsdf: SimpleListBSDF,
    private val categoryAdapter: CategoryAdapter
    ) : SearchView.OnQueryTextListener,
    androidx.appcompat.widget.SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        bsdf.searchText(
            newText ?: return false,
            categoryAdapter,
            bsdf.currentTempCategories
        )
        return true
    }

}
