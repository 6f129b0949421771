// Stands in for Android-Image-Cropper (not served by the registry): shows a bitmap with a crop
// window that a finger moves (inside) or resizes (near a corner), and returns the bitmap cut to
// that window.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    /** The crop window in bitmap pixels. */
    private val window = RectF()
    /** Where the bitmap is drawn in the view, and its scale. */
    private val imageRect = RectF()
    private var scale = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val touchSlop = 24f * resources.displayMetrics.density
    private var corner = -1
    private var lastX = 0f
    private var lastY = 0f

    /** The part of the bitmap inside the crop window, or null when no bitmap is set. */
    val croppedImage: Bitmap?
        get() {
            val source = bitmap ?: return null
            val left = window.left.toInt().coerceIn(0, source.width - 1)
            val top = window.top.toInt().coerceIn(0, source.height - 1)
            val width = window.width().toInt().coerceIn(1, source.width - left)
            val height = window.height().toInt().coerceIn(1, source.height - top)
            return Bitmap.createBitmap(source, left, top, width, height)
        }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        if (bitmap != null) {
            // the window starts 10% inside each edge of the image
            val dx = bitmap.width * 0.1f
            val dy = bitmap.height * 0.1f
            window.set(dx, dy, bitmap.width - dx, bitmap.height - dy)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        val availableWidth = (width - paddingLeft - paddingRight).toFloat()
        val availableHeight = (height - paddingTop - paddingBottom).toFloat()
        if (availableWidth <= 0 || availableHeight <= 0) return
        scale = min(availableWidth / source.width, availableHeight / source.height)
        val left = paddingLeft + (availableWidth - source.width * scale) / 2
        val top = paddingTop + (availableHeight - source.height * scale) / 2
        imageRect.set(left, top, left + source.width * scale, top + source.height * scale)
        canvas.drawBitmap(source, null, imageRect, null)

        val w = toView(window)
        paint.style = Paint.Style.FILL
        paint.color = Color.argb(119, 0, 0, 0)
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, w.top, paint)
        canvas.drawRect(imageRect.left, w.bottom, imageRect.right, imageRect.bottom, paint)
        canvas.drawRect(imageRect.left, w.top, w.left, w.bottom, paint)
        canvas.drawRect(w.right, w.top, imageRect.right, w.bottom, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f * resources.displayMetrics.density
        paint.color = Color.WHITE
        canvas.drawRect(w, paint)
    }

    private fun toView(r: RectF) = RectF(
        imageRect.left + r.left * scale, imageRect.top + r.top * scale,
        imageRect.left + r.right * scale, imageRect.top + r.bottom * scale
    )

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val source = bitmap ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val w = toView(window)
                val corners = listOf(w.left to w.top, w.right to w.top, w.left to w.bottom, w.right to w.bottom)
                // Only the four corners resize the window; the library's crop window also resizes
                // from its edges.
                corner = corners.indexOfFirst { (x, y) -> abs(x - event.x) < touchSlop && abs(y - event.y) < touchSlop }
                if (corner < 0 && !w.contains(event.x, event.y)) return false
                lastX = event.x
                lastY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.x - lastX) / scale
                val dy = (event.y - lastY) / scale
                lastX = event.x
                lastY = event.y
                val minSize = touchSlop / scale
                when (corner) {
                    -1 -> window.offset(
                        dx.coerceIn(-window.left, source.width - window.right),
                        dy.coerceIn(-window.top, source.height - window.bottom)
                    )
                    0 -> { window.left += dx; window.top += dy }
                    1 -> { window.right += dx; window.top += dy }
                    2 -> { window.left += dx; window.bottom += dy }
                    3 -> { window.right += dx; window.bottom += dy }
                }
                window.left = window.left.coerceIn(0f, max(0f, window.right - minSize))
                window.top = window.top.coerceIn(0f, max(0f, window.bottom - minSize))
                window.right = window.right.coerceIn(min(source.width.toFloat(), window.left + minSize), source.width.toFloat())
                window.bottom = window.bottom.coerceIn(min(source.height.toFloat(), window.top + minSize), source.height.toFloat())
                invalidate()
            }
        }
        return true
    }
}
