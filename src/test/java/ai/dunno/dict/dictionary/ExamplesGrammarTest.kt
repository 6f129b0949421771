/*
 * Tests the word page's other tabs. open(query, page) passes a page index to wordScreen and
 * returns homeFragment, whose mauCauFragment (1), nguPhapFragment (2), enEnFragment (3) and
 * hinhAnhFragment (4) are then read. Results are awaited by scanning shown or listed texts, since
 * they load after the page opens. Server effects are checked in Dictionary.ERRORS, played audio
 * through ShadowMediaPlayer, the opened picture through the arguments of ViewPhotosBSDF, and
 * notebook saves through HistorySQLiteDB.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.fragment.dialog.ErrorEditBSDF
import ai.dunno.dict.fragment.dialog.SimpleListBSDF
import ai.dunno.dict.fragment.dialog.ViewPhotosBSDF
import ai.dunno.dict.lockscreen.MediaPlayerWithSpeed
import ai.dunno.dict.notebook.findView
import ai.dunno.dict.utils.Converter
import android.net.ConnectivityManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.Dictionary

/** Job 3: the example, grammar, English-English and picture pages search for the query. */
@RunWith(RobolectricTestRunner::class)
class ExamplesGrammarTest {

    private fun open(query: String, page: Int) = wordScreen(query, page).homeFragment!!

    @Test
    fun examplesContainTheWord() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val page = open("coffee", 1).mauCauFragment.requireView()
        // The text must contain the query, case ignored, and be longer than 10 characters, so a
        // bare line showing only the word does not count as an example.
        waitUntil("an example with coffee") { shownTexts(page).any { it.contains("coffee", true) && it.length > 10 } }
    }

    /** An example on the Examples tab is heard, reported and saved to a notebook through its own three buttons. */
    @Test
    @Config(shadows = [MediaPlayerWithSpeed::class])
    fun anExampleIsHeardReportedAndSaved() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        val db = HistorySQLiteDB.getInstance(app)
        // nanoTime makes the notebook name unique, so it cannot match a notebook from another
        // test.
        val notebook = "drinks ${System.nanoTime()}"
        var created = false
        // Both callbacks set created, so the wait ends whether the insert reports success or
        // failure.
        db.handleCategory.insertCategories(notebook, { created = true }, { created = true })
        waitUntil("the notebook") { created }
        val played = mutableListOf<DataSource>()
        // Every data source given to the player is recorded. The returned MediaInfo gives it a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        val home = open("coffee", 1)
        val list = home.mauCauFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val sentence = "We drink coffee after lunch."
        waitUntil("the example") { listedTexts(list).any { it == sentence } }
        val row = list.row(0)

        tap(row.findViewById(R.id.iv_speak))
        // The speak button opens a voice popup. Row 1 of its rv_voice list picks the voice whose
        // audio comes from the us folder.
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_voice).row(1))
        waitUntil("the example heard") { played.isNotEmpty() }
        // The audio file is named by the MD5 of the exact sentence, so the expected source is
        // built the same way.
        assertEquals(DataSource.toDataSource("http://data.dictionary.example/audios/example/us/${Converter.md5(sentence)}.mp3"), played.last())

        val before = Dictionary.ERRORS.size
        tap(row.findViewById(R.id.iv_report_error))
        val fragments = home.requireActivity().supportFragmentManager
        waitUntil("the report sheet") { fragments.fragments.any { it is ErrorEditBSDF && it.view != null } }
        val report = fragments.fragments.first { it is ErrorEditBSDF }.requireView()
        report.findViewById<EditText>(R.id.edtContent).setText("lunch, not dinner")
        tap(report.findViewById(R.id.imgSend))
        waitUntil("the report on the server") { Dictionary.ERRORS.size > before }
        // A report from an example row carries type e_envi, together with the typed text.
        assertEquals(listOf("e_envi", "lunch, not dinner"), listOf(Dictionary.ERRORS.last()["type"], Dictionary.ERRORS.last()["content"]))

        tap(row.findViewById(R.id.iv_add_to_notebook))
        // The notebook list is ready once a SimpleListBSDF shows a TextView with this notebook's
        // name.
        waitUntil("the notebooks") { fragments.fragments.any { it is SimpleListBSDF && it.view?.let { v -> findView(v) { t -> t is TextView && t.text.toString() == notebook } } != null } }
        val title = findView(fragments.fragments.first { it is SimpleListBSDF }.requireView()) { it is TextView && it.text.toString() == notebook }!!
        // The tap goes to the title's nearest ancestor with id card_main_content.
        tap(generateSequence(title) { it.parent as? android.view.View }.first { it.id == R.id.card_main_content })
        // An entry found by the full sentence shows the example was saved to the history database.
        waitUntil("the example in the notebook") { db.handleEntry.getEntryByWord(sentence).isNotEmpty() }
    }

    @Test
    fun grammarPointsMatchTheQuery() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val page = open("present", 2).nguPhapFragment.requireView()
        waitUntil("the present simple") { shownTexts(page).any { "Present simple" in it } }
        // Only matching grammar points are listed, so the past simple must not appear.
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
        // Installing en first writes the English-English database file. Installing again with the
        // default language then restores the main dictionary and language, and both files stay on
        // disk.
        DictionaryData.install(app, "en")
        DictionaryData.install(app)
        // A phone without a network, holding a whole downloaded English-English database (the app takes one over 20 MB as whole)
        java.io.RandomAccessFile(app.getDatabasePath("enen.db"), "rw").use { it.setLength(21L shl 20) }
        // With no active network, the tab must take its definitions from the database.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = open("bread", 3).enEnFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the definition from the database") { listedTexts(offline).any { "flour, water and yeast" in it } }
    }

    @Test
    fun picturesOfTheWord() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val home = open("coffee", 4)
        val grid = home.hinhAnhFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The grid has no adapter until results arrive, hence the null-safe count.
        waitUntil("the pictures of coffee") { (grid.adapter?.itemCount ?: 0) > 0 }
        tap(grid.row(0))
        val fragments = home.requireActivity().supportFragmentManager
        waitUntil("the picture opened") { fragments.fragments.any { it is ViewPhotosBSDF } }
        // The opened sheet's image argument must carry the query as q=coffee.
        assertTrue(fragments.fragments.first { it is ViewPhotosBSDF }.requireArguments().getString("image")!!.contains("q=coffee"))
    }
}
