// Stands in for MPAndroidChart (not served by the registry): the horizontal axis of a chart.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {
    /**
     * Lacks MPAndroidChart's BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE positions.
     */
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}
