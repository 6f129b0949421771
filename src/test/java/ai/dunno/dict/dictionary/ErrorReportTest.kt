/*
 * Covers two sheets that send contributions to the server. ErrorEditBSDF is built directly with an
 * entry id, type and language. AddNewWordBSDF is reached from the offer on the word page. Each
 * test installs the dictionary, opens the word page with wordScreen, fills the sheet's text field,
 * taps its send control and then polls Dictionary.ERRORS or NEW_WORDS for the server's record.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.fragment.dialog.AddNewWordBSDF
import ai.dunno.dict.fragment.dialog.ErrorEditBSDF
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.Dictionary

/** Job 7: an error report on an entry reaches the server with the entry, its type and the text, and the sheet says it was sent. */
@RunWith(RobolectricTestRunner::class)
class ErrorReportTest {

    @Test
    fun reportAnError() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        val activity = wordScreen("map")
        // Reports are counted before sending, so a report left by an earlier test is not mistaken
        // for this one.
        val before = Dictionary.ERRORS.size

        val sheet = ErrorEditBSDF.newInstance(14, "envi", "vi")
        sheet.show(activity.supportFragmentManager, "error")
        waitUntil("the report sheet") { sheet.view != null }
        sheet.requireView().findViewById<EditText>(R.id.edtContent).setText("The meaning is missing 'bản đồ'")
        tap(sheet.requireView().findViewById(R.id.imgSend))

        waitUntil("the report on the server") { Dictionary.ERRORS.size > before }
        val report = Dictionary.ERRORS.last()
        assertEquals(listOf("14", "envi", "vi", "The meaning is missing 'bản đồ'"),
            listOf(report["word_id"], report["type"], report["language"], report["content"]))
        val result = sheet.requireView().findViewById<TextView>(R.id.tvResult)
        waitUntil("the result") { result.isShown }
        // tvResult becomes shown with report_sent once the report has gone through.
        assertEquals(context.getString(R.string.report_sent), result.text.toString())
    }

    @Test
    @Config(qualifiers = "h2000dp") // a tall screen, so that the entry's last row is laid out
    fun contributeAWord() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        val activity = wordScreen("zebra")
        val words = activity.homeFragment!!.tuVungFragment
        var offer: android.view.View? = null
        waitUntil("the offer to contribute") { offer = words.view?.findViewById(R.id.tv_add_new_word); offer?.isShown == true }
        tap(offer!!)
        // single() requires the tap to have put exactly one AddNewWordBSDF among the word
        // fragment's child fragments.
        val sheet = words.childFragmentManager.fragments.filterIsInstance<AddNewWordBSDF>().single()
        waitUntil("the form") { sheet.view != null }
        sheet.requireView().findViewById<EditText>(R.id.edtMean).setText("ngựa vằn")
        tap(sheet.requireView().findViewById(R.id.tvSubmit))

        // The server's record is matched by its values holding both the word and the typed
        // meaning.
        waitUntil("the word on the server") { Dictionary.NEW_WORDS.any { "zebra" in it.values && "ngựa vằn" in it.values } }
        // kept on the phone too, written in the background
        waitUntil("the word kept") { HistorySQLiteDB.getInstance(context).handleOpenWord.getOpenWordByWord("zebra")?.mean?.firstOrNull()?.mean == "ngựa vằn" }
    }
}
