/*
 * Renders notebook categories as cards in a RecyclerView. Each card has a colored initial badge,
 * title, date, entry-count summary, and optional lock, bookmark, edit and delete controls.
 * bindView fills the fixed parts at once, then counts the category's entries in a coroutine and
 * writes the summary back on the main thread, where it also wires the edit and content taps.
 * cardContentClick later reads that summary text to choose between the import and item callbacks,
 * so both must use the same strings. Callbacks are registered through the setters; changeMode
 * toggles edit mode and rebinds every row.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseAdapter
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemNotebookBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.DateFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.random.Random

/**
 * The bookmark check needs both entry and historyDatabase; if either is null, no card shows the
 * bookmark icon. isMultipleCols turns on the width rules in bindView.
 */
class CategoryAdapter(
    context: Context,
    private val entry: Entry?,
    private val historyDatabase: HistorySQLiteDB?,
    private val isMultipleCols: Boolean = false,
) : BaseAdapter<CategoryAdapter.ViewHolder, Category>(context) {
    /**
     * bindView reads this to show the edit and delete buttons; toggle it through changeMode so
     * that rows get rebound.
     */
    var isEditing = false
    /**
     * Shared by every row. While one edit or delete animation runs, taps on any row's edit or
     * delete button are ignored until the callback sets it back to true.
     */
    var isClickable = true
    private var moveListener: ((Category) -> Unit)? = null
    private var editListener: ((Category) -> Unit)? = null
    private var deleteListener: ((Category) -> Unit)? = null
    internal var importClickListener: ((Category) -> Unit)? = null
    internal var itemClickListener: ((Category) -> Unit)? = null
    /**
     * Palette for the initial badge, filled once in init with twenty entries.
     */
    private val colorPath = ArrayList<ColorStateList>()

    /**
     * Each color resource falls back to black if the lookup yields null. The list therefore always
     * holds twenty items and randomColor never indexes an empty list.
     */
    init {
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_1)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_2)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_3)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_4)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_5)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_6)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_7)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_8)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_9)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_10)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_11)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_12)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_13)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_14)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_15)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_16)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_17)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_18)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_19)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(context, R.color.color_20)
                ?: ColorStateList.valueOf(Color.BLACK)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemNotebookBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Binds one card. Edit and delete buttons appear only in edit mode, and for premium notebooks
     * only when prefHelper.isMaxPing is true.
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    override fun bindView(holder: ViewHolder, position: Int, viewType: Int, category: Category) {
        if ((isEditing && category.type != Category.TYPE_PREMIUM_NOTEBOOK) || (isEditing && category.type == Category.TYPE_PREMIUM_NOTEBOOK && prefHelper.isMaxPing)) {
            holder.cardDelete.visibility = View.VISIBLE
            holder.cardEdit.visibility = View.VISIBLE
        } else {
            holder.cardDelete.visibility = View.GONE
            holder.cardEdit.visibility = View.GONE
        }
        holder.tvNoteTitle.text = category.name
        holder.tvNoteData.text = ""
        // Recorded so the coroutine below can check, by identity, that this holder still shows the
        // same category when the count finishes.
        holder.boundCategory = category
        // A new random color is picked on every bind, so a card's badge color can change when it
        // is scrolled back into view.
        ViewCompat.setBackgroundTintList(holder.tvNotebookShort, randomColor)
        // The badge shows the upper-cased first character of the name, so the name must not be
        // empty.
        holder.tvNotebookShort.text = category.name[0].uppercaseChar().toString()

        // With multiple columns and more than three items, a card takes 90% of the screen width,
        // e.g. 1080 px gives 972. Otherwise multi-column cards take the full width, and
        // single-column layouts keep the inflated width.
        val layoutParams = holder.root.layoutParams
        if (isMultipleCols && !holder.isSetupWidth && itemCount > 3) layoutParams.width =
            prefHelper.screenWidth * 9 / 10
        else if (isMultipleCols) layoutParams.width = prefHelper.screenWidth
        holder.root.layoutParams = layoutParams

        // Entries are tallied by type: "envi"/"vien" go to the first count, "e_envi"/"e_vien" to
        // the second, and "grammar" to the third. Null entries and any other type are skipped.
        scope.launch {
            var wCount = 0
            var eCount = 0
            var gCount = 0
            for (e in category.entriesSimpleObjectList) {
                if (e == null) continue
                when (e.type) {
                    "envi", "vien" -> {
                        wCount += 1
                    }

                    "e_envi", "e_vien" -> {
                        eCount += 1
                    }

                    "grammar" -> {
                        gCount += 1
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // The holder may have been rebound to another category meanwhile.
                if (holder.boundCategory !== category) return@withContext
                // An empty category shows "no data" if it is user-owned, otherwise the "new
                // category" string. cardContentClick treats that string as the signal to import
                // instead of open.
                if (wCount + eCount + gCount == 0) {
                    if (category.type == Category.TYPE_USER_OWNER) {
                        holder.tvNoteData.text = context.getString(R.string.no_data)
                        holder.tvNoteData.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorTextDarkGray
                            )
                        )
                    } else {
                        holder.tvNoteData.text = context.getString(R.string.new_category)
                        holder.tvNoteData.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorTypeWord
                            )
                        )
                    }
                } else {
                    holder.tvNoteData.text = StringHelper.countItemEntry(context, wCount, eCount, gCount)
                    holder.tvNoteData.setTextColor(ContextCompat.getColor(context, R.color.colorTextDarkGray))
                }

                holder.cardEdit.setOnClickListener { view1: View? ->
                    if (isClickable) {
                        isClickable = false
                        AnimationHelper.scaleAnimation(view1, object : VoidCallback {
                            override fun execute() {
                                editListener?.invoke(category)
                                isClickable = true
                            }
                        }, 0.96f)
                    }
                }

                // This replaces the content tap set below. Until the count finishes, tvNoteData is
                // empty, so an early tap on a non-user category reaches itemClickListener rather
                // than the import callback.
                cardContentClick(holder, holder.cardContent, category)
            }
        }

        // Short date and short time, formatted in the default locale.
        val df = (DateFormat
            .getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
            .format(category.date))
        holder.tvNoteDate.text = df

        // Uses the same single-tap guard as the edit button: the delete callback runs after the
        // press animation and then re-enables taps.
        holder.cardDelete.setOnClickListener { view1: View? ->
            if (isClickable) {
                isClickable = false
                AnimationHelper.scaleAnimation(view1, object : VoidCallback {
                    override fun execute() {
                        deleteListener?.invoke(category)
                        isClickable = true
                    }
                }, 0.96f)
            }
        }

        cardContentClick(holder, holder.cardContent, category)

        // The lock is hidden by zero width rather than by visibility. It shows at 24dp only for
        // premium notebooks while prefHelper.isMaxPing is false.
        holder.imgLock.layoutParams.width =
            if (!prefHelper.isMaxPing && category.type == Category.TYPE_PREMIUM_NOTEBOOK)
                context.resources.getDimension(R.dimen.dp24).toInt() else 0

        // Bookmarked when any stored entry for this word is referenced in the category's entry JSON
        var isFavorite = false
        // Every stored entry with this word is checked against the category's entry text. For
        // example, id 12 matches "\"id\":12," but not "\"id\":123,", and an id not followed by a
        // comma never matches.
        if (historyDatabase != null && entry != null) {
            val entries = historyDatabase.handleEntry.getEntryByWord(entry.word)
            for (entryEntity in entries) {
                isFavorite = category.entry.contains("\"id\":${entryEntity.id},".toRegex())
                if (isFavorite) break
            }
        }

        holder.imgBookmark.layoutParams.width = if (isFavorite) context.resources.getDimension(R.dimen.dp24).toInt() else 0
    }

    fun setItemClickListener(itemClickListener: (Category) -> Unit) {
        this.itemClickListener = itemClickListener
    }

    fun setImportClickListener(importClickCallback: (Category) -> Unit) {
        this.importClickListener = importClickCallback
    }

    fun setMoveEntryToCategoryListener(moveListener: (Category) -> Unit) {
        this.moveListener = moveListener
    }

    fun setDeleteListener(deleteListener: (Category) -> Unit) {
        this.deleteListener = deleteListener
    }

    fun setEditListener(editListener: (Category) -> Unit) {
        this.editListener = editListener
    }

    /**
     * Runs on each content tap after the press animation, and moveListener always fires first. A
     * premium notebook then shows a toast and stops while prefHelper.isMaxPing is false.
     * Otherwise, a non-user-owned category whose summary reads "new category" goes to
     * importClickListener, and everything else goes to itemClickListener.
     */
    fun cardContentClick(lastHolder: ViewHolder, cardContent: View, item: Category) {
        cardContent.setOnClickListener { view: View? ->
            AnimationHelper.scaleAnimation(lastHolder.cardContent, object : VoidCallback {
                override fun execute() {
                    moveListener?.invoke(item)
                    if (item.type == Category.TYPE_PREMIUM_NOTEBOOK && !prefHelper.isMaxPing) {
                        Toast.makeText(
                            context,
                            R.string.update_premium_to_use_this_feature,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    if (item.type != Category.TYPE_USER_OWNER && lastHolder.tvNoteData.text.toString() ==
                        context.getString(R.string.new_category)
                    ) importClickListener?.invoke(item)
                    else itemClickListener?.invoke(item)
                }
            }, 0.96f)
        }
    }

    /**
     * The upper bound of nextInt is exclusive, so with twenty colors the index spans 0 to 19.
     */
    private val randomColor: ColorStateList
        get() {
            val position = Random.nextInt(0, colorPath.size)
            return colorPath[position]
        }

    @SuppressLint("NotifyDataSetChanged")
    fun changeMode() {
        isEditing = !isEditing
        notifyDataSetChanged()
    }

    /**
     * Caches the views of one notebook card. bindView reads isSetupWidth in its width rule, and
     * compares boundCategory by identity to drop count results for a category the holder no longer
     * shows.
     */
    class ViewHolder(binding: ItemNotebookBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvNotebookShort: TextView = binding.tvNotebookShort
        val tvNoteTitle: TextView = binding.tvNoteTitle
        val tvNoteData: TextView = binding.tvNoteData
        val tvNoteDate: TextView = binding.tvNoteDate
        val cardEdit: CardView = binding.cardEdit
        val cardDelete: CardView = binding.cardDelete
        val cardContent: CardView = binding.cardMainContent
        val imgLock: AppCompatImageView = binding.imgLock
        val imgBookmark: AppCompatImageView = binding.imgBookmark
        val root: LinearLayout = binding.root
        var isSetupWidth = false
        var boundCategory: Category? = null
    }
}
