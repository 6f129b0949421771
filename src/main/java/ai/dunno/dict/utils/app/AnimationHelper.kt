/*
 * Groups small view animations used across the UI. scaleAnimation, slideUp and slideDown start at
 * once, block clicks on the view while they run and call the given callback when they finish. The
 * other helpers only build and return an animator, which the caller must start or combine.
 * Durations are fixed in milliseconds, except where a duration parameter is offered.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.listener.VoidCallback
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import kotlin.math.PI
import kotlin.math.sin

class AnimationHelper {
    companion object {
        /**
         * Length in milliseconds of one scaleAnimation run, covering both the move to the target
         * scale and the return.
         */
        private const val DURATION: Long = 180
        private const val SCALE = 0.96f

        // A scale of 0 means "use the default SCALE"
        fun scaleAnimation(
            view: View?,
            animationListener: VoidCallback,
            scale: Float
        ) {
            // Passing a null view throws here. Through CycleInterpolator the scale reaches its
            // target halfway and returns to where it started by the end. For example, starting
            // from 1 with scale 0, the view is at 0.96 after 90 ms and back at 1 after 180 ms,
            // giving a press-like pulse.
            ViewCompat.animate(view!!).setDuration(DURATION)
                .scaleX(if (scale == 0f) SCALE else scale)
                .scaleY(if (scale == 0f) SCALE else scale)
                .setInterpolator(CycleInterpolator())
                .setListener(object : ViewPropertyAnimatorListener {
                    // The view is disabled during the run so repeated taps cannot restart the
                    // pulse; onAnimationEnd enables it again before calling the callback.
                    override fun onAnimationStart(view: View) {
                        view.isClickable = false
                        view.isEnabled = false
                    }

                    override fun onAnimationEnd(view: View) {
                        view.isClickable = true
                        view.isEnabled = true
                        animationListener.execute()
                    }

                    override fun onAnimationCancel(view: View) {

                    }
                })
                .withLayer()
                .start()
        }

        /**
         * Makes the view visible first so the slide is drawn, then moves it over 300 ms from one
         * view height below its place up to its place. If the view has not been laid out, its
         * height is 0 and it simply appears without moving.
         */
        fun slideUp(view: View, callback: VoidCallback) {
            view.visibility = View.VISIBLE
            val slideUp = TranslateAnimation(
                0f,
                0f,
                view.height.toFloat(),
                0f
            )
            slideUp.duration = 300
            slideUp.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    view.isEnabled = false
                    view.isClickable = false
                }

                // Input is blocked only while the view moves; the callback runs after the view is
                // enabled again.
                override fun onAnimationEnd(p0: Animation?) {
                    view.isEnabled = true
                    view.isClickable = true
                    callback.execute()
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }

            })
            view.startAnimation(slideUp)
        }

        /**
         * Works like slideUp in reverse: moves the drawing down by one view height, then sets the
         * view to GONE at the end, so the layout changes only after the slide finishes.
         * TranslateAnimation moves only the drawn image, not the view's bounds.
         */
        fun slideDown(view: View, callback: VoidCallback) {
            val slideDown = TranslateAnimation(
                0f,
                0f,
                0f,
                view.height.toFloat()
            )
            slideDown.duration = 300
            slideDown.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    view.isClickable = false
                    view.isEnabled = false
                }

                override fun onAnimationEnd(p0: Animation?) {
                    view.isClickable = true
                    view.isEnabled = true
                    view.visibility = View.GONE
                    callback.execute()
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }

            })
            view.startAnimation(slideDown)
        }

        /**
         * Builds, without starting, a 200 ms set that scales both axes together from their current
         * values to value.
         */
        fun scaleView(view: View, value: Float): AnimatorSet {
            val scaleDown = ObjectAnimator.ofFloat(view, "ScaleX", value)
            val scaleDownY = ObjectAnimator.ofFloat(view, "ScaleY", value)
            scaleDown.duration = 200
            scaleDownY.duration = 200
            val scaleSet = AnimatorSet()
            scaleSet.play(scaleDown).with(scaleDownY)
            return scaleSet
        }

        /**
         * Animates alpha from its current value to value; the caller must start the returned
         * animator.
         */
        fun alphaAnimation(view: View, value: Float, duration: Long = 200): ObjectAnimator {
            val alpha = ObjectAnimator.ofFloat(view, "Alpha", value)
            alpha.duration = duration
            return alpha
        }

        /**
         * It also shrinks the view when value is below the current height. Each frame writes the
         * new height into layoutParams and sets them back, which makes the view re-measure.
         */
        fun increaseHeightAnimation(view: View, value: Int): ValueAnimator {
            val valueAnimator = ValueAnimator.ofInt(view.height, value)
            valueAnimator.addUpdateListener {
                val height = valueAnimator.animatedValue as Int
                val layoutParams = view.layoutParams
                layoutParams.height = height
                view.layoutParams = layoutParams
            }
            valueAnimator.duration = 200
            return valueAnimator
        }

        /**
         * valueX and valueY are absolute translation targets, not offsets added to the current
         * translation.
         */
        fun moveView(view: View, valueX: Float, valueY: Float, duration: Long = 200): AnimatorSet {
            val moveX = ObjectAnimator.ofFloat(view, "translationX", valueX)
            val moveY = ObjectAnimator.ofFloat(view, "translationY", valueY)
            moveX.duration = duration
            moveY.duration = duration
            val moveSet = AnimatorSet()
            moveSet.play(moveX).with(moveY)
            return moveSet
        }

        /**
         * Rotates from the current rotation to the given angle in degrees over 200 ms.
         */
        fun rotateView(view: View, value: Float): ObjectAnimator {
            val rotation = ObjectAnimator.ofFloat(view, "Rotation", value)
            rotation.duration = 200
            return rotation
        }

        // Half a sine cycle: goes out to the target and back again
        private class CycleInterpolator : Interpolator {
            /**
             * Half a cycle gives sin(π·input): 0 at input 0, 1 at 0.5 and 0 again at 1, so the
             * animated property ends on its start value, not its target.
             */
            private val mCycles = 0.5f

            override fun getInterpolation(input: Float): Float {
                return (sin(mCycles * 2.0 * PI * input)).toFloat()
            }
        }
    }
}
