/*
 * Answers two questions of TOEIC Test 2, leaves with the back button and reopens the exam's intro,
 * which must offer to continue with the saved progress.
 */
package ai.dunno.dict.exams

import ai.dunno.dict.R
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: answers of an exam left half-way are kept, and the intro offers to continue it. */
@RunWith(RobolectricTestRunner::class)
class DoExamActivityTest {
    @Test
    fun leavingKeepsTheAnswersForLater() {
        signIn("taker")
        // Row 1 is tapped for each of the first two questions, whether it is right or not.
        val exam = takeExam(openIntro(2, "TOEIC Test 2"), { 1 }, 2)
        tap(exam.binding.imgBack)
        waitUntil("the answers to be saved") { exam.isFinishing }

        val again = openIntro(2, "TOEIC Test 2")
        waitUntil("the saved answers") { again.binding.tvRework.visibility == View.VISIBLE }
        // 2 of the 9 questions answered
        assertEquals(again.getString(R.string.contiute) + " (22%)", again.binding.tvStart.text.toString())
    }
}
