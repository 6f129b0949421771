/*
 * Gson-mapped model of an exam: skills hold parts, parts hold questions, and each question's
 * children are the items the user actually answers. After parsing, initData must run first. It
 * resets navigation, rewrites each question's HTML text, numbers the items, flattens all parts
 * into partsUnPack and sets pointPerQuestion. applyHSKAnswer then restores a saved attempt,
 * writing chosenPosition or userAnser onto matching children. It checks indexPart against
 * partsUnPack, so it needs initData to have run first. Scoring climbs upward:
 * Children.isAnswerCorrect is summed by Parts and Skills, and Skills.calculatePoint turns the
 * count into points.
 */
package ai.dunno.dict.api.hsk.model

import ai.dunno.dict.viewmodel.HSKViewModel
import android.view.View
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

data class HSKExam(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("time") val time: Int,
    @SerializedName("type") val type: String,
    @SerializedName("purchase") val purchase: Int,
    @SerializedName("skills") val skills: MutableList<Skills>,
) {

    var examName: String? = null
    var hskName: String? = ""
    var totalTime: Long? = null
    var orgTotalTime: Long? = null
    var totalQuestions: Int? = null
    var pointPerQuestion: Float? = null
    var submitTime: Long? = null
    var score: Float? = null
    /**
     * Index into partsUnPack of the part being shown; applyHSKAnswer resets it to 0 when the saved
     * value is out of range.
     */
    var indexPart: Int = 0
    var indexQuestions: Int? = null
    var hskAnswer: HSKAnswer? = null
    var indexHSK: Int? = null
    var totalPoint = 0.0f
    /**
     * Parts of every skill in skill order, rebuilt from scratch by initData so screens can page
     * through one flat list.
     */
    var partsUnPack: MutableList<Parts> = mutableListOf()

    fun initData() {
        indexPart = 0
        indexQuestions = 0
        partsUnPack = mutableListOf()
        // Keys are 1-based and run across the whole exam. A question with no children takes one
        // key; otherwise each child takes one. For example, a childless question gets 1 and a
        // following question with two children gives them 2 and 3.
        var total = 1
        var countQuestion = 0
        skills.forEach { skill ->
            skill.amount = 0
            skill.parts.forEach { part ->
                skill.amount = skill.amount?.plus(part.amount)
                part.skillName = skill.name
                part.questions.forEach { questions ->
                    questions.images = mutableListOf()
                    if (questions.image != null) {
                        questions.images?.add(questions.image)
                    }
                    // find() runs once, so only the first embedded image is captured; the replace
                    // below strips every img tag. For example, <p><img src="a.png"></p>Hello adds
                    // a.png and leaves "Hello" once the empty paragraph is removed.
                    val pattern: Pattern = Pattern.compile("<img.*?src=\"(.*?)\"(.*?)>")
                    val matcher: Matcher = pattern.matcher(questions.textRead)
                    if (matcher.find()) {
                        questions.images?.add(matcher.group(1))
                    }
                    questions.textRead = questions.textRead.replace("<img.*?src=\"(.*?)\"(.*?)>".toRegex(), "").replace("<p></p>", "")
                    val title = if (!questions.title.isNullOrEmpty()) "<i><small>${questions.title}</small></i>" else ""
                    // The break is added only when body text remains. Title "T" with body "Hello"
                    // gives <i><small>T</small></i><br><br>Hello, while an empty body leaves just
                    // the title.
                    questions.textRead = "$title${if (questions.textRead.isNotEmpty()) "<br><br>" else ""}${questions.textRead}"
                    // This step wipes any earlier answer, so a saved attempt has to be applied
                    // after initData, never before.
                    questions.chosenPosition = -1 // Default value is -1
                    questions.chosenView = null
                    questions.orderAnswerList = arrayListOf()
                    if (questions.children.isEmpty()) {
                        questions.key = total++
                    }
                    if (questions.children.isNotEmpty()) {
                        questions.children.forEach { children ->
                            children.chosenPosition = -1
                            children.chosenView = null
                            children.key = total++
                        }
                    }
                }
            }
            partsUnPack.addAll(skill.parts)
            countQuestion += skill.amount ?: 0
        }
        // Float division: 40 counted questions give 0.25 points each, so a full paper totals 10. A
        // count of 0 gives Infinity.
        pointPerQuestion = 10f / countQuestion
    }

    fun applyHSKAnswer(hskAnswer: HSKAnswer) {
        this.hskAnswer = hskAnswer
        this.totalTime = hskAnswer.totalTime
        this.indexQuestions = hskAnswer.indexQuestions
        // The saved indexSkill value is used as the part index into partsUnPack.
        this.indexPart = hskAnswer.indexSkill ?: 0
        this.score = hskAnswer.score
        val length = partsUnPack.size
        // An out-of-range saved index falls back to the first part.
        if (indexPart < 0 || indexPart >= length) {
            this.indexPart = 0
        }
        // Multiplied by 1000 to turn the saved seconds into milliseconds.
        this.submitTime = hskAnswer.timeStamp * 1000
        // Matching is by position only: skill 0 takes partListen, skill 1 takes partRead, and any
        // further skills keep their initData state.
        skills.forEachIndexed { index, skill ->
            when (index) {
                0 -> {
                    applyForSkill(skillData = hskAnswer.partListen, skill = skill)
                }
                1 -> {
                    applyForSkill(skillData = hskAnswer.partRead, skill = skill)
                }
                else -> {}
            }
        }
    }

    /**
     * Decodes one skill's saved answers, a JSON array of HSKAnswer.Part, onto that skill's
     * children. Null or malformed data is swallowed, leaves the list empty and changes nothing.
     */
    private fun applyForSkill(skillData: String?, skill: Skills) {
        val listParts = mutableListOf<HSKAnswer.Part>()
        try {
            val listPartsData = Gson().fromJson(skillData, Array<HSKAnswer.Part>::class.java)
            listParts.addAll(listPartsData)
        } catch (e: com.google.gson.JsonSyntaxException) {
        } catch (e: NullPointerException) {
        }
        // convert to map then insert answer
        val mapPart = listParts.associateBy { it.questionId }

        skill.parts.forEach { hskPart ->
            hskPart.questions.forEach { hskQuestion ->
                hskQuestion.children.forEach { hskChildren ->
                    val part = mapPart[hskChildren.id] ?: return@forEach
                    try {
                        // A numeric answer such as "2" becomes the chosen option. A missing answer
                        // parses as -1. Text such as "nihao" fails to parse and is kept as a
                        // written answer with no option chosen.
                        hskChildren.chosenPosition = Integer.parseInt(part.answer ?: "-1") //NumberFormatException
                    } catch (e: NumberFormatException) {
                        hskChildren.userAnser = part.answer
                        hskChildren.chosenPosition = -1
                    }
                }
            }
        }
    }

    /**
     * Only questions with more than one child are counted. Questions.isAnswerCorrect returns
     * false, so the count is the number of correct children inside those questions.
     */
    fun getAmountCorrectAnswers(): Int {
        var count = 0
        skills.forEach { skill: Skills ->
            skill.parts.forEach { part ->
                part.questions.forEach { question ->
                    if (question.children.size > 1) {
                        if (question.isAnswerCorrect()) {
                            count++
                        } else {
                            question.children.forEach { children ->
                                if (children.isAnswerCorrect()) {
                                    count++
                                }
                            }
                        }
                    }
                }
            }
        }
        return count
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }

    companion object {
        /**
         * Returns null instead of throwing on malformed JSON. Gson fills fields without running
         * this class's constructor, so the property initializers above are not applied and
         * initData should run before the derived fields are read.
         */
        fun create(json: String): HSKExam? {
            val gSon = GsonBuilder().create()
            var response: HSKExam? = null
            try {
                response = gSon.fromJson(json, HSKExam::class.java)
            } catch (e: com.google.gson.JsonSyntaxException) {
            } catch (e: NullPointerException) {
            }
            return response
        }
    }

    /**
     * One exam question; the answerable items are its children, which carry the options and
     * correct answers.
     */
    data class Questions(
        @SerializedName("id") val id: Int,
        @SerializedName("e_part_id") val ePartId: Int,
        @SerializedName("e_skill_id") val eSkillId: Int,
        @SerializedName("e_exam_id") val eExamId: Int,
        @SerializedName("audio") val audio: String,
        @SerializedName("text_read") var textRead: String,
        @SerializedName("text_read_trans") val textReadTrans: String,
        @SerializedName("text_audio") val textAudio: String,
        @SerializedName("text_audio_trans") val textAudioTrans: String,
        @SerializedName("childrens") val children: MutableList<Children>,
        @SerializedName("image") val image: String? = null,
        @SerializedName("title") val title: String? = null,
    ) {
        @Transient
        var chosenView: View? = null
        /**
         * Image sources to display, filled by initData.
         */
        var images: MutableList<String>? = null
        var key: Int? = null
        var typeAnswer = 0
        var chosenPosition: Int? = -1 // Default value is -1
        var orderAnswerList: ArrayList<String> = arrayListOf()

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        /**
         * Always false; correctness is judged on the children instead.
         */
        fun isAnswerCorrect(): Boolean {
            return false
        }

        companion object {
            /**
             * Same null-on-failure parsing as HSKExam.create.
             */
            fun create(json: String): Questions? {
                val gSon = GsonBuilder().create()
                var response: Questions? = null
                try {
                    response = gSon.fromJson(json, Questions::class.java)
                } catch (e: com.google.gson.JsonSyntaxException) {
                } catch (e: NullPointerException) {
                }
                return response
            }
        }
    }

    /**
     * One answerable item. Its answers field holds the options as a JSON string array, and
     * correctAnswer is the index of the right option.
     */
    data class Children(
        @SerializedName("id") val id: Int,
        @SerializedName("e_question_id") val eQuestionId: Int,
        @SerializedName("title") var title: String,
        @SerializedName("answers") var answers: String?, //Type:[A, B, C]
        @SerializedName("correct_answer") val correctAnswer: Int,
        @SerializedName("image") val image: String?,
        @SerializedName("explains") private val explainsJson: String?,
        @SerializedName("write_answer") val writeAnswer: String?,
    ) {
        @Transient
        var chosenView: View? = null
        var key: Int? = null
        /**
         * Free-text answer for written items. chosenPosition holds the option index for choice
         * items, with -1 meaning none.
         */
        var userAnser: String? = null

        var chosenPosition: Int? = -1 // Default value is -1

        /**
         * Decodes explains as a JSON object and returns the value of the first entry in the map's
         * iteration order. It returns null for null, empty or malformed input and for an empty
         * object.
         */
        fun getExplains(): String? {
            if (explainsJson.isNullOrEmpty()) return null
            try {
                val mapData: HashMap<String, String>? = Gson().fromJson(explainsJson, ChildrenExplainsMapType().type)
                if (mapData != null) {
                    return mapData.entries.firstOrNull()?.value
                }
            } catch (e: NullPointerException) {
            } catch (e: JsonSyntaxException) {
            }

            return null
        }

        /**
         * An item counts as answered when an option was picked or any text was typed.
         */
        fun isAnswered(): Boolean {
            return when {
                chosenPosition != -1 -> true
                !userAnser.isNullOrEmpty() -> true
                else -> false
            }
        }

        /**
         * The option match is checked first. Otherwise both texts must be non-empty and match
         * after trimming and lowercasing with Locale.ROOT, so " NiHao " matches "nihao".
         */
        fun isAnswerCorrect(): Boolean {
            return if (chosenPosition == correctAnswer) {
                true
            } else {
                !userAnser.isNullOrEmpty() && !writeAnswer.isNullOrEmpty() && userAnser?.lowercase(Locale.ROOT)?.trim() == writeAnswer?.lowercase(Locale.ROOT)?.trim()
            }
        }

        /**
         * Returns a new mutable list each call. It is empty when answers is null, empty or not a
         * JSON string array.
         */
        fun getAnswerList(): MutableList<String> {
            val listAnswer: MutableList<String> = mutableListOf()
            if (answers.isNullOrEmpty()) return listAnswer
            try {
                val listAnswerData: List<String> = Gson().fromJson(answers, ChildrenAnswerListType().type)
                listAnswer.addAll(listAnswerData)
            } catch (e: NullPointerException) {
            } catch (e: JsonSyntaxException) {
            }
            return listAnswer
        }

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): Children? {
                val gSon = GsonBuilder().create()
                var response: Children? = null
                try {
                    response = gSon.fromJson(json, Children::class.java)
                } catch (e: com.google.gson.JsonSyntaxException) {
                } catch (e: NullPointerException) {
                }
                return response
            }
        }
    }

    data class Skills(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("type") val type: String,
        @SerializedName("time") val time: Int,
        @SerializedName("is_listening") val isListening: Int, // 1=Listening
        @SerializedName("parts") val parts: MutableList<Parts>,
    ) {
        /**
         * Total declared question count of this skill's parts, set by initData.
         */
        var amount: Int? = 0

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        /**
         * Sum of correct children across all parts.
         */
        fun getAmountCorrectAnswer(): Int {
            var count = 0
            parts.forEach { part ->
                count += part.getAmountCorrectAnswer()
            }
            return count
        }

        /**
         * For non-TOEIC exams the result is correct count × pointPerQuestion, so 30 × 0.25 = 7.5.
         * TOEIC maps the correct count onto a 5–495 scale with one table for listening and one for
         * reading. A listening count of 35 falls in 31..38 and gives 135 + 4 × 5 = 155. Counts
         * outside every range, such as listening below 7 or anything above 100, give 5.
         */
        fun calculatePoint(pointPerQuestion: Float = 1f): Float {
            if (type != HSKViewModel.TYPE_TOEIC) {
                return getAmountCorrectAnswer() * pointPerQuestion
            } else {
                val amount = getAmountCorrectAnswer().toFloat()
                return if (isListening == 1) {
                    when {
                        (amount in 7f..30f) -> (amount - 5f) * 5f
                        (amount in 31f..38f) -> 135f + (amount - 31f) * 5f
                        (amount in 39f..43f) -> 180f + (amount - 39f) * 5f
                        (amount == 44f || amount == 45f) -> 200f + (amount - 43f) * 10f
                        (amount in 46f..53f) -> 225f + (amount - 46f) * 5f
                        (amount in 54f..69f) -> 270f + (amount - 54f) * 5f
                        (amount in 70f..74f) -> 360f + (amount - 70f) * 5f
                        (amount in 75f..79f) -> 390f + (amount - 75f) * 5f
                        (amount in 80f..84f) -> 420f + (amount - 80f) * 5f
                        (amount in 85f..87f) -> 450f + (amount - 85f) * 5f
                        (amount in 88f..93f) -> 470f + (amount - 88f) * 5f
                        (amount in 94f..100f) -> 495f
                        else -> 5f
                    }
                } else {
                    // Reading table. A count of 30 falls in 28..38 and gives 110 + 2 × 5 = 120.
                    // Counts below 10 give 5.
                    when {
                        (amount in 10f..24f) -> (amount - 8f) * 5f
                        (amount in 25f..27f) -> 90f + (amount - 25f) * 5f
                        (amount in 28f..38f) -> 110f + (amount - 28f) * 5f
                        (amount in 39f..42f) -> 170f + (amount - 39f) * 5f
                        (amount in 43f..46f) -> 195f + (amount - 43f) * 5f
                        (amount in 47f..51f) -> 220f + (amount - 47f) * 5f
                        (amount in 52f..54f) -> 250f + (amount - 52f) * 5f
                        (amount in 55f..63f) -> 270f + (amount - 55f) * 5f
                        (amount in 64f..81f) -> 320f + (amount - 64f) * 5f
                        (amount in 82f..88f) -> 405f + (amount - 82f) * 5f
                        (amount in 89f..91f) -> 445f + (amount - 89f) * 5f
                        (amount in 92f..93f) -> 465f + (amount - 92f) * 5f
                        (amount in 94f..97f) -> 480f + (amount - 94f) * 5f
                        (amount in 98f..100f) -> 495f
                        else -> 5f
                    }
                }
            }
        }

        companion object {
            fun create(json: String): Skills? {
                val gSon = GsonBuilder().create()
                var response: Skills? = null
                try {
                    response = gSon.fromJson(json, Skills::class.java)
                } catch (e: com.google.gson.JsonSyntaxException) {
                } catch (e: NullPointerException) {
                }
                return response
            }
        }
    }

    /**
     * Introductory sample of a part, with its own audio, options and correct answer.
     */
    data class Intro(
        @SerializedName("id") val id: Int,
        @SerializedName("e_part_id") val ePartId: Int,
        @SerializedName("title") val title: String,
        @SerializedName("audio") val audio: String,
        @SerializedName("answers") val answers: String?, //Type:[A, B, C]
        @SerializedName("correct_answer") val correctAnswer: Int,
        @SerializedName("image") val image: String,
        @SerializedName("explains") val explains: String,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String,
    ) {
        fun toJson(): String {
            return GsonBuilder().create().toJson(this)
        }

        /**
         * Same parsing as Children.getAnswerList, through IntroAnswerListType; it returns an empty
         * list on null, empty or malformed input.
         */
        fun getAnswerList(): MutableList<String> {
            val listAnswer: MutableList<String> = mutableListOf()
            if (answers.isNullOrEmpty()) return listAnswer
            try {
                val listAnswerData: List<String> = Gson().fromJson(answers, IntroAnswerListType().type)
                listAnswer.addAll(listAnswerData)
            } catch (e: com.google.gson.JsonSyntaxException) {
            } catch (e: NullPointerException) {
            }
            return listAnswer
        }

        companion object {
            fun create(json: String): Intro? {
                val gSon = GsonBuilder().create()
                var response: Intro? = null
                try {
                    response = gSon.fromJson(json, Intro::class.java)
                } catch (e: com.google.gson.JsonSyntaxException) {
                } catch (e: NullPointerException) {
                }
                return response
            }
        }
    }

    /**
     * The amount field is the declared question count that initData sums into Skills.amount.
     */
    data class Parts(
        @SerializedName("id") val id: Int,
        @SerializedName("e_skill_id") val eSkillId: Int,
        @SerializedName("name") val name: String,
        @SerializedName("title") val title: String,
        @SerializedName("amount") val amount: Int,
        @SerializedName("intro") val intro: Intro?,
        @SerializedName("questions") val questions: MutableList<Questions>,
    ) {
        /**
         * Name of the owning skill, copied in by initData.
         */
        var skillName: String? = null

        /**
         * Counts correct children across every question in this part.
         */
        fun getAmountCorrectAnswer(): Int {
            var count = 0
            questions.forEach { question ->
                question.children.forEach { children ->
                    if (children.isAnswerCorrect()) {
                        count++
                    }
                }
            }
            return count
        }

        override fun toString(): String {
            return GsonBuilder().create().toJson(this)
        }

        companion object {
            fun create(json: String): Parts? {
                val gSon = GsonBuilder().create()
                var response: Parts? = null
                try {
                    response = gSon.fromJson(json, Parts::class.java)
                } catch (e: com.google.gson.JsonSyntaxException) {
                } catch (e: NullPointerException) {
                }
                return response
            }
        }
    }
}
