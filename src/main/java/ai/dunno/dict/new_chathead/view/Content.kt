/*
 * A page the tab display shows: its view, show/hide hooks, and sizing.
 */
package ai.dunno.dict.new_chathead.view

import android.view.View

interface Content {
    fun onShown()
    fun onHidden()

    fun getView(): View
    fun isFullscreen(): Boolean
}
