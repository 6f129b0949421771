/*
 * Shows each choice string in a FuriganaView row and reports taps as a toggle. Each tap flips the
 * holder's isActive flag and passes the new state to onItemClicked, along with the choice name
 * found at that row's position in GlobalHelper.answersName. Taps do nothing while the adapter's
 * context is ExplainHSKExamActivity.
 */
package ai.dunno.dict.adapter.hsk_exam

import ai.dunno.dict.R
import ai.dunno.dict.activity.hsk.ExplainHSKExamActivity
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.custom.hsk_view.FuriganaView
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.GlobalHelper

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope

class MiniHSKChoiceQuestionAdapter(context: Context, scope: CoroutineScope, private val onItemClicked: ((Boolean, String) -> Unit)? = null): BaseAdapter<MiniHSKChoiceQuestionAdapter.ViewHolder, String>(context, scope) {
    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: String) {
        holder.tvChoice.text = itemData
        holder.isActive = false
        holder.tvChoice.setOnClickListener {
            // Choices are read-only on the explanation screen
            if (context is ExplainHSKExamActivity) return@setOnClickListener
            AnimationHelper.scaleAnimation(it, object : VoidCallback{
                override fun execute() {
                    // The selected state lives on the ViewHolder, so each tap flips it; it is
                    // cleared whenever the holder is bound.
                    holder.isActive = !holder.isActive
                    // The name is looked up by the position captured at bind time, so answersName
                    // needs at least as many entries as there are choices. For example, a tap on
                    // the third row reports answersName[2].
                    onItemClicked?.invoke(holder.isActive, GlobalHelper.answersName[position])
                }

            }, 0.95f)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getViewInflater(parent, R.layout.item_mini_multichoice_question))
    }


    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvChoice = itemView.findViewById<FuriganaView>(R.id.tvChoice)
        /**
         * Only the state sent to the callback comes from this flag; nothing in this adapter
         * changes the row's look from it.
         */
        var isActive = false
    }

}
