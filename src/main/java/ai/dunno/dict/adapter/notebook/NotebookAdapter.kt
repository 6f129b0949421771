/*
 * Shows notebook categories as list rows, each with a coloured initial badge, title, entry
 * summary, date, a lock icon and edit and delete cards. bindView fills each row right away, then
 * starts a coroutine on the shared IO scope that counts the category's entries by kind and
 * switches to the main thread to write the summary and attach the edit handler. Changing isEditing
 * rebinds every row, so the edit and delete cards appear or hide together. Tapping the content
 * card plays a scale animation and then either blocks premium notebooks or passes the category to
 * one of the two listeners. Delete and rename each open a dialog and then go through
 * historyDatabase.handleCategory.
 */
package ai.dunno.dict.adapter.notebook

import ai.dunno.dict.R
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.util.HandleCategoryEditCategory
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemNotebookBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper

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

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotebookAdapter(context: Context,
                      private var historyDatabase: HistorySQLiteDB,
                      internal var importClickListener: ((category: Category) -> Unit)? = null,
                      internal var itemClickListener: ((category: Category) -> Unit)? = null)
    : NewBaseAdapter<NotebookAdapter.ViewHolder, Category>(context) {

    /**
     * Palette of twenty tints for the initial badge, filled in order by init; a colour that fails
     * to resolve falls back to black so the list always has twenty items.
     */
    private val colorPath = arrayListOf<ColorStateList>()

    init {
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_1) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_2) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_3) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_4) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_5) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_6) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_7) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_8) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_9) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_10) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_11) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_12) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_13) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_14) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_15) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_16) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_17) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_18) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_19) ?: ColorStateList.valueOf(Color.BLACK))
        colorPath.add(ContextCompat.getColorStateList(context, R.color.color_20) ?: ColorStateList.valueOf(Color.BLACK))
    }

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
    }

    /**
     * The setter calls notifyDataSetChanged so every visible row runs bindView again and picks up
     * the new visibility of its edit and delete cards.
     */
    var isEditing = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Shared by bindView for counting entries and by editCategory for saving a rename.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    private fun cardContentClick(holder: ViewHolder, view: View, category: Category) {
        view.setOnClickListener {
            AnimationHelper.scaleAnimation(holder.cardContent, object : VoidCallback {
                override fun execute() {
                    // The premium check runs before routing, so a locked notebook never reaches
                    // either listener.
                    if (category.type == Category.TYPE_PREMIUM_NOTEBOOK && !pref.isMaxPing) {
                        Toast.makeText(context, R.string.update_premium_to_use_this_feature, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The choice rests on the text bindView shows, which is the new_category
                    // string only for a category that isn't user-owned and has no counted entries.
                    // If the counting coroutine hasn't written yet, the text is empty and the tap
                    // goes to itemClickListener.
                    if (category.type != Category.TYPE_USER_OWNER && holder.tvNoteData.text.toString().equals(context.getString(R.string.new_category))) {
                        importClickListener?.invoke(category)
                    } else {
                        itemClickListener?.invoke(category)
                    }
                }
            }, 0.96f)
        }
    }

    override fun ViewHolder.bindView(category: Category, position: Int, holder: ViewHolder?) {
        // && binds tighter than ||, so this reads as isEditing and (not premium or isMaxPing). For
        // example, a premium notebook in edit mode without isMaxPing keeps both cards hidden.
        if (isEditing && category.type != Category.TYPE_PREMIUM_NOTEBOOK || isEditing && (category.type == Category.TYPE_PREMIUM_NOTEBOOK) && pref.isMaxPing) {
            cardDelete.visibility = View.VISIBLE
            cardEdit.visibility = View.VISIBLE
        } else {
            cardDelete.visibility = View.GONE
            cardEdit.visibility = View.GONE
        }
        tvNoteTitle.text = category.name
        // Cleared so a recycled row doesn't show the previous category's summary while the
        // coroutine counts.
        tvNoteData.text = ""
        // A new random tint is picked on every bind, so a row's badge colour can change when it
        // scrolls back into view or the list is refreshed.
        ViewCompat.setBackgroundTintList(tvNotebookShort, getRandomColor())
        tvNotebookShort.text = category.name[0].uppercaseChar().toString()
        root.run {
            val layoutParam = root.layoutParams
            // Row width is nine tenths of the screen in integer maths, for example 1080 * 9 / 10 =
            // 972.
            layoutParam.width = (pref.screenWidth * 9 / 10)
            root.layoutParams = layoutParam
        }
        scope.launch {
            // Count saved entries by kind: words, examples and grammar
            var wCount = 0
            var eCount = 0
            var gCount = 0
            // A null entry gives a null type, which matches no branch, and unknown types are also
            // skipped. For example, the types w, e_vien, grammar and x give counts of 1, 1 and 1.
            for (e in category.entriesSimpleObjectList) {
                when (e?.type) {
                    "w", "envi", "vien" -> wCount++
                    "e_envi", "e_vien" -> eCount++
                    "g", "grammar" -> gCount++
                }
            }
            // Text, colour and listener changes touch views, so they run back on the main thread.
            withContext(Dispatchers.Main) {
                // An empty category reads as new, in red, unless the user owns it, in which case
                // it shows no_data in gray.
                if (wCount + eCount + gCount == 0) {
                    if (category.type != Category.TYPE_USER_OWNER) {
                        tvNoteData.text = context.getString(R.string.new_category)
                        tvNoteData.setTextColor(ContextCompat.getColor(context, R.color.colorTextRed))
                    } else {
                        tvNoteData.text = context.getString(R.string.no_data)
                        tvNoteData.setTextColor(ContextCompat.getColor(context, R.color.colorTextDarkGray))
                    }
                } else {
                    tvNoteData.text = StringHelper.countItemEntry(context, wCount, eCount, gCount)
                    tvNoteData.setTextColor(ContextCompat.getColor(context, R.color.colorTextDarkGray))
                }
                // The edit listener is set only after counting finishes, so until then the card
                // keeps whatever listener the recycled holder had.
                cardEdit.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            editCategory(category)
                        }
                    }, 0.96f)
                }
            }
        }
        // Short date and time in the default locale.
        val stringDate = DateFormat.getDateTimeInstance(
                DateFormat.SHORT,
                DateFormat.SHORT).format(category.date)
        tvNoteDate.text = stringDate
        // The position is captured when the row is bound, and deleteCategory depends on it still
        // matching dataList.
        cardDelete.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    deleteCategory(category, position)
                }
            }, 0.96f)
        }
        cardContentClick(this, cardContent, category)
        imgLock.run {
            // A width of 0 hides the lock icon. It gets the dp24 width only for a premium notebook
            // when pref.isMaxPing is false, which matches the case cardContentClick blocks.
            layoutParams.width = if (pref.isMaxPing || category.type != Category.TYPE_PREMIUM_NOTEBOOK) 0
            else this@NotebookAdapter.context.resources.getDimension(R.dimen.dp24).toInt()
        }
        imgBookmark.run {
            // The bookmark icon is always collapsed in this list.
            layoutParams.width = 0
        }
    }

    private fun getRandomColor(): ColorStateList {
        // The upper bound is exclusive, so the index ranges over 0 to colorPath.size - 1, which is
        // 0 to 19.
        val num = Random.nextInt(0, colorPath.size)
        return colorPath[num]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = ItemNotebookBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }


    fun changeEditMode() {
        isEditing = !isEditing
    }

    /**
     * Opens a confirmation alert with the notebook name, and the database delete starts only when
     * the user confirms.
     */
    fun deleteCategory(category: Category, position: Int) {
        SimpleAlert.showAlert(context, category.name, getString(R.string.do_you_want_to_delete_this_notebook), null, null, null, object : VoidCallback {
            override fun execute() {
                historyDatabase.handleCategory.deleteCategory(category) {
                    // After the delete callback, the row is removed at its bound position.
                    // notifyItemRangeChanged then rebinds the rows after it so their captured
                    // positions move down by one. Without that, a later delete could remove the
                    // wrong item.
                    dataList.removeAt(position)
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(position, itemCount)
                }
            }
        })
    }

    fun editCategory(category: Category) {
        // Opens a text dialog pre-filled with the current name. Done builds a renamed copy and
        // saves it off the main thread.
        SimpleEditTextDF.newInstance(context).apply {
            dialogTitle = StringHelper.formatHTMLCharsequence(this@NotebookAdapter.getString(R.string.edit_notebook) + category.name)
            edtHint = this@NotebookAdapter.getString(R.string.enter_new_name)
            setEditText(category.name)
            setDoneClickListener {
                // The new name goes on a copy, and both the copy and the original category are
                // passed to HandleCategoryEditCategory.
                val edit_category = category.copy()
                edit_category.name = it
                scope.launch {
                    // HandleCategoryEditCategory is built and then invoked at once by the trailing
                    // (). Its callback shows the message it receives as a short toast.
                    HandleCategoryEditCategory(edit_category, historyDatabase.handleCategory, category) {
                        Toast.makeText(this@NotebookAdapter.context, it, Toast.LENGTH_SHORT).show()
                    }()
                }
                true
            }
        }.show()
    }
}
