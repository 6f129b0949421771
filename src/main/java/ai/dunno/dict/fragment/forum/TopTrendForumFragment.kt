/*
 * Lists the forum's top-trend posts fetched through ForumClient.getTopTrendArticle, with
 * pull-to-refresh and page-by-page loading as the user scrolls. onViewCreated gets the two
 * databases passed to that call and builds the adapter and the scroll and refresh listeners.
 * onResume then runs initData once per view, which loads page 1 and replaces the list. Scrolling
 * to the last loaded post calls moveToNextPage, which appends the next page; postData, currentPage
 * and canLoadMore carry the state between these two paths. One placeholder area is reused for
 * loading, empty and error states.
 */
package ai.dunno.dict.fragment.forum

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.PostAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.FragmentTopTrendForumBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class TopTrendForumFragment : BaseFragment() {

    // view binding
    private var _binding: FragmentTopTrendForumBinding? = null
    private val binding get() = _binding!!

    // adapter
    private var postAdapter: PostAdapter? = null

    // data
    private var postData: PostData? = null
    /**
     * These fields are not read here, only passed on to ForumClient.
     */
    private var historyDatabase: HistorySQLiteDB? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null

    // pagination
    private var currentPage: Int = 1
    /**
     * False while a next-page request is in flight, so further scroll events don't start another.
     */
    private var canLoadMore = true

    // check for first time loading data
    var firstTime = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTopTrendForumBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.apply {
            historyDatabase = HistorySQLiteDB.getInstance(this)
            topTrendDB = TopTrendOfflineDatabase(this)
        }
        setupView()
    }

    /**
     * Runs from onViewCreated, so every new view gets a new adapter; an edit reported by the
     * adapter reloads page 1.
     */
    private fun setupView() {
        // init recyclerview
        postAdapter =
            PostAdapter(this, requireActivity(), childFragmentManager, onEditedSuccess = {
                initData()
            })
        binding.rvPostTrend.apply {
            adapter = postAdapter
            layoutManager = LinearLayoutManager(requireActivity())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (postData != null) {
                        // Example: with 20 posts in postData, seeing position 19 starts a load if
                        // currentPage is below last_page (say 1 < 3) and no request is running.
                        if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == postData?.data?.size?.minus(
                                1
                            )
                        ) {
                            if (currentPage < postData?.last_page!! && canLoadMore) {
                                moveToNextPage()
                            }
                        }
                    }
                }
            })
        }

        // init swipe to refresh
        binding.swipeToRefresh.apply {
            setOnRefreshListener {
                // Pulling down reloads from page 1, which drops any appended pages.
                initData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstTime) {
            initData()
            firstTime = false
        }
    }

    fun initData() {
        if (isSafe()) {
            // Full-screen loading appears only before anything has been loaded; if postData
            // survives from an earlier view but the new adapter reports 0 items, the swipe spinner
            // is shown instead.
            if (postData == null) {
                showLoading()
            } else if (postAdapter?.itemCount == 0) {
                binding.swipeToRefresh.isRefreshing = true
            }
            // call api
            val token = prefHelper?.userProfile?.token
            val languageIso = prefHelper?.getDBLanguage() ?: "en"
            ForumClient.getTopTrendArticle(
                this@TopTrendForumFragment,
                token,
                languageIso,
                1,
                historyDatabase,
                topTrendDB,
                onHandleSuccess = { data, _ ->
                    currentPage = 1
                    if (data != null) {
                        // Success resets paging and stores the response as postData, the list that
                        // later pages extend; activePlaceHolder(false) is also what clears the
                        // loading screen.
                        postData = data
                        postAdapter?.replaceData(data.data)
                        activePlaceHolder(postAdapter?.itemCount == 0)
                    } else {
                        activePlaceHolder()
                    }
                    binding.swipeToRefresh.isRefreshing = false
                },
                onHandleFailed = {
                    activePlaceHolder()
                    binding.swipeToRefresh.isRefreshing = false
                })
        }
    }

    /**
     * True hides the list and shows the empty image with a swipe-down hint; false shows the list.
     * A failed initData also lands here, even if posts were on screen.
     */
    private fun activePlaceHolder(isActive: Boolean = true) {
        if (isSafe()) {
            if (isActive) {
                binding.apply {
                    rvPostTrend.visibility = View.GONE
                    placeHolder.visibility = View.VISIBLE
                    Glide.with(requireActivity()).load(R.drawable.empty)
                        .into(binding.ivPlaceHolder)
                    tvHolderHint.visibility = View.VISIBLE
                    tvHolderHint.text = getString(R.string.swipe_down_to_refresh)
                    tvPlaceHolder.text = getString(R.string.no_data)
                }
            } else {
                binding.apply {
                    rvPostTrend.visibility = View.VISIBLE
                    placeHolder.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Example: with currentPage 2, page 3 is requested, and only a non-null result appends it and
     * moves currentPage to 3; on null data or failure the number stays, so the next scroll to the
     * end asks for page 3 again.
     */
    private fun moveToNextPage() {
        // show loading
        binding.swipeToRefresh.isRefreshing = true
        postAdapter?.showLoadMore(binding.rvPostTrend)
        // Set before the request so scroll events in the meantime don't start a second one; every
        // callback sets it back to true.
        canLoadMore = false
        // get data
        val token = prefHelper?.userProfile?.token
        val languageIso = prefHelper?.getDBLanguage() ?: "en"
        ForumClient.getTopTrendArticle(
            this@TopTrendForumFragment,
            token,
            languageIso,
            currentPage + 1,
            historyDatabase,
            topTrendDB,
            onHandleSuccess = { data, _ ->
                if (data != null) {
                    // postData.data must grow with the adapter because the scroll check compares
                    // against its size.
                    postData!!.data.addAll(data.data)
                    postAdapter?.addData(data.data)
                    currentPage++
                }
                canLoadMore = true
                binding.swipeToRefresh.isRefreshing = false
            },
            onHandleFailed = {
                Toast.makeText(
                    context,
                    R.string.error_occurred,
                    Toast.LENGTH_SHORT
                ).show()
                canLoadMore = true
                binding.swipeToRefresh.isRefreshing = false
            })
    }

    /**
     * Only the true case is used here; it shows a GIF in the placeholder and hides the list.
     */
    private fun showLoading(isShowLoading: Boolean = true) {
        if (isShowLoading) {
            binding.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity()).asGif().load(R.drawable.loading)
                .placeholder(R.drawable.loading).into(binding.ivPlaceHolder)
            binding.tvHolderHint.visibility = View.GONE
            binding.tvPlaceHolder.text = getString(R.string.loading)
            binding.rvPostTrend.visibility = View.GONE
        } else {
            binding.placeHolder.visibility = View.GONE
        }
    }

    /**
     * postData and currentPage stay set; only the binding is released and the first-resume load is
     * rearmed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        firstTime = true
    }
}
