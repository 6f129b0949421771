/*
 * Toggles the adapter's edit mode first, then has EntryActivity update its views to match.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.listener.VoidCallback

class EditModeCallback(private val activity: EntryActivity): VoidCallback {

    override fun execute() {
        activity.entryAdapter?.changeEditMode()
        activity.updateEditMode()
    }
}
