/*
 * Walks TOEIC Test 1 to its reading-passage page and answers the passage's first question. It then
 * drags the divider to enlarge the question list, submits, and reads that question's explanation.
 * The screen size comes from the Config qualifier and is also written into preferences, since the
 * divider and list heights are computed from it. passage steps through the pager to find the page,
 * and questionRow reaches a row of its answer list.
 */
package ai.dunno.dict.exams

import ai.dunno.dict.R
import ai.dunno.dict.activity.hsk.DoExamActivity
import ai.dunno.dict.activity.hsk.ExplainHSKExamActivity
import ai.dunno.dict.activity.hsk.ResultHSKExamActivity
import ai.dunno.dict.adapter.MyPagerAdapter
import ai.dunno.dict.fragment.hsk.QuestionFragment
import ai.dunno.dict.fragment.hsk.dialog.HSKExamPreviewBSDF
import ai.dunno.dict.utils.app.PrefHelper
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A reading passage's questions are answered from the list under its draggable divider. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PassageQuestionTest {
    /** Starts each part of TOEIC Test 1 from its intro until the passage page (Part 7) shows. */
    private fun passage(exam: DoExamActivity): QuestionFragment {
        fun pages() = (exam.binding.vpQuestion.adapter as MyPagerAdapter).mFragmentList
        var i = 0
        while (true) {
            val page = pages()[i]
            exam.binding.vpQuestion.currentItem = i
            waitUntil("page $i") { page.view != null }
            // A question page with more than one child is the passage; other question pages are
            // skipped.
            if (page is QuestionFragment && page.question!!.children.size > 1) return page
            // Any other page is a part's intro. Its start replaces the pages with that part's
            // questions, so the index restarts at 0.
            if (page is QuestionFragment) i++ else {
                tap(page.requireView().findViewById(R.id.tvStart))
                // Needs a question page at index 0 that is not the intro just tapped, which shows
                // the pager has been refilled.
                waitUntil("the next part") { pages()[0] is QuestionFragment && pages()[0] !== page }
                i = 0
            }
        }
    }

    private fun questionRow(page: QuestionFragment, position: Int): View {
        val list = page.requireView().findViewById<View>(R.id.rvMultipleAnswer).list()
        // Polls for the holder instead of forcing a layout as rowAt does.
        waitUntil("question row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aPassageQuestionIsAnsweredAndExplained() {
        signIn("reader")
        PrefHelper(RuntimeEnvironment.getApplication()).apply { screenWidth = 360; screenHeight = 740 } // as the start measures it
        val intro = openIntro(1, "TOEIC Test 1")
        tap(intro.binding.tvStart)
        val exam = next(intro, DoExamActivity::class.java)
        // Parsed as (count ?: 0) > 0, so an adapter that is not yet set counts as having no pages.
        waitUntil("the part's intro") { exam.binding.vpQuestion.adapter?.count ?: 0 > 0 }
        val page = passage(exam)
        val first = questionRow(page, 0)
        assertEquals("8", first.findViewById<TextView>(R.id.tvPosition).text.toString())
        // Option views sit in lnAnswer in order. Child 2 is the third option, shown as C and
        // stored as chosenPosition 2.
        tap(first.findViewById<ViewGroup>(R.id.lnAnswer).getChildAt(2))
        assertEquals("C", first.findViewById<TextView>(R.id.tvAnswer).text.toString())
        assertEquals(2, page.question!!.children[0].chosenPosition)

        // Dragging the handle up gives the questions more room
        val list = page.requireView().findViewById<View>(R.id.rvMultipleAnswer)
        val before = list.height
        val handle = page.requireView().findViewById<View>(R.id.imgDrag)
        // Index 1 of the location is the handle's top y on screen, where the touch starts.
        val top = IntArray(2).also { handle.getLocationOnScreen(it) }[1].toFloat()
        val time = SystemClock.uptimeMillis()
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, top, 0))
        // The move goes 100 px up from the down point, 50 ms later.
        handle.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 10f, top - 100, 0))
        // Runs the relayout that the move requested before the height is read.
        shadowOf(Looper.getMainLooper()).idle()
        // More than 50 of the 100 dragged pixels must reach the list's height.
        assertTrue("${list.height} after $before", list.height > before + 50)

        tap(exam.binding.imgReview)
        tap(exam.supportFragmentManager.fragments.filterIsInstance<HSKExamPreviewBSDF>().single().requireView().findViewById(R.id.tvSubmit))
        waitUntil("the submission") { exam.isFinishing }
        val result = next(exam, ResultHSKExamActivity::class.java)
        tap(result.binding.tvExplainAll)
        val explain = next(result, ExplainHSKExamActivity::class.java)
        val pages = (explain.binding.vpQuestion.adapter as MyPagerAdapter).mFragmentList
        // The passage is the last page of the explanation pager.
        explain.binding.vpQuestion.currentItem = pages.lastIndex
        val explained = pages.last() as QuestionFragment
        waitUntil("the passage's explanation") { explained.view != null }
        val row = questionRow(explained, 0)
        // B is the correct option, even though C was chosen.
        assertEquals("B", row.findViewById<TextView>(R.id.tvCorrectAnswer).text.toString())
        assertEquals("It 'now opens at 8 a.m.'.", row.findViewById<TextView>(R.id.tvExplain).text.toString())
    }
}
