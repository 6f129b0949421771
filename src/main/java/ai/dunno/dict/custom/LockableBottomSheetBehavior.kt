package ai.dunno.dict.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A BottomSheetBehavior whose dragging by the user can be switched off with setSwipeEnabled(false);
 * the state can still be set from code.
 */
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    private var swipeEnabled = true

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return swipeEnabled && super.onInterceptTouchEvent(parent, child, event)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return swipeEnabled && super.onTouchEvent(parent, child, event)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int
    ): Boolean {
        return swipeEnabled && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float
    ): Boolean {
        return swipeEnabled && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    companion object {
        /**
         * The behavior of view, a child of a CoordinatorLayout. When its layout gave it another
         * behavior, a lockable one with the same peek height and hiding takes its place.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <V : View> from(view: V): LockableBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            val current = params.behavior
            if (current is LockableBottomSheetBehavior<*>) return current as LockableBottomSheetBehavior<V>
            val behavior = LockableBottomSheetBehavior<V>()
            if (current is BottomSheetBehavior<*>) {
                behavior.peekHeight = current.peekHeight
                behavior.isHideable = current.isHideable
                behavior.skipCollapsed = current.skipCollapsed
            }
            params.behavior = behavior
            return behavior
        }
    }
}
