/*
 * Shows one flashcard for a dictionary entry: the word, pronunciation, numbered meanings, one
 * example and a note on a card that flips between front and back, with buttons to grade recall,
 * toggle favorite, speak and report errors. initData takes the entry from JSON arguments when its
 * id is -1 and draws it at once; otherwise it loads the entry by id and type from the history
 * database, plus examples, on an IO coroutine and then calls initUI on the main thread. initUI
 * sets backgrounds and listeners and calls setMean, which builds one spannable text with a
 * tappable example and a tappable note. onClick flips the card, loading an image on the first
 * flip, or runs a button action after a scale animation and saves the change through editEntry.
 * autoSpeakText chains speech callbacks and ends by calling onAutoNextFlashCard; if called before
 * the entry is ready it sets needAutoSpeak, which initUI then consumes.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.workmanager.NotificationFlashcard
import ai.dunno.dict.R
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import ai.dunno.dict.databases.dictionary.utils.GetWordHelper
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.FragmentFlashcardBinding
import ai.dunno.dict.fragment.dialog.AddNewEntryBSDF
import ai.dunno.dict.fragment.dialog.ErrorEditBSDF
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.GlobalHelper

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onAutoNextFlashCard is called with cardOrder - 1 when auto-play is done with this card, whether
 * speech ran or auto-speak is turned off.
 */
