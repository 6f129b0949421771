/*
 * Forwards the callback straight to EntryActivity.exportCSV, adding no checks.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.listener.VoidCallback

class ExportCsvCallback(private val activity: EntryActivity): VoidCallback {

    override fun execute() {
        activity.exportCSV()
    }
}
