/*
 * Covers the News tag of a word screen. The first test shows the news search sheet directly over a
 * DetailActivity and checks which articles it lists. The other two reach an article through
 * openArticle, which taps the word's News tag, then the first listed article, and waits until its
 * audio controls show. The nested sheets are found through child fragment managers: the list is a
 * child of the word fragment, and the article is a child of the list. Playback uses the
 * MediaPlayerWithSpeed shadow and a media info provider set before any player exists.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.custom.furigana.JavaScriptInterface
import ai.dunno.dict.fragment.dialog.word_tag.DetailNewsBSDF
import ai.dunno.dict.fragment.dialog.word_tag.ListSearchNewsBSDF
import ai.dunno.dict.lockscreen.MediaPlayerWithSpeed
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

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

        // Here the sheet is attached to the activity's own fragment manager rather than to a word
        // fragment, with null as its second argument.
        val sheet = ListSearchNewsBSDF("book", null)
        sheet.show(activity.supportFragmentManager, "news")
        // A lambda, so the RecyclerView is looked up again on each call, once the sheet has
        // created its view.
        val list = { sheet.requireView().findViewById<RecyclerView>(R.id.rvData) }
        waitUntil("the articles with book") { sheet.view != null && (list().adapter?.itemCount ?: 0) > 0 }
        // the sheet's list laid out in full, so that every article found is bound
        list().apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        val texts = shownTexts(list())
        // The listed texts serve as the failure message, so a failed run shows what was actually
        // listed.
        assertTrue(texts.toString(), texts.any { "library" in it })
        // An article that does not contain book must not be listed.
        assertTrue(texts.none { "Apple harvest" in it })
        screen.pause().stop().destroy() // the screen closed with its sheet, as a user leaves it
    }

    /** An article opened from the word's News tag is read with its audio: play, skip on and back, then close. */
    @Test
    @Config(shadows = [MediaPlayerWithSpeed::class])
    fun anArticleIsReadAndHeard() {
        val article = openArticle()
        val page = article.requireView()
        // The title joins a fixed prefix and the searched word.
        assertEquals("Daily News: book", page.findViewById<TextView>(R.id.tvTitle).text.toString())

        tap(page.findViewById(R.id.play_pause_btn))
        // mp exists once playback has started, and it is kept in player so the positions below all
        // come from the same instance.
        assertTrue(article.mp!!.isPlaying)
        val player = article.mp!!
        tap(page.findViewById(R.id.skip_next_btn))
        val skipped = player.currentPosition
        // The 60000 ms duration set in openArticle leaves room for the skip forward.
        assertTrue("at $skipped", skipped >= 3000)
        tap(page.findViewById(R.id.skip_back_btn))
        // The skip back must land more than 3000 ms before the skipped position.
        assertTrue(player.currentPosition < skipped - 3000)
        tap(page.findViewById(R.id.imgClose))
        // Anything other than a showing dialog, including no dialog at all, counts as closed.
        waitUntil("the article closed") { article.dialog?.isShowing != true }
    }

    @Test
    fun aWordSelectedInAnArticleIsLookedUp() {
        val page = openArticle().requireView()
        val box = page.findViewById<android.view.View>(R.id.layout_fast_search)
        // what the article page's script reports when the user selects a word
        val script = shadowOf(page.findViewById<WebView>(R.id.news_wv)).getJavascriptInterface("JSInterface") as JavaScriptInterface
        // The word comes first, and the four numbers are passed as strings, in the form the script
        // sends them.
        script.onTextChange("book", "10", "20", "60", "40")
        val close = page.findViewById<android.view.View>(R.id.close_btn)
        // close.height > 0 waits until the box has been laid out, because tap refuses a view with
        // no size.
        waitUntil("the meaning of the selection") { close.height > 0 && shownTexts(box).any { "quyển sách" in it } }
        tap(close)
        // Closing hides the box, so the second selection below has to show it again.
        assertFalse(box.isShown)

        script.onTextChange("book", "10", "80", "60", "100")
        // A selection at other numbers must reopen the box for the same word.
        waitUntil("the meaning again") { close.height > 0 && box.isShown && shownTexts(box).any { "quyển sách" in it } }
        tap(page.findViewById(R.id.search_btn))
        // The search button starts a new screen for the selected word, whose QUERY is read from
        // the next started activity.
        assertEquals("book", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("QUERY"))
    }

    /** The first article of the word book's News tag, opened from the word page and loaded. */
    private fun openArticle(): DetailNewsBSDF {
        // From here on, every media source reports 60000 ms and no preparation delay, so the
        // article audio can be played and skipped.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        DictionaryData.install(RuntimeEnvironment.getApplication())
        val words = wordScreen("book").homeFragment!!.tuVungFragment
        waitUntil("the entry of book") { "book" in shownTexts(words.requireView()) }
        val tags = words.requireView().findViewById<RecyclerView>(R.id.rv_word_tags)
        // The tag rows are scanned in order until one shows News; first() throws if none does.
        tap((0 until tags.adapter!!.itemCount).asSequence().map { tags.row(it) }.first { "News" in shownTexts(it) })
        val list = { words.childFragmentManager.fragments.filterIsInstance<ListSearchNewsBSDF>().single() }
        val rows = { list().requireView().findViewById<RecyclerView>(R.id.rvData) }
        waitUntil("the articles") { list().view != null && (rows().adapter?.itemCount ?: 0) > 0 }
        tap(rows().row(0))
        // The article sheet is a child of the list sheet, not of the word fragment.
        val article = list().childFragmentManager.fragments.filterIsInstance<DetailNewsBSDF>().single()
        // The article counts as ready once its play button is shown.
        waitUntil("the article's audio") { article.view?.findViewById<android.view.View>(R.id.play_pause_btn)?.isShown == true }
        return article
    }
}
