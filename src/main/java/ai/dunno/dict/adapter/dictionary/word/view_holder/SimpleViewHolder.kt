/*
 * Binds one dictionary word row: it picks the headline text, highlights the short meaning, wires
 * up speaking and voice selection, and loads the notebook bookmark badge. A tap on the row reports
 * the word and switches the searching mode. Translation rows get their own labels and a
 * pronunciation line that arrives later. Bookmark counts are read on the holder's IO coroutine
 * scope and applied on the main thread, and they are read again whenever the notebook dialog
 * finishes.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.adapter.dictionary.word.adapter.MiniKindAdapter
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemWordSimpleBinding
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PopupVoiceHelper

import android.graphics.PorterDuff
import android.view.View

import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimpleViewHolder(val binding: ItemWordSimpleBinding) : BaseViewHolder(binding) {

    /**
     * Used only by initBookmarkCount for the database lookup; view updates are switched back to
     * Dispatchers.Main there.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun bindView(
        word: Word, wordText: String, searchText: String,
        historyDb: HistorySQLiteDB,
        showNotebookCallback: StringCallback?,
        showDialogSelectVoiceCallback: StringCallback?,
        speakTextHelper: SpeakTextHelper?, textSelectCallback: StringCallback?
    ) {

        //init bookmark
        initBookmarkCount(historyDb, word.word)

        //add note book
        binding.ivAddToNotebookDt.setOnClickListener {
            // The trailing lambda reloads the bookmark count, so the icon and badge show any
            // change made in the dialog.
            showNotebookDialog(
                context,
                word.entryConverted,
                showNotebookCallback
            ) {
                initBookmarkCount(historyDb, word.word)
            }
        }

        //set text
        if (word.wordTitle != null && word.wordTitle!!.toString().lowercase() != wordText.lowercase()) {
            // The title is shown only when it differs from wordText ignoring case: a wordTitle of
            // "Run" with a wordText of "run" falls through to the branches below.
            binding.tvWord.text = word.wordTitle
        } else if (word.pronounceStr?.isNotEmpty() == true && word.isEnglish()) {
            // Only English words with a non-empty pronounceStr reach this branch; every other case
            // highlights the search text inside wordText.
            binding.tvWord.text = StringHelper.addPinyin(
                word.word, word.pronounceStr!!, searchText,
                ContextCompat.getColor(context, R.color.colorTypeWord)
            )
        } else {
            binding.tvWord.text = StringHelper.highlight(
                wordText, searchText,
                ContextCompat.getColor(context, R.color.colorTypeWord)
            )
        }

        //short mean
        binding.tvMean.text = StringHelper.highlight(
            word.getShortMeanLimit(0), searchText,
            ContextCompat.getColor(context, R.color.colorTypeWord)
        )
            .apply {
                // The receiver of apply is the highlighted text, so the labelled this is needed to
                // reach the binding. Translation rows show every line of the meaning; other rows
                // are capped at two.
                this@SimpleViewHolder.binding.tvMean.maxLines =
                    if (word.isGGTrans()) Int.MAX_VALUE else 2
            }

        //handle speak
        val textSpeak = if (word.isEnglish()) word.word else word.getShortMeanLimit(0)
        // Both textSpeak and audioPath are computed once per bind and captured by the listeners
        // below.
        val audioPath = word.getAudioPath(prefHelper)
        // Without a speakTextHelper a click does nothing. The popup's extra action opens the voice
        // dialog only when a select-voice callback was given.
        binding.ivSpeak.setOnClickListener {
            if (speakTextHelper == null) return@setOnClickListener
            PopupVoiceHelper.showVoiceSpeech(textSpeak, audioPath, it, speakTextHelper) {
                showDialogSelectVoiceCallback?.let { showSelectVoiceDialog(textSpeak, it) }
            }
        }
        // Returning false when there is no callback leaves the long press unconsumed.
        binding.ivSpeak.setOnLongClickListener {
            if (showDialogSelectVoiceCallback == null) return@setOnLongClickListener false
            else {
                showSelectVoiceDialog(textSpeak, showDialogSelectVoiceCallback)
                return@setOnLongClickListener true
            }
        }

        //click text to set searching mode
        binding.root.setOnClickListener {
            // The work runs inside the callback given to scaleAnimation. The word is always
            // reported first. The mode then becomes SEARCH_AV for English words or SEARCH_VA
            // otherwise, and it is written only when it differs from the current mode.
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    textSelectCallback?.execute(word.word)
                    if (word.isEnglish()
                        && prefHelper.searchingMode != GlobalHelper.SearchingMode.SEARCH_AV
                    ) {
                        prefHelper.searchingMode = GlobalHelper.SearchingMode.SEARCH_AV
                        return
                    }
                    if (!word.isEnglish()
                        && prefHelper.searchingMode != GlobalHelper.SearchingMode.SEARCH_VA
                    ) {
                        prefHelper.searchingMode = GlobalHelper.SearchingMode.SEARCH_VA
                        return
                    }
                }
            }, 0.97f)
        }

        //trans
        binding.tvAutoPronounce.text = ""
        // A word id of -2 selects the your_translation label; every other id uses auto_trans.
        binding.tvGgTrans.text = context.getString(
            if (word.id == -2) R.string.your_translation
            else R.string.auto_trans
        )
        // On translation rows the pronunciation line starts hidden and appears only if
        // getPronounceAuto delivers a non-empty string. Other rows hide both labels.
        if (word.isGGTrans()) {
            binding.tvGgTrans.visibility = View.VISIBLE
            binding.tvAutoPronounce.visibility = View.GONE
            word.getPronounceAuto {
                if (it?.isNotEmpty() == true) {
                    binding.tvAutoPronounce.visibility = View.VISIBLE
                    binding.tvAutoPronounce.text = it
                } else binding.tvAutoPronounce.visibility = View.GONE
            }
        } else {
            binding.tvAutoPronounce.visibility = View.GONE
            binding.tvGgTrans.visibility = View.GONE
        }

        //mini kind
        setupMiniKind(word)
    }

    /**
     * The result is applied only when both the database and the result are non-null and the
     * result's word matches the requested word; otherwise the views are left as they were. A
     * positive count gives a filled icon tinted color_5 and a visible badge, and zero gives a gray
     * outline icon with no badge. The badge shows counts up to 9 as digits, so 12 shows as "9+".
     */
    private fun initBookmarkCount(historyDb: HistorySQLiteDB?, word: String) {
        scope.launch {
            val dt = historyDb?.handleEntry?.checkNumCategoryContains(word)
            withContext(Dispatchers.Main) {
                if (dt != null && dt.word == word) {
                    binding.ivAddToNotebookDt.setImageResource(
                        if (dt.count > 0) R.drawable.ic_baseline_bookmark_yellow
                        else R.drawable.ic_bookmark_outline
                    )
                    if (dt.count > 0)
                        binding.ivAddToNotebookDt.setColorFilter(
                            ContextCompat.getColor(
                                context,
                                R.color.color_5
                            ), PorterDuff.Mode.SRC_IN
                        )
                    else {
                        binding.ivAddToNotebookDt.setColorFilter(
                            ContextCompat.getColor(
                                context,
                                R.color.colorTextGray
                            ), PorterDuff.Mode.SRC_IN
                        )
                    }
                    binding.tvBadge.visibility = if (dt.count > 0) View.VISIBLE else View.GONE
                    binding.tvBadge.text = if (dt.count > 9) "9+" else dt.count.toString()
                }
            }
        }
    }

    /**
     * An empty miniKind list hides the RecyclerView and sets no adapter. Otherwise a new
     * MiniKindAdapter is attached on every bind.
     */
    private fun setupMiniKind(word: Word) {
        val kindValues = word.miniKind
        if (kindValues.isEmpty()) {
            binding.rvMiniKind.visibility = View.GONE
            return
        }
        binding.rvMiniKind.adapter = MiniKindAdapter(kindValues)
        binding.rvMiniKind.visibility = View.VISIBLE
    }

}
