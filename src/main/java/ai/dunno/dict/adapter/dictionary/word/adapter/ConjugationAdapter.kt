/*
 * Renders one row per conjugation entry, with each row's content taken by position from two
 * collections. onBindViewHolder reads the code at that position in listKey, maps the known short
 * codes to display labels (unknown codes are shown unchanged), and reads the "w" and "p" fields
 * from the matching inner map of listData. bindView colors the headword inside the form. Tapping
 * the speaker icon plays a scale animation, then opens the voice popup; that popup's extra action
 * opens the voice picker sheet with the same text.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databinding.ItemIrregularVerbDetailBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.PopupVoiceHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ConjugationAdapter(
    val context: Context,
    val speakTextHelper: SpeakTextHelper,
    private val word: Word,
    private val listData: LinkedHashMap<String, LinkedHashMap<String, String>>,
    private val listKey: Array<String>,
    val prefHelper: PrefHelper
) : RecyclerView.Adapter<ConjugationAdapter.ConjugationViewHolder>() {
    inner class ConjugationViewHolder(val binding: ItemIrregularVerbDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(tense: String, mean: String, pronounce: String) {
            val stringMean = SpannableString(mean)
            // Highlight the headword inside the conjugated form
            if (mean.contains(word.word.lowercase())) {
                // Only the first occurrence is colored, and its length comes from the original
                // headword; for example, headword "go" in "going" gives start 0 and end 2.
                val start = mean.indexOf(word.word.lowercase())
                val end = start + word.word.length
                // Since end is never below start, this passes for any found start, and the second
                // check keeps the span inside the text.
                if (start in 0..end
                    && end <= stringMean.length
                ) {
                    stringMean.setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.colorTextRed)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            binding.tvTense.text = tense
            binding.tvMean.text = stringMean
            binding.tvPronounce.text = pronounce
            // This is the lowercased form passed by onBindViewHolder, so speech and the voice
            // sheet receive the same text that is displayed.
            val audioText = stringMean.toString()
            val ivSpeak = binding.ivSpeak
            // A new listener replaces the old one on each bind, so a recycled row speaks its
            // current form.
            ivSpeak.setOnClickListener { view: View ->
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {
                        PopupVoiceHelper.showVoiceSpeech(
                            audioText, null, ivSpeak, speakTextHelper
                        ) {
                            BottomSheetHelper.showSelectVoice(
                                context, audioText, null, prefHelper, speakTextHelper
                            )
                        }
                    }
                }, 0.96f)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConjugationViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemIrregularVerbDetailBinding.inflate(layoutInflater, parent, false)
        return ConjugationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ConjugationViewHolder, position: Int) {
        var key = listKey[position]
        // Only these codes get labels; any other key from listKey becomes the tense label as it
        // is.
        key = when (key) {
            "qkd" -> {
                "Past"
            }
            "htd" -> {
                "Present"
            }
            "httd" -> {
                "Continuous"
            }
            "ssh" -> {
                "Comprative"
            }
            "htht" -> {
                "Past participle"
            }
            "sn" -> {
                "Pural"
            }
            "ssn" -> {
                "Superlative"
            }
            else -> {
                key
            }
        }
        // The form is lowercased before highlighting so it matches the lowercased headword, and it
        // falls back to empty when the entry or its "w" field is absent; the pronunciation is
        // wrapped in square brackets.
        holder.bindView(
            key, listData[listKey[position]]?.get("w")?.lowercase() ?: "",
            "[" + listData[listKey[position]]?.get("p") + "]"
        )
    }

    /**
     * The count comes from listData while binding indexes listKey, so listKey must hold at least
     * listData.size entries for every row to bind.
     */
    override fun getItemCount(): Int {
        return listData.size
    }
}
