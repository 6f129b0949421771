package ai.dunno.dict.custom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

/**
 * A container that draws a circle growing and fading from its centre, behind its children, each
 * time newRipple() is called (e.g. on each sound level peak).
 */
class RippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.rgb(0x21, 0x96, 0xF3)
    }
    /** The progress (0 to 1) of each ripple still running. */
    private class Ripple(var progress: Float = 0f)
    private val ripples = mutableListOf<Ripple>()

    init {
        setWillNotDraw(false)
    }

    fun newRipple() {
        if (ripples.size >= MAX_RIPPLES) return
        val ripple = Ripple()
        ripples.add(ripple)
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                ripple.progress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    ripples.remove(ripple)
                    invalidate()
                }
            })
            start()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val maxRadius = minOf(width, height) / 2f
        for (ripple in ripples) {
            val progress = ripple.progress
            paint.alpha = ((1f - progress) * 90).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * progress, paint)
        }
        super.dispatchDraw(canvas)
    }

    companion object {
        private const val DURATION = 700L
        private const val MAX_RIPPLES = 4
    }
}
