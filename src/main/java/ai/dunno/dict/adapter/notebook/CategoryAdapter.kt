/*
 * Shows notebook categories as cards in a RecyclerView. Each bind fills the title, a randomly
 * tinted initial badge, the date and the lock icon right away. It also launches a coroutine on the
 * supplied scope that parses the category's JSON entries on the IO dispatcher and writes the entry
 * count on the main thread. Taps on a card, its edit button and its delete button all run through
 * a scale animation first. Those taps then route to listeners or to dialogs that act through
 * historyDatabase.handleCategory. The shared isEditing flag decides which rows show edit and
 * delete buttons, and the holder's boundCategory keeps a late coroutine from writing into a
 * recycled row.
 */
package ai.dunno.dict.adapter.notebook

import ai.dunno.dict.R
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_database.HistoryDatabase
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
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
import org.json.JSONArray

class CategoryAdapter(
    context: Context,
    private val scope: CoroutineScope,
    private val isMultipleCols: Boolean = false,
    var historyDatabase: HistoryDatabase?,
    var importClickListener: ((category: Category) -> Unit)? = null,
    var itemClickListener: ((category: Category) -> Unit)? = null,
) :
    NewBaseAdapter<CategoryAdapter.ViewHolder, Category>(context) {
    /**
     * Read on every bind. It is changed only through setEditing, which rebinds every row so the
     * button visibility follows it.
     */
    private var isEditing = false
    /**
     * Holds exactly 20 tints, filled in init. This declaration must stay above the init block,
     * because init adds to it.
     */
    private val colorPath = ArrayList<ColorStateList>()

    /**
     * Branch order matters. The premium check runs first, so a locked premium notebook only shows
     * a toast, even when its row reads "new category".
     */
    private fun cardContentClick(holder: ViewHolder, view: View, category: Category) {
        view.setOnClickListener {
            AnimationHelper.scaleAnimation(holder.cardContent, object : VoidCallback {
                override fun execute() {
                    when {
                        category.type == Category.TYPE_PREMIUM_NOTEBOOK && !pref.isUserPremium() ->
                            Toast.makeText(context, R.string.update_premium_to_use_this_feature, Toast.LENGTH_SHORT).show()

                        // Matches the text that bindView writes only for non-owner categories with
                        // zero counted entries. Because that text arrives asynchronously, a tap
                        // before the coroutine finishes tests whatever text the view held before.
                        category.type != Category.TYPE_USER_OWNER && holder.tvNoteData.text.toString() == context.getString(R.string.new_category) ->
                            importClickListener?.invoke(category)

                        else -> itemClickListener?.invoke(category)
                    }
                }

            }, 0.95f)
        }
    }

    /**
     * nextInt's upper bound is exclusive, so with 20 entries the index is 0 to 19. A tint is drawn
     * again on every bind, so a row's color can change when it scrolls back into view.
     */
    private fun getRandomColor(): ColorStateList {
        return colorPath[Random.nextInt(0, colorPath.size)]
    }

    /**
     * Falls back to a black tint whenever a color resource lookup returns null, which keeps the
     * palette at 20 entries.
     */
    init {
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_1
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_2
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_3
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_4
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_5
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_6
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_7
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_8
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_9
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_10
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_11
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_12
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_13
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_14
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_15
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_16
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_17
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_18
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_19
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
        colorPath.add(
            ContextCompat.getColorStateList(
                context,
                R.color.color_20
            ) ?: ColorStateList.valueOf(Color.BLACK)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every row inflates the same item_notebook layout. There is only one view type.
        return ViewHolder(getViewInflater(parent, R.layout.item_notebook))
    }

    /**
     * Runs on the main thread for each bind. The counters below are local to this bind and are
     * captured by the coroutine.
     */
    override fun ViewHolder.bindView(category: Category, position: Int) {
        val holder = this
        var w = 0         //number of entries has a w field
        var e = 0         //number of entries has a e field
        var g = 0         //number of entries has a g field

        // && binds tighter than ||, so this reads: editing and (not a premium notebook, or the
        // user is premium).
        if (isEditing && category.type != Category.TYPE_PREMIUM_NOTEBOOK
            || isEditing && category.type == Category.TYPE_PREMIUM_NOTEBOOK && pref.isUserPremium()
        ) {
            holder.cardDelete.visibility = View.VISIBLE
            holder.cardEdit.visibility = View.VISIBLE
        } else {
            holder.cardDelete.visibility = View.GONE
            holder.cardEdit.visibility = View.GONE
        }

        holder.tvNoteTitle.text = category.name

        //note title short
        ViewCompat.setBackgroundTintList(holder.tvNotebookShort, getRandomColor())
        // Takes the first character of the name, so the name must be non-empty here. For example,
        // "verbs" gives "V".
        holder.tvNotebookShort.text = category.name[0].uppercaseChar().toString()


        //set width for item
        val layoutParams = holder.itemView.layoutParams
        // Integer math gives 90% of the stored screen width. For example, 1080 * 9 / 10 = 972 px.
        layoutParams.width = (pref.screenWidth * 9) / 10
        holder.itemView.layoutParams = layoutParams

        // Recorded before the launch, so the main-thread block can tell whether this holder still
        // shows the same category.
        holder.boundCategory = category
        scope.launch {
            withContext(Dispatchers.IO) {
                // Each element must be an object with a string "type", or getString throws. Types
                // not listed below are not counted. For example,
                // [{"type":"w"},{"type":"grammar"},{"type":"x"}] gives w=1, e=0, g=1.
                val jsonArray = JSONArray(category.entry)
                for (i in 0 until jsonArray.length()) {
                    when (jsonArray.getJSONObject(i).getString("type")) {
                        "w", "envi", "vien" -> w++
                        "e_envi", "e_vien" -> e++
                        "g", "grammar" -> g++
                    }
                }
            }

            // withContext runs its blocks in sequence, so this part reads the counters only after
            // the IO loop has finished.
            withContext(Dispatchers.Main) {
                // The holder may have been rebound to another category meanwhile.
                if (holder.boundCategory !== category) return@withContext
                // A zero total splits by owner. User-owned notebooks show a gray "no data". Other
                // types show a red "new category", which cardContentClick then routes to
                // importClickListener.
                if (w + e + g == 0) {
                    if (category.type == Category.TYPE_USER_OWNER) {
                        holder.tvNoteData.text = context.getString(R.string.no_data)
                        holder.tvNoteData.setTextColor(ContextCompat.getColor(context, R.color.colorTextDarkGray))

                    } else {
                        holder.tvNoteData.text = context.getString(R.string.new_category)
                        holder.tvNoteData.setTextColor(ContextCompat.getColor(context, R.color.colorTextRed))
                    }
                } else {
                    // The three counts are turned into the displayed summary text by StringHelper.
                    holder.tvNoteData.text = StringHelper.countItemEntry(context, w, e, g)
                    holder.tvNoteData.setTextColor(ContextCompat.getColor(context, R.color.colorTextDarkGray))
                }

                // This listener is attached only after counting completes. Until then the edit
                // card keeps the listener from any earlier bind.
                holder.cardEdit.setOnClickListener { view ->
                    AnimationHelper.scaleAnimation(view, object : VoidCallback {
                        override fun execute() {
                            editCategory(category)
                        }
                    }, 0.95f)
                }

            }
        }

        // Formats the date with short date and short time styles in the default locale. A new
        // formatter is built on each bind.
        val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        val str = dateFormat.format(category.date)
        holder.tvNoteDate.text = str


        // Captures the position at bind time. deleteCategory's range notify rebinds later rows,
        // which refreshes their captured positions.
        holder.cardDelete.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    deleteCategory(category, position)
                }
            }, 0.95f)
        }

        cardContentClick(holder, holder.cardContent, category)
        // The lock icon is shown or hidden by setting its width to 24dp or 0, not by changing
        // visibility.
        if (!pref.isUserPremium() && category.type == Category.TYPE_PREMIUM_NOTEBOOK) {
            holder.imgLock.layoutParams.width = context.resources.getDimension(R.dimen.dp24).toInt()
        } else {
            holder.imgLock.layoutParams.width = 0
        }
    }

    fun changeEditMode() {
        setEditing(!isEditing)
    }

    /**
     * Asks for confirmation first. The list changes only inside the callback given to
     * handleCategory.deleteCategory. If historyDatabase or handleCategory is null, confirming does
     * nothing.
     */
    fun deleteCategory(category: Category, position: Int) {
        SimpleAlert.showAlert(
            context, category.name, getString(R.string.do_you_want_to_delete_this_notebook),
            dialogDoneBtnClickListener = object : VoidCallback {
                override fun execute() {
                    historyDatabase?.handleCategory?.deleteCategory(category) {
                        dataList.removeAt(position)
                        notifyItemRemoved(position)
                        // Rebinds the rows from the removed position onward, so their delete
                        // handlers capture the shifted positions.
                        notifyItemRangeChanged(position, itemCount)
                    }
                }
            }
        )
    }

    /**
     * Opens a dialog prefilled with the current name. On done, it hands the old category and a
     * copy with the new name to the handler, whose message appears as a toast. This method does
     * not change dataList.
     */
    fun editCategory(category: Category) {
        val dialog = SimpleEditTextDF.newInstance(context).apply {
            // The title is the edit_notebook string with the current name appended, then passed
            // through StringHelper.formatSpannd.
            setDialogTitle(StringHelper.formatSpannd(this@CategoryAdapter.getString(R.string.edit_notebook) + category.name))
            setEdtHint(this@CategoryAdapter.getString(R.string.enter_new_name))
            setEditText(category.name)
            setDoneClickListener {
                val newCategory = category.copy(name = it)
                historyDatabase?.handleCategory?.editCategory(category, newCategory) { message ->
                    Toast.makeText(this@CategoryAdapter.context, message, Toast.LENGTH_SHORT).show()
                }
                // The done handler returns true in every case, whatever the handler's result.
                true
            }
        }
        dialog.show()

    }

    fun isEditing() = isEditing

    /**
     * notifyDataSetChanged rebinds every visible row, which reruns the visibility check and the
     * entry counting for each one.
     */
    fun setEditing(value: Boolean) {
        isEditing = value
        notifyDataSetChanged()
    }

    /**
     * Looks up each view once when the holder is created. The text views are found as
     * CustomTextView but stored as TextView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNotebookShort: TextView = itemView.findViewById<CustomTextView>(R.id.tv_notebook_short)
        val tvNoteTitle: TextView = itemView.findViewById<CustomTextView>(R.id.tv_note_title)
        val tvNoteData: TextView = itemView.findViewById<CustomTextView>(R.id.tv_note_data)
        val tvNoteDate: TextView = itemView.findViewById<CustomTextView>(R.id.tv_note_date)
        val cardEdit: CardView = itemView.findViewById(R.id.card_edit)
        val cardDelete: CardView = itemView.findViewById(R.id.card_delete)
        val cardContent: CardView = itemView.findViewById(R.id.card_main_content)
        val imgLock: ImageView = itemView.findViewById(R.id.imgLock)
        var isSetupWidth = false
        /**
         * Compared by reference (!==) in the coroutine, so even an equal copy of the category
         * counts as a different binding.
         */
        var boundCategory: Category? = null
    }


}
