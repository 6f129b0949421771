// Stands in for MPAndroidChart (not served by the registry): labels an axis value by its index
// in the given list.
package com.github.mikephil.charting.formatter

class IndexAxisValueFormatter(values: Collection<String>) : ValueFormatter() {
    private val values = values.toList()

    /**
     * Rounds, so 0.6 labels index 1; MPAndroidChart gives "" for non-whole values.
     */
    override fun getFormattedValue(value: Float): String =
        values.getOrNull(Math.round(value)) ?: ""
}
