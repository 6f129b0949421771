/*
 * Shows the entries of one notebook category, or of one learning-status group, as a paged,
 * searchable list with add, edit, move, delete, auto-play, flashcard and practice actions. The
 * companion object starts the screen either with a category, which travels as JSON and is kept in
 * a shared companion field, or with a learning-type number. getData reads those extras and opens
 * the database, and onResume then picks the notebook path or the learning path, each of which
 * loads entries asynchronously and builds an ItemPageAdapter to split them into pages of
 * DEFAULT_PAGE_LIMIT. Owner notebooks can also import a CSV file picked from a content provider
 * and export to CSV, both behind runtime permission checks on API 23 to 32. setupLastSync
 * refreshes the header text and pending-change badge after loads and edits.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.R
import ai.dunno.dict.activity.practice.PracticeActivity
import ai.dunno.dict.adapter.ItemPageAdapter
import ai.dunno.dict.adapter.notebook.EntryAdapter
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ActivityEntryBinding
import ai.dunno.dict.fragment.dialog.AddNewEntryBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.ViewCategoryBSDF
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.CoroutineHelper
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry list screen; the current category lives in the companion object, so every instance and the
 * listeners created here read the same value.
 */
class EntryActivity: ViewBindingActivity<ActivityEntryBinding>() {
    companion object {
        /**
         * Intent extra keys: a category is sent as a JSON string and a learning type as an Int.
         */
        private const val ARG_CATEGORY = "category"
        private const val ARG_TYPE_LEARNING = "type_learning"
        /**
         * Shared across the process; written by getData and cleared by the learning-type starter,
         * and read by sorting, paging and sync code.
         */
        var category: Category? = null

        /**
         * Serialises the category with Gson so getData can rebuild it.
         */
        fun startActivity(context: Context, category: Category) {
            val intent = Intent(context, EntryActivity::class.java)
            intent.putExtra(ARG_CATEGORY, Gson().toJson(category))
            context.startActivity(intent)
        }

        fun startActivity(context: Context, typeLearning: Int) {
            // Cleared first so onResume, which checks category before typeLearning, takes the
            // learning-type path.
            this.category = null
            val intent = Intent(context, EntryActivity::class.java)
            intent.putExtra(ARG_TYPE_LEARNING, typeLearning)
            context.startActivity(intent)
        }
    }

    lateinit var speakTextHelper: SpeakTextHelper
    /**
     * Set back to 0 each time the add-entry button is tapped.
     */
    var size = 0
    var historyDatabase: HistorySQLiteDB? = null
    /**
     * Null when the screen was opened for a category; getData turns the -10 default into null.
     */
    private var typeLearning: Int? = null
    var addNewEntryBSDF: AddNewEntryBSDF? = null
    private var coroutinesHelper: CoroutineHelper? = null
    var itemPageAdapter: ItemPageAdapter? = null
    /**
     * Full sorted entry list of the notebook; search filters over this list, not over the current
     * page.
     */
    var listEntry: MutableList<Entry> = arrayListOf()

    /**
     * Request codes that tell onRequestPermissionsResult and onActivityResult which flow to
     * continue.
     */
    private var REQ_EXTERNAL_STORE_CODE = 8120
    private var REQ_PICK_CSV_CODE = 8121
    private val PICKFILE_RESULT_CODE = 8090

    var entryAdapter: EntryAdapter? = null

    /**
     * Sorts in place using the sorting mode stored in preferences; owner notebooks and other
     * notebooks read different preference keys. Modes: 0 ascending id, 1 descending id, 2
     * accent-free lowercase word A to Z, anything else (including null when prefHelper is null) Z
     * to A. For example ids 3, 1, 2 become 1, 2, 3 in mode 0 and 3, 2, 1 in mode 1.
     */
    fun orderEntry(entryList: MutableList<Entry>) {
        entryList.sortWith(Comparator { entry1, entry2 ->
            val mode = if (category != null && (category as Category).type == Category.TYPE_USER_OWNER)
                prefHelper?.getSortingModeNotebookOwner() else prefHelper?.getSortingModeNotebook()
            return@Comparator (when (mode) {
                0 -> entry1.id - entry2.id
                1 -> -(entry1.id - entry2.id)
                2 -> StringHelper.toNormalLowerText(entry1.word).compareTo(StringHelper.toNormalLowerText(entry2.word))
                else -> -StringHelper.toNormalLowerText(entry1.word).compareTo(StringHelper.toNormalLowerText(entry2.word))
            })
        })
    }

