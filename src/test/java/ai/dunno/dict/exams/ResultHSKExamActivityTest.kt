/*
 * Submits THPT Test 1 through the review button and the preview sheet's submit button, then checks
 * the result screen. It covers the mark, the explanation screen the result opens, and the redo
 * button that leads back to the exam's intro. The exam finishing marks the submission as done,
 * after which the result screen is built from the intent the exam started.
 */
package ai.dunno.dict.exams

import ai.dunno.dict.R
import ai.dunno.dict.activity.hsk.ExplainHSKExamActivity
import ai.dunno.dict.activity.hsk.ResultHSKExamActivity
import ai.dunno.dict.fragment.hsk.dialog.HSKExamPreviewBSDF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: submitting an exam shows its score, and each question's explanation. */
@RunWith(RobolectricTestRunner::class)
class ResultHSKExamActivityTest {
    @Test
    fun showsTheScoreAndTheExplanations() {
        signIn("scorer")
        // THPT: 10 points over 9 questions; the 2 photo questions right give 2.22
        val exam = takeExam(openIntro(11, "THPT Test 1"), { it.correctAnswer }, 2)
        tap(exam.binding.imgReview)
        val preview = exam.supportFragmentManager.fragments.filterIsInstance<HSKExamPreviewBSDF>().single()
        tap(preview.requireView().findViewById(R.id.tvSubmit))
        waitUntil("the submission") { exam.isFinishing }

        val result = next(exam, ResultHSKExamActivity::class.java)
        // The mark is shown as a whole number.
        assertEquals("2", result.binding.tvMarkResult.text.toString())

        tap(result.binding.tvExplainAll)
        val explain = next(result, ExplainHSKExamActivity::class.java)
        val first = (explain.binding.vpQuestion.adapter as ai.dunno.dict.adapter.MyPagerAdapter).mFragmentList[0]
        waitUntil("the first explanation") { first.view != null }
        // The first photo question of THPT Test 1 is the bank's second photo
        assertEquals("The two men greet each other with a handshake.",
            first.requireView().findViewById<android.widget.TextView>(R.id.tvExplain).text.toString())
    }

    @Test
    fun redoOpensTheExamAgain() {
        signIn("again")
        // Only the first question is answered, with option 0.
        val exam = takeExam(openIntro(11, "THPT Test 1"), { 0 }, 1)
        tap(exam.binding.imgReview)
        tap(exam.supportFragmentManager.fragments.filterIsInstance<HSKExamPreviewBSDF>().single().requireView().findViewById(R.id.tvSubmit))
        waitUntil("the submission") { exam.isFinishing }
        // The controller is kept, unlike in next, so the result can later be taken through the
        // rest of its lifecycle.
        val screen = org.robolectric.Robolectric.buildActivity(ResultHSKExamActivity::class.java,
            org.robolectric.Shadows.shadowOf(exam).nextStartedActivity).setup()
        val result = screen.get()
        waitUntil("the score") { result.binding.tvMarkResult.text.isNotEmpty() }

        tap(result.binding.tvRedo)
        waitUntil("the result closed") { result.isFinishing }
        // The intro is read only after the result has gone through stop and destroy.
        screen.pause().stop().destroy() // as the system does after finish()
        // The intro comes from the intent the result screen started, and it must carry the exam's
        // name.
        val intro = next(result, ai.dunno.dict.activity.hsk.IntroHSKActivity::class.java)
        assertEquals("THPT Test 1", intro.binding.tvExamName.text.toString())
    }
}
