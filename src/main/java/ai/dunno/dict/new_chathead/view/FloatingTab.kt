package ai.dunno.dict.new_chathead.view

import ai.dunno.dict.R
import ai.dunno.dict.new_chathead.helper.WindowViewController
import android.content.Context
import android.graphics.Point
import android.widget.FrameLayout
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The floating bubble. Points given to it are its center on screen.
 */
class FloatingTab(context: Context, private val windowViewController: WindowViewController) : FrameLayout(context) {

    val tabSize: Int = resources.getDimensionPixelSize(R.dimen.hover_tab_size)

    init {
        addView(CircleImageView(context).apply { setImageResource(R.mipmap.ic_launcher_round) }, LayoutParams(tabSize, tabSize))
    }

    fun moveTo(center: Point) {
        windowViewController.moveViewTo(this, center.x - tabSize / 2, center.y - tabSize / 2)
    }

    /** Slides to center in ANIMATION_STEPS frames; the moves themselves run on the main thread. */
    fun animateTo(center: Point, scope: CoroutineScope) {
        val start = windowViewController.getViewPosition(this)
        val endX = center.x - tabSize / 2
        val endY = center.y - tabSize / 2
        scope.launch {
            for (step in 1..ANIMATION_STEPS) {
                withContext(Dispatchers.Main) {
                    if (isAttachedToWindow) windowViewController.moveViewTo(
                        this@FloatingTab,
                        start.x + (endX - start.x) * step / ANIMATION_STEPS,
                        start.y + (endY - start.y) * step / ANIMATION_STEPS
                    )
                }
                delay(FRAME_MILLIS)
            }
        }
    }

    companion object {
        private const val ANIMATION_STEPS = 10
        private const val FRAME_MILLIS = 16L
    }
}
