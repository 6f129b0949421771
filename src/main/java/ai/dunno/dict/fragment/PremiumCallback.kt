/*
 * When run, creates a new PremiumBSDF with isShowFull set and shows it through the home fragment's
 * child fragment manager.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.listener.VoidCallback

class PremiumCallback(private val homeFragment: HomeFragment) : VoidCallback {
    override fun execute() {
        val premiumBSDF = PremiumBSDF.newInstance()
        premiumBSDF.isShowFull = true
        premiumBSDF.show(homeFragment.childFragmentManager, premiumBSDF.tag)
    }
}
