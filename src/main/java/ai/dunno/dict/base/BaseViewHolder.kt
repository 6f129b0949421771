/*
 * Base view holder that gives subclasses the item view's context, a PrefHelper built from it, and
 * the BaseRecyclerViewFunction helpers.
 */
package ai.dunno.dict.base

import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root), BaseRecyclerViewFunction {
    val context : Context = binding.root.context
    val prefHelper = PrefHelper(context)
}
