/*
 * When run, switches off both copy-lookup preferences (skipped if prefHelper is null), then clears
 * the fragment's tipCopyAlert reference.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.listener.VoidCallback

class ClipboardDismissCallback(private val homeFragment: HomeFragment) : VoidCallback {
    override fun execute() {
        homeFragment.prefHelper?.setCopyLookupTip(false)
        homeFragment.prefHelper?.setCopyLookup(false)
        homeFragment.tipCopyAlert = null
    }
}
