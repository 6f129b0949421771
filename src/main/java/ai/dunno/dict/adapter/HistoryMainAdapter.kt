/*
 * Lists history entries and fills in each entry's meaning in the background. Every bind queues a
 * translation request, holding the holder and position, on a `HandlerThreadHistoryTranslate`. Its
 * `onLoaded` callback stores the result and pinyin in the matching `listData` entry and shows the
 * meaning, but only if that holder is still showing that position. The thread is created and
 * started when the adapter is built, and it is cleared and stopped when the adapter is detached
 * from its `RecyclerView`. An edit mode shows a delete icon on every row, and taps, speech and
 * delete each go to their own callback.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databinding.ItemHistoryMainBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.async.HandlerThreadHistoryTranslate
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryMainAdapter(context: Context, audioHelper: SpeakTextHelper? = null) :
    BaseAdapter<HistoryMainAdapter.ViewHolder, History>(context, audioHelper) {

    class ViewHolder(binding: ItemHistoryMainBinding) : RecyclerView.ViewHolder(binding.root) {
        val ivDelete: ImageView = binding.ivDelete
        val cardContent: CardView = binding.cardContent
        val tvTypeShort: TextView = binding.tvHistTypeShort
        val tvWord: TextView = binding.tvHistWord
        val tvDate: TextView = binding.tvHistDate
        val tvMean: TextView = binding.tvHistMean
        val tvHisSpeak: AppCompatImageView = binding.ivHistSpeak
    }


    private var deleteListener: ((data: History) -> Unit)? = null
    /**
     * When true, every row bound shows its delete icon; `changeMode` flips it.
     */
    var isEditing: Boolean = false
    /**
     * The delete icon plays its slide-in animation only if this is true at the moment a row is
     * bound.
     */
    var isAnim: Boolean = false
    private var itemClickCallback: ((data: History) -> Unit)? = null

    /**
     * One background worker per adapter; every row's translation request goes through it.
     */
    private val handleThreadHistoryTranslate: HandlerThreadHistoryTranslate<ViewHolder>
    fun setOnItemClick(itemClickListener: (data: History) -> Unit) {
        itemClickCallback = itemClickListener
    }

    fun setDeleteCallback(itemClickListener: (data: History) -> Unit) {
        deleteListener = itemClickListener
    }

    init {
        // Clears the queue before the thread is started, so it begins with no pending requests.
        handleThreadHistoryTranslate =
            HandlerThreadHistoryTranslate<ViewHolder>(context).apply { clearQueue() }
        handleThreadHistoryTranslate.setHandlerHistoryListener(object :
            HandlerThreadHistoryTranslate.HandleTranslateListener<ViewHolder> {
            override fun onLoaded(
                holder: ViewHolder,
                position: Int,
                result: String,
                pinyin: String,
            ) {
                // Drops stale results. For example, a request is queued for position 3 on holder
                // H, and H is then recycled to show position 10. Because `adapterPosition` is 10,
                // not 3, neither the entry nor the view is updated. The size check covers a list
                // that has shrunk since the request was queued.
                if (position < listData.size && holder.adapterPosition == position) {
                    listData[position].mean = result
                    listData[position].pinyin = pinyin
                    holder.tvMean.text = result
                }
            }

        })
        handleThreadHistoryTranslate.start()
        handleThreadHistoryTranslate.looper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemHistoryMainBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * Flips edit mode and asks for a full rebind so every row shows or hides its delete icon.
     */
    fun changeMode() {
        isAnim = true
        isEditing = !isEditing
        notifyDataSetChanged()
        isAnim = false
    }

    /**
     * Returns null for any index outside the list, for example -1 or `listData.size`.
     */
    fun getData(position: Int): History? {
        if (position in 0 until listData.size) {
            return listData[position]
        }
        return null
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Drops queued translations once the list is detached, so they are not processed for rows
        // that are no longer shown, and stops the thread.
        handleThreadHistoryTranslate.clearQueue()
        handleThreadHistoryTranslate.quit()
    }

    /**
     * Queues a translation on every bind, even for entries that already have a meaning, and sets
     * up the type badge, date and click handlers.
     */
    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, itemData: History) {
        val source: String
        val target: String
        // Picks the direction from the word: if `StringHelper` finds Vietnamese it translates vi
        // to en, otherwise en to vi.
        if (StringHelper.containVietnamese(itemData.word)) {
            source = "vi"
            target = "en"
        } else {
            source = "en"
            target = "vi"
        }
        handleThreadHistoryTranslate.queue(
            handleThreadHistoryTranslate.TranslateRequest(
                holder, position, source, target, itemData.word,
            ),
        )
        if (isEditing) {

            // Slides the icon in from 400 px to the left over 600 ms, and `fillAfter` keeps it at
            // its end position.
            val anim: Animation = TranslateAnimation(
                -400f, 0f, 0f, 0f
            )
            anim.duration = 600
            anim.fillAfter = true
            holder.ivDelete.visibility = View.VISIBLE
            if (isAnim) {
                holder.ivDelete.startAnimation(anim)
            }
        } else {
            holder.ivDelete.visibility = View.GONE
        }
        // Tint by the one-letter history type
        val mColor: ColorStateList?
        mColor = when (itemData.type) {
            "w" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeWord)
            }
            "e" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeHanTu)
            }
            "k" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeExample)
            }
            "g" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeGrammar)
            }
            "i" -> {
                ContextCompat.getColorStateList(context, R.color.colorTypeImage)
            }
            else -> {
                ContextCompat.getColorStateList(context, R.color.mColorBlack)
            }
        }
        ViewCompat.setBackgroundTintList(holder.tvTypeShort, mColor)
        // The badge shows the type in upper case.
        holder.tvTypeShort.text = itemData.type.uppercase(Locale.getDefault())
        holder.tvWord.text = itemData.word
        val myDate = Date(itemData.date)
        // Shows the date as day.month.year with two-digit day and month.
        val sdf = SimpleDateFormat("dd.MM.yyyy")
        val date: String = sdf.format(myDate)
        holder.tvDate.text = date
        // Plays a scale animation down to 0.96, and the item callback runs from the animation
        // helper's `VoidCallback`, not straight from the click.
        holder.cardContent.setOnClickListener { it ->
            AnimationHelper.scaleAnimation(it,
                object : VoidCallback {
                    override fun execute() {
                        itemClickCallback?.invoke(itemData)
                    }
                }, 0.96f
            )

        }
        holder.tvHisSpeak.setOnClickListener {
            // Speaks the word in the language picked by the same Vietnamese check used for
            // translation.
            audioHelper?.speakText(
                itemData.word,
                null,
                null,
                if (StringHelper.containVietnamese(itemData.word)) "vi" else "en"
            )
        }
        // Only passes the entry to the delete callback; removing it from the list is up to that
        // callback.
        holder.ivDelete.setOnClickListener {
            deleteListener?.invoke(itemData)
        }
    }
}
