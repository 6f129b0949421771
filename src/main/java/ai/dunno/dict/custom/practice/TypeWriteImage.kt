/*
 * Shows a picture and collects a typed answer for it. Every keystroke copies the field's text into
 * practiceQuestion.userAnswer and reports through onAnswered whether the field holds anything.
 * applyProps loads the picture, clears the field and shows or hides the picture according to a
 * preference.
 */
package ai.dunno.dict.custom.practice

import ai.dunno.dict.R
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide

class TypeWriteImage : BasePracticeView {
    private var imgQuestion: ImageView? = null
    private var edtAnswer: EditText? = null

    constructor(context: Context) : super(context) {
        initView()
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
        setupView()
    }

    override fun applyProps(
        practiceQuestion: PracticeQuestion,
        speakTextHelper: SpeakTextHelper?,
        onAnswered: (Boolean) -> Unit
    ) {
        super.applyProps(practiceQuestion, speakTextHelper, onAnswered)
        if (practiceQuestion.answers.isNotEmpty()) {
            val builder = Glide
                .with(context)
                .load(practiceQuestion.image)
                .placeholder(R.drawable.ic_picture)
            // If the image view is missing, applyProps returns here, which skips clearing the
            // field and the visibility setting.
            imgQuestion?.let { builder.into(it) } ?: return
        }
        // Clearing the field fires the watcher. That resets userAnswer to an empty string and
        // calls onAnswered with false, so the previous question's answer doesn't carry over.
        edtAnswer?.setText("")
        if (prefHelper.isShowHideImage()) {
            imgQuestion?.visibility = View.VISIBLE;
        } else {
            imgQuestion?.visibility = View.GONE;
        }
    }

    private fun setupView() {
    }

    private fun initView() {
        // This stores false for the choose-answer preference every time one of these views is
        // constructed, before its layout is inflated.
        prefHelper.setChooseAnswer(false)
        inflate(context, R.layout.layout_practice_write_image, this)
        imgQuestion = findViewById(R.id.imgQuestion)
        edtAnswer = findViewById(R.id.edtAnswer)
        edtAnswer?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The answer counts as given as soon as at least one character is typed, including
            // whitespace.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                practiceQuestion?.userAnswer = s?.toString() ?: ""
                onAnswered?.invoke(!s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }
}
