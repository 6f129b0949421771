/*
 * A scroll view that grows with its content up to maxHeight pixels, taken from the maxHeight
 * attribute of the MaxHeightScrollView styleable.
 */
package ai.dunno.dict.custom

import ai.dunno.dict.R
import ai.dunno.dict.utils.StringHelper

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

class MaxHeightNestedScrollView @JvmOverloads constructor(
		context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private val defaultHeight = 200

    var maxHeight: Int = 0
    var maxHeightDp: Int
        get() = StringHelper.dpToPixels(context, maxHeight)
        set(maxHeightDp) {
            this.maxHeight = StringHelper.dpToPixels(context, maxHeightDp)
        }

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs == null)
            return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        try {
            // The 200 fallback is in pixels; when attrs is null this block is skipped and
            // maxHeight stays 0.
            maxHeight = typedArray.getDimensionPixelSize(
                    R.styleable.MaxHeightScrollView_maxHeight, defaultHeight)
        } finally {
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Replacing the parent's height spec with AT_MOST maxHeight caps the measured height while
        // letting shorter content stay smaller, so a maxHeight of 0 measures to zero height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
    }
}
