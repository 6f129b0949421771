/*
 * Swaps Typeface's hidden static sSystemFontMap by reflection for a new map holding only a
 * "sans-serif" entry loaded from the named asset, or an empty map when no name is given.
 */
package ai.dunno.dict.utils.app

import android.content.Context
import android.graphics.Typeface

class TypeFaceUtils {
    companion object {
        var backupField: Any? = null
        fun overrideFont(context: Context, customFontFileNameInAssets: String? = null) {
            var customFontTypeface: Typeface? = null
            if (!customFontFileNameInAssets.isNullOrEmpty()) {
                customFontTypeface = Typeface.createFromAsset(context.assets, customFontFileNameInAssets)
            }
            val newMap: MutableMap<String?, Typeface>? = HashMap()
            if (customFontTypeface != null) newMap!!["sans-serif"] = customFontTypeface
            try {
                val field = Typeface::class.java.getDeclaredField("sSystemFontMap")
                field.isAccessible = true
                // Read before overwriting, so backupField references the map in use until now.
                backupField = field.get(null)
                field[null] = newMap
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }
}
