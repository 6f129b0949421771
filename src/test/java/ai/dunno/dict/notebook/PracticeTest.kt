/*
 * Checks the practice flow through Robolectric. practise() builds a fresh notebook, starts
 * PracticeActivity from a host activity's intent and waits until the questions are loaded. One
 * test marks the first answer wrong and the rest right, then reads the score on the result screen.
 * The other opens the listening question and uses ShadowMediaPlayer to record which audio its
 * normal and slow buttons load.
 */
package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.adapter.practice.MainPracticeAdapter
import ai.dunno.dict.activity.practice.PracticeActivity
import ai.dunno.dict.activity.practice.ResultPracticeActivity
import ai.dunno.dict.custom.practice.TypeChoseListeningView
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.lockscreen.MediaPlayerWithSpeed
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Practising a notebook: a wrong answer costs its share of the score and counts against the word; the result screen shows the score; a listening question is heard again, and slowly. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PracticeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = HistorySQLiteDB.getInstance(app)

    /** A notebook of the words (a suffix keeps them apart from other tests'), practised as EntryActivity starts it from its own screen. */
    private fun practise(vararg words: Pair<String, String>): PracticeActivity {
        // nanoTime makes each call's notebook name unique.
        val name = "practice ${System.nanoTime()}"
        var created = false
        db.handleCategory.insertCategories(name, { created = true }, { created = true })
        waitFor { created }
        for ((word, mean) in words) {
            var done = false
            db.handleEntry.insertRemoveEntry(
                Entry(-1, System.currentTimeMillis(), mean, "", "", 0, 0, "envi", word + name.hashCode(), 0),
                db.handleCategory.getCategoryByName(name)!!
            ) { _, _ -> done = true }
            waitFor { done }
        }
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // This only records an intent on the host; the next line builds the real activity from it.
        PracticeActivity.startActivity(host, name)
        val practice = Robolectric.buildActivity(PracticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits for both the entries and at least one pager page; a missing adapter counts as zero
        // pages.
        waitFor { practice.entries.size == words.size && practice.binding.vpPractice.adapter?.itemCount ?: 0 > 0 }
        return practice
    }

    @Test
    fun wrongAnswerLowersScoreAndResultShowsIt() {
        val practice = practise("orange" to "qua cam", "lemon" to "qua chanh")
        // The number of questions, which sets each question's share of the score.
        val questions = practice.binding.vpPractice.adapter!!.itemCount

        // Reports the current question as answered wrongly without tapping an answer.
        practice.showBottomSheetResult(false)
        // One wrong answer out of n costs 100/n: with 4 questions the score is 100 - 25 = 75.
        assertEquals(100f - 100f / questions, practice.correctPercent, 0.01f)
        // The wrong answer adds exactly one to the words' wrong_count total.
        assertEquals(1, practice.entries.sumOf { it.wrong_count })

        // Continue after each answer opens the next question, and after the last one the result
        for (next in 1 until questions) {
            tap(practice.binding.tvContinueBottomSheet)
            waitFor { practice.binding.vpPractice.currentItem == next }
            practice.showBottomSheetResult(true)
        }
        tap(practice.binding.tvContinueBottomSheet)
        // peek leaves the intent in place for the next line to take.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val result = Robolectric.buildActivity(ResultPracticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The screen shows a whole number and toInt truncates, so with 3 questions 66.67 shows as
        // 66.
        val expected = (100f - 100f / questions).toInt()
        waitFor { result.findViewById<TextView>(R.id.tvMarkResult)?.text?.toString() == "$expected %" }
    }

    @Test
    @Config(shadows = [MediaPlayerWithSpeed::class])
    fun listeningQuestionIsHeardAgainAndSlowly() {
        SpeakTextHelper.shared = null // a fresh process: no player made under another test's set-up
        val practice = practise("orange" to "qua cam")
        val questions = (practice.binding.vpPractice.adapter as MainPracticeAdapter).dataList.map { it as PracticeQuestion }
        val listening = questions.indexOfFirst { it.type == PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN }
        practice.binding.vpPractice.currentItem = listening
        // Waits until the pager has built and shown the listening page after the switch.
        waitFor { findView(practice.binding.vpPractice) { it is TypeChoseListeningView && it.isShown } != null }
        val page = findView(practice.binding.vpPractice) { it is TypeChoseListeningView && it.isShown }!!
        val word = questions[listening].entry!!.word
        val played = mutableListOf<DataSource>()
        // Records every data source a player is given, and reports each as 1000 ms long with no
        // preparation delay so playback can proceed.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The normal and the slow (turtle) button must both load the same speech URL for the word.
        for (button in listOf(R.id.imgSpeaker, R.id.imgTurtle)) {
            // Cleared for each button so the assertion sees only that button's playback.
            played.clear()
            tap(page.findViewById(button))
            waitFor { played.isNotEmpty() }
            assertEquals(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&client=tw-ob&q=$word&tl=en-US"), played.last())
        }
    }
}
