/*
 * Downloads TOEIC Test 2 from the exam tab, then opens its intro with the exam endpoints turned
 * off. The stored copy must give the same three-row table. The download is checked both by the
 * row's state label and by the picture and audio files written under hsk_exam.
 */
package ai.dunno.dict.exams

import ai.dunno.dict.R
import ai.dunno.dict.fragment.hsk.HSKFragment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Job 6: a downloaded exam, with its pictures and audio, opens with the exam server out of reach. */
@RunWith(RobolectricTestRunner::class)
class OfflineExamTest {
    @Test
    fun downloadedExamOpensOffline() {
        val server = signIn("traveller")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HSKFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val exams = fragment.requireView().findViewById<View>(R.id.rvExam).list()
        waitUntil("the packages") { exams.adapter?.itemCount == 3 }

        // Puts the rows into download mode, where each row shows a Download label.
        tap(fragment.requireView().findViewById(R.id.imgDownload))
        assertEquals("Download", exams.rowAt(1).findViewById<TextView>(R.id.tvDownloadState).text.toString())
        // Row 1 is TOEIC Test 2, and tapping its card starts the download.
        tap(exams.rowAt(1).findViewById(R.id.card_main_content))
        waitUntil("the download") {
            exams.rowAt(1).findViewById<TextView>(R.id.tvDownloadState).text.toString() == activity.getString(R.string.state_downloaded)
        }
        assertTrue(File(activity.filesDir, "hsk_exam/data.dunno.ai_exam_media_2_q1.png").length() > 0)
        assertTrue(File(activity.filesDir, "hsk_exam/data.dunno.ai_exam_media_2_q3.mp3").length() > 0)

        server.state.examServerDown = true
        try {
            val intro = openIntro(2, "TOEIC Test 2")
            assertEquals(3, intro.binding.tableIntro.childCount)
        } finally {
            server.state.examServerDown = false
        }
    }
}
