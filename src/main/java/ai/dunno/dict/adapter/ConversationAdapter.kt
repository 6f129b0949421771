/*
 * Shows a two-sided chat history in a RecyclerView, choosing a left or right bubble layout from
 * each Conversation's type field. getItemViewType passes that type to onCreateViewHolder, and
 * onBindViewHolder fills the matching holder with content and meaning, wires the speaker, copy and
 * edit buttons, and decides whether a date divider labelled today or yesterday is shown. Speaker
 * and edit taps go out through speechCallBack and onEdit with the position read at tap time, while
 * copy writes the bound text to the clipboard directly.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_database.model.Conversation
import ai.dunno.dict.databinding.ItemConversationLeftBinding
import ai.dunno.dict.databinding.ItemConversationRightBinding
import ai.dunno.dict.listener.SpeechCallBack
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class ConversationAdapter(
    val context: Context,
    private val list: ArrayList<Conversation>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the adapter position of a tapped speaker icon; while it is null, speaker taps reach
     * no listener.
     */
    var speechCallBack: SpeechCallBack? = null

    /**
     * Called with the tapped item's position when its edit icon is pressed and its content is not
     * empty; the default lambda does nothing, so edits have no effect until a caller assigns it.
     */
    var onEdit: (position: Int) -> Unit = {}

    /**
     * Holds the views of the left-aligned item layout so binding does not look them up again;
     * created for type 0.
     */
    inner class LeftHolder(binding: ItemConversationLeftBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvConversation: CustomTextView = binding.tvContentLeft
        val tvMeanLeft: CustomTextView = binding.tvMeanLeft
        val imgSpeaker: AppCompatImageView = binding.imgSpeakerLeft
        val imgCopy: AppCompatImageView = binding.imgCopyLeft
        val imgEdit: AppCompatImageView = binding.imgEditLeft
        val tvDividerLeft: CustomTextView = binding.tvDividerLeft
        val divLeft: View = binding.divLeft

    }

    /**
     * The same set of views for the right-aligned layout, created for every type other than 0.
     */
    inner class RightHolder(binding: ItemConversationRightBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvConversation: CustomTextView = binding.tvContentRight
        val tvMeanRight: CustomTextView = binding.tvMeanRight
        val imgSpeaker: AppCompatImageView = binding.imgSpeakerRight
        val imgCopy: AppCompatImageView = binding.imgCopyRight
        val imgEdit: AppCompatImageView = binding.imgEditRight
        val tvDividerRight: CustomTextView = binding.tvDividerRight
        val divRight: View = binding.divRight

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 inflates the left layout and any other value the right one; attachToRoot is false
        // so RecyclerView attaches the view itself.
        return if (viewType == 0) LeftHolder(
            ItemConversationLeftBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) else {
            RightHolder(
                ItemConversationRightBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The stored type drives the layout choice, and onBindViewHolder has branches only for 0
        // and 1, so a holder for any other value is created but left unfilled.
        return list[position].type
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {

        // Position comes from the holder, not the index parameter, and the listeners below read
        // the holder's current adapter position when tapped.
        val position = holder.position
        val conversation = list[position]
        // Both reference dates are formatted once per bind; the divider logic compares these
        // strings rather than raw timestamps, so two times count as the same day when timeToDate
        // gives equal text.
        val timeStrCurrent = StringHelper.timeToDate(System.currentTimeMillis())
        // Yesterday is taken as exactly 86,400,000 ms (24 × 3600 × 1000, which fits in Int before
        // widening to Long) before now.
        val timeStrYesterDay = StringHelper.timeToDate(System.currentTimeMillis() - 24 * 3600 * 1000)
        if (conversation.type == 0) {
            // The cast holds because getItemViewType returned this same type when the holder was
            // created.
            holder as LeftHolder
            holder.tvConversation.text = conversation.content
            holder.tvMeanLeft.text = conversation.mean
            // The callback reads adapterPosition instead of the captured position, so an item
            // moved after binding reports its current slot, and NO_POSITION, returned while a
            // holder is being removed, is ignored.
            holder.imgSpeaker.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        val current = holder.adapterPosition
                        if (current != RecyclerView.NO_POSITION) speechCallBack?.onSpeechCallBack(current)
                    }
                }, 0.96f)
            }
            // Copy uses the conversation captured at bind time; only content, not mean, goes to
            // the clipboard, under a fixed clip label.
            holder.imgCopy.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        val clipboard: ClipboardManager =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip =
                            ClipData.newPlainText("content", conversation.content)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, R.string.text_copied, Toast.LENGTH_SHORT).show()
                    }
                }, 0.96f)
            }
            // Edit is ignored for an item with empty content, so onEdit never receives the
            // position of a blank entry.
            holder.imgEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        val current = holder.adapterPosition
                        if (conversation.content.isNotEmpty() && current != RecyclerView.NO_POSITION) {
                            onEdit(current)
                        }
                    }
                }, 0.96f)
            }
            // Date divider: on the last item, or where the day changes around yesterday
            if (position == list.size - 1) {
                // For the newest item the divider appears only if it is dated today or yesterday;
                // any older date hides both divider views and clears the label. Visibility is set
                // in every branch because holders are recycled and would otherwise keep a previous
                // item's divider.
                holder.tvDividerLeft.text = if (StringHelper.timeToDate(conversation.time) == timeStrCurrent) {
                    holder.divLeft.visibility = View.VISIBLE
                    holder.tvDividerLeft.visibility = View.VISIBLE
                    context.getString(R.string.today)
                } else if (StringHelper.timeToDate(conversation.time) == timeStrYesterDay) {
                    val diff = System.currentTimeMillis() - conversation.time
                    holder.divLeft.visibility = View.VISIBLE
                    holder.tvDividerLeft.visibility = View.VISIBLE
                    context.getString(R.string.yesterday)
                } else {
                    holder.divLeft.visibility = View.GONE
                    holder.tvDividerLeft.visibility = View.GONE
                    ""
                }
            } else if (position < list.size - 1) {
                // For other items the label depends on the item after it. Example: if this item is
                // from two days ago and the next is from yesterday, the first branch shows the
                // today label; if this item is from yesterday and the next is from today, the
                // second shows yesterday; when both or neither are from yesterday the divider is
                // hidden.
                val conversationNext = list[position + 1]
                if (StringHelper.timeToDate(conversationNext.time) == timeStrYesterDay && StringHelper.timeToDate(
                        conversation.time
                    ) != timeStrYesterDay
                ) {
                    holder.divLeft.visibility = View.VISIBLE
                    holder.tvDividerLeft.visibility = View.VISIBLE
                    holder.tvDividerLeft.text = context.getString(R.string.today)
                } else if (StringHelper.timeToDate(conversationNext.time) != timeStrYesterDay && StringHelper.timeToDate(
                        conversation.time
                    ) == timeStrYesterDay
                ) {
                    holder.divLeft.visibility = View.VISIBLE
                    holder.tvDividerLeft.visibility = View.VISIBLE
                    holder.tvDividerLeft.text = context.getString(R.string.yesterday)
                } else {
                    holder.divLeft.visibility = View.GONE
                    holder.tvDividerLeft.visibility = View.GONE
                }
            }
        } else if (conversation.type == 1) {
            // Right-side items repeat the left-side binding step for step on the right layout's
            // views, so the two branches must be kept in step when either is changed.
            holder as RightHolder
            holder.tvConversation.text = conversation.content
            holder.tvMeanRight.text = conversation.mean
            holder.imgSpeaker.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        val current = holder.adapterPosition
                        if (current != RecyclerView.NO_POSITION) speechCallBack?.onSpeechCallBack(current)
                    }
                }, 0.96f)

            }
            holder.imgCopy.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        val clipboard: ClipboardManager =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip =
                            ClipData.newPlainText("content", conversation.content)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, R.string.text_copied, Toast.LENGTH_SHORT).show()
                    }
                }, 0.96f)
            }
            holder.imgEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        val current = holder.adapterPosition
                        if (conversation.content.isNotEmpty() && current != RecyclerView.NO_POSITION) {
                            onEdit(current)
                        }
                    }
                }, 0.96f)
            }
            // Same last-item rule as the left branch: today or yesterday shows the divider, and
            // any other date hides it with an empty label.
            if (position == list.size - 1) {
                holder.tvDividerRight.text = if (StringHelper.timeToDate(conversation.time) == timeStrCurrent) {
                    val diff = System.currentTimeMillis() - conversation.time
                    holder.divRight.visibility = View.VISIBLE
                    holder.tvDividerRight.visibility = View.VISIBLE
                    context.getString(R.string.today)
                } else if (StringHelper.timeToDate(conversation.time) == timeStrYesterDay) {
                    val diff = System.currentTimeMillis() - conversation.time
                    holder.divRight.visibility = View.VISIBLE
                    holder.tvDividerRight.visibility = View.VISIBLE
                    context.getString(R.string.yesterday)
                } else {
                    holder.divRight.visibility = View.GONE
                    holder.tvDividerRight.visibility = View.GONE
                    ""
                }

            } else if (position < list.size - 1) {
                // Same neighbour comparison as the left branch, applied to the right divider
                // views.
                val conversationNext = list[position + 1]
                if (StringHelper.timeToDate(conversationNext.time) == timeStrYesterDay && StringHelper.timeToDate(conversation.time) != timeStrYesterDay) {
                    holder.divRight.visibility = View.VISIBLE
                    holder.tvDividerRight.visibility = View.VISIBLE
                    holder.tvDividerRight.text = context.getString(R.string.today)
                } else if (StringHelper.timeToDate(conversationNext.time) != timeStrYesterDay && StringHelper.timeToDate(
                        conversation.time
                    ) == timeStrYesterDay
                ) {
                    holder.divRight.visibility = View.VISIBLE
                    holder.tvDividerRight.visibility = View.VISIBLE
                    holder.tvDividerRight.text = context.getString(R.string.yesterday)
                } else {
                    holder.divRight.visibility = View.GONE
                    holder.tvDividerRight.visibility = View.GONE
                }
            }
        }
    }

    fun reset() {

    }


}
