/*
 * Shows grammar search results in a paged list and opens bottom sheets for an entry's comments and
 * for all grammar of a tapped level. Results reach the list only through an observer on the view
 * model's grammar result: it replaces the list on a new query, appends on a later page, and moves
 * the grammar helper's offset forward by the number of entries received. Reaching the bottom of a
 * full list sets allowLoadmore to false, marks the query as not new and asks the view model for
 * the next page. The observer turns allowLoadmore back on only when that page comes back full. Top
 * trends are fetched once, on the first resume.
 */
package ai.dunno.dict.fragment.home

import ai.dunno.dict.R
import ai.dunno.dict.adapter.dictionary.grammar.adapter.GrammarAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.base.BaseHomeFragment
import ai.dunno.dict.custom.wrap_layout.WrapLinearLayoutManager
import ai.dunno.dict.databases.dictionary.model.Grammar
import ai.dunno.dict.databinding.FragmentNguPhapBinding
import ai.dunno.dict.fragment.HomeFragment
import ai.dunno.dict.fragment.dialog.CommentsBSDF
import ai.dunno.dict.fragment.dialog.TempListBSDF
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.model.TipsLearning
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.async.CommentRequest
import ai.dunno.dict.viewmodel.SearchViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class NguPhapFragment : BaseHomeFragment() {
    private var _binding: FragmentNguPhapBinding? = null
    /**
     * Null from onDestroyView until the next onCreateView, so every use goes through a null check.
     */
    private val binding: FragmentNguPhapBinding? get() = _binding
    private var grammarAdapter: GrammarAdapter? = null

    /**
     * Set only after the top trend request is made, and never reset, so a recreated view does not
     * request again.
     */
    private var isFirstInit = false
    private var coroutineHelper: CoroutineHelper? = null
    /**
     * Shared by the scroll listener and the result observer. The listener clears it before asking
     * for a page, so further scroll events cannot send a second request before the observer
     * answers.
     */
    private var allowLoadmore = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipsLearning.add(TipsLearning(0, getString(R.string.hint_ngu_phap), "", getString(R.string.tra_cuu_ngu_phap), ""))
        this.type = "g"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNguPhapBinding.inflate(layoutInflater)
        return binding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view = binding?.recyclerView
        initUI()
        showHintPlaceHolder()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. LiveData ignores a repeat registration of the same observer with
        // the same owner, so results are not delivered twice.
        searchViewModel?.getGrammarResult()?.observe(viewLifecycleOwner, onGrammarSearchResult)
        if (!isFirstInit) {
            val language = prefHelper?.dbLanguage ?: "en"
            // If topTrendOfflineDatabase is null, the return skips setting isFirstInit, so the
            // request is tried again on the next resume.
            ClientAPI.getTopTrends("grammar", language, this.onGetTopTrends, topTrendOfflineDatabase ?: return, requireActivity())
            isFirstInit = true
        }
    }

    private val onGrammarSearchResult = Observer<List<Grammar>> {
        // A null list means there is no query, so the hint placeholder is shown.
        if (it == null) {
            showHintPlaceHolder()
        } else if (it.isEmpty()) {
            // An empty later page leaves the loaded rows in place. Only an empty new query shows
            // the no-result placeholder.
            if (searchViewModel?.getGrammarHelper?.isNewQuery!!) {
                showNoResultPlaceHolder()
            }
        } else {
            grammarAdapter?.searchText = searchViewModel?.searchText ?: ""
            if (searchViewModel?.getGrammarHelper?.isNewQuery == true) {
                grammarAdapter?.replaceData(it.toMutableList())
                // A new query starts from the top, so a scroll position left from earlier results
                // is dropped.
                binding?.recyclerView!!.layoutManager?.scrollToPosition(0)
            } else {
                grammarAdapter?.addData(it.toMutableList())
            }
            showHidePlaceHolder(false)
            // Example: the offset is 0 and a full page of DEFAULT_LIMIT entries arrives, so the
            // offset becomes DEFAULT_LIMIT and the next request starts after those rows.
            searchViewModel!!.getGrammarHelper.offset += it.size
        }
        // A page shorter than DEFAULT_LIMIT is taken as the last one, which hides the load-more
        // row and stops further requests.
        allowLoadmore = !it.isNullOrEmpty() && it.size >= SearchViewModel.DEFAULT_LIMIT
        grammarAdapter?.isShowLoadMore(allowLoadmore)
    }

    private val showMoreCommentCallback: (CommentRequest, ArrayList<CommentListResult>, () -> Unit) -> Unit = { comment, mList, callback ->
        CommentsBSDF.newInstance(comment, mList, callback).also {
            it.show(parentFragmentManager, it.tag)
        }
    }

    private fun initUI() {
        coroutineHelper = CoroutineHelper(this)
        setupRecyclerView()
        setAdapter()
        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The keyboard is hidden on any scroll state change, even when no page is
                // requested.
                ApplicationUtils.hideSoftKeyboard(activity)
                if (allowLoadmore) {
                    val sizeList = grammarAdapter?.listGrammar?.size ?: 0
                    // canScrollVertically(1) is false only at the bottom edge. A list shorter than
                    // one page never asks for more.
                    if (sizeList >= SearchViewModel.DEFAULT_LIMIT && !recyclerView.canScrollVertically(1)) {
                        allowLoadmore = false
                        grammarAdapter?.isShowLoadMore(true)
                        searchViewModel?.getGrammarHelper?.isNewQuery = false
                        searchViewModel?.searchGrammar()
                    }
                }
            }
        })

        tag_view_more?.setOnTagClickListener(onTagCallback)
    }

    private fun setupRecyclerView() {
        val mLayoutManager = WrapLinearLayoutManager(requireContext())
        mLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view?.layoutManager = mLayoutManager
        clearFocusEditTextRecyclerView()
    }

    private fun setAdapter() {
        val onItemClickLevel = object : StringCallback {
            override fun execute(str: String) {
                // A tapped level is passed to the search box only when this fragment sits inside
                // HomeFragment. Otherwise the tap does nothing.
                if (parentFragment is HomeFragment) {
                    (parentFragment as HomeFragment).setTextForSearchView(str, true)
                }
            }
        }
        grammarAdapter = GrammarAdapter(activity as AppCompatActivity, coroutineHelper, onItemClickLevel, historyDatabase, showMoreCommentCallback)
        recycler_view?.adapter = grammarAdapter
        // With no item animator, replaced or appended rows show without change animations.
        recycler_view?.itemAnimator = null
    }

    override fun onEventBus(action: EventState) {
        super.onEventBus(action)
        when (action) {
            EventState.LOGIN, EventState.LOGOUT, EventState.EVENT_REFRESH_SEARCH -> {
                // Rebinds every row, since login state or a refresh can change how the rows are
                // shown.
                grammarAdapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Shows the grammar entries of the tapped level in a bottom sheet
    private val onTagCallback = object : StringCallback {
        override fun execute(level: String) {
            // A separate adapter with no item click callback, so tapping rows in the sheet does
            // not change the search box.
            val adapter = GrammarAdapter(activity as AppCompatActivity, coroutineHelper, null, historyDatabase, showMoreCommentCallback)
            val mList = ArrayList<Grammar>()
            TempListBSDF(level, adapter, {
                // The loader fills mList with every grammar entry of the level and returns the
                // count, which the sheet uses to page.
                val result = searchViewModel?.getGrammarHelper?.getGrammarByLevelCoroutines(level) ?: arrayListOf()
                mList.clear()
                mList.addAll(result)
                mList.size
            }, onDone = { leastEnd, newEnd ->
                adapter.replaceData(mList.subList(leastEnd, newEnd))
            }).let {
                it.show(childFragmentManager, it.tag)
            }
        }
    }

    companion object {
        fun newInstance() = NguPhapFragment()
    }
}
