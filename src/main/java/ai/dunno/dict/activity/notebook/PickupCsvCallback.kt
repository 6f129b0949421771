/*
 * Forwards the callback to EntryActivity.showPickupCSV and does nothing else.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.listener.VoidCallback

class PickupCsvCallback(private val activity: EntryActivity): VoidCallback {

    override fun execute() {
        activity.showPickupCSV()
    }
}
