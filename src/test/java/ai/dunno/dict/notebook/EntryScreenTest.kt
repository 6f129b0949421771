/*
 * Drives an open notebook screen end to end: adding and editing words through the bottom sheet,
 * sorting and display settings, CSV export and import, deleting, moving and auto-play. Each test
 * calls open to seed a fresh notebook and start EntryActivity the way the app starts it. Sheets
 * are then found through sheet, and edit-mode rows through editRow. Results are checked both in
 * the adapter's list and in storage read back through getEntryBySimpleListSync. Notebook names
 * carry System.nanoTime() so that tests sharing the database singleton do not find each other's
 * notebooks.
 */
package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.activity.notebook.EntryActivity
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.dictionary.waitUntil
import ai.dunno.dict.exams.list
import ai.dunno.dict.exams.rowAt
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

/** An open notebook (EntryActivity as NotebookFragment starts it): a word of my own added with "+", the display and sort settings, CSV export and import. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class EntryScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = HistorySQLiteDB.getInstance(app)

    /**
     * Creates the notebook, inserts each word with the meaning "mean of <word>", and opens it. It
     * returns only once the first page is loaded.
     */
    private fun open(name: String, vararg words: String): EntryActivity {
        var created = false
        // Both callbacks set the flag, so a failed insert shows up later, when
        // getCategoryByName(name)!! throws.
        db.handleCategory.insertCategories(name, { created = true }, { created = true })
        waitUntil("the notebook") { created }
        for (word in words) {
            var done = false
            db.handleEntry.insertRemoveEntry(
                Entry(-1, System.currentTimeMillis(), "mean of $word", "", "", 0, 0, "envi", word, 0),
                db.handleCategory.getCategoryByName(name)!!
            ) { _, _ -> done = true }
            // Each insert is awaited before the next so that the words are stored one after
            // another.
            waitUntil("the word") { done }
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        EntryActivity.startActivity(host, db.handleCategory.getCategoryByName(name)!!)
        // The intent is the one recorded from startActivity on a throwaway host, so the extras
        // match what the production caller sends.
        val activity = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // A page holds at most 25 rows, so 26 words wait for 25, and an empty notebook waits for
        // 0. The safe calls make the wait also cover the adapter not existing yet.
        waitUntil("the entries") { activity.entryAdapter?.dataList?.size == minOf(words.size, 25) }
        return activity
    }

    /**
     * Returns the view of the most recently added DialogFragment. requireView throws if that
     * sheet's view is not created yet, which is why callers wait for the sheet first.
     */
    private fun sheet(activity: EntryActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

    @Test
    fun addsAWordOfMyOwn() {
        StubServer.start()
        val name = "own words ${System.nanoTime()}"
        val activity = open(name, "kettle")
        tap(activity.findViewById(R.id.tv_add_entry))
        waitUntil("the add sheet") { activity.addNewEntryBSDF?.view != null }
        val form = sheet(activity)
        form.findViewById<EditText>(R.id.edtWord).setText("teapot")
        form.findViewById<EditText>(R.id.edtUSPron).setText("ˈtiːpɑːt")
        form.findViewById<EditText>(R.id.edtUKPron).setText("ˈtiːpɒt")
        form.findViewById<EditText>(R.id.edtMean).setText("am tra")
        tap(form.findViewById(R.id.tvSubmit))

        // The list updates asynchronously after submit, so the test waits for the row before
        // reading storage.
        waitUntil("the new word in the list") { activity.entryAdapter!!.dataList.any { it.word == "teapot" } }
        val stored = db.handleEntry.getEntryBySimpleListSync(db.handleCategory.getCategoryByName(name)!!.entriesSimpleObjectList, 0)
        // Sorted because the test does not rely on the order in which storage returns entries.
        assertEquals(listOf("kettle", "teapot"), stored.map { it.word }.sorted())
        assertEquals("am tra", stored.first { it.word == "teapot" }.mean)
    }

    @Test
    fun settingsSortTheWordsAndHideTheMeaning() {
        ai.dunno.dict.utils.app.PrefHelper(app).setSortingModeNotebookOwner(2)
        val activity = open("sorted ${System.nanoTime()}", "mango", "apple", "cherry")
        // With sort mode 2 set before opening, the words come back in A to Z order, unlike the
        // order in which they were inserted.
        assertEquals(listOf("apple", "cherry", "mango"), activity.entryAdapter!!.dataList.map { it.word })

        tap(activity.findViewById(R.id.tv_setting))
        waitUntil("the settings sheet") { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        val spinner = sheet(activity).findViewById<Spinner>(R.id.spn_sort_notebook)
        // Calling the listener directly runs the same handler a user's pick would, without having
        // to open the dropdown.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 3, 3L) // "Z -> A" picked
        waitUntil("Z to A") { activity.entryAdapter!!.dataList.map { it.word } == listOf("mango", "cherry", "apple") }

        // The sheet is looked up again here because it is still the latest DialogFragment after
        // the sort change.
        tap(sheet(activity).findViewById<SwitchCompat>(R.id.sw_setting_mean))
        val rows = activity.findViewById<View>(R.id.rv_fragment_notebooks).list()
        // The row's meaning view is checked after a wait, since the adapter redraws asynchronously
        // once the setting changes.
        waitUntil("the meaning hidden") { rows.rowAt(0).findViewById<View>(R.id.tv_mean).visibility == View.GONE }
        assertEquals(false, ai.dunno.dict.utils.app.PrefHelper(app).isShowMeanNotebook)
    }

    /** The document that the system picker hands back: a file with its display name. */
    class PickedFile : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(File(uri.path!!).name)) }
        override fun openFile(uri: android.net.Uri, mode: String) =
            android.os.ParcelFileDescriptor.open(File(uri.path!!), android.os.ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: android.net.Uri) = "text/csv"
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = null
        override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Waits for the shown dialog, then presses its positive button. It assumes the latest dialog
     * is an AppCompat AlertDialog, and the cast throws if it is not.
     */
    private fun confirm() {
        waitUntil("the question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun exportsANotebookAndImportsItIntoAnother() {
        val source = open("trip ${System.nanoTime()}", "passport", "ticket")
        tap(source.findViewById(R.id.tv_export))
        confirm()
        // The export's toast carries the CSV text, so a toast containing "ticket," marks the
        // export as done.
        waitUntil("the CSV") { ShadowToast.getTextOfLatestToast()?.contains("ticket,") == true }
        // The toast text is written to a file in the cache directory so that it can be offered
        // back through PickedFile.
        val csv = File(app.cacheDir, "trip.csv").apply { writeText(ShadowToast.getTextOfLatestToast()) }

        val target = open("copy ${System.nanoTime()}")
        tap(target.findViewById(R.id.tv_import))
        var picker: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult hands each intent out once, so the assignment inside the
        // check keeps the chooser intent for receiveResult.
        waitUntil("the file picker") { picker = shadowOf(target).nextStartedActivityForResult; picker?.intent?.action == Intent.ACTION_CHOOSER }
        // The authority registered here must match the one in the URI below, so that the import's
        // resolver reaches PickedFile.
        Robolectric.setupContentProvider(PickedFile::class.java, "picked.files")
        // Appending the absolute file path makes uri.path equal that path, which PickedFile opens.
        shadowOf(target).receiveResult(picker!!.intent, android.app.Activity.RESULT_OK,
            Intent().setData(android.net.Uri.parse("content://picked.files" + csv.path)))
        confirm()
        waitUntil("the imported words") { target.entryAdapter!!.dataList.map { it.word }.sorted() == listOf("passport", "ticket") }
        // The meaning is compared too, showing that the import kept the meaning column as well as
        // the words.
        assertEquals("mean of ticket", target.entryAdapter!!.dataList.first { it.word == "ticket" }.mean)
    }
    /**
     * Turns on edit mode and returns the given card of the word's row. The word must be on the
     * page now shown; otherwise indexOfFirst gives −1, no holder is found, and the wait times out.
     */
    private fun editRow(activity: EntryActivity, word: String, card: Int): View {
        tap(activity.findViewById(R.id.tv_edit_notebook))
        val rows = activity.findViewById<View>(R.id.rv_fragment_notebooks).list()
        val position = activity.entryAdapter!!.dataList.indexOfFirst { it.word == word }
        waitUntil("edit mode") { rows.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(card)?.isShown == true }
        return rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(card)
    }

    @Test
    fun deletesAWordInEditMode() {
        val name = "desk ${System.nanoTime()}"
        val activity = open(name, "lamp", "pen")
        tap(editRow(activity, "pen", R.id.card_delete))
        confirm()
        // Both the adapter and storage are checked, so a row removed only from the screen would
        // fail.
        waitUntil("the word gone") { activity.entryAdapter!!.dataList.map { it.word } == listOf("lamp") }
        val stored = db.handleEntry.getEntryBySimpleListSync(db.handleCategory.getCategoryByName(name)!!.entriesSimpleObjectList, 0)
        assertEquals(listOf("lamp"), stored.map { it.word })
    }

    @Test
    fun editsAWordInEditMode() {
        val name = "fruit ${System.nanoTime()}"
        // A word of the user's own: no stored pronunciation.
        val activity = open(name, "plum")
        tap(editRow(activity, "plum", R.id.card_edit))
        waitUntil("the edit sheet") { activity.addNewEntryBSDF?.view != null }
        val form = sheet(activity)
        // A sheet opened from an existing row labels its submit button "Edit" instead of the add
        // label.
        assertEquals("Edit", form.findViewById<android.widget.TextView>(R.id.tvSubmit).text.toString())
        form.findViewById<EditText>(R.id.edtUSPron).setText("plʌm")
        form.findViewById<EditText>(R.id.edtUKPron).setText("plʌm")
        form.findViewById<EditText>(R.id.edtMean).setText("qua man")
        tap(form.findViewById(R.id.tvSubmit))
        waitUntil("the new meaning") { activity.entryAdapter!!.dataList.any { it.word == "plum" && it.mean == "qua man" } }
        val stored = db.handleEntry.getEntryBySimpleListSync(db.handleCategory.getCategoryByName(name)!!.entriesSimpleObjectList, 0)
        assertEquals("qua man", stored.single().mean)
    }
    @Test
    fun editsAWordOnTheSecondPage() {
        ai.dunno.dict.utils.app.PrefHelper(app).setSortingModeNotebookOwner(2)
        // 26 words at 25 a page leave only w26 on the second page.
        val activity = open("pages ${System.nanoTime()}", *(26 downTo 1).map { "w%02d".format(it) }.toTypedArray())
        fun page(index: Int) {
            val pages = activity.binding.rvItemsPage
            waitUntil("the page button") { pages.findViewHolderForAdapterPosition(index) != null }
            tap(pages.findViewHolderForAdapterPosition(index)!!.itemView)
        }
        page(1)
        waitUntil("the second page") { activity.entryAdapter!!.dataList.map { it.word } == listOf("w26") }
        tap(editRow(activity, "w26", R.id.card_edit))
        waitUntil("the edit sheet") { activity.addNewEntryBSDF?.view != null }
        val form = sheet(activity)
        form.findViewById<EditText>(R.id.edtUSPron).setText("w")
        form.findViewById<EditText>(R.id.edtUKPron).setText("w")
        form.findViewById<EditText>(R.id.edtMean).setText("last word")
        tap(form.findViewById(R.id.tvSubmit))
        // single() holds because the second page has exactly one entry.
        waitUntil("the new meaning") { activity.entryAdapter!!.dataList.single().mean == "last word" }
        page(0)
        // Going back to the first page checks that it still shows 25 rows and that w01 kept its
        // own meaning after w26 was edited.
        waitUntil("the first page") { activity.entryAdapter!!.dataList.size == 25 }
        assertEquals("w01" to "mean of w01", activity.entryAdapter!!.dataList.first().let { it.word to it.mean })
    }
    @Test
    fun autoPlayStartsAndStops() {
        val activity = open("songs ${System.nanoTime()}", "drum", "flute")
        val icon = activity.findViewById<android.widget.ImageView>(R.id.img_auto_play)
        tap(activity.findViewById(R.id.lnAutoPlay))
        assertEquals(true, activity.isAutoPlay)
        // createdFromResId tells which drawable the icon was set from, so the test can check that
        // the icon toggles between pause and play.
        assertEquals(R.drawable.ic_baseline_pause_24, shadowOf(icon.drawable).createdFromResId)
        tap(activity.findViewById(R.id.lnAutoPlay))
        assertEquals(false, activity.isAutoPlay)
        assertEquals(R.drawable.ic_baseline_play_arrow_24, shadowOf(icon.drawable).createdFromResId)
    }
    @Test
    fun movesAWordToAnotherNotebook() {
        val from = "drawer ${System.nanoTime()}"
        val to = "shelf ${System.nanoTime()}"
        var created = false
        // The target notebook is created first so that it is among the rows the move sheet lists.
        db.handleCategory.insertCategories(to, { created = true }, { created = true })
        waitUntil("the other notebook") { created }
        val activity = open(from, "cup", "jar")
        tap(editRow(activity, "jar", R.id.card_move))
        waitUntil("the notebooks") { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        val list = sheet(activity).findViewById<View>(R.id.rv_notebooks).list()
        waitUntil("the rows") { (list.adapter?.itemCount ?: 0) > 0 }
        // Scrolls each position into view and idles the looper so its holder gets bound, then
        // returns the first row whose title is the target name. firstNotNullOf throws if no row
        // matches.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
            list.scrollToPosition(i)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            list.findViewHolderForAdapterPosition(i)?.itemView
                ?.takeIf { it.findViewById<android.widget.TextView>(R.id.tv_note_title).text.toString() == to }
        }
        tap(row.findViewById(R.id.card_main_content))
        confirm()
        // Reads the stored words of a notebook by name, bypassing the screen.
        fun words(name: String) = db.handleEntry.getEntryBySimpleListSync(db.handleCategory.getCategoryByName(name)!!.entriesSimpleObjectList, 0).map { it.word }
        // added to the one notebook, then taken out of the other
        waitUntil("the word moved") { words(to) == listOf("jar") && words(from) == listOf("cup") }
    }
}
