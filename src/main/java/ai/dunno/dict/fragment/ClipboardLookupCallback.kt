package ai.dunno.dict.fragment

import ai.dunno.dict.listener.VoidCallback
import kotlin.jvm.internal.Ref

class ClipboardLookupCallback(
    private val homeFragment: HomeFragment,
    private val copyText: Ref.ObjectRef<String>
) : VoidCallback {
    override fun execute() {
        // Unlike dismissing, only the tip is turned off; clipboard lookup stays enabled.
        homeFragment.prefHelper?.setCopyLookupTip(false)
        homeFragment.startDetailActivity(copyText.element)
        homeFragment.tipCopyAlert = null
    }
}
