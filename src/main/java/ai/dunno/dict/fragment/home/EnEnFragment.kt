/*
 * Shows English–English word search results in a list and opens side lists when a word tag is
 * tapped. Results come from a LiveData on searchViewModel, which is observed once per view in
 * onResume and decides between the hint placeholder, the no-result placeholder and the adapter's
 * data. Tapping a tag builds a separate adapter and a TempListBSDF whose lambdas share a local
 * word list and a start/end page window. Callbacks passed into the adapters open comment, voice
 * and premium dialogs, and the event bus refreshes rows or hides the promotion layout.
 */
package ai.dunno.dict.fragment.home

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.base.BaseHomeFragment
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databinding.FragmentTuVungBinding
import ai.dunno.dict.fragment.HomeFragment
import ai.dunno.dict.fragment.dialog.CommentsBSDF
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.TempListBSDF
import ai.dunno.dict.fragment.dialog.word_tag.ListSearchNewsBSDF
import ai.dunno.dict.fragment.dialog.word_tag.YouGlishBSDF
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.TipsLearning
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.async.CommentRequest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnEnFragment : BaseHomeFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through safe calls
     * and yields null while no view exists.
     */
    private var _binding: FragmentTuVungBinding? = null
    private val binding get() = _binding
    private var coroutineHelper: CoroutineHelper? = null
    private var tuVungAdapter: TuVungAdapter? = null
    /**
     * Reset in onDestroyView, so a recreated view registers the observer again against its new
     * viewLifecycleOwner.
     */
    private var isFirstInit = false

    /**
     * Returns silently if prefHelper or the adapter's speakTextHelper is null; context!! throws if
     * the fragment is detached.
     */
    private val onShowSelectVoice = object : StringCallback {
        override fun execute(str: String) {
            BottomSheetHelper.showSelectVoice(
                context!!, str, null, prefHelper ?: return,
                tuVungAdapter?.speakTextHelper ?: return
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, appending one tip to the tipsLearning list held by the base
        // class.
        tipsLearning.add(
            TipsLearning(
                tip = getString(R.string.hint_tu_vung_en),
                topic = getString(R.string.tra_cuu_tu_vung_en)
            )
        )
        type = "m"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and does not attach to the container;
        // the host adds the returned root.
        _binding = FragmentTuVungBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must exist before initUI, because setAdapter hands this helper to the adapter.
        coroutineHelper = CoroutineHelper(viewLifecycleOwner)
        // Assigned before initUI because setupRecyclerView dereferences recycler_view with !!.
        recycler_view = binding?.recyclerView
        initUI()
        showHintPlaceHolder()
    }

    override fun onResume() {
        super.onResume()
        // Observing and the top-trend request happen once per view. If dbLanguage or the
        // offline database is null, the early return leaves the flag false, so the next resume
        // retries.
        if (!isFirstInit) {
            searchViewModel?.wordEnEnResult?.observe(viewLifecycleOwner, wordSearchResultObserver)
            ClientAPI.getTopTrends(
                "word",
                prefHelper?.dbLanguage ?: return,
                onGetTopTrends,
                topTrendOfflineDatabase = topTrendOfflineDatabase ?: return,
                requireActivity()
            )
            isFirstInit = true
        }
    }

    /**
     * Null means no search was made, so the hint shows; an empty list means the search found
     * nothing. The load-more row is hidden in all three branches.
     */
    private val wordSearchResultObserver = Observer { result: List<Word>? ->
        if (result == null) showHintPlaceHolder()
        else if (result.isEmpty()) showNoResultPlaceHolder()
        else tuVungAdapter?.replaceData(result.toMutableList(), GlobalHelper.EN_EN_TAB)
        tuVungAdapter?.isShowLoadMore(false)
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view?.layoutManager = linearLayoutManager
        // With no item animator, replaceData swaps rows without change animations.
        recycler_view!!.itemAnimator = null
        clearFocusEditTextRecyclerView()
    }

    private fun initUI() {
        setupRecyclerView()
        setAdapter()
        tag_view_more?.setOnTagClickListener(onTagCallback)
    }

    private fun setAdapter() {
        // If isSafe fails, or historyDatabase is null (the return inside the argument list), no
        // adapter is set and the list stays empty.
        if (isSafe()) {
            tuVungAdapter = TuVungAdapter(
                context = (activity as AppCompatActivity),
                stringCallback = stringCallback,
                fragmentManager = childFragmentManager,
                showDialogSelectVoiceCallback = onShowSelectVoice,
                showDialogNotebookCallback = null,
                searchViewModel = searchViewModel,
                coroutineHelper = coroutineHelper,
                historyDatabase = historyDatabase ?: return,
                requestCommentCallback = showMoreCommentCallback,
                wordTagCallback = onTagCallback,
                onAnalyticsFished = {
                    val isNullData =
                        tuVungAdapter?.dataList?.size ?: 0 <= 0 && searchViewModel?.getWordResult()?.value.isNullOrEmpty()
                    if (isNullData) showHintPlaceHolder()
                    else if (searchViewModel?.searchText.isNullOrEmpty()) showHintPlaceHolder()
                    else {
                        // Reached only when the adapter or the view model has words and the search
                        // text is non-empty; scrolling to 0 starts new results at the first row.
                        showHidePlaceHolder(isShow = false)
                        recycler_view?.layoutManager?.scrollToPosition(0)
                    }
                }
            )
            // The adapter can route work through onSafeCheck so that it runs only while the
            // fragment is resumed.
            tuVungAdapter?.setOnSafeCheck(onSafeCheck)
            recycler_view?.adapter = tuVungAdapter
        }
    }

    // Tags are either plain names or "kind:a:b:label"; the four-part form may open a video, news or a premium word list.
    private val onTagCallback = object : StringCallback {
        // A fresh adapter is made per tap; in it, item clicks open DetailActivity instead of
        // filling the search view, and nested tag clicks are disabled by the null tag callback.
        override fun execute(str: String) {
            val list = mutableListOf<Word>()
            val adapter =
                TuVungAdapter(
                    activity as AppCompatActivity,
                    object : StringCallback {
                        override fun execute(str: String) {
                            DetailActivity.startActivity(context ?: return, str, 0)
                        }
                    },
                    childFragmentManager,
                    onShowSelectVoice,
                    null,
                    searchViewModel,
                    coroutineHelper,
                    historyDatabase ?: return,
                    showMoreCommentCallback,
                    null,
                    {}
                )
            // Page bounds shared by the closures below; each reader uses list.subList(start, end),
            // so the page is empty until the paging lambda sets them.
            var start = 0
            var end = 0

            var title = str
            val splitWords = str.split(":")
            // For a tag such as "x:0:video:hello", YouGlish opens for "hello" and "x:0:news:hello"
            // opens news, both without a premium check; any other four-part tag requires
            // isMaxPing.
            if (splitWords.size == 4) {
                if (splitWords[1] == "0" && splitWords[2] == "video") {
                    YouGlishBSDF.show(splitWords[3], childFragmentManager)
                    return
                }
                if (splitWords[1] == "0" && splitWords[2] == "news") {
                    ListSearchNewsBSDF(splitWords[3], null).show(childFragmentManager, "news")
                    return
                }
                // Non-premium users get an alert whose OK button opens the full premium sheet, and
                // no list is built.
                if (prefHelper?.isMaxPing != true) {
                    context?.let {
                        SimpleAlert.showAlert(
                            it,
                            getString(R.string.premium_only),
                            getString(R.string.update_premium_to_use_this_feature),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            null,
                            object : VoidCallback {
                                override fun execute() {
                                    PremiumBSDF.newInstance().apply {
                                        isShowFull = true
                                        show(this@EnEnFragment.childFragmentManager, tag)
                                    }
                                }
                            }
                        )
                    }
                    return
                }
                // Four-part tags show only their label as the title; other tags show the whole
                // string.
                title = splitWords[3]
            }

            // Converts just the current page to history entries through entryConverted.
            fun getPagingEntries(): MutableList<Entry> {
                val pageEntries = mutableListOf<Entry>()

                list.subList(start, end).forEach {
                    pageEntries.add(it.entryConverted)
                }
                return pageEntries
            }

            // Fills the shared list and returns its size; a tag containing "topic:" loads words by
            // the topic id in the second part.
            suspend fun getSize(): Int {
                if (str.contains("topic:")) {
                    list.addAll(
                        searchViewModel?.getWordHelper?.getWordsByTopicId(splitWords[1]) ?: arrayListOf()
                    )
                    return list.size
                }

                // A plain tag "ABC" reads free_notebook/abc.txt with any digit as level; a level
                // tag "level:x:2:label" reads x.txt and keeps only level 2.
                var typeCefr = str.lowercase(Locale.getDefault())
                val cefrLevel: String
                if (str.contains("level:")) {
                    // A level tag without four parts loads nothing and returns the current size.
                    if (splitWords.size != 4) return list.size
                    typeCefr = splitWords[1]
                    cefrLevel = splitWords[2]
                } else {
                    cefrLevel = "\\d"
                }

                val wordsAsString =
                    requireActivity().assets.open("free_notebook/$typeCefr.txt")
                        .bufferedReader().use { it.readText() }
                // This file holds semicolon-separated words; the piece after the final separator
                // is dropped, and the rest are sorted and added with id -10.
                if (typeCefr == "irregular") {
                    val words = wordsAsString.split(";").toMutableList()
                    words.removeAt(words.size - 1)
                    words.sorted().forEach {
                        list.add(Word(-10, it, null))
                    }
                    return list.size
                }
                // Each match is a run of characters other than ':' and '.' ending in ":" plus the
                // level; for "cat:2" the trailing ":2" is stripped, leaving "cat".
                val pattern = Pattern.compile("([^:.])+?:$cefrLevel")
                val matcher = pattern.matcher(wordsAsString)
                while (matcher.find()) matcher.group(0)?.replace(":\\d+$".toRegex(), "")
                    ?.let { word -> list.add(Word(-10, word, null)) }
                return list.size
            }
            // Lambdas in order: load and count, current page entries, word at a position, search
            // filter, page setter.
            val dialogFragment = TempListBSDF(
                title,
                adapter,
                { getSize() },
                { getPagingEntries() },
                { position ->
                    val words = list.subList(start, end)
                    // A position outside the page falls back to the page's first word.
                    if (position in 0 until words.size) words[position]
                    else words.first()
                },
                { searchText ->
                    val result =
                        if (searchText.isEmpty()) list.subList(start, end)
                        else list.subList(start, end).filter {
                            // Matching is on the normalized lowercase word joined with its short
                            // meaning, so a query can hit either one.
                            StringHelper.toNormalLowerText(it.word + it.getShortMeanLimit(0))
                                .contains(StringHelper.toNormalLowerText(searchText))
                        }
                    // The adapter is updated on the main thread; the lambda then returns the match
                    // count.
                    withContext(Dispatchers.Main) {
                        adapter.replaceData(
                            ArrayList(result),
                            GlobalHelper.EN_EN_TAB
                        )
                    }
                    result.size
                },
                { s, e ->
                    start = s
                    // The page bounds must lie within list; the subList shown is a view backed by
                    // list.
                    end = e
                    adapter.replaceData(
                        list.subList(s, e),
                        GlobalHelper.EN_EN_TAB
                    )
                }
            )
            dialogFragment.show(childFragmentManager, dialogFragment.tag)
        }
    }

    // Runs the callback once the fragment is at least resumed.
    val onSafeCheck: (() -> Unit) -> Unit = { callback ->
        lifecycleScope.launch {
            // Suspends until the lifecycle reaches RESUMED; since it runs in lifecycleScope, it is
            // cancelled if the fragment is destroyed first.
            withResumed {
                callback()
            }
        }
    }

    /**
     * Opens the comments sheet on the parent's manager with the comments loaded so far and a
     * next-page callback; when that sheet reports a change, replaceData(null) is called on the
     * main adapter.
     */
    private val showMoreCommentCallback =
        { commentRequest: CommentRequest,
          currComments: ArrayList<CommentListResult>,
          next: () -> Unit ->
            val dialogFragment = CommentsBSDF.newInstance(commentRequest, currComments, next)
            dialogFragment.show(parentFragmentManager, dialogFragment.tag)
            dialogFragment.previousChangeCallback = {
                tuVungAdapter?.replaceData(null)
            }
        }

    override fun onEventBus(state: EventState) {
        super.onEventBus(state)
        // Login state and search refresh redraw every row; REMOVE_ADS only hides the promotion
        // layout if it is visible.
        if (state == EventState.LOGIN || state == EventState.LOGOUT) tuVungAdapter?.notifyDataSetChanged()
        else if (state == EventState.REMOVE_ADS) {
            if (binding?.layoutPromotion?.root?.visibility == View.VISIBLE) binding?.layoutPromotion?.root?.visibility =
                View.GONE
        } else if (state == EventState.EVENT_REFRESH_SEARCH) tuVungAdapter?.notifyDataSetChanged()
    }

    private val stringCallback = object : StringCallback {
        override fun execute(str: String) {
            // Chosen text goes to the HomeFragment search view with the true flag; under any other
            // parent it is ignored.
            if (parentFragment is HomeFragment) {
                (parentFragment as HomeFragment).setTextForSearchView(str, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Lets the next view register its observer and request top trends again.
        isFirstInit = false
    }

    companion object {
        fun newInstance(): EnEnFragment {
            return EnEnFragment()
        }
    }
}
