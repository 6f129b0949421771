package ai.dunno.dict.activity.notebook

import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.listener.VoidCallback

class InitPremiumCallback(private val activity: EntryActivity): VoidCallback {

    override fun execute() {
        // isShowFull is set before show() so the sheet opens in its full form.
        PremiumBSDF.newInstance().apply {
            isShowFull = true
            show(this@InitPremiumCallback.activity.supportFragmentManager, this.tag)
        }
    }
}
