/*
 * Shows dictionary words in a RecyclerView, followed by one extra row that holds a load-more
 * progress bar. Each word is bound into a SimpleViewHolder with a highlighted headword, a short
 * meaning, a speak button and a bookmark icon. The bookmark state is looked up in the history
 * database on an IO coroutine and applied on the main thread. Callers supply data through
 * replaceData or addData and toggle the progress bar with isShowLoadMore, which redraws only the
 * trailing row. Taps on a row are reported to itemClick; taps on the bookmark icon open the host
 * activity's notebook dialog and refresh the count afterwards.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemLoadMoreBinding
import ai.dunno.dict.databinding.ItemWordSimpleBinding
import ai.dunno.dict.listener.ItemClickCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WordAdapter(
    private val context: Context,
    val listWord: MutableList<Word>,
    val itemClick: ItemClickCallback? = null
) :
    BaseCommentAdapter(context) {

    /**
     * View type codes: 2 marks the trailing load-more row and 0 marks every word row.
     */
    private val LOAD_MORE_TYPE = 2
    private var SIMPLE_TYPE = 0

    /**
     * Starts false, so the progress bar stays hidden until isShowLoadMore(true) is called.
     */
    private var canLoadMore: Boolean = false
    /**
     * Text highlighted in the headword and meaning; setting it does not trigger a redraw, so it
     * must be set before data is bound.
     */
    var searchText: String = ""

    /**
     * One scope shared by every holder's bookmark lookup, so database reads run off the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Lazy, so the database instance is fetched on the first bind rather than at construction.
     */
    private val historyDB by lazy { HistorySQLiteDB.getInstance(context) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LOAD_MORE_TYPE -> {
                val binding = ItemLoadMoreBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                BaseLoadMoreViewHolder(binding)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_word_simple, parent, false)
                val binding = ItemWordSimpleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SimpleViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra item is the load-more row, so even an empty list reports a count of 1.
        return listWord.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 words, positions 0 to 2 are word rows and position 3 is the load-more row.
        return if (position == listWord.size) LOAD_MORE_TYPE else SIMPLE_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // the position after the last word holds the load-more progress bar
        if (position >= listWord.size) {
            (holder as BaseLoadMoreViewHolder).progressBar.visibility =
                if (canLoadMore) View.VISIBLE else View.GONE
            return
        }

        val word = listWord[position]
        val text = word.word

        when (holder.itemViewType) {
            SIMPLE_TYPE -> {
                holder as SimpleViewHolder

                // Starts an asynchronous bookmark lookup; the icon and badge change only when the
                // result comes back.
                holder.initBookmarkCount(scope, historyDB, word.word)

                holder.ivAddToNotebook.setOnClickListener {
                    showNotebookDialog(context, word.entryConverted) {
                        // callback after add/remove bookmark
                        holder.initBookmarkCount(scope, historyDB, word.word)
                    }
                }

                // Pronunciation is added only for English words with a non-empty pronounceStr;
                // every other word just gets the highlight.
                if (!word.pronounceStr.isNullOrEmpty() &&
                    word.isEnglish()
                ) {
                    holder.tvWord.text = StringHelper.addPinyin(
                        text, word.pronounceStr ?: "",
                        searchText,
                        ContextCompat.getColor(context, R.color.colorTypeWord)
                    )
                } else {
                    holder.tvWord.text =
                        StringHelper.highlight(text, searchText, ContextCompat.getColor(context, R.color.colorTypeWord))
                }

                val shortMean = word.getShortMeanLimit(0)
                holder.tvMean.text = StringHelper.highlight(shortMean, searchText,
                    ContextCompat.getColor(context, R.color.colorTypeWord))

                // Rows that report isGGTrans show their full meaning; all other rows are capped at
                // two lines.
                holder.tvMean.maxLines = if (word.isGGTrans()) Int.MAX_VALUE else 2

                holder.ivSpeak.setOnClickListener {
                    val audioPath = word.getAudioPath(prefHelper)
                    speakTextHelper.speakText(word.tts, audioPath, holder.ivSpeak)
                }

                holder.root.setOnClickListener {
                    // The click is handed to AnimationHelper with a 0.97 scale, and the position
                    // captured at bind time is reported from its callback.
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            itemClick?.onItemClick(position)
                        }
                    }, 0.97F)
                }

                holder.tvAutoTrans.visibility = if (word.isGGTrans()) View.VISIBLE else View.GONE
                // An id of -2 selects the "your translation" label; any other id gets the
                // auto-translation label.
                holder.tvAutoTrans.text = if (word.id == -2)
                    context.getString(R.string.your_translation)
                else context.getString(R.string.auto_trans)

            }
        }

    }

    /**
     * Copies the new items into the existing mutable list instead of swapping the reference, then
     * redraws everything.
     */
    fun replaceData(listWord: List<Word>) {
        this.listWord.clear()
        this.listWord.addAll(listWord)
        notifyDataSetChanged()
    }

    fun addData(listWord: List<Word>) {
        // Appends, then does a full refresh, which also redraws the load-more row that has moved
        // to the new end.
        this.listWord.addAll(listWord)
        notifyDataSetChanged()
    }

    fun isShowLoadMore(value: Boolean) {
        // Skips a redundant redraw; listWord.size is always the index of the load-more row.
        if (canLoadMore == value) return
        canLoadMore = value
        notifyItemChanged(listWord.size)
    }

    private fun showNotebookDialog(
        context: Context, entry: Entry, onBookmarkChanged: (() -> Unit)? = null) {
        // Only MainActivity and DetailActivity hosts can open the dialog; any other context, or a
        // null homeFragment, does nothing.
        if (context is MainActivity) {
            context.homeFragment?.showNotebookDialog(
                entry, context as AppCompatActivity, onBookmarkChanged
            )
        } else if (context is DetailActivity) {
            context.homeFragment?.showNotebookDialog(
                entry, context as AppCompatActivity, onBookmarkChanged
            )
        }
    }

    class SimpleViewHolder(val binding: ItemWordSimpleBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvWord: TextView = binding.tvWord
        val tvMean: TextView = binding.tvMean
        val ivSpeak: ImageView = binding.ivSpeak
        val tvAutoTrans: TextView = binding.tvGgTrans
        val ivAddToNotebook: AppCompatImageView = binding.ivAddToNotebookDt
        val root: CardView = binding.root

        /**
         * Runs the count query on the scope's thread and switches to Main before touching views; a
         * null database, a null result or a mismatched word leaves the icon unchanged.
         */
        fun initBookmarkCount(scope: CoroutineScope, historyDB: HistorySQLiteDB?, word: String) {
            scope.launch {
                val bookmarkCount = historyDB?.handleEntry?.checkNumCategoryContains(word)
                withContext(Dispatchers.Main){
                    if( bookmarkCount != null && bookmarkCount.word == word){
                        // A count above zero shows the filled bookmark tinted with color_5; zero
                        // shows the outline tinted gray.
                        binding.ivAddToNotebookDt.setImageResource(if (bookmarkCount.count > 0) R.drawable.ic_baseline_bookmark_yellow else R.drawable.ic_bookmark_outline)
                        if (bookmarkCount.count > 0) {
                            binding.ivAddToNotebookDt.setColorFilter(
                                ContextCompat.getColor(root.context, R.color.color_5),
                                PorterDuff.Mode.SRC_IN
                            );
                        } else {
                            binding.ivAddToNotebookDt.setColorFilter(
                                ContextCompat.getColor(root.context, R.color.colorTextGray),
                                PorterDuff.Mode.SRC_IN
                            );
                        }
                        binding.tvBadge.visibility = if (bookmarkCount.count > 0) View.VISIBLE else View.GONE
                        // The badge is capped: a count of 12 shows "9+" and a count of 5 shows
                        // "5".
                        val countText = if (bookmarkCount.count > 9) "9+" else bookmarkCount.count.toString()
                        binding.tvBadge.text = countText
                    }
                }
            }
        }

    }

}
