/*
 * Shows example-sentence search results in a paged vertical list on the home screen. onCreate
 * registers a tip, the view binds the list and its adapter, and onResume subscribes to the view
 * model's example results and requests top trends while isFirstInit is false. The observer either
 * replaces or appends rows, depending on the helper's isNewQuery flag, and decides whether another
 * page may load. The scroll listener then asks the view model for the next page once the end of
 * the list is fully visible. Tapping an example passes its text to the parent HomeFragment's
 * search view.
 */
package ai.dunno.dict.fragment.home

import ai.dunno.dict.R
import ai.dunno.dict.adapter.ExampleAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.base.BaseHomeFragment
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databinding.FragmentCauBinding
import ai.dunno.dict.fragment.HomeFragment
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.model.TipsLearning
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.viewmodel.SearchViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MauCauFragment : BaseHomeFragment() {

    companion object {
        fun newInstance() = MauCauFragment()
    }

    private var _binding: FragmentCauBinding? = null
    private val binding get() = _binding

    private var exampleAdapter: ExampleAdapter? = null
    private var isFirstInit = false
    private val listExample = mutableListOf<Example>()
    /**
     * Gates paging: it is cleared when a page request is sent so repeated scroll events send no
     * duplicates, and the observer sets it again from the size of each delivered page.
     */
    private var allowLoadmore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipsLearning.add(
            TipsLearning(
                tip = getString(R.string.hint_mau_cau),
                topic = getString(R.string.tra_cuu_mau_cau)
            )
        )
        type = "e"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCauBinding.inflate(layoutInflater)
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
        if (!isFirstInit) {
            // Observing with viewLifecycleOwner ties the subscription to the current view, so it
            // ends with the view.
            searchViewModel!!.getExampleResult().observe(viewLifecycleOwner, exampleSearchResult)
            getTopTrendsFromServer()
        }
    }

    private fun getTopTrendsFromServer() {
        // Falls back to "en" when prefHelper is null or holds no language.
        val userSearchInputLang = prefHelper?.getDBLanguage() ?: "en"
        topTrendOfflineDatabase?.let {
            ClientAPI.getTopTrends(
                "example",
                userSearchInputLang,
                onGetTopTrends, it, requireActivity()
            )
        }
    }

    /**
     * A null list restores the hint. An empty list shows the no-result placeholder only for a new
     * query, so an empty extra page leaves the existing rows alone. A non-empty new query replaces
     * the rows and scrolls to the top.
     */
    private val exampleSearchResult =
        Observer<List<Example>?> { examples ->
            if (examples == null) {
                showHintPlaceHolder()
            } else {
                if (examples.isEmpty()) {
                    if (searchViewModel!!.getExampleHelper.isNewQuery) {
                        showNoResultPlaceHolder()
                    }
                } else {
                    exampleAdapter?.searchText = searchViewModel!!.searchText

                    if (searchViewModel!!.getExampleHelper.isNewQuery) {
                        exampleAdapter?.replaceData(examples.toMutableList())
                        val layoutManager = binding?.recyclerView!!.layoutManager
                        layoutManager?.scrollToPosition(0)
                    } else {
                        exampleAdapter?.addData(examples.toMutableList())
                    }
                    showHidePlaceHolder(false)
                }
            }
            // A full page of results means more may follow
            allowLoadmore =
                !examples.isNullOrEmpty() && examples.size >= SearchViewModel.DEFAULT_LIMIT
            // A null, empty or short page (fewer than DEFAULT_LIMIT items) stops paging and hides
            // the load-more row; only a full page keeps it on.
            exampleAdapter?.isShowLoadMore(allowLoadmore)
        }

    private fun initUI() {
        setupRecyclerView()
        setAdapter()
        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                ApplicationUtils.hideSoftKeyboard(activity)

                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (allowLoadmore) {
                    // listExample is the list handed to the adapter. With 20 examples at positions
                    // 0–19, paging fires only when position 20, one past the last example, is
                    // completely visible and at least DEFAULT_LIMIT examples are held.
                    if (listExample.size >= SearchViewModel.DEFAULT_LIMIT && linearLayoutManager.findLastCompletelyVisibleItemPosition() == listExample.size) {
                        allowLoadmore = false
                        exampleAdapter?.isShowLoadMore(true)
                        // Marking the query as not new makes the observer append the coming page
                        // instead of replacing the list.
                        searchViewModel!!.getExampleHelper.isNewQuery = false
                        searchViewModel!!.searchExample()
                    }
                }
            }
        })
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler_view!!.layoutManager = layoutManager
    }


    private fun setAdapter() {
        // The tapped text goes to the search view only when this fragment sits inside a
        // HomeFragment; otherwise the tap does nothing.
        val listener = StringCallback { result ->
            val parent = parentFragment
            if (parent is HomeFragment) {
                parent.setTextForSearchView(result, true)
            }
        }
        exampleAdapter =
            ExampleAdapter(
                requireActivity(),
                listExample,
                listener,
                null,
                historyDatabase
            )
        recycler_view!!.adapter = exampleAdapter
    }

    fun turnOffSpeakText() {
        // Any exception from the adapter while stopping speech is swallowed.
        try {
            exampleAdapter?.turnOffSpeakText()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter's speech resources when the fragment itself is destroyed.
        exampleAdapter?.shutDownSpeak()
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        if (event == EventState.EVENT_REFRESH_SEARCH) {
            exampleAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is null, binding returns null, so later safe calls on it do nothing instead of
        // touching a dead view.
        _binding = null
    }
}
