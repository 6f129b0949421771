/*
 * Callback that shows the font size dialog fragment through the activity's support fragment
 * manager. The cast throws unless the activity is an AppCompatActivity.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.fragment.dialog.FontSizeDF
import ai.dunno.dict.listener.VoidCallback

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

class FontSizeCallback(private val fontSizeDF: FontSizeDF, private val context: Activity) : VoidCallback {
    override fun execute() {
        // The isAdded check stops the same fragment from being shown a second time while it is
        // attached.
        if (!fontSizeDF.isAdded) fontSizeDF.show((context as AppCompatActivity).supportFragmentManager, fontSizeDF.tag)
    }
}
