/*
 * Shows a paged list of the signed-in user's own forum posts, fetched through
 * ForumClient.getArticlesOfUser with the profile's id. initData loads page 1 and replaces the
 * adapter contents, and pull-to-refresh and the adapter callback both lead to it. The scroll
 * listener calls moveToNextPage to append page currentPage + 1. postData holds all loaded posts
 * and is shared with the listener to find the list's end, and canLoadMore allows one next-page
 * request at a time. binding is nullable and checked in each method, so network callbacks that
 * arrive after onDestroyView skip view updates.
 */
package ai.dunno.dict.fragment.forum

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.PostAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.FragmentOwnerPostBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class OwnerPostFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every view access is guarded by a null
     * check or runs inside binding?.let.
     */
    private var binding: FragmentOwnerPostBinding? = null
    private var historyDatabase: HistorySQLiteDB? = null
    private var postAdapter: PostAdapter? = null
    private var postData: PostData? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null

    /**
     * False only while a next-page request is running, and reset by both of its callbacks.
     */
    private var canLoadMore = true
    /**
     * Last page appended; a full reload resets it to 1.
     */
    private var currentPage = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOwnerPostBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The databases stay null when no context is attached, and they are passed to ForumClient
        // as null.
        context?.let {
            historyDatabase = HistorySQLiteDB.getInstance(it)
            topTrendDB = TopTrendOfflineDatabase(it)
        }
        setupView()
    }

    private fun setupView() {
        binding?.let {
            // The adapter receives initData so it can trigger a full reload.
            postAdapter = PostAdapter(this, requireActivity(), childFragmentManager, this::initData)
            binding!!.rvPostOwner.run {
                adapter = postAdapter
                layoutManager = LinearLayoutManager(requireActivity())
            }
            binding!!.rvPostOwner.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Paging waits for a first successful load.
                    if (postData == null) return
                    val lastItem = (recyclerView.layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()
                    // Example: with 15 posts and last_page 2 on page 1, seeing position 14
                    // requests page 2. Once page 2 is appended, currentPage equals last_page and
                    // paging stops.
                    if (lastItem == postData!!.data.size - 1 && currentPage < postData!!.last_page && canLoadMore)
                        moveToNextPage()
                }
            })
            // Pull-to-refresh discards appended pages and reloads page 1.
            binding!!.swipeToRefresh.setOnRefreshListener { initData() }
        }
    }

    /**
     * Returns false, with no request sent, when isSafe() fails or the view is gone. Otherwise it
     * returns true as soon as the request has been sent, before any result arrives.
     */
    fun initData(): Boolean {
        if (!isSafe() || binding == null) return false
        // The loading placeholder appears only before any data exists, and the spinner appears
        // when the list is empty.
        when {
            postData == null -> showLoading()
            postAdapter?.itemCount == 0 -> binding!!.swipeToRefresh.isRefreshing = true
        }
        ForumClient.getArticlesOfUser(
            this,
            prefHelper?.userProfile?.token,
            prefHelper?.userProfile?.id ?: 0,
            prefHelper?.dbLanguage ?: "en",
            1,
            historyDatabase,
            topTrendDB,
            { data, _ ->
                currentPage = 1
                // An empty post list also shows the empty placeholder.
                if (data != null) {
                    postData = data
                    postAdapter?.replaceData(data.data)
                    activePlaceHolder(postAdapter?.itemCount == 0)
                } else activePlaceHolder()
                binding?.swipeToRefresh?.isRefreshing = false
            },
            {
                // A failed reload shows the empty placeholder and no error toast.
                activePlaceHolder()
                binding?.swipeToRefresh?.isRefreshing = false
            })
        return true
    }

    private fun activePlaceHolder(isActive: Boolean = true) {
        binding?.let {
            // The return leaves the whole method, not only the let block.
            if (!isSafe()) return
            if (isActive) {
                binding!!.rvPostOwner.visibility = View.GONE
                binding!!.placeHolder.visibility = View.VISIBLE
                Glide.with(requireActivity())
                    .load(R.drawable.empty)
                    .into(binding!!.ivPlaceHolder)
                binding!!.tvHolderHint.visibility = View.VISIBLE
                binding!!.tvHolderHint.text = getString(R.string.swipe_down_to_refresh)
                binding!!.tvPlaceHolder.text = getString(R.string.no_data)
            } else {
                binding!!.rvPostOwner.visibility = View.VISIBLE
                binding!!.placeHolder.visibility = View.GONE
            }
        }
    }

    private fun moveToNextPage() {
        // Returns early with no view, so canLoadMore stays true and a later scroll can retry.
        if (binding == null) return
        binding!!.swipeToRefresh.isRefreshing = true
        // Set before the request so repeated scroll events can't send the same page twice.
        canLoadMore = false
        postAdapter?.showLoadMore(binding!!.rvPostOwner)
        ForumClient.getArticlesOfUser(
            this,
            prefHelper?.userProfile?.token,
            prefHelper?.userProfile?.id ?: 0,
            prefHelper?.dbLanguage ?: "en",
            currentPage + 1,
            historyDatabase,
            topTrendDB,
            { data, _ ->
                if (data != null) {
                    // Kept in step with the adapter so the scroll listener's size check matches
                    // the new last item.
                    postData!!.data.addAll(data.data)
                    postAdapter?.addData(data.data)
                    // Advances only when data arrives, so a failure leads to a retry of the same
                    // page on the next scroll.
                    currentPage++
                }
                // Re-enabled after both outcomes so paging can continue.
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            },
            {
                // A failed next page only shows a toast and leaves the posts already loaded in
                // place.
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                canLoadMore = true
                binding?.swipeToRefresh?.isRefreshing = false
            })
    }

    /**
     * Passing false only hides the placeholder; the list's visibility is left as it is.
     */
    private fun showLoading(isShowLoading: Boolean = true) {
        binding?.let {
            if (isShowLoading) {
                binding!!.placeHolder.visibility = View.VISIBLE
                Glide.with(requireActivity()).asGif().load(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(binding!!.ivPlaceHolder)
                binding!!.tvHolderHint.visibility = View.GONE
                binding!!.tvPlaceHolder.text = getString(R.string.loading)
                binding!!.rvPostOwner.visibility = View.GONE
            } else binding!!.placeHolder.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes every later view update in the callbacks a no-op through the
        // null checks.
        binding = null
    }
}
