/*
 * Lists forum posts found by a search, showing each post's title in a row. Tapping a row plays a
 * short scale animation and then opens the reply sheet for that post. The list is filled only
 * through replaceData, which swaps in the new results and redraws all rows.
 */
package ai.dunno.dict.adapter.forum

import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.databinding.ItemSearchArticleBinding
import ai.dunno.dict.fragment.dialog.ReplyPostBSDF
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

class SearchArticleAdapter(
    val context: Context,
    val onItemClickCallback: () -> Unit
)
    : RecyclerView.Adapter<SearchArticleAdapter.ViewHolder>(){
    private val postList = ArrayList<PostData.Post>()
    /**
     * A single sheet instance serves every row, and its callback redraws all rows.
     */
    val replyPostBSDF = ReplyPostBSDF {
        notifyDataSetChanged()
    }

    inner class ViewHolder (internal val binding: ItemSearchArticleBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvSearchResult = binding.tvSearchResult
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding  = ItemSearchArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return postList.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // Reads by adapterPosition, the holder's current position, rather than by the position
        // argument.
        val post = postList[holder.adapterPosition]

        with(holder) {
            tvSearchResult.text = post.title
            binding.root.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // The isAdded check stops another tap from showing the sheet again while
                        // it is open, and onItemClickCallback runs only when the sheet is actually
                        // shown.
                        if (!replyPostBSDF.isAdded) {
                            // Requires context to be an AppCompatActivity, or the cast throws
                            // ClassCastException.
                            replyPostBSDF.showSheet((context as AppCompatActivity).supportFragmentManager, post)
                            onItemClickCallback()
                        }
                    }
                }, scale = 0.96f)
            }
        }
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * don't reach it. An empty list clears all rows.
     */
    fun replaceData(postList: List<PostData.Post>) {
        this.postList.clear()
        this.postList.addAll(postList)
        notifyDataSetChanged()
    }
}
