/*
 * A LinearLayoutManager that catches IndexOutOfBoundsException during layout rather than passing
 * it on, and that disables predictive item animations.
 */
package ai.dunno.dict.custom.wrap_layout

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException that
 * RecyclerView throws when the adapter's data changes during a layout pass.
 */
class WrapLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Any IndexOutOfBoundsException from the layout pass is swallowed, ending that pass where it
     * was thrown.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (ignore: IndexOutOfBoundsException) {
        }
    }

    /**
     * Returning false stops RecyclerView from running its pre-layout pass for predictive item
     * animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
