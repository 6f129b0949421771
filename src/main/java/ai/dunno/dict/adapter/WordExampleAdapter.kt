/*
 * Shows dictionary example entries in a RecyclerView, one row per entry: the sentence, its
 * phonetic line and its meaning, with the looked-up word highlighted and made clickable, plus a
 * speaker icon. onBindViewHolder picks one of two rendering paths from the sign of the example id.
 * A negative id means the text is HTML with em markup, and empty parts are hidden; any other id
 * goes through plain highlighting with all three views shown. update() prunes duplicates from the
 * incoming list, swaps it in and redraws every row. One SpeakTextHelper serves all rows and is
 * stopped when the adapter detaches from its RecyclerView.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databinding.ItemWordExampleBinding
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

class WordExampleAdapter(
    var word: String,
    val context: Context,
    private var listExample: MutableList<Example>
) : RecyclerView.Adapter<WordExampleAdapter.ViewHolder>() {
    /**
     * Only the negative-id path passes this callback to the highlighter, and it takes the value
     * current at bind time, so rows bound before it is set keep null until rebound.
     */
    internal var textClickCallback: StringCallback? = null
    private val speakTextHelper: SpeakTextHelper = SpeakTextHelper.newInstance(context)
    private val prefHelper = PrefHelper(context)

    fun setTextClickCallback(textClickCallback: StringCallback) {
        this.textClickCallback = textClickCallback
    }

    class ViewHolder(binding: ItemWordExampleBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvExample: TextView = binding.tvExample
        val tvPinyin: TextView = binding.tvExPhonetic
        val tvMean: TextView = binding.tvExMean
        val ivSpeak: ImageView = binding.ivSpeak
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemWordExampleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = listExample.size
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // Reads the row index from the holder instead of the i parameter.
        val position = holder.position
        val example = listExample[position]

        var content = example.e ?: ""
        val mean = example.m

        // Holders are recycled, so every view is made visible again first; otherwise a row hidden
        // for an earlier entry would stay GONE.
        holder.tvExample.visibility = View.VISIBLE
        holder.tvPinyin.visibility = View.VISIBLE
        holder.tvMean.visibility = View.VISIBLE
        if (example.id < 0) {
            // In this path the sentence view is hidden when the meaning is empty, not when the
            // sentence text is.
            if (mean.isNullOrEmpty()) {
                holder.tvExample.visibility = View.GONE
            } else {
                // The lazy (.*?) makes each em pair its own span: "<em>a</em> b <em>c</em>" yields
                // two highlighted spans and leaves " b " plain.
                content = content.replace(
                    "<em>(.*?)</em>".toRegex(),
                    "<span style=\"background-color: #ffedc2\">$1</span>"
                )
                val colorKeyWord = ContextCompat.getColor(context, R.color.colorTypeWord)
                holder.tvExample.text = StringHelper.highLightClickableHtml(
                    content,
                    textClickCallback,
                    word,
                    colorKeyWord
                )
                holder.tvExample.movementMethod = LinkMovementMethod.getInstance()
            }

            val pinyin = example.p
            if (pinyin.isNullOrEmpty()) {
                holder.tvPinyin.visibility = View.GONE
            } else {
                // Phonetics here are parsed as legacy-mode HTML, with no keyword highlighting.
                holder.tvPinyin.text = SpannableString(HtmlCompat.fromHtml(pinyin, HtmlCompat.FROM_HTML_MODE_LEGACY))
            }
            if (mean.isNullOrEmpty()) {
                holder.tvMean.visibility = View.GONE
            } else {
                val colorKeyWord = ContextCompat.getColor(context, R.color.colorTypeWord)
                holder.tvMean.text = StringHelper.highLightClickableHtml(
                    mean,
                    textClickCallback,
                    word,
                    colorKeyWord
                )
                holder.tvMean.movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            // Non-negative ids never hide a view, so an empty field leaves a blank but visible
            // line.
            val colorKeyWord = ContextCompat.getColor(context, R.color.colorTypeWord)
            holder.tvExample.text = StringHelper.hightLightClickable(
                content, word, colorKeyWord
            )
            holder.tvExample.movementMethod = LinkMovementMethod.getInstance()

            // A null phonetic string stays null and is passed to highlight as is.
            val pinyin = example.p?.let { StringHelper.replaceLtGt(it) }
            holder.tvPinyin.text = StringHelper.highlight(pinyin, word, colorKeyWord)

            // When the meaning is null the text becomes null, which clears any text left from the
            // holder's previous row.
            holder.tvMean.text = mean?.let {
                StringHelper.hightLightClickable(
                    it, word, colorKeyWord
                )
            }
            holder.tvMean.movementMethod = LinkMovementMethod.getInstance()
        }

        holder.ivSpeak.setOnClickListener {
            // Playback uses the content field rather than the displayed e or m text, and an empty
            // content makes the tap do nothing.
            if (example.content.isNotEmpty()) {
                speakTextHelper?.speakText(example.content, null, holder.ivSpeak)
            }
        }
        holder.ivSpeak.setOnLongClickListener {
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            showSelectVoiceDialog(example.content)
            true
        }


    }


    fun update(word: String, examples: MutableList<Example>) {
        // The caller's list is pruned in place and then kept as the adapter's own list; the
        // returned reference is not used.
        removeSameData(examples)

        this.word = word
        listExample = examples
        notifyDataSetChanged()
    }

    private fun shutDownSpeak() {
        speakTextHelper?.stop()
    }

    private fun showSelectVoiceDialog(data: String) {
        BottomSheetHelper.showSelectVoice(
            context,
            data,
            null,
            prefHelper,
            speakTextHelper
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops any speech still playing once the list leaves the screen.
        shutDownSpeak()
    }

    // Drops later examples whose text equals the meaning of an earlier one
    private fun removeSameData(listExample: MutableList<Example>): MutableList<Example> {
        // An IndexOutOfBoundsException stops the pruning silently and leaves the list partly
        // pruned.
        try {
            var i = 0
            while (i < listExample.size) {
                var j = i + 1
                while (j < listExample.size) {
                    val content1 = listExample[i].m?.trim()
                    val content2 = listExample[j].e?.trim()
                    // j only advances when nothing is removed, because removeAt shifts the next
                    // item into slot j. Two nulls count as equal, so an entry with no e after one
                    // with no m is dropped. [m "cat", e " cat "] loses its second item.
                    if (content1 == content2) {
                        listExample.removeAt(j)
                    } else {
                        j++
                    }
                }
                i++
            }
        }catch (e: IndexOutOfBoundsException){

        }
        return listExample
    }
}
