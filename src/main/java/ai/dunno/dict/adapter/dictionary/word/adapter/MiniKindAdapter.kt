/*
 * Shows each string of listKind as one text row, in list order, without click handling.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.databinding.ItemMiniKindBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MiniKindAdapter(private val listKind: ArrayList<String>) :
    RecyclerView.Adapter<MiniKindAdapter.MiniKindViewHolder>() {
    inner class MiniKindViewHolder(private val binding: ItemMiniKindBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(item: String) {
            binding.tvMiniKind.text = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiniKindViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemMiniKindBinding.inflate(layoutInflater, parent, false)
        return MiniKindViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MiniKindViewHolder, position: Int) {
        // If a position past the list's end reaches this point, binding is skipped and the row
        // keeps whatever text it last held.
        if (position < listKind.size) {
            holder.bindView(listKind[position])
        }
    }

    /**
     * The size is read live from the list, so changes to the list are not shown until the adapter
     * is notified.
     */
    override fun getItemCount(): Int {
        return listKind.size
    }
}
