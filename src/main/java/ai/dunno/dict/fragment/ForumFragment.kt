/*
 * Runs a forum screen with six child pages in a tabbed ViewPager, plus header controls for
 * posting, searching, filtering categories, notifications and the user's profile. onViewCreated
 * keeps the saved state and reads any push arguments. The first onResume after a view exists
 * builds the view model and calls initData. On its first call, initData builds the pager through
 * setupView; on later calls it refreshes the header and every page. onDestroyView drops the
 * binding, the view model and the home page reference, so a new view goes through the same setup
 * again.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.adapter.MyPagerAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databinding.FragmentForumBinding
import ai.dunno.dict.fragment.dialog.ForumNotificationBSDF
import ai.dunno.dict.fragment.dialog.PostEditorBSDF
import ai.dunno.dict.fragment.dialog.ProfileBSDF
import ai.dunno.dict.fragment.dialog.ReplyPostBSDF
import ai.dunno.dict.fragment.dialog.SearchArticleBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.forum.BookMarkForumFragment
import ai.dunno.dict.fragment.forum.FavoriteForumFragment
import ai.dunno.dict.fragment.forum.HomeForumFragment
import ai.dunno.dict.fragment.forum.ProfileForumFragment
import ai.dunno.dict.fragment.forum.TopTrendForumFragment
import ai.dunno.dict.fragment.forum.TopUserForumFragment
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.ForumViewModel

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

class ForumFragment : BaseFragment() {

    companion object {
        /**
         * Arguments are set only for a non-null, non-empty slug, and the notification ID is stored
         * only alongside one. For example, newInstance("", "7") returns a fragment with no
         * arguments, so no post is fetched and no notification is marked.
         */
        fun newInstance(slug: String?, notiID: String?): ForumFragment {
            val forumFragment = ForumFragment()
            slug?.let {
                if (it.isNotEmpty()) {
                    val b = Bundle()
                    b.putString("FCM_POST_SLUG", it)
                    b.putString("FCM_NOTI_ID", notiID)
                    forumFragment.arguments = b
                }
            }
            return forumFragment
        }
    }

    private var _binding: FragmentForumBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws,
     * which is why the observers are bound to viewLifecycleOwner.
     */
    private val binding get() = _binding!!
    internal var searchArticleBSDF: SearchArticleBSDF? = null
    private val MAIN_KEY = "HOME_KEY"
    /**
     * A fragment field, not a view field, so the adapter and its pages outlive a destroyed view;
     * setupView relies on this through its adapter.count check.
     */
    private val adapter: MyPagerAdapter by lazy {
        MyPagerAdapter(requireActivity(), childFragmentManager)
    }

    private var bookMarkForumFragment: BookMarkForumFragment? = null
    private var favoriteForumFragment: FavoriteForumFragment? = null
    /**
     * Also serves as the "pager built" flag: initData calls setupView while it is null, and
     * onDestroyView resets it so a new view is built again.
     */
    internal var homeForumFragment: HomeForumFragment? = null
    private var profileForumFragment: ProfileForumFragment? = null
    private var topTrendForumFragment: TopTrendForumFragment? = null
    private var topUserForumFragment: TopUserForumFragment? = null

    private var anim: ObjectAnimator? = null
    internal var profileBSDF: ProfileBSDF? = null
    private var forumViewModel: ForumViewModel? = null
    private var slugFCM: String? = null
    private var notiID: String? = null
    /**
     * Kept from onViewCreated because setupView runs later, from onResume, and needs it to restore
     * the adapter's state.
     */
    private var savedInstanceState: Bundle? = null

    private var postEditorBSDF: PostEditorBSDF? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without the container, so the root is not attached here; the fragment framework
        // attaches it.
        _binding = FragmentForumBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back under the same key in setupView's restoreState call.
        outState.putParcelable(MAIN_KEY, adapter.saveState())
        super.onSaveInstanceState(outState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.savedInstanceState = savedInstanceState
        getFCM()
    }

    /**
     * forumViewModel is null only until the first resume after a view is created, so observers and
     * the first initData run once per view, not on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (forumViewModel == null) {
            setupViewModel()
            initData()
        }
    }

    /**
    get fcm push
     */
    private fun getFCM() {
        slugFCM = arguments?.getString("FCM_POST_SLUG")
        notiID = arguments?.getString("FCM_NOTI_ID")
    }

    private fun setupViewModel() {
        // Stays null when the fragment has no activity; every ?. call below then does nothing,
        // while initData still runs from onResume.
        forumViewModel = activity?.let { ForumViewModel.newInstance(it) }
        forumViewModel?.notificationLiveData?.observe(viewLifecycleOwner) {
            it ?: return@observe
            // The badge shows the count of unread entries. For example, five notifications with
            // two read show "3", and zero unread hides the badge.
            val size = it.dataField.filter { ex ->
                !ex.read
            }.size
            if (size > 0) {
                binding.tvBadge.text = size.toString()
                binding.tvBadge.visibility = View.VISIBLE
            } else binding.tvBadge.visibility = View.GONE
        }

        forumViewModel?.currentPostLiveData?.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Each non-null current post opens a reply sheet with an empty callback, then calls
            // MainActivity.toFragment(4).
            ReplyPostBSDF {
            }.showSheet(childFragmentManager, it)
            (activity as? MainActivity)?.toFragment(4)
        }
        // A push slug fetches its post even when the token is null. Marking the notification read
        // needs both a token and an integer ID: "12" becomes 12, while "abc" gives null and is
        // skipped. A null dbLanguage returns from the method before that call.
        if (slugFCM.isNullOrEmpty().not()) {
            val token = prefHelper?.userProfile?.token
            forumViewModel?.fetchDetailPost(token, slugFCM ?: "")
            if (notiID.isNullOrEmpty().not()) {
                val intID = notiID?.toIntOrNull()
                if (intID != null && token != null) forumViewModel?.readNotification(
                    token,
                    prefHelper?.dbLanguage ?: return,
                    intID
                )
            }
        }
    }

    private fun setupView() {
        // An early return leaves homeForumFragment null, so the next initData call tries setupView
        // again.
        if (!isSafe()) return
        searchArticleBSDF = SearchArticleBSDF()
        // API 33 and above use the typed getParcelable overload; older versions use the untyped
        // one. Without saved state, both pass null.
        if (Build.VERSION.SDK_INT >= 33) {
            adapter.restoreState(
                savedInstanceState?.getParcelable(
                    MAIN_KEY,
                    Parcelable::class.java
                ), requireActivity().classLoader
            )
        } else {
            adapter.restoreState(
                savedInstanceState?.getParcelable(MAIN_KEY),
                requireActivity().classLoader
            )
        }
        //Back stack
        bookMarkForumFragment =
            findFragmentInViewPager<BookMarkForumFragment>()
                ?: BookMarkForumFragment()
        favoriteForumFragment =
            findFragmentInViewPager<FavoriteForumFragment>()
                ?: FavoriteForumFragment()
        homeForumFragment =
            findFragmentInViewPager<HomeForumFragment>()
                ?: HomeForumFragment()
        profileForumFragment =
            findFragmentInViewPager<ProfileForumFragment>()
                ?: ProfileForumFragment()
        topTrendForumFragment =
            findFragmentInViewPager<TopTrendForumFragment>()
                ?: TopTrendForumFragment()
        topUserForumFragment =
            findFragmentInViewPager<TopUserForumFragment>()
                ?: TopUserForumFragment()

        // Pages are added only to an empty adapter, because the adapter survives view recreation
        // and re-adding would duplicate tabs. The order fixes positions: 0 is the home page, which
        // toFragment(0) targets after posting.
        if (adapter.count == 0) {
        adapter.addFragmentWithIconAndTitle(
            homeForumFragment!!,
            R.drawable.ic_tab_latest,
            R.drawable.ic_tab_latest,
            R.string.latest
        )
        adapter.addFragmentWithIconAndTitle(
            profileForumFragment!!,
            R.drawable.ic_tab_personal,
            R.drawable.ic_tab_personal,
            R.string.personal
        )
        adapter.addFragmentWithIconAndTitle(
            favoriteForumFragment!!,
            R.drawable.ic_tab_popular,
            R.drawable.ic_tab_popular,
            R.string.popular
        )
        adapter.addFragmentWithIconAndTitle(
            bookMarkForumFragment!!,
            R.drawable.ic_tab_suggestions,
            R.drawable.ic_tab_suggestions,
            R.string.suggestions
        )
        adapter.addFragmentWithIconAndTitle(
            topTrendForumFragment!!,
            R.drawable.ic_tab_trending,
            R.drawable.ic_tab_trending,
            R.string.trending
        )
        adapter.addFragmentWithIconAndTitle(
            topUserForumFragment!!,
            R.drawable.ic_tab_charts,
            R.drawable.ic_tab_charts,
            R.string.charts
        )
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Every tab is first reset to its inactive text, then the selected one is redrawn
                // as active. This assumes iconList has one entry per tab; otherwise getTabAt
                // returns null and the !! throws.
                for (i in 0 until adapter.iconList.size) {
                    val inactiveTab = binding.tabLayout.getTabAt(i)
                    inactiveTab!!.text = adapter.getSpannableStringFromIcon(false, i)
                }
                tab!!.text = adapter.getSpannableStringFromIcon(
                    true, binding.tabLayout.selectedTabPosition
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Setting the limit to the page count keeps every page within the retained range, so
        // swiping does not recreate pages.
        binding.viewPager.offscreenPageLimit = adapter.count
        binding.viewPager.adapter = adapter
        // Builds the tabs from the adapter; the listener above was added first, so it already
        // reacts to selection changes.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.setTabRippleColor(null)
        binding.tvPost.setOnClickListener {
            val token = prefHelper?.userProfile?.token
            if (token.isNullOrEmpty().not()) {
                // Ignores taps while an editor sheet is already attached. The editor's callback
                // reloads the home page and jumps to tab 0.
                if (postEditorBSDF != null && postEditorBSDF?.isAdded == true) return@setOnClickListener
                postEditorBSDF = PostEditorBSDF {
                    homeForumFragment?.initData()
                    toFragment(0)
                }
                // A new dialog has no tag until it is shown, so "bax" is the tag used here.
                postEditorBSDF?.show(childFragmentManager, postEditorBSDF?.tag ?: "bax")
            } else if (context != null) {
                // Without a token, an alert is shown instead, and its positive callback opens
                // SignInActivity.
                SimpleAlert.showAlert(
                    requireActivity(),
                    getString(R.string.not_login),
                    getString(R.string.login_to_use_this_feture),
                    getString(R.string.login),
                    getString(R.string.cancel),
                    null,
                    object : VoidCallback {
                        override fun execute() {
                            startActivity(Intent(this@ForumFragment.context, SignInActivity::class.java))
                        }
                    })
            }
        }
        binding.tvPost.text = getString(R.string.what_are_you_thinking)
        binding.imgSearch.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    // Shows the sheet only when it exists and is not added; a null
                    // searchArticleBSDF makes the condition false, so nothing opens.
                    if (searchArticleBSDF?.isAdded == false) searchArticleBSDF?.show(
                        childFragmentManager,
                        searchArticleBSDF?.tag ?: "bax"
                    )
                }
            }, 0.96f)
        }
        binding.imgFilter.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    SimpleAlert.showSelectCategoryForum(this@ForumFragment, requireActivity()) { changedIds ->
                        // Signed in, the toggled categories go to the server before the reload.
                        val token = prefHelper?.userProfile?.token
                        if (token.isNullOrEmpty()) homeForumFragment?.initData()
                        else ForumClient.followCategories(token, changedIds, { homeForumFragment?.initData() }, {})
                    }
                }
            }, 0.96f)

        }
        binding.imgNotification.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    val token = prefHelper?.userProfile?.token
                    // Without a token, a snackbar replaces the notification sheet.
                    if (token.isNullOrEmpty()) Snackbar.make(
                        binding.viewPager,
                        R.string.no_notification,
                        Snackbar.LENGTH_SHORT
                    ).show()
                    else ForumNotificationBSDF().apply {
                        show(this@ForumFragment.childFragmentManager, tag)
                    }
                }
            }, 0.96f)
        }
        setupUserInfo()
    }

    private fun setupUserInfo() {
        // Cancels any earlier blink first, because initData calls this method again; without the
        // cancel, infinite animators would pile up on imgOnline.
        anim?.cancel()
        val userProfile = prefHelper?.userProfile
        val token = userProfile?.token

        // The crown follows isSuperr here, while the REMOVE_ADS event in onEventBus sets it from
        // isMaxPing.
        binding.ivCrowns.visibility = if (userProfile?.isSuperr == true) View.VISIBLE else View.INVISIBLE
        val avatarUrl = userProfile?.image
        if (avatarUrl.isNullOrEmpty()) binding.imgAvatar.setImageResource(R.mipmap.ic_launcher_round)
        else Glide.with(requireActivity()).load(avatarUrl)
            .placeholder(R.mipmap.ic_launcher_round).into(binding.imgAvatar)

        if (token.isNullOrEmpty()) {
            // When signed out, the online dot fades from its current alpha to 0 over 1000 ms and
            // back, repeating forever. When signed in, alpha is forced to 1 because cancel leaves
            // it wherever the fade stopped.
            anim = ObjectAnimator.ofFloat(binding.imgOnline, "alpha", 0f)
            anim?.duration = 1000
            anim?.interpolator = LinearInterpolator()
            anim?.repeatMode = ObjectAnimator.REVERSE
            anim?.repeatCount = ObjectAnimator.INFINITE
            anim?.start()
        } else binding.imgOnline.alpha = 1.0f

        binding.imgAvatar.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    // Returns from execute while a profile sheet is showing; otherwise each tap
                    // builds a new sheet.
                    if (profileBSDF?.isAdded == true) return
                    profileBSDF = ProfileBSDF()
                    profileBSDF?.show(childFragmentManager, profileBSDF?.tag ?: "bax")
                }
            }, 0.96f)
        }
    }

    private inline fun <reified F : Fragment> findFragmentInViewPager(): F? {
        val f = childFragmentManager.fragments.firstOrNull { it is F }
        // Returns an instance when the child manager holds one of type F; otherwise null, so
        // setupView builds a new page instead.
        if (f is F) return f
        return null
    }

    private fun toFragment(position: Int) {
        // Passing false jumps straight to the page without a smooth scroll.
        binding.viewPager.setCurrentItem(position, false)
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            // Login and logout rerun initData, which redraws the avatar, crown and blink and
            // reloads every page.
            EventState.LOGOUT, EventState.LOGIN -> initData()
            EventState.REMOVE_ADS -> binding.ivCrowns.visibility =
                if (prefHelper?.isMaxPing == true) View.VISIBLE else View.INVISIBLE

            else -> {
            }
        }
    }

    fun initData() {
        // The first call only builds the pager and returns, so the pages are not sent initData on
        // that pass.
        if (homeForumFragment == null) {
            setupView()
            return
        }
        setupUserInfo()
        homeForumFragment?.initData()
        profileForumFragment?.initData()
        bookMarkForumFragment?.initData()
        favoriteForumFragment?.initData()
        topTrendForumFragment?.initData()
        topUserForumFragment?.initData()
    }

    override fun onDestroy() {
        // Clears any view model still held; onDestroyView normally releases it and sets the field
        // to null first.
        forumViewModel?.clearDisposable()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Subscriptions are cleared before the reference is dropped. Nulling forumViewModel and
        // homeForumFragment makes the next onResume rebuild the observers and the pager for the
        // new view.
        forumViewModel?.clearDisposable()
        forumViewModel = null
        homeForumFragment = null
    }
}
