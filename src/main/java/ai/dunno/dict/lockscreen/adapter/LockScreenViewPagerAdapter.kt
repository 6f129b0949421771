/*
 * Serves ViewPager pages from the given fragment list, with the page count equal to the list size
 * and the behavior flag handed to FragmentStatePagerAdapter.
 */
package ai.dunno.dict.lockscreen.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class LockScreenViewPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    private val fragmentList: ArrayList<Fragment>
) : FragmentStatePagerAdapter(fm, behavior) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
