/*
 * Applies a color resource as a view's background tint, read as a color state list so per-state
 * colors in the resource carry over.
 */
package ai.dunno.dict.utils.app

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

object ColorHelper {
    fun setBackgroundTint(view: View, @ColorRes colorRes: Int) {
        ViewCompat.setBackgroundTintList(view, ContextCompat.getColorStateList(view.context, colorRes))
    }
}
