package ai.dunno.dict.new_chathead.helper

import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.new_chathead.ChatHeadViewManager
import ai.dunno.dict.new_chathead.view.ExitView
import ai.dunno.dict.new_chathead.view.FloatingTab

import android.graphics.Point
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.greenrobot.eventbus.EventBus

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Turns touches on the floating tab into press, drag, release and tap callbacks. It also handles
 * the exit zone and edge snapping after a drag.
 */
class DragViewHelper(
    private val chatHeadViewManager: ChatHeadViewManager,
    private val view: FloatingTab,
    private val exitView: ExitView,
    private val windowViewController: WindowViewController,
    private val mDragListener: DragListener,
) {

    private val mOriginalTouchPosition: PointF by lazy {
        PointF()
    }
    private val mTapTouchSlop: Int by lazy {
        ViewConfiguration.get(view.context).scaledTouchSlop
    }

    private var mIsDragging = false

    /**
     * View's center position on screen when the most recent touch started. Mutations
     * are based on this value.
     */
    private var mOriginalViewPosition: PointF? = null

    /**
     * Current center X/Y position of the view as it is dragged.
     */
    private var mCurrentViewPosition: PointF? = null

    val scope = CoroutineScope((Dispatchers.IO))
    fun applyForView() {
        view.setOnTouchListener(mDragTouchListener)
    }

    private val mDragTouchListener = View.OnTouchListener { v, event ->
        val action = event.action
        return@OnTouchListener when (action) {
            // When original touch occurs, store original touch/view positions, but stay aware of other
            // touch events in case they occur.
            MotionEvent.ACTION_DOWN -> {
                // Reset on every gesture so a tap after a drag is not treated as a drag.
                mIsDragging = false
                mOriginalViewPosition = getDragViewCenterPosition()
                mOriginalViewPosition?.let {
                    mCurrentViewPosition = PointF(it.x, it.y)
                    // PointF.set(x, y) via the indexed-set operator. Raw coordinates are
                    // screen-based, so they do not shift as the view moves.
                    mOriginalTouchPosition[event.rawX] = event.rawY
                    mCurrentViewPosition?.let { it1 -> mDragListener.onPress(it1.x, it1.y) }
                    true
                } ?: false
            }

            // If a drag has started, or the original touch event has moved beyond the touch slop buffer,
            // begin dragging this chat head.
            MotionEvent.ACTION_MOVE -> {
                // Deltas are measured from the down point, not the previous move. Example: down at
                // (200,500), center (50,480), finger at (260,540) gives center (110,520).
                val deltaX = event.rawX - mOriginalTouchPosition.x
                val deltaY = event.rawY - mOriginalTouchPosition.y
                val currentViewPosition = mOriginalViewPosition
                if (currentViewPosition == null) {
                    false
                } else {
                    mCurrentViewPosition = PointF(
                        currentViewPosition.x + deltaX,
                        currentViewPosition.y + deltaY
                    )
                    // If a 'drag' has started, or the original touch position has been dragged beyond the
                    // 'drag' threshold, begin dragging this chat head.
                    if (mIsDragging || !isTouchWithinSlopOfOriginalTouch(deltaX, deltaY)) {
                        if (mIsDragging) {
                            mCurrentViewPosition?.let { moveDragViewTo(it) } ?: return@OnTouchListener false
                            mCurrentViewPosition?.let { mDragListener.onDragTo(it.x, it.y) }
                            return@OnTouchListener true
                        }
                        // The move that crosses slop only starts the drag. The view first moves on
                        // the next ACTION_MOVE.
                        mIsDragging = true
                        mCurrentViewPosition?.let { mDragListener.onDragStart(it.x, it.y) } ?: return@OnTouchListener false
                    }
                    true
                }
            }

            // Any finger interaction with this chat head has ended. If it was a 'drag' event, dispatch it
            // as a release; otherwise dispatch it as a tap. A released drag either closes the quick
            // search in the exit zone or snaps the chat head to the nearest screen edge.
            MotionEvent.ACTION_UP -> {
                if (mIsDragging) {
                    // The listener gets the unclamped release position.
                    mCurrentViewPosition?.let { mDragListener.onReleasedAt(it.x, it.y) }
                    //Close goes here
                    mCurrentViewPosition?.let {
                        val x = it.x.toInt()
                        val y = it.y.toInt()
                        if (this.exitView.isInExitZone(Point(x,y))) {
                            EventBus.getDefault().post(EventState.CLOSE_QUICK_SEARCH)
                        }
                        else {
                            // Keeps the center at least 100 px from the top and bottom edges.
                            // Example: screenHeight 2000 and y 1950 gives 1900.
                            var y = mCurrentViewPosition?.y
                            y?.toInt()?.let { it1 ->
                                if (it1 < 100) y = 100f
                            }
                            y?.toInt()?.let { it1 ->
                                if (it1 > chatHeadViewManager.screenHeight - 100) y =
                                    chatHeadViewManager.screenHeight - 100f
                            }
                            var x = 0
                            mCurrentViewPosition?.let {
                                // Snaps to the nearer side edge. Example: width 1080, tabSize 120
                                // and x 700 gives x = 1020.
                                x = if (it.x / chatHeadViewManager.screenWidth < 0.5f) view.tabSize / 2
                                else chatHeadViewManager.screenWidth - view.tabSize / 2
                            }
                            view.animateTo(Point(x,y!!.toInt()),scope)
                        }
                    }
                } else {
                    // An up without a drag counts as a tap, even if the finger moved within slop.
                    mDragListener.onTap()
                }
                true
            }

            else -> false
        }
    }


    /**
     * Returns whether the current drag distance from the original touch down is within slop. Slop
     * is defined as the system-defined ViewConfiguration's touch slop factor.
     *
     * @param dragY the drag y distance, in px
     * @param dragX the drag x distance, in px
     * @return true if the drag is within slop
     */
    private fun isTouchWithinSlopOfOriginalTouch(dragX: Float, dragY: Float): Boolean  = sqrt(dragX.toDouble().pow(2.0) + dragY.toDouble().pow(2.0)) < mTapTouchSlop
    /**
     * Gets the drag view's window position
     *
     * @param centerPosition the center X/Y position for the drag view
     * @return the top left corner's X/Y position for the drag view
     */
    private fun convertCenterToCorner(centerPosition: PointF): PointF  = PointF(
        centerPosition.x - view.width / 2,
        centerPosition.y - view.height / 2
    )


    /**
     * Moves the view center to the position provided.
     *
     * @param centerPosition the center X/Y position for the drag view
     */
    private fun moveDragViewTo(centerPosition: PointF) {
        // Inside the exit zone the view locks to the zone center instead of following the finger.
        if (exitView.isInExitZone(Point(centerPosition.x.toInt(),centerPosition.y.toInt()))) {
            val exitPoint = exitView.getExitZoneCenter()
            // Lock the drag view to the center of the close view
            view.moveTo(exitPoint)
        } else {
            view.moveTo(Point(centerPosition.x.toInt(),centerPosition.y.toInt()))
        }
    }


    /**
     * Gets the drag view's center position.
     *
     * @return the center X/Y position for the drag view
     */
    private fun getDragViewCenterPosition(): PointF {
        // The window position is the view's top-left corner.
        val windowPosition = windowViewController.getViewPosition(view)
        return convertCornerToCenter(
            PointF(
                windowPosition.x.toFloat(),
                windowPosition.y.toFloat()
            )
        )
    }

    /**
     * Gets the drag view's center position.
     *
     * @param cornerPosition the top left corner's X/Y position for the drag view
     * @return the center X/Y position for the drag view
     */
    private fun convertCornerToCenter(cornerPosition: PointF): PointF {
        // view.width / 2 is integer division before the float add. Example: width 121 adds 60.
        val dragCenterX = cornerPosition.x + view.width / 2
        val dragCenterY = cornerPosition.y + view.height / 2

        return PointF(dragCenterX, dragCenterY)
    }
}
