package ai.dunno.dict.lockscreen

import ai.dunno.dict.new_chathead.ChatHeadService
import ai.dunno.dict.new_chathead.view.ExitView
import ai.dunno.dict.new_chathead.view.FloatingTab
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** The bubble over other apps: dropped beside the exit target it stays, dropped on it the quick search closes. */
@RunWith(RobolectricTestRunner::class)
class ChatHeadDragTest {
    @Test
    fun dropOnExitZoneClosesQuickSearch() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildService(ChatHeadService::class.java, Intent(app, ChatHeadService::class.java))
            .create().startCommand(0, 1)
        val views: List<View> = shadowOf(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views
        val bubble = views.filterIsInstance<FloatingTab>().single()
        val exit = views.filterIsInstance<ExitView>().single()
        val target = exit.getExitZoneCenter()

        // Drags the bubble's center by (dx, dy) and drops it there.
        fun drag(dx: Int, dy: Int) {
            val t = SystemClock.uptimeMillis()
            fun touch(action: Int, x: Float, y: Float) = bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
            touch(MotionEvent.ACTION_DOWN, 500f, 500f)
            touch(MotionEvent.ACTION_MOVE, 500f + dx / 2, 500f + dy / 2)
            touch(MotionEvent.ACTION_MOVE, 500f + dx, 500f + dy)
            touch(MotionEvent.ACTION_UP, 500f + dx, 500f + dy)
        }
        fun center() = (bubble.layoutParams as WindowManager.LayoutParams).let { android.graphics.Point(it.x + bubble.width / 2, it.y + bubble.height / 2) }

        drag(-200, -200)
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)

        drag(target.x - center().x, target.y - center().y)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }
}
