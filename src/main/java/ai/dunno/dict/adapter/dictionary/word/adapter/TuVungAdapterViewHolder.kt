package ai.dunno.dict.adapter.dictionary.word.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a ConstraintLayout as a RecyclerView row; the internal constructor allows creation only
 * within this module.
 */
class TuVungAdapterViewHolder internal constructor(
    layout: ConstraintLayout,
) : RecyclerView.ViewHolder(layout)
