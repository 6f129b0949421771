/*
 * Keeps tab labels in step with the selection: on each new selection, every tab is reset to its
 * unselected title from the home fragment's adapter, then the chosen tab gets its selected title.
 * Reselect and unselect do nothing.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.databinding.FragmentHomeBinding
import com.google.android.material.tabs.TabLayout

class HomeTabSelectedListener(
    private val binding: FragmentHomeBinding,
    private val homeFragment: HomeFragment
) : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tabCount = binding.tabLayout.tabCount
        for (i in 0..<tabCount) {
            binding.tabLayout.getTabAt(i)?.text = homeFragment.adapter.getPageTitleString(
                i,
                false
            )
        }
        // Runs after the loop so the selected title overwrites the plain one just set for this
        // tab.
        tab?.text = homeFragment.adapter.getPageTitleString(
            binding.tabLayout.selectedTabPosition,
            true
        )
    }
}
