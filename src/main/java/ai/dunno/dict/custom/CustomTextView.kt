/*
 * Scales the initial paint text size by the font-size preference, with each step above 8 adding
 * 5%: a 40px base at setting 10 becomes 44px, and settings below 8 shrink it.
 */
package ai.dunno.dict.custom

import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class CustomTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val prefHelper = PrefHelper(context)

    init {
        loadTextSize()
    }

    private fun loadTextSize() {
        this.paint.textSize += (this.paint.textSize * (prefHelper.getFontSize() - 8) * 0.05).toFloat()
    }
}
