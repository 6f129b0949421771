package ai.dunno.dict.lockscreen

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import ai.dunno.dict.lockscreen.view.QuizView
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.async.ImportNotebookService
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Screen off opens the lock-screen quiz on the user's notebook; the right answer shows the word. */
@RunWith(RobolectricTestRunner::class)
class LockScreenQuizTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The system runs the services that the screen starts.
            shadowOf(app).nextStartedService?.takeIf { it.component?.className == ImportNotebookService::class.java.name }
                ?.let { Robolectric.buildService(ImportNotebookService::class.java, it).create() }
            Thread.sleep(10)
        }
        assertTrue(what, condition())
    }

    @Test
    fun screenOffQuizAnsweredRightShowsTheWord() {
        PrefHelper(app).setAddDefaultCategory(true)
        PrefHelper(app).setAddPremiumNotebook(true)
        val words = listOf("apple" to "quả táo", "river" to "dòng sông", "book" to "quyển sách", "cloud" to "đám mây", "bread" to "bánh mì")
        val db = HistorySQLiteDB.getInstance(app)
        runBlocking {
            words.forEachIndexed { i, (word, mean) -> db.handleEntry.insertSingle(Entry(i + 1, 0, mean, "", "", 0, 0, "word", word)) }
        }
        db.handleCategory.importCategories(listOf(Category(name = "Kitchen words", date = 1,
            entry = Gson().toJson(words.indices.map { EntrySimpleObject(it + 1, "word") }))))
        val preferences = LockScreenPreferenceHelper(app)
        preferences.learningMode = LockScreenPreferenceHelper.QUIZ_MODE
        preferences.setLockScreenState(true)

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, opened.component?.className)

        val activity: Activity = Robolectric.buildActivity(LockScreenActivity::class.java, opened).setup().get()
        val quiz = activity.findViewById<QuizView>(R.id.quizView)
        val answers = quiz.findViewById<RecyclerView>(R.id.rvAnswer)
        waitFor("the quiz shows four answers") { quiz.visibility == View.VISIBLE && answers.adapter?.itemCount == 4 }
        val right = quiz.list[quiz.correctAnswerPosition]
        assertTrue(right.word in words.map { it.first })

        answers.measure(0, 0); answers.layout(0, 0, 1000, 2000)
        answers.findViewHolderForAdapterPosition(quiz.correctAnswerPosition)!!.itemView.findViewById<View>(R.id.tvAnswer).performClick()
        quiz.findViewById<TextView>(R.id.tvCheck).performClick()
        waitFor("the right-answer sheet shows the word") {
            activity.findViewById<TextView>(R.id.tvResult).text.toString() == right.word
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lnBtnRightCorrect).visibility)
    }
}
