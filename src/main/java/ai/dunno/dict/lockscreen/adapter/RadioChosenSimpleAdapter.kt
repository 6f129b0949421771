/*
 * Shows strings as a single-choice radio list. Because each RadioButton sits in its own row, the
 * selection is tracked both by index (chosenPosition) and by the last checked button (oldRad),
 * which is unchecked when another button is checked. When canChoseQuizGameMode is false, checking
 * row 2 shows an alert and the check is undone instead of being recorded.
 */
package ai.dunno.dict.lockscreen.adapter

import ai.dunno.dict.R
import ai.dunno.dict.databinding.ItemSimpleRadioBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView

class RadioChosenSimpleAdapter(
    private val context: Context,
    private val dataList: ArrayList<String>,
    private val canChoseQuizGameMode: Boolean

) : RecyclerView.Adapter<RadioChosenSimpleAdapter.RadioHolder>() {
    /**
     * The button currently shown as checked; it is compared by identity because recycled holders
     * reuse the same views.
     */
    private var oldRad: RadioButton? = null
    var chosenPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioHolder {
        return RadioHolder(
            ItemSimpleRadioBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RadioHolder, index: Int) {
        val position = holder.adapterPosition

        // The listener is cleared before setting isChecked, so that rebinding does not fire the
        // previous row's listener and change the choice.
        holder.radChosen.setOnCheckedChangeListener(null)
        holder.radChosen.text = dataList[position]
        holder.radChosen.isChecked = chosenPosition == position

        // Points oldRad at the bound view, since the selected row may now be shown in a different
        // recycled holder.
        if (chosenPosition == position)
            oldRad = holder.radChosen

        holder.radChosen.setOnCheckedChangeListener { _, isChecked ->
            if (!canChoseQuizGameMode && position == 2) {
                SimpleAlert.showAlert(
                    context,
                    context.getString(R.string.cant_chose_quiz_game_mode),
                    context.getString(R.string.cant_chose_quiz_game_detail),
                    context.getString(R.string.ok),
                    "",
                    null,
                    null,
                    {},
                    true
                )
                // Undoes the check, so chosenPosition and oldRad keep the previous choice.
                holder.radChosen.isChecked = false
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                chosenPosition = position
                // Skips unchecking when the view being checked is already oldRad, since that would
                // clear the new choice.
                if (oldRad !== holder.radChosen)
                    oldRad?.isChecked = false
                oldRad = holder.radChosen
            }
        }
    }

    inner class RadioHolder(binding: ItemSimpleRadioBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val radChosen: RadioButton = binding.radChosen
    }
}
