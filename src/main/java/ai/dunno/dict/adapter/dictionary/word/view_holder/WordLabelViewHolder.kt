/*
 * Fills in the header row of a dictionary entry: the tag chips, the notebook count badge, the
 * level label, the title, the US and UK pronunciations, report-error, word tags, listen-and-repeat
 * and the title text selection. bindView is the only entry point, and it hands work to private
 * helpers. The tag chips and their click handlers all share the word's own tagDictState list and
 * change it in place. The notebook count is read on an IO coroutine and then applied on the main
 * thread. It is read once per bind, and read again when the notebook dialog reports a change.
 * Report-error and listen-and-repeat appear only when the context is an AppCompatActivity, since
 * their dialogs need its supportFragmentManager.
 */
package ai.dunno.dict.adapter.dictionary.word.view_holder

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseViewHolder
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemWordLabelBinding
import ai.dunno.dict.fragment.dialog.ErrorEditBSDF
import ai.dunno.dict.fragment.dialog.ListenAndRepeatBSDF
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.PopupVoiceHelper

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WordLabelViewHolder(val binding: ItemWordLabelBinding) : BaseViewHolder(binding) {

    /**
     * These numbers match the positions of the tag views in the list that bindView builds, from
     * tvTagAll at 0 to tvTagColocation at 6.
     */
    companion object {
        const val TAG_ALL = 0
        const val TAG_ENVI = 1
        const val TAG_SENTENCE = 2
        const val TAG_MAJOR = 3
        const val TAG_SYNOMYOUS = 4
        const val TAG_GRAMMAR = 5
        const val TAG_COLLOCATION = 6
    }

    /**
     * This one scope is shared by every initBookmarkCount call on this holder, so a query from an
     * earlier bind can still finish after the holder has been bound to another word.
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    fun bindView(
        word: Word,
        isEnvi: Boolean = false,
        historyDb: HistorySQLiteDB?,
        showNotebookCallback: StringCallback?,
        speakTextHelper: SpeakTextHelper?,
        showSelectVoiceCallback: StringCallback?,
        textSelectCallback: StringCallback?,
        wordTagCallback: StringCallback?,
        onTagDictClickListener: (() -> Unit)? = null
    ) {
        binding.tvTagEngVi.text =
            context.getString(if (isEnvi) R.string.en_vi else R.string.en_en)

        // setup tag dictionary
        var countTagShowPosition = 0
        // The order of this list must match the indices of tagDictState, because state i drives
        // view i and click i.
        mutableListOf(
            binding.tvTagAll,
            binding.tvTagEngVi,
            binding.tvTagSentences,
            binding.tvTagMajor,
            binding.tvTagSynonymous,
            binding.tvTagGrammar,
            binding.tvTagColocation,
        ).let { lTagView ->
            if (word.canShowTag == true) {
                // If a NullPointerException is thrown during the loop, the loop stops quietly, and
                // the count keeps whatever it had reached.
                try {
                    // A state of -1 hides a tag, 0 shows it and 1 marks it as selected; states
                    // beyond the seventh view have no chip but are still counted.
                    word.tagDictState.forEachIndexed { index, state ->
                        setClickListenerForTag(
                            index,
                            word.tagDictState,
                            lTagView,
                            onTagDictClickListener
                        )
                        // The seven tag views set their own typefaces here by state, but the asset
                        // font near the end of bindView overrides these when the font family is 0.
                        if (index in lTagView.indices) {
                            setupTagDictionary(lTagView[index], state, word.tagDictState)
                        }
                        // For example, states [1,0,-1,-1,0,-1,-1] give a count of 3, so the scroll
                        // row shows, while [1,0,-1,-1,-1,-1,-1] give 2, so it is hidden.
                        if (state >= 0) countTagShowPosition++
                    }
                } catch (e: NullPointerException) {
                }
                binding.horizontalScrollTag.visibility =
                    if (countTagShowPosition > 2) View.VISIBLE else View.GONE
            } else {
                binding.horizontalScrollTag.visibility = View.GONE
            }
        }

        // This is read again from the notebook dialog's onBookmarkChanged below, so the badge
        // follows any changes the user makes there.
        initBookmarkCount(historyDb, word.word)

        binding.ivAddToNotebookDt.setOnClickListener {
            showNotebookDialog(
                context,
                word.entryConverted,
                showNotebookCallback,
                onBookmarkChanged = {
                    // reload count
                    initBookmarkCount(historyDb, word.word)
                }
            )
        }

        // set word level
        if (word.level.isNullOrEmpty()) {
            binding.levelWord.visibility = View.GONE
        } else {
            binding.levelWord.visibility = View.VISIBLE
            binding.levelWord.text = word.level
            // Any level other than A2 to C2, including "A1" itself, uses the A1 color.
            binding.levelWord.setBackgroundColor(
                when (word.level) {
                    "A2" -> ContextCompat.getColor(context, R.color.level_A2)
                    "B1" -> ContextCompat.getColor(context, R.color.level_B1)
                    "B2" -> ContextCompat.getColor(context, R.color.level_B2)
                    "C1" -> ContextCompat.getColor(context, R.color.level_C1)
                    "C2" -> ContextCompat.getColor(context, R.color.level_C2)
                    else -> ContextCompat.getColor(context, R.color.level_A1)
                }
            )
        }

        // set word title
        binding.tvWordDt.text = word.wordTitle ?: ""

        // check pronounce
        word.getPronounceElements { style, us, uk ->
            if (us.isEmpty() && uk.isEmpty() && isEnvi) {
                // Passing empty strings leaves each label as "[ ]" with the icon over the space,
                // so the speaker icons stay visible with no text.
                setSpanVoiceUsUK("", "")
                binding.tvAutoPronounce.text = ""

                // A stored pronounceAuto is shown as is; only when there is none and style is
                // empty is it fetched through getPronounceAuto.
                if (!word.pronounceAuto.isNullOrEmpty()) {
                    binding.tvAutoPronounce.visibility = View.VISIBLE
                    binding.tvAutoPronounce.text = word.pronounceAuto
                } else if (style.isEmpty()) {
                    // When the fetched result is null or empty, the view is hidden so no empty
                    // line is left.
                    word.getPronounceAuto { stringPronounceAuto ->
                        if (stringPronounceAuto.isNullOrEmpty()) {
                            binding.tvAutoPronounce.text = stringPronounceAuto
                            binding.tvAutoPronounce.visibility = View.GONE
                        } else {
                            binding.tvAutoPronounce.text = stringPronounceAuto
                            binding.tvAutoPronounce.visibility = View.VISIBLE
                        }
                    }
                }

            } else {
                // The leading space gives "[  us]" after the build in setSpanVoiceUsUK, so one
                // space remains between the icon and the text.
                setSpanVoiceUsUK(" $us", " $uk")
                binding.tvAutoPronounce.visibility = View.GONE
            }
        }

        // English entries speak the headword; other entries speak getShortMeanLimit(0) instead.
        // Both values are captured once per bind for all four listeners below.
        val wordText = if (word.isEnglish()) word.word else word.getShortMeanLimit(0)
        val audioPath = word.getAudioPath(prefHelper)

        // A tap plays the US voice after the 0.96 scale animation; the trailing lambda opens voice
        // selection, but only when a callback was given.
        binding.tvUS.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    speakTextHelper?.let {
                        PopupVoiceHelper.showExactlyVoiceType(
                            wordText,
                            audioPath,
                            view,
                            it,
                            isUS = true
                        ) {
                            showSelectVoiceCallback?.let {
                                showSelectVoiceDialog(wordText, showSelectVoiceCallback)
                            }
                        }
                    }
                }
            }, 0.96f)
        }

        binding.tvUK.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    speakTextHelper?.let {
                        PopupVoiceHelper.showExactlyVoiceType(
                            wordText,
                            audioPath,
                            view,
                            it,
                            isUS = false
                        ) {
                            showSelectVoiceCallback?.let {
                                showSelectVoiceDialog(wordText, showSelectVoiceCallback)
                            }
                        }
                    }
                }
            }, 0.96f)
        }

        // Returning true consumes the long press, so releasing the finger does not also fire the
        // tap listener and play audio.
        binding.tvUS.setOnLongClickListener {
            showSelectVoiceCallback?.let {
                showSelectVoiceDialog(wordText, showSelectVoiceCallback)
            }
            return@setOnLongClickListener true
        }

        binding.tvUK.setOnLongClickListener {
            showSelectVoiceCallback?.let {
                showSelectVoiceDialog(wordText, showSelectVoiceCallback)
            }
            return@setOnLongClickListener true
        }

        // report error
        if (!word.isGGTrans() && context is AppCompatActivity) {
            binding.ivReportError.visibility = View.VISIBLE
            binding.ivReportError.setOnClickListener {
                showEditErrorDialog(word)
            }
        } else {
            binding.ivReportError.visibility = View.GONE
        }

        // word tags
        if (word.wordTags.isNullOrEmpty()) {
            binding.rvWordTags.visibility = View.GONE
        } else {
            binding.rvWordTags.visibility = View.VISIBLE
            // Here wordTags cannot be null, because the null or empty case is taken by the branch
            // above. A new adapter is made on each bind.
            binding.rvWordTags.adapter = WordTagsAdapter(
                context,
                word.wordTags!!,
                wordTagCallback
            )
        }

        // listen and repeat
        binding.ivMic.visibility =
            if (context is AppCompatActivity) View.VISIBLE else View.GONE

        binding.ivMic.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    // The context type is checked again at click time before it is cast to
                    // AppCompatActivity.
                    if (context is AppCompatActivity) {
                        ListenAndRepeatBSDF.show(
                            word,
                            (context as AppCompatActivity).supportFragmentManager
                        )
                    }
                }
            }, 0.96f)
        }

        // select text
        setSelectable(binding.tvWordDt, textSelectCallback)

        // set font for tag dictionary
        if (prefHelper.getFontFamily() == 0) {
            // This runs after the tag loop above, so with font family 0 it replaces the bold or
            // regular typeface that setupTagDictionary chose for each state. The font is loaded
            // from assets on every bind.
            mutableListOf(
                binding.tvTagAll,
                binding.tvTagEngVi,
                binding.tvTagSentences,
                binding.tvTagMajor,
                binding.tvTagSynonymous,
                binding.tvTagGrammar,
                binding.tvTagColocation,
            ).let { list ->
                val font = Typeface.createFromAsset(context.assets, "fonts/chalkboardsebold.ttf")
                list.forEach {
                    it.typeface = font
                }
            }
        }
    }

    /**
     * Applies one state to one chip: it is activated, bold and uses the constant black color only
     * when the state is 1. The chip is hidden when the state is -1.
     */
    private fun setupTagDictionary(
        tvTag: TextView,
        stateDisplay: Int,
        tags: MutableList<Int>
    ) {
        // the first state is not taken into account
        val isTagSupported = tags.withIndex().firstOrNull { it.index >= 1 && it.value != -1 }?.index != null
        tvTag.isActivated = stateDisplay == 1
        tvTag.visibility = if (stateDisplay == -1 || !isTagSupported) View.GONE else View.VISIBLE
        tvTag.setTextColor(
            ContextCompat.getColor(
                context,
                if (stateDisplay == 1) R.color.colorTextBlackConstrant else R.color.colorTextBlack
            )
        )
        tvTag.typeface = if (stateDisplay == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /**
     * Makes the tag at index the only selected one. The clicked index becomes 1 and the others
     * become 0, but any -1 stays -1, so hidden tags stay hidden. For example, [1,0,-1,0] clicked
     * at 3 becomes [0,0,-1,1].
     */
    private fun setClickListenerForTag(
        index: Int,
        tagDictState: MutableList<Int>,
        tags: List<TextView>,
        onTagDictClickListener: (() -> Unit)?
    ) {
        // States with no matching view get no listener.
        if (index !in tags.indices) return
        tags[index].setOnClickListener {
            for (i in tagDictState.indices) {
                if (i == index) {
                    tagDictState[index] = 1
                    // Only isActivated is changed here; text color and typeface follow the new
                    // states only when setupTagDictionary runs again.
                    tags[index].isActivated = true
                } else {
                    tagDictState[i] = if (tagDictState[i] != -1) 0 else -1
                    if (i in tags.indices) tags[i].isActivated = false
                }
            }
            onTagDictClickListener?.let { it() }
        }
    }

    private fun showEditErrorDialog(word: Word) {
        if (context is AppCompatActivity) {
            // The direction is sent as "envi" for English entries and "vien" for the others, along
            // with the current dbLanguage from prefHelper.
            ErrorEditBSDF.newInstance(
                word.id,
                if (word.isEnglish()) "envi" else "vien",
                prefHelper.dbLanguage
            ).also { errorDialog ->
                errorDialog.show((context as AppCompatActivity).supportFragmentManager, errorDialog.tag)
            }
        }
    }

    /**
     * Each label is built as "[ text]", and an icon is drawn over the character at index 1, the
     * space just after the bracket.
     */
    private fun setSpanVoiceUsUK(textUS: String, textUK: String) {
        // voice us
        binding.tvUS.text = SpannableStringBuilder("[ $textUS]").apply {
            this.setSpan(
                ImageSpan(context, R.drawable.ic_voice_us),
                1,
                2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // voice uk
        binding.tvUK.text = SpannableStringBuilder("[ $textUK]").apply {
            this.setSpan(
                ImageSpan(context, R.drawable.ic_voice_uk),
                1,
                2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    /**
     * Sets the notebook icon, its tint and the badge from the count of categories that contain the
     * word. When there is no database or no result, the views keep their current state.
     */
    private fun initBookmarkCount(historyDB: HistorySQLiteDB?, word: String) {
        scope.launch {
            val bookmarkCount = historyDB?.handleEntry?.checkNumCategoryContains(word)
            withContext(Dispatchers.Main) {
                // The word check drops a result that came back for a different word than the one
                // requested, such as a late query from the holder's previous bind.
                if (bookmarkCount != null && bookmarkCount.word == word) {
                    // set badge bookmark
                    binding.ivAddToNotebookDt.setImageResource(
                        if (bookmarkCount.count > 0) R.drawable.ic_baseline_bookmark_yellow
                        else R.drawable.ic_bookmark_outline
                    )
                    if (bookmarkCount.count > 0) {
                        binding.ivAddToNotebookDt.setColorFilter(
                            ContextCompat.getColor(context, R.color.color_5),
                            PorterDuff.Mode.SRC_IN
                        )
                    } else {
                        binding.ivAddToNotebookDt.setColorFilter(
                            ContextCompat.getColor(context, R.color.colorTextGray),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                    binding.tvBadge.visibility =
                        if (bookmarkCount.count > 0) View.VISIBLE else View.GONE
                    // Counts above 9 are capped, so 12 shows "9+" and 3 shows "3"; at 0 the badge
                    // is hidden, and the outline icon is tinted gray.
                    binding.tvBadge.text =
                        if (bookmarkCount.count > 9) "9+" else bookmarkCount.count.toString()
                }
            }
        }
    }

}
