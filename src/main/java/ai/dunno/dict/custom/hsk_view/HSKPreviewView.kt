/*
 * Builds a grid of numbered question bubbles for an HSK exam, grouped under skill and part
 * headings, and scrolls the preview toward the selected part. setupTable clears the content
 * container, then walks skills, parts and questions in order, calling addSkillLabel, addPartLabel
 * and addQuestionItems. addQuestionItems packs bubbles into rows of five through the
 * addItemQuestion extension. The public labelIndex counter and showResultMode flag are shared
 * state read while bubbles are built, so callers set them before calling setupTable.
 */
package ai.dunno.dict.custom.hsk_view

import ai.dunno.dict.R
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

class HSKPreviewView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Null when the context is null; addItemQuestion then sizes bubbles as if the screen were 1000
     * pixels wide.
     */
    private val prefHelper = context?.let { PrefHelper(it) }
    private var marginSize = resources.getDimensionPixelSize(R.dimen.dp12)
    private var lnContent: LinearLayout? = null
    private var scPreview: NestedScrollView? = null
    /**
     * Running number printed on each bubble, raised once per child and never reset here, so a
     * second setupTable call continues counting from where the last one stopped.
     */
    var labelIndex = 0
    private var paddingSize = 0
    var showResultMode = false

    init {
        initView()
        paddingSize = resources.getDimension(R.dimen.dp8).toInt()
    }

    private fun initView() {
        inflate(context, R.layout.layout_hsk_preview_view, this)
        lnContent = findViewById(R.id.lnContent)
        scPreview = findViewById(R.id.sc_preview)
    }

    fun setupTable(
        hskExam: HSKExam,
        part: HSKExam.Parts?,
        allowAll: Boolean = false,
        onItemClicked: (HSKExam.Questions) -> Unit
    ) {
        // Scroll the preview down to the area of the selected part
        scPreview?.post {
            // The target is a fixed multiple of this view's height, chosen by case-insensitive
            // part name. For example, with a height of 800, Short talks scrolls to 1200. Parts 1
            // and 2, unknown names and null leave the position alone. fling(0) stops any running
            // fling before the smooth scroll starts.
            when (part?.name?.lowercase()) {
                PART_3.lowercase() -> {
                    scPreview?.post {
                        scPreview?.fling(0)
                        scPreview?.smoothScrollTo(0, (height * 3 / 4))
                    }
                }
                PART_4.lowercase() -> {
                    scPreview?.post {
                        scPreview?.fling(0)
                        scPreview?.smoothScrollTo(0, (height * 3 / 2))
                    }
                }
                PART_5.lowercase() -> {
                    scPreview?.post {
                        scPreview?.fling(0)
                        scPreview?.smoothScrollTo(0, (height * 7 / 3))
                    }
                }
                PART_6.lowercase() -> {
                    scPreview?.post {
                        scPreview?.fling(0)
                        scPreview?.smoothScrollTo(0, (height * 8 / 3))
                    }
                }
                PART_7.lowercase() -> {
                    scPreview?.post {
                        scPreview?.fling(0)
                        scPreview?.smoothScrollTo(0, (height * 7 / 2))
                    }
                }
                else -> {
                }
            }
        }
        // With no part given, the first unpacked part counts as selected; an empty partsUnPack
        // list throws here.
        val myPart = part ?: hskExam.partsUnPack[0]
        // Clearing first lets setupTable be called again without duplicating headings or bubbles.
        lnContent?.removeAllViews()
        hskExam.skills.forEachIndexed { index, skills ->
            lnContent?.let { addSkillLabel(it, skills) }
            skills.parts.forEach { parts ->
                lnContent?.let { addPartLabel(it, parts) }
                lnContent?.let {
                    // Only the selected part's bubbles are enabled unless allowAll is set.
                    val isEnable = allowAll || parts == myPart
                    // From the third skill on, results count as final only when hskAnswer.process
                    // is 1, and a null hskAnswer counts as not final. The first two skills are
                    // always final.
                    val processDone = if (index >= 2) hskExam.hskAnswer?.process == 1 else true
                    addQuestionItems(it, parts, isEnable, processDone, onItemClicked)
                }
            }
        }
    }

    private fun addSkillLabel(container: LinearLayout, skill: HSKExam.Skills) {
        val tvSkill = TextView(container.context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            text = skill.name
            gravity = Gravity.CENTER
            textSize = 17f
            setTypeface(null, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.colorTypeWord))
            setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
        }
        container.addView(tvSkill)
    }

    private fun addPartLabel(container: LinearLayout, parts: HSKExam.Parts) {
        val tvPart = TextView(container.context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
            text = parts.name
            setBackgroundColor(getColor(R.color.colorTextHint))
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }
        container.addView(tvPart)
    }

    private fun addQuestionItems(
        container: LinearLayout,
        parts: HSKExam.Parts,
        isEnable: Boolean,
        processDone: Boolean,
        onItemClicked: (HSKExam.Questions) -> Unit
    ) {
        // One entry per child, not per question. A question with three children gives three
        // bubbles that all pass the parent question to the click callback, while answered and
        // correct state come from each child. The three lists stay index-aligned.
        val listChildren = ArrayList<HSKExam.Questions>()
        val listIsAnswered = ArrayList<Boolean>()
        val listIsCorrect = ArrayList<Boolean>()
        parts.questions.forEach { questions ->
            questions.children.forEach { child ->
                listChildren.add(questions)
                listIsAnswered.add(child.isAnswered())
                listIsCorrect.add(child.isAnswerCorrect())
            }
        }

        var row: LinearLayout? = null
        // A bubble is also styled as final when its question's typeAnswer is 0, even if
        // processDone is false.
        listChildren.forEachIndexed { index, questions ->
            if (row == null) row = createNewItemRow()
            // Incremented before use, so the first bubble reads 1 when the counter starts at 0.
            labelIndex++
            row?.addItemQuestion(
                labelIndex.toString(), isEnable, listIsAnswered[index],
                listIsCorrect[index], processDone || questions.typeAnswer == 0
            ) {
                onItemClicked(questions)
            }
            // Rows are attached after every fifth bubble. For example, 12 children give rows of 5,
            // 5 and 2, and the last partial row is added after the loop.
            if ((index + 1) % 5 == 0) {
                container.addView(row)
                row = null
            }
        }
        if (row != null) container.addView(row)
    }

    private fun createNewItemRow(): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
        }
    }

    private fun LinearLayout.addItemQuestion(
        textSetter: String,
        isEnable: Boolean,
        isAnswered: Boolean,
        isCorrect: Boolean,
        processDone: Boolean,
        onClicked: () -> Unit
    ) {
        val tvQuestion = TextView(this@addItemQuestion.context).apply {
            // In result mode, an answered bubble uses the result drawable once marking is final
            // and the marking drawable otherwise, with activation showing correctness. Outside
            // result mode, activation only means answered, and the text turns white.
            if (showResultMode) {
                if (isAnswered) {
                    setBackgroundResource(if (processDone) R.drawable.bg_circle_hsk_result else R.drawable.bg_circle_hsk_result_marking)
                    isActivated = isCorrect
                    setTextColor(getColor(R.color.colorTextBlack))
                } else {
                    setBackgroundResource(R.drawable.bg_circle_hsk_answer)
                    isActivated = false
                    setTextColor(getColor(R.color.colorTextBlack))
                }
            } else {
                setBackgroundResource(R.drawable.bg_circle_hsk_answer)
                isActivated = isAnswered
                setTextColor(getColor(if (isAnswered) R.color.colorTextWhite else R.color.colorTextBlack))
            }
            setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
            text = textSetter
            gravity = Gravity.CENTER
            this.isEnabled = isEnable
            // Disabled bubbles are dimmed to 40% opacity as well as made unclickable.
            if (!isEnable) alpha = 0.4f
            // The click callback is handed to AnimationHelper.scaleAnimation with a 0.96 scale, so
            // when it runs depends on that helper.
            setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        onClicked()
                    }
                }, 0.96f)
            }
        }
        // Square side is (screen width minus ten paddings) / 7. For example, 1080 px with 24 px
        // padding gives (1080 - 240) / 7 = 120 px, and marginSize is added on every side.
        val size = ((prefHelper?.screenWidth ?: 1000) - (paddingSize * 10)) / 7
        val parmas = LayoutParams(size, size)
        parmas.setMargins(marginSize, marginSize, marginSize, marginSize)
        tvQuestion.layoutParams = parmas
        this@addItemQuestion.addView(tvQuestion)
    }

    /**
     * Resolves a color resource against this view's context.
     */
    private fun getColor(resColor: Int): Int {
        return ContextCompat.getColor(context, resColor)
    }

    /**
     * Part names that setupTable's scroll logic compares case-insensitively; PART_1 and PART_2 are
     * not matched there.
     */
    companion object {
        const val PART_1 = "Picture description"
        const val PART_2 = "Question - response"
        const val PART_3 = "Short conversations"
        const val PART_4 = "Short talks"
        const val PART_5 = "Incomplete sentences"
        const val PART_6 = "Text completion"
        const val PART_7 = "Reading comprehension"
    }
}
