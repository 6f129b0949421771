/*
 * Spinner listener that writes each reported position, including the initial one, straight into
 * the searchingMode preference.
 */
package ai.dunno.dict.utils.app

import android.view.View
import android.widget.AdapterView

class SearchingModeListener(private val prefHelper: PrefHelper) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        prefHelper.searchingMode = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
