/*
 * Lists choice strings that can each be toggled on and off. A tap flips the row's isActive flag,
 * repaints the row as activated with white text or back to primary-coloured text, and then reports
 * the position and new state to the listener set through setOnItemClick. Every bind resets the row
 * to unselected. Taps are ignored while the context is ExplainHSKExamActivity.
 */
package ai.dunno.dict.adapter.hsk_exam

import ai.dunno.dict.R
import ai.dunno.dict.activity.hsk.ExplainHSKExamActivity
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.custom.hsk_view.FuriganaView
import ai.dunno.dict.utils.app.GlobalHelper

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope

class OrderChosenHSKAdapter(context: Context, scope: CoroutineScope, var questions: HSKExam.Questions): BaseAdapter<OrderChosenHSKAdapter.ViewHolder, String>(context, scope){

    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: String) {
        val answerName = GlobalHelper.answersName[position]
        holder.tvChoice.text = itemData
        holder.itemView.setOnClickListener {
            // Choices are read-only on the explanation screen
            if (context is ExplainHSKExamActivity) return@setOnClickListener
            // The order is flip, then repaint, then notify, so the listener runs with the row
            // already showing its new state. The position passed on is the one captured at bind
            // time.
            holder.isActive = !holder.isActive
            holder.onActiveChange()
            onItemClicked?.invoke(position,holder.isActive)
        }
        // Clears this holder's state on every bind so a recycled or rebound row is repainted as
        // unselected.
        holder.isActive = false
        holder.onActiveChange()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_mini_multichoice_question))
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvChoice = itemView.findViewById<FuriganaView>(R.id.tvChoice)
        var isActive = false

        /**
         * Turns isActive into the visual state. For example, true sets isActivated, which
         * activated-state drawables can react to, and uses colorTextWhite for the text; false
         * clears it and uses colorPrimary.
         */
        fun onActiveChange() {
            itemView.isActivated = isActive
            tvChoice.setTextColor(getColor(if (isActive) R.color.colorTextWhite else R.color.colorPrimary))

        }
    }

    /**
     * This stays null until setOnItemClick is called. Taps before then still toggle and repaint
     * rows but report nothing.
     */
    private var onItemClicked: ((Int, Boolean) -> Unit)? = null

    fun setOnItemClick(onItemClicked: (Int, Boolean) -> Unit){
        this.onItemClicked = onItemClicked
    }
}
