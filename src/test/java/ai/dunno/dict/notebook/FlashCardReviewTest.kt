/*
 * Covers the flashcard screen: remembering a word, flipping a card, the auto-next speed setting,
 * and cards limited to one learning state. The notebook helper stores words with a given learning
 * state. The flashcards helper then opens FlashCardActivity with the notebook's id and name as
 * extras, and each test reads the card views, the stored entry or the started review screen.
 */
package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.activity.notebook.EntryActivity
import ai.dunno.dict.activity.notebook.FlashCardActivity
import ai.dunno.dict.activity.notebook.LearningFlashCardCallback
import ai.dunno.dict.adapter.SettingAdapter
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A word marked "remember" on its flashcard is stored so, and shows up when reviewing remembered words. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class FlashCardReviewTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so every use fetches the instance from getInstance
     * again.
     */
    private val db get() = HistorySQLiteDB.getInstance(app)

    /** A new notebook holding the words (each with its learning state) under one meaning. */
    private fun notebook(name: String, meaning: String, vararg words: Pair<String, Int>) {
        var created = false
        db.handleCategory.insertCategories(name, { created = true }, { created = true })
        waitFor { created }
        for ((word, remember) in words) {
            // The callback hands back the stored entry, so a non-null value means the insert
            // finished.
            var added: Entry? = null
            db.handleEntry.insertRemoveEntry(
                Entry(-1, System.currentTimeMillis(), meaning, "", "", remember, 0, "envi", word, 0),
                db.handleCategory.getCategoryByName(name)!!
            ) { e, _ -> added = e }
            waitFor { added != null }
        }
    }

    /** The notebook's flashcards, opened as the notebook screen opens them. */
    private fun flashcards(name: String): FlashCardActivity {
        val intent = Intent(app, FlashCardActivity::class.java)
            .putExtra("CATEGORY", db.handleCategory.getCategoryByName(name)!!.id)
            .putExtra("CATEGORY_NAME", name)
        return Robolectric.buildActivity(FlashCardActivity::class.java, intent).setup().get()
    }

    @Test
    fun rememberedOnFlashcardThenReviewed() {
        val name = "cards ${System.nanoTime()}"
        // The word is made unique because getEntryByWord searches by word alone, and first() must
        // find this entry.
        val word = "glimmer${System.nanoTime()}"
        notebook(name, "anh sang le loi", word to 0)
        val cards = flashcards(name)
        waitFor { cards.findViewById<TextView>(R.id.tv_word_front)?.text?.toString() == word }
        tap(cards.findViewById<View>(R.id.btn_remember_front))
        // Tapping remember on the front stores state 3 asynchronously, so the test polls storage.
        waitFor { db.handleEntry.getEntryByWord(word).first().remember == 3 }
        // One piece of work tagged with the word shows that remembering it scheduled a job for it.
        assertEquals(1, androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(word).get().size)

        // The Int overload opens the words of state 3, the same state just stored.
        EntryActivity.startActivity(cards, 3)
        val review = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { review.entryAdapter?.dataList?.any { it.word == word } == true }
        assertEquals(3, review.entryAdapter!!.dataList.first { it.word == word }.remember)
    }

    @Test
    fun cardFlipsToItsBack() {
        val name = "flip ${System.nanoTime()}"
        notebook(name, "ngon hai dang", "lighthouse" to 0)
        val cards = flashcards(name)
        waitFor { cards.findViewById<TextView>(R.id.tv_word_front)?.text?.toString() == "lighthouse" }
        val back = cards.findViewById<TextView>(R.id.tv_mean_back)
        // Before the tap, the back is not shown; afterwards the back shows the meaning and the
        // front word is hidden.
        assertFalse(back.isShown)

        tap(cards.findViewById(R.id.layout_front))
        assertTrue(back.isShown)
        assertTrue(back.text.contains("ngon hai dang"))
        assertFalse(cards.findViewById<View>(R.id.tv_word_front).isShown)
    }

    /** In the flashcards' settings, turning on "next card by itself" offers its speed, and + and - change the stored seconds. */
    @Test
    fun autoNextSpeedSetInSettings() {
        val name = "speed ${System.nanoTime()}"
        notebook(name, "nhanh", "swift" to 0)
        val cards = flashcards(name)
        tap(cards.findViewById(R.id.iv_settings))
        val sheet = ShadowDialog.getLatestDialog()
        // also checks that the switch starts off before the tap turns it on.
        tap(sheet.findViewById<SwitchCompat>(R.id.sw_auto_next).also { assertFalse(it.isChecked) })
        tap(sheet.findViewById(R.id.tvSpeedUp))
        tap(sheet.findViewById(R.id.tvSpeedUp))
        // Two steps up and one down leave a net single step, which the test expects to give 3.5
        // seconds.
        tap(sheet.findViewById(R.id.tvSpeedDown))
        assertEquals(3.5f, PrefHelper(app).getAutoNextFlashCardSpeed())
        assertEquals("3.5s", sheet.findViewById<TextView>(R.id.tvSpeed).text.toString())
    }

    /** The profile sheet's "Not sure" count opens that state's words, and its flashcards show them. */
    @Test
    fun flashcardsOfOneLearningState() {
        DictionaryData.install(app)
        val name = "unsure ${System.nanoTime()}"
        // Only harbour has state 2, so cards for state 2 must hold exactly one card.
        notebook(name, "nghia", "harbour" to 2, "meadow" to 3)

        // A static value read elsewhere; it is set before the screens are opened.
        SettingAdapter.learningValue = 2
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        EntryActivity.startActivity(host, 2)
        val words = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Starts FlashCardActivity from the words screen; the started intent is then taken from
        // the shadow application.
        LearningFlashCardCallback(words, 2).execute()
        val cards = Robolectric.buildActivity(FlashCardActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { cards.findViewById<TextView>(R.id.tv_word_front)?.text?.toString() == "harbour" }
        assertEquals("Not sure", cards.findViewById<TextView>(R.id.tv_label).text.toString())
        assertEquals(1, cards.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_flashcard).adapter!!.count)
    }
}
