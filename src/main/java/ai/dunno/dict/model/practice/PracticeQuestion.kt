/*
 * Holds one practice question: its type, candidate answers, and the learner's response. The
 * response takes one of three forms: a chosen index, typed text, or pieces arranged in order.
 * createAnswer fills the question through a database helper picked by type, and isCorrect checks
 * the response against the answer that correctAnswer finds. cloneQuestion copies the setup but
 * leaves the response, textSpeak and the audio callbacks at their defaults.
 */
package ai.dunno.dict.model.practice

import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.utils.StringHelper
import java.util.Locale
import kotlin.random.Random

data class PracticeQuestion(val type: PracticeType,
                       var image: String?,
                       val entry: Entry?,
                       val answers: MutableList<Answer>)  {
    var onAudioStarted:(()->Unit)?= null
    var onAuioFinished:(()->Unit)?= null
    var textQuestion : ItemSort?=null
    val itemSorts: MutableList<ItemSort> = mutableListOf()
    var userAnswer = ""
    var chosenPosition = -1;
    /**
     * Fixed for the choose-listen, sort-listen and record types; every other type picks a random
     * value once, at construction.
     */
    var isSwap = when(type){
        PracticeType.TYPE_CHOSE_LISTEN -> false
        PracticeType.TYPE_SORT_LISTEN -> true
        PracticeType.TYPE_RECORD_AUDIO -> false
        else -> {
            Random.nextBoolean()
        }
    }

    enum class PracticeType {
        TYPE_IMAGE_CHOOSING,
        TYPE_CHOSE_LISTEN,
        TYPE_SORT_TEXT,
        TYPE_SORT_LISTEN,
        TYPE_RECORD_AUDIO,
        TYPE_WRITE_IMAGE
    }

    var textSpeak = ""

    val questionList = mutableListOf<ItemSort>()

    val answerList = mutableListOf<ItemSort>()

    data class Answer(var word: String?, var content: String?, val pinyin: String?, val isCorrect: Boolean)

    data class ItemSort(val content: String?, val pinyin: String?,val sortIndex:Int? = null)

    fun cloneQuestion(): PracticeQuestion {
        // The answers list is passed by reference, so the clone and the original share and mutate
        // the same list.
        val newQuestion = PracticeQuestion(type, image, entry, answers)
        newQuestion.isSwap = isSwap
        newQuestion.textQuestion = textQuestion
        newQuestion.image = image
        newQuestion.itemSorts.addAll(itemSorts)
        return newQuestion
    }
    fun isAnswered(): Boolean {
        // Any one response form counts as answered; -1 means no option has been chosen.
        return chosenPosition != -1 || userAnswer.isNotEmpty() || answerList.isNotEmpty()
    }

    fun isCorrect(): Boolean {
        // A chosen position on a correct answer wins before any text check is tried.
        answers.forEachIndexed { index, answer ->
            if (answer.isCorrect && index == chosenPosition) {
                return true
            }
        }
        if(answerList.isNotEmpty() ){
            // Punctuation and all whitespace are removed from both sides before
            // StringHelper.isMatch, so pieces "a b," and "c." join to "abc".
            val correctAnswer = this.correctAnswer?.content?.replace(Regex("[，?。\\s!？,.;]"),"")
            val textInput = answerList.fold("") { acc, item ->
                acc + item.content
            }.replace("[，?。\\s!？,.;]".toRegex(), "")
            return StringHelper.isMatch(textInput,correctAnswer)
        }
        if (userAnswer.isNotEmpty()) {
            var correctAnswer = this.correctAnswer?.content ?: ""
            if (correctAnswer.isEmpty()) return false

            val words = mutableListOf<String>()
            val userWords = mutableListOf<String>()

            // Cleaning trims, drops punctuation and quotes, collapses runs of spaces and
            // lowercases, so "Hello,  World!" becomes "hello world".
            correctAnswer = correctAnswer.trim().replace(Regex("[，?。!？,.;!\"']"), "")
                .replace(Regex("\\s{2,}"), " ").lowercase(Locale.getDefault())
            words.addAll(correctAnswer.split(" ").filter { it.isNotEmpty() })

            val cleanUserAnswer =
                userAnswer.trim().replace(Regex("[，?。!？,.;!\"']"), "")
                    .replace(Regex("\\s{2,}"), " ").lowercase(Locale.getDefault())
            userWords.addAll(cleanUserAnswer.split(" ").filter { it.isNotEmpty() })

            val initialWordCount = words.size
            val initialUserWordCount = userWords.size

            // Drop words found in both lists; whatever remains is unmatched
            var j = 0
            // Each user word removes one matching occurrence from the correct words, so repeated
            // words must be repeated to match; j advances only when nothing was removed.
            while (j < userWords.size) {
                val userWord = userWords[j]
                val index = words.indexOf(userWord)

                if (index > -1) {
                    words.removeAt(index)
                    userWords.removeAt(j)
                    continue
                }
                j++
            }
            // If either side cleans to no words, the division is 0/0 and gives NaN, and NaN <= 0.4
            // is false, so the answer is rejected.
            val errorRate = words.size.toFloat() / initialWordCount
            val userErrorRate = userWords.size.toFloat() / initialUserWordCount

            return errorRate <= 0.4f && userErrorRate <= 0.4f
        }
        return false
    }

    /**
     * Returns the first answer flagged correct, or null if none is.
     */
    val correctAnswer: Answer? get() {
        answers.forEach {
            if(it.isCorrect)  return it
        }
        return null
    }

    /**
     * Nothing happens when db is null; image and choose-listen share one helper, and both sort
     * types share another.
     */
    fun createAnswer(db: DictionaryDB?){
        when(type){
            PracticeType.TYPE_IMAGE_CHOOSING -> {
                db?.getWordHelper?.getWordAnswerForTypeImage(this)
            }
            PracticeType.TYPE_CHOSE_LISTEN -> {
                db?.getWordHelper?.getWordAnswerForTypeImage(this)
            }
            PracticeType.TYPE_SORT_TEXT -> {
                db?.getExampleHelper?.getAnswerTypeSortText(this)
            }
            PracticeType.TYPE_SORT_LISTEN -> {
                db?.getExampleHelper?.getAnswerTypeSortText(this)
            }
            PracticeType.TYPE_RECORD_AUDIO -> {
                db?.getExampleHelper?.getAnswerTypeRecordAudio(this)
            }
            PracticeType.TYPE_WRITE_IMAGE -> {
                db?.getExampleHelper?.getAnswerTypeWriteImage(this)
            }
        }
    }
}