class FlashCardFragment(
    private var onAutoNextFlashCard: ((Int) -> Unit)? = null
) : BaseFragment(), View.OnClickListener {

    /**
     * Null before onCreateView and after onDestroyView, so every view access goes through a safe
     * call or returns early.
     */
    private val binding get() = _binding
    private var _binding: FragmentFlashcardBinding? = null

    /**
     * Used to load the entry by id and type, and to save note, favorite and recall changes.
     */
    var historyDatabase: HistorySQLiteDB? = null

    private var getWordHelper: GetWordHelper? = null
    private var getExampleHelper: GetExampleHelper? = null
    /**
     * Kept so showEditEntryBSDF can refuse to open a second sheet while this one is still added.
     */
    private var addNewEntryBSDF: AddNewEntryBSDF? = null

    /**
     * Comes from the JSON argument or from the database load; later code dereferences it with !!
     * once initUI has drawn a word.
     */
    var entry: Entry? = null
    /**
     * Set only on the database-load path of initData, so cards passed in with id -1 show no
     * example line.
     */
    private var firstExample: Example? = null
    /**
     * Makes the image search run only on the first flip.
     */
    private var isShowImage = false
    /**
     * Index into GlobalHelper.historyType taken from the entry's typeDisplay; it picks the card
     * background in initUI, and -1 (not found) is reset to 0.
     */
    var homePage = 0
    /**
     * Shown with cardCount in the page label; cardOrder - 1 is what onAutoNextFlashCard receives.
     */
    private var cardOrder = 0 // select fragment order
    private var cardCount = 0
    /**
     * Defaults -1 and "envi" apply when the arguments lack "ID" or "TYPE".
     */
    private var entryID = -1
    private var entryType = ""

    /**
     * Filled from the "CARD_FAVORITE" argument; when true, initUI hides both favorite buttons.
     */
    private var isSearchHistory = false
    /**
     * Set when autoSpeakText runs before the entry and view are ready; initUI runs the speech once
     * and clears it.
     */
    private var needAutoSpeak = false
    /**
     * Children are cancelled in onDestroy, not onDestroyView, so a load that finishes between the
     * two still reaches initUI, which returns null because binding is gone.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    private var topTrendDBHelper: TopTrendOfflineDatabase? = null

    var speakTextHelper: SpeakTextHelper? = null

    /**
     * Opens the history database, the dictionary database named for the language in preferences,
     * and the top trend database; all stay null if no context is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (context != null) {
            historyDatabase = HistorySQLiteDB.getInstance(requireActivity())
            val dbName = GlobalHelper.getDbName(prefHelper?.getDBLanguage())
            val database = DictionaryDB.initDB(requireActivity(), dbName)
            getWordHelper = database.getWordHelper
            getExampleHelper = database.getExampleHelper

            topTrendDBHelper = TopTrendOfflineDatabase(requireContext())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and does not attach to container.
        _binding = FragmentFlashcardBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData comes first; displayElementCard only sets visibility, so it can run before the
        // async entry load ends.
        initData()
        displayElementCard()
    }

    /**
     * Reads the argument keys written by newInstance, then takes one of two paths: use the given
     * entry directly, or load it from the database.
     */
    private fun initData() {
        entryID = arguments?.getInt("ID", -1) ?: -1
        entryType = arguments?.getString("TYPE") ?: "envi"
        cardOrder = arguments?.getInt("CARD_ORDER", 0) ?: 0
        cardCount = arguments?.getInt("CARD_COUNT", 0) ?: 0
        isSearchHistory = arguments?.getBoolean("CARD_FAVORITE", false) ?: false
        val getEntry = arguments?.getString("CARD_ENTRY")
        // A parse exception is swallowed; entry then stays null and the database path runs.
        try {
            entry = Gson().fromJson(getEntry, Entry::class.java)
        } catch (e: Exception) {
        }

        // An entry passed in with id -1 is drawn without any database lookup; only its typeDisplay
        // is used to choose the background.
        if (entry != null && entry?.id == -1) {
            homePage = if (prefHelper?.getDBLanguage() != "en") {
                GlobalHelper.historyType.indexOf(entry?.typeDisplay)
            } else {
                GlobalHelper.historyType.indexOf(entry?.typeDisplay)
            }
            if (homePage == -1) {
                homePage = 0
            }
            initUI()
            return
        }

        // Loading runs on the IO scope and replaces entry with the stored one for entryID and
        // entryType.
        scope.launch {
            entry = historyDatabase?.handleEntry?.getEntryByIdAndType(entryID, entryType)
            var firstExamples: List<Example>? = null

            // Examples come first from the first meaning of the saved opened-word record, mapped
            // to Example with an empty third field.
            entry?.word?.let { word ->
                historyDatabase?.handleOpenWord?.getOpenWordByWord(word)?.mean?.firstOrNull()?.let { mean ->
                    firstExamples = mean.examples.map {
                        Example(it.example, it.mean, "")
                    }
                }
                // With none found there, random examples for the word are fetched from "e_envi".
                if (firstExamples.isNullOrEmpty()) {
                    firstExamples = getExampleHelper?.getRandomExamples("e_envi", word)
                }
            }

            // Only the first example is kept; setMean reads it from the field.
            firstExample = firstExamples?.firstOrNull()

            // initUI touches views, so it runs on Main; a null typeDisplay is looked up as "w".
            withContext(Dispatchers.Main) {
                homePage = GlobalHelper.historyType.indexOf(entry?.typeDisplay ?: "w")
                if (homePage == -1) {
                    homePage = 0
                }
                initUI(firstExamples)
            }
        }
    }

    /**
     * Returns null when the view is gone and the binding untouched when the activity is detached;
     * nothing is drawn when entry or its word is null.
     */
    fun initUI(examples: List<Example>? = null): FragmentFlashcardBinding? {
        val bindingView = binding?: return null
        if (activity == null) {
            return bindingView
        }

        // Four backgrounds indexed by homePage, e.g. homePage 2 selects bg_card_example for both
        // faces.
        val filedCards = intArrayOf(R.drawable.bg_card_word, R.drawable.bg_card_kanji, R.drawable.bg_card_example, R.drawable.bg_card_grammar)

        val cardBackground = ContextCompat.getDrawable(requireActivity(), filedCards[homePage])
        bindingView.front.rlTopFront.background = cardBackground
        bindingView.back.rlTopBack.background = cardBackground

        entry?.word?.let { word ->
            bindingView.front.tvWordFront.text = word
            bindingView.back.tvWordBack.text = bindingView.front.tvWordFront.text

            // If either the us or the uk pronunciation is blank, entry.pronounce is shown when
            // non-null; otherwise both are joined by a space, e.g. us "a" and uk "b" give "a b".
            entry?.getPronounceElements { _, us, uk ->
                if (us.isBlank() || uk.isBlank()) {
                    if (entry?.pronounce != null) {
                        bindingView.back.tvExtraBack.text = entry?.pronounce
                        bindingView.front.tvExtraFront.text = entry?.pronounce
                    }
                } else {
                    val extra = "$us $uk"
                    bindingView.back.tvExtraBack.text = extra
                    bindingView.front.tvExtraFront.text = extra
                }
            }

            // An empty kind is looked up in the dictionary before setMean reads it for the header
            // line.
            if (entry!!.kind.isEmpty()) {
                getWordHelper?.setKindForEntry(entry!!)
            }

            entry?.let {
                setMean(it)
            }

            bindingView.front.tvPage.text = getString(R.string.page_format, cardOrder, cardCount)

            if (entryType == "grammar") {
                bindingView.front.btnSpeakerFront.visibility = View.GONE
            }

            if (isSearchHistory) {
                bindingView.front.btnFavoriteFront.visibility = View.GONE
                bindingView.back.btnFavoriteBack.visibility = View.GONE
            }

            bindingView.back.tvReportErrorBack.setOnClickListener(this)
            bindingView.front.btnSpeakerFront.setOnClickListener(this)
            bindingView.back.btnSpeakerBack.setOnClickListener(this)
            bindingView.front.btnFavoriteFront.setOnClickListener(this)
            bindingView.back.btnFavoriteBack.setOnClickListener(this)
            bindingView.front.btnDontKnowFront.typeface = bindingView.front.tvPage.typeface
            bindingView.front.btnNotSureFront.typeface = bindingView.front.tvPage.typeface
            bindingView.front.btnRememberFront.typeface = bindingView.front.tvPage.typeface
            bindingView.front.btnDontKnowFront.setOnClickListener(this)
            bindingView.front.btnNotSureFront.setOnClickListener(this)
            bindingView.front.btnRememberFront.setOnClickListener(this)
            bindingView.flipView.setOnClickListener(this)
            bindingView.front.layoutFront.setOnClickListener(this)
            bindingView.back.lnBack.setOnClickListener(this)

            // INVISIBLE, not GONE, so the grading row keeps its space for entries with id -1.
            bindingView.front.btnDontKnowFront.visibility = if (entry?.id == -1) View.INVISIBLE else View.VISIBLE
            bindingView.front.btnNotSureFront.visibility = if (entry?.id == -1) View.INVISIBLE else View.VISIBLE
            bindingView.front.btnRememberFront.visibility = if (entry?.id == -1) View.INVISIBLE else View.VISIBLE

            // Icons follow the stored favorite and remember values; a pending auto-speak starts
            // only after the card is filled.
            changeFavoriteImg(entry!!.favorite)
            changeButtonBG(entry!!.remember)
            if (needAutoSpeak) {
                autoSpeakText()
                needAutoSpeak = false
            }
            return bindingView
        } ?: return bindingView
    }

    /**
     * Builds the meaning text: an optional kind header, then meanings split on "; " and numbered,
     * at most six. E.g. kind "noun" and mean "a; b" give "🎖️ noun\n1. a\n2. b".
     */
    private fun setMean(entry: Entry) {
        val meanStr = entry.mean.split("; ")
        var result = if (entry.kind.isNullOrEmpty()) "" else "🎖️ ${entry.kind}"
        var index = 0
        for (item in meanStr) {
            result = if (result == "") "${++index}. $item" else "$result\n${++index}. $item"

            if (index == 6)
                break
        }

        // Stays 0 unless an example is appended; it then marks where the example text starts in
        // result.
        var pronounceVtrLength = 0

        // The example is shown only when its text differs from the word, ignoring "。"; the 6
        // counts the two line breaks, the emoji and its space, so a 20-char result puts the
        // example at 26.
        firstExample?.let { example ->
            if (example.e?.replace("。", "") != entry.word.replace("。", "")) {
                pronounceVtrLength = result.length + 6
                result = "$result\n\n🗣️ ${firstExample!!.e}"
                result = "$result\n${firstExample!!.m}"
            }
        }

        val addNote = resources.getString(R.string.add_note_2)
        val noteTitle = resources.getString(R.string.note)

        // Empty for entries with id -1; otherwise a prompt to add a note, or the note title and
        // the note text.
        var noteText = if (entry.id == -1) ""
            else if (entry.note.isNullOrEmpty()) "📝 $addNote"
            else "📝 $noteTitle: ${entry.note}"

        // lengthNote is the index just after the "\n" appended below; e.g. result of 30 chars and
        // noteText of 10 give the range 31 to 41.
        val lengthNote = result.length + 1
        val lengthNoteSpan = lengthNote + noteText.length

        result += "\n"
        result += noteText

        val span = SpannableString(result)

        if (!entry.kind.isNullOrEmpty()) {
            // 4 is taken as the length of the emoji and the space before the kind; the check keeps
            // the span inside the text.
            val kindLength = 4 + entry.kind.length
            if (kindLength <= span.length) {
                span.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(
                            R.color.colorTextGray
                        )
                    ), 0, kindLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                span.setSpan(
                    RelativeSizeSpan(0.90f), 0, kindLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // The example region is only marked when one was appended and its text is non-empty.
        if(pronounceVtrLength > 0 && firstExample?.e?.length?: 0 > 0) {
            val firstExampleEnglishLength = firstExample?.e?.length?: 0
            // Tapping the example speaks it; underline drawing is turned off to leave only the
            // blue color.
            span.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }

                override fun onClick(p0: View) {
                    firstExample?.e?.let { text ->
                        speakTextHelper?.speakText(text, null, null)
                    }
                }
            }, pronounceVtrLength, pronounceVtrLength + firstExampleEnglishLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            span.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.colorTextBlue)),
                pronounceVtrLength,
                pronounceVtrLength + firstExampleEnglishLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The whole note line, prompt or saved note, becomes one tappable region that opens a note
        // editor.
        if (lengthNote >= 0 && lengthNoteSpan <= span.length) {
            span.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }

                override fun onClick(p0: View) {
                    val noteDF = SimpleEditTextDF.newInstance(context ?: return)
                    noteDF.setEditText(entry.note)
                    noteDF.setDialogTitle(StringHelper.formatSpanned("${resources.getString(R.string.note)}: ${entry.word}"))
                    val hintString = resources.getString(R.string.add_note)
                    noteDF.setEdtHint(hintString)
                    // Empty input is ignored; otherwise the note is saved, logged and the text is
                    // rebuilt by calling setMean again. The listener returns true.
                    noteDF.setDoneClickListener { content: String ->
                        if (content.isNotEmpty()) {
                            trackEvent("note", "add", "note")

                            entry.note = content
                            historyDatabase?.handleEntry?.updateEntry(entry)

                            setMean(entry)
                        }
                        true
                    }
                    // An IllegalStateException from showing the dialog is swallowed.
                    try {
                        noteDF.show()
                    } catch (ignored: IllegalStateException) {
                    }
                }
            }, lengthNote, lengthNoteSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The label starts after the line break and the "📝 " prefix
            val noteLabelStart = lengthNote + 3
            // Only the label ("add note" prompt or "note" title) is styled, not the note text
            // after it.
            val noteLabelEnd = noteLabelStart + if (entry.note.isNullOrEmpty()) addNote.length else noteTitle.length
            if (noteLabelStart > 0 && noteLabelEnd <= span.length) {
                span.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.colorTextBlue)),
                    noteLabelStart, noteLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                span.setSpan(
                    RelativeSizeSpan(0.80f),
                    noteLabelStart, noteLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                span.setSpan(
                    UnderlineSpan(),
                    noteLabelStart, noteLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        }

        // Both faces get the same text; LinkMovementMethod is what lets the ClickableSpans receive
        // taps.
        binding?.apply {
            back.tvMeanBack.text = span
            front.tvMeanFront.text = span
            front.tvMeanFront.movementMethod = LinkMovementMethod.getInstance()
            back.tvMeanBack.movementMethod = LinkMovementMethod.getInstance()

            val text = getString(R.string.edit_meaning)
            val spanEdit = SpannableString(text)
            spanEdit.setSpan(UnderlineSpan(), 0, spanEdit.length, 0)

            back.tvEditContent.text = spanEdit
            // Tapping the underlined edit label opens the entry editor sheet.
            back.tvEditContent.setOnClickListener {
                showEditEntryBSDF()
            }
        }
    }

    /**
     * Hides the image, then asks the top trend helper for a user image link; the callback is
     * ignored if the binding was replaced or the fragment is detached.
     */
    private fun searchImage(searchText: String) {
        binding?.apply {
            back.imageView.visibility = View.GONE
            topTrendDBHelper?.getTopTrendHelper?.getUserImageLink(scope, searchText) { imageLink ->
                if (_binding !== this@apply || context == null) return@getUserImageLink
                if (imageLink.isNullOrEmpty()) {
                    // With no stored link, a Bing thumbnail URL is built from the search text at
                    // 720 by 406.
                    val link = GlobalHelper.BING_THUMB_URL.format(searchText, 720, 406)
                    Glide.with(requireContext()).load(link).placeholder(R.drawable.ic_loading).into(back.imageView)
                    back.imageView.visibility = View.VISIBLE
                }
                else {
                    Glide.with(requireContext()).load(imageLink).placeholder(R.drawable.ic_loading).into(back.imageView)
                    back.imageView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Flip targets act at once with no animation; every other view runs its action after a 0.96
     * scale animation.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.flipView || v?.id == R.id.layout_front || v?.id == R.id.lnBack) {
            binding?.flipView?.flipTheView()
            if (!isShowImage) {
                searchImage(entry!!.word)
                isShowImage = true
            }
            return
        }

        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                when (v!!.id) {
                    R.id.btn_favorite_back, R.id.btn_favorite_front -> {
                        // Any non-zero favorite becomes 0 and 0 becomes 1; the icon is updated
                        // before the save.
                        entry!!.favorite = if (entry!!.favorite != 0) 0 else 1
                        changeFavoriteImg(entry!!.favorite)
                        historyDatabase?.handleEntry?.let {
                            it.editEntry(entry!!){}
                        }
                    }
                    // Each grading button stores a LockScreenHelper value, highlights its own
                    // button (1, 2 or 3), saves, and schedules a reminder for the entry.
                    R.id.btn_dont_know_front -> {
                        entry?.remember = LockScreenHelper.UNKNOW
                        changeButtonBG(1)
                        historyDatabase?.handleEntry?.let {
                            it.editEntry(entry!!){}
                        }
                        NotificationFlashcard.startRemindFlashcard(requireContext(), entry)
                    }
                    R.id.btn_not_sure_front -> {
                        entry?.remember = LockScreenHelper.NOT_SURE
                        changeButtonBG(2)
                        historyDatabase?.handleEntry?.let {
                            it.editEntry(entry!!){}
                        }
                        NotificationFlashcard.startRemindFlashcard(requireContext(), entry)
                    }
                    R.id.btn_remember_front -> {
                        entry?.remember = LockScreenHelper.KNOW
                        changeButtonBG(3)
                        historyDatabase?.handleEntry?.let {
                            it.editEntry(entry!!){}
                        }
                        NotificationFlashcard.startRemindFlashcard(requireContext(), entry)
                    }
                    // If the word contains Vietnamese, the meaning is spoken instead of the word;
                    // an ImageView sender is passed so its state can change.
                    R.id.btn_speaker_back, R.id.btn_speaker_front -> {
                        entry?.word?.let {
                            if (StringHelper.containVietnamese(it))
                                speakTextHelper?.speakText(entry?.mean, null, if (v is ImageView) v else null, talkId = null, isSlowed = false, isChangeState = true)
                            else speakTextHelper?.speakText(entry?.word, null, if (v is ImageView) v else null, talkId = null, isSlowed = false, isChangeState = true)
                        }
                    }
                    // Opens the error report sheet for the entry's id and type, with defaults -1
                    // and "envi".
                    R.id.tv_report_error_back -> {
                        val word = entry?.id?: -1
                        val type = entry?.type?: "envi"
                        val df = ErrorEditBSDF.newInstance(word, type)
                        df.show(childFragmentManager, df.tag)
                    }
                }
            }
        }, 0.96f)
    }

    /**
     * 0 shows the outline heart on both faces; any other value shows the filled heart.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun changeFavoriteImg(status: Int) {
        binding?.front?.btnFavoriteFront?.setImageResource(
            if(status == 0) R.drawable.ic_baseline_favorite_border_24
            else R.drawable.ic_heart_filled
        )
        binding?.back?.btnFavoriteBack?.setImageResource(
            if(status == 0) R.drawable.ic_baseline_favorite_border_24
            else R.drawable.ic_heart_filled
        )
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun changeButtonBG(status: Int){
        binding?.apply {
            front.btnDontKnowFront.setBackgroundResource(
                if(status == 1) R.drawable.bg_flashcard_button_selected
                else R.drawable.bg_flashcard_button)
            front.btnDontKnowFront.context?.let { context ->
                front.btnDontKnowFront.setTextColor(
                    ContextCompat.getColor(context,
                        if(status == 1) R.color.colorTextWhite else R.color.colorTextDarkGray))
            }

            front.btnNotSureFront.setBackgroundResource(
                if(status == 2) R.drawable.bg_flashcard_button_selected
                else R.drawable.bg_flashcard_button)
            front.btnNotSureFront.context?.let { context ->
                front.btnNotSureFront.setTextColor(
                    ContextCompat.getColor(context,
                        if(status == 2) R.color.colorTextWhite else R.color.colorTextDarkGray))
            }
            front.btnRememberFront.setBackgroundResource(
                if(status == 3) R.drawable.bg_flashcard_button_selected
                else R.drawable.bg_flashcard_button)
            front.btnRememberFront.context?.let { context ->
                front.btnRememberFront.setTextColor(
                    ContextCompat.getColor(context,
                        if(status == 3) R.color.colorTextWhite else R.color.colorTextDarkGray))
            }
        }
    }

    /**
     * Each face reads the keys "w", "p" and "m" (word, extra, meaning views), with true passed for
     * the front and false for the back.
     */
    private fun displayElementCard(): FragmentFlashcardBinding? {
        return binding?.apply {
            front.tvWordFront.visibility = if(prefHelper?.getFlashCardSetting("w", true) == true) View.VISIBLE else View.GONE
            front.tvExtraFront.visibility = if (prefHelper?.getFlashCardSetting("p", true) == true) View.VISIBLE else View.GONE
            front.tvMeanFront.visibility = if (prefHelper?.getFlashCardSetting("m", true) == true) View.VISIBLE else View.GONE
            back.tvWordBack.visibility = if(prefHelper?.getFlashCardSetting("w", false) == true) View.VISIBLE else View.GONE
            back.tvExtraBack.visibility = if(prefHelper?.getFlashCardSetting("p", false) == true) View.VISIBLE else View.GONE
            back.tvMeanBack.visibility = if(prefHelper?.getFlashCardSetting("m", false) == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reapplies element visibility when EVENT_DISPLAY_CARD_VIEW arrives; other events are ignored.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)

        // control card show elements
        when (event) {
            EventState.EVENT_DISPLAY_CARD_VIEW -> {
                displayElementCard()
            }

            else -> {

            }
        }
    }

    /**
     * Does nothing once the view is destroyed.
     */
    fun autoFlipCard() {
        binding?.flipView?.flipTheView()
    }

    /**
     * Speaks the word, then the meaning if that setting is on, then advances; with auto-speak off
     * it advances at once.
     */
    fun autoSpeakText() {
        // Wait view init Data first.
        if (!isSafe() || entry == null) {
            needAutoSpeak = true
            return
        }

        if (prefHelper?.isAutoSpeak() == false) {
            onAutoNextFlashCard?.invoke(cardOrder - 1)
            return
        }

        entry?.word?.let { getWord ->
            var lang = "en"
            // A word with Vietnamese characters is spoken as "vi", any other as "en".
            if (StringHelper.containVietnamese(getWord)) lang = "vi"

            speakTextHelper?.onCompleteAudioCallback = {
                if (prefHelper?.isSpeakMeanFlashCard() == true) {
                    val meanText = entry?.mean?: ""
                    if (meanText.isNotEmpty()) {
                        // The callback is replaced before the meaning is spoken, so the second
                        // completion advances instead of starting the meaning again.
                        speakTextHelper?.onCompleteAudioCallback = {
                            onAutoNextFlashCard?.invoke(cardOrder - 1)
                        }
                        // The meaning is spoken in the database language, "vi" if none is set.
                        speakTextHelper?.speakText(meanText, null, null, prefHelper?.getDBLanguage()?: "vi")
                    }
                    else {
                        onAutoNextFlashCard?.invoke(cardOrder - 1)
                    }
                }
                else {
                    onAutoNextFlashCard?.invoke(cardOrder - 1)
                }
            }
            speakTextHelper?.speakText(getWord, null, null, lang)
        }
    }

    /**
     * The first lambda loads a new image into the back face; the second takes the edited entry and
     * redraws with initUI.
     */
    private fun showEditEntryBSDF() {
        if (addNewEntryBSDF?.isAdded == true) return
        entry?.let {
            addNewEntryBSDF = AddNewEntryBSDF()
            addNewEntryBSDF?.showEditWord(null, parentFragmentManager, it, {
                if (it != null) Glide.with(requireContext()).load(it).placeholder(R.drawable.ic_loading).error(R.drawable.ic_picture).into(binding!!.back.imageView)
            }) {
                entry = it
                initUI()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes later callbacks see null and skip view work.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only pending loads are cancelled; the scope itself is left active.
        scope.coroutineContext.cancelChildren()
    }

    companion object {

        /**
         * Argument keys must match those read in initData. A null isSearchHistory or cardEntry
         * leaves its key out, giving false and the database path; speakTextHelper is set on the
         * field, not in the arguments.
         */
        fun newInstance(
            cardOrder: Int,
            cardCount: Int,
            entryID: Int,
            entryType: String,
            cardEntry: Entry?,
            speakTextHelper: SpeakTextHelper?,
            isSearchHistory: Boolean? = false,
            onAutoNextFlashCard: ((Int) -> Unit)? = null,
        ): FlashCardFragment {
            val fragment = FlashCardFragment(onAutoNextFlashCard)
            val args = Bundle()

            args.putInt("CARD_ORDER", cardOrder)
            args.putInt("CARD_COUNT", cardCount)
            isSearchHistory?.let { args.putBoolean("CARD_FAVORITE", it) }
            cardEntry?.let { args.putString("CARD_ENTRY", Gson().toJson(it)) }
            args.putInt("ID", entryID)
            args.putString("TYPE", entryType)

            fragment.arguments = args

            fragment.speakTextHelper = speakTextHelper
            return fragment
        }
    }

}
