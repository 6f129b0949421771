/*
 * Shows strings as one-line rounded tag chips in a left-aligned flow layout and reports taps.
 * Assigning tags copies the list and rebuilds every child view. A tap plays a scale animation and
 * then notifies the string and position listeners. Both listeners are read at tap time, so they
 * can be set before or after the tags.
 */
package ai.dunno.dict.custom

import ai.dunno.dict.R
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import org.apmem.tools.layouts.FlowLayout

//@formatter:off
class MyCenteredTagView : FlowLayout {

  constructor(context: Context?) : super(context) { gravity = Gravity.LEFT }
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { gravity = Gravity.LEFT }
  constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) { gravity = Gravity.LEFT }

  private val padding = resources.getDimensionPixelSize(R.dimen.dp4)
  private val dp100 = resources.getDimensionPixelSize(R.dimen.dp120)
  private val minWidthSize = resources.getDimensionPixelSize(R.dimen.dp40)
  private val tagList = ArrayList<String>()

  var tags: List<String>
    get() = tagList
    set(tags) {
      this.tagList.clear()
      this.tagList.addAll(tags)
      initTags()
    }

  private fun initTags() {
    removeAllViews()
    var i = 0
    for (tag in tags) {
      // Copied into a val so each click listener keeps its own position rather than the final
      // counter value.
      val index = i
      val tv = TextView(context)
      val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      // With dp4 at 4dp, this gives 2dp above, 8dp to the right and 4dp below each chip.
      lp.setMargins(0, padding / 2, padding * 2, padding)
      // Width is held between minWidthSize and dp100, so longer text is cut to one line with an
      // ellipsis.
      tv.maxWidth = dp100
      tv.minWidth = minWidthSize
      tv.layoutParams = lp
      tv.gravity = Gravity.CENTER
      tv.setPadding(padding * 2, padding / 2, padding * 2, padding / 2)
      tv.setBackgroundResource(R.drawable.bg_border_rounded_tag_view)
      tv.setTextColor(ContextCompat.getColor(context, R.color.mColorBlack))
      tv.text = tag
      tv.maxLines = 1
      tv.ellipsize = TextUtils.TruncateAt.END
      tv.setOnClickListener { v -> AnimationHelper.scaleAnimation(v, object : VoidCallback {
        override fun execute() {
          /* notify tag click listeners */
          if (onTagStringClickListener != null) onTagStringClickListener!!.execute(tag)
          if (onTagPositionClickListener != null) onTagPositionClickListener!!.invoke(index)
        }
      }, 0.96f) }

      // TextView.textSize is in sp, so font setting 8 gives 15sp.
      tv.textSize = PrefHelper(context).getFontSize() + 7f

      addView(tv)
      i += 1
    }
  }

  private var onTagStringClickListener: StringCallback? = null
  private var onTagPositionClickListener: ((Int) -> Unit)? = null


  fun setOnTagClickListener(callback: StringCallback) {
    onTagStringClickListener = callback
  }

  fun setOnTagPositionClickListener(callback: (Int) -> Unit) {
    onTagPositionClickListener = callback
  }
}
