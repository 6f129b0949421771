/*
 * Shows the user's forum activity in two tabs, or a not-logged-in placeholder when the stored
 * profile has no token. initData chooses between these two states. When logged in, it fills the
 * pager with the owner-post and interacted-post fragments, loads the visible page and loads a page
 * again whenever it is selected. It runs on the first resume after each view creation and again on
 * LOGIN and LOGOUT events. onDestroyView releases the binding and resets firstTime so a rebuilt
 * view is set up anew, while the child fragments and adapter are fields that outlive the view.
 */
package ai.dunno.dict.fragment.forum

import ai.dunno.dict.R
import ai.dunno.dict.adapter.MyPagerAdapter
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databinding.FragmentProfileForumBinding
import ai.dunno.dict.google.admob.EventState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager

class ProfileForumFragment : BaseFragment() {
    // view binding
    private var _binding: FragmentProfileForumBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so binding may only be read while a view
     * exists.
     */
    private val binding get() = _binding!!

    // pager
    private var myAdapter: MyPagerAdapter? = null

    //fragments
    private val interactedPostFragment = InteractedPostFragment()
    private val ownerPostFragment = OwnerPostFragment()

    // check for first time loading data
    var firstTime = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentProfileForumBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Builds the screen on the first resume of each view; later rebuilds come from LOGIN/LOGOUT
        // events.
        if (firstTime) {
            initData()
            firstTime = false
        }
    }

    fun initData() {
        // Does nothing when the fragment has no context; inside the block, this is the Context
        // used for getString and the adapter.
        context?.apply {
            // check login state
            if (prefHelper?.userProfile?.token.isNullOrEmpty()) {
                // A null token and an empty token both count as logged out, so the tabs and pager
                // are hidden and the login hint is shown.
                binding.viewPager.visibility = View.GONE
                binding.placeHolder.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.GONE
                binding.ivPlaceHolder.setImageResource(R.drawable.hint)
                binding.tvPlaceHolder.text = getString(R.string.not_login)
                binding.tvHolderHint.text = getString(R.string.login_hint)
            } else {
                binding.viewPager.visibility = View.VISIBLE
                binding.placeHolder.visibility = View.GONE
                binding.tabLayout.visibility = View.VISIBLE

                //init pager
                if (myAdapter == null) myAdapter = MyPagerAdapter(this, childFragmentManager)
                // The adapter is created on the first logged-in call and reused afterwards; owner
                // posts are added first, so they sit at position 0 and interacted posts at
                // position 1.
                myAdapter?.addFragment(ownerPostFragment, getString(R.string.your_post))
                myAdapter?.addFragment(interactedPostFragment, getString(R.string.interacted))
                binding.viewPager.adapter = myAdapter
                binding.tabLayout.setupWithViewPager(binding.viewPager)

                // get current view fragment in pager
                val fragment = myAdapter?.mFragmentList?.get(binding.viewPager.currentItem)
                // Example: on a fresh pager currentItem is 0, the entry is ownerPostFragment, so
                // only its data is loaded now; the other page loads when it is first selected.
                if (fragment != null) {
                    if (fragment is OwnerPostFragment) {
                        ownerPostFragment.initData()
                    } else if (fragment is InteractedPostFragment) {
                        interactedPostFragment.initData()
                    }
                }

                // init view when change page
                binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    // Runs on every page selection, so switching to a tab calls its initData each
                    // time, not only the first time.
                    override fun onPageSelected(position: Int) {
                        myAdapter?.mFragmentList?.get(position)?.apply {
                            when (this) {
                                is OwnerPostFragment -> {
                                    initData()
                                }
                                is InteractedPostFragment -> {
                                    initData()
                                }
                                else -> {

                                }
                            }
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })
            }
        }
    }

    /**
     * LOGIN and LOGOUT rerun initData so the screen switches between the tabs and the placeholder;
     * every event still reaches the base handler first.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.LOGIN,
            EventState.LOGOUT,
            -> {
                initData()
            }
            else -> {}
        }
    }

    /**
     * myAdapter and the child fragments are kept, so the next view reuses them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        firstTime = true
    }
}
