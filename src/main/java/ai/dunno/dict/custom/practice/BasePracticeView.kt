/*
 * Abstract LinearLayout base for practice question views. Each of its four constructors builds a
 * PrefHelper from the context. applyProps stores the question, the optional speech helper and the
 * answer callback in protected fields that subclasses read when they wire their own widgets.
 */
package ai.dunno.dict.custom.practice

import ai.dunno.dict.R
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class BasePracticeView : LinearLayout {
    protected var practiceQuestion: PracticeQuestion? = null
    protected var onAnswered: ((Boolean) -> Unit)? = null
    protected var speakTextHelper: SpeakTextHelper? = null
    /**
     * Pixel size of the dp8 dimension, read once from resources when the view is built.
     */
    protected val dp8 = resources.getDimensionPixelSize(R.dimen.dp8)
    lateinit var prefHelper: PrefHelper

    /**
     * Each call replaces the earlier values, so one view can be reused for a later question;
     * subclasses call this first and then push the same values into their adapters.
     */
    open fun applyProps(
        practiceQuestion: PracticeQuestion,
        speakTextHelper: SpeakTextHelper?,
        onAnswered: (Boolean) -> Unit
    ) {
        this.onAnswered = onAnswered
        this.practiceQuestion = practiceQuestion
        this.speakTextHelper = speakTextHelper
    }

    constructor(context: Context) : super(context) {
        prefHelper = PrefHelper(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        prefHelper = PrefHelper(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        prefHelper = PrefHelper(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        prefHelper = PrefHelper(context)
    }
}
