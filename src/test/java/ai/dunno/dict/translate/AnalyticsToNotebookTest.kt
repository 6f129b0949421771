/*
 * Works through the translate tab of MainActivity. A notebook named fruit is made first, a
 * sentence is typed, and the analysis list fills in. The add-to-notebook icon on the apple row
 * then opens a SimpleListBSDF that lists the notebooks. Tapping the fruit row's card must store
 * apple in that notebook, which the test checks through the history database.
 */
package ai.dunno.dict.translate

import ai.dunno.dict.R
import ai.dunno.dict.account.freshViewModelFactory
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.dictionary.waitUntil
import ai.dunno.dict.fragment.dialog.SimpleListBSDF
import ai.dunno.dict.notebook.findView
import ai.dunno.dict.utils.app.PrefHelper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** In MainActivity's translate tab, a word of the translated text's analysis goes into a chosen notebook. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsToNotebookTest {

    @Test
    fun analysedWordGoesIntoTheChosenNotebook() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app, "vi")
        freshViewModelFactory()
        // Source and target translation languages, set by their index values before the tab opens.
        PrefHelper(app).apply { setOrgTransLang(19); setDstTransLang(72) }
        val db = HistorySQLiteDB.getInstance(app)
        var created = false
        db.handleCategory.insertCategories("fruit", { created = true }, { created = true })
        // Both callbacks end the wait, so a fruit notebook that already exists also works.
        waitUntil("the notebook") { created }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 of the main pager is the translate tab.
        main.binding.vpMain.currentItem = 1
        waitUntil("the translate tab") { main.findViewById<EditText>(R.id.edt_input_text)?.isShown == true }
        main.findViewById<EditText>(R.id.edt_input_text).setText("I eat an apple")
        val analytics = main.findViewById<RecyclerView>(R.id.rvAnalytics)
        waitUntil("the analysis") { analytics.isShown && (analytics.adapter?.itemCount ?: 0) > 0 }
        // Measuring and laying out at 1000 by 4000 px binds every row, so each position has a view
        // holder.
        analytics.measure(0, 0)
        analytics.layout(0, 0, 1000, 4000)
        // single() fails unless exactly one analysed word starts with apple.
        val apple = (0 until analytics.adapter!!.itemCount).map { analytics.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.tv_word).text.startsWith("apple") }
        tap(apple.findViewById<View>(R.id.iv_add_to_notebook_dt))

        var row: View? = null
        waitUntil("the notebook list") {
            // Searches the views of every list sheet shown for the title row that reads fruit; row
            // stays null until one appears.
            row = main.supportFragmentManager.fragments.filterIsInstance<SimpleListBSDF>().mapNotNull { it.view }.firstNotNullOfOrNull { root ->
                findView(root) { it.id == R.id.tv_note_title && (it as TextView).text.toString() == "fruit" }
            }
            row != null
        }
        // Walks up the parents from the title to the card around it, and taps the card.
        tap(generateSequence(row) { it.parent as? View }.first { it.id == R.id.card_main_content })
        // The insert runs asynchronously; once apple exists, the fruit notebook must hold it and
        // nothing else.
        waitUntil("the stored word") { db.handleEntry.getEntryByWord("apple").isNotEmpty() }
        val stored = db.handleEntry.getEntryBySimpleListSync(db.handleCategory.getCategoryByName("fruit")!!.entriesSimpleObjectList, 0)
        assertEquals(listOf("apple"), stored.map { it.word })
    }
}
