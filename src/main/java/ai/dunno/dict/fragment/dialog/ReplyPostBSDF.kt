/*
 * Shows the comments of one forum post in a bottom sheet, page by page, and lets a signed-in user
 * post a comment or a reply. The caller hands in the post through showSheet before the sheet
 * appears. onViewCreated then builds the adapter, wires the input field, send button and scroll
 * listener, and loads page one by the stored slug. Reaching the end of the list loads the next
 * page, and canLoadMore keeps more than one page request from running at a time. A sent comment
 * goes to ForumClient.addComment and is inserted into the adapter at the reply position the
 * adapter holds.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.adapter.forum.ReplyPostAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.CommentData
import ai.dunno.dict.api.forum.model.PostData.Post
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.BsdfReplyPostBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.ApplicationUtils

import android.content.DialogInterface
import android.content.Intent
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * onDismissCallback receives the sheet's post when the adapter's close action fires. By then
 * total_comment may have been raised by sends. The default does nothing.
 */
class ReplyPostBSDF(private var onDismissCallback: (post: Post) -> Unit = {}) : BaseBSDF() {
    private var _binding: BsdfReplyPostBinding? = null
    // Valid only between onCreateView and onDestroyView; any access outside that window throws
    // through the !! operator.
    private val binding: BsdfReplyPostBinding get() = _binding!!
    private var historyDatabase: HistorySQLiteDB? = null
    private var replyPostAdapter: ReplyPostAdapter? = null
    // Set in showSheet from the same post as post.slug, so initData (which uses slug) and
    // moveToNextPage (which uses post.slug) ask for the same article.
    private var slug: String = ""
    // Only initData assigns this, so last_page comes from the first page's response and bounds all
    // later paging.
    private var commentData: CommentData = CommentData()
    private var post: Post = Post()
    // One-based page counter; canLoadMore is false while a next-page request is running.
    private var currentPage: Int = 1
    private var canLoadMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreated has none of what its caller handed in, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfReplyPostBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Resizes the window for the keyboard so the comment field at the bottom stays visible;
        // set before the superclass call.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onViewCreated(view, savedInstanceState)
        // Stays null when the fragment has no context, and is passed to ForumClient as is.
        historyDatabase = context?.let { HistorySQLiteDB.getInstance(it) }
        // setupView must run first: initData calls the adapter, and with a null adapter the ?.
        // calls would silently do nothing.
        setupView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Clears any draft each time the sheet resumes, for example after coming back from
        // SignInActivity.
        binding.edtComment.setText("")
    }

    private fun setupView() {
        // The sheet takes the screen height stored in preferences, or 0 when prefHelper is null.
        binding.relativeParent.layoutParams.height = prefHelper?.screenHeight ?: 0
        replyPostAdapter = ReplyPostAdapter(
            this,
            requireActivity(),
            childFragmentManager,
            post,
            binding.rvReplyPost
        ) {
            // Close action from the adapter: reports the post to the caller, then runs this
            // sheet's onDismiss, which resets currentPage. Nothing happens when no dialog exists.
            dialog?.let {
                onDismissCallback.invoke(post)
                onDismiss(it)
            }
        }
        binding.rvReplyPost.adapter = replyPostAdapter
        binding.rvReplyPost.layoutManager = LinearLayoutManager(requireActivity())

        binding.edtComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The send icon turns red and clickable only while the field holds at least one
                // character.
                binding.imgSend.setImageResource(if (binding.edtComment.length() > 0) R.drawable.ic_send_red else R.drawable.ic_send_gray)
                binding.imgSend.isClickable = binding.edtComment.length() > 0
            }
        })

        binding.imgSend.setOnClickListener {
            // A null or empty token counts as signed out and leads to the sign-in alert instead of
            // a request.
            if (!prefHelper?.userProfile?.token.isNullOrEmpty()) {
                ForumClient.addComment(
                    this,
                    prefHelper?.userProfile?.token,
                    post.slug,
                    binding.edtComment.text.toString(),
                    replyPostAdapter?.commentId,
                    {
                        // Results that arrive once isSafe() is false are dropped before they touch
                        // the views.
                        if (!isSafe()) {
                            return@addComment
                        }
                        // A null comment skips the insert and the scroll, but the reply target is
                        // still cleared and the keyboard hidden. The last argument is true only
                        // when a comment id was chosen as the reply target.
                        replyPostAdapter?.let { adapter ->
                            it?.let { comment ->
                                adapter.addComment(
                                    adapter.replyPosition,
                                    comment,
                                    replyPostAdapter?.commentId != null
                                )

                                // Scrolls to the reply's position when there is one. Otherwise it
                                // scrolls to the list size, for example position 5 with 5
                                // comments, or to -1 when the list is null.
                                if (replyPostAdapter?.replyPosition != null) {
                                    binding.rvReplyPost.scrollToPosition(replyPostAdapter?.replyPosition!!)
                                } else {
                                    binding.rvReplyPost.scrollToPosition(replyPostAdapter?.commentList?.size ?: -1)
                                }
                            }

                            // Clears the reply target so the next send is not treated as a reply.
                            replyPostAdapter?.replyPosition = null
                            replyPostAdapter?.commentId = null
                            ApplicationUtils.hideSoftKeyboard(requireActivity())
                        }
                    },
                    {
                        if (!isSafe()) {
                            return@addComment
                        }
                        // On failure only a toast is shown; the earlier total_comment increment
                        // stays in place.
                        Toast.makeText(requireActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show()
                        ApplicationUtils.hideSoftKeyboard(requireActivity())
                    }
                )
                post.total_comment += 1
                binding.edtComment.setText("")
            } else {
                context?.let {
                    // Shows a login prompt whose positive action opens SignInActivity.
                    SimpleAlert.showAlert(
                        requireActivity(),
                        getString(R.string.not_login),
                        getString(R.string.login_to_use_this_feture),
                        getString(R.string.login),
                        getString(R.string.cancel),
                        null,
                        object : VoidCallback {
                            override fun execute() {
                                startActivity(Intent(context, SignInActivity::class.java))
                            }
                        }, null, false, false
                    )
                }
            }
        }

        // Prefills the field with a bold, coloured @"username" mention, using orange in night mode
        // and blue otherwise. It then focuses the field, opens the keyboard and moves the cursor
        // to the end.
        replyPostAdapter?.onReplyParentComment = {
            var color = "2835C4"
            if (prefHelper?.isNightMode == true) {
                color = "F39C12"
            }
            val strFormat =
                "<font color=\"#${color}\"><b>@\"${it.author.username}\"</b></font> "
            binding.edtComment.setText(StringHelper.formatHTMLCharsequence(strFormat))
            binding.edtComment.requestFocus()
            ApplicationUtils.showSoftKeyboard(requireActivity(), binding.edtComment)
            binding.edtComment.setSelection(
                binding.edtComment.text.toString().length
            )
        }

        // Child-comment replies get the same mention text and focus handling as parent replies.
        replyPostAdapter?.onReplyChildComment = {
            var color = "2835C4"
            if (prefHelper?.isNightMode == true) {
                color = "F39C12"
            }
            val strFormat =
                "<font color=\"#${color}\"><b>@\"${it.author.username}\"</b></font> "
            binding.edtComment.setText(StringHelper.formatHTMLCharsequence(strFormat))
            binding.edtComment.requestFocus()
            ApplicationUtils.showSoftKeyboard(requireActivity(), binding.edtComment)
            binding.edtComment.setSelection(
                binding.edtComment.text.toString().length
            )
        }

        // Tapping the adapter's comment entry focuses the field for signed-in users; anyone else
        // gets the same login prompt as the send button.
        replyPostAdapter?.openCommentCallback = {
            if (!prefHelper?.userProfile?.token.isNullOrEmpty()) {
                binding.edtComment.requestFocusFromTouch()
                ApplicationUtils.showSoftKeyboard(requireActivity(), binding.edtComment)
            } else {
                context?.let {
                    SimpleAlert.showAlert(
                        requireActivity(),
                        getString(R.string.not_login),
                        getString(R.string.login_to_use_this_feture),
                        getString(R.string.login),
                        getString(R.string.cancel),
                        null,
                        object : VoidCallback {
                            override fun execute() {
                                startActivity(Intent(context, SignInActivity::class.java))
                            }
                        }, null, false, false
                    )
                }
            }
        }

        binding.rvReplyPost.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val llManager = binding.rvReplyPost.layoutManager as LinearLayoutManager
                val lastPosition = llManager.findLastVisibleItemPosition()
                // With 20 comments, paging fires once position 20 is the last visible item and
                // currentPage is still below last_page.
                val total = replyPostAdapter?.commentList?.size ?: -1

                if (lastPosition == total && currentPage < commentData.last_page && canLoadMore) {
                    // Cleared before the request, so the stream of onScrolled calls cannot start a
                    // second page load.
                    canLoadMore = false
                    moveToNextPage()
                }
            }
        })

        // While a finger is on the field, the parent may not intercept touches, so the field can
        // scroll its own text inside the sheet. Returning false leaves the EditText's own handling
        // intact.
        binding.edtComment.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer-index bits so only the action itself is compared.
            if (event?.action?.and(MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            return@setOnTouchListener false
        }

    }

    private fun initData() {
        binding.pgLoadingComment.show()
        replyPostAdapter?.showLoading()

        ForumClient.getCommentOfArticle(
            this,
            prefHelper?.userProfile?.token,
            slug,
            currentPage,
            historyDatabase,
            {
                // A null result, or one that arrives after the fragment has lost its context, is
                // ignored and the loaders stay visible.
                if (it != null && context != null) {
                    commentData = it

                    replyPostAdapter?.hideLoading()
                    replyPostAdapter?.hidePlaceHolder()
                    binding.pgLoadingComment.hide()

                    // Loads the first page with true, unlike the next-page call. An empty page
                    // shows the placeholder.
                    replyPostAdapter?.setData(it, true)
                    if (commentData.data.isEmpty()) replyPostAdapter?.showPlaceHolder(binding.rvReplyPost)
                }
            }, {
                // On failure the loaders are hidden and the placeholder takes the list's place.
                if (context != null) {
                    binding.pgLoadingComment.hide()
                    replyPostAdapter?.hideLoading()
                    replyPostAdapter?.showPlaceHolder(binding.rvReplyPost)
                }
            }
        )
    }

    // Callers must open the sheet through this method, because it sets post and slug before
    // onViewCreated loads comments. An IllegalStateException from show is caught and ignored, so
    // the sheet simply does not appear.
    fun showSheet(fm: FragmentManager, post: Post) {
        this.post = post
        slug = post.slug
        try {
            show(fm, tag)
        } catch (e: IllegalStateException) {
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Resets paging so that showing the same instance again starts at page 1.
        currentPage = 1
    }

    private fun moveToNextPage() {
        binding.pgLoadingComment.show()
        // Incremented before the request; the failure branch takes it back so the next scroll
        // retries the same page.
        currentPage += 1

        ForumClient.getCommentOfArticle(
            this,
            prefHelper?.userProfile?.token,
            post.slug,
            currentPage,
            historyDatabase,
            {
                // On a null result canLoadMore stays false, so no further pages are requested.
                if (it != null && context != null) {
                    replyPostAdapter?.setData(it, false)

                    binding.pgLoadingComment.hide()
                    canLoadMore = true
                }
            }, {
                if (context != null) {
                    binding.pgLoadingComment.hide()
                    currentPage -= 1
                    canLoadMore = true
                }
            }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { di ->
            val bsDialog = di as BottomSheetDialog
            // If the sheet's container view is not found, the behaviour setup is skipped.
            val bottomSheetEl = bsDialog.findViewById<FrameLayout>(ai.dunno.dict.R.id.design_bottom_sheet)
                ?: return@setOnShowListener

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetEl)
            // The height is applied again once the dialog is shown.
            binding.relativeParent.layoutParams.height = prefHelper?.screenHeight ?: 0
            bottomSheetBehavior.apply {
                isHideable = true
                setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // A collapsed state is pushed back to expanded, so the sheet is only ever
                        // fully open or hidden; hiding it dismisses the fragment.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            state = BottomSheetBehavior.STATE_EXPANDED
                        }

                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }
                })

                // Opens the sheet fully expanded rather than at its peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
            }

        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }
}
