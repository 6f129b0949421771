/*
 * Opens the premium bottom sheet in full mode on the fragment's child fragment manager;
 * MaxPingGrammarCallback passes it to its premium alert.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.listener.VoidCallback

class ShowPremiumCallback(
    private val fragment: TranslateFragment,
) : VoidCallback {

    override fun execute() {
        val bottom = PremiumBSDF.newInstance()
        bottom.isShowFull = true
        bottom.show(fragment.childFragmentManager, bottom.tag)
    }

}
