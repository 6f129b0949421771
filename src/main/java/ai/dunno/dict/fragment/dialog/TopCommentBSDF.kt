/*
 * Shows top comments in a bottom sheet with day, week and month tabs. onViewCreated builds the
 * adapter and shows a loading placeholder, starts the fetch, and then adds the tabs. The fetch
 * result goes into the adapter's map, and the selected tab picks which list the adapter shows. The
 * adapter reports its item count back, so an empty list swaps to the no-data placeholder. The same
 * placeholder views serve the loading, no-data and error states.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.TopCommentAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.BsdfTopCommentBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout

class TopCommentBSDF : BaseBSDF() {
    private var _binding: BsdfTopCommentBinding? = null
    private val binding get() = _binding!!

    private var tabDay: TabLayout.Tab? = null
    private var tabWeek: TabLayout.Tab? = null
    private var tabMonth: TabLayout.Tab? = null

    private var topCommentAdapter: TopCommentAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfTopCommentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        initData()
        setupTabLayout()
    }

    private fun setupView() {
        // The callback receives the adapter's item count: zero shows the no-data placeholder, and
        // any other count shows the list.
        topCommentAdapter = TopCommentAdapter(
            requireActivity(),
            false,
            hashMapOf()
        ) {
            if (it == 0) {
                showNoResult()
            } else {
                hidePlaceHolder()
            }
        }
        binding.rvComment.adapter = topCommentAdapter
        binding.rvComment.layoutManager = LinearLayoutManager(binding.rvComment.context)
        showLoading()
    }

    private fun initData() {
        val topTrendDatabase = TopTrendOfflineDatabase(requireActivity())
        // The language falls back to "vi" when prefHelper is null or returns no language.
        ClientAPI.getTopComments(
            requireActivity(),
            prefHelper?.getDBLanguage() ?: "vi",
            false,
            topTrendDatabase,
            {
                // The reply can arrive after the view is destroyed, so isSafe guards every binding
                // access in this callback.
                if (!isSafe()) return@getTopComments
                hidePlaceHolder()
                topCommentAdapter?.mapTopComment = it
                // If the reply arrives before setupTabLayout has added the tabs,
                // selectedTabPosition is -1 and the else branch shows the day list.
                when (binding.tabLayout.selectedTabPosition) {
                    0 -> topCommentAdapter?.switchToList("day")
                    1 -> topCommentAdapter?.switchToList("week")
                    2 -> topCommentAdapter?.switchToList("month")
                    else -> topCommentAdapter?.switchToList("day")
                }
            },
            {
                // A failed fetch shows the same no-data placeholder as an empty result.
                if (isSafe()) {
                    showNoResult()
                }
            }
        )
    }

    private fun setupTabLayout() {
        tabDay = binding.tabLayout.newTab()
        tabWeek = binding.tabLayout.newTab()
        tabMonth = binding.tabLayout.newTab()
        tabDay?.text = getString(R.string.day)
        tabWeek?.text = getString(R.string.week)
        tabMonth?.text = getString(R.string.month)
        tabDay?.let { binding.tabLayout.addTab(it) }
        tabWeek?.let { binding.tabLayout.addTab(it) }
        tabMonth?.let { binding.tabLayout.addTab(it) }
        binding.tabLayout.tabRippleColor = null
        // Positions 0, 1 and 2 must match the order in which the tabs are added above and the
        // mapping used in initData. The listener is attached after the tabs exist, so it reacts
        // only to later selections.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab!!.position) {
                    0 -> topCommentAdapter?.switchToList("day")
                    1 -> topCommentAdapter?.switchToList("week")
                    2 -> topCommentAdapter?.switchToList("month")
                    else -> topCommentAdapter?.switchToList("day")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // empty
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // empty
            }
        })
    }

    private fun showLoading() {
        Glide.with(requireActivity()).asGif().load(R.drawable.loading).into(binding.imgLoading)
        binding.tvLoading.text = getString(R.string.loading)
        binding.imgLoading.visibility = View.VISIBLE
        binding.tvLoading.visibility = View.VISIBLE
        // INVISIBLE keeps the list's space in the layout while the placeholder shows, whereas
        // hidePlaceHolder uses GONE for the placeholder views.
        binding.rvComment.visibility = View.INVISIBLE
    }

    private fun showNoResult() {
        // Replaces the loading GIF with a static error image in the same image view.
        Glide.with(requireActivity()).load(R.drawable.error).into(binding.imgLoading)
        binding.tvLoading.text = getString(R.string.no_data)
        binding.imgLoading.visibility = View.VISIBLE
        binding.tvLoading.visibility = View.VISIBLE
        binding.rvComment.visibility = View.INVISIBLE
    }

    private fun hidePlaceHolder() {
        binding.imgLoading.visibility = View.GONE
        binding.tvLoading.visibility = View.GONE
        binding.rvComment.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
