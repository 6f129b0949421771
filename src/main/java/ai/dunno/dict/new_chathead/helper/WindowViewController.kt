package ai.dunno.dict.new_chathead.helper

import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * Places the chat head's views as windows over other apps; positions are the windows' top-left
 * corners in screen pixels.
 */
class WindowViewController(private val windowManager: WindowManager) {

    fun addView(width: Int, height: Int, isTouchable: Boolean, isFocusable: Boolean, view: View) {
        var flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        if (!isTouchable) flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        if (!isFocusable) flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        @Suppress("DEPRECATION")
        val params = WindowManager.LayoutParams(
            width, height,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE,
            flags, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        windowManager.addView(view, params)
    }

    fun removeView(view: View) {
        if (view.parent != null || view.isAttachedToWindow) windowManager.removeView(view)
    }

    fun getViewPosition(view: View): Point {
        val params = view.layoutParams as WindowManager.LayoutParams
        return Point(params.x, params.y)
    }

    fun moveViewTo(view: View, x: Int, y: Int) {
        val params = view.layoutParams as? WindowManager.LayoutParams ?: return
        params.x = x
        params.y = y
        windowManager.updateViewLayout(view, params)
    }
}
