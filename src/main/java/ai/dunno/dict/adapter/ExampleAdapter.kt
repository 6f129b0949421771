/*
 * Backs a RecyclerView that lists dictionary examples followed by one extra footer row, which
 * shows a load-more spinner. Binding a row fills the example, phonetic and meaning texts,
 * highlighting searchText in each, and wires the speak, report-error and notebook buttons. Each
 * row's bookmark icon and badge are filled by a lookup on the IO scope, and the result is applied
 * on the main thread. replaceData and addData change the list the adapter shares with its caller
 * and then redraw everything, while isShowLoadMore redraws only the footer.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseRecyclerViewFunction
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemExampleBinding
import ai.dunno.dict.databinding.ItemLoadMoreBinding
import ai.dunno.dict.fragment.dialog.ErrorEditBSDF
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.PopupVoiceHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * listExample is changed in place by replaceData and addData, so the caller's list is cleared and
 * refilled along with the adapter.
 */
class ExampleAdapter(
    val context: Context,
    private val listExample: MutableList<Example>,
    private var textClickCallback: StringCallback? = null,
    private var showNotebookCallback: StringCallback?,
    val historyDB: HistorySQLiteDB?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BaseRecyclerViewFunction {

    /**
     * This decides whether the footer spinner is shown, and isShowLoadMore is the only code that
     * changes it.
     */
    private var canLoadMore = false
    /**
     * Bookmark lookups from every bind run on this one IO scope and switch to Dispatchers.Main
     * before they touch any view.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    private val speakTextHelper: SpeakTextHelper = SpeakTextHelper.newInstance(context)
    private val prefHelper = PrefHelper(context!!)
    /**
     * Setting this does not notify the adapter, so the new highlight appears only on rows bound
     * afterwards.
     */
    var searchText: String = ""


    /**
     * Only the position one past the last example is type 1, the footer; with 3 examples,
     * positions 0 to 2 are type 0 and position 3 is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == listExample.size) {
            return 1
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 1) {
            val binding = ItemLoadMoreBinding.inflate(inflater, parent, false)
            return BaseLoadMoreViewHolder(binding)
        }

        val binding = ItemExampleBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * The extra one is the footer, so even an empty list reports one row, and only the footer is
     * shown.
     */
    override fun getItemCount(): Int {
        return listExample.size.plus(1)
    }

    /**
     * The row is chosen by holder.position, not by the index parameter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        if (holder.position == listExample.size) {
            (holder as BaseLoadMoreViewHolder).progressBar.visibility = if (!canLoadMore) View.GONE else View.VISIBLE
            return
        }
        // Positions beyond the footer bind nothing.
        if (holder.position > listExample.size) {
            return
        }

        val example = listExample[holder.position] ?: return
        holder as ViewHolder
        // A null example text becomes empty, which hides the view.
        val e = example.e ?: ""
        if (e.isNotEmpty()) {
            holder.tvExample.text = StringHelper.hightLightClickable(e, searchText, ContextCompat.getColor(context!!, R.color.colorTypeWord))
            holder.tvExample.visibility = View.VISIBLE
        } else
            holder.tvExample.visibility = View.GONE

        val p = example.p
        if (p.isNullOrEmpty()) {
            holder.tvPhonetic.visibility = View.GONE
        } else {
            // The phonetic first goes through replaceLtGt and then gets the non-clickable
            // highlight, unlike the example and meaning texts.
            holder.tvPhonetic.text = StringHelper.highlight(StringHelper.replaceLtGt(p), searchText, ContextCompat.getColor(context!!, R.color.colorTypeWord))
            holder.tvPhonetic.visibility = View.VISIBLE
        }

        if (example.m.isNullOrEmpty()) {
            holder.tvMean.visibility = View.GONE
        } else {
            holder.tvMean.text = if (example.m == null) null else StringHelper.hightLightClickable(example.m!!, searchText, ContextCompat.getColor(context!!, R.color.colorTypeWord))
            holder.tvMean.visibility = View.VISIBLE
        }

        val content = example.content
        // content and audioPath are read once at bind time, so the click listeners use this row's
        // values.
        val audioPath = example.getAudioPath(prefHelper)
        holder.ivSpeak.setOnClickListener {
            // The trailing lambda opens the same voice picker that a long press opens.
            PopupVoiceHelper.showVoiceSpeech(content, audioPath, it, speakTextHelper) {
                showSelectVoiceDialog(example)
            }
        }

        holder.ivSpeak.setOnLongClickListener {
            showSelectVoiceDialog(example)
            return@setOnLongClickListener true
        }
        // The report button needs an AppCompatActivity, because showEditErrorDialog shows the
        // sheet through its supportFragmentManager.
        if (context !is AppCompatActivity) {
            holder.ivReportError.visibility = View.GONE
        } else {
            holder.ivReportError.setOnClickListener {
                showEditErrorDialog(example)
            }
        }

        // The result is applied only when the returned word equals this example's text; the badge
        // is hidden at count 0, shows the digit for counts 1 to 9, and shows "9+" for a count such
        // as 12.
        scope.launch {
            val word = example.e
            if (word.isNullOrEmpty()) return@launch
            val s = historyDB?.handleEntry?.checkNumCategoryContains(word) ?: return@launch
            withContext(Dispatchers.Main) {
                if (s.word == example.e) {
                    holder.ivAddToNotebook?.let {
                        it.setImageResource(if (s.count > 0) R.drawable.ic_baseline_bookmark_yellow else R.drawable.ic_bookmark_outline)
                        if (s.count > 0)
                            (holder).ivAddToNotebook.setColorFilter(ContextCompat.getColor(context!!, R.color.color_5), PorterDuff.Mode.SRC_IN)
                        else
                            (holder).ivAddToNotebook.setColorFilter(ContextCompat.getColor(context!!, R.color.colorTextGray), PorterDuff.Mode.SRC_IN)
                    }
                    holder.tvBadge?.let {
                        holder.tvBadge.visibility = if (s.count > 0) View.VISIBLE else View.GONE
                        holder.tvBadge.text = if (s.count > 9) "9+" else s.count.toString()
                    }
                }
            }
        }
        // This runs the same count lookup through the shared helper, and the notebook callback
        // below reuses it.
        initBookmarkCount(holder, historyDB, example.e)
        holder.ivAddToNotebook.setOnClickListener {
            // When the notebook dialog calls back, the bookmark count is fetched again so the icon
            // and badge match the new state.
            showNotebookDialog(context, example.getEntryConverted(), showNotebookCallback) {
                initBookmarkCount(holder, historyDB, example.e)
            }
        }

        setSelectable(holder.tvExample, textClickCallback)
        setSelectable(holder.tvMean, textClickCallback)
        setSelectable(holder.tvPhonetic, textClickCallback)
    }

    /**
     * The incoming list is deduplicated in place, so the argument itself may lose items before
     * they are copied into the adapter's list.
     */
    fun replaceData(listExample: MutableList<Example>) {
        this.listExample.clear()
        addData(listExample.removeSameData())
    }

    /**
     * No deduplication happens on this path, and the whole list is redrawn instead of only the
     * added range.
     */
    fun addData(listExample: MutableList<Example>) {
        this.listExample.addAll(listExample)
        notifyDataSetChanged()
    }

    /**
     * This swallows any exception from stop(), while shutDownSpeak lets it propagate to the
     * caller.
     */
    fun turnOffSpeakText() {
        try {
            speakTextHelper.stop()
        } catch (e: Exception) {
        }
    }

    fun shutDownSpeak() {
        speakTextHelper.stop()
    }

    fun isShowLoadMore(value: Boolean) {
        // Returning early when the value is unchanged skips a redundant footer redraw.
        if (canLoadMore == value) return
        canLoadMore = value
        // The footer always sits at index listExample.size.
        notifyItemChanged(listExample.size)
    }

    private fun showSelectVoiceDialog(example: Example) {
        val content = example.content
        BottomSheetHelper.showSelectVoice(context, content, null, prefHelper, speakTextHelper)
    }

    private fun showEditErrorDialog(example: Example) {
        if (context !is AppCompatActivity) return
        // The error type is chosen by isEnvi and is passed to ErrorEditBSDF with the example id
        // and the current database language.
        val errorType = if (example.isEnvi) "e_envi" else "e_vien"
        val bottomSheetFragment = ErrorEditBSDF.newInstance(example.id, errorType, prefHelper.dbLanguage)
        bottomSheetFragment.show(context.supportFragmentManager, bottomSheetFragment.tag)
    }

    // Drops later items whose example text equals the meaning of an earlier item
    private fun MutableList<Example>.removeSameData(): MutableList<Example> {
        // Each item's trimmed meaning is compared with the trimmed example text of every later
        // item; when both are null they count as equal. For example, with [A(m="x"), B(e="x"),
        // C(e="x")], both B and C are dropped.
        try {
            var idx = 0
            while (idx < this.size) {
                var index = idx + 1
                while (index < this.size) {
                    if (this[idx].m?.trim().equals(this[index].e?.trim())) {
                        // index advances only when nothing is removed, because removeAt shifts the
                        // next item into the current slot.
                        this.removeAt(index)
                    } else {
                        index++
                    }
                }
                idx++
            }
            return this
        } catch (e: IndexOutOfBoundsException) {
            return this
        }

    }

    /**
     * Nothing happens when the text is null or empty, or when historyDB or its handleEntry is
     * null.
     */
    private fun initBookmarkCount(holder: ViewHolder, historyDB: HistorySQLiteDB?, e: String?) {
        scope.launch {
            if (e.isNullOrEmpty()) return@launch
            val s = historyDB?.handleEntry?.checkNumCategoryContains(e) ?: return@launch
            withContext(Dispatchers.Main) {
                if (s.word == e) {
                    holder.ivAddToNotebook.let {
                        it.setImageResource(if (s.count > 0) R.drawable.ic_baseline_bookmark_yellow else R.drawable.ic_bookmark_outline)
                        if (s.count > 0)
                            (holder).ivAddToNotebook.setColorFilter(ContextCompat.getColor(context!!, R.color.color_5), PorterDuff.Mode.SRC_IN)
                        else
                            (holder).ivAddToNotebook.setColorFilter(ContextCompat.getColor(context!!, R.color.colorTextGray), PorterDuff.Mode.SRC_IN)
                    }
                    holder.tvBadge.let {
                        holder.tvBadge.visibility = if (s.count > 0) View.VISIBLE else View.GONE
                        holder.tvBadge.text = if (s.count > 9) "9+" else s.count.toString()
                    }
                }
            }
        }
    }

    /**
     * The views are looked up once from the binding and cached for reuse across binds.
     */
    class ViewHolder(binding: ItemExampleBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvExample: TextView = binding.tvExample
        val tvPhonetic: TextView = binding.tvExPhonetic
        val tvMean: TextView = binding.tvExMean
        val ivSpeak: ImageView = binding.ivSpeak
        val ivAddToNotebook: ImageView = binding.ivAddToNotebook
        val ivReportError: ImageView = binding.ivReportError
        val tvBadge: TextView = binding.tvBadgeExample
    }
}
