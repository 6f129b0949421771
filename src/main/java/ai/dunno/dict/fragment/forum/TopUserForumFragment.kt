/*
 * Shows a ranked list of users in a RecyclerView under three tabs (week, month, year). On the
 * first resume of each view, initData fetches the ranking through ForumClient.getRankingUsers,
 * passing the language and the offline database. The result is stored in topUserData and the list
 * matching currentTab goes to the adapter; a null result or a failure shows the empty placeholder.
 * Tab changes switch between the stored lists without fetching again. onDestroyView clears the
 * binding and resets firstTime and currentTab, so a new view starts on the week tab and reloads
 * from the stored data when it exists.
 */
package ai.dunno.dict.fragment.forum

import ai.dunno.dict.R
import ai.dunno.dict.adapter.forum.TopUserAdapter
import ai.dunno.dict.api.forum.api.ForumClient
import ai.dunno.dict.api.forum.model.TopUserData
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.custom.wrap_layout.WrapLinearLayoutManager
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.FragmentTopUserForumBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout

class TopUserForumFragment : BaseFragment() {

    private var _binding: FragmentTopUserForumBinding? = null
    /**
     * Throws if read between onDestroyView and the next onCreateView, because _binding is null
     * then.
     */
    private val binding get() = _binding!!

    private var topUserAdapter: TopUserAdapter? = null
    /**
     * Last successful ranking response, kept across view recreation so initData can reuse it
     * instead of calling the API again.
     */
    private var topUserData: TopUserData? = null

    private var topTrendDB: TopTrendOfflineDatabase? = null
    /**
     * Selected tab index: 1 means month, 2 means year, and any other value means week.
     */
    private var currentTab = 0

    /**
     * Lets onResume load data once per fragment view; setting it back to true makes the next
     * resume call initData again.
     */
    var firstTime = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTopUserForumBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context nothing is built, so the adapter and database stay null and later ?.
        // calls on them do nothing.
        val ctx = context ?: return
        topTrendDB = TopTrendOfflineDatabase(ctx)
        topUserAdapter = TopUserAdapter(ctx).also {
            with(binding.rvTopUser) {
                adapter = it
                layoutManager = WrapLinearLayoutManager(ctx)
            }
            setupTabLayout(it)
        }
    }

    private fun setupTabLayout(adapter: TopUserAdapter) {
        binding.tabLayout.run {
            val tabWeek =
                newTab().setText(getString(R.string.week))
            val tabMonth = newTab().setText(getString(R.string.month))
            val tabYear = newTab().setText(getString(R.string.year))
            // Clearing first leaves exactly three tabs at positions 0, 1 and 2, which match the
            // currentTab mapping used in the listener and in initData.
            removeAllTabs()
            addTab(tabWeek)
            addTab(tabMonth)
            addTab(tabYear)

            tabRippleColor = null
            addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Before any ranking data is stored, a tab change records currentTab and
                    // returns here without touching the list.
                    tab?.let { currentTab = it.position }
                    val data = topUserData ?: return
                    tab?.run {
                        currentTab = position
                        // For example, selecting the third tab (position 2) shows data.year.
                        when (currentTab) {
                            1 -> topUserAdapter?.setData(data.month)
                            2 -> topUserAdapter?.setData(data.year)
                            else -> topUserAdapter?.setData(data.week)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    /**
     * true hides the list and shows the "no data" text and image; false shows the list and hides
     * the placeholder. Returns without change when isSafe() is false.
     */
    private fun activePlaceHolder(isActive: Boolean=true) {
        if(!isSafe()) return
        binding.run {
            if (isActive) {
                rvTopUser.visibility = View.GONE
                placeHolder.visibility = View.VISIBLE
                tvPlaceHolder.text = getString(R.string.no_data)
                ivPlaceHolder.setImageResource(R.drawable.empty)
            } else {
                rvTopUser.visibility = View.VISIBLE
                placeHolder.visibility = View.GONE
            }
        }
    }

    /**
     * Reuses the placeholder views for loading: Glide plays an animated GIF in the placeholder
     * image while the list is hidden.
     */
    private fun showLoading(isLoading: Boolean = true) {
        if (isLoading) {
            binding.placeHolder.visibility = View.VISIBLE
            Glide.with(requireActivity())
                .asGif()
                .load(R.drawable.loading)
                .placeholder(R.drawable.loading)
                .into(binding.ivPlaceHolder)
            binding.tvPlaceHolder.text = getString(R.string.loading)
            binding.rvTopUser.visibility = View.GONE
        } else {
            binding.placeHolder.visibility = View.GONE
            binding.rvTopUser.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstTime) {
            initData()
            firstTime = false
        }
    }

    fun initData() {
        if (!isSafe()) return
        if (topUserData == null) {
            showLoading()
            val fragment = this
            // The language falls back to "en" when prefHelper or its dbLanguage is null. The first
            // callback gets the result, which may be null; the second takes no value and shows the
            // empty placeholder.
            ForumClient.getRankingUsers(fragment, prefHelper?.dbLanguage ?: "en", topTrendDB,
                {
                    if (it != null) {
                        topUserData = it
                        when (currentTab) {
                            1 -> topUserAdapter?.setData(it.month)
                            2 -> topUserAdapter?.setData(it.year)
                            else -> topUserAdapter?.setData(it.week)
                        }
                    }
                    // This also ends the loading state: null shows "no data", and a non-null
                    // result shows the list.
                    activePlaceHolder(it == null)
                },
                {
                    activePlaceHolder()
                })
        } else {
            // Stored data from an earlier view is shown at once, with no loading state or network
            // call.
            topUserData?.run {
                when (currentTab) {
                    1 -> topUserAdapter?.setData(month)
                    2 -> topUserAdapter?.setData(year)
                    else -> topUserAdapter?.setData(week)
                }
            }
            activePlaceHolder(topUserData == null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // A recreated view gets fresh tabs with the first one selected, so the reset keeps
        // currentTab in step with the visible tab.
        firstTime = true
        currentTab = 0
    }
}
