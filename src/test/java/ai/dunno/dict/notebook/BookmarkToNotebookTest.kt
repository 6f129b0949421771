/*
 * Robolectric tests of the "add to notebook" bottom sheet. Each test first creates notebooks in
 * the shared history database. It then shows SimpleListBSDF of TYPE_NOTEBOOK with the word passed
 * as Gson JSON, drives the sheet's views, and checks the result either in the database or in the
 * sheet's CategoryAdapter. Every name and word carries a System.nanoTime() suffix, so rows left by
 * other tests in the same database can't match.
 */
package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.adapter.CategoryAdapter
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.exams.list
import ai.dunno.dict.fragment.dialog.SimpleListBSDF
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The word's bookmark opens "add to notebook" (as HomeFragment opens it); tapping a notebook stores the word in it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class BookmarkToNotebookTest {
    /**
     * The same database instance the UI writes to, so the test can read back what a tap stored.
     */
    private val db = HistorySQLiteDB.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun bookmarkAddsWordToChosenNotebook() {
        val name = "kitchen ${System.nanoTime()}"
        createNotebook(name)
        // The word text is suffixed as well, so getEntryByWord later finds only this test's entry.
        val word = Entry(-1, System.currentTimeMillis(), "cai thia", "", "/spuːn/", 0, 0, "envi", "spoon${System.nanoTime()}", 7)

        val sheet = addToNotebookSheet(word)
        var row: View? = null
        waitFor {
            // sheet.view is null until the fragment has created its view, so the lookup stays
            // null-safe. The match needs both the title id and this test's notebook name.
            row = sheet.view?.let { root -> findView(root) { it.id == R.id.tv_note_title && (it as TextView).text.toString() == name } }
            row != null
        }
        // The tapped view is not the title itself but the card_main_content card whose subtree
        // contains that title, searched from the root view. The title's parent is only used to
        // reach rootView.
        ai.dunno.dict.dictionary.tap((row!!.parent as View).let { findView(it.rootView) { v -> v.id == R.id.card_main_content && findView(v) { it === row } != null } }!!)
        waitFor { db.handleEntry.getEntryByWord(word.word).isNotEmpty() }

        // Reads the notebook back by name and loads its entries from its entriesSimpleObjectList.
        val stored = db.handleEntry.getEntryBySimpleListSync(db.handleCategory.getCategoryByName(name)!!.entriesSimpleObjectList, 0)
        // Comparing against a one-element list proves the word was stored exactly once, not
        // duplicated.
        assertEquals(listOf(word.word), stored.map { it.word })
        assertEquals("cai thia", stored.first().mean)
    }

    private fun createNotebook(name: String) {
        var created = false
        // Both callbacks set the flag, so the wait ends whether the insert succeeds or fails. A
        // failed insert then surfaces as a later lookup failure.
        db.handleCategory.insertCategories(name, { created = true }, { created = true })
        waitFor { created }
    }

    /** The "add to notebook" sheet for a word, shown as HomeFragment shows it. */
    private fun addToNotebookSheet(word: Entry): SimpleListBSDF {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return SimpleListBSDF.newInstance(SimpleListBSDF.TYPE_NOTEBOOK, Gson().toJson(word)).also { it.show(activity.supportFragmentManager, it.tag) }
    }

    /** Clearing the notebook search lists every notebook again. */
    @Test
    fun clearingTheSearchListsEveryNotebookAgain() {
        val stamp = System.nanoTime()
        createNotebook("kitchen $stamp")
        createNotebook("garden $stamp")
        val sheet = addToNotebookSheet(Entry(-1, System.currentTimeMillis(), "cai xeng", "", "", 0, 0, "envi", "spade$stamp", 7))
        // Gives an empty list while the view, RecyclerView or adapter is missing, so the waits
        // keep checking instead of throwing.
        fun listed() = (sheet.view?.findViewById<View>(R.id.rv_notebooks)?.list()?.adapter as? CategoryAdapter)?.listData?.map { it.name }.orEmpty()
        waitFor { "kitchen $stamp" in listed() }
        ai.dunno.dict.dictionary.tap(sheet.requireView().findViewById(R.id.imgSearch))
        val search = sheet.requireView().findViewById<SearchView>(R.id.searchView)
        search.setQuery("garden $stamp", false)
        // Exact equality shows the "kitchen" notebook is filtered out while the query is set.
        waitFor { listed() == listOf("garden $stamp") }
        search.setQuery("", false)
        // containsAll rather than equality, because notebooks from other tests may be listed too.
        waitFor { listed().containsAll(listOf("kitchen $stamp", "garden $stamp")) }
    }
}
