/*
 * Spinner listener for the font family setting that saves a newly chosen position to preferences
 * and then shows an alert with an OK button.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R
import ai.dunno.dict.fragment.dialog.SimpleAlert

import android.app.Activity
import android.view.View
import android.widget.AdapterView

class FontFamilyListener(private val prefHelper: PrefHelper, private val activity: Activity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Spinners also report their initial selection, and comparing with the saved value stops
        // that call, or picking the current font again, from showing the alert.
        if (position != prefHelper.getFontFamily()) {
            prefHelper.setFontFamily(position)
            SimpleAlert.showAlert(
                activity,
                "",
                activity.getString(R.string.comfirm_change_setting),
                activity.getString(R.string.ok),
                ""
            )
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
