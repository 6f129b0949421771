// Stands in for EasyFlipView (not served by the registry): a FrameLayout with two faces, the front
// (first child) and the back (second child); flipTheView shows the other face.
package com.wajahatkarim3.easyflipview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class EasyFlipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var frontShown = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        showFace()
    }

    fun flipTheView() {
        if (childCount < 2) return
        // Shows the other face at once, where EasyFlipView animates the flip.
        frontShown = !frontShown
        showFace()
    }

    private fun showFace() {
        if (childCount < 2) return
        getChildAt(0).visibility = if (frontShown) View.VISIBLE else View.GONE
        getChildAt(1).visibility = if (frontShown) View.GONE else View.VISIBLE
    }
}
