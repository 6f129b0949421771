// Stands in for MPAndroidChart (not served by the registry): the points of one line and how
// LineChart draws them.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.formatter.ValueFormatter

class LineDataSet(val entries: List<Entry>, val label: String?) {
    var valueFormatter: ValueFormatter? = null
    var valueTextSize = 9f
    var valueTextColor = Color.BLACK
    var fillDrawable: Drawable? = null
    var colors = intArrayOf(Color.rgb(140, 234, 255))
    internal var drawFilled = false
    internal var circleColor = Color.rgb(140, 234, 255)
    internal var drawCircleHole = true

    fun setDrawFilled(enabled: Boolean) {
        drawFilled = enabled
    }

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    fun setDrawCircleHole(enabled: Boolean) {
        drawCircleHole = enabled
    }
}
