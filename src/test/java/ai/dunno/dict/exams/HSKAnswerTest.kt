/*
 * Checks HSKAnswer on exams fetched from the stub server. It covers the score built from chosen
 * answers, and the saved position of an unfinished exam restored into a fresh copy. children
 * flattens skills, parts and questions into the answerable items in order, so an index picks the
 * same item in every copy of an exam.
 */
package ai.dunno.dict.exams

import ai.dunno.dict.api.hsk.model.HSKAnswer
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.api.hsk.util.HSKClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The rules that taking an exam rests on: scoring and the saved position of an unfinished exam. */
@RunWith(RobolectricTestRunner::class)
class HSKAnswerTest {
    @Before
    fun server() {
        StubServer.start()
    }

    private fun exam(id: Int) = HSKClient.getHSKExam(id, "en", "rules").blockingFirst().apply { initData() }
    private fun children(exam: HSKExam) = exam.skills.flatMap { it.parts }.flatMap { it.questions }.flatMap { it.children }

    @Test
    fun scoreCountsTheRightAnswersOnTheExamsScale() {
        val thpt = exam(11)
        children(thpt).take(4).forEach { it.chosenPosition = it.correctAnswer }
        // (correctAnswer + 1) % 4 always gives another of the four options; for example, 3 becomes
        // 0.
        children(thpt)[4].let { it.chosenPosition = (it.correctAnswer + 1) % 4 }
        // Four right out of nine on a 10-point scale gives 4 × 10 / 9 ≈ 4.44.
        assertEquals(4 * 10f / 9, HSKAnswer.create(thpt, false).score, 0.001f)

        // TOEIC reads each skill's table, where few right answers still give 5 points
        val toeic = exam(1)
        children(toeic).forEach { it.chosenPosition = it.correctAnswer }
        assertEquals(10f, HSKAnswer.create(toeic, false).score, 0.001f)
    }

    @Test
    fun anUnfinishedExamResumesWhereItWasLeft() {
        val left = exam(12)
        children(left)[1].chosenPosition = 2
        children(left)[5].chosenPosition = 0
        left.indexPart = 1
        left.indexQuestions = 3
        left.totalTime = 60_000L
        val saved = HSKAnswer.create(left, true)
        // Two of nine items are chosen: 2 / 9 ≈ 22.2 %, which progress holds as 22.
        assertEquals(22, saved.progress)

        val resumed = exam(12)
        // The saved answer passes through toJson and back, so the JSON round trip is checked as
        // well.
        resumed.applyHSKAnswer(HSKAnswer.create(saved.toJson())!!)
        assertEquals(listOf(-1, 2, -1, -1, -1, 0, -1, -1, -1), children(resumed).map { it.chosenPosition })
        assertEquals(1, resumed.indexPart)
        assertEquals(3, resumed.indexQuestions)
        assertEquals(60_000L, resumed.totalTime)
    }
}
