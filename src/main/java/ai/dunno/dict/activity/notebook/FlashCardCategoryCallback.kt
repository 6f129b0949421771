/*
 * Opens FlashCardActivity with the current category's id as the CATEGORY extra. When
 * EntryActivity.category is null, nothing is started.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.listener.VoidCallback

import android.content.Intent

class FlashCardCategoryCallback(private val activity: EntryActivity): VoidCallback {

    override fun execute() {
        val intent = Intent(activity, FlashCardActivity::class.java)
        EntryActivity.category?.let {
            intent.putExtra("CATEGORY", it.id)
            activity.startActivity(intent)
        }
    }
}
