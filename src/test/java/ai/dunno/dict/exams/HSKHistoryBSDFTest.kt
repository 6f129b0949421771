/*
 * Takes exam 21 with the first two answers right and submits it from the preview sheet. It then
 * checks the result on the server and in the history sheet the intro opens. The server history is
 * queried with the signed-in token, so only this test's submission counts.
 */
package ai.dunno.dict.exams

import ai.dunno.dict.R
import ai.dunno.dict.activity.hsk.ResultHSKExamActivity
import ai.dunno.dict.api.hsk.util.HSKClient
import ai.dunno.dict.fragment.hsk.dialog.HSKExamPreviewBSDF
import ai.dunno.dict.fragment.hsk.dialog.HSKHistoryBSDF
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5: a submitted exam is sent to the server and listed in the exam's history. */
@RunWith(RobolectricTestRunner::class)
class HSKHistoryBSDFTest {
    @Test
    fun submittedExamIsSentAndListed() {
        signIn("historian")
        val exam = takeExam(openIntro(21, "K12 Test 1"), { it.correctAnswer }, 2)
        tap(exam.binding.imgReview)
        // The submit button sits in the preview sheet that the review button opened.
        tap(exam.supportFragmentManager.fragments.filterIsInstance<HSKExamPreviewBSDF>().single()
            .requireView().findViewById(R.id.tvSubmit))
        waitUntil("the submission") { exam.isFinishing }
        next(exam, ResultHSKExamActivity::class.java)
        waitUntil("the answer on the server") { HSKClient.getHSKHistory("historian", 21).blockingFirst().size == 1 }
        // 2.22 is 2 × 10 / 9 to two decimal places.
        assertEquals(2.22f, HSKClient.getHSKHistory("historian", 21).blockingFirst()[0].score, 0.01f)

        val intro = openIntro(21, "K12 Test 1")
        tap(intro.binding.imgHistory)
        val history = intro.supportFragmentManager.fragments.filterIsInstance<HSKHistoryBSDF>().single()
        val rows = history.requireView().findViewById<android.view.View>(R.id.rvHistory).list()
        waitUntil("the history") { rows.adapter?.itemCount == 1 }
        // The history row shows the mark as a whole number out of 10.
        assertEquals("2/10", rows.rowAt(0).findViewById<TextView>(R.id.tvMarkResult).text.toString())
    }
}
