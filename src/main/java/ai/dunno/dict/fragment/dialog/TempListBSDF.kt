/*
 * Shows a full-screen bottom sheet around a list adapter the caller supplies, with paging,
 * optional search, spoken auto-play and a flash-card launcher. When the view is created, the
 * caller's task runs on an IO coroutine and returns an item count. That count decides between an
 * empty placeholder and a page bar built on ItemPageAdapter, whose page changes pass an index
 * range to onDone. Search and flash cards hand their work to caller callbacks. Auto-play moves
 * forcePosition through the adapter, speaks each word and continues from the speech-complete
 * callback. Every coroutine runs in one scope, which onDestroy cancels.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.activity.notebook.FlashCardActivity
import ai.dunno.dict.adapter.ItemPageAdapter
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databinding.BsdfMoreDictionaryBinding
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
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
 * The data comes only through constructor lambdas: task returns the total item count, onDone
 * receives the start and end index of the page to show, onSearching returns a result count,
 * onDataSpeak maps an adapter position to a Word, and onCreateFlashCard supplies the entries to
 * study.
 */
class TempListBSDF(
    val title: String = "",
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = ConcatAdapter(),
    private val task: suspend () -> Int = { 0 },
    val onCreateFlashCard: (suspend () -> List<Entry>)? = null,
    private val onDataSpeak: ((Int) -> Word)? = null,
    private val onSearching: (suspend (String) -> Int)? = null,
    val onDone: ((Int, Int) -> Unit) = { _, _ -> }
) : BaseFullScreenBSDF() {
    private var _binding: BsdfMoreDictionaryBinding? = null
    // Only valid between onCreateView and onDestroyView; reading it outside that window throws
    // because of the non-null assertion.
    private val binding get() = _binding!!
    // This scope is not tied to the view lifecycle, so every launch switches to Main before
    // touching views and checks context or relies on cancellation.
    private val scope = CoroutineScope(Dispatchers.IO)

    private var itemPageAdapter: ItemPageAdapter? = null
    private val DEFAULT_PAGE_LIMIT = 25
    // Adapter position that auto-play speaks next; it follows the first visible row while the user
    // drags and advances after each spoken item.
    private var forcePosition = 0
    // False while the user is dragging, and also before any scroll state change has arrived;
    // onScrolled updates forcePosition only while this is false.
    private var canScroll = false
    private var audioHelper: SpeakTextHelper? = null
    // Read by the page-change listener and by the speech-complete callback to decide whether
    // playback goes on.
    private var isAutoPlay = false
    private var searchJob: Job? = null
    private var playEntryJob: Job? = null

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
        _binding = BsdfMoreDictionaryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        audioHelper = context?.let { SpeakTextHelper(it) }
        executeTask()
    }

    private fun executeTask() {
        showLoading()
        scope.launch {
            val size = task()
            withContext(Dispatchers.Main) {
                // A null context means the sheet detached while the task ran, so nothing is drawn.
                if (context == null) return@withContext
                if (size > 0) {
                    hidePlaceHolder()
                    // Rounds up, e.g. size 60 gives 2 full pages plus 1 for the remaining 10, so 3
                    // pages; size 50 gives exactly 2.
                    val totalPage =
                        (size / DEFAULT_PAGE_LIMIT) + if (size % DEFAULT_PAGE_LIMIT == 0) 0 else 1
                    itemPageAdapter = ItemPageAdapter(requireActivity(), totalPage).apply {
                        this.onPageChangeListener = (object : ItemPageAdapter.OnPageChangeListener {
                            override fun pageChange(toPage: Int, totalPage: Int) {
                                // The end index is capped at size, e.g. page 3 of 60 items gives
                                // 50 to min(75, 60) = 60.
                                val (fromIndex, toIndex) = Pair(
                                    (toPage - 1) * DEFAULT_PAGE_LIMIT,
                                    if (DEFAULT_PAGE_LIMIT * toPage < size) DEFAULT_PAGE_LIMIT * toPage else size
                                )

                                onDone(
                                    fromIndex,
                                    toIndex
                                )
                                binding.rvData.scrollToPosition(0)
                                binding.tvNext.isVisible = toPage != totalPage
                                binding.tvPrev.isVisible = toPage != 1
                                // Continues speaking on the new page, starting from whatever
                                // forcePosition holds.
                                if (isAutoPlay) autoPlay()
                            }

                        })
                    }
                    // Initially the arrows appear only for more than five pages; after a page
                    // change they follow the first-page and last-page rules above.
                    binding.tvPrev.isVisible = (itemPageAdapter?.totalPage ?: 0) > 5
                    binding.tvNext.isVisible = (itemPageAdapter?.totalPage ?: 0) > 5
                    // A single page needs no page bar, so arrows and page list stay hidden.
                    if ((itemPageAdapter?.totalPage ?: 0) <= 1) {
                        binding.layoutSelectPage.isVisible = false
                    } else {
                        binding.layoutSelectPage.isVisible = true
                        binding.rvPage.layoutManager =
                            LinearLayoutManager(requireActivity()).apply {
                                this.orientation = LinearLayoutManager.HORIZONTAL
                            }
                        binding.rvPage.adapter = itemPageAdapter

                        binding.tvPrev.setOnClickListener {
                            itemPageAdapter?.previoisPage()
                        }
                        binding.tvNext.setOnClickListener {
                            itemPageAdapter?.nextPage()
                        }
                    }
                    // Selected only after the listener is attached, so the change to page 1 can
                    // reach onDone.
                    itemPageAdapter?.changeToPage(1)
                } else {
                    showPlaceHolder()
                }
            }
        }
    }

    private fun initView() {
        binding.tvTitle.text = title
        binding.rvData.adapter = adapter
        binding.rvData.layoutManager = LinearLayoutManager(requireActivity())

        binding.imgClose.setOnClickListener {
            // Each toolbar button runs its action in a callback after a 0.96 scale animation, not
            // directly in the click.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }

        binding.imgSearch.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    showSearch()
                }
            }, 0.96f)
        }

        binding.searchView.setOnCloseListener {
            closeSearch()
            // Returning true marks the close as handled, so SearchView's own close behaviour does
            // not run and closeSearch decides the layout.
            return@setOnCloseListener true
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Runs on every keystroke; search cancels the previous job, so only the latest
                // query can change the placeholder.
                search(newText)
                return true
            }

        })
        binding.rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                canScroll = newState != RecyclerView.SCROLL_STATE_DRAGGING
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!canScroll) {
                    val lm = binding.rvData.layoutManager
                    if (lm is LinearLayoutManager) {
                        forcePosition = lm.findFirstVisibleItemPosition()
                    }
                }
            }

        })

        binding.imgAutoPlay.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    startAutoPlay()
                }
            }, 0.96f)
        }

        binding.imgFlashCard.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    val loadingText = getString(R.string.loading)
                    // With no context there is no dialog and the click does nothing.
                    val alertDialog = context?.let { SimpleAlert.showLoadingDialog(loadingText, it) } ?: return
                    scope.launch {
                        val listEntries = onCreateFlashCard?.invoke()
                        withContext(Dispatchers.Main){
                            activity?.let{ activity ->
                                val intent = Intent(activity, FlashCardActivity::class.java)
                                intent.putExtra("CATEGORY_NAME", title)
                                // The entries travel to FlashCardActivity as a JSON string under
                                // "ENTRIES", next to the title under "CATEGORY_NAME".
                                intent.putExtra("ENTRIES", Gson().toJson(listEntries))
                                activity.startActivity(intent)
                                alertDialog.dismiss()
                            }

                        }
                    }
                }
            }, 0.96f)
        }

        // Each optional feature's button is shown only when its callback was supplied.
        binding.imgSearch.isVisible = onSearching != null
        binding.imgAutoPlay.isVisible = onDataSpeak != null
        binding.imgFlashCard.isVisible = onCreateFlashCard != null
    }

    fun showSearch() {
        binding.searchView.isVisible = true
        binding.lnToolbar.isVisible = false
        binding.tvTitle.isInvisible = true
        // Clears the previous query and expands the field, so typing starts from empty with focus
        // and keyboard.
        binding.searchView.setQuery("", false)
        binding.searchView.isIconified = false
        binding.searchView.requestFocusFromTouch()
        context?.let {
            ApplicationUtils.showSoftKeyboard(it, binding.searchView)
        }
    }

    private fun closeSearch() {
        binding.searchView.isInvisible = true
        binding.lnToolbar.isVisible = true
        binding.tvTitle.isInvisible = false
    }

    private fun search(query: String?) {
        searchJob?.cancel()
        binding.layoutSelectPage.isVisible = !query.isNullOrEmpty()
        showLoading()
        // result is null when no onSearching was given, which shows the list; only an exact count
        // of 0 shows the empty placeholder.
        searchJob = scope.launch {
            val result = onSearching?.invoke(query ?: "")
            withContext(Dispatchers.Main) {
                if (result != null && result == 0) showPlaceHolder() else hidePlaceHolder()
            }
        }
    }

    // Loading, empty and list states share one placeholder layout, so each helper sets the list
    // and page bar visibility as well.
    private fun showLoading() {
        binding.layoutPlaceHolder.root.isVisible = true
        Glide.with(requireActivity())
            .asGif()
            .load(R.drawable.loading)
            .placeholder(R.drawable.loading)
            .into(binding.layoutPlaceHolder.ivPlaceHolder)
        binding.layoutPlaceHolder.tvPlaceHolder.text = getString(R.string.loading)
        binding.rvData.isVisible = false
        binding.layoutSelectPage.isVisible = false
    }

    fun hidePlaceHolder() {
        binding.layoutPlaceHolder.root.isVisible = false
        binding.rvData.isVisible = true
        binding.layoutSelectPage.isVisible = true
    }

    fun showPlaceHolder() {
        binding.layoutPlaceHolder.root.isVisible = true
        Glide.with(requireActivity())
            .asGif()
            .load(R.drawable.empty)
            .placeholder(R.drawable.empty)
            .into(binding.layoutPlaceHolder.ivPlaceHolder)
        binding.layoutPlaceHolder.tvPlaceHolder.text = getString(R.string.no_data)
        binding.rvData.isVisible = false
        binding.layoutSelectPage.isVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the task, search, flash-card and auto-play coroutines together.
        scope.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Playback stops before the binding is cleared, because moveToItem and the speech callback
        // both read binding.
        isAutoPlay = false
        playEntryJob?.cancel()
        audioHelper?.stop()
        _binding = null
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.EVENT_REQUEST_HAND_WRITE_PRACTICE -> {
                // A hand-writing practice request closes this sheet.
                dismiss()
            }

            else -> {}
        }
    }

    fun startAutoPlay() {
        // The button toggles: a second tap while playing stops playback.
        if (isAutoPlay) {
            stopAutoPlay()
            return
        }
        autoPlay()
    }

    fun autoPlay() {
        isAutoPlay = true
        binding.imgAutoPlay.setImageResource(R.drawable.ic_baseline_pause_24)
        // Playback starts from the current forcePosition, e.g. the first visible row after a drag.
        moveToItem()
    }

    fun stopAutoPlay() {
        isAutoPlay = false
        binding.imgAutoPlay.setImageResource(R.drawable.ic_baseline_play_arrow_24)
        playEntryJob?.cancel()
    }

    fun moveToItem() {
        playEntryJob?.cancel()
        playEntryJob = scope.launch {
            // The 500 ms pause spaces items apart and lets a new call cancel the pending one
            // before anything is spoken.
            delay(500)
            val count = adapter.itemCount
            // Out of range ends playback, e.g. with 25 rows a forcePosition of 25 stops it.
            if (forcePosition < 0 || forcePosition >= count) {
                withContext(Dispatchers.Main) {
                    stopAutoPlay()
                }
                return@launch
            }
            // Without onDataSpeak the coroutine just ends and isAutoPlay stays as it was.
            val word = onDataSpeak?.invoke(forcePosition) ?: return@launch
            val textSpeak =
                if (word.isEnglish()) word.word else word.getShortMeanLimit(0)
            if (textSpeak.isEmpty()) {
                withContext(Dispatchers.Main) {
                    stopAutoPlay()
                }
                return@launch
            }
            // English words use "en"; other words use the stored dictionary language, falling back
            // to "en" when the preference or its helper is missing.
            val lang = if (word.isEnglish()) "en" else prefHelper?.getDBLanguage() ?: "en"
            withContext(Dispatchers.Main) {
                binding.rvData.smoothScrollToPosition(forcePosition)
                // When speaking ends, go on with the next item, or with the next page after the last item
                audioHelper?.onCompleteAudioCallback = {
                    if (isAutoPlay) {
                        // On the last row forcePosition goes back to 0 and the icon resets, but
                        // isAutoPlay stays true, which is what the page-change listener checks
                        // before calling autoPlay on the next page.
                        if (forcePosition == adapter.itemCount - 1) {
                            forcePosition = 0
                            binding.imgAutoPlay.setImageResource(R.drawable.ic_baseline_play_arrow_24)
                            itemPageAdapter?.nextPage()
                        } else {
                            forcePosition++
                            moveToItem()
                        }
                    }
                }
                // The completion callback is set before speaking starts, so the end of this text
                // triggers the next step.
                audioHelper?.speakText(
                    textSpeak,
                    null,
                    null,
                    lang = lang
                )
            }
        }
    }
}
