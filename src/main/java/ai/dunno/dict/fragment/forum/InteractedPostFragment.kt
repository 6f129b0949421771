/*
 * Shows a paged list of forum posts the user has interacted with, fetched through
 * ForumClient.getInteractedArticle. initData loads page 1 and replaces the adapter contents, and
 * both pull-to-refresh and the adapter's callback lead to it. The scroll listener calls
 * moveToNextPage, which appends page currentPage + 1. postData holds every loaded post and is
 * shared with the scroll listener to find the end of the list. canLoadMore keeps a second page
 * request from starting while one is still running.
 */
package ai.dunno.dict.fragment.forum

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.PostAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.FragmentInteractedBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class InteractedPostFragment : BaseFragment() {

    private var _binding: FragmentInteractedBinding? = null
    /**
     * Non-null view of _binding; it throws if used before onCreateView or after onDestroyView,
     * when _binding is null.
     */
    private val binding get() = _binding!!
    private var historyDatabase: HistorySQLiteDB? = null
    private var postAdapter: PostAdapter? = null
    private var postData: PostData? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null

    /**
     * False only while a next-page request is in flight; both callbacks of moveToNextPage set it
     * back to true.
     */
    private var canLoadMore = true
    /**
     * Number of the last page appended; every full reload resets it to 1.
     */
    private var currentPage = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInteractedBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context the databases stay null and are passed to ForumClient as null.
        context?.let {
            historyDatabase = HistorySQLiteDB.getInstance(it)
            topTrendDB = TopTrendOfflineDatabase(it)
        }
        setupView()
    }

    private fun setupView() {
        // initData is handed to the adapter as a callback so the adapter can start a full reload.
        postAdapter = PostAdapter(this, requireActivity(), childFragmentManager, this::initData)
        binding.rvPostInteract.run {
            adapter = postAdapter
            layoutManager = LinearLayoutManager(requireActivity())
        }
        binding.rvPostInteract.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // No paging happens until a first load has succeeded.
                if (postData == null) return
                val lastItem = (recyclerView.layoutManager as LinearLayoutManager)
                    .findLastVisibleItemPosition()
                // Example: with 20 posts loaded, last_page 3 and currentPage 1, the next page is
                // requested once position 19 is visible. This uses postData's size rather than the
                // adapter's count, so moveToNextPage appends to both.
                if (lastItem == postData!!.data.size - 1 && currentPage < postData!!.last_page && canLoadMore)
                    moveToNextPage()
            }
        })
        // A pull always restarts from page 1 and discards appended pages.
        binding.swipeToRefresh.setOnRefreshListener { initData() }
    }

    fun initData() {
        if (!isSafe()) return

        // The first load shows the full-screen loading placeholder, and an empty list shows the
        // refresh spinner. Otherwise no indicator is set here, because a pull shows its own
        // spinner.
        when {
            postData == null -> showLoading()
            postAdapter?.itemCount == 0 -> binding.swipeToRefresh.isRefreshing = true
        }

        ForumClient.getInteractedArticle(
            this,
            prefHelper?.userProfile?.token,
            prefHelper?.dbLanguage ?: "en",
            1,
            historyDatabase,
            topTrendDB,
            { data, _ ->
                currentPage = 1
                // A response with an empty post list shows the same empty placeholder as a null
                // response.
                if (data != null) {
                    postData = data
                    postAdapter?.replaceData(data.data)
                    activePlaceHolder(postAdapter?.itemCount == 0)
                } else activePlaceHolder()

                binding.swipeToRefresh.isRefreshing = false
            },
            {
                // A failed first load shows the empty placeholder with no error message, unlike a
                // failed next page.
                activePlaceHolder()
                binding.swipeToRefresh.isRefreshing = false

            })
    }

    /**
     * Passing false brings the list back and hides the placeholder.
     */
    private fun activePlaceHolder(isActive: Boolean = true) {
        if (!isSafe()) return

        if (isActive) {
            binding.rvPostInteract.visibility = View.GONE
            binding.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity())
                .load(R.drawable.empty)
                .into(binding.ivPlaceHolder)
            binding.tvHolderHint.visibility = View.VISIBLE
            binding.tvHolderHint.text = getString(R.string.swipe_down_to_refresh)
            binding.tvPlaceHolder.text = getString(R.string.no_data)
        } else {
            binding.rvPostInteract.visibility = View.VISIBLE
            binding.placeHolder.visibility = View.GONE
        }
    }

    private fun moveToNextPage() {
        binding.swipeToRefresh.isRefreshing = true
        // Cleared before the request so further scroll events can't start a duplicate request for
        // the same page.
        canLoadMore = false
        postAdapter?.showLoadMore(binding.rvPostInteract)
        ForumClient.getInteractedArticle(
            this,
            prefHelper?.userProfile?.token,
            prefHelper?.dbLanguage ?: "en",
            currentPage + 1,
            historyDatabase,
            topTrendDB,
            { data, _ ->
                if (data != null) {
                    // Appended to postData as well, so the scroll listener's end check moves to
                    // the new last item.
                    postData!!.data.addAll(data.data)
                    postAdapter?.addData(data.data)
                    // Advances only on success; a null result or failure leaves it unchanged, so
                    // the next scroll retries the same page.
                    currentPage++
                }
                canLoadMore = true
                binding.swipeToRefresh.isRefreshing = false
            },
            {
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                canLoadMore = true
                binding.swipeToRefresh.isRefreshing = false
            })
    }

    /**
     * Passing false only hides the placeholder and leaves the list's visibility unchanged.
     */
    private fun showLoading(isShowLoading: Boolean = true) {
        if (isShowLoading) {
            binding.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity()).asGif().load(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(binding.ivPlaceHolder)
            binding.tvHolderHint.visibility = View.GONE
            binding.tvPlaceHolder.text = getString(R.string.loading)
            binding.rvPostInteract.visibility = View.GONE
        } else binding.placeHolder.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view isn't retained; later calls pass the isSafe
        // check only if it accounts for this.
        _binding = null
    }
}
