/*
 * When run, switches off the copy-lookup tip, opens the detail screen for the captured copied
 * text, then clears tipCopyAlert.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.listener.VoidCallback

class ClipboardLookupCallback(
    private val homeFragment: HomeFragment,
    private val copyText: String
) : VoidCallback {
    override fun execute() {
        homeFragment.prefHelper?.setCopyLookupTip(false)
        homeFragment.startDetailActivity(copyText)
        homeFragment.tipCopyAlert = null
    }
}
