/*
 * Drives the lock-screen quiz end to end under Robolectric. Each test seeds a notebook of five
 * words with userNotebook, sends a screen-off broadcast through screenOff, and builds the
 * lock-screen activity the app asks to start. It then taps, swipes and polls views with waitFor.
 * waitFor advances the main looper and also creates any ImportNotebookService the screen requests,
 * so background loading finishes inside the test. Results are checked through the on-screen
 * counter, the stored lock-screen preferences and apple's stored remember mark.
 */
package ai.dunno.dict.lockscreen

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import ai.dunno.dict.lockscreen.view.QuizView
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.async.ImportNotebookService
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Screen off opens the lock-screen quiz on the user's notebook; the right answer shows the word. */
@RunWith(RobolectricTestRunner::class)
class LockScreenQuizTest {
    /**
     * A getter, not a stored value, so every read returns the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Polls condition up to 300 times. Each miss idles the main looper by 50 ms of fake time,
     * creates a pending ImportNotebookService if one was asked for, and sleeps 10 ms of real time.
     * That gives a budget of about 15 s of looper time and 3 s of wall time before the final check
     * fails with the message what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The system runs the services that the screen starts.
            shadowOf(app).nextStartedService?.takeIf { it.component?.className == ImportNotebookService::class.java.name }
                ?.let { Robolectric.buildService(ImportNotebookService::class.java, it).create() }
            // Real sleep because idling the looper only runs main-thread work; work on other
            // threads needs wall-clock time to progress.
            Thread.sleep(10)
        }
        // Checked once more after the loop, so a condition that became true during the last idle
        // still passes.
        assertTrue(what, condition())
    }

    /**
     * Word and meaning pairs; their order gives entry ids 1 to 5 and the order of the notebook, so
     * apple is entry 1.
     */
    private val words = listOf("apple" to "quả táo", "river" to "dòng sông", "book" to "quyển sách", "cloud" to "đám mây", "bread" to "bánh mì")

    /** The user's notebook of five words, and the quiz turned on in the given mode. */
    private fun userNotebook(mode: Int): LockScreenPreferenceHelper {
        FreshProcess.start()
        PrefHelper(app).setAddDefaultCategory(true)
        PrefHelper(app).setAddPremiumNotebook(true)
        val db = HistorySQLiteDB.getInstance(app)
        runBlocking {
            // Entry ids are index + 1, matching the ids the category below refers to; runBlocking
            // makes the inserts finish before the category is imported.
            words.forEachIndexed { i, (word, mean) -> db.handleEntry.insertSingle(Entry(i + 1, 0, mean, "", "", 0, 0, "word", word)) }
        }
        // The category keeps its entries as a Gson JSON list of EntrySimpleObject(id, "word") for
        // ids 1 to 5, so it lists all five words in order.
        db.handleCategory.importCategories(listOf(Category(name = "Kitchen words", date = 1,
            entry = Gson().toJson(words.indices.map { EntrySimpleObject(it + 1, "word") }))))
        // Mode and state are written before screenOff, so the receiver finds the quiz turned on
        // and the activity opens in that mode. The helper is returned so tests can read progress
        // and change further settings.
        return LockScreenPreferenceHelper(app).apply {
            learningMode = mode
            setLockScreenState(true)
        }
    }

    /** The screen turns off: the lock screen opens as the receiver opens it. */
    private fun screenOff(): Activity {
        // The idle that follows lets the app's receiver run and ask for the activity.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric only records the activity start. The test checks its target and then builds
        // the activity itself from the same intent; setup() takes it through create, start and
        // resume.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, opened.component?.className)
        return Robolectric.buildActivity(LockScreenActivity::class.java, opened).setup().get()
    }

    /**
     * Quiz mode flow: wait for four answers, choose the right one, check it, and expect the word
     * on the result sheet. Then keep the full result and go on with Next to word 2 of 5.
     */
    @Test
    fun screenOffQuizAnsweredRightShowsTheWord() {
        userNotebook(LockScreenPreferenceHelper.QUIZ_MODE)
        val activity = screenOff()
        val quiz = activity.findViewById<QuizView>(R.id.quizView)
        val answers = quiz.findViewById<RecyclerView>(R.id.rvAnswer)
        waitFor("the quiz shows four answers") { quiz.visibility == View.VISIBLE && answers.adapter?.itemCount == 4 }
        // The right answer is read from the view's own list, so the test holds whatever order the
        // answers come in; it must be one of the five notebook words.
        val right = quiz.list[quiz.correctAnswerPosition]
        assertTrue(right.word in words.map { it.first })

        // RecyclerView creates no view holders until it is measured and laid out. 1000 by 2000 px
        // gives the four rows room, so findViewHolderForAdapterPosition returns a holder rather
        // than null.
        answers.measure(0, 0); answers.layout(0, 0, 1000, 2000)
        answers.findViewHolderForAdapterPosition(quiz.correctAnswerPosition)!!.itemView.findViewById<View>(R.id.tvAnswer).let(::tap)
        tap(quiz.findViewById<TextView>(R.id.tvCheck))
        waitFor("the right-answer sheet shows the word") {
            activity.findViewById<TextView>(R.id.tvResult).text.toString() == right.word
        }
        // The full result is kept for the next right answers; Next goes on to the next word.
        tap(activity.findViewById<View>(R.id.switchShowFullResult))
        // Read through a new helper instance, which shows that the switch wrote the value to
        // preferences right away.
        assertTrue(LockScreenPreferenceHelper(app).shownableSheetResult)
        tap(activity.findViewById<View>(R.id.lnBtnRightCorrect))
        waitFor("the next word") { activity.findViewById<TextView>(R.id.tvCategoryCount).text.toString() == "2 / 5" }
    }

