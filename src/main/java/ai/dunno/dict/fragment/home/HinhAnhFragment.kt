/*
 * Image-search tab that shows image URLs in a two-column staggered grid, fed by an Observer on
 * searchViewModel's image result. onCreate adds a learning tip and sets type. onViewCreated
 * assigns recycler_view from the binding, sets up the adapter, layout manager and scroll listener,
 * and then shows the hint placeholder. The first successful resume of each view requests top
 * trends for "image" and starts observing results. The observer chooses among the hint, no-result,
 * no-internet and result states.
 */
package ai.dunno.dict.fragment.home

import ai.dunno.dict.R
import ai.dunno.dict.adapter.ImageAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.base.BaseHomeFragment
import ai.dunno.dict.databinding.FragmentHinhAnhBinding
import ai.dunno.dict.model.TipsLearning
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class HinhAnhFragment : BaseHomeFragment() {

    companion object {

        fun newInstance(): HinhAnhFragment {
            return HinhAnhFragment()
        }
    }

    private var _binding: FragmentHinhAnhBinding? = null
    /**
     * Unlike a non-null accessor, this returns null after onDestroyView, so callers use ?.
     */
    private val binding get() = _binding

    private var imageAdapter: ImageAdapter? = null
    private val listImageUrls: MutableList<String> = ArrayList<String>()

    private var isFirstInit = false

    /**
     * A null list shows the hint. An empty list shows "no result" when NetworkHelper reports
     * internet and "no internet" when it does not. A non-empty list hides the placeholders and
     * replaces the adapter data.
     */
    private val onImageSearchResult: Observer<List<String>> = Observer { list ->
        if (list == null) {
            showHintPlaceHolder()
        } else if (list.size == 0) {
            if (NetworkHelper.isInternet(context)) {
                showNoResultPlaceHolder()
            } else {
                showNoInternetPlaceHolder()
            }
        } else {
            showHidePlaceHolder(false)
            // Scrolls back to the top so a new result set starts at its first row, not at the old
            // scroll offset.
            recycler_view!!.layoutManager?.scrollToPosition(0)
            imageAdapter?.replaceData(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so the tip is added once per fragment instance, not once per view.
        tipsLearning.add(
            TipsLearning(
                0,
                getString(R.string.hint_hinh_anh),
                topic = getString(R.string.tra_cuu_hinh_anh)
            )
        )
        type = "i"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHinhAnhBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This has to be assigned before initUI, because setAdapter, setupRecylerView and the
        // scroll listener dereference recycler_view with !!.
        recycler_view = binding?.recyclerView
        initUI()
        showHintPlaceHolder()
    }

    override fun onResume() {
        super.onResume()
        // Top trends and the result observer are set up once per view. The flag is set only when the
        // offline database exists, so a null database means a retry on the next resume.
        if (!isFirstInit) {
            topTrendOfflineDatabase?.let { database ->
                ClientAPI.getTopTrends(
                    "image",
                    prefHelper?.dbLanguage ?: "en",
                    onGetTopTrends,
                    database,
                    requireActivity()
                )
                // Bound to viewLifecycleOwner, so observing stops with the view. Resetting
                // isFirstInit in onDestroyView lets the next view register again.
                searchViewModel!!.getImageResult().observe(viewLifecycleOwner, onImageSearchResult)
                isFirstInit = true
            }
        }
    }

    private fun initUI() {
        setAdapter()
        setupRecylerView()
        recycler_view!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires on every scroll state change, including the start of a drag, so the
                // keyboard closes as soon as the user scrolls.
                ApplicationUtils.hideSoftKeyboard(activity)
            }
        })
    }

    private fun setupRecylerView() {
        // Two spans with orientation 1 (VERTICAL); gap strategy 2 is
        // GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS, so items can move between columns to fill gaps.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, 1)
        staggeredGridLayoutManager.gapStrategy = 2
        recycler_view!!.layoutManager = staggeredGridLayoutManager
    }

    private fun setAdapter() {
        // Without a context the adapter stays null, and the RecyclerView gets no adapter.
        imageAdapter = context?.let { ImageAdapter(it, listImageUrls) }
        recycler_view!!.adapter = imageAdapter

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        isFirstInit = false
    }
}
