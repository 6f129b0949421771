/*
 * Lists top favourite forum posts in a paged RecyclerView with pull-to-refresh. initData fetches
 * page 1 through ForumClient and replaces the adapter contents. Scrolling to the last item fetches
 * the next page and appends it, and canLoadMore keeps page requests from overlapping. postData
 * holds the accumulated post list and the last_page of the most recent first-page response, which
 * the scroll check compares against. A shared placeholder shows either a loading gif or an empty
 * image with a hint.
 */
package ai.dunno.dict.fragment.forum

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.PostAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.FragmentFavoriteForumBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class FavoriteForumFragment : BaseFragment() {
    private var postAdapter: PostAdapter? = null
    private var historyDatabase: HistorySQLiteDB? = null
    private var _binding: FragmentFavoriteForumBinding? = null
    private val binding get() = _binding!!
    /**
     * False while a next-page request is in flight, so repeated scroll events do not start another
     * one.
     */
    private var canLoadMore = true
    /**
     * Highest page loaded so far. initData resets it to 1, and it only advances after a next-page
     * request succeeds.
     */
    private var currentPage = 1
    /**
     * Its data list grows with each appended page, so its size marks the last loaded position.
     */
    private var postData: PostData? = null
    /**
     * Only the first resume of each view triggers the initial load. Later resumes keep the current list.
     */
    var firstTime = true
    private var topTrendDB: TopTrendOfflineDatabase? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFavoriteForumBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment has no context, both databases stay null and are passed to ForumClient
        // as null.
        if (context != null) {
            historyDatabase = HistorySQLiteDB.getInstance(requireContext())
            topTrendDB = TopTrendOfflineDatabase(requireContext())
        }
        setupView()
    }

    private fun setupView() {
        // The adapter's callback reloads the list from page 1.
        postAdapter = PostAdapter(this, requireActivity(), childFragmentManager) {
            initData()
        }
        binding.rvPostFavorite.run {
            adapter = postAdapter
            layoutManager = LinearLayoutManager(requireActivity())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (postData == null) return
                    // Example: last_page 3 with 20 posts loaded from page 1. Reaching position 19
                    // (20 - 1) while 1 < 3 requests page 2. After the append, position 39 is
                    // needed to request page 3.
                    if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == postData!!.data.size - 1 && currentPage < postData!!.last_page && canLoadMore) {
                        moveToNextPage()
                    }
                }
            })
        }
        binding.swipeToRefresh.setOnRefreshListener {
            initData()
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
        if (!isSafe()) return
        // The first load shows the full-screen loading placeholder. Later reloads show the refresh
        // spinner only when the list is empty, because a swipe already sets that spinner itself.
        if (postData == null) {
            showLoading(true)
        } else {
            if (postAdapter?.itemCount == 0) {
                binding.swipeToRefresh.isRefreshing = true
            }
        }
        ForumClient.getTopFavoriteArticle(this,
            prefHelper?.userProfile?.token,
            prefHelper?.getDBLanguage() ?: "en",
            1,
            historyDatabase,
            topTrendDB,
            { data, _ ->
                currentPage = 1
                // A null result shows the empty placeholder but keeps the previous postData.
                if (data != null) {
                    postData = data
                    postAdapter?.replaceData(data.data)
                    // A successful but empty page still shows the empty placeholder.
                    activePlaceHolder(postAdapter?.itemCount == 0)
                } else {
                    activePlaceHolder()
                }
                binding.swipeToRefresh.isRefreshing = false
            },
            {
                activePlaceHolder()
                binding.swipeToRefresh.isRefreshing = false
            })
    }

    /**
     * Called without an argument, it shows the empty state. False hides the placeholder and shows
     * the list.
     */
    private fun activePlaceHolder(isActive: Boolean = true) {
        if (!isSafe()) {
            return
        }
        if (isActive) {
            binding.rvPostFavorite.visibility = View.GONE
            binding.placeHolder.visibility = View.VISIBLE
            binding.tvHolderHint.visibility = View.VISIBLE
            Glide.with(requireActivity()).load(R.drawable.empty).into(binding.ivPlaceHolder)
            binding.tvHolderHint.text = getString(R.string.swipe_down_to_refresh)
            binding.tvPlaceHolder.text = getString(R.string.no_data)
        } else {
            binding.rvPostFavorite.visibility = View.VISIBLE
            binding.placeHolder.visibility = View.GONE
        }
    }

    private fun moveToNextPage() {
        // Shows the spinner and the adapter's load-more row until the response arrives.
        binding.swipeToRefresh.isRefreshing = true
        postAdapter?.showLoadMore(binding.rvPostFavorite)
        canLoadMore = false
        ForumClient.getTopFavoriteArticle(this,
            prefHelper?.userProfile?.token,
            prefHelper?.getDBLanguage() ?: "en",
            currentPage + 1,
            historyDatabase,
            topTrendDB,
            { data, _ ->
                if (data != null) {
                    // postData is non-null here because the scroll check only calls this method
                    // once postData is set.
                    postData!!.data.addAll(data.data)
                    postAdapter?.addData(data.data)
                    // On a null result the page number stays unchanged, so the next scroll to the
                    // end asks for the same page again.
                    currentPage++
                }
                canLoadMore = true
                binding.swipeToRefresh.isRefreshing = false
            },
            {
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                // The flag is released on failure too. Otherwise paging would stay blocked for the
                // life of the view.
                canLoadMore = true
                binding.swipeToRefresh.isRefreshing = false
            })
    }

    private fun showLoading(isShowLoading: Boolean) {
        if (isShowLoading) {
            binding.placeHolder.visibility = View.VISIBLE
            // The loading drawable is loaded as a GIF and also used as its own placeholder while
            // it decodes.
            Glide.with(requireActivity()).asGif().load(R.drawable.loading).placeholder(R.drawable.loading).into(binding.ivPlaceHolder)
            binding.tvHolderHint.visibility = View.GONE
            binding.tvPlaceHolder.text = getString(R.string.loading)
            binding.rvPostFavorite.visibility = View.GONE
        } else {
            binding.placeHolder.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Resetting the flag makes a recreated view load again on its next resume. postData
        // survives, so that load takes the else branch in initData, and the new adapter being
        // empty turns on the refresh spinner.
        firstTime = true
    }
}
