/*
 * Shows a list of dictionary Word results. Each row has the word (with pinyin when a pronunciation
 * string exists), a short meaning, a speak button, a notebook button and a badge that counts the
 * notebook categories holding the word. bindView fills the row and starts initBookmarkCount. That
 * method queries the history database on the adapter's scope and switches to Dispatchers.Main to
 * paint the bookmark icon and badge. Tapping the notebook button opens the home fragment's
 * notebook dialog through showNotebookDialog, and the dialog's callback reruns initBookmarkCount
 * so the badge follows the change.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemWordSimpleBinding
import ai.dunno.dict.fragment.HomeFragment
import ai.dunno.dict.listener.ItemClickCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranslateAnalyticsAdapter(
    context: Context,
    val itemClickCallback: ItemClickCallback?
) : BaseAdapter<WordAdapter.SimpleViewHolder, Word>(context) {
    private val speakTextHelper = SpeakTextHelper.newInstance(context)
    /**
     * Opened on first use. initBookmarkCount takes it as a nullable parameter, so a null database
     * or null handleEntry gives a null result and leaves the row untouched.
     */
    private val historyDB by lazy { HistorySQLiteDB.getInstance(context) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordAdapter.SimpleViewHolder {
        val binding =
            ItemWordSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WordAdapter.SimpleViewHolder(binding)
    }

    override fun bindView(
        holder: WordAdapter.SimpleViewHolder,
        position: Int,
        viewType: Int,
        word: Word
    ) {
        //kiểm tra số từ được đặt vào sổ tay
        initBookmarkCount(holder, historyDB, word.word)

        holder.apply {
            ivAddToNotebook.setOnClickListener {
                // The callback recounts the categories after the dialog reports a bookmark change,
                // so the badge stays current without rebinding the row.
                showNotebookDialog(context, word.entryConverted) {
                    initBookmarkCount(holder, historyDB, word.word)
                }
            }

            val pronounceStr = word.pronounceStr
            // A null or empty pronunciation falls back to plain highlighted text instead of the
            // pinyin form.
            if (!pronounceStr.isNullOrEmpty()) {
                tvWord.text = StringHelper.addPinyin(
                    word.word,
                    pronounceStr,
                    "",
                    ContextCompat.getColor(context, R.color.colorTypeWord)
                )
            } else {
                tvWord.text = StringHelper.highlight(
                    word.word,
                    "",
                    ContextCompat.getColor(context, R.color.colorTypeWord)
                )
            }

            val shortMean = word.getShortMeanLimit(0)
            tvMean.text = StringHelper.highlight(
                shortMean,
                "",
                ContextCompat.getColor(context, R.color.colorTypeWord)
            )
            // Rows where isGGTrans is true show the whole meaning; all other rows are cut to two
            // lines.
            tvMean.maxLines = if (word.isGGTrans()) Int.MAX_VALUE else 2

            holder.ivSpeak.setOnClickListener {
                val pathAudio = word.getAudioPath(prefHelper)
                speakTextHelper.speakText(word.tts, pathAudio, ivSpeak)
            }

            holder.itemView.setOnClickListener { view ->
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {
                        // position is captured when the row is bound, so the callback receives the
                        // index the row had at its last bind.
                        itemClickCallback?.onItemClick(position)
                    }

                }, 0.97f)
            }
            // Shown only for rows where isGGTrans is true, matching the unlimited meaning lines
            // above.
            holder.tvAutoTrans.visibility = if (!word.isGGTrans()) View.GONE else View.VISIBLE
        }

    }

    private fun initBookmarkCount(
        holder: WordAdapter.SimpleViewHolder,
        historyDB: HistorySQLiteDB?,
        word: String
    ) {
        // Only the view updates are wrapped in withContext(Dispatchers.Main); the query itself
        // runs in the scope's own context.
        scope.launch {
            //kiểm tra số từ được đặt vào sổ tay
            val rs = historyDB?.handleEntry?.checkNumCategoryContains(word)
            withContext(Dispatchers.Main) {
                // A null result, or a result for another word, changes nothing, so the row keeps
                // whatever icon and badge it already showed.
                if (rs != null && rs.word == word) {
                    holder.binding.ivAddToNotebookDt.setImageResource(
                        if (rs.count > 0) R.drawable.ic_baseline_bookmark_yellow
                        else R.drawable.ic_bookmark_outline
                    )
                    // The tint follows the count: the color_5 tint when the word is in at least
                    // one category, the gray tint otherwise.
                    if (rs.count > 0) {
                        holder.binding.ivAddToNotebookDt.setColorFilter(
                            ContextCompat.getColor(context, R.color.color_5),
                            PorterDuff.Mode.SRC_IN
                        )
                    } else {
                        holder.binding.ivAddToNotebookDt.setColorFilter(
                            ContextCompat.getColor(context, R.color.colorTextGray),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                    holder.binding.tvBadge.visibility =
                        if (rs.count > 0) View.VISIBLE else View.GONE
                    // Counts above 9 are capped in the text. For example, 12 shows "9+" and 3
                    // shows "3"; a count of 0 hides the badge.
                    holder.binding.tvBadge.text = if (rs.count > 9) "9+" else rs.count.toString()
                }
            }
        }
    }

    private fun showNotebookDialog(
        context: Context, entry: Entry?, onBookmarkChanged: (() -> Unit)? = null
    ) {
        // Only MainActivity and DetailActivity provide a homeFragment; any other context gives
        // null and no dialog opens.
        val homeFragment: HomeFragment? = when (context) {
            is MainActivity -> context.homeFragment
            is DetailActivity -> context.homeFragment
            else -> null
        }
        // Because of the safe call, the AppCompatActivity cast is evaluated only when a fragment
        // was found.
        homeFragment?.showNotebookDialog(
            entry,
            context as AppCompatActivity,
            onBookmarkChanged
        )
    }

}
