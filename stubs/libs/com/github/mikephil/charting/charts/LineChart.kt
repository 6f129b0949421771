// Stands in for MPAndroidChart (not served by the registry): a View that draws its LineData as a
// line chart on a Canvas (line, fill, point circles, point values, axis labels); no touch gestures.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class LineChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var data: LineData? = null
        set(value) {
            field = value
            invalidate()
        }
    var description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()
    /**
     * These two flags are stored but never read, so this view handles no touch either way; in the
     * library they switch its drag and pinch-zoom gestures on and off.
     */
    private var touchEnabled = true
    private var scaleEnabled = true
    private var drawBorders = false

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 10f * density }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setDrawBorders(enabled: Boolean) {
        drawBorders = enabled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets?.filter { it.entries.isNotEmpty() } ?: emptyList()
        val entries = sets.flatMap { it.entries }
        if (entries.isEmpty()) return
        val minX = entries.minOf { it.x }
        val maxX = max(entries.maxOf { it.x }, minX + 1f)
        val minY = min(0f, entries.minOf { it.y })
        val maxY = max(entries.maxOf { it.y }, minY + 1f)
        val yRange = (maxY - minY) * 1.15f

        val pad = 8f * density
        val textHeight = textPaint.textSize * 1.6f
        // Five y labels are always drawn, at quarter steps of the padded range; the library's axis
        // lets setLabelCount choose how many.
        val yLabels = (0..4).map { formatNumber(minY + yRange * it / 4f) }
        val yLabelWidth = yLabels.maxOf { textPaint.measureText(it) } + pad / 2
        val legendShown = legend.isEnabled && sets.any { !it.label.isNullOrEmpty() }
        val left = paddingLeft + pad + if (axisLeft.drawLabels) yLabelWidth else 0f
        val right = width - paddingRight - pad - if (axisRight.drawLabels) yLabelWidth else 0f
        val xOnTop = xAxis.position == XAxis.XAxisPosition.TOP
        val top = paddingTop + pad + if (xAxis.drawLabels && xOnTop) textHeight else 0f
        val bottom = height - paddingBottom - pad - (if (xAxis.drawLabels && !xOnTop) textHeight else 0f) -
            (if (legendShown) textHeight else 0f)
        if (right <= left || bottom <= top) return
        fun px(x: Float) = left + (x - minX) / (maxX - minX) * (right - left)
        fun py(y: Float) = bottom - (y - minY) / yRange * (bottom - top)

        // grid, axis lines and labels
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = density
        paint.color = Color.LTGRAY
        val firstIndex = ceil(minX).toInt()
        val lastIndex = floor(maxX).toInt()
        if (xAxis.drawGridLines) for (i in firstIndex..lastIndex) canvas.drawLine(px(i.toFloat()), top, px(i.toFloat()), bottom, paint)
        if (axisLeft.drawGridLines || axisRight.drawGridLines) for (i in 0..4) {
            val y = py(minY + yRange * i / 4f)
            canvas.drawLine(left, y, right, y, paint)
        }
        paint.color = Color.GRAY
        if (xAxis.drawAxisLine) (if (xOnTop) top else bottom).let { canvas.drawLine(left, it, right, it, paint) }
        if (axisLeft.drawAxisLine) canvas.drawLine(left, top, left, bottom, paint)
        if (axisRight.drawAxisLine) canvas.drawLine(right, top, right, bottom, paint)
        if (drawBorders) canvas.drawRect(left, top, right, bottom, paint)
        if (xAxis.drawLabels) {
            textPaint.color = xAxis.textColor
            textPaint.textAlign = Paint.Align.CENTER
            val baseline = if (xOnTop) top - textHeight / 3 else bottom + textHeight * 0.8f
            for (i in firstIndex..lastIndex) {
                val label = xAxis.valueFormatter?.getFormattedValue(i.toFloat()) ?: i.toString()
                canvas.drawText(label, px(i.toFloat()), baseline, textPaint)
            }
        }
        for ((axis, x, align) in listOf(
            Triple(axisLeft, left - pad / 4, Paint.Align.RIGHT), Triple(axisRight, right + pad / 4, Paint.Align.LEFT)
        )) {
            if (!axis.drawLabels) continue
            textPaint.color = axis.textColor
            textPaint.textAlign = align
            yLabels.forEachIndexed { i, label -> canvas.drawText(label, x, py(minY + yRange * i / 4f), textPaint) }
        }

        // each data set: fill, line, circles and values
        for (set in sets) {
            val points = set.entries.sortedBy { it.x }
            // Only the first of the set's colors is used; the library colours each segment by its
            // entry when a set has several.
            val color = set.colors.firstOrNull() ?: Color.BLACK
            val line = Path()
            points.forEachIndexed { i, e -> if (i == 0) line.moveTo(px(e.x), py(e.y)) else line.lineTo(px(e.x), py(e.y)) }
            if (set.drawFilled) {
                val fill = Path(line)
                fill.lineTo(px(points.last().x), bottom)
                fill.lineTo(px(points.first().x), bottom)
                fill.close()
                val drawable = set.fillDrawable
                if (drawable != null) {
                    canvas.save()
                    canvas.clipPath(fill)
                    drawable.setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
                    drawable.draw(canvas)
                    canvas.restore()
                } else {
                    paint.style = Paint.Style.FILL
                    paint.color = color
                    paint.alpha = 85
                    canvas.drawPath(fill, paint)
                }
            }
            paint.style = Paint.Style.STROKE
            // The line width is fixed at 1.5 dp and the circle radii at 4 and 2 dp below; the
            // library takes them from the data set's setLineWidth, setCircleRadius and
            // setCircleHoleRadius.
            paint.strokeWidth = 1.5f * density
            paint.color = color
            canvas.drawPath(line, paint)
            paint.style = Paint.Style.FILL
            textPaint.textSize = set.valueTextSize * density
            textPaint.color = set.valueTextColor
            textPaint.textAlign = Paint.Align.CENTER
            for (e in points) {
                paint.color = set.circleColor
                canvas.drawCircle(px(e.x), py(e.y), 4f * density, paint)
                if (set.drawCircleHole) {
                    paint.color = Color.WHITE
                    canvas.drawCircle(px(e.x), py(e.y), 2f * density, paint)
                }
                val value = set.valueFormatter?.getFormattedValue(e.y) ?: formatNumber(e.y)
                canvas.drawText(value, px(e.x), py(e.y) - 7f * density, textPaint)
            }
            textPaint.textSize = 10f * density
        }

        // legend below the chart, description in the lower right corner
        textPaint.color = Color.BLACK
        if (legendShown) {
            textPaint.textAlign = Paint.Align.LEFT
            var x = left
            val y = height - paddingBottom - pad
            for (set in sets) {
                val label = set.label ?: continue
                paint.color = set.colors.firstOrNull() ?: Color.BLACK
                canvas.drawRect(x, y - textPaint.textSize * 0.8f, x + textPaint.textSize * 0.8f, y, paint)
                x += textPaint.textSize
                canvas.drawText(label, x, y, textPaint)
                x += textPaint.measureText(label) + pad
            }
        }
        if (description.text.isNotEmpty()) {
            textPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(description.text, width - paddingRight - pad, height - paddingBottom - pad, textPaint)
        }
    }

    private fun formatNumber(value: Float) =
        if (value == Math.round(value).toFloat()) Math.round(value).toString() else String.format("%.1f", value)
}
