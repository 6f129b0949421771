/*
 * Shows a full-screen bottom sheet in one of two modes chosen by the TYPE argument: a searchable,
 * sortable list of history items, or a tabbed list of notebook categories into which an entry
 * passed as JSON in DATA can be added. onViewCreated reads the arguments and builds one mode.
 * History mode keeps the loaded items in listHistory and hands filtered or reordered lists to the
 * RecyclerView. Notebook mode keeps all categories in a local list and renders one tab's subset at
 * a time through selectTabNotebook, which also stores that subset in currentTempCategories for the
 * category search. Database calls go through HistorySQLiteDB handlers and report back through
 * callbacks, after which the view is refreshed; category search runs on an IO coroutine and posts
 * its result to the main thread.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.activity.notebook.FlashCardActivity
import ai.dunno.dict.adapter.CategoryAdapter
import ai.dunno.dict.adapter.HistoryMainAdapter
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_database.util.ImportCategoryHelper
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.BsdfViewCategoryBinding
import ai.dunno.dict.fragment.HomeFragment
import ai.dunno.dict.fragment.NotebookFragment
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.EntryCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import java.util.ConcurrentModificationException
import kotlin.math.min

/**
 * binding is set in onCreateView and cleared in onDestroyView, so any code here that reads binding
 * outside that window, including late database callbacks, throws.
 */
class SimpleListBSDF : BaseFullScreenBSDF() {

    companion object {
        /**
         * History filter codes: TYPE_HISTORY_ALL loads up to 100 items with getAllHistories, and
         * the other three are passed unchanged to getHistoriesByType and also pick the sheet title
         * in initUITypeHistory.
         */
        const val TYPE_HISTORY_ALL = "all"
        const val TYPE_HISTORY_WORD = "w"
        const val TYPE_HISTORY_GRAMMAR = "g"
        const val TYPE_HISTORY_EXAMPLE = "e"

        /**
         * Mode codes read from the TYPE argument in onViewCreated; any other value leaves the
         * sheet with no mode-specific setup.
         */
        const val TYPE_HISTORY = 1
        const val TYPE_NOTEBOOK = 2

        /**
         * Type and data go into the arguments Bundle, but the callback is set as a plain field, so
         * if the system recreates the fragment from its arguments the callback is null. data
         * defaults to an empty string, which in notebook mode means there is no entry to add.
         */
        fun newInstance(
            type: Int,
            data: String = "",
            onBookmarkChanged: (() -> Unit)? = null
        ): SimpleListBSDF {
            return SimpleListBSDF().apply {
                arguments = Bundle().apply {
                    putInt("TYPE", type)
                    putString("DATA", data)
                }
                onItemBookmarkChanged = onBookmarkChanged
            }
        }
    }

    /**
     * Invoked after an entry insert or remove started from a category tap completes in notebook
     * mode.
     */
    private var onItemBookmarkChanged: (() -> Unit)? = null
    /**
     * Loading dialog shown while a notebook import runs; onEventBus dismisses it on
     * EVENT_IMPORT_NOTEBOOK_DONE.
     */
    private var loadingDialog: Dialog? = null
    private var _binding: BsdfViewCategoryBinding? = null
    /**
     * Non-null assertion: reading this before onCreateView or after onDestroyView throws.
     */
    val binding get() = _binding!!
    private var audioWord: SpeakTextHelper? = null
    private var type = 0
    private var data = ""
    var historyDatabase: HistorySQLiteDB? = null
    /**
     * Reused buffer for the flashcard launch; it is cleared on each click before up to 100
     * converted history items are added.
     */
    private val entries = mutableListOf<Entry>()
    /**
     * Direction the next sort click applies, true meaning ascending by timeStamp. It flips after
     * every click, and searchHistory reads it too.
     */
    private var isIncrease = true
    /**
     * Current search text in history mode, null once the search view is closed; sortHistory uses
     * it to keep the filter while re-sorting.
     */
    private var queryText: String? = null
    /**
     * Scope for category search on the IO dispatcher; it is cancelled in onDestroy, not when the
     * view is destroyed.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Last launched category search; a new search cancels it before starting.
     */
    private var job: Job? = null
    var canQueryNext = true
    /**
     * Set while an entry insert started by a category tap is pending, so further taps are dropped
     * until the database callback clears it.
     */
    private var ignoreInsertEntry: Boolean = false
    private var coroutineHelper: CoroutineHelper? = null
    private var onDismissListener: VoidCallback? = null
    /**
     * Categories of the tab last rendered with items; category search filters this list, not all
     * categories.
     */
    val currentTempCategories = arrayListOf<Category>()
    /**
     * Category tap handler; a no-op until notebook mode sets it, and reused by onEventBus after an
     * import.
     */
    private var itemClickCallback: (Category) -> Unit = {}
    /**
     * Category most recently sent for import, replayed as a tap when the import-done event
     * arrives.
     */
    private var currentCategory: Category? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only when a context is attached; both helpers are built from the activity.
        context?.run {
            audioWord = SpeakTextHelper.newInstance(requireActivity())
            historyDatabase = HistorySQLiteDB.getInstance(requireActivity())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with the fragment's own layoutInflater and not attached to container; the
        // returned root becomes the sheet's content.
        _binding = BsdfViewCategoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created from viewLifecycleOwner, so a new helper is made each time the view is
        // recreated; it is later passed to the import helper and to setupLastSync.
        coroutineHelper = CoroutineHelper(viewLifecycleOwner)

        // Arguments must be read first, since the mode switch below depends on type.
        getData()

        when (type) {
            TYPE_HISTORY -> {
                // currentHistoryType is whatever the caller set before showing the sheet,
                // TYPE_HISTORY_ALL by default.
                initUITypeHistory(currentHistoryType)
            }
            TYPE_NOTEBOOK -> {
                initUITypeNotebook()
            }
        }
    }

