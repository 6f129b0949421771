/*
 * Binds a grammar example and its speaker icon. A tap animates, then opens PopupVoiceHelper with
 * the example stripped of Vietnamese text and an optional audio URL. A long press goes straight to
 * voice selection with no URL. getAudioPath picks that URL from prefHelper settings.
 */
package ai.dunno.dict.adapter.dictionary.grammar.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databinding.ItemExampleGrammarBinding
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.PopupVoiceHelper

import android.text.SpannableString
import android.text.method.LinkMovementMethod

class ExampleGrammarViewHolder(private val binding: ItemExampleGrammarBinding) : BaseViewHolder(binding) {
    fun bindView(example: SpannableString, speakTextHelper: SpeakTextHelper, textSelectCallback: StringCallback?) {
        binding.tvGrammarExample.text = example
        binding.tvGrammarExample.movementMethod = LinkMovementMethod()

        // Converting to String drops the spans, and this plain text feeds both the spoken name and
        // the MD5 key.
        val exampleClean = example.toString()
        val name = StringHelper.removeAllVietnamese(exampleClean)
        // Computed once per bind, so preference changes show up only after the holder is rebound.
        val audioPath = getAudioPath(exampleClean)

        binding.ivSpeak.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                PopupVoiceHelper.showVoiceSpeech(name, audioPath, it, speakTextHelper, {
                    // This lambda gives the popup a way to open voice selection with the same name
                    // and path.
                    BottomSheetHelper.showSelectVoice(context, name, audioPath, prefHelper, speakTextHelper)
                })
            }, 0.96f)
        }
        binding.ivSpeak.setOnLongClickListener {
            BottomSheetHelper.showSelectVoice(
                context,
                StringHelper.removeAllVietnamese(example.toString()),
                null,
                prefHelper,
                speakTextHelper
            )
            // Returning true consumes the long press, so the normal click listener does not also
            // fire.
            true
        }
        setSelectable(binding.tvGrammarExample, textSelectCallback)
    }

    /**
     * Returns null unless dbLanguage is "vi". It also returns null when the talk id picked by
     * lastTalkUS (US or UK) is positive. Otherwise it builds a URL under the grammar folder, with
     * a "us" or "gb" subfolder and the text's MD5 as the file name.
     */
    private fun getAudioPath(textSpeak: String): String? {
        val uriAudio: String?
        if (prefHelper.dbLanguage != "vi") {
            return null
        } else {
            val talkId = if (prefHelper.lastTalkUS) prefHelper.getTalkIdUS() else prefHelper.getTalkIdUK()
            uriAudio = if (talkId > 0) {
                null
            } else {
                val md5String = Converter.md5(textSpeak)
                val type = if (prefHelper.lastTalkUS) "us" else "gb"
                String.format("http://audio.example/audios/%s/%s/%s.mp3", "grammar", type, md5String)
            }
        }
        return uriAudio
    }
}
