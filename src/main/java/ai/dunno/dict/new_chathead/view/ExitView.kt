package ai.dunno.dict.new_chathead.view

import ai.dunno.dict.R
import ai.dunno.dict.databinding.ViewHoverMenuExitBinding
import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * Full-screen layer with the close target at the bottom center; shown while the bubble is
 * dragged. Dropping the bubble within the zone's radius closes the quick search.
 */
class ExitView(context: Context) : FrameLayout(context) {

    private val exitSize = resources.getDimensionPixelSize(R.dimen.hover_tab_size)
    private val exitRadius = exitSize * 3 / 2

    init {
        val binding = ViewHoverMenuExitBinding.inflate(LayoutInflater.from(context), this)
        binding.viewExit.setImageResource(R.drawable.ic_delete_variant)
        binding.viewExit.layoutParams = LayoutParams(exitSize, exitSize, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
            bottomMargin = exitSize
        }
    }

    fun getExitZoneCenter(): Point {
        val metrics = resources.displayMetrics
        return Point(metrics.widthPixels / 2, metrics.heightPixels - exitSize - exitSize / 2)
    }

    fun isInExitZone(position: Point): Boolean {
        val center = getExitZoneCenter()
        val dx = (position.x - center.x).toLong()
        val dy = (position.y - center.y).toLong()
        return dx * dx + dy * dy <= exitRadius.toLong() * exitRadius
    }
}
