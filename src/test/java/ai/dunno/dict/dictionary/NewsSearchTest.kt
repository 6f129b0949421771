package ai.dunno.dict.dictionary

import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.fragment.dialog.word_tag.ListSearchNewsBSDF
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 8: the news tag of a word lists the articles that contain it, and only those. */
@RunWith(RobolectricTestRunner::class)
class NewsSearchTest {

    @Test
    fun newsWithTheWord() {
        val context = RuntimeEnvironment.getApplication()
        DictionaryData.install(context)
        val activity = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(context, DetailActivity::class.java).putExtra("QUERY", "book").putExtra("PAGE", 0)).setup().get()

        val sheet = ListSearchNewsBSDF("book", null)
        sheet.show(activity.supportFragmentManager, "news")
        waitUntil("the article with book") { sheet.view != null && shownTexts(sheet.requireView()).any { "library" in it } }
        assertTrue(shownTexts(sheet.requireView()).none { "Apple harvest" in it })
    }
}
