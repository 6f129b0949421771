/*
 * A Switch whose performClick returns false without calling the superclass, so a click alone never
 * toggles it.
 */
package ai.dunno.dict.lockscreen.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

class CustomSwitchButton(context: Context, attributeSet: AttributeSet):Switch(context, attributeSet) {
    override fun performClick(): Boolean {
        return false
    }
}
