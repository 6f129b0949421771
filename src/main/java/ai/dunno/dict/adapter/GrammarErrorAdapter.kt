/*
 * Shows grammar edits as checkable rows so the user can pick which ones to apply. Each row's
 * checkbox writes its state straight into the `GrammarEdit` object it was bound to, so the caller
 * can read the choices from the same objects it passed in. `updateData` swaps in a new list and
 * redraws every row.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.databinding.ItemGrammarErrorFixingBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

class GrammarErrorAdapter(
    private val context: Context,
    private var listEditor: List<GrammarChecker.GrammarEdit>,
) : RecyclerView.Adapter<GrammarErrorAdapter.ViewHolder>() {

    class ViewHolder(binding: ItemGrammarErrorFixingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvFixing: TextView = binding.tvFixing
        val checkBoxFixing: CheckBox = binding.checkboxFixing
        val viewTypeError: View = binding.viewTypeError
        val cardContent: CardView = binding.cardContent
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemGrammarErrorFixingBinding.inflate(
                LayoutInflater.from(viewGroup.context), viewGroup, false
            )
        )
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val edit = listEditor[position]
        // Detach the listener of a recycled holder so it does not update the previously bound edit
        viewHolder.checkBoxFixing.setOnCheckedChangeListener(null)
        viewHolder.checkBoxFixing.isChecked = edit.isChecked
        // Stores the choice on the shared edit object itself, so the selection lives in the list
        // and not in the recycled view.
        viewHolder.checkBoxFixing.setOnCheckedChangeListener { compoundButton, b ->
            edit.isChecked = b
        }
        // Shows the kind in bold with a line break before it, and parses `convertedText` as HTML
        // in legacy mode, so any tags in it are rendered rather than shown as text.
        viewHolder.tvFixing.text =
            HtmlCompat.fromHtml(
                "<b>${edit.kind}</b><br>" + listEditor[position].convertedText,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

        // A tap anywhere on the row flips the checkbox, which fires the listener above, so
        // `edit.isChecked` changes too.
        viewHolder.itemView.setOnClickListener {
            viewHolder.checkBoxFixing.isChecked = !edit.isChecked
        }
        // The stripe colour comes from the integer `type`: 0 and 1 each have their own colour, and
        // every other value uses the last one.
        viewHolder.viewTypeError.setBackgroundColor(
            ContextCompat.getColor(
                context, when (edit.type) {
                    0 -> R.color.color_19
                    1 -> R.color.colorTypeImage
                    else -> R.color.colorTypeWord
                }
            )
        )
    }


    override fun getItemCount() = listEditor.size

    /**
     * Replaces the list reference without diffing, so every visible row is bound again.
     */
    fun updateData(newData: List<GrammarChecker.GrammarEdit>) {
        listEditor = newData
        notifyDataSetChanged()
    }
}
