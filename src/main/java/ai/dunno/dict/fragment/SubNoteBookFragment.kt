/*
 * Shows a list of categories in a RecyclerView and passes row taps, imports, deletes and edits to
 * callbacks supplied by whoever creates the fragment. The list comes in through the constructor,
 * so the fragment renders the caller's list rather than loading its own. The adapter is built in
 * onViewCreated, once the view exists. The EVENT_INIT_NOTE_BOOK event reloads rows from that same
 * list, and changeMode aligns the adapter with NotebookFragment.isEditing.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.adapter.CategoryAdapter
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.google.admob.EventState

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

class SubNoteBookFragment(
    private val listCategory: ArrayList<Category>,
    private val scope: CoroutineScope,
    private val itemClickCallback: (Category) -> Unit,
    private val importClickCallback: (Category) -> Unit,
    private val deleteCallBack: (Category) -> Unit,
    private val editCallback: (Category) -> Unit,
) : BaseFragment() {
    /**
     * Stays null until onViewCreated runs, so changeMode or events that arrive earlier do nothing.
     */
    private var categoryAdapter: CategoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_sub_notebook, container, false)
    }

    private fun initUI() {
        // requireView throws if no view exists yet, which is why this runs from onViewCreated.
        val rvCategory = requireView().findViewById<RecyclerView>(R.id.rvCategory)
        categoryAdapter = CategoryAdapter(requireContext(), null, null)
        categoryAdapter?.replaceData(listCategory)
        rvCategory.adapter = categoryAdapter
        rvCategory.setHasFixedSize(true)
        rvCategory.layoutManager = LinearLayoutManager(requireContext())
        categoryAdapter?.setItemClickListener(itemClickCallback)
        categoryAdapter?.setImportClickListener(importClickCallback)
        categoryAdapter?.setDeleteListener(deleteCallBack)
        categoryAdapter?.setEditListener(editCallback)
        // Runs last, so a fragment created while the notebook is already in edit mode opens in
        // that mode.
        changeMode()
    }

    // Keeps the adapter's edit mode in sync with the notebook screen
    fun changeMode() {
        // The adapter is called only when its isEditing differs from NotebookFragment.isEditing,
        // so repeated calls leave a matching mode untouched.
        if (categoryAdapter?.isEditing != NotebookFragment.isEditing) categoryAdapter?.changeMode()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.EVENT_INIT_NOTE_BOOK -> {
                // Redraws every row from the list. All other events are ignored.
                categoryAdapter?.replaceData(listCategory)
            }

            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }
}
