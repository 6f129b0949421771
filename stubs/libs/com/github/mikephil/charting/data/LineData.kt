// Stands in for MPAndroidChart (not served by the registry): the data sets of a LineChart.
package com.github.mikephil.charting.data

class LineData(vararg dataSets: LineDataSet) {
    val dataSets: List<LineDataSet> = dataSets.toList()
}
