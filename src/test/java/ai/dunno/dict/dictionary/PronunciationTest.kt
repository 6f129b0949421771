/*
 * Plays hotel through the voice picked under the word's US speaker, then opens the word's Video
 * tag. The voice list is read from the app's latest popup window, and the speech is read from the
 * last text-to-speech instance. The video sheet is a child of the word fragment, and its WebView
 * must be loaded with the word as its query.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.fragment.dialog.word_tag.YouGlishBSDF
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Job 5: a word is heard in the voice picked under its US speaker, and its Video tag opens people saying it. */
@RunWith(RobolectricTestRunner::class)
class PronunciationTest {

    @Test
    fun hearAWordAndWatchItSaid() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        val activity = wordScreen("hotel")
        val words = activity.homeFragment!!.tuVungFragment
        waitUntil("the entry of hotel") { "hotel" in shownTexts(words.requireView()) }

        tap(words.requireView().findViewById(R.id.tvUS))
        waitUntil("the voices") { shadowOf(app).latestPopupWindow?.isShowing == true }
        // Row 1 is the second voice in the popup list.
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_voice).row(1))
        // No text-to-speech instance may exist yet, so a null instance simply keeps the wait
        // going.
        waitUntil("hotel spoken") { ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText } == "hotel" }

        val tags = words.requireView().findViewById<RecyclerView>(R.id.rv_word_tags)
        tap((0 until tags.adapter!!.itemCount).asSequence().map { tags.row(it) }.first { "Video" in shownTexts(it) })
        // The sheet counts only once it is attached and has built its view.
        waitUntil("the videos") { words.childFragmentManager.fragments.any { it is YouGlishBSDF && it.view != null } }
        val page = words.childFragmentManager.fragments.first { it is YouGlishBSDF }.requireView().findViewById<WebView>(R.id.webView)
        // The page is loaded from an HTML string, and its data-query attribute must carry the
        // word.
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("data-query=\"hotel\""))
    }
}
