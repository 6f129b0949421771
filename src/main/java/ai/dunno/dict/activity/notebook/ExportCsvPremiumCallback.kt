package ai.dunno.dict.activity.notebook

import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.listener.VoidCallback

class ExportCsvPremiumCallback(private val activity: EntryActivity): VoidCallback {

    override fun execute() {
        PremiumBSDF.newInstance().apply {
            // isShowFull is set before show() so the sheet opens in its full form.
            isShowFull = true
            show(this@ExportCsvPremiumCallback.activity.supportFragmentManager, this.tag)
        }
    }
}
