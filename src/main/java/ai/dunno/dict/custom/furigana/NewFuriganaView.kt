/*
 * Renders ruby and highlight markup in a TextView. setText sends any text containing '<' through
 * parseMarkup, which copies the text between regex matches into a builder and adds a RubySpan or a
 * bold StyleSpan over each group. RubySpan reserves room above the line for a half-size reading
 * and centres base and reading in a common width. Text without '<' is set unchanged.
 */
package ai.dunno.dict.custom.furigana

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil
import kotlin.math.max

/**
 * A text view for furigana markup: each "<ruby>base<rt>reading</rt></ruby>" shows its reading in
 * small type above the base text; "<highlight>" parts are bold; other text shows as it is.
 */
open class NewFuriganaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(if (text != null && text.contains('<')) parseMarkup(text.toString()) else text, type)
    }

    /** The text size in pixels. */
    fun setTextSize(px: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
    }

    /** Draws the reading centred above the base text it replaces. */
    private class RubySpan(private val reading: String) : ReplacementSpan() {
        /**
         * A copy of the paint scaled by RUBY_SCALE: 32 px text gets 16 px readings.
         */
        private fun rubyPaint(paint: Paint) = TextPaint(paint).apply { textSize = paint.textSize * RUBY_SCALE }

        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val baseWidth = paint.measureText(text, start, end)
            val ruby = rubyPaint(paint)
            if (fm != null) {
                paint.getFontMetricsInt(fm)
                val rubyHeight = ruby.fontMetricsInt.let { it.descent - it.ascent }
                // Raising ascent and top by the reading's height makes the line tall enough to
                // hold it.
                fm.ascent -= rubyHeight
                fm.top -= rubyHeight
            }
            // The wider of base and reading, rounded up: base 40.0 and reading 30.0 give 40.
            return ceil(max(baseWidth, ruby.measureText(reading))).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val baseWidth = paint.measureText(text, start, end)
            val ruby = rubyPaint(paint)
            val rubyWidth = ruby.measureText(reading)
            val width = max(baseWidth, rubyWidth)
            // Base and reading are each centred in that width: with base 40 and reading 30, the
            // base starts at x and the reading at x+5.
            canvas.drawText(text ?: return, start, end, x + (width - baseWidth) / 2, y.toFloat(), paint)
            // ascent() is negative, so the reading's descent rests on the base text's ascent line.
            canvas.drawText(reading, x + (width - rubyWidth) / 2, y + paint.ascent() - ruby.descent(), ruby)
        }
    }

    companion object {
        private const val RUBY_SCALE = 0.5f
        /**
         * At each position the alternatives are tried in order, so a full ruby or highlight group
         * wins over the catch-all tag, which deletes any other tag. An unclosed <ruby> therefore
         * loses its tag but keeps its text.
         */
        private val TAG = Regex("<ruby>(.*?)<rt>(.*?)</rt></ruby>|<highlight>(.*?)</highlight>|<[^>]*>", RegexOption.DOT_MATCHES_ALL)

        fun parseMarkup(markup: String): CharSequence {
            val builder = SpannableStringBuilder()
            var last = 0
            for (match in TAG.findAll(markup)) {
                builder.append(markup, last, match.range.first)
                last = match.range.last + 1
                val (base, reading, highlight) = match.destructured
                when {
                    match.value.startsWith("<ruby>") -> {
                        val start = builder.length
                        // Tags inside the base are stripped: <ruby>a<b>b</b><rt>x</rt></ruby>
                        // gives text ab under reading x.
                        builder.append(base.replace(Regex("<[^>]*>"), ""))
                        // With an empty reading or base the text stays plain, without a span.
                        if (reading.isNotEmpty() && builder.length > start) {
                            builder.setSpan(RubySpan(reading), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    match.value.startsWith("<highlight>") -> {
                        val start = builder.length
                        builder.append(highlight)
                        builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            builder.append(markup, last, markup.length)
            return builder
        }
    }
}
