/*
 * Binds the row that toggles more or fewer meanings, either collapsing it to zero height or
 * showing an arrow label, with a scale animation before the caller's click handler runs.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class CollapsedMeanViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val tvCollapsed = itemView.findViewById<TextView>(R.id.tvCollapsed)

    /**
     * A forceHidden bind returns early, so the label and click listener from the last visible bind
     * stay in place.
     */
    fun bindView(count: Int, isShow: Boolean, forceHidden: Boolean = false, onClickListener: () -> Unit) {
        if (forceHidden) {
            itemView.layoutParams.height = 0
            itemView.visibility = View.GONE
            return
        } else {
            // A recycled holder may still have height 0 from a hidden bind, so WRAP_CONTENT is
            // restored here.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.visibility = View.VISIBLE
        }
        // Only the collapsed label uses count, passing it to format on the see_more_mean string.
        tvCollapsed.text = if (!isShow) "▾ " + context.getString(R.string.see_more_mean).format(count) else "▴ " + context.getString(R.string.see_less)

        tvCollapsed.setOnClickListener {
            AnimationHelper.scaleAnimation(tvCollapsed, object : VoidCallback {
                override fun execute() {
                    onClickListener()
                }

            }, 0.96f)
        }
    }


}
