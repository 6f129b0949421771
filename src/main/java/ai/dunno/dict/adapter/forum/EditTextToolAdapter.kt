/*
 * Backs a row of text-editing tool buttons. Callers register each tool with createDrawable, which
 * appends one entry to each of four parallel lists, so all indexes follow registration order.
 * Position 3 is the alignment button, which cycles left, center and right on tap and keeps its
 * state in currentAlign. Positions 0..2 toggle on their own, while 4..11 form one group where
 * marking one unmarks the last, with 4 marked on its first bind. Every tap runs a scale animation,
 * then calls that tool's callback with its new state.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.R
import ai.dunno.dict.databinding.ItemToolEditTextMultipleBinding
import ai.dunno.dict.databinding.ItemToolEditTextSingleBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class EditTextToolAdapter(private val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This list, callBackList, colorList and checkedList stay the same length, and index i in each
     * belongs to the same tool.
     */
    private val drawableList = ArrayList<Drawable>()
    private val callBackList = ArrayList<(enable: Boolean) -> Unit>()
    private val colorList = ArrayList<Int>()
    private val checkedList = ArrayList<Boolean>()
    /**
     * The holder and position of the marked member of the 4..11 group, kept so its background can
     * be cleared when another member is tapped.
     */
    private var oldColorHolder: SingleChoiceHolder? = null
    private var oldPosition: Int? = null
    /**
     * Sets which alignment icon position 3 shows. It starts at left and is stepped only by taps on
     * that button.
     */
    var currentAlign = ALIGN_LEFT
    companion object{
        const val SINGLE_CHOICE = 0
        const val MULTIPLE_CHOICE = 1
        const val ALIGN_LEFT = 2
        const val ALIGN_CENTER = 3
        const val ALIGN_RIGHT = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == SINGLE_CHOICE){
            val binding = ItemToolEditTextSingleBinding.inflate(LayoutInflater.from(context), parent, false)
            return SingleChoiceHolder(binding)
        }
        val binding = ItemToolEditTextMultipleBinding.inflate(LayoutInflater.from(context), parent, false)
        return MultipleChoiceHolder(binding)
    }

    override fun getItemCount(): Int {
        return drawableList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // Read once and captured by the click listeners below, so each tap acts on the position
        // the row had when it was bound.
        val adapterPosition = holder.adapterPosition
        // getItemViewType gives MULTIPLE_CHOICE only for position 3, so this cast matches the
        // holder onCreateViewHolder built.
        if (adapterPosition == 3) {
            val multipleChoiceHolder = holder as MultipleChoiceHolder
            when(currentAlign) {
                // The icon is picked from currentAlign instead of drawableList, so a rebind shows
                // the current alignment.
                ALIGN_LEFT -> ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_left_24)!!.also {
                    setColor(it, R.color.colorTextGray)
                    multipleChoiceHolder.binding.imgMultipleTool.setImageDrawable(it)
                }
                ALIGN_CENTER -> ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_center_24)!!.also {
                    setColor(it, R.color.colorTextGray)
                    multipleChoiceHolder.binding.imgMultipleTool.setImageDrawable(it)
                }
                ALIGN_RIGHT -> ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_right_24)!!.also {
                    setColor(it, R.color.colorTextGray)
                    multipleChoiceHolder.binding.imgMultipleTool.setImageDrawable(it)
                }
            }
            multipleChoiceHolder.binding.imgMultipleTool.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // Cycle the alignment: left -> center -> right -> left
                        when(currentAlign) {
                            ALIGN_LEFT -> {
                                currentAlign = ALIGN_CENTER
                                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_center_24)!!
                                setColor(drawable, R.color.colorTextGray)
                                multipleChoiceHolder.binding.imgMultipleTool.setImageDrawable(drawable)
                            }
                            ALIGN_CENTER -> {
                                currentAlign = ALIGN_RIGHT
                                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_right_24)!!
                                setColor(drawable, R.color.colorTextGray)
                                multipleChoiceHolder.binding.imgMultipleTool.setImageDrawable(drawable)
                            }
                            ALIGN_RIGHT -> {
                                currentAlign = ALIGN_LEFT
                                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_baseline_format_align_left_24)!!
                                setColor(drawable, R.color.colorTextGray)
                                multipleChoiceHolder.binding.imgMultipleTool.setImageDrawable(drawable)
                            }
                        }
                        // The alignment callback always gets true. The chosen alignment itself is
                        // held only in currentAlign.
                        callBackList[adapterPosition].invoke(true)
                    }
                }, 0.96f)
            }
            return
        }
        val singleChoiceHolder = holder as SingleChoiceHolder
        val drawable = drawableList[adapterPosition]
        // Entries in drawableList are reused on every rebind, so bounds and tint are applied again
        // each time.
        setColor(drawable, colorList[adapterPosition])
        singleChoiceHolder.binding.imgSingleTool.setImageDrawable(drawable)
        singleChoiceHolder.binding.imgSingleTool.drawable.also{
            setColor(it, colorList[adapterPosition])
        }

        // Position 4 becomes the default group choice the first time it is bound with nothing
        // marked. checkedList is set before updateBackgroundSelected runs, so the gray background
        // appears at once.
        if (oldColorHolder == null) {
            if (adapterPosition == 4) {
                oldColorHolder = singleChoiceHolder
                oldPosition = 4
                checkedList[4] = true
            }
        }
        updateBackgroundSelected(adapterPosition, singleChoiceHolder)
        singleChoiceHolder.binding.root.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // For example, with 6 marked, tapping 9 clears 6's background, sets
                    // checkedList[6] false and [9] true, then stores 9's holder and position for
                    // the next tap.
                    if (adapterPosition in 4..11) {
                        // Positions 4..11 form a single-choice group
                        oldColorHolder?.binding?.containerItemSingle?.setBackgroundResource(0)
                        // oldPosition is first set when position 4 is bound, so a group tap
                        // depends on that bind having happened.
                        checkedList[oldPosition!!] = false
                        checkedList[adapterPosition] = true
                        oldColorHolder = singleChoiceHolder
                        oldPosition = adapterPosition
                    } else if (adapterPosition in 0..2) {
                        checkedList[adapterPosition] = !checkedList[adapterPosition]
                    }
                    updateBackgroundSelected(adapterPosition, singleChoiceHolder)
                    callBackList[adapterPosition].invoke(checkedList[adapterPosition])
                }
            }, 0.96f)

        }

    }

    /**
     * Marked tools get the gray rounded background, and resource 0 removes the background from
     * unmarked ones.
     */
    private fun updateBackgroundSelected(position: Int, singleChoiceHolder: SingleChoiceHolder) {
        if (checkedList[position]) {
            singleChoiceHolder.binding.containerItemSingle.setBackgroundResource(R.drawable.bg_rounded_both_gray)
        } else {
            singleChoiceHolder.binding.containerItemSingle.setBackgroundResource(0)
        }
    }

    /**
     * If the resource does not resolve, nothing is added to any list, so every later tool moves
     * down one position.
     */
    fun createDrawable(res: Int, colorRes: Int, callBack: (enable: Boolean) -> Unit) {
        val drawable = ContextCompat.getDrawable(context, res) ?: return
        drawableList.add(drawable)
        callBackList.add(callBack)
        colorList.add(colorRes)
        checkedList.add(false)
    }

    /**
     * Bounds are 60% of the intrinsic size, for example 24 px becomes (24 * 0.6).toInt() = 14. The
     * color resource is resolved and drawn over the icon with SRC_ATOP, through
     * BlendModeColorFilter from Android Q on and the PorterDuff call below it.
     */
    private fun setColor(drawable: Drawable, color: Int) {
        drawable.setBounds(0, 0, (drawable.intrinsicHeight * 0.6).toInt(), (drawable.intrinsicWidth * 0.6).toInt())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(ContextCompat.getColor(context, color), BlendMode.SRC_ATOP)
        } else {
            drawable.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Only position 3 uses the alignment layout. onBindViewHolder casts its holder by this same
     * rule.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 3)
            return MULTIPLE_CHOICE
        return SINGLE_CHOICE
    }

    inner class SingleChoiceHolder(internal val binding :ItemToolEditTextSingleBinding): RecyclerView.ViewHolder(binding.root)

    inner class MultipleChoiceHolder(internal val binding :ItemToolEditTextMultipleBinding): RecyclerView.ViewHolder(binding.root)

}
