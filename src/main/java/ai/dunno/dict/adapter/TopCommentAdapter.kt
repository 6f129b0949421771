/*
 * Shows ranked comments in a RecyclerView, using either full-width rows or cards at 80% of screen
 * width. The choice comes from isMain, which is fixed at construction. onCreateViewHolder builds
 * one holder type for every item, and the bindView extension hands each item to that holder by
 * safe cast. Each holder fills in the text, VIP badge, avatar and rank colour, and on tap plays a
 * scale animation before opening DetailActivity. switchToList swaps in a named list from
 * mapTopComment and reports its size through onDataChange.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.api.model.TopComment
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databinding.ItemTopCommentBinding
import ai.dunno.dict.databinding.ItemTopCommentMainBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.activity.DetailActivity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

/**
 * Only switchToList reads mapTopComment, so assigning a new map changes nothing on screen until
 * switchToList is called again.
 */
class TopCommentAdapter(
    context: Context,
    val isMain: Boolean,
    var mapTopComment: Map<String, ArrayList<TopComment>>,
    private val onDataChange: (Int) -> Unit,
) : NewBaseAdapter<RecyclerView.ViewHolder, TopComment>(context) {
    inner class CommentViewHolder(private val binding: ItemTopCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bindView(comment: TopComment, position: Int) {
            binding.apply {
                // Width is forced on every bind by changing the inflated layout params in place.
                // This relies on inflate having created params from the parent.
                root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                val user = comment.user
                // The adapter position starts at zero, so the first item is labelled "1".
                tvPosition.text = "${position + 1}"
                tvWord.text = comment.word
                tvMean.text = comment.mean
                tvLikeCount.text = comment.like.toString()
                tvDislikeCount.text = comment.dislike.toString()
                tvUsername.text = user.username
                // VIP shows if is_premium is 1, or if premium_expired is at least
                // Converter.getTimesSecond(); a null expiry counts as 0.
                tvVIP.visibility = if (user.is_premium == 1 || (user.premium_expired
                        ?: 0L) >= Converter.getTimesSecond()
                ) View.VISIBLE else View.GONE
                // The crown copies the badge's visibility, so the two always appear or hide
                // together.
                ivCrowns.visibility = tvVIP.visibility
                if (!user.image.isNullOrEmpty()) {
                    Glide.with(context)
                        .load(user.image)
                        .into(imgAvatar)
                } else {
                    // Clearing stops a recycled view from still showing the previous user's avatar
                    // when this user has none.
                    Glide.with(context).clear(imgAvatar)
                }
                // Ranks 1 to 3 each get their own colour and every later rank is gray. Colour and
                // bold style are set on every bind because views are reused.
                when (position) {
                    0 -> initTextStyle(tvPosition, R.color.colorTypeImage, Typeface.BOLD)
                    1 -> initTextStyle(tvPosition, R.color.colorTypeGrammar, Typeface.BOLD)
                    2 -> initTextStyle(tvPosition, R.color.colorTypeWord, Typeface.BOLD)
                    else -> initTextStyle(tvPosition, R.color.colorTextGray, Typeface.BOLD)
                }
                root.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            // The type index is the position of comment.type in
                            // GlobalHelper.topCommentType. If the type is not found, indexOf gives
                            // -1, which falls back to 0.
                            val type = GlobalHelper.topCommentType.indexOf(comment.type).let { index ->
                                if (index < 0 || index >= GlobalHelper.topCommentType.size) {
                                    0
                                } else {
                                    index
                                }
                            }
                            // When the word is null, execute returns early and no screen opens.
                            val word = comment.word ?: return
                            DetailActivity.startActivity(context, word, type)
                        }
                    }, 0.96f)
                }
            }
        }
    }

    inner class CommentMainViewHolder(private val binding: ItemTopCommentMainBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bindView(comment: TopComment, position: Int) {
            binding.apply {
                // Multiplying before dividing keeps integer precision: a screen width of 1080
                // gives 8 * 1080 / 10 = 864.
                root.layoutParams.width = 8 * pref.screenWidth / 10
                val user = comment.user
                tvPosition.text = "${position + 1}"
                tvWord.text = comment.word
                tvMean.text = comment.mean
                tvLikeCount.text = comment.like.toString()
                tvDislikeCount.text = comment.dislike.toString()
                tvUsername.text = user.username
                // Same VIP rule as the row holder: premium flag 1, or an expiry (null taken as 0)
                // not earlier than Converter.getTimesSecond().
                tvVIP.visibility = if (user.is_premium == 1 || (user.premium_expired
                        ?: 0L) >= Converter.getTimesSecond()
                ) View.VISIBLE else View.GONE
                ivCrowns.visibility = tvVIP.visibility
                if (!user.image.isNullOrEmpty()) {
                    Glide.with(context)
                        .load(user.image)
                        .into(imgAvatar)
                } else {
                    Glide.with(context).clear(imgAvatar)
                }
                when (position) {
                    0 -> initTextStyle(tvPosition, R.color.colorTypeImage, Typeface.BOLD)
                    1 -> initTextStyle(tvPosition, R.color.colorTypeGrammar, Typeface.BOLD)
                    2 -> initTextStyle(tvPosition, R.color.colorTypeWord, Typeface.BOLD)
                    else -> initTextStyle(tvPosition, R.color.colorTextGray, Typeface.BOLD)
                }
                root.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            // Same type lookup as the row holder: a type missing from
                            // GlobalHelper.topCommentType opens detail with index 0.
                            val type = GlobalHelper.topCommentType.indexOf(comment.type).let { index ->
                                if (index < 0 || index >= GlobalHelper.topCommentType.size) {
                                    0
                                } else {
                                    index
                                }
                            }
                            val word = comment.word ?: return
                            DetailActivity.startActivity(context, word, type)
                        }
                    }, 0.96f)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // viewType is ignored, so every position gets the holder class chosen by isMain.
        return if (isMain) {
            CommentMainViewHolder(
                ItemTopCommentMainBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        } else {
            CommentViewHolder(
                ItemTopCommentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        }
    }

    /**
     * Only one of the two casts can succeed. A holder of any other class is left unbound.
     */
    override fun RecyclerView.ViewHolder.bindView(
        comment: TopComment,
        position: Int,
        holder: RecyclerView.ViewHolder?,
    ) {
        (holder as? CommentViewHolder)?.bindView(comment, position)
        (holder as? CommentMainViewHolder)?.bindView(comment, position)
    }

    fun switchToList(listName: String) {
        // An unknown list name gives an empty list, so the view is cleared and onDataChange
        // receives 0.
        val list = mapTopComment[listName] ?: ArrayList()
        replaceData(list)
        // The callback runs after replaceData, so the count it reports matches the data now shown.
        onDataChange.invoke(list.size)
    }

    /**
     * Passing a null typeface to setTypeface keeps the default font family and applies only the
     * requested style.
     */
    private fun initTextStyle(textView: TextView, id: Int, style: Int) {
        textView.setTextColor(ContextCompat.getColor(textView.context, id))
        textView.setTypeface(null, style)
    }
}