    /**
     * getData must run before initUI, because initUI needs historyDatabase and leaves entryAdapter
     * null when it is missing.
     */
    override fun ActivityEntryBinding.initConfig(savedInstanceState: Bundle?) {
        speakTextHelper = SpeakTextHelper.newInstance(this@EntryActivity)
        getData()
        initUI()
        setupClickView()
        setupLastSync()
    }

    /**
     * IO scope used for the add-entry action and the auto-play job; work that touches views
     * switches to Dispatchers.Main inside it.
     */
    private var scope = CoroutineScope(Dispatchers.IO)
    /**
     * Entry picked by onMoveEntry, read later by moveCallback when a target category is chosen.
     */
    var moveEntry: Entry? = null

    /**
     * Asks for confirmation; DeleteEntryCallback gets the entry and its adapter position.
     */
    private val onDeleteEntry: (Entry, Int) -> Unit = { it, position ->
        SimpleAlert.showAlert(this, it.word, getString(R.string.do_you_want_to_delete_this_entry), null, null, null,
            DeleteEntryCallback(this, it, position))
    }
    /**
     * No-op handlers for the category sheet slots that this screen does not use.
     */
    private val itemClickCallback: (Category) -> Unit = {  }
    private val emptyCallback: (Category, () -> Unit) -> Unit = { categoryItem, callback -> }
    /**
     * Runs when a target category is chosen in the sheet; relies on onMoveEntry having set
     * moveEntry first.
     */
    private val moveCallback: (Category) -> Unit = {
        SimpleAlert.showAlert(this, moveEntry!!.word, getString(R.string.do_you_want_to_move_this_entry), null, null, null,
            MoveEntryCallback(this, it))
    }

    /**
     * Loads all categories, keeps only user-owned ones other than the current notebook, and offers
     * them as move targets. Requires category to be non-null, since its id is read with !!.
     */
    private val onMoveEntry: (Entry, Int) -> Unit = { it, position ->
        moveEntry = it
        historyDatabase?.handleCategory?.getAllCategory {
            val sSelfCreate = getString(R.string.self_created)
            val listCategoryOwner = it.filter { it.type == Category.TYPE_USER_OWNER && it.id != category!!.id }
            ViewCategoryBSDF(sSelfCreate,
                listCategoryOwner as ArrayList<Category>,
                historyDatabase ?: return@getAllCategory,
                itemClickCallback, itemClickCallback,
                emptyCallback,
                emptyCallback,
                moveCallback
            ).let { bsdf -> bsdf.show(supportFragmentManager, bsdf.tag) }
        }
    }
    /**
     * Opens the edit sheet; on save the updated entry replaces the old one by id in the full list
     * and by position in the adapter's visible list, then the row is redrawn and the sync header
     * refreshed.
     */
    private val onEditEntry: (Entry, Int) -> Unit = { it, position ->
        addNewEntryBSDF = AddNewEntryBSDF()
        val oldEntry = it
        addNewEntryBSDF?.showEditWord(category, supportFragmentManager, it) {
            val index = listEntry.indexOfFirst { e -> e.id == oldEntry.id }
            // indexOfFirst returns -1 when the entry is not in listEntry, so the full list is only
            // updated when a match exists.
            if (index >= 0) listEntry[index] = it
            entryAdapter?.dataList?.set(position, it)
            entryAdapter?.notifyItemChanged(position)
            setupLastSync()
        }
    }
    /**
     * Adding a note can change an entry's dirty state, so the sync header is refreshed.
     */
    private val onAddNote: () -> Unit = {
        setupLastSync()
    }

