/*
 * Spinner listener that maps a selected language position to a language code and passes the code
 * to the given callback. It also dismisses the bottom sheet whenever the position differs from the
 * last one it saw.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.listener.StringCallback

import android.view.View
import android.widget.AdapterView

import com.google.android.material.bottomsheet.BottomSheetDialog

class LanguageSelectListener(
    private var currentSelection: Int,
    private val bottomSheetDialog: BottomSheetDialog,
    private val onLanguageSelect: StringCallback
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position != currentSelection) bottomSheetDialog.dismiss()
        // Remembered so the next callback compares against the new position.
        currentSelection = position
        // Position 1 and any position above 7 fall to the else branch and give "en"; for example,
        // position 4 gives "ko".
        val langCode = when (position) {
            0 -> "vi"
            2 -> "es"
            3 -> "fr"
            4 -> "ko"
            5 -> "cn"
            6 -> "tw"
            7 -> "ja"
            else -> "en"
        }
        // The callback runs even when the position is unchanged, such as on the spinner's initial
        // report.
        onLanguageSelect.execute(langCode)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
