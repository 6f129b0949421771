/*
 * A GridLayoutManager whose layout pass drops any IndexOutOfBoundsException instead of letting it
 * escape, and which turns off predictive item animations.
 */
package ai.dunno.dict.custom.wrap_layout

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The GridLayoutManager counterpart of WrapLinearLayoutManager.
 */
class WrapGridLayoutManager : GridLayoutManager {
    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
        super(context, spanCount, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * The exception is dropped silently, so that layout pass ends where it threw.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (ignore: IndexOutOfBoundsException) {
        }
    }

    /**
     * With this false, RecyclerView runs no pre-layout pass for predictive item animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
