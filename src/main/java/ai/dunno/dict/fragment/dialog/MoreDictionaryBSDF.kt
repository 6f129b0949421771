/*
 * Shows a full-screen bottom sheet that lists caller-supplied dictionary data a page at a time,
 * with optional search, read-aloud auto-play and flash-card export. Loading, counting, searching
 * and speaking are all done by the constructor callbacks: task gives the total item count,
 * onDone(start, end) loads one page's slice into the shared adapter, and ItemPageAdapter drives
 * page changes. Background work runs on one IO coroutine scope, and every view update is switched
 * to the main dispatcher. Auto-play walks the visible list item by item, reading each word aloud,
 * and is coordinated through the isAutoPlay, isRenew and canScroll flags.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.activity.notebook.FlashCardActivity
import ai.dunno.dict.adapter.ItemPageAdapter
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databinding.BsdfMoreDictionaryBinding
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.AudioHelper

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The caller owns adapter and fills it through onDone; task and onSearching return item counts,
 * where 0 means there is nothing to show. Search, auto-play and flash-card buttons are shown only
 * when their callback is non-null.
 */
class MoreDictionaryBSDF(
    private val title: String = "",
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = ConcatAdapter(),
    private val task: suspend () -> (Int) = { 0 },
    private val onCreateFlashCard: (suspend () -> List<Entry>)? = null,
    private val onDataSpeak: ((Int) -> (Word))? = null,
    private val onSearching: (suspend (String) -> (Int))? = null,
    private val onDone: (Int, Int) -> (Unit) = { _, _ -> }
) : BaseFullScreenBSDF() {
    private var audioHelper: AudioHelper? = null
    // True while auto-play is running; page changes and scroll stops only resume playback while it
    // is set.
    private var isAutoPlay = false
    // Holds the latest search so a new keystroke can cancel the previous one before its result
    // reaches the UI.
    private var searchJob: Job? = null
    // Holds the pending speak step so that only one item is ever queued for reading.
    private var playEntryJob: Job? = null

    // Cancelled in onDestroy, which also stops any search, page load or speech step still in
    // flight.
    private val scope = CoroutineScope(Dispatchers.IO)
    private var itemPageAdapter: ItemPageAdapter? = null
    private val DEFAULT_PAGE_LIMIT = 30
    private var place_holder: View? = null
    // False while the list is being dragged or flung; auto-play neither scrolls nor moves on to
    // the next item until the list is idle again.
    private var canScroll = true
    // Gates autoPlay(): it is set by a finger lift, a page change, the play button or the end of a
    // page, and cleared when playback starts. This keeps the idle state after the sheet's own
    // smooth scroll from restarting playback.
    private var isRenew = true
    private lateinit var binding: BsdfMoreDictionaryBinding
    // The views of bsdf_more_dictionary, taken from its view binding
    private val tvTitle get() = binding.tvTitle
    private val lnToolbar get() = binding.lnToolbar
    private val imgClose get() = binding.imgClose
    private val imgSearch get() = binding.imgSearch
    private val imgAutoPlay get() = binding.imgAutoPlay
    private val imgFlashCard get() = binding.imgFlashCard
    private val searchView get() = binding.searchView
    private val rvData get() = binding.rvData
    private val rvPage get() = binding.rvPage
    private val tvPrev get() = binding.tvPrev
    private val tvNext get() = binding.tvNext
    private val layout_select_page get() = binding.layoutSelectPage
    private val iv_place_holder get() = binding.layoutPlaceHolder.ivPlaceHolder
    private val tv_place_holder get() = binding.layoutPlaceHolder.tvPlaceHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreated has none of what its caller handed in, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.bsdf_more_dictionary, container, false)
        binding = BsdfMoreDictionaryBinding.bind(view)
        place_holder = binding.layoutPlaceHolder.root
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.EVENT_REQUEST_HAND_WRITE_PRACTICE -> {
                dismiss()
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        audioHelper = context?.let { AudioHelper(it) }
        // Runs after initView, because executeTask writes to the views that initView sets up.
        executeTask()
    }

    // Counts the items off the main thread, then builds the page selector. Example: size 65 with a
    // limit of 30 gives 65 / 30 = 2 plus 1 for the remainder, so 3 pages.
    private fun executeTask() {
        showLoading()
        scope.launch {
            val size = task()
            withContext(Dispatchers.Main) {
                if(size > 0) {
                    hidePlaceHolder()
                    val pageTotal = size / DEFAULT_PAGE_LIMIT + (if (size % DEFAULT_PAGE_LIMIT == 0) 0 else 1)
                    itemPageAdapter = ItemPageAdapter(context!!, totalPage = pageTotal)
                    itemPageAdapter?.onPageChangeListener = (object : ItemPageAdapter.OnPageChangeListener {
                        // Turns a 1-based page into a half-open slice. Page 3 of 65 items gives
                        // start 60; 90 is not below 65, so end is clamped to 65, and onDone(60,
                        // 65) is called.
                        override fun pageChange(toPage: Int, totalPage: Int) {
                            val start = (toPage - 1) * DEFAULT_PAGE_LIMIT
                            val end: Int = if (toPage * DEFAULT_PAGE_LIMIT < size) (toPage * DEFAULT_PAGE_LIMIT) else size
                            onDone(start, end)
                            rvData.scrollToPosition(0)
                            tvNext.visibility = if (toPage == totalPage) View.GONE else View.VISIBLE
                            tvPrev.visibility = if (toPage == 1) View.GONE else View.VISIBLE
                            // If auto-play is on, it restarts from the top of the new page;
                            // setting isRenew lets autoPlay pass its gate.
                            if(isAutoPlay) {
                                isRenew = true
                                autoPlay()
                            }
                        }
                    })
                    // Before any page is chosen, the arrows are shown only when there are more
                    // than 5 pages; pageChange then sets them per page.
                    tvPrev.visibility =
                        if (itemPageAdapter?.totalPage ?: 0 > 5) View.VISIBLE else View.GONE
                    tvNext.visibility =
                        if (itemPageAdapter?.totalPage ?: 0 > 5) View.VISIBLE else View.GONE

                    // With a single page the selector stays hidden and no arrow listeners are
                    // attached.
                    if (itemPageAdapter?.totalPage ?: 0 <= 1) {
                        layout_select_page.visibility = View.GONE
                    } else {
                        layout_select_page.visibility = View.VISIBLE
                        val mLayoutManager = LinearLayoutManager(context!!)
                        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                        rvPage.layoutManager = mLayoutManager
                        rvPage.adapter = itemPageAdapter

                        tvPrev.setOnClickListener {
                            itemPageAdapter?.previoisPage()
                        }
                        tvNext.setOnClickListener {
                            itemPageAdapter?.nextPage()
                        }
                    }

                    // Requests page 1 to load the first slice of data.
                    itemPageAdapter?.changeToPage(page = 1)
                } else {
                    showPlaceHolder()
                }
            }
        }

    }

    private fun initView() {
        tvTitle.text = title
        rvData.adapter = adapter
        rvData.layoutManager = LinearLayoutManager(requireContext())
        imgClose.setOnClickListener { view: View ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.95f)
        }
        imgSearch.setOnClickListener { view: View ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    showSearch()
                }
            }, 0.95f)
        }

        // Returning true tells SearchView that the close was handled here.
        searchView.setOnCloseListener {
            closeSearch()
            return@setOnCloseListener true
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            // Searches on every keystroke rather than on submit; search() cancels the previous
            // request each time.
            override fun onQueryTextChange(newText: String?): Boolean {
                search(query = newText)
                return true
            }

        })

        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only SCROLL_STATE_IDLE counts as idle. After a user-driven scroll stops,
                // auto-play restarts from the first visible item, provided a finger lift has set
                // isRenew.
                canScroll = newState == RecyclerView.SCROLL_STATE_IDLE
                if(canScroll && isAutoPlay) {
                    autoPlay()
                } // RecyclerView stopped scrolling
            }
        })

        rvData.setOnTouchListener { v, event ->
            if(event?.action == MotionEvent.ACTION_UP) {
                isRenew = true
            }
            // Passes the event on to the list so that its own scrolling and clicks keep working;
            // the listener only records the finger lift.
            v.onTouchEvent(event) }

        imgAutoPlay.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    startAutoPlay()
                }
            }, 0.95f)
        }

        imgFlashCard.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Without a context the click does nothing and no dialog is shown.
                    val dialog = SimpleAlert.showLoadingDialog(getString(R.string.loading), context ?: return)
                    scope.launch {
                        val entries = onCreateFlashCard?.invoke()
                        withContext(Dispatchers.Main) {
                            activity?.let {
                                val intent = Intent(it, FlashCardActivity::class.java)
                                intent.putExtra("CATEGORY_NAME", title)
                                // The entries travel to FlashCardActivity as a JSON string under
                                // "ENTRIES", with the sheet title under "CATEGORY_NAME".
                                intent.putExtra("ENTRIES", Gson().toJson(entries))
                                activity?.startActivity(intent)
                                dialog.dismiss()
                            }
                        }
                    }

                }
            }, 0.95f)
        }

        imgSearch.visibility = if (onSearching == null) View.GONE else View.VISIBLE
        imgAutoPlay.visibility = if (onDataSpeak == null) View.GONE else View.VISIBLE
        imgFlashCard.visibility = if (onCreateFlashCard == null) View.GONE else View.VISIBLE
    }

    private fun closeSearch() {
        lnToolbar.visibility = View.VISIBLE
        searchView.visibility = View.INVISIBLE
        tvTitle.visibility = View.VISIBLE
    }

    private fun showSearch() {
        searchView.visibility = View.VISIBLE
        lnToolbar.visibility = View.GONE
        tvTitle.visibility = View.INVISIBLE
        // Clears any earlier query, expands the field and focuses it, then opens the soft
        // keyboard.
        searchView.setQuery("", false)
        searchView.isIconified = false
        searchView.requestFocusFromTouch()
        context?.let { ApplicationUtils.showSoftKeyboard(it, searchView) }
    }


    // An empty query hides the page selector. A result of 0 shows the empty placeholder; any other
    // result, including null when onSearching is absent, shows the list.
    private fun search(query: String?) {
        searchJob?.cancel()
        layout_select_page.visibility = if(query.isNullOrEmpty()) View.GONE else View.VISIBLE
        showLoading()
        searchJob = scope.launch {
            val size = onSearching?.invoke(query ?: "")
            withContext(Dispatchers.Main) {
                if(size == 0) {
                    showPlaceHolder()
                } else {
                    hidePlaceHolder()
                }
            }
        }
    }

    private fun showLoading() {
        // Loading and empty states share one placeholder view and swap only the GIF and text,
        // while the list and page selector are hidden.
        place_holder?.visibility = View.VISIBLE
        Glide.with(requireContext())
            .asGif()
            .load(R.drawable.loading)
            .placeholder(R.drawable.loading)
            .into(iv_place_holder)
        tv_place_holder.text = getString(R.string.loading)
        rvData.visibility = View.GONE
        layout_select_page.visibility = View.GONE
    }

    private fun showPlaceHolder() {
        place_holder?.visibility = View.VISIBLE
        Glide.with(requireContext())
            .asGif()
            .load(R.drawable.empty)
            .placeholder(R.drawable.empty)
            .into(iv_place_holder)
        tv_place_holder.text = getString(R.string.no_data)
        rvData.visibility = View.GONE
        layout_select_page.visibility = View.GONE
    }

    private fun hidePlaceHolder() {
        place_holder?.visibility = View.GONE
        rvData.visibility = View.VISIBLE
        layout_select_page.visibility = View.VISIBLE
    }

    // pos -1 means start from the first visible row after a 1000 ms delay; an explicit position
    // waits 500 ms. Cancelling playEntryJob first keeps a single reading chain alive.
    private fun moveToItem(pos: Int = -1) {
        playEntryJob?.cancel()
        playEntryJob = scope.launch {
            delay(if(pos == -1) 1000 else 500)
            var position = pos
            val mLayoutManager = rvData.layoutManager as? LinearLayoutManager ?: return@launch

            if(position == -1) {
                position = mLayoutManager.findFirstVisibleItemPosition()
            }

            // A position outside the adapter, such as -1 when no row is visible, ends auto-play
            // instead of speaking.
            if(position < 0 || position >= adapter.itemCount) {
                withContext(Dispatchers.Main) {
                    stopAutoPlay()
                }
                return@launch
            } else {
                val word = onDataSpeak?.invoke(position) ?: return@launch
                // When isEnVi is false, the short meaning is read in the stored dictionary
                // language, falling back to "en". Otherwise, including when isEnVi is null, the
                // headword is read in "en".
                var text = if(word.isEnVi == false) {
                    word.getShortMeanLimit()
                } else {
                    word.word
                }

                // An item with nothing to read stops auto-play rather than skipping to the next
                // item.
                if(text.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        stopAutoPlay()
                    }
                    return@launch
                }
                val code = if(word.isEnVi == false) prefHelper?.dbLanguage ?: "en" else "en"
                withContext(Dispatchers.Main) {
                    // The list follows the spoken item only while the user is not scrolling it.
                    if(canScroll) {
                        rvData.smoothScrollToPosition(position)
                    }
                    // This callback runs after the text has been read and chains to the next item.
                    // If auto-play was stopped, or the list is moving, the chain ends there.
                    audioHelper?.readText(text, code) {
                        scope.launch {
                            withContext(Dispatchers.Main) {
                                if (isAutoPlay) {
                                    if (canScroll) {
                                        // After the last row of the page, isRenew is set and the
                                        // next page is requested. If that page change happens
                                        // while isAutoPlay is still true, pageChange restarts
                                        // playback on the new page.
                                        if(position == adapter.itemCount - 1) {
                                            imgAutoPlay.setImageResource(R.drawable.ic_baseline_play_arrow_24)
                                            isRenew = true
                                            itemPageAdapter?.nextPage()
                                        } else {
                                            moveToItem(pos = position + 1)
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    private fun autoPlay() {
        // Ignores calls until something sets isRenew again, so repeated idle events cannot start
        // duplicate chains.
        if(!isRenew) return
        isRenew = false
        isAutoPlay = true
        imgAutoPlay.setImageResource(R.drawable.ic_baseline_pause_24)
        moveToItem()
    }

    // Toggles playback. isRenew is set first so that starting is never blocked by an earlier run.
    private fun startAutoPlay() {
        isRenew = true
        if(isAutoPlay) {
            stopAutoPlay()
        } else {
            autoPlay()
        }
    }

    private fun stopAutoPlay() {
        isAutoPlay = false
        imgAutoPlay.setImageResource(R.drawable.ic_baseline_play_arrow_24)
        // Cancels only the pending step; speech already handed to audioHelper is not stopped here,
        // but its callback does nothing once isAutoPlay is false.
        playEntryJob?.cancel()
    }
}
