// Stands in for MPAndroidChart (not served by the registry): a vertical axis of a chart.
package com.github.mikephil.charting.components

class YAxis : AxisBase()
