/*
 * Shows the user's notebooks in three horizontal pager sections (self-created, free and premium)
 * and lets the user search, edit, delete, create, import and cloud-sync them. The category list is
 * loaded from HistorySQLiteDB into listCategory and split by type in setupViewForCategoryType,
 * which fills three NotebookAdapter instances. The "see more" path swaps the sections for a full
 * list that shares the same click callbacks. On the first resume, a wordsData argument creates a
 * notebook filled with words; later resumes only reload when needToRefresh or edit mode asks for
 * it. EventBus events (sync, login, import done, add/delete/change notebook) patch the adapters or
 * reload the whole list, and each is ignored until the first resume.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.activity.notebook.EntryActivity
import ai.dunno.dict.adapter.notebook.NotebookAdapter
import ai.dunno.dict.base.BaseAppCompatActivity
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.custom.wrap_layout.NewBaseRecyclerView
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_database.util.HandleCategory
import ai.dunno.dict.databases.history_database.util.HandleCategoryEditCategory
import ai.dunno.dict.databases.history_database.util.ImportCategoryHelper
import ai.dunno.dict.databases.history_database.util.insertCategories
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.FragmentNotebookBinding
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.google.admob.EventMessage
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.async.ImportNotebookService
import ai.dunno.dict.workmanager.SyncNoteWorker
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.ConcurrentModificationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class NotebookFragment : BaseFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws outside that window, so callbacks that can run late check isSafe() or context first.
     */
    private var _binding: FragmentNotebookBinding? = null
    private val binding get() = _binding!!

    var historyDatabase: HistorySQLiteDB? = null
    var handleCategory: HandleCategory? = null

    var ownerCategoryAdapter: NotebookAdapter? = null
    var freeCategoryAdapter: NotebookAdapter? = null
    var premiumCategoryAdapter: NotebookAdapter? = null

    private var isRunning = false
    /**
     * Set true once the first resume has loaded data; until then resumes take the first-load path
     * and onEventBus ignores every event.
     */
    private var isFirstInit = false

    /**
     * Scope on the IO dispatcher used for database writes launched from dialogs and callbacks, so
     * UI work inside them must switch back to Main.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    private var coroutineHelper: CoroutineHelper? = null

    /**
     * Serialized Entry passed under "DATA"; when it is not empty, itemClickCallback saves that
     * entry into the tapped notebook instead of opening the notebook.
     */
    private var data = ""
    var listCategory: List<Category> = ArrayList()

    private var rela_place_holder: View? = null
    /**
     * Set by addCategoryCallback after a notebook is added to an empty list or as premium;
     * refresh() on the next resume reloads and clears it.
     */
    private var needToRefresh = false
    private var wordsData = ""

    private var loadingDialog: Dialog? = null
    /**
     * Notebook whose import was started last; after EVENT_IMPORT_NOTEBOOK_DONE it is opened, and
     * handleGetCategory clears it.
     */
    private var currentCategory: Category? = null
    /**
     * Gates searchCategories; setupViewForCategoryType sets it back to true after all three
     * sections are filled.
     */
    private var isQueryNext = true

    /**
     * Missing arguments or keys both end up as empty strings, so the later emptiness checks cover
     * both cases.
     */
    private fun getData() {
        data = arguments?.getString("DATA", "") ?: ""
        wordsData = arguments?.getString("wordsData", "") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getData()
        initDatabase()
    }

    /**
     * The first resume either imports the words notebook from wordsData or loads all categories
     * from the database. Every later resume goes through refresh(), which only reloads when
     * needed.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstInit) {
            if (wordsData.isNotEmpty()) addNewFCMNotebook()
            else initUITypeNotebook(true)
            isFirstInit = true
        } else refresh()
        isRunning = true
    }

    override fun onPause() {
        super.onPause()
        isRunning = false
    }

    private fun initDatabase() {
        coroutineHelper = CoroutineHelper(this)
        historyDatabase = HistorySQLiteDB.getInstance(requireActivity())
        handleCategory = historyDatabase?.handleCategory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater parameter is not used; the fragment's own layoutInflater inflates the
        // binding, with no parent attached.
        _binding = FragmentNotebookBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        // Cloud sync first checks sign-in and premium state in syncNote before any work is
        // scheduled.
        binding.tvCloudSync.setOnClickListener {
            syncNote()
        }
    }

    /**
     * Builds the three section adapters, wires search, and starts the asynchronous category
     * import. It does nothing when there is no context or database, so no adapters exist in that
     * case.
     */
    private fun initUI() {
        if (context == null || historyDatabase == null) return
        val binding = binding

        // If an import service is already running when the view is built, the loading dialog is
        // shown again; EVENT_IMPORT_NOTEBOOK_DONE dismisses it.
        if (ImportNotebookService.isRunning) {
            loadingDialog = SimpleAlert.showLoadingDialog(
                getString(R.string.import_data),
                context ?: return
            )
        }

        // All three adapters share importClickCallback and itemClickListener, so a tap behaves the
        // same in any section and in the "see more" list.
        ownerCategoryAdapter = NotebookAdapter(
            requireContext(),
            historyDatabase!!,
            importClickCallback,
            itemClickListener
        )
        freeCategoryAdapter = NotebookAdapter(
            requireContext(),
            historyDatabase!!,
            importClickCallback,
            itemClickListener
        )
        premiumCategoryAdapter = NotebookAdapter(
            requireContext(),
            historyDatabase!!,
            importClickCallback,
            itemClickListener
        )
        initCategoryData()

        binding.rvOwner.adapter = ownerCategoryAdapter
        binding.rvOwner.snapHelper = PagerSnapHelper()

        binding.rvFree.adapter = freeCategoryAdapter
        // An action on the free or premium row clears the matching preference flag.
        // initUITypeNotebook reads these flags to decide whether to run ImportCategoryHelper
        // again.
        binding.rvFree.onActionClickListener = {
            prefHelper?.setAddDefaultCategory(false)
        }
        binding.rvFree.snapHelper = PagerSnapHelper()

        binding.rvPremium.adapter = premiumCategoryAdapter
        binding.rvPremium.onActionClickListener = {
            prefHelper?.setAddPremiumNotebook(false)
        }
        binding.rvPremium.snapHelper = PagerSnapHelper()

        // Submitting does nothing extra; filtering happens on every text change.
        binding.searchViewNotebook.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every change calls clearJob on the shared helper first, then either filters all
                // three sections or, for an empty query, restores their full lists.
                coroutineHelper?.clearJob()
                if (!newText.isNullOrEmpty()) {
                    searchCategories(newText)
                } else {
                    ownerCategoryAdapter?.resetSearch()
                    freeCategoryAdapter?.resetSearch()
                    premiumCategoryAdapter?.resetSearch()
                }
                return true
            }
        })
        // Opening search moves the row's layout weight from the label to the search view and hides
        // the search icon. The close listener below reverses this.
        binding.imgSearch.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                val params =
                    binding.layoutLabel.layoutParams as LinearLayout.LayoutParams
                params.weight = 0f
                binding.layoutLabel.layoutParams = params
                val params2 =
                    binding.searchViewNotebook.layoutParams as LinearLayout.LayoutParams
                params2.weight = 1f
                binding.searchViewNotebook.layoutParams = params2
                binding.imgSearch.visibility = View.GONE
            }, 0.96f)
        }
        // Besides restoring the weights, closing search clears focus and hides the keyboard.
        // Returning true tells SearchView the close was handled.
        binding.searchViewNotebook.setOnCloseListener {
            val params =
                binding.layoutLabel.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            binding.layoutLabel.layoutParams = params
            val paramsSearch =
                binding.searchViewNotebook.layoutParams as LinearLayout.LayoutParams
            paramsSearch.weight = 0f
            binding.searchViewNotebook.layoutParams = paramsSearch
            binding.imgSearch.visibility = View.VISIBLE
            val view = activity?.currentFocus
            view?.clearFocus()
            ApplicationUtils.hideKeyboardFrom(requireActivity(), binding.searchViewNotebook)
            true
        }
    }

    /**
     * The helper's callback receives the resulting category list, stores it and rebuilds the three
     * sections from it.
     */
    private fun initCategoryData() {
        ImportCategoryHelper(context, historyDatabase, coroutineHelper) {
            listCategory = it
            setupViewForCategoryType()
        }
    }

    /**
     * On later resumes this leaves edit mode by clicking the edit button, which runs its toggle
     * listener. It reloads everything only when an earlier notebook insert asked for it.
     */
    private fun refresh() {
        if (!isSafe()) return
        if (isEditing) {
            binding.tvEditNotebook.performClick()
        }
        if (needToRefresh) {
            initUITypeNotebook()
            needToRefresh = false
        }
    }

    /**
     * Sorts categories into free, premium and everything else, which goes to the self-created
     * section. The callback then wires the edit toggle and fills each section. setupLastSync is
     * started right away and does not wait for the sorting.
     */
    fun setupViewForCategoryType(listCategory: List<Category> = this.listCategory) {
        if (!isSafe()) return
        val listPublic = arrayListOf<Category>()
        val listFree = arrayListOf<Category>()
        val listPremium = arrayListOf<Category>()
        // The first block only sorts into local lists. The callback binds views, so it relies on
        // the binding still being set when it runs.
        coroutineHelper?.execute({
            listCategory.forEach {
                when (it.type) {
                    Category.TYPE_FREE_NOTEBOOK -> listFree.add(it)
                    Category.TYPE_PREMIUM_NOTEBOOK -> listPremium.add(it)
                    else -> listPublic.add(it)
                }
            }
        }, callback = {
            binding.tvEditNotebook.setOnClickListener { _ ->
                track("note", "edit", "category")
                ownerCategoryAdapter?.changeEditMode()
                freeCategoryAdapter?.changeEditMode()
                premiumCategoryAdapter?.changeEditMode()
                // All three adapters are toggled together, and the icon follows the owner
                // adapter's new state: a done icon while editing, the edit icon otherwise.
                if (ownerCategoryAdapter?.isEditing == true) {
                    binding.tvEditNotebook.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.ef_ic_done_white
                        )
                    )
                } else binding.tvEditNotebook.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.ic_edit_black_24dp
                    )
                )
            }
            setupPagerNoteBook(
                getString(R.string.self_created),
                listPublic,
                binding.rvOwner,
                ownerCategoryAdapter ?: return@execute,
                binding.tvSeeMoreOwner
            )
            setupPagerNoteBook(
                getString(R.string.free),
                listFree,
                binding.rvFree,
                freeCategoryAdapter ?: return@execute,
                binding.tvSeeMoreFree
            )
            setupPagerNoteBook(
                getString(R.string.premium),
                listPremium,
                binding.rvPremium,
                premiumCategoryAdapter ?: return@execute,
                binding.tvSeeMorePremium
            )
            isQueryNext = true
        })
        setupLastSync(
            requireActivity(),
            historyDatabase,
            listCategory,
            binding.tvBadge,
            binding.tvBsDesc,
            true,
            coroutineHelper
        )
    }

    /**
     * Loads one section's list into its adapter and sizes its horizontal grid. It also wires "see
     * more" to show that section's whole list in the single full-width RecyclerView.
     */
    private fun setupPagerNoteBook(
        title: String,
        categoryList: ArrayList<Category>,
        recyclerView: NewBaseRecyclerView,
        categoryAdapter: NotebookAdapter,
        tvSeeMore: TextView
    ) {
        categoryAdapter.replaceData(categoryList)
        // "See more" appears only for four or more notebooks, because a section shows at most
        // three rows.
        tvSeeMore.visibility = if (categoryList.size > 3) View.VISIBLE else View.GONE
        if (categoryList.isNotEmpty()) {
            // With a horizontal GridLayoutManager the span count is the number of rows, capped at
            // 3. For example, 2 notebooks give 2 rows and 7 give 3. An empty list keeps the
            // previous layout manager.
            recyclerView.layoutManager = GridLayoutManager(
                context ?: return, if (categoryList.size < 3) categoryList.size else 3, RecyclerView.HORIZONTAL, false
            )
        }
        // The "see more" click hides the pager sections and sync button, shows the back arrow, and
        // sets the label to the section title.
        tvSeeMore.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                // Shows the whole list of this section in place of the pager sections
                binding.svNotebooks.visibility = View.GONE
                binding.tvCloudSync.visibility = View.GONE
                binding.ivBackNotebook.visibility = View.VISIBLE
                binding.tvBsLabel.text = title
                binding.rvFragmentNotebooks.visibility = View.VISIBLE
                // A new adapter gets a copy of the section's current list, which may be a
                // search-filtered list, with the same import and item callbacks. Back runs
                // handleGetCategory, which rebuilds the sections and hides this list.
                binding.rvFragmentNotebooks.adapter = NotebookAdapter(
                    requireContext(),
                    historyDatabase!!,
                    importClickCallback,
                    itemClickListener
                ).apply { replaceData(categoryAdapter.dataList) }
                binding.ivBackNotebook.setOnClickListener { handleGetCategory() }
            }, 0.96f)
        }
    }

    /**
     * Returns the screen to the sectioned view. It rebuilds the sections from the cached
     * listCategory, resets the label and toolbar icons, and wires the add-notebook button.
     */
    private fun handleGetCategory() {
        setupViewForCategoryType()
        val binding = binding
        binding.rvFragmentNotebooks.visibility = View.GONE
        binding.tvCloudSync.visibility = View.VISIBLE
        binding.svNotebooks.visibility = View.VISIBLE
        currentCategory = null
        binding.ivBackNotebook.visibility = View.GONE
        binding.tvBsLabel.text = resources.getString(R.string.notebook)
        binding.tvFlashcard.visibility = View.GONE
        binding.tvAddNotebook.visibility = View.VISIBLE
        track("note", "create", "category")
        // Counts user-owned notebooks each time the button is tapped. More than 100 blocks
        // creation with a toast; for example, 101 owned notebooks show the limit message. A
        // ConcurrentModificationException during the count leaves size at the count reached so
        // far.
        binding.tvAddNotebook.setOnClickListener {
            size = 0
            try {
                for (category in listCategory) {
                    if (category != null) {
                        if (category.type == Category.TYPE_USER_OWNER) size++
                    }
                }
            } catch (e: ConcurrentModificationException) {
            }
            if (size > 100) Toast.makeText(
                context,
                R.string.limit_category_notebook,
                Toast.LENGTH_SHORT
            ).show()
            else showCreateNotebookDialog(addCategoryCallback)
        }
        rela_place_holder?.visibility = View.GONE
        // The edit icon is set from the owner adapter's current mode, so it matches the adapters
        // after a rebuild.
        if (ownerCategoryAdapter?.isEditing == true) {
            binding.tvEditNotebook.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ef_ic_done_white
                )
            )
        } else binding.tvEditNotebook.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_edit_black_24dp
            )
        )
        binding.tvAddNotebook.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_add_black_24dp
            )
        )
        binding.tvEditNotebook.visibility = View.VISIBLE
        binding.tvAddNotebook.visibility = View.VISIBLE
    }

    /**
     * With requestRefresh false, only the views are rebuilt from the cached list. With true, every
     * category is read from the database first. Either way the static edit flag is cleared.
     */
    fun initUITypeNotebook(requestRefresh: Boolean = false) {
        if (!isSafe()) return
        isEditing = false
        if (!requestRefresh) {
            handleGetCategory()
            return
        }
        // The callback checks isSafe() again because the fragment may have lost its view while the
        // query ran.
        historyDatabase?.handleCategory?.getAllCategory {
            if (!isSafe()) return@getAllCategory
            listCategory = it
            if (context != null) {
                if (prefHelper?.isAddDefaultCategory() == false || prefHelper?.isAddPremiumNotebook() == false) {
                    ImportCategoryHelper(context, historyDatabase, coroutineHelper) {
                        listCategory = it
                    }
                }
            }
            handleGetCategory()
        }
    }

    /**
     * Shared counter for the add-notebook limit check; it is reset to 0 before each count.
     */
    private var size = 0

    /**
     * Analytics are sent only when the host activity is a BaseAppCompatActivity; in any other host
     * nothing is tracked.
     */
    fun track(event: String, action: String, label: String) {
        if (activity is BaseAppCompatActivity) {
            (activity as BaseAppCompatActivity).trackEvent(event, action, label)
        }
    }

    companion object {
        /**
         * Only wordsData is put into the arguments, so fragments made here have an empty "DATA"
         * and item taps open the notebook.
         */
        fun newInstance(wordsData: String): NotebookFragment {
            return NotebookFragment().apply {
                arguments = Bundle().apply {
                    putString("wordsData", wordsData)
                }
            }
        }

        /**
         * Static edit-mode flag read by refresh(); initUITypeNotebook resets it to false.
         */
        var isEditing = false

        /**
         * Finds the newest sync time of the given categories and shows it as a date and time. A
         * result of 0, meaning nothing synced or no database, shows the badge and an empty
         * description.
         */
        fun setupLastSync(
            context: Context,
            historyDatabase: HistorySQLiteDB?,
            listCategory: List<Category>,
            badgeLabel: TextView,
            descLabel: TextView,
            onlyOwner: Boolean,
            coroutineHelper: CoroutineHelper?
        ) {
            coroutineHelper?.execute({
                // onlyOwner keeps just TYPE_USER_OWNER categories, so free and premium notebooks
                // do not affect the shown sync time.
                val categories = if (onlyOwner) listCategory.filter { it.type == Category.TYPE_USER_OWNER } else listCategory
                val lastSync = historyDatabase?.handleCategory?.getLastSyncTime(categories) ?: 0L
                withContext(Dispatchers.Main) {
                    // Views are touched inside withContext(Dispatchers.Main), as the lookup above
                    // is a database read.
                    badgeLabel.visibility = if (lastSync == 0L) View.VISIBLE else View.GONE
                    descLabel.text = if (lastSync == 0L) "" else DateUtils.formatDateTime(
                        context,
                        lastSync,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                    )
                }
            })
        }
    }

    /**
     * Opening a notebook goes to EntryActivity; the tap is dropped when the fragment is detached.
     */
    private var itemClickListener: (category: Category) -> Unit = {
        context?.let { context -> EntryActivity.startActivity(context, it) }
    }

    /**
     * Called by the create-notebook dialog with name, background resource and premium flag. The
     * insert runs on the IO scope, and any message from the database layer is shown as a toast.
     */
    private var addCategoryCallback: (String, Int, Boolean) -> Unit = { name, bgResId, isPremium ->
        scope.launch {
            historyDatabase?.handleCategory?.insertCategories(isPremium, name, bgResId, {
                context?.let { context -> Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
            }) {
                // The next resume reloads the list from the database when the notebook went into
                // an empty list or was premium.
                if (listCategory.isEmpty() || isPremium) {
                    needToRefresh = true
                }
            }
        }
    }

    /**
     * When no entry was passed in "DATA", a tap opens the notebook. Otherwise the passed entry is
     * parsed and saved into the tapped notebook through entryCallback with isWordSaved false, so
     * the save toast and note dialog follow.
     */
    var itemClickCallback: (category: Category) -> Unit = {
        if (context != null) {
            if (data.isEmpty()) itemClickListener(it)
            else {
                try {
                    entryCallback(Gson().fromJson(data, Entry::class.java), it, false)
                } catch (e: JSONException) {
                }
            }
        }
    }

    set(value) {
        field = value
    }

    /**
     * Starts importing one notebook. It shows the loading dialog, runs ImportCategoryHelper for a
     * one-element list, and remembers the notebook so the import-done event can open it.
     */
    var importClickCallback: (category: Category) -> Unit = importCallback@{
        if (context != null) {
            val importCategoryHelper =
                ImportCategoryHelper(context, historyDatabase, coroutineHelper, null)
            // The dialog is stored in loadingDialog so onEventBus can dismiss it on
            // EVENT_IMPORT_NOTEBOOK_DONE.
            loadingDialog = SimpleAlert.showLoadingDialog(
                getString(R.string.import_data),
                context ?: return@importCallback
            )
            importCategoryHelper.execute(arrayListOf(it))
            currentCategory = it
        }
    }

    /**
     * Saves an entry into a category through insertRemoveEntry with true as its third argument.
     * When isWordSaved is false, the result message is shown and, on success, a note dialog
     * follows.
     */
    var entryCallback: (Entry, Category, Boolean) -> Unit =
        { entry: Entry, category: Category, isWordSaved: Boolean ->

            historyDatabase?.handleEntry?.insertRemoveEntry(entry, category, true) { savedEntry: Entry?, message: String ->
                if (!isWordSaved && context != null) {
                    track("note", "create", "entry")
                    // The message is used as a format string with the word and the category name
                    // filled in, in that order. When no entry comes back, the message is shown as
                    // it is.
                    if (savedEntry != null) {
                        Toast.makeText(
                            context,
                            String.format(message, savedEntry.word, category.name),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The note dialog's title is "note: <word>". Its done handler writes the
                        // typed note onto the saved entry.
                        val simpleEditTextDialogFragment =
                            SimpleEditTextDF.newInstance(requireActivity())
                        simpleEditTextDialogFragment.setDialogTitle(
                            StringHelper.formatHTMLCharsequence(
                                resources.getString(R.string.note) + ": " + savedEntry.word
                            )
                        )
                        simpleEditTextDialogFragment.setEdtHint(
                            resources.getString(
                                R.string.add_note
                            )
                        )
                        // Empty text leaves the entry unchanged. Non-empty text is set on the
                        // entry and stored with updateEntry on the IO scope.
                        simpleEditTextDialogFragment.setDoneClickListener { editedText ->
                            if (editedText.isNotEmpty()) {
                                track("note", "add", "note")
                                savedEntry.note = editedText
                                scope.launch {
                                    historyDatabase?.handleEntry?.updateEntry(savedEntry)
                                }
                            }
                            true
                        }
                        simpleEditTextDialogFragment.show()
                    } else Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        }

    /**
     * Asks the user to confirm before deleting. On confirm it deletes the category in the database
     * and then calls execute so the caller can update its own list.
     */
    var deleteCallBack: (category: Category, execute: () -> Unit) -> Unit =
        { category, execute ->
            context?.let {
                SimpleAlert.showAlert(
                    it, category.name,
                    getString(R.string.do_you_want_to_delete_this_notebook),
                    positiveCallback = VoidCallback {
                        // execute runs right after deleteCategory is called, without waiting for
                        // its callback.
                        handleCategory?.deleteCategory(category) {}
                        execute()
                    })
            }
        }

    /**
     * Opens a rename dialog prefilled with the current name. On done, a copy carrying the new name
     * is handed to HandleCategoryEditCategory together with the old category.
     */
    var editCallBack: (category: Category, execute: () -> Unit) -> Unit =
        { temp, execute ->
            context?.let {
                val simpleEditTextDialogFragment =
                    SimpleEditTextDF.newInstance(it)
                simpleEditTextDialogFragment.setDialogTitle(
                    StringHelper.formatHTMLCharsequence(
                        getString(R.string.edit_notebook) + temp.name
                    )
                )
                simpleEditTextDialogFragment.setEdtHint(
                    resources.getString(
                        R.string.enter_new_name
                    )
                )
                simpleEditTextDialogFragment.setEditText(temp.name)
                simpleEditTextDialogFragment.setDoneClickListener { editedText ->
                    val newData = temp.copy()
                    // Only the copy is renamed; temp keeps the old name for the edit helper.
                    newData.name = editedText
                    // The sections are rebuilt from the cached list before the database edit is
                    // launched.
                    setupViewForCategoryType()
                    scope.launch {
                        // HandleCategoryEditCategory is built and then invoked at once with the
                        // trailing (). Its messages are shown as toasts while the fragment is
                        // attached.
                        HandleCategoryEditCategory(newData, handleCategory ?: return@launch, temp) { msg ->
                            context?.let {
                                Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
                            }
                        }()
                    }
                    true
                }
                simpleEditTextDialogFragment.show()
            }
        }

    /**
     * The dialog always passes background resource 0 and non-premium to the callback, so notebooks
     * made here are free user notebooks.
     */
    private fun showCreateNotebookDialog(onDoneClickListener: (String, Int, Boolean) -> Unit) {
        val simpleEditTextDialogFragment = SimpleEditTextDF.newInstance(context ?: return)
        simpleEditTextDialogFragment.setDialogTitle(
            StringHelper.formatHTMLCharsequence(
                resources.getString(R.string.create_notebook)
            )
        )
        simpleEditTextDialogFragment.setEdtHint(
            resources.getString(
                R.string.create_notebook_hint
            )
        )
        simpleEditTextDialogFragment.setDoneClickListener { newNotebookNameText ->
            onDoneClickListener(newNotebookNameText, 0, false)
            true
        }
        simpleEditTextDialogFragment.show()
    }

    /**
     * wordsData is a JSON object whose "n" holds the notebook name and "a" holds a JSON array of
     * entries. When the text is malformed or a key is absent, nothing is imported and the list
     * loads as on any first resume.
     */
    private fun addNewFCMNotebook() {
        val name: String
        val fcmData: String
        try {
            val jsonObject = JSONObject(wordsData)
            name = jsonObject.getString("n")
            fcmData = jsonObject.getString("a")
        } catch (e: JSONException) {
            initUITypeNotebook(true)
            return
        }
        // Finds a free name by appending a rising number, starting at 2. For example, if "Words"
        // and "Words 2" exist, the loop tries "Words 2" and then picks "Words 3". If "Words" is
        // free, it is used as it is.
        var tempName = name
        var index = 2
        scope.launch {
            if (historyDatabase?.handleCategory?.isCategoryExist(tempName) == true) {
                while (historyDatabase?.handleCategory?.isCategoryExist(tempName) == true) {
                    tempName = "$name $index"
                    index++
                }
            }
            val finalTempName = tempName
            // Parsing and the database insert run on the main thread, after the name search on IO.
            withContext(Dispatchers.Main) {
                // Creates the notebook and fills it with the received words
                // Entries that are not a JSON array of words leave the new notebook empty.
                val entries = try { Gson().fromJson(fcmData, Array<Entry>::class.java) } catch (e: JsonSyntaxException) { null } ?: emptyArray()
                // After the insert, the first callback finds the new notebook by its final name,
                // inserts each parsed entry into it, and reloads the list. The second callback
                // shows any message as a toast.
                historyDatabase?.handleCategory?.insertCategories(finalTempName, {
                    val category = historyDatabase?.handleCategory?.getCategoryByName(finalTempName)
                    if (category != null) {
                        entries.forEach { entry ->
                            historyDatabase?.handleEntry?.insertRemoveEntry(entry, category, true) { _: Entry?, _: String -> }
                        }
                    }
                    initUITypeNotebook(true)
                }, { message ->
                    context?.let { context -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
                }, 0, false)
            }
        }
    }

    /**
     * Sync needs a non-empty login token; otherwise an alert offers to open SignInActivity. A
     * false isMaxPing shows a premium upsell instead. A true or null value goes on to the sync.
     */
    private fun syncNote() {
        val token = prefHelper?.userProfile?.token
        if (token.isNullOrEmpty()) {
            if (context != null) {
                SimpleAlert.showAlert(
                    context ?: return,
                    getString(R.string.login_to_sync_note),
                    getString(R.string.login_to_sync_note_desc),
                    getString(R.string.ok),
                    null,
                    null,
                    VoidCallback {
                        startActivity(
                            Intent(
                                requireActivity(),
                                SignInActivity::class.java
                            )
                        )
                    }
                )
            }
            return
        }
        // Only a non-null false blocks syncing, so a missing value still lets the sync run.
        if (prefHelper?.isMaxPing != null && prefHelper?.isMaxPing == false) {
            if (context != null) {
                SimpleAlert.showAlert(
                    context ?: return,
                    getString(R.string.premium_only),
                    getString(R.string.update_premium_to_sync),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    null,
                    object : VoidCallback {
                        override fun execute() {
                            val premiumBSDF = PremiumBSDF.newInstance()
                            premiumBSDF.isShowFull = true
                            premiumBSDF.show(childFragmentManager, premiumBSDF.tag)
                        }
                    })
            }
        } else doSyncNotebook()
    }

    private var snackBarSyncNote: Snackbar? = null
    /**
     * Schedules the sync through SyncNoteWorker and passes it an indefinite snackbar to use while
     * syncing. The returned work ID is then watched through WorkManager.
     */
    private fun doSyncNotebook() {
        val token = prefHelper?.userProfile?.token
        if (token != null) {
            snackBarSyncNote = Snackbar.make(
                binding.coordinator,
                getString(R.string.syncing_notebooks),
                Snackbar.LENGTH_INDEFINITE
            )
            // The observer is tied to the view lifecycle, so it stops with the view. A SUCCEEDED
            // state posts SYNC_NOTE, which onEventBus turns into a full reload.
            WorkManager.getInstance(requireActivity())
                .getWorkInfoByIdLiveData(
                    SyncNoteWorker.startScheduleSync(
                        requireActivity(),
                        token,
                        snackBarSyncNote
                    )
                )
                .observe(viewLifecycleOwner) {
                    if (it != null) {
                        if (it.state == WorkInfo.State.SUCCEEDED) {
                            EventBus.getDefault().post(EventState.SYNC_NOTE)
                        }
                    }
                }
        }
    }

    /**
     * Each section filters its adapter's current dataList with an accent- and case-normalized
     * substring match on the notebook name. For example, "note" matches "My Notes".
     */
    fun searchCategories(keyword: String) {
        // The filter runs only while isQueryNext is true, which setupViewForCategoryType sets once
        // all three sections are filled.
        if (isQueryNext) {
            ownerCategoryAdapter?.let { adapter ->
                adapter.filter(
                    ownerCategoryAdapter?.dataList ?: arrayListOf(),
                    coroutineHelper
                ) { category ->
                    StringHelper.toNormalLowerText(category.name)
                        .contains(StringHelper.toNormalLowerText(keyword))
                }
            }
            freeCategoryAdapter?.let { adapter ->
                adapter.filter(
                    freeCategoryAdapter?.dataList ?: arrayListOf(),
                    coroutineHelper
                ) { category ->
                    StringHelper.toNormalLowerText(category.name)
                        .contains(StringHelper.toNormalLowerText(keyword))
                }
            }
            premiumCategoryAdapter?.let { adapter ->
                adapter.filter(
                    premiumCategoryAdapter?.dataList ?: arrayListOf(),
                    coroutineHelper
                ) { category ->
                    StringHelper.toNormalLowerText(category.name)
                        .contains(StringHelper.toNormalLowerText(keyword))
                }
            }
        }
    }

    /**
     * Sync, login and logout reload every category from the database. A notebook request makes
     * MainActivity switch to its tab at index 2.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        if (isFirstInit) {
            if ((event == EventState.SYNC_NOTE) ||
                (event == EventState.LOGOUT) ||
                (event == EventState.LOGIN)
            ) {
                initUITypeNotebook(true)
            } else if (event == EventState.EVENT_REQUEST_NOTEBOOK) {
                (activity as MainActivity).toFragment(2)
            } else if (event == EventState.EVENT_IMPORT_NOTEBOOK_DONE) {
                // Import completion dismisses the loading dialog and reloads. If the notebook tab
                // is selected, the imported notebook is opened, or filled with the passed entry.
                // Nothing opens when no notebook was recorded.
                loadingDialog?.dismiss()
                initUITypeNotebook(true)
                if (activity is MainActivity) {
                    if ((activity as MainActivity).getNavigationView.selectedItemId == R.id.menu_notebook) {
                        itemClickCallback(currentCategory ?: return)
                    }
                }
            }
        }
    }

    /**
     * Handles notebook change messages whose data is the notebook name; other data types are
     * ignored. Every such message first reloads the category list and the last-sync label.
     */
    @Subscribe
    fun notebookEvent(message: EventMessage) {
        val category = message.data as? String ?: return
        historyDatabase?.handleCategory?.getAllCategory {
            listCategory = it
            setupLastSync(
                requireActivity(),
                historyDatabase,
                listCategory,
                binding.tvBadge,
                binding.tvBsDesc,
                true,
                coroutineHelper
            )
        }
        // Add looks up the category by name and appends it to the self-created section. A name
        // that is not found adds nothing.
        when (message.event) {
            EventState.EVENT_ADD_NOTE_BOOK -> {
                coroutineHelper?.execute({ handleCategory?.getCategoryByName(category) }) {
                    ownerCategoryAdapter?.addData(data = it ?: return@execute)
                }
            }
            EventState.EVENT_DELETE_NOTEBOOK -> {
                // Delete searches the self-created, free and premium lists in that order and
                // removes only the first match. For example, a name found in the free list is
                // never looked for in the premium list.
                coroutineHelper?.execute({
                    val indexInPublic =
                        ownerCategoryAdapter?.dataList?.indexOfFirst { it.name == category }
                            ?: -1
                    if (indexInPublic >= 0) {
                        withContext(Dispatchers.Main) {
                            ownerCategoryAdapter?.removeAt(indexInPublic)
                        }
                    } else {
                        val indexInFree =
                            freeCategoryAdapter?.dataList?.indexOfFirst { it.name == category }
                                ?: -1
                        if (indexInFree >= 0) {
                            withContext(Dispatchers.Main) {
                                freeCategoryAdapter?.removeAt(indexInFree)
                            }
                        } else {
                            val indexInPremium =
                                premiumCategoryAdapter?.dataList?.indexOfFirst { it.name == category }
                                    ?: -1
                            if (indexInPremium >= 0) {
                                withContext(Dispatchers.Main) {
                                    premiumCategoryAdapter?.removeAt(indexInPremium)
                                }
                            }
                        }
                    }
                })
            }
            // Change reads the stored category by name and replaces the first list item with that
            // name, trying the sections in the same order as delete. Nothing changes if the name
            // is not in the database.
            EventState.EVENT_CHANGE_NOTEBOOK -> {
                coroutineHelper?.execute({
                    val categoryByName = handleCategory?.getCategoryByName(category)
                    if (categoryByName != null) {
                        val indexInPublic =
                            ownerCategoryAdapter?.dataList?.indexOfFirst { it.name == category }
                                ?: -1
                        if (indexInPublic >= 0) {
                            withContext(Dispatchers.Main) {
                                ownerCategoryAdapter?.replaceAt(indexInPublic, categoryByName)
                            }
                        } else {
                            val indexInFree =
                                freeCategoryAdapter?.dataList?.indexOfFirst { it.name == category }
                                    ?: -1
                            if (indexInFree >= 0) {
                                withContext(Dispatchers.Main) {
                                    freeCategoryAdapter?.replaceAt(indexInFree, categoryByName)
                                }
                            } else {
                                val indexInPremium =
                                    premiumCategoryAdapter?.dataList?.indexOfFirst { it.name == category }
                                        ?: -1
                                if (indexInPremium >= 0) {
                                    withContext(Dispatchers.Main) {
                                        premiumCategoryAdapter?.replaceAt(indexInPremium, categoryByName)
                                    }
                                }
                            }
                        }
                    }
                })
            }
            else -> {
            }
        }
    }

    /**
     * Dropping the binding here makes the binding getter throw until the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
