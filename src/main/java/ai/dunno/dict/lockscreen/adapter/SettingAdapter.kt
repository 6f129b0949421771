/*
 * Shows lock-screen settings in a RecyclerView with two row kinds, picked by each SettingObject's
 * type: one learning-mode row with four choices, and switch rows. getItemViewType passes the
 * item's type to onCreateViewHolder, which inflates the matching binding, and onBindViewHolder
 * then fills the row. Learning-mode taps highlight the chosen option through setupLearningMode and
 * write it to LockScreenPreferenceHelper.learningMode. Switch taps hand the new checked state to
 * the item's own callBack.
 */
package ai.dunno.dict.lockscreen.adapter

import ai.dunno.dict.R
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databinding.ItemSettingModeLockscreenBinding
import ai.dunno.dict.databinding.ItemSettingSimpleLockscreenBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class SettingAdapter(private val context: Context, private val dataList: ArrayList<SettingObject>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Built once per adapter; only the learning-mode click handlers use it, to store the chosen
     * mode.
     */
    private val lockScreenPreferenceHelper = LockScreenPreferenceHelper(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than LEARNING_TYPE inflates the simple switch layout.
        return if (viewType == LEARNING_TYPE) {
            val binding = ItemSettingModeLockscreenBinding.inflate(inflater, parent, false)
            LearningModeHolder(binding)
        } else {
            val binding = ItemSettingSimpleLockscreenBinding.inflate(inflater, parent, false)
            SimpleSettingHolder(binding)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // The list index is read from the holder, not from the index argument.
        val position = holder.position
        val setting = dataList[position]
        if (holder.itemViewType == LEARNING_TYPE) {
            holder as LearningModeHolder
            // A learning row's value must be an Int, or this cast throws ClassCastException.
            setting.value as Int
            holder.root.isClickable = false
            // Measuring with zero specs (unspecified) gives each label its natural width, so the
            // widest can be found before any width is forced.
            holder.root.measure(0, 0)
            // All four options get the widest label's width, so they line up. For example, widths
            // 80, 120, 95 and 100 all become 120.
            val width =
                    holder.tvLearn.measuredWidth.coerceAtLeast(holder.tvHide.measuredWidth).coerceAtLeast(holder.tvQuiz.measuredWidth)
                            .coerceAtLeast(holder.tvAll.measuredWidth)

            holder.tvLearn.width = width
            holder.tvHide.width = width
            holder.tvQuiz.width = width
            holder.tvAll.width = width

            // Highlights the stored mode when the row is bound; any value other than the three
            // named modes highlights tvAll.
            when (setting.value) {
                LockScreenPreferenceHelper.LEARN_MODE -> setupLearningMode(holder, holder.tvLearn)
                LockScreenPreferenceHelper.HIDE_MODE -> setupLearningMode(holder, holder.tvHide)
                LockScreenPreferenceHelper.QUIZ_MODE -> setupLearningMode(holder, holder.tvQuiz)
                else -> setupLearningMode(holder, holder.tvAll)
            }
            holder.tvLearn.setOnClickListener {
                holder as LearningModeHolder
                setupLearningMode(holder, holder.tvLearn)
                lockScreenPreferenceHelper.learningMode = LockScreenPreferenceHelper.LEARN_MODE
            }
            holder.tvHide.setOnClickListener {
                holder as LearningModeHolder
                setupLearningMode(holder, holder.tvHide)
                lockScreenPreferenceHelper.learningMode = LockScreenPreferenceHelper.HIDE_MODE
            }
            holder.tvQuiz.setOnClickListener {
                // Quiz mode needs more than four entries in staticEntrySimpleList. With four or
                // fewer, an alert is shown and neither the highlight nor the saved mode changes.
                if (LockScreenHelper.staticEntrySimpleList.size <= 4) {
                    val title = context.getString(R.string.cant_chose_quiz_game_mode)
                    val description = context.getString(R.string.cant_chose_quiz_game_detail)
                    SimpleAlert.showAlert(context, title, description, context.getString(R.string.ok), "", null, null, {}, true)
                    return@setOnClickListener
                }
                holder as LearningModeHolder
                setupLearningMode(holder, holder.tvQuiz)
                lockScreenPreferenceHelper.learningMode = LockScreenPreferenceHelper.QUIZ_MODE
            }
            holder.tvAll.setOnClickListener {
                holder as LearningModeHolder
                setupLearningMode(holder, holder.tvAll)
                lockScreenPreferenceHelper.learningMode = LockScreenPreferenceHelper.ALL_MODE
            }
        } else if (holder.itemViewType == SIMPLE_TYPE) {
            holder as SimpleSettingHolder
            holder.tvTitle.text = setting.title
            // A simple row's value must be a Boolean. Setting isChecked here does not call
            // callBack, because only the click listener below does.
            holder.switchSetting.isChecked = setting.value as Boolean
            if (setting.description.isNotEmpty()) {
                holder.tvDescription.text = setting.description
                holder.tvDescription.visibility = View.VISIBLE
            } else {
                holder.tvDescription.visibility = View.GONE
            }
            // On click, isChecked already holds the toggled state, so callBack gets the new value.
            holder.switchSetting.setOnClickListener {
                setting.callBack.invoke(holder.switchSetting.isChecked)
            }

            //remove divider for last view item
            if (position == dataList.size - 1) {
                holder.view_divider.visibility = View.GONE
            } else holder.view_divider.visibility = View.VISIBLE
        }
    }

    /**
     * Clears all four options, then activates the given one, so only one option is shown as
     * activated.
     */
    private fun setupLearningMode(holder: LearningModeHolder, tvMode: TextView) {
        holder.tvLearn.isActivated = false
        holder.tvHide.isActivated = false
        holder.tvQuiz.isActivated = false
        holder.tvAll.isActivated = false
        tvMode.isActivated = true
    }

    inner class SimpleSettingHolder(binding: ItemSettingSimpleLockscreenBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvTitle: TextView = binding.tvTitle
        val switchSetting: SwitchCompat = binding.switchSetting
        val tvDescription: CustomTextView = binding.tvDescription
        val view_divider: View = binding.viewDivider
    }

    inner class LearningModeHolder(binding: ItemSettingModeLockscreenBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvLearn: TextView = binding.tvLearn
        val tvHide: TextView = binding.tvHide
        val tvQuiz: TextView = binding.tvQuiz
        val tvAll: TextView = binding.tvAll
        val root: ConstraintLayout = binding.root
    }

    /**
     * value is an Int mode for the learning row and a Boolean for switch rows. type picks the
     * layout, and only switch rows use callBack.
     */
    data class SettingObject(
            var title: String,
            var description: String,
            var value: Any,
            var callBack: (Any) -> Unit,
            var type: Int
    )

    companion object {
        /**
         * Compared with SettingObject.type in getItemViewType and onCreateViewHolder to pick the
         * row layout.
         */
        val LEARNING_TYPE = 0
        val SIMPLE_TYPE = 1
    }
}
