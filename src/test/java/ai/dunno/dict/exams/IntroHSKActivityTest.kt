/*
 * Opens the intro of exam 12 and reads its table: one row per skill, then a footer with the
 * totals.
 */
package ai.dunno.dict.exams

import android.widget.TableRow
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: an exam's intro shows its skills, their question counts and times. */
@RunWith(RobolectricTestRunner::class)
class IntroHSKActivityTest {
    @Test
    fun showsTheSkillsOfTheExam() {
        signIn("reader")
        val intro = openIntro(12, "THPT Test 2")
        val table = intro.binding.tableIntro
        // Listening, Reading and the footer
        assertEquals(3, table.childCount)
        val listening = table.getChildAt(0) as TableRow
        assertEquals("Listening", (listening.getChildAt(0) as TextView).text.toString())
        // Cells 0, 2 and 4 hold the skill's name, question count and time.
        assertEquals("4", (listening.getChildAt(2) as TextView).text.toString())
        assertEquals("10'", (listening.getChildAt(4) as TextView).text.toString())
        val footer = table.getChildAt(2) as TableRow
        // The footer ends with the totals: 9 questions and 25 minutes.
        assertEquals(true, (footer.getChildAt(0) as TextView).text.endsWith(": 9"))
        assertEquals(true, (footer.getChildAt(1) as TextView).text.endsWith(": 25'"))
    }
}
