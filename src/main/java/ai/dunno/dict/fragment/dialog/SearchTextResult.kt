package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.adapter.CategoryAdapter
import ai.dunno.dict.databases.history_database.model.Category

import java.util.ArrayList

// Shows the search result, or the placeholder when nothing matched, and allows the next query.
fun SimpleListBSDF.searchTextResult(
    temp: ArrayList<Category>,
    categoryAdapter: CategoryAdapter
) {
    // With no match, the adapter keeps its previous data behind the placeholder.
    if (temp.isNotEmpty()) {
        categoryAdapter.replaceData(temp)
        activePlaceHolder(false)
    } else {
        activePlaceHolder()
    }
    // Set in both branches, so an empty result still unblocks the next query.
    canQueryNext = true
}