    private fun getData() {
        // requireArguments throws if the fragment was created without arguments; a missing DATA
        // falls back to an empty string.
        type = requireArguments().getInt("TYPE")
        data = requireArguments().getString("DATA", "")
    }

    /**
     * Full history list loaded from the database; the placeholder, flashcard and delete handlers
     * use this list, while the RecyclerView may show a filtered or reordered one.
     */
    private var listHistory = mutableListOf<History>()

    internal var currentHistoryType: String = TYPE_HISTORY_ALL
    fun getCurrentHistoryType(): String {
        return currentHistoryType
    }
    fun setCurrentHistoryType(
        currentHistoryType: String
    ) {
        this.currentHistoryType = currentHistoryType
    }

    /**
     * Configures the header for history mode, installs the adapter and handlers, then loads items;
     * the load callback replaces listHistory and the shown data. For example, type "w" titles the
     * sheet with the vocabulary tab string and loads histories of that type, while "all" loads at
     * most 100.
     */
    private fun initUITypeHistory(type: String) {
        binding.tabLayout.visibility = View.GONE
        binding.imgSearch.visibility = View.VISIBLE
        binding.ivBackNotebook.visibility = View.GONE
        binding.layoutLabel.visibility = View.VISIBLE
        binding.tvBsLabel.text = when (type) {
            TYPE_HISTORY_WORD -> getString(R.string.tab_tu_vung)
            TYPE_HISTORY_GRAMMAR -> getString(R.string.tab_ngu_phap)
            TYPE_HISTORY_EXAMPLE -> getString(R.string.example)
            else -> getString(R.string.history)
        }
        // The delete-all button starts hidden and appears only in edit mode; the second button
        // starts as the edit toggle.
        binding.tvEditNotebook.visibility = View.GONE
        binding.tvEditNotebook.setImageResource(R.drawable.ic_delete_variant)
        binding.tvAddNotebook.visibility = View.VISIBLE
        binding.tvAddNotebook.setImageResource(R.drawable.ic_edit_black_24dp)

        binding.rvNotebooks.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // The adapter must exist before the load, because the load callback hands its result to
        // the RecyclerView.
        setupRecyclerView()

        if (type == TYPE_HISTORY_ALL) {
            historyDatabase?.handleHistory?.getAllHistories(100) {
                listHistory.clear()
                listHistory.addAll(it)
                activeHistoryPlaceHolder()
                binding.rvNotebooks.replaceData(it)
            }
        } else {
            historyDatabase?.handleHistory?.getHistoriesByType(type) {
                listHistory.clear()
                listHistory.addAll(it)
                activeHistoryPlaceHolder()
                binding.rvNotebooks.replaceData(it)
            }
        }
    }

