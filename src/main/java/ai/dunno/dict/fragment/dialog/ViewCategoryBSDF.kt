/*
 * Shows the categories handed in by the caller as a searchable full-screen sheet, where each row
 * can be opened, imported, moved, edited or deleted, and new ones can be created. The caller
 * supplies the list, the history database and the callbacks. Open, import and move close the sheet
 * and then pass the category on. Delete and edit pass the caller a completion lambda, and only
 * when the caller runs it is the shared categoryList changed and drawn again. Search filters
 * categoryList on an IO coroutine, then switches to Main to show either the matches or a
 * placeholder.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.CategoryAdapter
import ai.dunno.dict.base.BaseAppCompatActivity
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.BsdfViewCategoryBinding
import ai.dunno.dict.fragment.NotebookFragment
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.CoroutineHelper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The sheet keeps no state of its own, since everything comes through the constructor.
 * categoryList is changed in place by delete, edit and create, so the caller's list object sees
 * the same changes. When moveCallback is null, a move click only closes the sheet.
 */
class ViewCategoryBSDF(
    private val title: String = "",
    private val categoryList: ArrayList<Category> = arrayListOf(),
    private val historyDatabase: HistorySQLiteDB? = null,
    val itemClickCallback: (Category) -> Unit = {},
    val importClickCallback: (Category) -> Unit = {},
    val deleteCallBack: (Category, () -> Unit) -> Unit = { _, _ -> },
    val editCallback: (Category, () -> Unit) -> Unit = { _, _ -> },
    val moveCallback: ((Category) -> Unit)? = null
) : BaseFullScreenBSDF() {
    // This is non-null only between onCreateView and onDestroyView, and the binding getter throws
    // if it is read outside that window.
    private var _binding: BsdfViewCategoryBinding? = null
    private var coroutineHelper: CoroutineHelper? = null
    // Only searchText uses this scope, and it is cancelled in onDestroy, not in onDestroyView.
    private var scope = CoroutineScope(Dispatchers.IO)
    // Holds the most recent filter job so the next keystroke can cancel it.
    private var searchJob: Job? = null

    internal var categoryAdapter: CategoryAdapter? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreated has none of what its caller handed in, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfViewCategoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView must run first because isAdd reads tvAddNotebook's visibility, which setupView
        // sets from the title.
        setupView()

        coroutineHelper = CoroutineHelper(this)
        val isAdd = binding.tvAddNotebook.isVisible
        NotebookFragment.setupLastSync(
            requireActivity(),
            historyDatabase,
            categoryList,
            binding.tvBadge,
            binding.tvBsDesc,
            isAdd,
            coroutineHelper
        )
    }

    private fun setupView() {
        binding.tabLayout.visibility = View.GONE
        binding.tvBsLabel.text = title
        // The add button stays visible only when the title equals the self_created string, and
        // that visibility later drives isAdd.
        if (title != getString(R.string.self_created)) {
            binding.tvAddNotebook.visibility = View.GONE
        }
        binding.ivBackNotebook.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96F)
        }
        categoryAdapter = CategoryAdapter(requireActivity(), null, historyDatabase)
        // Open, import and move all close the sheet before running the callback, so the caller
        // acts with the sheet already going away.
        categoryAdapter?.setItemClickListener { category ->
            dismiss()
            itemClickCallback(category)
        }
        categoryAdapter?.setImportClickListener { category ->
            dismiss()
            importClickCallback(category)
        }
        categoryAdapter?.setMoveEntryToCategoryListener {
            dismiss()
            moveCallback?.invoke(it)
        }
        // Nothing is removed here unless the caller runs the lambda, which lets the caller confirm
        // or cancel the delete. Once the item is removed, the sync badge and description are
        // refreshed the same way onViewCreated does it.
        categoryAdapter?.setDeleteListener { category ->
            deleteCallBack(category) {
                categoryList.remove(category)
                // A fresh ArrayList is built, so later changes to categoryList do not change what
                // was handed to the view.
                val arr = arrayListOf<Category>()
                arr.addAll(categoryList)
                binding.rvNotebooks.replaceData(arr)
                val isAdd = binding.tvAddNotebook.isVisible
                NotebookFragment.setupLastSync(
                    requireActivity(),
                    historyDatabase,
                    categoryList,
                    binding.tvBadge,
                    binding.tvBsDesc,
                    isAdd,
                    coroutineHelper
                )
            }
        }
        categoryAdapter?.setEditListener { newCategory ->
            editCallback(newCategory) {
                // Categories are matched by date, not by identity. For example, if an edit comes
                // back with date 5 and the entry at index 2 has date 5, that slot is replaced. If
                // no date matches, the index is -1 and the list is left as it was, but it is still
                // redrawn.
                val index = categoryList.indexOfFirst { it.date == newCategory.date }

                if (index != -1) {
                    categoryList[index] = newCategory
                }
                val arr = arrayListOf<Category>()
                arr.addAll(categoryList)
                binding.rvNotebooks.replaceData(arr)
            }
        }
        binding.rvNotebooks.adapter = categoryAdapter
        binding.rvNotebooks.layoutManager = LinearLayoutManager(requireActivity())
        // This is the first render, done with a copy of the full list.
        val arr = arrayListOf<Category>()
        arr.addAll(categoryList)
        binding.rvNotebooks.replaceData(arr)
        binding.imgSearch.setOnClickListener { v ->
            AnimationHelper.scaleAnimation(
                v,
                object : VoidCallback {
                    override fun execute() {
                        (binding.layoutLabel.layoutParams as LinearLayout.LayoutParams).weight = 0F

                        // Assigning the mutated params back to the view makes it lay out again
                        // with the new weight, so the search field takes the label's space.
                        binding.layoutLabel.layoutParams = binding.layoutLabel.layoutParams

                        (binding.searchView.layoutParams as LinearLayout.LayoutParams).weight = 1F

                        binding.searchView.layoutParams = binding.searchView.layoutParams

                        binding.imgSearch.visibility = View.GONE
                        binding.searchView.setQuery("", false)
                        binding.searchView.requestFocusFromTouch()
                        binding.searchView.queryHint = getString(R.string.search)
                        binding.searchView.isIconified = false
                        ApplicationUtils.showSoftKeyboard(requireActivity(), binding.searchView)
                    }
                }, 0.96F)
        }

        // This undoes the weights set when search opened. Returning true tells SearchView the
        // close was handled, so its own default close behaviour does not run.
        binding.searchView.setOnCloseListener {
            (binding.layoutLabel.layoutParams as LinearLayout.LayoutParams).weight = 1F

            binding.layoutLabel.layoutParams = binding.layoutLabel.layoutParams

            (binding.searchView.layoutParams as LinearLayout.LayoutParams).weight = 0F

            binding.searchView.layoutParams = binding.searchView.layoutParams

            binding.imgSearch.visibility = View.VISIBLE
            binding.searchView.requestFocusFromTouch()
            ApplicationUtils.hideKeyboardFrom(requireActivity(), binding.searchView)
            true
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query is treated as empty, which brings back the full list.
                searchText(newText ?: "")
                return true
            }

            // Submitting does nothing, because filtering already happens on every change.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }
        })
        binding.tvAddNotebook.setOnClickListener {
            track("note", "create", "category")
            showCreateNotebookDialog(addCategoryCallback)
        }
        binding.tvEditNotebook.setOnClickListener {
            track("note", "edit", "category")
            // changeMode toggles the adapter's editing state, and the icon then shows done while
            // editing and the edit pencil otherwise.
            categoryAdapter?.changeMode()
            if (categoryAdapter?.isEditing == true) {
                binding.tvEditNotebook.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.ef_ic_done_white
                    )
                )
            } else {
                binding.tvEditNotebook.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.ic_edit_black_24dp
                    )
                )
            }
        }
    }

    // Both the name and the query go through StringHelper.toNormalLowerText, so the match is a
    // substring test on the normalized forms.
    private fun searchText(text: String) {
        // A filter job still in flight is cancelled, so only the latest query's result is shown.
        searchJob?.cancel()
        // Each call makes its own result list, so a cancelled job never writes into the list the
        // new job fills.
        val arr = arrayListOf<Category>()
        searchJob = scope.launch {
            // An empty query copies every category. If categoryList itself is empty, this still
            // ends in the placeholder.
            if (text.isEmpty()) {
                arr.addAll(categoryList)
            } else {
                for (category in categoryList) {
                    if (StringHelper.toNormalLowerText(category.name)
                            .contains(StringHelper.toNormalLowerText(text))
                    ) {
                        arr.add(category)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // When nothing matches, only the placeholder is shown and the adapter keeps its
                // previous data, hidden behind the placeholder.
                if (arr.isNotEmpty()) {
                    categoryAdapter?.replaceData(arr)
                    activePlaceHolder(false)
                } else {
                    activePlaceHolder()
                }
            }
        }
    }

    // Insertion goes to the database's category handler, passing num and overwrite through; the
    // create dialog always sends 0 and false. On success, all categories are reloaded,
    // categoryList is replaced with them and the adapter is given that reloaded list. On failure,
    // the returned message is shown as a short toast.
    var addCategoryCallback: (String, Int, Boolean) -> Unit = { text: String, num: Int, overwrite: Boolean ->
        historyDatabase?.handleCategory?.insertCategories(text, {
            historyDatabase.handleCategory.getAllCategory {
                categoryList.clear()
                categoryList.addAll(it)
                categoryAdapter?.replaceData(it)
            }
        }, {
            Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
        }, num, overwrite)
    }

    private fun showCreateNotebookDialog(onDoneClickListener: (text: String, num: Int, overwrite: Boolean) -> Unit) {
        // If the fragment has no context, no dialog is shown.
        context?.let {
            val df = SimpleEditTextDF.newInstance(it)
            df.setDialogTitle(StringHelper.formatHTMLCharsequence(resources.getString(R.string.create_notebook)))
            val hint = resources.getString(R.string.create_notebook_hint)
            df.setEdtHint(hint)
            df.setDoneClickListener { text ->
                onDoneClickListener.invoke(text, 0, false)
                return@setDoneClickListener true
            }
            df.show()
        }
    }

    // An event is recorded only when the host activity is a BaseAppCompatActivity; otherwise it is
    // dropped without notice.
    fun track(event: String, action: String, label: String) {
        if (activity is BaseAppCompatActivity) {
            (activity as BaseAppCompatActivity).trackEvent(event, action, label)
        }
    }

    // Called with no argument, this shows the empty-result placeholder and hides the list; called
    // with false, it does the reverse. It returns before touching the binding when isSafe() is
    // false.
    internal fun activePlaceHolder(isShowPlaceHolder: Boolean = true) {
        if (!isSafe())
            return
        if (isShowPlaceHolder) {
            binding.rvNotebooks.visibility = View.GONE
            binding.placeHolder.visibility = View.VISIBLE
            binding.tvHolderHint.visibility = View.VISIBLE
            binding.ivPlaceHolder.setImageResource(R.drawable.empty)
            binding.tvPlaceHolder.text = getString(R.string.no_data)
            binding.tvHolderHint.text =
                getString(R.string.not_found_article)
        } else {
            binding.rvNotebooks.visibility = View.VISIBLE
            binding.placeHolder.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared here so it cannot be used after the view is gone, while the
        // fragment itself may live on until onDestroy.
        _binding = null
    }
    override fun onDestroy() {
        // Cancelling the scope stops any search still filtering, along with its switch back to the
        // main thread.
        scope.cancel()
        super.onDestroy()
    }
}
