/*
 * A number stepper widget with a label, a value text and up and down buttons. The value is held
 * only as tvSpeed's text: setNumber writes it with the optional labelTitle suffix and notifies the
 * callback, and getNumber parses it back. Each button click runs a scale animation, then steps the
 * current value by step and clamps it to min and max. Without setAttribute, the step is 1 and
 * there are no bounds.
 */
package ai.dunno.dict.custom

import ai.dunno.dict.R
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class NumberView : LinearLayout {

    private var tvLabel: TextView? = null
    private var tvSpeed: TextView? = null
    private var tvSpeedUp: TextView? = null
    private var tvSpeedDown: TextView? = null

    private var onNumberChange: ((Float) -> Unit)? = null

    private var labelTitle: String? = null
    private var min: Float? = null
    private var max: Float? = null
    private var step: Float? = null

    /**
     * Inflating must come before initView, since findViewById only finds the children once the
     * layout is attached. setupView needs those views.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_number, this)
        initView()
        setupView()
    }

    fun setNumber(value: Float) {
        // The callback fires on every call, including when a click only clamps the value back to a
        // bound.
        tvSpeed?.text = "$value${labelTitle ?: ""}"
        onNumberChange?.invoke(value)
    }

    // The displayed text is the number followed by labelTitle, if one is set
    fun getNumber(): Float {
        if (labelTitle != null) {
            // With labelTitle "x", the text "1.5x" splits to "1.5" and parses to 1.5. toFloat
            // throws NumberFormatException if the text holds no number.
            return (tvSpeed?.text ?: "").split(labelTitle!!)[0].toFloat()
        }
        return tvSpeed?.text.toString().toFloat()
    }

    private fun initView() {
        tvLabel = findViewById(R.id.tvLabel)
        tvSpeed = findViewById(R.id.tvSpeed)
        tvSpeedUp = findViewById(R.id.tvSpeedUp)
        tvSpeedDown = findViewById(R.id.tvSpeedDown)
    }

    /**
     * Only stores the settings; the shown number is neither reset nor clamped to the new bounds.
     */
    fun setAttribute(
        label: String,
        min: Float? = null,
        max: Float? = null,
        step: Float? = null,
        labelTitle: String? = null,
        onNumberChange: ((Float) -> Unit)? = null
    ) {
        tvLabel?.text = label
        this.labelTitle = labelTitle
        this.onNumberChange = onNumberChange
        this.min = min
        this.max = max
        this.step = step
    }

    private fun setupView() {
        tvSpeedUp?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    if (max != null) {
                        // A step past the bound stops at it, so with max 2 and step 0.3, 1.9
                        // becomes 2.
                        if (getNumber() >= max!!) {
                            setNumber(max!!)
                            return
                        }
                    }
                    // With no max, Float.MAX_VALUE caps the sum, and a null step adds 1.
                    setNumber(minOf(getNumber() + (step ?: 1f), max ?: Float.MAX_VALUE))
                }
            }, 0.96f)
        }
        tvSpeedDown?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    if (min != null) {
                        if (getNumber() <= min!!) {
                            setNumber(min!!)
                            return
                        }
                    }
                    // This mirrors the up button, so with min 0.5 and step 0.3, 0.7 becomes 0.5.
                    // With no min, -Float.MAX_VALUE is the floor.
                    setNumber(maxOf(getNumber() - (step ?: 1f), min ?: -Float.MAX_VALUE))
                }
            }, 0.96f)
        }
    }

}