    /**
     * Creates the history adapter and wires every header control for history mode. All handlers
     * share listHistory, so deletions here keep it in step with the database.
     */
    private fun setupRecyclerView() {
        listHistory.clear()
        val adapter = HistoryMainAdapter(requireActivity(), audioWord)
        adapter.setOnItemClick {
            val fragment: HomeFragment?
            val itemPos = GlobalHelper.historyType.indexOf(it.type)
            val query = it.word
            // The home fragment is found per host: MainActivity exposes it and is switched to its
            // first page, DetailActivity holds it in R.id.container (the cast throws if another
            // fragment is there), and any other host gets no navigation, though the sheet still
            // dismisses.
            if (context is MainActivity) {
                fragment = (context as MainActivity).homeFragment
                (context as MainActivity).toFragment(0)
            } else if (context is DetailActivity) {
                val activity = context as DetailActivity
                fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
            } else {
                fragment = null
            }
            fragment?.jumpToPage(itemPos, query)
            dismiss()
        }
        // Deletes one item from the database and listHistory, then passes a fresh copy of
        // listHistory to the RecyclerView, so any active search filter or sort order is no longer
        // applied on screen. The EventBus post lets other subscribers refresh their history views.
        adapter.setDeleteCallback { history ->
            historyDatabase?.handleHistory?.deleteSingleHistory(history)
            listHistory.remove(history)
            val listData = mutableListOf<History>()
            listData.addAll(listHistory)
            binding.rvNotebooks.replaceData(listData)
            activeHistoryPlaceHolder()
            EventBus.getDefault().post(EventState.REMOVE_ITEM_HISTORY)
        }
        binding.rvNotebooks.adapter = adapter

        // Takes at most the first 100 items of listHistory in load order: with 250 items the
        // flashcards get 100, with 30 they get 30. The entries travel to FlashCardActivity as a
        // Gson JSON string under ENTRIES.
        binding.tvFlashcard.setOnClickListener {
            entries.clear()
            val maxItem = min(listHistory.size, 100)
            val list = listHistory.subList(0, maxItem)
            for (i in list) {
                entries.add(i.getEntryConverted())
            }
            val intent = Intent(activity, FlashCardActivity::class.java)
            intent.putExtra("CATEGORY_NAME", getString(R.string.history))
            intent.putExtra("ENTRIES", Gson().toJson(entries))
            activity?.startActivity(intent)
        }
        // Sorts in the direction stored in isIncrease, shows the icon for that direction, then
        // flips it, so clicks alternate ascending, descending, ascending. The stored query text is
        // passed so the sorted list keeps the filter.
        binding.tvSort.setOnClickListener {
            sortHistory(isIncrease, queryText)
            if (isIncrease) {
                binding.tvSort.setImageResource(R.drawable.ic_sort_history_increase)
            } else {
                binding.tvSort.setImageResource(R.drawable.ic_sort_history_decrease)
            }
            isIncrease = !isIncrease
        }
        // Asks for confirmation, then clears the database and listHistory; notifyDataSetChanged
        // redraws the adapter from whatever data it currently holds.
        binding.tvEditNotebook.setOnClickListener {
            SimpleAlert.showAlert(
                requireActivity(),
                getString(R.string.delete_history),
                getString(R.string.do_you_want_to_delete_history),
                positiveCallback = object : VoidCallback {
                    override fun execute() {
                        historyDatabase?.handleHistory?.deleteAllHistory()
                        listHistory.clear()
                        binding.rvNotebooks.adapter?.notifyDataSetChanged()
                        activeHistoryPlaceHolder()
                        EventBus.getDefault().post(EventState.REMOVE_ALL_HISTORY)
                    }
                }
            )
        }
        // Toggles the adapter's edit mode: while editing, the flashcard button hides and
        // delete-all shows; leaving edit mode reverses both and restores the edit icon.
        binding.tvAddNotebook.setOnClickListener {
            adapter.changeMode()
            if (adapter.isEditing) {
                binding.tvFlashcard.visibility = View.GONE
                binding.tvEditNotebook.visibility = View.VISIBLE
                binding.tvAddNotebook.setImageResource(R.drawable.ic_baseline_check_24)
            } else {
                binding.tvFlashcard.visibility = View.VISIBLE
                binding.tvEditNotebook.visibility = View.GONE
                binding.tvAddNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
            }
        }
        // After a press animation scaled to 0.96, the label's weight drops to 0 and the search
        // view's rises to 1, so the search view takes the label's space in the LinearLayout; the
        // search icon then stays hidden until the search closes.
        binding.imgSearch.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding.layoutLabel.run {
                        val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                        layoutParams.weight = 0f
                        this.layoutParams = layoutParams
                    }

                    binding.searchView.run {
                        val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                        layoutParams.weight = 1f
                        this.layoutParams = layoutParams

                        this.isFocusable = true
                        requestFocusFromTouch()
                    }
                    binding.imgSearch.visibility = View.GONE
                }
            }, 0.96f)
        }
        // Reverses the weight swap, clears queryText so later sorts stop filtering, and hides the
        // keyboard. Returning true tells SearchView the listener has handled the close, so its
        // default close behavior is skipped.
        binding.searchView.setOnCloseListener {
            queryText = null
            binding.layoutLabel.run {
                val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = 1f
                this.layoutParams = layoutParams
            }
            binding.searchView.run {
                val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                layoutParams.weight = 0f
                this.layoutParams = layoutParams
            }
            binding.imgSearch.visibility = View.VISIBLE
            ApplicationUtils.hideKeyboardFrom(requireActivity(), binding.searchView)
            true
        }
        // Each keystroke and each submit re-filters the list and refreshes the placeholder; both
        // store the text in queryText for later sorts.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                queryText = query!!
                searchHistory(query)
                activeHistoryPlaceHolder()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                queryText = newText!!
                searchHistory(newText)
                activeHistoryPlaceHolder()
                return true
            }
        })
    }

    /**
     * Builds a transform for rvNotebooks.sort. When a query is set, it keeps only items whose
     * normalized word and meaning, joined with no separator, contain the normalized query; it then
     * orders them by timeStamp in the requested direction.
     */
    private fun sortHistory(isIncrease: Boolean, query: String?) {
        if (query.isNullOrEmpty()) {
            if (isIncrease) {
                binding.rvNotebooks.sort(isIncrease) {
                    // The receiver is cast unchecked to a list of History, matching the items
                    // loaded in history mode.
                    @Suppress("UNCHECKED_CAST") val it = this as MutableList<History>
                    it.sortedBy { it.timeStamp }.toMutableList()
                }
            } else {
                binding.rvNotebooks.sort(isIncrease) {
                    @Suppress("UNCHECKED_CAST") val it = this as MutableList<History>
                    it.sortedByDescending { it.timeStamp }.toMutableList()
                }
            }
        } else {
            if (isIncrease) {
                binding.rvNotebooks.sort(isIncrease) {
                    @Suppress("UNCHECKED_CAST") val it = this as MutableList<History>
                    val mutableList = mutableListOf<History>()
                    for (i in it) {
                        if (StringHelper.toNormalLowerText(i.word + i.mean)
                                .contains(StringHelper.toNormalLowerText(query!!))
                        ) {
                            mutableList.add(i)
                        }
                    }
                    mutableList.sortedBy { it.timeStamp }.toMutableList()
                }
            } else {
                binding.rvNotebooks.sort(isIncrease) {
                    @Suppress("UNCHECKED_CAST") val it = this as MutableList<History>
                    val mutableList = mutableListOf<History>()
                    for (i in it) {
                        if (StringHelper.toNormalLowerText(i.word + i.mean)
                                .contains(StringHelper.toNormalLowerText(query!!))
                        ) {
                            mutableList.add(i)
                        }
                    }
                    // The final sortedByDescending decides the order, so the result is newest
                    // timeStamp first.
                    mutableList.sortedBy { it.timeStamp }.sortedByDescending { it.timeStamp }
                        .toMutableList()
                }
            }
        }
    }

    /**
     * Decides visibility from listHistory, the full loaded list, not from what a search currently
     * shows. With no history it shows the empty-state image and hides the list and the edit and
     * delete buttons; otherwise it shows the list and a count such as "<vocabulary>: 12" for 12
     * items.
     */
    private fun activeHistoryPlaceHolder() {
        if (listHistory.size == 0) {
            binding.placeHolder.visibility = View.VISIBLE
            binding.rvNotebooks.visibility = View.GONE
            binding.tvEditNotebook.visibility = View.GONE
            binding.tvAddNotebook.visibility = View.GONE
            // Glide loads the placeholder drawable with a request bound to this fragment.
            Glide.with(this).load(R.drawable.empty).into(binding.ivPlaceHolder)
            binding.tvPlaceHolder.text = resources.getString(R.string.no_history)
            binding.tvHolderHint.visibility = View.GONE
            binding.tvBsDesc.visibility = View.GONE
        } else {
            binding.placeHolder.visibility = View.GONE
            binding.rvNotebooks.visibility = View.VISIBLE
            binding.tvAddNotebook.visibility = View.VISIBLE
            binding.tvBsDesc.text = getString(R.string.vocabulary) + ": " + listHistory.size.toString()
            binding.tvBsDesc.visibility = View.VISIBLE
        }
    }

    /**
     * Filters through rvNotebooks.search on the normalized word, a space and the meaning.
     * isIncrease holds the direction the next sort click will use, so after one sort click
     * (ascending) it is false and matches come out in the reverse order of the receiver list.
     */
    private fun searchHistory(query: String) {
        if (isIncrease) {
            binding.rvNotebooks.search {
                @Suppress("UNCHECKED_CAST") val it = this as MutableList<History>
                when {
                    query.isEmpty() -> {
                        // An empty query returns the receiver list itself; in the other branch it
                        // is a reversed view, not a copy.
                        it
                    }
                    else -> {
                        val mutableList = mutableListOf<History>()

                        for (i in it) {
                            if (StringHelper.toNormalLowerText(i.word + " " + i.mean)
                                    .contains(StringHelper.toNormalLowerText(query))
                            ) {
                                mutableList.add(i)
                            }
                        }
                        mutableList
                    }
                }
            }
        } else {
            binding.rvNotebooks.search {
                @Suppress("UNCHECKED_CAST") val it = this as MutableList<History>
                when {
                    query.isEmpty() -> {
                        it.asReversed()
                    }
                    else -> {
                        val mutableList = mutableListOf<History>()

                        for (i in it.asReversed()) {
                            if (StringHelper.toNormalLowerText(i.word + " " + i.mean)
                                    .contains(StringHelper.toNormalLowerText(query))
                            ) {
                                mutableList.add(i)
                            }
                        }
                        mutableList
                    }

                }
            }
        }
    }

    /**
     * Rebuilds the three tabs in a fixed order, so position 0 is self-created, 1 is free and 2 is
     * premium, matching the cases in selectTabNotebook. The previous selection is read before
     * removeAllTabs, and -1 (no tab selected) falls back to 0.
     */
    private fun setupTabLayout(
        categoryAdapter: CategoryAdapter,
        listCategory: ArrayList<Category>
    ) {
        val selectedTabPosition = binding.tabLayout.selectedTabPosition
        val position = if (selectedTabPosition == -1) 0 else selectedTabPosition
        binding.tabLayout.removeAllTabs()
        val selfCreatedTab = binding.tabLayout.newTab()
        val freeTab = binding.tabLayout.newTab()
        val premiumTab = binding.tabLayout.newTab()
        selfCreatedTab.text = getString(R.string.self_created)
        freeTab.text = getString(R.string.free)
        premiumTab.text = getString(R.string.premium)
        binding.tabLayout.addTab(selfCreatedTab)
        binding.tabLayout.addTab(freeTab)
        binding.tabLayout.addTab(premiumTab)
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not fire it; the explicit call below renders the restored position
        // instead.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectTabNotebook(tab.position, listCategory, categoryAdapter)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        selectTabNotebook(position, listCategory, categoryAdapter)
    }

    /**
     * Sets up notebook mode: decodes the entry to add, creates the category adapter with it, and
     * wires the create, add-entry, import, delete, rename and search flows. Everything is created
     * inside historyDatabase?.run, so with no database the list gets no adapter and no listeners.
     */
    private fun initUITypeNotebook() {
        binding.tabLayout.visibility = View.VISIBLE
        binding.ivBackNotebook.visibility = View.GONE
        binding.tvEditNotebook.visibility = View.GONE
        binding.tvSort.visibility = View.GONE
        binding.tvFlashcard.visibility = View.GONE
        binding.tvBsLabel.text = resources.getString(R.string.add_to_notebook)

        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // An empty DATA string gives no entry, and category taps then do nothing because
        // itemClickCallback requires ref.
        val ref: Entry? = if (data.isNotEmpty()) {
            try {
                Gson().fromJson(data, Entry::class.java)
            } catch (e: JSONException) {
                null
            }
        } else {
            null
        }

        // All categories from the database; each reload replaces its contents, and
        // selectTabNotebook filters it per tab.
        val listCategory = arrayListOf<Category>()

        historyDatabase?.run {
            val categoryAdapter = CategoryAdapter(requireActivity(), ref, this)
            binding.rvNotebooks.adapter = categoryAdapter
            binding.rvNotebooks.layoutManager = layoutManager

            // Creates a category named text, then reloads all categories, re-renders the selected
            // tab, scrolls to the top and restores the list and header buttons. The error callback
            // shows its message as a toast. Position and isCreateByScan go to insertCategories
            // unchanged; the create dialog always sends 0 and false.
            val onDoneClickListener: (String, Int, Boolean) -> Unit = { text, position, isCreateByScan ->
                historyDatabase?.handleCategory?.insertCategories(text,
                    {
                        historyDatabase?.handleCategory?.getAllCategory {
                            listCategory.clear()
                            listCategory.addAll(it)

                            selectTabNotebook(binding.tabLayout.selectedTabPosition, listCategory, categoryAdapter)
                            binding.rvNotebooks.smoothScrollToPosition(0)

                            binding.placeHolder.visibility = View.GONE
                            binding.rvNotebooks.visibility = View.VISIBLE

                            binding.tvEditNotebook.setImageResource(
                                when {
                                    categoryAdapter.isEditing -> {
                                        R.drawable.ic_baseline_check_24
                                    }
                                    else -> {
                                        R.drawable.ic_edit_black_24dp
                                    }
                                }
                            )
                            binding.tvAddNotebook.setImageResource(R.drawable.ic_add_black_24dp)

                            binding.tvEditNotebook.visibility = View.VISIBLE
                            binding.tvAddNotebook.visibility = View.VISIBLE
                        }
                    },
                    {
                        Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
                    },
                    position,
                    isCreateByScan
                )
            }

            // Runs the entry insert or remove for a category. The callback does its work only when
            // fromImport is false: it refreshes the tapped row, re-renders the tab, shows the
            // message in a snackbar, invokes onItemBookmarkChanged and clears ignoreInsertEntry.
            val entryCallback = object : EntryCallback {
                override fun execute(entry: Entry, category: Category, position: Int, fromImport: Boolean) {
                    if (isSafe()) {
                        historyDatabase?.handleEntry?.insertRemoveEntry(entry, category) { resultEntry, message ->
                            if (!fromImport) {
                                // Only the row whose id matches is refreshed; -1 means the
                                // category is not in the shown list, so no row is notified.
                                categoryAdapter.listData.indexOfFirst { item -> category.id == item.id }
                                    .takeIf { i -> i >= 0 }
                                    ?.let { i -> categoryAdapter.notifyItemChanged(i) }
                                selectTabNotebook(binding.tabLayout.selectedTabPosition, listCategory, categoryAdapter)
                                // A non-null result entry gets a snackbar action that opens a note
                                // dialog; a blank note is ignored, otherwise the note is set on
                                // the result entry and saved with editEntry.
                                if (resultEntry != null) {
                                    Snackbar.make(binding.coordinator, message, Snackbar.LENGTH_LONG)
                                        .setAction(
                                            R.string.add_note_2
                                        ) {
                                            val simpleEdt =
                                                SimpleEditTextDF.newInstance(context ?: return@setAction)
                                            simpleEdt.setDialogTitle(
                                                StringHelper.formatHTMLCharsequence(
                                                    resources.getString(R.string.note) + ": " + resultEntry.word
                                                )
                                            )
                                            simpleEdt.setEdtHint(resources.getString(R.string.add_note))
                                            simpleEdt.setDoneClickListener { str ->
                                                if (str.isNotEmpty()) {
                                                    resultEntry.note = str
                                                    historyDatabase?.handleEntry
                                                        ?.editEntry(resultEntry) {

                                                        }
                                                }
                                                true
                                            }
                                            try {
                                                simpleEdt.show()
                                            } catch (_: IllegalStateException) {
                                                // The dialog can't be shown in the current fragment state
                                            }
                                        }.show()
                                } else {
                                    Snackbar.make(binding.coordinator, message, Snackbar.LENGTH_LONG).show()
                                }
                                onItemBookmarkChanged?.invoke()
                                ignoreInsertEntry = false
                            }
                        }
                    }
                }
            }

            // Drops the tap when isSafe returns false, when an insert is already pending, or when
            // there is no entry; otherwise it marks the insert pending before starting it.
            itemClickCallback = { category ->
                if (isSafe() && !ignoreInsertEntry && ref != null) {
                    ignoreInsertEntry = true
                    entryCallback.execute(ref, category, 0, false)
                }
            }

            categoryAdapter.setItemClickListener(itemClickCallback)

            // Shows a loading dialog and starts importing the tapped category; currentCategory is
            // remembered so onEventBus can add the entry to it when the import-done event arrives.
            categoryAdapter.setImportClickListener {
                val helper = ImportCategoryHelper(context, historyDatabase, coroutineHelper, null)
                loadingDialog =
                    SimpleAlert.showLoadingDialog(getString(R.string.loading), requireActivity())
                helper.execute(arrayListOf(it))
                currentCategory = it
            }

            // After confirmation and a successful delete, the category is removed from
            // listCategory by equality and the current tab is re-rendered.
            categoryAdapter.setDeleteListener { category ->
                SimpleAlert.showAlert(
                    requireActivity(),
                    category.name,
                    getString(R.string.do_you_want_to_delete_this_notebook),
                    positiveCallback = object : VoidCallback {
                        override fun execute() {
                            historyDatabase?.handleCategory?.deleteCategory(category) {
                                listCategory.remove(category)
                                selectTabNotebook(
                                    binding.tabLayout.selectedTabPosition,
                                    listCategory,
                                    categoryAdapter
                                )
                                categoryAdapter.notifyDataSetChanged()
                                binding.rvNotebooks.smoothScrollToPosition(0)
                            }
                        }
                    })
            }

            // Renames a copy of the category and passes both the old and the new one to
            // editCategory, whose message is shown as a toast; listCategory is not reloaded here.
            categoryAdapter.setEditListener { category ->
                val simpleEdt = SimpleEditTextDF.newInstance(context ?: return@setEditListener)
                simpleEdt.setDialogTitle(
                    StringHelper.formatHTMLCharsequence(
                        getString(R.string.edit_notebook) + category.name
                    )
                )
                simpleEdt.setEdtHint(getString(R.string.enter_new_name))
                simpleEdt.setEditText(category.name)
                simpleEdt.setDoneClickListener { str ->
                    val editCategory = category.copy()
                    editCategory.name = str
                    historyDatabase?.handleCategory?.editCategory(category, editCategory) {
                        Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
                    }
                    true
                }
                simpleEdt.show()
            }

            // Initial load: the tab bar and the header's edit, add and search handlers are set up
            // only after the categories arrive.
            historyDatabase?.handleCategory?.getAllCategory {
                listCategory.clear()
                listCategory.addAll(it)
                setupTabLayout(categoryAdapter, listCategory)

                // Toggles the adapter's edit mode and swaps the icon between the check and the
                // edit drawable.
                binding.tvEditNotebook.setOnClickListener {
                    categoryAdapter.changeMode()
                    if (categoryAdapter.isEditing) {
                        binding.tvEditNotebook.setImageResource(R.drawable.ic_baseline_check_24)
                    } else {
                        binding.tvEditNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
                    }
                }

                binding.tvAddNotebook.visibility = View.VISIBLE
                binding.tvAddNotebook.setOnClickListener {
                    showCreateNotebookDialog(onDoneClickListener)
                }

                ImportCategoryHelper(context, historyDatabase, coroutineHelper, null)

                binding.imgSearch.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            binding.layoutLabel.run {
                                val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                                layoutParams.weight = 0f
                                this.layoutParams = layoutParams
                            }

                            binding.searchView.run {
                                val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                                layoutParams.weight = 1f
                                this.layoutParams = layoutParams

                                this.isFocusable = true
                                requestFocusFromTouch()
                            }
                            binding.imgSearch.visibility = View.GONE
                        }
                    }, 0.96f)
                }
                // Notebook mode keeps no query state; closing only restores the header weights,
                // focuses the search view and hides the keyboard, and returning true marks the
                // close as handled.
                binding.searchView.setOnCloseListener {
                    binding.layoutLabel.run {
                        val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                        layoutParams.weight = 1f
                        this.layoutParams = layoutParams
                    }
                    binding.searchView.run {
                        val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                        layoutParams.weight = 0f
                        this.layoutParams = layoutParams
                    }
                    binding.imgSearch.visibility = View.VISIBLE
                    binding.searchView.requestFocusFromTouch()
                    ApplicationUtils.hideKeyboardFrom(requireActivity(), binding.searchView)
                    true
                }
                // Both submit and each text change search currentTempCategories, the list of the
                // last tab rendered with items.
                binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        searchText(query, categoryAdapter, currentTempCategories)
                        return true
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        searchText(newText, categoryAdapter, currentTempCategories)
                        return true
                    }
                })
            }
        }
    }

    /**
     * Returns the index of the first category with the same date as the receiver, or -1 if there
     * is none; categories are matched by date, not id.
     */
    private fun Category.getRealPosition(
        listCategory: ArrayList<Category>
    ): Int {
        for (i in 0 until listCategory.size) {
            if (listCategory[i] != null && listCategory[i].date == this.date) {
                return i
            }
        }
        return -1
    }

    /**
     * Renders one tab: filters listCategory by the category type for the position, shows the
     * filtered list or an empty placeholder, sets the header buttons, then hands the filtered list
     * to setupLastSync for the badge and description. A position outside 0..2, such as -1 from an
     * unselected tab, renders nothing but still calls setupLastSync with an empty list.
     */
    fun selectTabNotebook(
        position: Int,
        listCategory: ArrayList<Category>,
        categoryAdapter: CategoryAdapter
    ) {
        var listFilter = arrayListOf<Category>()
        binding.run {
            when (position) {
                0 -> {
                    listFilter.addAll(listCategory.filter { it != null && it.type == Category.TYPE_USER_OWNER })

                    // An empty self-created tab keeps the add button visible so the first notebook
                    // can be created; the free and premium tabs hide it.
                    if (listFilter.isEmpty()) {
                        placeHolder.visibility = View.VISIBLE
                        rvNotebooks.visibility = View.GONE

                        tvEditNotebook.visibility = View.GONE
                        tvEditNotebook.setImageResource(R.drawable.ic_add_black_24dp)
                        tvAddNotebook.visibility = View.VISIBLE
                        Glide.with(this@SimpleListBSDF).load(R.drawable.empty).into(ivPlaceHolder)
                        tvPlaceHolder.text = getString(R.string.no_notebook)
                        tvPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)

                        tvHolderHint.visibility = View.VISIBLE
                        tvHolderHint.text =
                            resources.getString(R.string.hint_notebook)
                    } else {
                        rvNotebooks.replaceData(listFilter)
                        // currentTempCategories is replaced only in the branches with items; an
                        // empty tab leaves its previous contents.
                        currentTempCategories.clear()
                        currentTempCategories.addAll(listFilter)
                        placeHolder.visibility = View.GONE
                        rvNotebooks.visibility = View.VISIBLE
                        if (categoryAdapter.isEditing) {
                            tvEditNotebook.setImageResource(R.drawable.ic_baseline_check_24)
                        } else {
                            tvEditNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
                        }
                        tvAddNotebook.setImageResource(R.drawable.ic_add_black_24dp)
                        tvEditNotebook.visibility = View.VISIBLE
                        tvAddNotebook.visibility = View.VISIBLE
                    }
                }
                1 -> {
                    listFilter.addAll(listCategory.filter { it != null && it.type == Category.TYPE_FREE_NOTEBOOK })
                    if (listFilter.isEmpty()) {
                        placeHolder.visibility = View.VISIBLE
                        rvNotebooks.visibility = View.GONE

                        tvEditNotebook.visibility = View.GONE
                        tvAddNotebook.visibility = View.GONE
                        Glide.with(this@SimpleListBSDF).load(R.drawable.empty).into(ivPlaceHolder)
                        tvPlaceHolder.text = resources.getString(R.string.no_notebook)
                        tvPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)

                        tvHolderHint.visibility = View.VISIBLE
                        tvHolderHint.text =
                            resources.getString(R.string.hint_notebook)
                    } else {
                        rvNotebooks.replaceData(listFilter)
                        currentTempCategories.clear()
                        currentTempCategories.addAll(listFilter)
                        placeHolder.visibility = View.GONE
                        rvNotebooks.visibility = View.VISIBLE

                        if (categoryAdapter.isEditing) {
                            tvEditNotebook.setImageResource(R.drawable.ic_baseline_check_24)
                        } else {
                            tvEditNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
                        }
                        tvEditNotebook.visibility = View.VISIBLE
                        tvAddNotebook.visibility = View.GONE
                    }
                }
                2 -> {
                    listCategory.filter { it != null && it.type == Category.TYPE_PREMIUM_NOTEBOOK }
                        .run {
                            listFilter.addAll(this)
                        }

                    if (listFilter.isEmpty()) {
                        placeHolder.visibility = View.VISIBLE
                        rvNotebooks.visibility = View.GONE

                        tvEditNotebook.visibility = View.GONE
                        tvAddNotebook.visibility = View.GONE
                        Glide.with(this@SimpleListBSDF).load(R.drawable.empty).into(ivPlaceHolder)
                        tvPlaceHolder.text = resources.getString(R.string.no_notebook)
                        tvPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)

                        tvHolderHint.visibility = View.VISIBLE
                        tvHolderHint.text =
                            resources.getString(R.string.hint_notebook)
                    } else {
                        rvNotebooks.replaceData(listFilter)
                        currentTempCategories.clear()
                        currentTempCategories.addAll(listFilter)
                        placeHolder.visibility = View.GONE
                        rvNotebooks.visibility = View.VISIBLE

                        if (categoryAdapter.isEditing) {
                            tvEditNotebook.setImageResource(R.drawable.ic_baseline_check_24)
                        } else {
                            tvEditNotebook.setImageResource(R.drawable.ic_edit_black_24dp)
                        }
                        // On the premium tab the edit button shows only when prefHelper reports
                        // isMaxPing as true; a null prefHelper hides it.
                        tvEditNotebook.visibility =
                            if (prefHelper?.isMaxPing == true) View.VISIBLE else View.GONE
                        tvAddNotebook.visibility = View.GONE
                    }
                }
            }
        }
        // position == 0 is passed as a flag telling setupLastSync that the self-created tab is
        // shown.
        NotebookFragment.setupLastSync(
            requireActivity(),
            historyDatabase,
            listFilter,
            binding.tvBadge,
            binding.tvBsDesc,
            position == 0,
            coroutineHelper
        )
    }

    fun searchText(
        text: String,
        categoryAdapter: CategoryAdapter,
        listCategory: ArrayList<Category>
    ) {
        // Only one search runs at a time: text typed while a search is in flight cancels it, so
        // the latest text's result is shown. canQueryNext is false until a result is on screen.
        val mutableList = arrayListOf<Category>()
        job?.cancel()

        // The filter runs on the IO dispatcher; only the adapter update below switches to Main.
        job = scope.launch {
            canQueryNext = false
            when {
                // Empty text shows the whole list again.
                text.isEmpty() -> {
                    mutableList.addAll(listCategory)
                    canQueryNext = true
                }
                else -> {
                    try {
                        for (i in listCategory) {
                            if (i != null && StringHelper.toNormalLowerText(i.name).contains(
                                    StringHelper.toNormalLowerText(
                                        text
                                    )
                                )
                            ) {
                                mutableList.add(i)
                            }
                        }
                    } catch (_: ConcurrentModificationException) {
                        // If the list changes during the loop, the search is abandoned without
                        // updating the view, and canQueryNext stays false until a later search
                        // completes.
                        return@launch
                    }
                }
            }
            withContext(Dispatchers.Main) {
                searchTextBody(mutableList, categoryAdapter, this@SimpleListBSDF)
            }
        }
    }

    /**
     * Runs on the main thread; it shows the no-data placeholder when the filtered adapter data is
     * empty.
     */
    private fun searchTextBody(
        mutableList: MutableList<Category>,
        categoryAdapter: CategoryAdapter,
        bsDialogFragment: SimpleListBSDF
    ) {
        categoryAdapter.updateData(mutableList)
        bsDialogFragment.activePlaceHolder(isShowPlaceHolder = categoryAdapter.listData.isEmpty())
        // The result is on screen.
        canQueryNext = true
    }

    /**
     * The stored callback runs in onDismiss before the base class handles the dismissal.
     */
    fun setOnDismissListener(onDismissListener: VoidCallback) {
        this.onDismissListener = onDismissListener
    }

    /**
     * Opens a name dialog whose Done calls onDoneClickListener with position 0 and isCreateByScan
     * false; without a context nothing is shown.
     */
    private fun showCreateNotebookDialog(
        onDoneClickListener: (String, Int, Boolean) -> Unit
    ) {
        context.let {
            val simpleEdt = SimpleEditTextDF.newInstance(context ?: return@let)
            simpleEdt.setDialogTitle(
                StringHelper.formatHTMLCharsequence(
                    resources.getString(R.string.create_notebook)
                )
            )
            simpleEdt.setEdtHint(resources.getString(R.string.create_notebook_hint))
            simpleEdt.setDoneClickListener {
                onDoneClickListener.run {
                    this.invoke(it, 0, false)
                }
                true
            }
            simpleEdt.show()
        }
    }

    /**
     * The listener runs before super.onDismiss handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onDismissListener?.execute()
        super.onDismiss(dialog)
    }

    /**
     * Placeholder for search results, distinct from the empty-tab placeholder: it shows a no-data
     * image and a not-found hint, and returns early when isSafe is false.
     */
    fun activePlaceHolder(isShowPlaceHolder: Boolean = true) {
        if (!isSafe()) {
            return
        }
        binding.run {
            if (isShowPlaceHolder) {
                rvNotebooks.visibility = View.GONE
                placeHolder.visibility = View.VISIBLE
                tvHolderHint.visibility = View.VISIBLE
                ivPlaceHolder.setImageResource(R.drawable.empty)
                tvPlaceHolder.text = getString(R.string.no_data)
                tvHolderHint.text = getString(R.string.not_found_article)
            } else {
                rvNotebooks.visibility = View.VISIBLE
                placeHolder.visibility = View.GONE
            }
        }
    }

    /**
     * Only EVENT_IMPORT_NOTEBOOK_DONE is handled: it closes the loading dialog and replays a tap
     * on the imported category, which adds the entry when one was passed and no insert is pending.
     */
    override fun onEventBus(event: EventState) {
        when (event) {
            EventState.EVENT_IMPORT_NOTEBOOK_DONE -> {
                loadingDialog?.dismiss()
                currentCategory?.run {
                    itemClickCallback.invoke(this)
                }
            }
            else -> {}
        }
    }

    /**
     * The binding is cleared after super, so any binding read after this point throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Cancelling the scope stops a running category search, and the speech helper is stopped
     * before the fragment is destroyed.
     */
    override fun onDestroy() {
        scope.cancel()
        audioWord?.stop()
        super.onDestroy()
    }

}
