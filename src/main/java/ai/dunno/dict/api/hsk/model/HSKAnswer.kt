/*
 * Builds and parses the record of an exam attempt. create(exam, isDoing) walks every skill, part,
 * question and child question of an HSKExam, collecting the answers per skill, a summed score and
 * a percent progress. It also copies the timer and position so an unfinished attempt can be
 * resumed. create(json) reads a record back.
 */
package ai.dunno.dict.api.hsk.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One attempt at an exam: in progress (isDoing) or submitted. id is the row id in history.db when
 * read from there; an answer made on this device has none until it is stored. timeStamp is in
 * seconds, totalTime is the time left in milliseconds. partListen and partRead hold the answers of
 * the first and the second skill as JSON arrays of Part.
 */
class HSKAnswer {
    @SerializedName("id") var id: Int? = null
    @SerializedName("exam_id") var examId: Int = -1
    @SerializedName("is_doing") var isDoing: Boolean? = false
    @SerializedName("progress") var progress: Int? = 0
    @SerializedName("score") var score: Float = 0f
    @SerializedName("total_time") var totalTime: Long? = null
    @SerializedName("index_questions") var indexQuestions: Int? = null
    @SerializedName("index_skill") var indexSkill: Int? = null
    @SerializedName("time_stamp") var timeStamp: Long = 0L
    @SerializedName("part_listen") var partListen: String? = null
    @SerializedName("part_read") var partRead: String? = null
    @SerializedName("process") var process: Int? = null

    /** The answer to one child question: the chosen option's index, or the typed text. */
    class Part(
        @SerializedName("question_id") val questionId: Int,
        @SerializedName("answer") val answer: String?,
    )

    fun toJson(): String = Gson().toJson(this)

    companion object {
        fun create(exam: HSKExam, isDoing: Boolean): HSKAnswer {
            val answer = HSKAnswer()
            answer.examId = exam.id
            answer.isDoing = isDoing
            answer.totalTime = exam.totalTime
            answer.indexQuestions = exam.indexQuestions
            answer.indexSkill = exam.indexPart
            // Integer division gives whole seconds and drops the rest, so 12_345 ms becomes 12.
            answer.timeStamp = System.currentTimeMillis() / 1000
            var total = 0
            var answered = 0
            exam.skills.forEachIndexed { index, skill ->
                val parts = mutableListOf<Part>()
                skill.parts.forEach { part ->
                    part.questions.forEach { question ->
                        question.children.forEach { child ->
                            total++
                            if (child.isAnswered()) answered++
                            val chosen = child.chosenPosition ?: -1
                            // A null chosenPosition counts as -1, which means no option was
                            // picked, so the typed userAnser is stored instead. A picked option 2
                            // is stored as "2".
                            parts.add(Part(child.id, if (chosen != -1) chosen.toString() else child.userAnser))
                        }
                    }
                }
                // Only the first two skills are kept as JSON. A third skill's answers are not
                // stored, but its points still go into score.
                when (index) {
                    0 -> answer.partListen = Gson().toJson(parts)
                    1 -> answer.partRead = Gson().toJson(parts)
                }
                // A missing pointPerQuestion counts as 1.
                answer.score += skill.calculatePoint(exam.pointPerQuestion ?: 1f)
            }
            // A whole percent, rounded down: 7 of 9 answered gives 700 / 9 = 77. With no child
            // questions the result is 0, with no division.
            answer.progress = if (total == 0) 0 else answered * 100 / total
            return answer
        }

        /**
         * Malformed JSON gives null instead of an exception, and Gson also returns null for a null
         * string.
         */
        fun create(json: String?): HSKAnswer? = try {
            Gson().fromJson(json, HSKAnswer::class.java)
        } catch (e: com.google.gson.JsonSyntaxException) {
            null
        }
    }
}
