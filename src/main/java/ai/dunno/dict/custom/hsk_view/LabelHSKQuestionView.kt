/*
 * Shows one result label: a heading with the name and points, a correct count, and a read-only
 * progress bar with its percentage. The layout is inflated and its children looked up in init,
 * before setupLabel can run. When setupLabel gets a click callback, the whole view becomes a
 * toggle. Each tap flips isShowVerticalLine, swaps the indicator between "+" and "-", and passes
 * the new state and this view to the callback.
 */
package ai.dunno.dict.custom.hsk_view

import ai.dunno.dict.R
import ai.dunno.dict.utils.StringHelper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.text.HtmlCompat

class LabelHSKQuestionView (context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var tvIndicator: TextView? = null
    private var tvProgress: TextView? = null
    private var progressBar: ProgressBar? = null
    private var tvQuestionLabel: TextView? = null
    private var viewLineVertical: View? = null
    /**
     * The setter hides the line with INVISIBLE, so it keeps its space in the layout. The initial
     * true is assigned without running the setter.
     */
    var isShowVerticalLine: Boolean = true
        set(value) {
            viewLineVertical?.visibility = if (value) View.VISIBLE else View.INVISIBLE
            field = value
        }

    init {
        inflate(context, R.layout.layout_label_question_view, this)
        initView()
    }

    private fun initView() {
        tvIndicator = findViewById(R.id.tvIndicator)
        tvProgress = findViewById(R.id.tvProgress)
        progressBar = findViewById(R.id.seekBar)
        tvQuestionLabel = findViewById(R.id.tvQuestionLabel)
        viewLineVertical = findViewById(R.id.viewVerticalLine)
    }

    fun setupLabel(labelName: String, point: String, correct: Int, percent: Int, onClick: ((isShowVerticalLine: Boolean, LabelHSKQuestionView) -> Unit)? = null) {
        // With a callback, the name and points are shown larger and the correct count at normal
        // size. Without one, the count is shrunk instead.
        tvQuestionLabel?.text = if (onClick != null) {
            val colorFontHex = StringHelper.getColorHexa(context, R.color.colorTextBlack)
            HtmlCompat.fromHtml("<big><b><font color=\"${colorFontHex}\">${labelName} (${point})</font></b></big>" +
                    "<br>${context.getString(R.string.correct)}: ${correct}", HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            val colorFontHex = StringHelper.getColorHexa(context, R.color.colorTextBlack)
            HtmlCompat.fromHtml("<b><font color=\"${colorFontHex}\">${labelName} (${point})</font></b>" +
                    "<br><small>${context.getString(R.string.correct)}: ${correct}</small>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // Consuming every touch stops the user from dragging the bar, so it only displays percent.
        progressBar?.setOnTouchListener { _, _ -> true }
        progressBar?.progress = percent
        tvProgress?.text = "${percent}%"

        if (onClick != null) {
            tvIndicator?.text = "+"
            tvIndicator?.setBackgroundResource(R.drawable.bg_circle_hsk_result)
            tvIndicator?.isActivated = true
            // The indicator is resized to 24 dp only in the toggle case.
            val sizeIndicator = (resources.getDimension(R.dimen.dp24)).toInt()
            tvIndicator?.layoutParams?.width = sizeIndicator
            tvIndicator?.layoutParams?.height = sizeIndicator
            // The listener is on the whole view, not just the indicator. Starting from the default
            // true, the first tap hides the line.
            setOnClickListener {
                isShowVerticalLine = !isShowVerticalLine
                tvIndicator?.text = if (isShowVerticalLine) "-" else "+"
                tvIndicator?.isActivated = !isShowVerticalLine
                onClick(isShowVerticalLine, this)
            }
        }
        // Applied even without a callback, so the line matches whatever isShowVerticalLine held
        // before setupLabel.
        viewLineVertical?.visibility = if (!isShowVerticalLine) View.INVISIBLE else View.VISIBLE
    }
}
