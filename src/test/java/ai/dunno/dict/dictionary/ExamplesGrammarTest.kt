package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.fragment.dialog.ViewPhotosBSDF
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 3: the example, grammar, English-English and picture pages search for the query. */
@RunWith(RobolectricTestRunner::class)
class ExamplesGrammarTest {

    private fun open(query: String, page: Int) = wordScreen(query, page).homeFragment!!

    @Test
    fun examplesContainTheWord() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val page = open("coffee", 1).mauCauFragment.requireView()
        waitUntil("an example with coffee") { shownTexts(page).any { it.contains("coffee", true) && it.length > 10 } }
    }

    @Test
    fun grammarPointsMatchTheQuery() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val page = open("present", 2).nguPhapFragment.requireView()
        waitUntil("the present simple") { shownTexts(page).any { "Present simple" in it } }
        assertTrue(shownTexts(page).none { "Past simple" in it })
        // the row's one tag
        assertTrue("tense" in shownTexts(page))
    }

    @Test
    fun englishDefinitionsOnline() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val online = open("water", 3).enEnFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the definition from the server") { listedTexts(online).any { "falls as rain" in it } }
    }

    @Test
    fun englishDefinitionsOffline() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app, "en")
        DictionaryData.install(app)
        // A phone without a network, holding a whole downloaded English-English database (the app takes one over 20 MB as whole)
        java.io.RandomAccessFile(app.getDatabasePath("enen.db"), "rw").use { it.setLength(21L shl 20) }
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = open("bread", 3).enEnFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the definition from the database") { listedTexts(offline).any { "flour, water and yeast" in it } }
    }

    @Test
    fun picturesOfTheWord() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val home = open("coffee", 4)
        val grid = home.hinhAnhFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the pictures of coffee") { (grid.adapter?.itemCount ?: 0) > 0 }
        tap(grid.row(0))
        val fragments = home.requireActivity().supportFragmentManager
        waitUntil("the picture opened") { fragments.fragments.any { it is ViewPhotosBSDF } }
        assertTrue(fragments.fragments.first { it is ViewPhotosBSDF }.requireArguments().getString("image")!!.contains("q=coffee"))
    }
}
