/*
 * A lock-screen quiz view. setEntry fetches wrong answers from the history database and picks at
 * random whether the prompt shows the word or its meaning. It then puts the correct entry into the
 * list at a random position and resets the adapter. Tapping tvCheck plays a scale animation, reads
 * the adapter's chosen position, stores selectedAnswerValue and fires the correct or wrong
 * callback. The exit switch forwards its checked state to onSlideExitChange.
 */
package ai.dunno.dict.lockscreen.view

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.lockscreen.adapter.AnswerAdapter
import ai.dunno.dict.utils.app.AnimationHelper
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.random.Random

class QuizView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    // region Views
    private var rvAnswer: RecyclerView? = null
    private var switchExit: CustomSwitchButton? = null
    private var tvWord: TextView? = null
    private var tvCheck: TextView? = null
    // endregion

    // region Fields
    var list = arrayListOf<Entry>()
    private var answerAdapter: AnswerAdapter? = null
    var onSlideExitChange: (isExit: Boolean) -> Unit = {}
    var onCorrectAnswerClicked: () -> Unit = {}
    var onWrongAnswerClicked: () -> Unit = {}

    /**
     * When true the options show meanings and the prompt shows the word, and the reverse when
     * false.
     */
    private var answerIsMean: Boolean = false
    /**
     * Stays -1 until setEntry places the correct entry.
     */
    var correctAnswerPosition: Int = -1
    var isCorrectAnswerSelected = false
    var selectedAnswerValue: String = ""
    // endregion

    // region Private Fields
    private var entry: Entry? = null

    // endregion
    // region Init
    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_quiz_view, this)

        rvAnswer = findViewById(R.id.rvAnswer)
        tvWord = findViewById(R.id.tvWord)
        tvCheck = findViewById(R.id.tvCheck)

        switchExit = findViewById<CustomSwitchButton>(R.id.switchOut)?.apply {
            setOnCheckedChangeListener { _, isChecked ->
                onSlideExitChange.invoke(isChecked)
            }
        }

        // region Setup AdapterAnswer & RecyclerView Binding
        answerAdapter = AnswerAdapter(list, context)

        val layoutManager = LinearLayoutManager(context).apply {
            // Items are laid out from the bottom of the RecyclerView upward.
            stackFromEnd = true
        }

        rvAnswer?.layoutManager = layoutManager
        rvAnswer?.adapter = answerAdapter
        //endregion

        // region tvCheck Binding
        tvCheck?.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // A chosen position of -1 means nothing is selected, so the check does
                    // nothing.
                    if (answerAdapter?.chosenPosition == -1) return

                    val selectedPosition = answerAdapter?.chosenPosition ?: return
                    selectedAnswerValue = if (answerIsMean) {
                        // For meaning answers, this takes the first ";"-separated meaning, strips
                        // parenthesized text and trims it; "(n) dog; hound" becomes "dog". If that
                        // leaves nothing, the raw first meaning is used.
                        list[selectedPosition].mean.split(";")[0].replace(Regex("\\([^()]+?\\)"), "")
                                .trim().let {
                                    if (it.isEmpty()) {
                                        list[selectedPosition].mean.split(";")[0]
                                    } else {
                                        it
                                    }
                                }
                    } else {
                        list[selectedPosition].word
                    }

                    // The selection is compared with the index setEntry chose for the correct
                    // entry.
                    if (answerAdapter?.chosenPosition == correctAnswerPosition) {
                        // Correct
                        this@QuizView.onCorrectAnswerClicked()
                        isCorrectAnswerSelected = true
                    } else {
                        this@QuizView.onWrongAnswerClicked()
                        isCorrectAnswerSelected = false
                    }
                }
            }, 0.96f)
        }

        //endregion
    }
    // endregion

    // region Methods
    @SuppressLint("SetTextI18n")
    fun setEntry(entry: Entry, historyDatabase: HistorySQLiteDB, onDone: () -> Unit) {
        this.entry = entry

        // The rest of setup runs inside the callback, once getAnotherAnswerWrong delivers the
        // wrong answers.
        historyDatabase.handleEntry.getAnotherAnswerWrong(entry.id) {
            // Handle list data
            this.list.clear()
            this.list.addAll(it)

            // Answer is mean or word - isMean
            answerIsMean = Random.nextBoolean()

            // The prompt is the opposite of the options. For meaning options it shows the word;
            // otherwise it shows the first meaning cut at the first "(", so "dog (animal); hound"
            // gives "dog ".
            tvWord?.text = if (answerIsMean) {
                entry.word
            } else {
                entry.mean.split(";")[0].split("(")[0]
            }

            // Add correct answer
            correctAnswerPosition = Random.nextInt(0, 3)
            if (correctAnswerPosition == 3) {
                list.add(entry)
            } else {
                list.add(correctAnswerPosition, entry)
            }

            // Set answer is mean param to adapter
            answerAdapter?.answerIsMean = answerIsMean

            // region Reset UI
            answerAdapter?.chosenPosition = -1
            // The adapter selection is reset to -1 before refreshing, so an earlier choice cannot
            // be checked against the new question.
            answerAdapter?.notifyDataSetChanged()
            // endregion

            onDone()
        }
    }
    // endregion
}
