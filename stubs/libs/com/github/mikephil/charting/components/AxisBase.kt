// Stands in for MPAndroidChart (not served by the registry): what a chart draws of one axis.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

abstract class AxisBase {
    var textColor = Color.BLACK
    /**
     * Null until set here; MPAndroidChart's getter creates a default formatter instead.
     */
    var valueFormatter: ValueFormatter? = null
    internal var drawGridLines = true
    internal var drawAxisLine = true
    internal var drawLabels = true

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }

    fun setDrawLabels(enabled: Boolean) {
        drawLabels = enabled
    }
}
