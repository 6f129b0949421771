/*
 * Binds one example item, which is either a bare Int id or a full Example object. bindView stores
 * the speech helper and text callback in fields, then passes Example items to setupExample, which
 * reads those fields. setupExample shows each non-empty spanned text and wires the speaker icon to
 * playback and a voice picker.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databinding.ItemWordExampleBinding
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.PopupVoiceHelper

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup

class WordExampleViewHolder(private val binding: ItemWordExampleBinding) :
    BaseViewHolder(binding) {

    /**
     * Set only for Int items; binding an Example resets it to null, so a recycled holder keeps no
     * stale id.
     */
    var exampleId: Int? = null
    private var speakTextHelper: SpeakTextHelper? = null
    private var textClickCallback: StringCallback? = null

    fun bindView(
        example: Any,
        speakTextHelper: SpeakTextHelper?,
        textClickCallback: StringCallback?
    ) {
        // These are stored first because setupExample reads the fields, not parameters.
        this.speakTextHelper = speakTextHelper
        this.textClickCallback = textClickCallback

        // An Int item only carries an id and is kept collapsed
        if (example is Int) {
            this.exampleId = example
            binding.root.visibility = View.GONE
            binding.root.layoutParams.height = 0
        } else if (example is Example) {
            this.exampleId = null
            setupExample(example)
        }
    }

    fun setupExample(example: Example) {
        binding.root.visibility = View.VISIBLE
        // Undoes the zero height set by the Int branch, so a recycled collapsed holder becomes
        // visible again.
        binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Null or empty text hides the view; LinkMovementMethod lets links inside the spanned text
        // respond to taps.
        if (example.eSpanned.isNullOrEmpty()) {
            binding.tvExample.visibility = View.GONE
        } else {
            binding.tvExample.text = example.eSpanned
            binding.tvExample.movementMethod = LinkMovementMethod.getInstance()
            binding.tvExample.visibility = View.VISIBLE
        }
        if (example.pSpanned.isNullOrEmpty()) {
            binding.tvExPhonetic.visibility = View.GONE
        } else {
            binding.tvExPhonetic.text = example.pSpanned
            binding.tvExPhonetic.movementMethod = LinkMovementMethod.getInstance()
            binding.tvExPhonetic.visibility = View.VISIBLE
        }

        if (example.mSpanned.isNullOrEmpty()) {
            binding.tvExMean.visibility = View.GONE
        } else {
            binding.tvExMean.text = example.mSpanned
            binding.tvExMean.movementMethod = LinkMovementMethod.getInstance()
            binding.tvExMean.visibility = View.VISIBLE
        }
        // Listeners are attached only when a helper exists; content and audio path are read here,
        // so clicks use this example's values.
        speakTextHelper?.let { helper ->
            val content = example.content
            val audioPath = example.getAudioPath(prefHelper)
            binding.ivSpeak.setOnClickListener {
                PopupVoiceHelper.showVoiceSpeech(
                    content,
                    audioPath,
                    binding.ivSpeak,
                    helper
                ) {
                    showSelectVoiceDialog(content, helper)
                }
            }
            // Returning true consumes the long press, so no normal click follows it.
            binding.ivSpeak.setOnLongClickListener {
                showSelectVoiceDialog(content, helper)
                return@setOnLongClickListener true
            }
        }
        setSelectable(binding.tvExMean, textClickCallback)
        setSelectable(binding.tvExPhonetic, textClickCallback)
        setSelectable(binding.tvExample, textClickCallback)
    }

    /**
     * Does nothing when the helper is null.
     */
    private fun showSelectVoiceDialog(content: String, speakTextHelper: SpeakTextHelper?) {
        BottomSheetHelper.showSelectVoice(context, content, null, prefHelper, speakTextHelper ?: return)
    }

}
