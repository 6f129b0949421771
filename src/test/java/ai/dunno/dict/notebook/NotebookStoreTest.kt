/*
 * Tests notebook storage in the history database. notebook() and addWord() start asynchronous
 * inserts, block on waitFor until their callbacks fire, and then read the rows back with the
 * synchronous getters. Every notebook and word name carries this instance's nanoTime stamp, so
 * rows already in the database never collide with new ones. The tests cover renaming, including a
 * clash with a name already taken, deletion that keeps the row, moving an entry between notebooks,
 * and a CSV export fed back through import.
 */
package ai.dunno.dict.notebook

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Notebooks and their entries in history.db, through HandleCategory and HandleEntry. */
@RunWith(RobolectricTestRunner::class)
class NotebookStoreTest {
    private val db = HistorySQLiteDB.getInstance(RuntimeEnvironment.getApplication())
    /**
     * Suffix for every notebook and word name made here, keeping this instance's rows apart from
     * any rows already stored.
     */
    private val stamp = System.nanoTime()

    /**
     * Polls the check every 10 ms and drains the main looper each round so callbacks posted there
     * can run; fails once 5 s pass without the check holding.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun notebook(name: String): Category {
        var done = false
        // Both the success and the failure callback end the wait, so an existing name still
        // returns, and the lookup then gives the row with that name.
        db.handleCategory.insertCategories(name, { done = true }, { done = true })
        waitFor { done }
        return db.handleCategory.getCategoryByName(name)!!
    }

    private fun addWord(category: Category, word: String, mean: String): Entry {
        var added: Entry? = null
        // An id of -1 marks a row not yet stored. The slashed word is the field the CSV test
        // expects right after the word in the export.
        val entry = Entry(-1, System.currentTimeMillis(), mean, "", "/$word/", 0, 0, "envi", word, 0)
        // The callback's first argument is the stored entry, which moves need later; the second is
        // ignored.
        db.handleEntry.insertRemoveEntry(entry, category) { e, _ -> added = e }
        waitFor { added != null }
        return added!!
    }

    /**
     * Words of the named notebook, sorted so assertions don't depend on storage order; the
     * notebook is fetched by name on each call, as the tests also do after every insert.
     */
    private fun words(name: String) = db.handleEntry
        .getEntryBySimpleListSync(db.handleCategory.getCategoryByName(name)!!.entriesSimpleObjectList, 0)
        .map { it.word }.sorted()

    @Test
    fun createRenameDelete() {
        val verbs = notebook("verbs $stamp")
        // A notebook made this way is expected to have type 0.
        assertEquals(0, verbs.type)
        var failed: String? = null
        // The callback receives a string only on failure, so on success failed must stay null.
        db.handleCategory.editCategory(verbs, verbs.copy(name = "irregular $stamp")) { failed = it }
        // Success reports nothing, so the wait is on the new name showing up.
        waitFor { db.handleCategory.getCategoryByName("irregular $stamp") != null }
        assertNull(failed)
        assertNull(db.handleCategory.getCategoryByName("verbs $stamp"))

        val other = notebook("other $stamp")
        // Renaming to a name another notebook already has fails, and the callback receives the
        // clashing name.
        db.handleCategory.editCategory(other, other.copy(name = "irregular $stamp")) { failed = it }
        waitFor { failed != null }
        assertEquals("irregular $stamp", failed)

        var deleted = false
        db.handleCategory.deleteCategory(db.handleCategory.getCategoryByName("irregular $stamp")!!) { deleted = true }
        waitFor { deleted }
        // The full listing must leave out the deleted notebook even though its row remains, as the
        // next check shows.
        assertTrue(db.handleCategory.getAllCategoryDirectly().none { it.name == "irregular $stamp" })
        // kept, marked deleted, until the sync has told the server
        assertEquals(1, db.handleCategory.getCategoryByName("irregular $stamp")!!.deleted)
    }

    @Test
    fun moveEntryToAnotherNotebook() {
        val from = notebook("from $stamp")
        addWord(from, "apple$stamp", "qua tao")
        val pear = addWord(db.handleCategory.getCategoryByName("from $stamp")!!, "pear$stamp", "qua le")
        val to = notebook("to $stamp")
        var moved = false
        // Moving pear must leave only apple in the source and put only pear in the target.
        db.handleEntry.moveEntryToAnotherCategory(pear, db.handleCategory.getCategoryByName("from $stamp")!!, to) { moved = true }
        waitFor { moved }
        assertEquals(listOf("apple$stamp"), words("from $stamp"))
        assertEquals(listOf("pear$stamp"), words("to $stamp"))
    }

    @Test
    fun csvRoundTrip() {
        val source = notebook("csv $stamp")
        addWord(source, "house$stamp", "ngoi nha")
        addWord(db.handleCategory.getCategoryByName("csv $stamp")!!, "river$stamp", "dong song")
        var csv: String? = null
        db.handleEntry.exportToCSV(db.handleCategory.getCategoryByName("csv $stamp")!!) { csv = it }
        waitFor { csv != null }
        // Each exported row holds the word, then the slashed field, then the meaning, then more
        // fields.
        assertTrue(csv!!.contains("house$stamp,/house$stamp/,ngoi nha,"))

        // The export is written to a temp file because the import reads from a File.
        val file = File.createTempFile("notebook", ".csv").apply { writeText(csv!!) }
        val target = notebook("imported $stamp")
        var total: String? = null
        // The first callback value is the imported count as a string; the second is ignored.
        db.handleEntry.importFromCSVFile(file, target) { t, _ -> total = t }
        waitFor { total != null }
        assertEquals("2", total)
        assertEquals(listOf("house$stamp", "river$stamp"), words("imported $stamp"))
        // Two rows can now hold the word (source and import); the meaning must survive in the last
        // one found.
        assertEquals("dong song", db.handleEntry.getEntryByWord("river$stamp").last().mean)
        // Importing from the export leaves the source notebook in place.
        assertNotNull(db.handleCategory.getCategoryByName("csv $stamp"))
    }
}
