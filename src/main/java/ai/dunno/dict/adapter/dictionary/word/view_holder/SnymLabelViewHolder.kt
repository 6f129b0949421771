/*
 * Binds a label row. It shows the label with an optional type in parentheses, makes that text
 * selectable through the click callback, and shows a speak button only when there is text to read.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemWordKindBinding
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.PopupVoiceHelper

import android.view.View

class SnymLabelViewHolder(private val binding: ItemWordKindBinding) : BaseViewHolder(binding) {

    fun bindView(
        snymLabel: SnymLabel?, label: String, textClickCallback: StringCallback?,
        speakTextHelper: SpeakTextHelper?, showSelectVoiceCallback: StringCallback?,
    ) {
        // For example, the label "Synonyms" with the type "noun" shows as "Synonyms (noun)". A
        // null or empty type adds nothing.
        val extra = if (snymLabel?.type?.isNotEmpty() == true) " (${snymLabel.type})" else ""

        // tvKind is nullable in this binding, so the text and selection are set only when the view
        // exists.
        binding.tvKind?.let {
            setSelectable(it, textClickCallback)
            it.text = "$label$extra"
        }

        //read
        binding.ivSpeak.visibility = if (snymLabel?.textRead?.isNotEmpty() == true) View.VISIBLE else View.GONE

        //handle speak
        val textSpeak = snymLabel?.textRead ?: ""
        // Audio is spoken from the text alone, with no file path. Nothing happens without a
        // speakTextHelper.
        binding.ivSpeak.setOnClickListener {
            if (speakTextHelper == null) return@setOnClickListener
            PopupVoiceHelper.showVoiceSpeech(textSpeak, null, it, speakTextHelper) {
                showSelectVoiceCallback?.execute(textSpeak)
            }
        }
    }

    /**
     * type supplies the parenthesized suffix and textRead supplies the spoken text.
     */
    class SnymLabel(val type: String?, var isShow: Boolean, val count: Int, var textRead: String? = null)
}
