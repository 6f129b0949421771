/*
 * Watching starts in the constructor, which adds the layout listener to rootView's tree. Each
 * global layout measures the visible frame again. A callback runs only when the state flips, so
 * repeated layouts stay silent.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.listener.VoidCallback
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches rootView's visible frame: when it shrinks by more than a quarter of the root's height
 * the soft keyboard counts as shown, and the show or hide callback runs on each change.
 */
class KeyboardStateChangeListener(private val rootView: View) {
    private var keyboardShowListener: VoidCallback? = null
    private var keyboardHideListener: VoidCallback? = null
    /**
     * Null until the first check, so that first check always reports a state, shown or hidden.
     */
    private var isKeyboardShown: Boolean? = null

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { toggleKeyboardState() }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun setKeyboardShowListener(listener: VoidCallback) {
        keyboardShowListener = listener
    }

    fun setKeyboardHideListener(listener: VoidCallback) {
        keyboardHideListener = listener
    }

    /**
     * Reads the current keyboard state and runs the matching callback if the state changed.
     */
    fun toggleKeyboardState() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val height = rootView.rootView.height
        // E.g. a root 2000 px tall whose visible frame ends at 1200 hides 800 px, more than 500,
        // so it counts as shown; a root of height 0, not yet laid out, counts as hidden.
        val shown = height > 0 && height - rect.bottom > height / 4
        if (shown == isKeyboardShown) return
        isKeyboardShown = shown
        if (shown) keyboardShowListener?.execute() else keyboardHideListener?.execute()
    }
}
