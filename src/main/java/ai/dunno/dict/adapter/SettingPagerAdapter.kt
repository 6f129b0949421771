/*
 * Pages the settings fragments in a view pager and titles each page from labelList at the same
 * index, so labelList needs at least as many entries.
 */
package ai.dunno.dict.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SettingPagerAdapter(
    fm: FragmentManager,
    private val fragmentList: ArrayList<Fragment>,
    private val labelList: ArrayList<String>,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount() = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence {
        return labelList[position]
    }
}