    private fun initUI() {
        // Returns without building the adapter when the database is not available.
        entryAdapter = EntryAdapter(this, historyDatabase ?: return, onDeleteEntry, onAddNote, onMoveEntry, onEditEntry)
        binding.rvFragmentNotebooks.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        binding.rvFragmentNotebooks.adapter = entryAdapter
        // Submit and every text change both run the same search, so results follow typing.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                search(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                search(newText)
                return true
            }
        })
        // Closing the search view restores the header, drops focus and hides the keyboard;
        // returning true marks the close as handled.
        binding.searchView.setOnCloseListener {
            showSearchView(false)
            currentFocus?.clearFocus()
            ApplicationUtils.hideKeyboardFrom(this, binding.searchView)
            true
        }
    }

    private fun getData() {
        // -10 is the default for a missing extra and stands for no learning type.
        typeLearning = intent.getIntExtra(ARG_TYPE_LEARNING, -10)
        val sCategory = intent.getStringExtra(ARG_CATEGORY)
        // A malformed JSON extra is ignored and category keeps its current value.
        try {
            category = Gson().fromJson(sCategory, Category::class.java)
        }catch (e: JsonSyntaxException){}
        if (typeLearning == -10) {
            typeLearning = null
        }
        historyDatabase = HistorySQLiteDB.getInstance(this)
        coroutinesHelper = CoroutineHelper(this)
    }

    /**
     * Runs on every return to the screen, so the list reloads and picks up changes made in other
     * screens.
     */
    override fun onResume() {
        super.onResume()
        if (category != null) {
            initUINotebook()
        }
        else if (typeLearning != null) {
            initUITypeEntryByRememberValue(typeLearning!!)
        }
    }

    /**
     * Import is offered only for user-owned notebooks, and export only when their stored entry
     * JSON is neither empty nor "[]".
     */
    private fun initUINotebook() {
        if (category?.type == Category.TYPE_USER_OWNER) {
            binding.tvImport.visibility = View.VISIBLE
            binding.tvExport.visibility =
                if (category?.entry.isNullOrEmpty() || category?.entry == "[]") View.INVISIBLE else View.VISIBLE
        } else {
            binding.tvImport.visibility = View.INVISIBLE
            binding.tvExport.visibility = View.INVISIBLE
        }

        binding.tvImport.setOnClickListener {
            // When prefHelper reports isMaxPing as false, a premium alert is shown instead of the
            // file picker.
            if (prefHelper?.isMaxPing == false) {
                SimpleAlert.showAlert(
                    this,
                    getString(R.string.premium_only),
                    getString(R.string.update_premium_to_use_this_feature),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    null,
                    InitPremiumCallback(this)
                )
                return@setOnClickListener
            }
            AnimationHelper.scaleAnimation(it, PickupCsvCallback(this), 0.96f)
        }
        binding.tvExport.setOnClickListener { AnimationHelper.scaleAnimation(it, ExportCsvCallback(this), 0.96f) }
        binding.ivBackNotebook.visibility = View.VISIBLE
        binding.tvBsLabel.text = category?.name ?: ""

        binding.ivBackNotebook.setOnClickListener {
            showSearchView(false)
            ApplicationUtils.hideKeyboardFrom(this, binding.searchView)
            finish()
        }

        binding.lnPractive.setOnClickListener {
            // Auto-play is stopped before leaving for practice so speech does not carry on in the
            // background.
            if (isAutoPlay) {
                stopAutoPlay()
            }
            PracticeActivity.startActivity(this, category?.name)
        }

        getEntryList()
    }

    /**
     * Header text by learning value: 1, 2 and 3 map to their own labels and any other value uses
     * the favorite label.
     */
    private fun initUITypeEntryByRememberValue(valueLearning: Int) {
        binding.tvImport.visibility = View.GONE
        binding.tvExport.visibility = View.GONE
        binding.tvBsLabel.text = when (valueLearning) {
            1 -> getString(R.string.dont_know)
            2 -> getString(R.string.not_sure)
            3 -> getString(R.string.remember)
            else -> getString(R.string.favorite)
        }
        binding.ivBackNotebook.setOnClickListener {
            finish()
        }

        getListLearningEntry(valueLearning)
    }

    /**
     * Trims the query and collapses runs of whitespace, so "  cat   dog " becomes "cat dog". Any
     * pending filter job is cleared first, so only the latest query runs.
     */
    private fun search(newText: String?) {
        val query = (newText ?: "").trim().replace("\\s{2,}".toRegex(), " ")
        coroutinesHelper?.clearJob()
        // An empty query restores the paged list and its page selector.
        if (query.isEmpty()) {
            entryAdapter?.resetSearch()
            binding.layoutSelectPage.visibility = View.VISIBLE
            return
        }
        entryAdapter?.filter(listEntry, coroutinesHelper) {
            // Matches when the accent-free lowercase text of word, meaning and US pronunciation,
            // joined together, contains the query.
            StringHelper.toNormalLowerText(it.word + it.mean + it.pronounceOnlyUs).contains(StringHelper.toNormalLowerText(query))
        }
        // Paging is hidden while results are filtered across the whole notebook.
        binding.layoutSelectPage.visibility = View.GONE
    }

    /**
     * Loads the notebook's entries from the database, sorts them, stores them in listEntry and
     * builds the page adapter. The placeholder is shown when the category has no entries or none
     * of them are found.
     */
    private fun getEntryList() {
        var entryList: List<Entry> = arrayListOf()
        val pageEntryList = arrayListOf<Entry>()
        showLoading()
        val entriesSimpleObjectList = category?.entriesSimpleObjectList
        if (entriesSimpleObjectList.isNullOrEmpty()) {
            showPlaceHolder()
        } else {
            historyDatabase?.handleEntry?.getEntryBySimpleListAsync(entriesSimpleObjectList) {
                    orderEntry(it)
                    listEntry = it
                    entryList = it
                    if (listEntry.isEmpty()) {
                        showPlaceHolder()
                    } else {
                        hidePlaceHolder()
                        // Page count from getTotalPage, for example 60 entries with a limit of 25
                        // give 3 pages.
                        itemPageAdapter = ItemPageAdapter(this, getTotalPage(listEntry,
                            DEFAULT_PAGE_LIMIT))
                        itemPageAdapter?.currentCategory = category
                        itemPageAdapter?.onPageChangeListener = EntryListPageListener(this, pageEntryList)
                        val totalPage = itemPageAdapter?.totalPage ?: 0
                        // Prev and next buttons are shown only when there are more than 5 pages.
                        binding.tvPrev.visibility = if (totalPage > 5) View.VISIBLE else View.GONE
                        binding.tvNext.visibility = if (totalPage > 5) View.VISIBLE else View.GONE
                        // A single page needs no selector.
                        if (totalPage <= 1) {
                            binding.layoutSelectPage.visibility = View.GONE
                        } else {
                            binding.layoutSelectPage.visibility = View.VISIBLE
                            binding.rvItemsPage.layoutManager =
                                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                            binding.rvItemsPage.adapter = itemPageAdapter
                            binding.tvPrev.setOnClickListener {
                                itemPageAdapter?.previoisPage()
                            }
                            binding.tvNext.setOnClickListener {
                                itemPageAdapter?.nextPage()
                            }
                        }
                        // The saved page is keyed by the category date, or by the current time
                        // when the category has no date; with no stored value page 0 is requested.
                        val key = category?.date ?: Converter.timeMilisecond
                        itemPageAdapter?.changeToPage(prefHelper?.getNoteBookPaging(key) ?: 0)
                    }
                    // Runs whether or not entries were found, so opening a notebook always marks
                    // it as last seen by name.
                    val key = category?.name ?: ""
                    historyDatabase?.handleCategory?.updateLastSeenCategory(key)
            }
        }
    }

    val DEFAULT_PAGE_LIMIT = 25

    /**
     * Same paging setup as getEntryList but over entries of one learning type, always starting on
     * page 1 and with no category on the adapter.
     */
    private fun getListLearningEntry(valueLearning: Int) {
        showLoading()
        historyDatabase?.handleEntry?.getEntriesByLearningType(valueLearning) {
            if (it.isEmpty()) {
                showPlaceHolder()
            } else {
                hidePlaceHolder()
                val adapter = ItemPageAdapter(this, getTotalPage(it,
                    DEFAULT_PAGE_LIMIT))
                adapter.currentCategory = null
                adapter.onPageChangeListener = LearningEntryPageListener(this, ArrayList(it))
                binding.tvPrev.visibility = if (adapter.totalPage > 5) View.VISIBLE else View.GONE
                binding.tvNext.visibility = if (adapter.totalPage > 5) View.VISIBLE else View.GONE
                if (adapter.totalPage <= 1) {
                    binding.layoutSelectPage.visibility = View.GONE
                } else {
                    binding.layoutSelectPage.visibility = View.VISIBLE
                    binding.rvItemsPage.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                    binding.rvItemsPage.adapter = adapter
                    binding.tvPrev.setOnClickListener {
                        adapter.previoisPage()
                    }
                    binding.tvNext.setOnClickListener {
                        adapter.nextPage()
                    }
                }
                adapter.changeToPage(1)
            }

            // Replaces the flashcard listener set in setupClickView with one that studies this
            // learning type.
            binding.lnFlashcard.setOnClickListener { v ->
                AnimationHelper.scaleAnimation(v, LearningFlashCardCallback(this, valueLearning), 0.96f)
            }
        }
    }

    private fun setupClickView() {
        binding.imgSearch.setOnClickListener { AnimationHelper.scaleAnimation(it, ShowSearchCallback(this), 0.96f) }
        binding.tvEditNotebook.setOnClickListener { AnimationHelper.scaleAnimation(it, EditModeCallback(this), 0.96f) }
        binding.lnFlashcard.setOnClickListener { AnimationHelper.scaleAnimation(it, FlashCardCategoryCallback(this), 0.96f) }
        binding.lnAutoPlay.setOnClickListener {
            startAutoPlay()
        }
        binding.tvAddEntry.setOnClickListener {
            // Reset before the add action runs.
            size = 0
            scope.launch {
                // The action touches the UI, so it is run on the main thread.
                withContext(Dispatchers.Main) { AddNewEntryAction(this@EntryActivity).run() }
            }
        }
        binding.rvFragmentNotebooks.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScroll is false only while the user is dragging the list.
                canScroll = newState != RecyclerView.SCROLL_STATE_DRAGGING
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a user drag updates forcePosition, so auto-play continues from the first
                // row visible after the drag.
                if (!canScroll) {
                    forcePosition = (binding.rvFragmentNotebooks.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
                }
            }
        })
        binding.tvSetting.setOnClickListener { AnimationHelper.scaleAnimation(it, SettingNotebookCallback(this), 0.96f) }
    }

    private var canScroll = false

    /**
     * Search mode hides the title, description, search icon and add button and shows the search
     * field; false reverses it.
     */
    fun showSearchView(show: Boolean) {
        binding.tvBsLabel.visibility = if (show) View.GONE else View.VISIBLE
        binding.tvBsDesc.visibility = if (show) View.GONE else View.VISIBLE
        binding.imgSearch.visibility = if (show) View.GONE else View.VISIBLE
        binding.tvAddEntry.visibility = if (show) View.GONE else View.VISIBLE
        binding.searchView.visibility = if (show) View.VISIBLE else View.GONE
    }

    var isAutoPlay = false

    /**
     * Acts as a toggle: a second tap stops playback.
     */
    private fun startAutoPlay() {
        if (isAutoPlay) {
            stopAutoPlay()
            return
        }
        autoPlay()
    }

    var forcePosition = 0

    /**
     * Marks auto-play as running, shows the pause icon and schedules the next item.
     */
    fun autoPlay() {
        isAutoPlay = true
        binding.imgAutoPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_pause_24))
        moveToItem()
    }

    /**
     * Cancelling the job stops any pending delay before the next item is spoken.
     */
    fun stopAutoPlay() {
        isAutoPlay = false
        binding.imgAutoPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_play_arrow_24))
        playEntryJob?.cancel()
    }

    private var playEntryJob: Job? = null

    /**
     * Cancels any earlier job so only one playback chain runs, waits 500 ms, then reads the entry
     * at forcePosition. Out-of-range positions end the chain without speaking; if the word
     * contains Vietnamese the meaning is played, otherwise the word itself.
     */
    fun moveToItem() {
        playEntryJob?.cancel()
        playEntryJob = scope.launch {
            delay(500)
            val dataList = entryAdapter?.dataList ?: return@launch
            if (forcePosition !in dataList.indices) return@launch
            val word = entryAdapter?.dataList?.get(forcePosition) ?: return@launch
            val textPlay = if (StringHelper.containVietnamese(word.word)) word.mean else word.word
            withContext(Dispatchers.Main) {
                MoveToItemAction(this@EntryActivity, textPlay).run()
            }
        }
    }

    /**
     * Does nothing when isSafe() returns false; otherwise the icon shows done while editing and
     * edit otherwise.
     */
    fun updateEditMode() {
        if (!isSafe()) return
        if (entryAdapter?.isEditing == true) {
            binding.tvEditNotebook.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ef_ic_done_white))
        } else {
            binding.tvEditNotebook.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_edit_black_24dp))
        }
    }

    /**
     * Hides the list tools and shows an empty-state hint with the bookmark icon drawn inline.
     */
    fun showPlaceHolder() {
        binding.lnToolBottom.visibility = View.INVISIBLE
        binding.tvFlashcard.visibility = View.GONE
        binding.imgSearch.visibility = View.GONE
        binding.tvEditNotebook.visibility = View.GONE
        val sSpan = SpannableString(resources.getString(R.string.hint_add_entry))
        val img = ContextCompat.getDrawable(this, R.drawable.ic_bookmark_outline)!!.apply {
            // The icon is scaled to two thirds of its natural size, so a 24 by 24 drawable is
            // drawn at 16 by 16.
            setBounds(0, 0, intrinsicWidth * 2 / 3, intrinsicHeight * 2 / 3)
        }
        val span = ImageSpan(img, DynamicDrawableSpan.ALIGN_BASELINE)
        // The '_' placeholder in the hint is replaced by the bookmark icon
        val sBold = '_'
        val startSpan = sSpan.indexOf(sBold)
        val endSpan = startSpan + 1
        // If the hint has no underscore, indexOf gives -1 and the text is shown without an icon.
        if (startSpan >= 0 && endSpan <= sSpan.length) {
            sSpan.setSpan(
                span, startSpan, endSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        binding.layoutSelectPage.visibility = View.GONE
        binding.rvFragmentNotebooks.textPlaceHolderHint = sSpan
        binding.rvFragmentNotebooks.showPlaceHolder()
    }

    fun hidePlaceHolder() {
        binding.rvFragmentNotebooks.hidePlaceHolder()
        binding.lnToolBottom.visibility = View.VISIBLE
        binding.tvFlashcard.visibility = View.VISIBLE
        binding.imgSearch.visibility = View.VISIBLE
        binding.tvEditNotebook.visibility = View.VISIBLE
    }

    /**
     * Hides the list tools and paging while entries load; the load callback then calls
     * showPlaceHolder or hidePlaceHolder.
     */
    private fun showLoading() {
        binding.rvFragmentNotebooks.showLoading()
        binding.lnToolBottom.visibility = View.INVISIBLE
        binding.tvFlashcard.visibility = View.GONE
        binding.imgSearch.visibility = View.GONE
        binding.tvEditNotebook.visibility = View.GONE
        binding.layoutSelectPage.visibility = View.GONE
    }

    /**
     * Ceiling division: 50 entries with limit 25 give 2 pages, 51 give 3, and an empty list gives
     * 0.
     */
    fun getTotalPage(list: List<Entry>, pageLimit: Int): Int {
        return list.size/pageLimit + if (list.size % pageLimit == 0) 0 else 1
    }

    /**
     * Runtime permission is checked only from API 23 up to API 32; on other versions the picker
     * opens directly.
     */
    fun showPickupCSV() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 33) {
            // Check Permissions Now
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
                // ask for permission
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQ_PICK_CSV_CODE
                )
            } else {
                // Permission already granted
                pickupCsvGrant()
            }
        } else {
            pickupCsvGrant()
        }
    }

    /**
     * Opens a chooser for any text MIME type; the result comes back to onActivityResult with
     * PICKFILE_RESULT_CODE.
     */
    private fun pickupCsvGrant() {
        val intent: Intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "text/*"
        startActivityForResult(Intent.createChooser(intent, "Select a csv file"), PICKFILE_RESULT_CODE);
    }

    /**
     * After the user confirms, shows a loading dialog and imports into the current category; the
     * list reloads only when the import reports that rows were added, and the result message is
     * shown as a toast.
     */
    private fun pickedCsvFile(csvFile: File) {
        val sMessage = String.format(getString(R.string.confirm_import_csv), csvFile.name, category?.name)
        SimpleAlert.showAlert(this,
            "",
            sMessage,
            null,
            null,
            null,
            object : VoidCallback {
                override fun execute() {
                    val sLoading = getString(R.string.import_data)
                    val loadingDialog = SimpleAlert.showLoadingDialog(sLoading, this@EntryActivity)
                    historyDatabase?.handleEntry?.importFromCSVFile(csvFile, category ?: return) { sResult, didImport ->
                        if (didImport) {
                            getEntryList()
                        }
                        loadingDialog.dismiss()
                        Toast.makeText(this@EntryActivity, sResult, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    /**
     * Same version rule as showPickupCSV, using the write-storage permission and its own request
     * code.
     */
    fun exportCSV() {
        val writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 33) {
            // Check Permissions Now
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // ask for permission
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQ_EXTERNAL_STORE_CODE
                )
            } else {
                // Permission already granted
                exportCsvGrant()
            }
        } else {
            exportCsvGrant()
        }
    }

    /**
     * Asks for confirmation first; the isMaxPing check runs only after the user confirms.
     */
    private fun exportCsvGrant() {
        if (category == null) {
            return
        }
        var sMessage = getString(R.string.confirm_export_csv)
        sMessage = String.format(sMessage, category?.name)
        SimpleAlert.showAlert(this,
            "",
            sMessage,
            null,
            null,
            null,
            object : VoidCallback {
                override fun execute() {
                    if (prefHelper?.isMaxPing == false) {
                        SimpleAlert.showAlert(
                            applicationContext,
                            getString(R.string.premium_only),
                            getString(R.string.update_premium_to_use_this_feature),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            null,
                            ExportCsvPremiumCallback(this@EntryActivity)
                        )
                        return
                    }
                    val sLoading = getString(R.string.exporting)
                    val loadingDialog = SimpleAlert.showLoadingDialog(sLoading, this@EntryActivity)
                    // Export result text is shown in a long toast once the loading dialog is
                    // dismissed.
                    historyDatabase?.handleEntry?.exportToCSV(category ?: return) { sResult ->
                        loadingDialog.dismiss()
                        Toast.makeText(this@EntryActivity, sResult, Toast.LENGTH_LONG).show()
                    }
                }
            }
        )
    }

    /**
     * Only the first grant result is checked; a grant continues the flow that matches the request
     * code, and a denial or an empty result shows an access-denied toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == REQ_PICK_CSV_CODE) {
                    pickupCsvGrant()
                } else if (requestCode == REQ_EXTERNAL_STORE_CODE) {
                    exportCsvGrant()
                }
            } else {
                Toast.makeText(this, getString(R.string.access_denied), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, getString(R.string.access_denied), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A picked file is copied into app storage before the import is confirmed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            PICKFILE_RESULT_CODE -> if (resultCode == RESULT_OK) {
                val fileUri = data?.data
                if (fileUri != null) {
                    pickedCsvFile(getFile(this, fileUri))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Copies the picked content into filesDir under its display name. Only the last path segment
     * of that name is kept, and if the canonical parent still differs from filesDir an exception
     * is thrown. Any exception here is printed and the destination File is returned anyway.
     */
    private fun getFile(context: Context, uri: Uri): File {
        val baseDir = context.filesDir
        val destinationFilename = File(baseDir, File(queryName(context, uri)).name)
        try {
            if (destinationFilename.canonicalFile.parentFile != baseDir.canonicalFile) {
                throw IllegalArgumentException("Invalid file name: ${destinationFilename.name}")
            }
            context.contentResolver.openInputStream(uri).use { ins ->
                if (ins != null) {
                    createFileFromStream(ins, destinationFilename)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return destinationFilename
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns 0 or -1; exceptions are printed and
     * not rethrown.
     */
    fun createFileFromStream(ins: InputStream, destination: File?) {
        try {
            FileOutputStream(destination).use { os ->
                val buffer = ByteArray(4096)
                var length: Int
                while (ins.read(buffer).also { length = it } > 0) {
                    os.write(buffer, 0, length)
                }
                os.flush()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads the DISPLAY_NAME column from the first row of the provider query and closes the
     * cursor.
     */
    private fun queryName(context: Context, uri: Uri): String {
        val returnCursor: Cursor = context.contentResolver.query(uri, null, null, null, null)!!
        val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        returnCursor.moveToFirst()
        val name: String = returnCursor.getString(nameIndex)
        returnCursor.close()
        return name
    }

    // Shows the entry count, or for synced notebooks the pending-change badge and last sync time
    fun setupLastSync() {
        // Does nothing for the learning-type view, which has no category.
        if (category == null) return
        val list = category?.entriesSimpleObjectList ?: arrayListOf()
        // Non-owner notebooks show only the entry count.
        if (category?.type != Category.TYPE_USER_OWNER) {
            binding.tvBsDesc.text = "${getString(R.string.tab_tu_vung)}: ${list.size}"
            return
        }
        val handleEntry = historyDatabase?.handleEntry ?: return
        var newEntryCount = 0
        var lastUpdateInMillisecond = 0L
        // Counts entries with dirty == 1 as pending and keeps the largest sync timestamp.
        handleEntry.getEntryBySimpleListAsync(list) { it ->
            it.forEach {
                if (it.dirty == 1) newEntryCount++
                lastUpdateInMillisecond = max(it.sync_timestamp, lastUpdateInMillisecond)
            }
            category?.let { currentCategory ->
                newEntryCount += handleEntry.getDeletedSyncEntry(currentCategory.server_key)
            }
            binding.tvBadge.visibility = if (newEntryCount > 0) View.VISIBLE else View.GONE
            // Counts above 9 show as "9+", so 12 pending changes show "9+" and 4 show "4".
            binding.tvBadge.text = if (newEntryCount > 9) "9+" else newEntryCount.toString()
            val sLastUpdate = if (lastUpdateInMillisecond > 0) {
                // The timestamp is multiplied by 1000 because Date expects milliseconds, so the
                // stored value is treated as seconds.
                val date = Date(lastUpdateInMillisecond * 1000)
                val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
                String.format(getString(R.string.last_sync), simpleDateFormat.format(date))
            } else ""
            binding.tvBsDesc.text = sLastUpdate
        }
    }

    override fun getViewBinding() = ActivityEntryBinding.inflate(layoutInflater)
}
