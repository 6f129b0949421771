/*
 * Shows the forum notifications for the current user in a full-screen bottom sheet. onViewCreated
 * builds the list and close button first, then attaches to a ForumViewModel. That view model's
 * notification LiveData fills the list, or shows a placeholder when the list is empty. Tapping a
 * notification opens its post through the view model and marks it read if needed, and the list's
 * load-more callback requests the next page. The binding exists only between onCreateView and
 * onDestroyView.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.adapter.forum.ForumNotificationAdapter
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databinding.BsdfForumNotificationBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.ForumViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ForumNotificationBSDF : BaseFullScreenBSDF() {
    private var _binding: BsdfForumNotificationBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)
    private var forumNotificationAdapter: ForumNotificationAdapter? = null
    private var forumViewModel: ForumViewModel? = null
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private var canLoadMore = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = BsdfForumNotificationBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and layout manager must be set before the observer starts pushing
        // notification data into the list.
        setupView()
        setupViewModel()
    }

    private fun setupViewModel() {
        forumViewModel = activity?.let { ForumViewModel.newInstance(it) }
        // The observer is tied to viewLifecycleOwner, so it stops before onDestroyView clears the
        // binding it writes to. Null values are ignored.
        forumViewModel?.notificationLiveData?.observe(viewLifecycleOwner) { notifications ->
            notifications ?: return@observe
            if (notifications.dataField.isEmpty()) {
                showPlaceHolder()
            } else {
                binding.rvNotification.replaceData(notifications.dataField)
                hidePlaceHolder()
            }
        }
        // With no token, nothing is fetched, but the observer stays attached, so an already loaded
        // list still shows.
        val token = prefHelper?.userProfile?.token ?: return
        val currentValue = forumViewModel?.notificationLiveData?.value
        // Only fetch the first page when nothing has been loaded yet
        if (currentValue == null) {
            forumViewModel?.fetchAllNotifications(token, prefHelper?.dbLanguage ?: "en")
        }
    }

    private fun setupView() {
        val ctx = context ?: return
        forumNotificationAdapter = ForumNotificationAdapter(ctx) {
            val token = prefHelper?.userProfile?.token ?: return@ForumNotificationAdapter
            val liveDataValue = forumViewModel?.currentPostLiveData?.value
            // Re-emit the already loaded post instead of fetching it again
            if (forumViewModel != null && forumViewModel?.currentPostLiveData != null && liveDataValue != null
                && it.id == liveDataValue.id
            ) {
                // Posting the same value makes observers of currentPostLiveData react again
                // without a network call.
                forumViewModel?.currentPostLiveData?.postValue(forumViewModel?.currentPostLiveData?.value)
            } else {
                forumViewModel?.fetchDetailPost(token, it.post)
            }
            // The read request is sent only for unread notifications, so tapping an already read
            // one sends nothing.
            if (!it.read) {
                forumViewModel?.readNotification(
                    token,
                    prefHelper?.dbLanguage ?: "en",
                    it.id,
                )
            }
        }
        binding.rvNotification.apply {
            adapter = forumNotificationAdapter
            layoutManager = LinearLayoutManager(context)
            onLoadMore = setOnLoadMore@{
                val token = prefHelper?.userProfile?.token ?: return@setOnLoadMore
                // Unlike the first fetch, a missing language skips the page load instead of
                // falling back to "en".
                val language = prefHelper?.dbLanguage ?: return@setOnLoadMore
                if (canLoadMore) {
                    forumViewModel?.fetchNextPageNotification(token, language)
                }
            }
        }

        binding.imgClose.setOnClickListener {
            // The sheet is dismissed only after the scale animation to 0.96f finishes.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dismiss()
                }
            }, 0.96f)
        }
    }

    private fun showPlaceHolder() {
        binding.placeHolder.visibility = View.VISIBLE
        binding.rvNotification.visibility = View.GONE
    }

    private fun hidePlaceHolder() {
        binding.placeHolder.visibility = View.GONE
        binding.rvNotification.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view hierarchy is gone after this point, so the binding is dropped to avoid keeping
        // it reachable.
        _binding = null
    }
}
