/*
 * Shows a bottom sheet listing one author's forum posts, loaded page by page through
 * ForumClient.getArticlesOfUser. onViewCreated opens the history and trend databases, setupView
 * builds the list and its scroll listener, and initData fetches page 1. When the last loaded row
 * scrolls into view, moveToNextPage fetches the next page. postData, currentPage and canLoadMore
 * are shared by both fetches, and canLoadMore blocks a second page request while one is pending.
 * showArticleOfUser opens the sheet and supplies the author that the title and both requests read.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.PostAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.BsdfUserPostBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class UserPostBSDF : BaseBSDF() {

    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window throws through the !! in the getter.
     */
    private var _binding: BsdfUserPostBinding? = null
    private val binding get() = _binding!!
    /**
     * Set by showArticleOfUser; when it is null the requests send userId -1.
     */
    private var author: PostData.Author? = null
    /**
     * Holds the page-1 response, and later pages' rows are appended to its data list, so data.size
     * always equals the number of rows loaded so far.
     */
    private var postData: PostData? = null
    private var postAdapter: PostAdapter? = null
    /**
     * Cleared while a next-page request is in flight, so scroll events during that time cannot
     * start duplicate requests.
     */
    private var canLoadMore: Boolean = true
    /**
     * The highest page appended so far. A refresh resets it to 1.
     */
    private var currentPage: Int = 1

    private var historyDatabase: HistorySQLiteDB? = null
    private var topTrendDB: TopTrendOfflineDatabase? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfUserPostBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The databases are created only while a context is attached; otherwise both stay null and
        // are passed to ForumClient as null.
        context?.let {
            historyDatabase = HistorySQLiteDB.getInstance(it)
            topTrendDB = TopTrendOfflineDatabase(it)
        }

        setupView()
        initData(true)
    }

    private fun setupView() {
        binding.tvTitle.text = String.format(getString(R.string.user_post), author?.username)
        binding.rvPostUser.apply {
            // After a post is edited, onEditedSuccess reloads page 1 with a forced refresh.
            postAdapter = PostAdapter(
                lifecycleOwner = this@UserPostBSDF,
                context = requireActivity(),
                fm = childFragmentManager,
                onEditedSuccess = {
                    initData(true)
                }
            )
            adapter = postAdapter
            layoutManager = LinearLayoutManager(requireActivity())
        }
        binding.rvPostUser.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (postData == null) return

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Example: page 1 holds 10 rows and last_page is 3, so showing index 9 with
                // currentPage 1 requests page 2; after it arrives there are 20 rows and index 19
                // triggers page 3.
                if (layoutManager.findLastVisibleItemPosition() == postData!!.data.size - 1
                    && currentPage < postData!!.last_page
                    && canLoadMore
                ) {
                    moveToNextPage()
                }
            }
        })
        binding.imgClose.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, scale = 0.96f)
        }
    }

    fun initData(needToRefresh: Boolean = false) {
        // Without needToRefresh, later calls do nothing once data exists.
        if (postData != null && needToRefresh == false) {
            // Already init data
            return
        }

        // The loading spinner appears only on the very first load, so a refresh keeps the current
        // list on screen until new data replaces it.
        if (postData == null) {
            showLoading(true)
        }

        val userToken = prefHelper?.userProfile?.token
        ForumClient.getArticlesOfUser(
            ignoredEventFragment = this,
            userToken = userToken,
            userId = author?.id ?: -1,
            language = prefHelper?.getDBLanguage() ?: "",
            page = 1,
            historyDatabase = historyDatabase,
            topTrendDB = topTrendDB,
            successCallback = { data, _ ->
                if (isSafe()) {
                    // Page 1 replaces everything, so the next scroll request asks for page 2.
                    currentPage = 1
                    if (data != null) {
                        postData = data
                        postAdapter?.replaceData(data.data)
                        // An empty first page shows the "no post yet" placeholder instead of an
                        // empty list.
                        activePlaceHolder(postAdapter?.itemCount == 0)
                    } else {
                        activePlaceHolder(true)
                    }
                }
            },
            failureCallback = {
                if (isSafe()) {
                    activePlaceHolder(true)
                }
            }
        )
    }

    /**
     * Switches between the empty-state placeholder and the list. It also serves as the loaded
     * state, since showLoading(false) is never called.
     */
    private fun activePlaceHolder(isActive: Boolean) {
        if (!isSafe()) return

        if (isActive) {
            binding.rvPostUser.visibility = View.GONE
            binding.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity()).load(R.drawable.empty).into(binding.ivPlaceHolder)

            binding.tvHolderHint.visibility = View.VISIBLE
            binding.tvHolderHint.text = getString(R.string.this_user_has_no_post_yet)
            binding.tvPlaceHolder.text = getString(R.string.no_data)
        } else {
            binding.rvPostUser.visibility = View.VISIBLE
            binding.placeHolder.visibility = View.GONE
        }
    }

    private fun moveToNextPage() {
        // The flag is restored in both callbacks. On failure, it is restored even when the
        // fragment is no longer usable.
        this@UserPostBSDF.canLoadMore = false

        postAdapter?.showLoadMore(binding.rvPostUser)
        val userToken = prefHelper?.userProfile?.token
        ForumClient.getArticlesOfUser(
            ignoredEventFragment = this,
            userToken = userToken,
            userId = author?.id ?: -1,
            language = prefHelper?.getDBLanguage() ?: "",
            page = currentPage + 1,
            historyDatabase = historyDatabase,
            topTrendDB = topTrendDB,
            successCallback = { data, _ ->
                if (isSafe()) {
                    if (data != null) {
                        // Appending here keeps postData.data.size in step with the adapter, so the
                        // scroll check fires again at the new end. currentPage advances only when
                        // data arrives, so a null result lets the same page be requested again.
                        postData!!.data.addAll(data.data)
                        postAdapter?.addData(data.data)
                        currentPage++
                    }
                    this@UserPostBSDF.canLoadMore = true
                }
            },
            failureCallback = {
                this@UserPostBSDF.canLoadMore = true
                if (isSafe()) {
                    Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    private fun showLoading(isShowLoading: Boolean) {
        if (isShowLoading) {
            binding.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity()).asGif().load(R.drawable.loading)
                .placeholder(R.drawable.loading).into(binding.ivPlaceHolder)
            binding.tvHolderHint.visibility = View.GONE
            binding.tvPlaceHolder.text = getString(R.string.loading)
            binding.rvPostUser.visibility = View.GONE
        } else {
            binding.placeHolder.visibility = View.GONE
            binding.rvPostUser.visibility = View.VISIBLE
        }
    }

    /**
     * The sheet is shown only if this fragment is not already added. author is assigned after
     * show() is requested, and setupView and initData read it once the view is created.
     */
    fun showArticleOfUser(fm: FragmentManager, author: PostData.Author) {
        if (!isAdded) {
            this.show(fm, tag)
            this.author = author
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        (dialog as BottomSheetDialog).setOnShowListener { dialogInterface ->
            val bottomSheet =
                dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet == null) return@setOnShowListener

            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Stretches the sheet's content to the stored screen height, or to 0 when prefHelper
            // is null.
            binding.coordinatorParent.layoutParams.height = prefHelper?.screenHeight ?: 0
            behavior.isHideable = true
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // A collapsed state snaps back to expanded, so the sheet is either fully open
                    // or, because isHideable is true, dragged to hidden and dismissed.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED

                    if (newState == BottomSheetBehavior.STATE_HIDDEN)
                        dismiss()
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })

            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view hierarchy is not held after it is destroyed.
        _binding = null
    }
}
