/*
 * Spinner listener that saves the selected flashcard display option to preferences as the raw
 * position index.
 */
package ai.dunno.dict.utils.app

import android.view.View
import android.widget.AdapterView

class DisplayFlashcardListener(private val prefHelper: PrefHelper) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // This runs for every reported selection, including the spinner's first one, so the item
        // order defines the stored values.
        prefHelper.setDisplayFlashcard(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
