/*
 * Keeps a newest-first list of recognized speech strings and shows each one as a tappable row.
 * addItem and clearData change the list and then refresh the whole RecyclerView. A tap passes the
 * row's text to onItemClickListener through the callback handed to AnimationHelper.scaleAnimation.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databinding.ItemSpeechRecognizerBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class SpeechRecognizerAdapter(private val context: Context) : RecyclerView.Adapter<SpeechRecognizerAdapter.ViewHolder>() {

    /**
     * Does nothing until the caller assigns a listener.
     */
    var onItemClickListener: (String) -> Unit = {}
    private val dataList = arrayListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemSpeechRecognizerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val index = holder.position
        // The text is captured at bind time, so a click reports what this row showed at that
        // moment.
        val data = dataList[index]
        holder.tvSearch.text = data
        holder.root.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onItemClickListener.invoke(data)
                }
            }, 0.96f)
        }
    }

    fun addItem(data: String) {
        // Empty strings and strings already in the list are ignored. Example: adding a, then b,
        // then a again leaves [b, a].
        if (!dataList.contains(data) && data.isNotEmpty()) {
            dataList.add(0, data)
            notifyDataSetChanged()
        }
    }

    fun clearData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(binding: ItemSpeechRecognizerBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvSearch: CustomTextView = binding.tvSearch
        val root: LinearLayout = binding.root
    }
}
