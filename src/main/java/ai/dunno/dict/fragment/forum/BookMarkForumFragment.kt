/*
 * Shows a paged list of forum posts, fetched through ForumClient.getArticlesChosenByAdmin, in a
 * RecyclerView with pull-to-refresh and an image placeholder for loading and empty states.
 * onCreateView inflates the binding, and onViewCreated opens the two databases and wires up the
 * adapter, the scroll listener and the refresh listener. The first onResume calls initData, which
 * fetches page 1 and replaces the list. Scrolling to the last item calls moveToNextPage, which
 * appends the following page. postData, currentPage and canLoadMore are shared by both paths, and
 * every response callback touches the UI only while the fragment is resumed.
 */
package ai.dunno.dict.fragment.forum

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.PostAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.FragmentBookmarkForumBinding
import ai.dunno.dict.utils.exts.runOnResume

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

class BookMarkForumFragment: BaseFragment() {
    /**
     * Null from onDestroyView until the next onCreateView, so every view access checks it first.
     */
    var binding: FragmentBookmarkForumBinding? = null
    private var historyDatabase: HistorySQLiteDB? = null
    var postAdapter: PostAdapter? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null
    /**
     * Highest page loaded so far. A full reload resets it to 1, and it goes up only when a
     * next-page response carries posts.
     */
    var currentPage = 1
    /**
     * Cleared while a next-page request is in flight so that further scroll events cannot start a
     * second one. It is set back on both success and failure.
     */
    private var canLoadMore = true
    /**
     * Latest page-1 response. Its data list also collects every appended page, and its last_page
     * bounds the paging.
     */
    var postData: PostData? = null
    /**
     * Reset in onDestroyView so that a recreated view loads again.
     */
    var firstTime = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBookmarkForumBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            historyDatabase = HistorySQLiteDB.getInstance(it)
            topTrendDB = TopTrendOfflineDatabase(it)
        }

        setupView()
    }

    private fun setupView() {
        if (binding == null) return
        // The adapter's callback runs a full reload from page 1.
        postAdapter = PostAdapter(this, requireActivity(), childFragmentManager) {
            initData()
        }
        binding!!.rvPostMark.adapter = postAdapter
        binding!!.rvPostMark.layoutManager = LinearLayoutManager(requireActivity())
        binding!!.rvPostMark.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (postData == null) return

                val layoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                // Load the next page once the last item is visible and more pages remain
                if (lastVisibleItemPosition == postData!!.data.size - 1 && (currentPage < postData!!.last_page) && canLoadMore) {
                    moveToNextPage()
                }
            }
        })

        binding!!.swipeToRefresh.setOnRefreshListener {
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Load automatically only on the first resume of each view. Later reloads come from swipe-to-refresh or
        // the adapter's callback.
        if (firstTime) {
            initData()
            firstTime = false
        }
    }

    fun initData() {
        if (isSafe().not()) return
        // The first load shows the full loading placeholder. A reload over an existing but empty
        // list shows only the refresh spinner.
        if (postData == null) {
            showLoading(true)
        } else if (postAdapter != null && postAdapter!!.itemCount == 0) {
            binding?.swipeToRefresh?.isRefreshing = true
        }

        val token = prefHelper?.userProfile?.token
        ForumClient.getArticlesChosenByAdmin(
            this, token,
            prefHelper?.getDBLanguage() ?: "en",1,
            historyDatabase,
            topTrendDB,
            { posts, _ ->
                lifecycleScope.launch {
                    // The block waits until the fragment is resumed, so a response that arrives
                    // while paused is applied on return.
                    withResumed {
                        currentPage = 1
                        posts?.let {
                            postData = it
                            postAdapter?.replaceData(postData!!.data)
                            // A non-null response with no posts still shows the empty placeholder,
                            // and a null response also falls through to it.
                            activePlaceHolder(postAdapter != null && postAdapter!!.itemCount == 0)
                        } ?: activePlaceHolder()
                        binding?.swipeToRefresh?.isRefreshing = false
                    }
                }
            }, {
                lifecycleScope.launch {
                    withResumed {
                        activePlaceHolder()
                        binding?.swipeToRefresh?.isRefreshing = false
                    }
                }
            }
        )
    }

    /**
     * When true, hides the list and shows the empty image, the swipe hint and the no-data text.
     * When false, shows the list and hides the placeholder.
     */
    fun activePlaceHolder(active: Boolean = true) {
        if (isSafe().not() || binding == null)  return
        if (active) {
            binding!!.rvPostMark.visibility = View.GONE
            binding!!.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity())
                .load(R.drawable.empty)
                .into(binding!!.ivPlaceHolder)
            binding!!.tvHolderHint.visibility = View.VISIBLE
            binding!!.tvHolderHint.text = getString(R.string.swipe_down_to_refresh)
            binding!!.tvPlaceHolder.text = getString(R.string.no_data)
        } else {
            binding!!.rvPostMark.visibility = View.VISIBLE
            binding!!.placeHolder.visibility = View.GONE
        }
    }

    private fun moveToNextPage() {
        // The local copy is captured by the callbacks below, so they use the binding that existed
        // when the request started.
        val binding = binding ?: return

        binding.swipeToRefresh.isRefreshing = true
        postAdapter?.showLoadMore(binding.rvPostMark)
        canLoadMore = false

        val token = prefHelper?.userProfile?.token

        ForumClient.getArticlesChosenByAdmin(
            this, token,
            prefHelper?.getDBLanguage() ?: "enen.db", currentPage + 1,
            historyDatabase,
            topTrendDB,
            { posts, _ ->
                runOnResume {
                    posts?.let {
                        // Appending to postData as well as the adapter keeps the size check in
                        // onScrolled in step with what is displayed.
                        postData!!.data.addAll(it.data)
                        postAdapter?.addData(it.data)
                        currentPage++
                    }
                    // Re-enabled even when posts is null, so a later scroll can retry.
                    canLoadMore = true
                    binding.swipeToRefresh.isRefreshing = false
                }
            },
            {
                runOnResume {
                    Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                    canLoadMore = true
                    binding.swipeToRefresh.isRefreshing = false
                }
            })
    }

    /**
     * Shows an animated loading GIF in the placeholder and hides the list. Only initData calls it,
     * with the default true.
     */
    private fun showLoading(active: Boolean = true) {
        if (binding == null) return
        if (active) {
            binding!!.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity()).asGif().load(R.drawable.loading)
                .placeholder(R.drawable.loading).into(binding!!.ivPlaceHolder)
            binding!!.tvHolderHint.visibility = View.GONE
            binding!!.tvPlaceHolder.text = getString(R.string.loading)
            binding!!.rvPostMark.visibility = View.GONE
        } else {
            binding!!.placeHolder.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        firstTime = true
    }

}
