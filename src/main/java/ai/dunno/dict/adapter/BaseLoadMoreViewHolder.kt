/*
 * Holds the load-more footer row of a list; bindView shows the footer's progress bar or hides it.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.databinding.ItemLoadMoreBinding

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

class BaseLoadMoreViewHolder(private val binding: ItemLoadMoreBinding) :
    RecyclerView.ViewHolder(binding.root) {
        val progressBar: ProgressBar = binding.progressBar

        fun bindView(isShow: Boolean) {
            // GONE rather than INVISIBLE, so the hidden bar takes up no space.
            binding.progressBar.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }
