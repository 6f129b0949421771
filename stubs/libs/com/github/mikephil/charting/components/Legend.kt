// Stands in for MPAndroidChart (not served by the registry): whether a chart names its data sets.
package com.github.mikephil.charting.components

class Legend {
    var isEnabled = true
}
