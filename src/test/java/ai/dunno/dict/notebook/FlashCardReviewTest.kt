package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.activity.notebook.EntryActivity
import ai.dunno.dict.activity.notebook.FlashCardActivity
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A word marked "remember" on its flashcard is stored so, and shows up when reviewing remembered words. */
@RunWith(RobolectricTestRunner::class)
class FlashCardReviewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = HistorySQLiteDB.getInstance(app)

    @Test
    fun rememberedOnFlashcardThenReviewed() {
        val name = "cards ${System.nanoTime()}"
        val word = "glimmer${System.nanoTime()}"
        var created = false
        db.handleCategory.insertCategories(name, { created = true }, { created = true })
        waitFor { created }
        var added: Entry? = null
        db.handleEntry.insertRemoveEntry(
            Entry(-1, System.currentTimeMillis(), "anh sang le loi", "", "", 0, 0, "envi", word, 0),
            db.handleCategory.getCategoryByName(name)!!
        ) { e, _ -> added = e }
        waitFor { added != null }

        val intent = Intent(app, FlashCardActivity::class.java)
            .putExtra("CATEGORY", db.handleCategory.getCategoryByName(name)!!.id)
            .putExtra("CATEGORY_NAME", name)
        val cards = Robolectric.buildActivity(FlashCardActivity::class.java, intent).setup().get()
        waitFor { cards.findViewById<View>(R.id.btn_remember_front) != null }
        cards.findViewById<View>(R.id.btn_remember_front).performClick()
        waitFor { db.handleEntry.getEntryByWord(word).first().remember == 3 }
        assertEquals(1, androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(word).get().size)

        EntryActivity.startActivity(cards, 3)
        val review = Robolectric.buildActivity(EntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { review.entryAdapter?.dataList?.any { it.word == word } == true }
        assertEquals(3, review.entryAdapter!!.dataList.first { it.word == word }.remember)
    }
}
