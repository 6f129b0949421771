/*
 * Shows an image-choice question in a two-column vertical grid driven by
 * ImagePracticeQuestionAdapter. initView builds the adapter with a still-null question and this
 * view's CoroutineHelper. applyProps then gives the adapter the question, the answer callback and
 * the answer list. The helper's jobs are cleared when the view is detached from the window.
 */
package ai.dunno.dict.custom.practice

import ai.dunno.dict.R
import ai.dunno.dict.adapter.practice.ImagePracticeQuestionAdapter
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TypeImageChosenView : BasePracticeView {

    private var rvImage: RecyclerView? = null
    private var imagePracticeQuestionAdapter: ImagePracticeQuestionAdapter? = null
    /**
     * Shared with the adapter; it is created with a null argument and cleared in
     * onDetachedFromWindow.
     */
    private val coroutineHelper = CoroutineHelper(null)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    override fun applyProps(
        practiceQuestion: PracticeQuestion,
        speakTextHelper: SpeakTextHelper?,
        onAnswered: (Boolean) -> Unit
    ) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        // The question and the callback are set before replaceData, so the adapter already holds
        // them when it gets the new answers.
        imagePracticeQuestionAdapter?.practiceQuestion = practiceQuestion
        imagePracticeQuestionAdapter?.onAnswered = onAnswered
        imagePracticeQuestionAdapter?.replaceData(practiceQuestion.answers)
    }

    private fun initView() {
        inflate(context, R.layout.layout_practice_type_1, this)
        rvImage = findViewById(R.id.rvImage)
        imagePracticeQuestionAdapter =
            ImagePracticeQuestionAdapter(context, practiceQuestion, coroutineHelper)
        rvImage?.apply {
            adapter = imagePracticeQuestionAdapter
            layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        }
    }

    override fun onDetachedFromWindow() {
        // The helper's jobs are cleared before the base detach handling runs.
        coroutineHelper.clearJob()
        super.onDetachedFromWindow()
    }
}
