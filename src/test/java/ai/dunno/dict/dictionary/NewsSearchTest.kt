package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.fragment.dialog.word_tag.ListSearchNewsBSDF
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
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
        val screen = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(context, DetailActivity::class.java).putExtra("QUERY", "book").putExtra("PAGE", 0)).setup()
        val activity = screen.get()

        val sheet = ListSearchNewsBSDF("book", null)
        sheet.show(activity.supportFragmentManager, "news")
        val list = { sheet.requireView().findViewById<RecyclerView>(R.id.rvData) }
        waitUntil("the articles with book") { sheet.view != null && (list().adapter?.itemCount ?: 0) > 0 }
        // the sheet's list laid out in full, so that every article found is bound
        list().apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        val texts = shownTexts(list())
        assertTrue(texts.toString(), texts.any { "library" in it })
        assertTrue(texts.none { "Apple harvest" in it })
        screen.pause().stop().destroy() // the screen closed with its sheet, as a user leaves it
    }
}
