package ai.dunno.dict.dictionary

import ai.dunno.dict.activity.DetailActivity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ai.dunno.dict.R
import ai.dunno.dict.viewmodel.SearchViewModel
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** Job 3: the example, grammar, English-English and picture pages search for the query. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a tall screen, so that the whole entry is laid out
class ExamplesGrammarTest {

    private fun open(query: String, page: Int) = Robolectric.buildActivity(DetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
            .putExtra("QUERY", query).putExtra("PAGE", page)).setup().get().homeFragment!!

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
    }

    @Test
    fun englishDefinitionsOnline() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val page = open("happ", 3).enEnFragment.requireView()
        waitUntil("the English definition of happy") { shownTexts(page).any { "feeling pleased and good" in it } }
    }

    @Test
    fun englishDefinitionsOfflineWithoutNetwork() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app, "en")
        DictionaryData.install(app, "vi")
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val page = open("happ", 3).enEnFragment.requireView()
        waitUntil("the English definition of happy from enen.db") { shownTexts(page).any { "feeling pleased and good" in it } }
    }

    @Test
    fun picturesOfTheWord() {
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val home = open("apple", 4)
        val pictures = home.hinhAnhFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("pictures of apple") { (pictures.adapter?.itemCount ?: 0) > 0 }
        val links = ViewModelProvider(home.requireActivity())[SearchViewModel::class.java].getImageResult().value!!
        assertTrue(links.toString(), links.size == pictures.adapter!!.itemCount && links.all { "apple" in it })
    }
}
