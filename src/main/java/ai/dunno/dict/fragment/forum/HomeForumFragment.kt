/*
 * Shows a paged feed of forum posts in a RecyclerView. It loads either the posts of the categories
 * the user follows or, when none are followed, the newest posts. initData collects the followed
 * category ids, from the server when a token exists and from stored preferences otherwise, and
 * then calls refreshData, which loads page 1 and replaces the list. Scrolling to the last item
 * calls moveToNextPage, which requests current_page + 1 and appends it. postData holds the latest
 * response with the merged list, and both paths read their paging numbers from it.
 */
package ai.dunno.dict.fragment.forum

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.PostAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.FragmentHomeForumBinding
import ai.dunno.dict.viewmodel.ForumViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class HomeForumFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * span.
     */
    private var _binding: FragmentHomeForumBinding? = null
    private val binding get() = _binding!!
    private var postAdapter: PostAdapter? = null
    private var forumViewModel: ForumViewModel? = null
    /**
     * Its data size tells the scroll listener where the last loaded item is, and current_page and
     * last_page decide whether another page exists.
     */
    private var postData: PostData? = null
    private var maxPage = 1
    /**
     * False while a next-page request is in flight, so further scroll events cannot start
     * overlapping requests; both callbacks of moveToNextPage set it back to true.
     */
    private var canLoadMore = true
    private var historyDatabase: HistorySQLiteDB? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null
    /**
     * When this list is empty, the feed falls back to the newest posts instead of the
     * followed-category posts.
     */
    private val followedCategoriesId = ArrayList<Int>()
    /**
     * onDestroyView sets this back to true, so a recreated view loads its data again on the next
     * resume.
     */
    var firstTime = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflate call is given no parent, so the root view is not attached to container here.
        _binding = FragmentHomeForumBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context, both databases stay null and are passed as null to every ForumClient
        // call.
        context?.apply {
            historyDatabase = HistorySQLiteDB.getInstance(this)
            topTrendDB = TopTrendOfflineDatabase(this)
        }
        setupView()
    }

    private fun setupView() {
        forumViewModel = activity?.let { ForumViewModel.newInstance(it) }
        // The adapter gets initData as its callback, so the adapter can trigger a full reload,
        // category lookup included.
        postAdapter = PostAdapter(this, requireActivity(), childFragmentManager) { initData() }
        binding.rvPostHome.adapter = postAdapter
        binding.rvPostHome.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvPostHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With 20 posts loaded, the last visible position 19 equals 20 - 1, so the page
                // check runs. With no postData the target is -1, and the page check then compares
                // 0 < 0 and fails.
                val currentItems = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (currentItems == (postData?.data?.size ?: 0) - 1) {
                    // For example, current_page 2 and last_page 5 lead to a request for page 3. On
                    // the last page nothing more is requested.
                    if ((postData?.current_page ?: 0) < (postData?.last_page ?: 0) && canLoadMore) {
                        moveToNextPage()
                    }
                }
            }
        })

        // A pull-to-refresh reloads page 1 with the category ids already collected; it does not
        // fetch the categories again.
        binding.swipeToRefresh.setOnRefreshListener {
            binding.swipeToRefresh.isRefreshing = true
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads only on the first resume of each view, so returning to this screen keeps the loaded list. Later
        // reloads come through the adapter callback or swipe-to-refresh.
        if (firstTime) {
            initData()
            firstTime = false
        }
    }


    fun initData() {
        if (!isSafe()) return
        // Cleared first so that ids from an earlier load cannot mix with the new set.
        followedCategoriesId.clear()
        binding.swipeToRefresh.isRefreshing = false
        // The list stays hidden behind the loading placeholder until a response or failure
        // callback calls activePlaceHolder.
        showLoading()
        val token = prefHelper?.userProfile?.token

        // With a token, the followed ids come from the server. On failure the list stays empty, so
        // refreshData shows the newest posts.
        if (!token.isNullOrEmpty()) {
            ForumClient.getCategories(
                activityBase = this,
                token = token,
                language = prefHelper?.dbLanguage ?: "en",
                topTrendOfflineDB = topTrendDB,
                handleResponse = {
                    followedCategoriesId.clear()
                    it.forEach { category ->
                        if (category.followed) {
                            followedCategoriesId.add(category.id)
                        }
                    }
                    refreshData()
                },
                handleFailure = {
                    refreshData()
                }
            )
        } else {
            // Without a token, the ids come from the followed-category data stored in preferences,
            // copied into the list.
            followedCategoriesId.addAll(ArrayList(prefHelper?.getFollowedCategoryData() ?: ArrayList()))
            refreshData()
        }

    }

    private fun refreshData() {
        if (!isSafe()) return
        val token = prefHelper?.userProfile?.token
        // Notifications are requested only when a token is present. An empty string still counts
        // as present here.
        token?.apply {
            forumViewModel?.fetchAllNotifications(
                this,
                prefHelper?.dbLanguage ?: "en"
            )
        }

        // The title is set right after the request starts, so it changes before any response
        // arrives.
        if (followedCategoriesId.isEmpty()) {
            ForumClient.getNewestArticle(
                activityBase = this,
                token= token,
                language= prefHelper?.dbLanguage ?: "en", // The language the post is in.
                page = 1,
                history = historyDatabase,
                topTrendOffline = topTrendDB,
                handleResponse = { data, _ ->
                    if (!isSafe()) return@getNewestArticle

                    if (data != null) {

                        // A fresh load replaces the whole list and scrolls back to the top; an
                        // empty or missing page shows the no-data placeholder.
                        postData = data
                        maxPage = data.last_page
                        postAdapter?.replaceData(data.data)
                        binding.rvPostHome.scrollToPosition(0)
                        if (data.data.isNotEmpty()) {
                            activePlaceHolder(false)
                        } else {
                            activePlaceHolder()
                        }
                    } else {
                        activePlaceHolder()
                    }
                    binding.swipeToRefresh.isRefreshing = false
                },
                handleFailure = {
                    if (!isSafe()) return@getNewestArticle

                    binding.swipeToRefresh.isRefreshing = false
                    activePlaceHolder()
                }
            )
            binding.tvTitle.text = getString(R.string.latest)
            return
        }

        // Sends the followed ids with page 1. The response handling mirrors the newest-posts
        // branch above.
        ForumClient.getArticleByCategories(
            activityBase = this,
            token = token,
            language = prefHelper?.dbLanguage ?: "en",
            page = 1,
            categoriesStringID = this.followedCategoriesId,
            history = historyDatabase,
            topTrendOffline = topTrendDB,
            handleResponse = { postData, _ ->
                if (postData != null) {
                    this.postData = postData
                    maxPage = postData.last_page
                    val d = postData.data
                    postAdapter?.replaceData(d)
                    binding.rvPostHome.scrollToPosition(0)
                    if (d.isNotEmpty()) {
                        activePlaceHolder(false)
                    } else {
                        activePlaceHolder()
                    }
                } else {
                    activePlaceHolder()
                }
                binding.swipeToRefresh.isRefreshing = false
            },
            handleFailure = {
                binding.swipeToRefresh.isRefreshing = false
                activePlaceHolder()
            }
        )
        binding.tvTitle.text = getString(R.string.followed_post)
    }

    private fun moveToNextPage() {
        binding.swipeToRefresh?.isRefreshing = true
        // Cleared before the request starts, so scroll events during the request cannot start a
        // second one.
        canLoadMore = false
        postAdapter?.showLoadMore(binding.rvPostHome)
        val token = prefHelper?.userProfile?.token
        val lang = prefHelper?.dbLanguage ?: "en"
        // The scroll check only passes when current_page < last_page, which needs a loaded
        // postData, so this block runs in those cases.
        postData?.apply {
            // When categories are followed, the next page comes from those categories.
            if (followedCategoriesId.isNotEmpty()) {
                ForumClient.getArticleByCategories(
                    activityBase = this@HomeForumFragment,
                    token = token,
                    language = lang,
                    page = current_page + 1,
                    categoriesStringID = this@HomeForumFragment.followedCategoriesId,
                    history = historyDatabase,
                    topTrendOffline = topTrendDB,
                    handleResponse = { postData, _ ->
                        // Append the new page to the posts already loaded
                        postData?.apply {
                            // The old posts are followed by the new page, and the merged list is
                            // written back into the new response. postData then holds every loaded
                            // post together with the new current_page. For example, 20 old posts
                            // plus 20 new ones make 40 posts at current_page 2, so the next
                            // trigger comes at position 39.
                            val d = ArrayList<PostData.Post>()
                            d.addAll(this@HomeForumFragment.postData?.data ?: ArrayList())
                            d.addAll(data)
                            postAdapter?.replaceData(d)
                            data = ArrayList(d)
                            this@HomeForumFragment.postData = postData
                        }
                        canLoadMore = true
                        binding.swipeToRefresh.isRefreshing = false
                        activePlaceHolder(false)
                    },
                    handleFailure = {
                        Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                        binding.swipeToRefresh.isRefreshing = false
                        canLoadMore = true
                    }
                )
                // Returning here keeps the newest-posts request below from also running.
                return@apply
            }
            // Reached only when no categories are followed. The paging and merge steps match the
            // category branch.
            ForumClient.getNewestArticle(
                activityBase = this@HomeForumFragment,
                token = token,
                language = lang,
                page = current_page + 1,
                history = historyDatabase,
                topTrendOffline = topTrendDB,
                handleResponse = { postData, _ ->
                    // Append the new page to the posts already loaded
                    postData?.apply {
                        val d = ArrayList<PostData.Post>()
                        d.addAll(this@HomeForumFragment.postData?.data ?: ArrayList())
                        d.addAll(data)
                        postAdapter?.replaceData(d)
                        data = ArrayList(d)
                        this@HomeForumFragment.postData = postData
                    }
                    canLoadMore = true
                    binding.swipeToRefresh.isRefreshing = false
                    activePlaceHolder(false)
                },
                handleFailure = {
                    Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                    binding.swipeToRefresh.isRefreshing = false
                    canLoadMore = true
                }
            )
        }
    }

    /**
     * Hides the list and shows the placeholder with an animated loading GIF loaded by Glide. The
     * hint text stays hidden during loading.
     */
    private fun showLoading() {
        binding.rvPostHome.visibility = View.GONE
        binding.placeHolder.visibility = View.VISIBLE
        Glide.with(requireActivity()).asGif().load(R.drawable.loading).placeholder(R.drawable.loading)
            .into(binding.ivPlaceHolder)
        binding.tvPlaceHolder.text = getString(R.string.loading)
        binding.tvHolderHint.visibility = View.GONE
    }


    /**
     * The default true shows the empty state; false shows the list and hides the placeholder.
     */
    private fun activePlaceHolder(isActive: Boolean = true) {
        if (!isSafe()) return
        if (isActive) {
            binding.rvPostHome.visibility = View.GONE
            binding.placeHolder.visibility = View.VISIBLE
            binding.tvHolderHint.visibility = View.VISIBLE
            binding.tvPlaceHolder.text = getString(R.string.no_data)
            // Swaps the loading GIF for the empty image.
            binding.ivPlaceHolder.setImageResource(R.drawable.empty)
        } else {
            binding.rvPostHome.visibility = View.VISIBLE
            binding.placeHolder.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone, so the binding is released. firstTime is reset so the next view
        // performs its first load on resume.
        _binding = null
        firstTime = true
    }


}
