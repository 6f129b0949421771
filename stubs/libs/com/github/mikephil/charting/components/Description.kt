// Stands in for MPAndroidChart (not served by the registry): the text a chart shows in its
// lower right corner.
package com.github.mikephil.charting.components

class Description {
    var text: String = "Description Label"
}
