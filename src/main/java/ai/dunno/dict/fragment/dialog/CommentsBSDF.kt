/*
 * Shows a word's comments in a full-screen bottom sheet, lets a signed-in user add or edit their
 * own comment, and tells the caller on close whether anything changed. The caller hands in the
 * request and the starting list through newInstance. onCreate builds the adapter, and
 * onViewCreated wires the input bar, keyboard padding and login prompt before filling the list or
 * showing an empty placeholder. Send routes to an add or update call on ClientAPI, whose success
 * callbacks feed addComment or updateComment to refresh the adapter and title. A shared isChange
 * flag, set by these paths, deleteComment and the adapter's failure callback, decides whether
 * previousChangeCallback runs on dismiss.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.adapter.CommentAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databinding.BsCommentBinding
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.AnyCallback
import ai.dunno.dict.listener.CommentChangeCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.async.CommentRequest

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

class CommentsBSDF : BaseFullScreenBSDF(), CommentChangeCallback {
    private var _binding: BsCommentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var commentAdapter: CommentAdapter? = null
    private var commentRequest: CommentRequest? = null
    /**
     * Set by add, update, delete and the adapter's failure callback; read only in onDismiss to
     * decide whether to notify the caller.
     */
    private var isChange = false
    var previousChangeCallback: (() -> Unit)? = null
    /**
     * Starting comments from newInstance; onResume scans it for the current user's comment to pick
     * the input hint.
     */
    private var list: ArrayList<CommentListResult> = arrayListOf()

    companion object {
        fun newInstance(
            request: CommentRequest,
            list: ArrayList<CommentListResult>,
            changeCallback: (() -> Unit)?
        ): CommentsBSDF {
            // The request, list and callback go into plain fields rather than arguments, so they
            // exist only on this instance.
            val fragment = CommentsBSDF()
            fragment.previousChangeCallback = changeCallback
            fragment.commentRequest = request
            fragment.list = list
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreated has none of what its caller handed in, so it closes.
        if (savedInstanceState != null) dismiss()
        // A failed adapter action still counts as a change, so the caller is notified on dismiss.
        val failCallback = {
            isChange = true
        }
        // The adapter starts empty and is filled by setupComments; passing this lets it call back
        // into addComment, updateComment and deleteComment. updateTitleCallback is declared
        // further down, but as a property initializer it already exists when onCreate runs.
        commentAdapter = CommentAdapter(
            requireActivity(),
            arrayListOf(),
            true,
            failCallback,
            this,
            updateTitleCallback
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsCommentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUIComment()
    }

    private fun initUIComment() {
        context ?: return
        val binding = this.binding
        binding.rvComment.layoutManager = LinearLayoutManager(context)
        val loginText = getString(
            R.string.login
        )
        val hint = getString(R.string.login_to_comment)
        // The login word is coloured inside the longer hint sentence, and the movement method set
        // next is what lets any clickable spans in that text react to taps.
        binding.tvLogin.text = StringHelper.highlight(
            hint,
            loginText,
            resources.getColor(R.color.colorTextBlue)
        )
        binding.tvLogin.movementMethod = LinkMovementMethod.getInstance()
        // Empty input is ignored. Whitespace-only text still passes isNotEmpty. When the adapter
        // knows the index of the user's own comment, the text edits that comment; otherwise it is
        // posted as a new one.
        binding.btnSend.setOnClickListener {
            val mean = binding.etComment.text.toString()
            if (mean.isNotEmpty()) {
                if (commentAdapter?.userCommentIndex == null) {
                    sendAddComment(mean)
                } else {
                    sendUpdateComment(mean)
                }
            }
        }
        // Listens on the activity's decor view so the keyboard's height is known. With an 800 px
        // keyboard the coordinator gets 800 px of bottom padding, which keeps the input above it;
        // once the keyboard hides the padding drops back to 10 px. The insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(
            requireActivity().window.decorView
        ) { v, insets ->
            val isVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            if (v != null && binding.coordinator != null) {
                if (isVisible) {
                    binding.coordinator.setPadding(0, 0, 0, height)
                } else {
                    binding.coordinator.setPadding(0, 0, 0, 10)
                }
            }
            insets
        }
        // With no comments the adapter is still attached so later additions have somewhere to go,
        // and the input bar is shown only when the stored profile has a non-empty token.
        if (list.isEmpty()) {
            binding.rvComment.adapter = commentAdapter
            checkIfLogin(prefHelper?.userProfile?.token.isNullOrEmpty().not())
            showNoResultPlaceHolder()
        } else {
            setupComments(
                list,
                prefHelper?.userProfile
                    ?.token.isNullOrEmpty().not()
            )
        }
        binding.tvLogin.setOnClickListener {
            val ctx = context ?: return@setOnClickListener
            val intent = Intent(ctx, SignInActivity::class.java)
            intent.putExtra("TYPE", 0)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The list's placement depends on whether the login prompt is visible, so it is redone
        // each time the sheet returns, for example after signing in.
        setUpEditTextCmt()
        // The hint defaults to adding and switches to updating when any comment in the starting
        // list has the current user's id.
        binding.etComment.hint = getString(R.string.hint_add_comment)
        for (item in list) {
            if (item.user?.id == prefHelper?.userProfile?.id) {
                binding.etComment.hint = getString(R.string.hint_update_comment)
                break
            }
        }
    }


    /**
     * Replaces the list's layout params wholesale. The list sits under the title and above the
     * login prompt when that prompt is shown, and above the input field otherwise.
     */
    private fun setUpEditTextCmt() {
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        if (binding.tvLogin.isVisible) {
            params.addRule(RelativeLayout.ABOVE, R.id.tv_login)
            params.addRule(RelativeLayout.BELOW, R.id.tv_comment_title)
        } else {
            params.addRule(RelativeLayout.ABOVE, R.id.et_comment)
            params.addRule(RelativeLayout.BELOW, R.id.tv_comment_title)
        }
        binding.rvComment.layoutParams = params
    }

    //Add comment
    private fun sendAddComment(mean: String) {
        if (!isSafe()) return
        val token = prefHelper?.userProfile
            ?.token
        // Without a token nothing is sent; the alert's OK button opens the sign-in screen instead.
        if (token.isNullOrEmpty()) {
            SimpleAlert.showAlert(
                requireActivity(),
                requireActivity().getString(R.string.not_login),
                requireActivity().getString(R.string.login_to_comment),
                requireActivity().getString(R.string.ok),
                null,
                null,
                object : VoidCallback {
                    override fun execute() {
                        requireActivity().startActivity(
                            Intent(requireActivity(), SignInActivity::class.java)
                        )
                    }
                }
            )
            return
        }
        val id = commentRequest!!.id
        // Stops without sending when the request has no word. The language falls back to "en" when
        // none is stored.
        val word = commentRequest?.word ?: return
        val type = commentRequest!!.type
        val language = prefHelper?.dbLanguage ?: "en"
        ClientAPI.addComment(
            token,
            id,
            word,
            mean,
            type,
            language,
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context,
                        getString(R.string.cannot_add_comment),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            },
            object : AnyCallback {
                override fun execute(comment: Any) {
                    Toast.makeText(
                        context,
                        getString(R.string.add_comment_success),
                        Toast.LENGTH_SHORT
                    ).show()
                    val userProfile = prefHelper?.userProfile
                    // The server result is given a user built from the local profile, falling back
                    // to id 0 and "Anonymous", so the new row shows its author right away.
                    val item = comment as CommentListResult
                    item.user = CommentListResult.User().apply {
                        this.id = userProfile?.id ?: 0
                        this.image = userProfile?.image
                        this.username = userProfile?.username ?: "Anonymous"
                    }
                    addComment(item)
                }
            }
        )
    }

    /**
     * Rebuilds the title from the adapter's full list size. The adapter also calls it, and
     * addComment and deleteComment run it after the count changes.
     */
    private val updateTitleCallback = object : VoidCallback {
        override fun execute() {
            binding.tvCommentTitle.text = String.format(
                getString(R.string.comment_title),
                commentAdapter?.getListFullSize()
            )
        }
    }

    private fun sendUpdateComment(mean: String) {
        if (!isSafe()) return
        val token = prefHelper?.userProfile?.token
        if (token.isNullOrEmpty()) {
            SimpleAlert.showAlert(
                requireActivity(),
                requireActivity().getString(R.string.not_login),
                requireActivity().getString(R.string.login_to_comment),
                requireActivity().getString(R.string.ok),
                null,
                null,
                object : VoidCallback {
                    override fun execute() {
                        requireActivity().startActivity(
                            Intent(
                                requireActivity(),
                                SignInActivity::class.java
                            )
                        )
                    }
                }
            )
            return
        }
        // Sends the id of the user's comment as the adapter reports it, or -1 when there is no
        // adapter, with "update" as the action.
        ClientAPI.updateOrDeleteComment(
            token,
            commentAdapter?.getUserCommentId() ?: -1,
            mean,
            "update",
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context,
                        getString(R.string.cannot_update_comment),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
            object : VoidCallback {
                override fun execute() {
                    Toast.makeText(
                        context,
                        getString(R.string.update_comment_success),
                        Toast.LENGTH_SHORT
                    ).show()
                    updateComment(mean)
                }
            }
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The caller hears about the close only when some comment action happened, so it can
        // refresh its own count or list.
        if (isChange) {
            previousChangeCallback?.invoke()
        }
    }

    /**
     * Input field and send button show only when signed in, and the login prompt only when not.
     * All rows are redrawn afterwards.
     */
    private fun checkIfLogin(isLogin: Boolean) {
        binding.etComment.isVisible = isLogin
        binding.btnSend.isVisible = isLogin
        binding.tvLogin.isVisible = !isLogin
        commentAdapter?.notifyDataSetChanged()
    }

    private fun setupComments(
        comments: List<CommentListResult>,
        isLogin: Boolean
    ) {
        // The comment area is shown only while the network is reachable, and the method stops
        // early without a context. Three comments give a title formatted with 3, and the adapter
        // receives a mutable copy of the list.
        binding.layoutComment.isVisible = NetworkHelper.isInternet(context ?: return)
        binding.layoutPlaceHolder.root.isVisible = false
        binding.tvCommentTitle.isVisible = comments.isNotEmpty()
        binding.tvCommentTitle.text = String.format(
            getString(R.string.comment_title),
            comments.size
        )
        commentAdapter?.update(comments.toMutableList())
        binding.rvComment.adapter = commentAdapter
        binding.rvComment.isVisible = comments.isNotEmpty()
        binding.etComment.hint = getString(R.string.hint_add_comment)
        checkIfLogin(isLogin)
    }

    /**
     * Also covers the first comment on an empty word: the placeholder is hidden and the list and
     * title are revealed. The hint turns to "update" because the user now owns a comment.
     */
    override fun addComment(comment: CommentListResult) {
        commentAdapter?.add(comment)
        binding.layoutComment.isVisible = true
        binding.layoutPlaceHolder.root.isVisible = false
        binding.tvCommentTitle.isVisible = true
        binding.rvComment.isVisible = true
        updateTitleCallback.execute()
        isChange = true
        binding.etComment.setText("")
        binding.etComment.hint = getString(R.string.hint_update_comment)
    }

    /**
     * The adapter edits the user's comment in place. The count is unchanged, so the title is not
     * recomputed.
     */
    override fun updateComment(mean: String) {
        commentAdapter?.update(mean)
        isChange = true
        binding.etComment.setText("")
        binding.etComment.hint = getString(R.string.hint_update_comment)
    }

    /**
     * The count drops, so the title is rebuilt, and the hint goes back to "add" since the user no
     * longer has a comment.
     */
    override fun deleteComment() {
        commentAdapter?.delete()
        isChange = true
        updateTitleCallback.execute()
        binding.etComment.hint = getString(R.string.hint_add_comment)
    }

    /**
     * Hides the comment area and shows the shared placeholder with a static image and a not-found
     * message, with no hint line.
     */
    private fun showNoResultPlaceHolder() {
        if (!isSafe()) return
        binding.layoutComment.isVisible = false
        val placeHolder = binding.layoutPlaceHolder
        placeHolder.root.isVisible = true
        Glide.with(this)
            .load(R.drawable.empty)
            .into(placeHolder.ivPlaceHolder)
        placeHolder.tvPlaceHolder.text = resources.getString(R.string.result_not_found_2)
        placeHolder.tvHolderHint.isVisible = false
    }

    /**
     * Uses an animated image for the no-internet case and a static one otherwise. The hint line
     * names which of the two happened.
     */
    private fun showErrorPlaceHolder(isNointernet: Boolean) {
        if (!isSafe()) return
        binding.layoutComment.isVisible = false
        val placeHolder = binding.layoutPlaceHolder
        placeHolder.root.isVisible = true
        if (isNointernet) {
            Glide.with(this)
                .asGif()
                .load(R.drawable.nointernet)
                .into(placeHolder.ivPlaceHolder)
        } else {
            Glide.with(this)
                .load(R.drawable.error)
                .into(placeHolder.ivPlaceHolder)
        }
        placeHolder.tvPlaceHolder.text = resources.getString(R.string.error)
        placeHolder.tvHolderHint.text = getString(if (isNointernet) R.string.no_internet_connection
        else R.string.something_went_wrong)
        placeHolder.tvHolderHint.isVisible = true
    }

    /**
     * Shows the placeholder with an animated loading image and no hint line, hiding the comment
     * area.
     */
    private fun showLoadingPlaceHolder() {
        if (!isSafe()) return
        binding.layoutComment.isVisible = false
        binding.layoutPlaceHolder.root.isVisible = true
        Glide.with(this)
            .asGif()
            .load(R.drawable.loading)
            .into(binding.layoutPlaceHolder.ivPlaceHolder)
        binding.layoutPlaceHolder.tvPlaceHolder.text = resources.getString(R.string.loading)
        binding.layoutPlaceHolder.tvHolderHint.isVisible = false
    }


    /**
     * Sign-in and sign-out events only toggle the input bar and login prompt. Other events are
     * ignored here after the base class handles them.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.LOGIN -> checkIfLogin(true)
            EventState.LOGOUT -> checkIfLogin(false)
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the sheet holds no views once they are destroyed.
        _binding = null
    }
}