    /**
     * Learn mode: forward, forward, back, forward reaches only two new words. Trace: 1→2 and 2→3
     * each add one, while 3→2 and 2→3 revisit. With repeat on, forward from 5 / 5 goes back to 3 /
     * 5.
     */
    @Test
    fun nextWordCountsOnlyNewWordsAndRepeatWraps() {
        val preferences = userNotebook(LockScreenPreferenceHelper.LEARN_MODE)
        val activity = screenOff()
        val counter = activity.findViewById<TextView>(R.id.tvCategoryCount)
        // Taps the arrow with the given id and waits until the counter text, 1-based position /
        // total, equals shown.
        fun step(arrow: Int, shown: String) {
            tap(activity.findViewById<View>(arrow))
            waitFor("the counter shows $shown") { counter.text.toString() == shown }
        }
        waitFor("the first word") { counter.text.toString() == "1 / 5" }
        step(R.id.imgForward, "2 / 5")
        step(R.id.imgForward, "3 / 5")
        step(R.id.imgBackWard, "2 / 5")
        step(R.id.imgForward, "3 / 5")
        // Two new words reached: progress 2 and a best streak of 2; going back and forth again adds nothing.
        assertEquals(2, preferences.progressPosition)
        assertEquals(2, preferences.maxCombo)

        // Repeat set up from the third word (five words at most): after the last word comes the third again.
        tap(activity.findViewById<View>(R.id.imgRepeat))
        // The repeat settings open in a dialog, so their views are looked up in the latest dialog
        // rather than in the activity.
        val repeat = ShadowDialog.getLatestDialog()
        tap(repeat.findViewById<View>(R.id.switchRepeat))
        tap(repeat.findViewById<View>(R.id.tvAccept))
        assertTrue(preferences.isRepeatMode)
        waitFor("the repeat count shown") {
            activity.findViewById<TextView>(R.id.tvRepeatCount).text.toString() == "5" &&
                activity.findViewById<View>(R.id.rela_place_holder_lock).visibility == View.GONE
        }
        step(R.id.imgForward, "4 / 5")
        step(R.id.imgForward, "5 / 5")
        // The wrap lands on the repeat start, 3 / 5, not on 1 / 5.
        step(R.id.imgForward, "3 / 5")
    }

