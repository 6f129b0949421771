package ai.dunno.dict.dictionary

import ai.dunno.dict.activity.DetailActivity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 3: the example and grammar pages search for the query. */
@RunWith(RobolectricTestRunner::class)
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

}
