/*
 * Hosts TranslateFragment alone in an AppCompatActivity and runs each feature of the tab against
 * the online translation. The features covered are word-by-word output, pronunciation and pinyin,
 * swapping and changing languages, spelling suggestions, history, word analysis, the grammar
 * check, full screen and the offline-model download. setUp installs the Vietnamese dictionary,
 * fixes English to Spanish in PrefHelper and commits the fragment synchronously, so each test
 * starts from the same empty tab. Typing into the input is what starts a translation. The helpers
 * idleUntil and click drive the background work by advancing the main looper and sleeping in turn.
 */
package ai.dunno.dict.translate

import ai.dunno.dict.R
import ai.dunno.dict.account.freshViewModelFactory
import ai.dunno.dict.activity.FullScreenActivity
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.fragment.TranslateFragment
import ai.dunno.dict.utils.app.PrefHelper
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The translate tab (tab 1 of MainActivity) in a plain activity, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TranslateTabTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // the En-Vi dictionary as the app downloads it, for the analysis of the words
        DictionaryData.install(app, "vi")
        freshViewModelFactory()
        // English (19) to Spanish (72): no local dictionary for the pair, so the online translation runs
        PrefHelper(app).apply {
            setOrgTransLang(19)
            setDstTransLang(72)
        }
        // A bare AppCompatActivity is enough to host the fragment, so MainActivity and its other
        // tabs are never built.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TranslateFragment.newInstance()).commitNow()
        // The condition is true at once, so this idles the looper for a single 100 ms step to let
        // the fragment's first posted work run.
        idleUntil { true }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * Polls for up to 15 s of real time, about 100 passes. Each pass advances the main looper 100
     * ms, checks the condition, then sleeps 50 ms for background threads. On timeout it returns
     * quietly and leaves the failure to the caller's assertion.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * Setting the text alone starts the translation; no button is tapped. The wait ends once the
     * answer is shown and non-empty, and on timeout whatever the view holds, even empty, is
     * returned.
     */
    private fun translate(text: String): String {
        view<EditText>(R.id.edt_input_text).setText(text)
        val answer = view<TextView>(R.id.tv_answ)
        idleUntil { answer.isShown && answer.text.isNotEmpty() }
        return answer.text.toString()
    }

    /**
     * After the tap, eight rounds of 100 ms looper time and a 30 ms sleep give 800 ms of looper
     * time for dialogs, animations and replies to settle.
     */
    private fun click(id: Int) {
        tap(view<View>(id))
        repeat(8) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
    }

    @Test
    fun translatesWordByWordShowsThePronunciationAndSwapsLanguages() {
        // Known words are translated one by one while "I" and "an" pass through unchanged.
        assertEquals("I comer an manzana", translate("I eat an apple"))
        // the source text's pronunciation, as the phonetizer transcribes it
        val pronunciation = view<TextView>(R.id.tv_source_romaji)
        idleUntil { pronunciation.isShown && pronunciation.text.isNotEmpty() }
        assertEquals("ɪ iːt æn æpl", pronunciation.text.toString())
        click(R.id.fab_swap)
        assertEquals("Spanish", view<TextView>(R.id.tv_org_text).text.toString())
        assertEquals("English", view<TextView>(R.id.tv_des_text).text.toString())
        // The swap is also saved: Spanish (72) is now the stored source language.
        assertEquals(72, PrefHelper(activity).getOrgTransLang())
        // the translation comes back as the input and is translated the other way
        assertEquals("I comer an manzana", view<EditText>(R.id.edt_input_text).text.toString())
        val answer = view<TextView>(R.id.tv_answ)
        idleUntil { answer.text.toString() == "I eat an apple" }
        assertEquals("I eat an apple", answer.text.toString())
    }

    @Test
    fun translatesAgainIntoAnotherLanguage() {
        translate("I eat an apple")
        click(R.id.tv_des_text)
        val languages = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // Position and id 24 in the dialog's list are French. performItemClick with a null view
        // still reaches the list's click listener.
        languages.performItemClick(null, 24, 24L) // French
        assertEquals("French", view<TextView>(R.id.tv_des_text).text.toString())
        val answer = view<TextView>(R.id.tv_answ)
        // Changing only the target language translates the same text again.
        idleUntil { answer.text.toString() == "I manger an pomme" }
        assertEquals("I manger an pomme", answer.text.toString())
    }

    @Test
    fun suggestsTheSpellingOfAnUnknownWord() {
        // "aple" is not a known word, so the tab offers the corrected sentence.
        translate("I eat an aple")
        val didYouMean = view<TextView>(R.id.tv_did_you_mean)
        assertEquals(View.VISIBLE, didYouMean.visibility)
        assertTrue(didYouMean.text.toString(), didYouMean.text.contains("I eat an apple"))
    }

    @Test
    fun showsThePinyinOfAChineseTranslation() {
        // The fragment is replaced after 13 is stored, so the new fragment starts with Chinese as
        // its target.
        PrefHelper(activity).setDstTransLang(13) // Chinese (Simplified)
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, TranslateFragment.newInstance()).commitNow()
        assertEquals("I 吃 an 苹果", translate("I eat an apple"))
        val romanisation = view<TextView>(R.id.tv_answ_romaji)
        idleUntil { romanisation.isShown }
        // contains rather than equals, since only the pinyin of 吃 is checked.
        assertTrue(romanisation.text.toString(), romanisation.text.contains("chī"))
    }

    @Test
    fun historyListsTheLatestTextFirst() {
        val input = view<EditText>(R.id.edt_input_text)
        for (text in listOf("water", "happy dog")) {
            translate(text)
            // Done is pressed after each translation to commit it, so "water" and then "happy dog"
            // both reach the history.
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        // With the input cleared, the history list is expected to show.
        click(R.id.iv_delete)
        val history = view<RecyclerView>(R.id.rv_bottom)
        idleUntil { history.isShown && (history.adapter?.itemCount ?: 0) >= 2 }
        // findViewHolderForAdapterPosition finds only bound rows, so the list is measured and laid
        // out in a 1000 by 2000 pixel area to bind at least the first two.
        history.measure(0, 0)
        history.layout(0, 0, 1000, 2000)
        // Latest first: "happy dog", translated after "water", must be at position 0.
        val first = history.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("happy dog", first.findViewById<TextView>(R.id.tv_hist_trans).text.toString())
    }

    @Test
    fun listsTheDictionaryWordsOfTheText() {
        translate("I eat an apple")
        val analytics = view<RecyclerView>(R.id.rvAnalytics)
        idleUntil { analytics.isShown && (analytics.adapter?.itemCount ?: 0) > 0 }
        analytics.measure(0, 0)
        // A taller 4000-pixel area, so that every word row is bound; each index up to itemCount is
        // read below.
        analytics.layout(0, 0, 1000, 4000)
        val words = (0 until analytics.adapter!!.itemCount).map {
            analytics.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_word).text.toString()
        }
        // startsWith allows a row to show more than the bare word, and the whole list is printed
        // on failure.
        assertTrue(words.toString(), words.any { it.startsWith("eat") } && words.any { it.startsWith("apple") })
    }

    @Test
    fun checksGrammarAndAppliesTheFix() {
        // The doubled "the" is the one grammar error.
        translate("She eats the the apple")
        assertEquals(View.VISIBLE, view<View>(R.id.layout_check_grammar).visibility)
        // The first tap on tvFixing runs the check and the second applies the correction to the
        // input.
        click(R.id.tvFixing)
        val desc = view<TextView>(R.id.tvCheckGrammarDesc)
        idleUntil { desc.text.toString() == "1 errors detected" }
        assertEquals("1 errors detected", desc.text.toString())
        click(R.id.tvFixing)
        assertEquals("She eats the apple", view<EditText>(R.id.edt_input_text).text.toString())
    }

    @Test
    fun showsTheTranslationFullScreen() {
        translate("happy dog")
        click(R.id.iv_fullscreen)
        val intent = shadowOf(activity).nextStartedActivity
        // Robolectric only records the started activity, so its intent is used to build
        // FullScreenActivity by hand.
        val full = Robolectric.buildActivity(FullScreenActivity::class.java, intent).setup().get()
        assertEquals("feliz perro", full.findViewById<TextView>(R.id.tv_word_full).text.toString())
    }

    @Test
    fun downloadsTheOfflineModelOfThePair() {
        val banner = view<View>(R.id.constraintDownloadTranslate)
        // English to Spanish has no offline model yet, so the banner shows the pair as "EN - ES".
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("EN - ES", view<TextView>(R.id.tvLanguageDownload).text.toString())
        click(R.id.tvLanguageDownload)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Confirming starts the download. The banner hides once it ends, and PrefHelper must then
        // report the en-es model.
        tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        idleUntil { banner.visibility == View.GONE }
        assertEquals(View.GONE, banner.visibility)
        assertTrue(PrefHelper(activity).existingModel("en", "es"))
    }
}