    /** A finger down at the first point (in the view's coordinates), moved through the others, lifted at the last. */
    private fun swipe(target: View, points: List<Pair<Float, Float>>) {
        // Every event shares down time t and events are 30 ms apart, so the view sees one gesture.
        // The first point is DOWN, the last is UP and the rest are MOVE; with four points that
        // gives DOWN, MOVE, MOVE, UP. A single point would send only DOWN.
        val t = SystemClock.uptimeMillis()
        for ((i, point) in points.withIndex()) target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30L,
            when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }, point.first, point.second, 0))
    }

    /**
     * A tap on the exit switch leaves the activity open. Dragging the thumb to the far end checks
     * the switch, starts the home screen and finishes the activity.
     */
    @Test
    fun slidingTheExitSwitchLeavesTheLockScreen() {
        userNotebook(LockScreenPreferenceHelper.LEARN_MODE)
        val activity = screenOff()
        val exit = activity.findViewById<CompoundButton>(R.id.switchExit)
        waitFor("the first word") { activity.findViewById<TextView>(R.id.tvCategoryCount).text.toString() == "1 / 5" }
        // A tap does not leave; the thumb slid to the end does.
        tap(exit)
        assertFalse(activity.isFinishing)
        // down on the thumb (at the start of the track, which ends the switch), then dragged to its end
        val y = exit.height / 2f
        // Arithmetic example: a 200 px wide switch with compoundPaddingRight 60 and paddingRight
        // 10 gives a start x of 200 - 60 + 10 + 4 = 154.
        val from = exit.width - exit.compoundPaddingRight + exit.paddingRight + 4f
        // Down at from, a short 20 px move, then the right edge twice, so the finger lifts at the
        // last pixel of the switch.
        swipe(exit, listOf(from, from + 20, exit.width - 1f, exit.width - 1f).map { it to y })
        assertTrue(exit.isChecked)
        // Drains every recorded activity start, because other starts may come before the home
        // intent. generateSequence ends when nextStartedActivity returns null, and any() stops at
        // the first home intent.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.hasCategory(Intent.CATEGORY_HOME) })
        assertTrue(activity.isFinishing)
    }

    /**
     * Walking forward through all five words and then leaving stores position 4 (0-based), so the
     * next lock screen opens on the fifth word.
     */
    @Test
    fun leavingOnTheLastWordKeepsItForNextTime() {
        userNotebook(LockScreenPreferenceHelper.LEARN_MODE).isPowerButtonOn = true
        val activity = screenOff()
        val counter = activity.findViewById<TextView>(R.id.tvCategoryCount)
        // The first word shows without a tap; each later label takes one forward tap, four in all.
        for (shown in listOf("1 / 5", "2 / 5", "3 / 5", "4 / 5", "5 / 5")) {
            if (shown != "1 / 5") tap(activity.findViewById<View>(R.id.imgForward))
            waitFor("the counter shows $shown") { counter.text.toString() == shown }
        }
        // Checked in code rather than by sliding; setting isChecked still calls any
        // OnCheckedChangeListener on the switch.
        activity.findViewById<CompoundButton>(R.id.switchExit).isChecked = true
        // the next lock screen opens on the fifth word (position 4), the last one there is
        assertEquals(4, LockScreenPreferenceHelper(app).currentPosition)
    }

    /**
     * Screen-coordinate bounds: getLocationOnScreen fills the top-left corner and width and height
     * give the rest. For example, a 100 by 40 view at (10, 50) gives Rect(10, 50, 110, 90).
     */
    private fun View.onScreen() = IntArray(2).also(::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /** The lock screen in a mode, showing the word view on apple with its meaning from the dictionary. */
    private fun wordView(mode: Int): Activity {
        // Dictionary data is installed first because meaningRow looks for apple's meaning from the
        // dictionary.
        DictionaryData.install(app)
        userNotebook(mode)
        val activity = screenOff()
        waitFor("apple's meaning") { activity.meaningRow() != null }
        return activity
    }

    /**
     * Looks only at the rows attached to the RecyclerView right now, so it stays null until the
     * row whose explanation contains quả táo is bound.
     */
    private fun Activity.meaningRow() = findViewById<RecyclerView>(R.id.rvWordData).children
        .firstOrNull { it.findViewById<TextView>(R.id.tv_mean_explain)?.text?.contains("quả táo") == true }

    /**
     * Takes the first entry stored for apple and returns its remember value, which the mark
     * buttons change.
     */
    private fun storedMark() = HistorySQLiteDB.getInstance(app).handleEntry.getEntryByWord("apple").first().remember

    /**
     * Learn mode on a 360 by 740 dp screen: every meaning row lies fully above the marks bar, and
     * tapping Know stores KNOW for apple.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun learnModeShowsTheWordAboveItsMarks() {
        val activity = wordView(LockScreenPreferenceHelper.LEARN_MODE)
        val marks = activity.findViewById<View>(R.id.lnHide)
        val rows = activity.findViewById<RecyclerView>(R.id.rvWordData).children.toList()
        assertTrue(rows.size >= 2)
        // bottom <= top lets the edges touch but fails on any overlap.
        rows.forEach { assertTrue(it.onScreen().bottom <= marks.onScreen().top) }
        tap(activity.findViewById<View>(R.id.imgKnowWordView))
        waitFor("apple stored as known") { storedMark() == LockScreenHelper.KNOW }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so the word row has its real height
    fun hideDetailCoversTheMeaningUntilTheSheetIsDraggedDown() {
        // Hide mode: the sheet first covers the meaning fully and opaquely while the word row
        // stays above it. Dragging the sheet down uncovers the meaning.
        val activity = wordView(LockScreenPreferenceHelper.HIDE_MODE)
        val sheet = activity.findViewById<View>(R.id.lnHide)
        val meaning = activity.meaningRow()!!
        // Rect.contains requires the meaning row to be wholly inside the sheet, so partial cover
        // does not pass.
        waitFor("the sheet over the meaning") { sheet.onScreen().contains(meaning.onScreen()) }
        // Alpha 255 means the sheet's color is fully opaque, so nothing under it shows through.
        assertEquals(255, (sheet.background as ColorDrawable).alpha)
        // Child 0, the word row, stays above the sheet; only the meaning is covered.
        assertTrue(activity.findViewById<RecyclerView>(R.id.rvWordData).getChildAt(0).onScreen().bottom <= sheet.onScreen().top)
        tap(activity.findViewById<View>(R.id.imgDontKnowWordView))
        waitFor("apple stored as not known") { storedMark() == LockScreenHelper.UNKNOW }

        // The sheet dragged down by its marks row.
        val x = sheet.onScreen().centerX().toFloat()
        // Starts 20 px below the sheet's top, on its marks row. Eleven points 20 px apart run from
        // +0 to +200, a 200 px drag downward.
        val from = sheet.onScreen().top + 20f
        // Sent to the decor view so the touch goes through the window's normal dispatch to
        // whichever view handles the drag.
        swipe(activity.window.decorView, (0..10).map { x to from + it * 20f })
        waitFor("the meaning shown above the marks") { meaning.onScreen().bottom <= sheet.onScreen().top }
    }
}
