/*
 * Binds each notebook Entry into an ItemEntryBinding row, coloured by its type code and showing
 * its word, meaning, pronunciations, note, favourite heart and remember tag. The isEditing flag,
 * flipped by changeEditMode, decides for every row whether the delete, move and edit cards show;
 * those cards only forward the entry and its bind-time position to the optional constructor
 * callbacks. Favourite toggles are written to historyDatabase at once and only the heart icon is
 * redrawn. Note edits go through a dialog, are saved, then refresh the one row and notify
 * onAddNote. Tapping a row opens DetailActivity with the word and type code.
 */
package ai.dunno.dict.adapter.notebook

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.base.NewBaseAdapter
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemEntryBinding
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.BottomSheetHelper

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import org.apmem.tools.layouts.FlowLayout

/**
 * Each callback is nullable, so a screen that passes none gets cards whose tap only plays the
 * scale animation.
 */
class EntryAdapter(
    context: AppCompatActivity,
    private val historyDatabase: HistorySQLiteDB,
    private val onDeleteEntry: ((Entry, Int) -> Unit)? = null,
    private val onAddNote: (() -> Unit)? = null,
    private val onMoveEntry: ((Entry, Int) -> Unit)? = null,
    private val onEditEntry: ((Entry, Int) -> Unit)? = null,
) : NewBaseAdapter<EntryAdapter.ViewHolder, Entry>(context) {

    /**
     * A single speech helper serves every row's speak button and the voice picker opened by a long
     * press.
     */
    private val speakTextHelper: SpeakTextHelper = SpeakTextHelper.newInstance(context)
    /**
     * bindView reads this on each bind; assigning it directly redraws nothing until rows rebind,
     * which changeEditMode forces.
     */
    var isEditing: Boolean = false

    fun changeEditMode() {
        isEditing = !isEditing
        // Every visible row depends on the flag for its three cards and for the meaning's line
        // limit, so all rows are rebound rather than one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Holders are recycled, so each visibility, text and layout size is set on both branches;
     * otherwise a row would keep state from the entry it showed before.
     */
    override fun ViewHolder.bindView(entry: Entry, position: Int, holder: ViewHolder?) {
        if (isEditing) {
            cardDelete.visibility = View.VISIBLE
            cardDelete.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        // The position is captured at bind time, so the callback gets the index
                        // this row had when it was last bound.
                        onDeleteEntry?.invoke(entry, position)
                    }
                }, 0.96f)
            }
            cardMove.visibility = View.VISIBLE
            cardMove.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        onMoveEntry?.invoke(entry, position)
                    }
                }, 0.96f)
            }
            cardEdit.visibility = View.VISIBLE
            cardEdit.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        onEditEntry?.invoke(entry, position)
                    }
                }, 0.96f)
            }
        } else {
            // The click listeners set while editing stay attached, but the cards are GONE and
            // cannot be tapped.
            cardDelete.visibility = View.GONE
            cardMove.visibility = View.GONE
            cardEdit.visibility = View.GONE
        }

        // Three preference flags choose which of meaning, pronunciation block and word show; all
        // rows follow the same settings.
        tvMean.visibility = if (pref.isShowMeanNotebook) View.VISIBLE else View.GONE
        lnPronounce.visibility = if (pref.isShowPronounceNotebook) View.VISIBLE else View.GONE
        tvWord.visibility = if (pref.isShowWordNotebook) View.VISIBLE else View.GONE

        // Color by entry type: word, grammar, example, kanji
        val color = when (entry.typeDisplay) {
            "w" -> ContextCompat.getColor(context, R.color.colorTypeWord)
            "g" -> ContextCompat.getColor(context, R.color.colorTypeGrammar)
            "e" -> ContextCompat.getColor(context, R.color.colorTypeExample)
            "k" -> ContextCompat.getColor(context, R.color.colorTypeHanTu)
            else -> ContextCompat.getColor(context, R.color.colorTextGray)
        }

        // Numbering is 1-based: the item at position 0 shows "1".
        tvPosition.text = (position + 1).toString()
        tvType.text = entry.typeDisplay
        tvType.setTextColor(color)
        vertLine.setBackgroundColor(color)
        tvWord.setTextColor(color)
        tvWord.text = entry.word
        tvMean.text = entry.mean
        // In edit mode the meaning is cut to one line, otherwise up to three.
        tvMean.maxLines = if(isEditing)1 else 3

        // Each pronunciation view is hidden when its string is empty, so an entry with only a US
        // form shows just tvUS.
        entry.getPronounceElements { _, us, uk ->
            tvUS.visibility = if (us.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tvUK.visibility = if (uk.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tvUS.text = us
            tvUK.text = uk
        }
        // Falls back to the raw pronounce string in the US slot when the parsed US text is empty,
        // e.g. a pronunciation that yields no US element.
        if (entry.pronounce.isNotEmpty() && tvUS.text.isNullOrEmpty()) {
            tvUS.visibility = View.VISIBLE
            tvUS.text = entry.pronounce
        }

        // Remember levels 1 to 3 each get their own colour; 0 or any other value gets white.
        viewTag.background = when (entry.remember) {
            1 -> ContextCompat.getDrawable(viewTag.context, R.color.color_1)
            2 -> ContextCompat.getDrawable(viewTag.context, R.color.color_21)
            3 -> ContextCompat.getDrawable(viewTag.context, R.color.color_19)
            else -> ContextCompat.getDrawable(viewTag.context, R.color.mColorWhite)
        }

        tvNoteLabel.text = StringHelper.underline(context.getString(R.string.note_2))
        if (entry.note.isEmpty()) {
            tvNote.visibility = View.GONE
        } else {
            tvNote.visibility = View.VISIBLE
            tvNote.text = entry.note
        }

        ivFavorite.setImageResource(if (entry.favorite == 1) R.drawable.ic_heart_filled else R.drawable.ic_heart)

        tvNoteLabel.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    addNoteEntry(entry, position)
                }
            }, 0.96f)
        }
        this.root.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    detailWord(entry)
                }
            }, 0.96f)
        }
        ivFavorite.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    // Flips between 1 and 0 on the list item at the bound position, e.g. 1 becomes
                    // 0. The row is not rebound; only the icon is swapped before the entry is
                    // written back.
                    val favorite = if (dataList[position].favorite == 1) 0 else 1
                    dataList[position].favorite = favorite
                    ivFavorite.setImageResource(if (favorite == 1) R.drawable.ic_heart_filled else R.drawable.ic_baseline_favorite_border_24)
                    historyDatabase.handleEntry.updateEntry(entry)
                }
            }, 0.96f)
        }

        ivSpeak.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    speakTextHelper.speakText(entry.word, null, ivSpeak)
                }
            }, 0.96f)
        }
        // Returning true consumes the long press, so the ordinary click, and with it speech, does
        // not also fire.
        ivSpeak.setOnLongClickListener {
            showSelectVoice(entry)
            true
        }
        // Grammar entries hide the speak button by shrinking its layout size to 0x0 rather than by
        // changing its visibility. Other entries get the button's inflated size back.
        if (entry.typeDisplay == "g") {
            val layoutParams = ivSpeak.layoutParams
            layoutParams.width = 0
            layoutParams.height = 0
            ivSpeak.layoutParams = layoutParams
        } else {
            // Restores the size captured when the holder was created, since a holder reused from a
            // grammar row would otherwise stay 0x0.
            val layoutParams = ivSpeak.layoutParams
            layoutParams.width = ivSpeakWidth
            layoutParams.height = ivSpeakHeight
            ivSpeak.layoutParams = layoutParams
        }
    }

    override fun replaceData(data: List<Entry>) {
        super.replaceData(data)
    }

    inner class ViewHolder(binding: ItemEntryBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvType: TextView = binding.tvType
        val tvPosition: TextView = binding.tvPosition
        val vertLine: View = binding.viewVer
        val tvMean: TextView = binding.tvMean
        val tvWord: TextView = binding.tvWord
        val tvNoteLabel: TextView = binding.noteLabel
        val tvNote: TextView = binding.tvNote
        val ivSpeak: ImageView = binding.ivSpeak
        /**
         * Captured once per holder from the inflated layout, before any bind can zero it, so
         * bindView always has the original size to restore.
         */
        val ivSpeakWidth: Int = binding.ivSpeak.layoutParams.width
        val ivSpeakHeight: Int = binding.ivSpeak.layoutParams.height
        val ivFavorite: ImageView = binding.ivFavorite
        val viewTag: View = binding.viewTag
        val tvUS: CustomTextView = binding.tvUS
        val tvUK: CustomTextView = binding.tvUK
        val lnPronounce: FlowLayout = binding.lnPronounce
        val cardDelete: CardView = binding.cardDelete
        val cardMove: CardView = binding.cardMove
        val cardEdit: CardView = binding.cardEdit
        val root: LinearLayout = binding.root
    }

    internal fun addNoteEntry(entryItem: Entry, position: Int) {
        // The dialog is prefilled with any existing note, and empty text is allowed, so saving a
        // blank field clears the note.
        SimpleEditTextDF.newInstance(context).apply {
            dialogTitle = StringHelper.formatHTMLCharsequence(this@EntryAdapter.getString(R.string.add_note_2))
            edtHint = this@EntryAdapter.getString(R.string.enter_note)
            allowEmptyText = true
            if (entryItem.note.isNotEmpty()) {
                setEditText(entryItem.note)
            }
            setDoneClickListener {
                // Trims the text before storing, so a note of only spaces becomes empty and tvNote
                // is hidden on rebind.
                entryItem.note = it.trim()
                historyDatabase.handleEntry.editEntry(entryItem) {}
                // The entry is changed in place, so rebinding just this position is enough to show
                // the new note.
                notifyItemChanged(position)
                onAddNote?.invoke()
                true
            }
            show()
        }
    }

    internal fun detailWord(entryItem: Entry) {
        Intent(context, DetailActivity::class.java).apply {
            // DetailActivity receives the word under QUERY and the one-letter type code, such as
            // "g", under PAGE.
            putExtra("QUERY", entryItem.word)
            putExtra("PAGE", entryItem.typeDisplay)
            context.startActivity(this)
        }
    }

    private fun showSelectVoice(entry: Entry) {
        // English-Vietnamese entries speak the word, others the meaning
        val textSpeak = if (entry.type.contains("envi")) {
            entry.word
        } else {
            entry.mean
        }
        // The sheet receives the shared speech helper and the preferences used for row binding.
        BottomSheetHelper.showSelectVoice(context, textSpeak, null, pref, speakTextHelper)
    }
}
