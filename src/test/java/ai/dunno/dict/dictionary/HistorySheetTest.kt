/*
 * Drives the history sheet over a word screen. Two searches are stored with times 1000 and 2000,
 * the sheet is shown, and its rows are checked for newest-first order. The clear action is then
 * confirmed in a dialog, and both the table and the list must end empty. Reads go through the
 * store's callback and the main looper, which waitUntil keeps running.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.fragment.dialog.SimpleListBSDF
import android.content.DialogInterface
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 4: the history sheet lists past searches, latest first, and clearing it empties the table. */
@RunWith(RobolectricTestRunner::class)
class HistorySheetTest {

    @Test
    fun browseAndClearHistory() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        val history = HistorySQLiteDB.getInstance(context).handleHistory
        history.insertHistory(History("salary", 1000, "w"))
        Thread.sleep(50)
        history.insertHistory(History("meeting", 2000, "w"))
        // Waits for both background inserts to land before the screen reads the history.
        Thread.sleep(100)
        val activity = wordScreen("")

        val sheet = SimpleListBSDF.newInstance(SimpleListBSDF.TYPE_HISTORY)
        sheet.show(activity.supportFragmentManager, "history")
        waitUntil("both searches listed, latest first") {
            val texts = sheet.view?.let { shownTexts(it) } ?: emptyList()
            // indexOf returns -1 for a missing word, so this holds only when both words are shown
            // and meeting comes first. For example, with meeting at 0 and salary at 1, the range 0
            // until 1 contains 0.
            texts.indexOf("meeting") in 0 until texts.indexOf("salary")
        }

        // These two taps bring up the confirmation dialog whose positive button, tapped next,
        // clears the history.
        tap(sheet.requireView().findViewById(R.id.tv_add_notebook))
        tap(sheet.requireView().findViewById(R.id.tv_edit_notebook))
        tap((ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        var left: List<History>? = null
        waitUntil("an empty history") {
            // The read is restarted on every poll, so left holds the latest state the callback
            // reported.
            history.getAllHistories(10) { left = it }
            left?.isEmpty() == true && "meeting" !in shownTexts(sheet.requireView())
        }
    }
}
