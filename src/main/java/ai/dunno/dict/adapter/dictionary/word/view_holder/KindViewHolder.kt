/*
 * Renders the part-of-speech header of a word content block: the capitalized kind, a label icon,
 * and a speaker button for phrase entries. Callers can force the row to zero height. An empty kind
 * hides all three views. Otherwise the content field chooses among several options: whether the
 * label shows and its tint, plain or highlighted text, an optional count badge, and whether the
 * speaker shows. Every visible bind ends by making the kind text selectable through the callback.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databinding.ItemWordKindBinding
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.PopupVoiceHelper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

class KindViewHolder(private val binding:ItemWordKindBinding): BaseViewHolder(binding) {

    fun bindView(
        speakTextHelper: SpeakTextHelper,
        content: Word.Content, searchText:String, textSelectCallback: StringCallback?, count:Int, forceHidden:Boolean = false
    ){
        // Returns before setSelectable, so a hidden row gets no selection handler.
        if (forceHidden){
            binding.root.visibility = View.GONE
            binding.root.layoutParams.height = 0
            return
        }
        binding.root.visibility = View.VISIBLE
        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The kind is capitalized on its first character, so "noun" becomes "Noun"; a null kind
        // stays null and falls into the hidden branch.
        val kind = content.kind?.capitalize()
        if (kind.isNullOrEmpty()){
            binding.tvKind.visibility = View.GONE
            binding.imgLabel.visibility = View.GONE
            binding.ivSpeak.visibility = View.GONE
        } else {
            val margin = context.resources.getDimensionPixelSize(R.dimen.dp48)
            // Caps the text height at the screen width minus the dp48 dimension, e.g. 1080 px
            // minus 144 px gives 936 px.
            binding.tvKind.maxHeight = prefHelper.screenWidth - margin
            binding.tvKind.visibility = View.VISIBLE
            // The label shows only for major, phrases and phrasal verbs, and only major is tinted
            // red.
            binding.imgLabel.visibility = if(arrayOf("major", "phrases", "phrasal verbs").contains(content.field)) View.VISIBLE else View.GONE
            binding.imgLabel.setColorFilter(ContextCompat.getColor(context, if(content.field.equals("major")) R.color.colorTextRed else R.color.color_3))
            // Collocation kinds are shown as plain text without the search highlight.
            if(content.field.equals("collocation")) {
                binding.tvKind.text = kind
            } else {
                // A badge is added only when field is null or empty and count is positive, so
                // "Noun" with count 3 becomes "🎖️ Noun (3)". A count of 0 leaves it as "Noun".
                val wPartOfSpeech = if(content.field.isNullOrEmpty() && count > 0) "🎖️ $kind ($count)" else kind
                // Parts of the text matching searchText are highlighted in colorTypeWord by
                // StringHelper.
                binding.tvKind.text = StringHelper.hightLightClickable(wPartOfSpeech, searchText, ContextCompat.getColor(context, R.color.colorTypeWord))
            }
            binding.tvKind.setBackgroundColor(ContextCompat.getColor(context, R.color.bgHandWritingDialog))
            if (content.field.equals("phrases") || content.field.equals("phrasal verbs")){
                binding.ivSpeak.visibility = View.VISIBLE
                // A tap plays the scale animation and then opens the voice popup for the kind.
                // That popup's callback can open the voice selection sheet.
                binding.ivSpeak.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            PopupVoiceHelper.showVoiceSpeech(kind, null, binding.ivSpeak, speakTextHelper) {
                                BottomSheetHelper.showSelectVoice(context, kind, null, prefHelper, speakTextHelper)
                            }
                        }
                    }, 0.96f)
                }
                // A long press skips the popup and opens voice selection directly; returning true
                // consumes the event so that no click follows.
                binding.ivSpeak.setOnLongClickListener {
                    BottomSheetHelper.showSelectVoice(context, kind, null, prefHelper, speakTextHelper)
                    true
                }
            } else {
                binding.ivSpeak.visibility = View.GONE
            }
        }
        setSelectable(binding.tvKind, textSelectCallback)
    }
}
