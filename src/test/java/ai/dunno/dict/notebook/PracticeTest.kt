package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.activity.practice.PracticeActivity
import ai.dunno.dict.activity.practice.ResultPracticeActivity
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.tap
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Practising a notebook: a wrong answer costs its share of the score and counts against the word; the result screen shows the score. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PracticeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = HistorySQLiteDB.getInstance(app)

    @Test
    fun wrongAnswerLowersScoreAndResultShowsIt() {
        val name = "practice ${System.nanoTime()}"
        var created = false
        db.handleCategory.insertCategories(name, { created = true }, { created = true })
        waitFor { created }
        for ((word, mean) in listOf("orange" to "qua cam", "lemon" to "qua chanh")) {
            var done = false
            db.handleEntry.insertRemoveEntry(
                Entry(-1, System.currentTimeMillis(), mean, "", "", 0, 0, "envi", word + name.hashCode(), 0),
                db.handleCategory.getCategoryByName(name)!!
            ) { _, _ -> done = true }
            waitFor { done }
        }

        // EntryActivity starts it from its own screen
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        PracticeActivity.startActivity(host, name)
        val practice = Robolectric.buildActivity(PracticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { practice.entries.size == 2 && practice.binding.vpPractice.adapter?.itemCount ?: 0 > 0 }
        val questions = practice.binding.vpPractice.adapter!!.itemCount

        practice.showBottomSheetResult(false)
        assertEquals(100f - 100f / questions, practice.correctPercent, 0.01f)
        assertEquals(1, practice.entries.sumOf { it.wrong_count })

        // Continue after each answer opens the next question, and after the last one the result
        for (next in 1 until questions) {
            tap(practice.binding.tvContinueBottomSheet)
            waitFor { practice.binding.vpPractice.currentItem == next }
            practice.showBottomSheetResult(true)
        }
        tap(practice.binding.tvContinueBottomSheet)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val result = Robolectric.buildActivity(ResultPracticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val expected = (100f - 100f / questions).toInt()
        waitFor { result.findViewById<TextView>(R.id.tvMarkResult)?.text?.toString() == "$expected %" }
    }
}
