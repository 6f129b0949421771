/*
 * Runs a translation screen in which the text typed into the input field is watched by
 * TranslateViewModel, and each value of its translation LiveData shows either a result card or the
 * recent history list. A successful result also fills in romaji lines and a did-you-mean hint,
 * shows a grammar-check prompt, and starts a word search whose results SearchViewModel returns for
 * the analytics list. Source and destination language positions live in the view model, are saved
 * through prefHelper and are passed to OfflineTranslateHelper. That helper translates when the
 * online result is "error" and powers a banner that offers a model download. Setup runs on the
 * first onResume after a view is created, with offlineTranslate as the marker, and onDestroyView
 * clears that marker again. Every button goes through the single onClick dispatch on view id.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.activity.ConversationActivity
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.activity.FullScreenActivity
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.adapter.GrammarErrorAdapter
import ai.dunno.dict.adapter.HistoryTranslateAdapter
import ai.dunno.dict.adapter.TranslateAnalyticsAdapter
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.camera.CaptureActivity
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.FragmentTranslateBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.ItemClickCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.LanguageHelper
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.async.OfflineTranslateHelper
import ai.dunno.dict.viewmodel.SearchViewModel
import ai.dunno.dict.viewmodel.TranslateViewModel

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Scroller
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.Calendar

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class TranslateFragment : BaseFragment(), View.OnClickListener {
    /**
     * Backing field for the view binding; it is set in onCreateView and nulled in onDestroyView,
     * so it is only non-null while a view exists.
     */
    private var _binding: FragmentTranslateBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks that can fire late
     * must check the view state (isSafe) before touching it.
     */
    val binding get() = _binding!!
    /**
     * Animations loaded in onViewCreated and played by the swap button: rotate on the button
     * itself, the two slides on the language labels.
     */
    private var rotate: Animation? = null
    private var inLeft: Animation? = null
    private var inRight: Animation? = null
    /**
     * Holds the current language positions, the last translated text and the LiveData this
     * fragment observes; it stays null until setupViewModel runs with a context.
     */
    internal var translateViewModel: TranslateViewModel? = null
    private var historyAdapter: HistoryTranslateAdapter? = null
    /**
     * Created in setupRecyclerView, which runs from setupViews on the first onResume, so it must
     * not be read before then.
     */
    internal lateinit var grammarErrorAdapter: GrammarErrorAdapter
    private var historyDatabase: HistorySQLiteDB? = null
    private var coroutineHelper: CoroutineHelper? = null
    private var offlineTranslate: OfflineTranslateHelper? = null

    /**
     * The pending grammar request, kept so that starting a new check cancels the previous one
     * before awaiting the new result.
     */
    private var grammarAsync: Deferred<List<GrammarChecker>>? = null

    /**
     * Character count at which romaji text is cut and given a "see more" link; text shorter than
     * this is shown in full.
     */
    private val LENGTH_LIMIT = 120
    private var isAlert = true
    internal var isDetail = false

    companion object {
        fun newInstance(): TranslateFragment {
            return TranslateFragment()
        }
    }

    /**
     * When the input text equals this value's string form, the IME done action puts this
     * CharSequence back into the field, which restores any spans it carries.
     */
    internal var wordUnderlineSpan: CharSequence? = null

    internal var speakTextHelper: SpeakTextHelper? = null
    private var searchViewModel: SearchViewModel? = null

    /**
     * Replaced by the list loaded in setupRecyclerView; the history click callback looks up the
     * clicked word in it by position.
     */
    internal var listHistory: MutableList<History> = ArrayList()



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and does not attach to container; the
        // framework adds the returned root itself.
        _binding = FragmentTranslateBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Creates only helpers that need a context or the view lifecycle; the view model and view
     * wiring are left to onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            speakTextHelper = SpeakTextHelper.newInstance(it)
            // Bound to viewLifecycleOwner, so coroutines started through it belong to this view's
            // lifecycle.
            coroutineHelper = CoroutineHelper(viewLifecycleOwner)
        }

        context?.let { ctx ->
            inLeft = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_left)
            inRight = AnimationUtils.loadAnimation(ctx, R.anim.slide_in_right)
            rotate = AnimationUtils.loadAnimation(ctx, R.anim.rotate)
        }

    }

    /**
     * Sets the input text and moves the cursor to the end. Because the view model observes this
     * field, callers use it to start a new translation.
     */
    fun setTextForEdtInput(text: String) {
        binding.edtInputText.setText(text)
        binding.edtInputText.setSelection(binding.edtInputText.getText().length)
    }

    /**
     * Setting the same text again relies on the view model's observation of the edit text to
     * request a new translation, so the view model first forgets the last text (it drops a repeat).
     */
    private fun reTranslate() {
        translateViewModel?.translateText = ""
        setTextForEdtInput(binding.edtInputText.getText().toString())
    }

    /**
     * setupViewModel and setupViews run together only while offlineTranslate is null. That happens
     * on the first resume of each new view, because onDestroyView resets the marker, so repeated
     * resumes do not add a second set of observers or listeners.
     */
    override fun onResume() {
        super.onResume()
        if (offlineTranslate == null){
            setupViewModel()
            setupViews()
        }
    }

    /**
     * All of this setup is skipped when there is no context, and offlineTranslate then stays null,
     * so the next resume tries again.
     */
    private fun setupViewModel() {
        context?.let { ctx ->
            offlineTranslate = OfflineTranslateHelper(ctx)
            // When the offline helper finishes initialising, the download banner is recomputed,
            // since whether a model exists may only be known at that point.
            offlineTranslate?.onInitSuccess = { showDownloadLanguage() }
            historyDatabase = HistorySQLiteDB.getInstance(requireActivity())
            translateViewModel = ViewModelProvider(this).get(TranslateViewModel::class.java)
            searchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
            translateViewModel?.translateTab = true
            // From here on, edits to the input field reach the view model, which publishes
            // translations through the translation LiveData observed below.
            translateViewModel?.observeEditText(binding.edtInputText)
            // While there is input the download banner is hidden; when the input becomes empty the
            // banner is shown again or hidden based on the model state.
            translateViewModel?.onTextChange = { text ->
                if (text.isNotEmpty()) {
                    binding.constraintDownloadTranslate.visibility = View.GONE
                } else {
                    showDownloadLanguage()
                }
            }

            // Stored positions fall back to -1 when prefHelper is null or holds nothing, and the
            // fallbacks below check for that value.
            val orgLang = prefHelper?.getOrgTransLang() ?: -1
            val destLang = prefHelper?.getDstTransLang() ?: -1
            // If the activity is gone here, setupViewModel returns early and none of the observers
            // below are registered.
            translateViewModel?.destLangPosition =
                if (orgLang < 0) LanguageHelper.getDefaultLanguagePosition(
                    activity ?: return
                ) else destLang
            // When the stored destination is negative the source falls back to position 19;
            // otherwise the stored source position is used.
            translateViewModel?.orgLangPosition = if (destLang < 0) 19 else orgLang
            // Saves the chosen positions, refreshes the download banner and configures the offline
            // helper with the language pair, in that order.
            saveLanguageData()
            // The single driver of the result area: a non-empty value shows the result card, and a
            // null or empty value shows the history list instead.
            translateViewModel?.translation
                ?.observe(viewLifecycleOwner) { s ->
                    if (s != null && s.isNotEmpty()) {
                        binding.ivDelete.visibility = View.VISIBLE
                        binding.ivSpeakSrc.visibility = View.VISIBLE
                        binding.itemTranslate.cardTransResult.visibility = View.VISIBLE
                        binding.rvBottom.visibility = View.GONE
                        binding.tvDidYouMean.visibility = View.GONE
                        // "error" marks a failed online translation. The offline model is tried
                        // first when it exists; an empty offline result is reported as no internet
                        // connection.
                        if (s == "error") {
                            if (offlineTranslate?.isModelExist() == true) {
                                offlineTranslate?.translate(binding.edtInputText.text.toString()) { s ->
                                    if (s.isNullOrEmpty()) {
                                        binding.itemTranslate.tvAnsw.text =
                                            resources.getString(R.string.no_internet_connection)
                                    } else {
                                        binding.itemTranslate.tvAnsw.text = s
                                    }
                                }
                            } else {
                                // With no offline model, the message depends on the connection: a
                                // connected device gets a generic error and an offline one gets
                                // the no-connection text.
                                activity?.let { activity ->
                                    if (NetworkHelper.isInternet(activity)) {
                                        binding.itemTranslate.tvAnsw.text =
                                            resources.getString(R.string.something_went_wrong)
                                    } else {
                                        binding.itemTranslate.tvAnsw.text =
                                            resources.getString(R.string.no_internet_connection)
                                    }
                                }
                            }
                        } else {
                            // A did-you-mean suggestion is shown only when the view model has a
                            // non-empty one. The early returns leave the rest of this observer's
                            // work undone when the context or suggestion is missing.
                            if (translateViewModel?.didYouMean?.length ?: 0 > 0) {
                                var shouldHide = false
                                binding.tvDidYouMean.visibility = View.VISIBLE
                                // If the helper calls this callback before returning, shouldHide
                                // is already true on the next check and the hint is hidden at
                                // once.
                                binding.tvDidYouMean.text = StringHelper.didYouMean(
                                    context ?: return@observe,
                                    translateViewModel?.didYouMean ?: return@observe,
                                    { _ ->
                                        shouldHide = true
                                    })
                                if (shouldHide) {
                                    binding.tvDidYouMean.visibility = View.GONE
                                }
                            }

                            // show the grammar check prompt
                            checkGrammar(binding.edtInputText.text.toString())

                            // Newlines are turned into <br> before HTML formatting, because HTML
                            // parsing would otherwise fold them into spaces.
                            binding.itemTranslate.tvAnsw.text = StringHelper.formatHTMLCharsequence(
                                s.replace("\n", "<br>")
                            )

                            // The word search always looks up the non-Vietnamese side: if the
                            // source text contains Vietnamese, the translation is searched;
                            // otherwise the source text is.
                            val query =
                                if (StringHelper.containVietnamese(translateViewModel?.translateText
                                        ?: "")
                                ) s
                                else translateViewModel?.translateText ?: ""
                            searchViewModel?.searchWordForTranslateTab("envi", query)
                            // Emptying the previous analytics right after starting the search
                            // makes the observer in setupRecyclerView start its merged list again
                            // for this translation.
                            oldAnalytic.clear()
                        }
                    } else {
                        // Empty input: every result widget is hidden and up to 20 recent histories
                        // are reloaded into the bottom list, which stays hidden when there are
                        // none.
                        binding.ivDelete.visibility = View.GONE
                        binding.ivSpeakSrc.visibility = View.GONE
                        binding.itemTranslate.cardTransResult.visibility = View.GONE
                        binding.tvDidYouMean.visibility = View.GONE
                        binding.rvGrammarError.visibility = View.GONE
                        binding.layoutCheckGrammar.root.visibility = View.GONE

                        historyDatabase?.handleHistory?.getAllHistories(20) {
                            if (it.size == 0) {
                                binding.rvBottom.visibility = View.GONE
                            } else {
                                binding.rvBottom.visibility = View.VISIBLE
                                historyAdapter?.replaceData(it)
                            }
                            binding.rvAnalytics.visibility = View.GONE
                        }
                    }
                }

            // The source romaji line is hidden for null, empty or "error" values after
            // replaceLtGt; otherwise it is shown truncated with a clickable see-more span.
            translateViewModel?.srcRomaji?.observe(viewLifecycleOwner) { s ->
                if (s == null) {
                    binding.tvSourceRomaji.visibility = View.GONE
                } else {
                    // LinkMovementMethod is required for the see-more ClickableSpan to receive
                    // taps.
                    val text = StringHelper.replaceLtGt(s)
                    if (text.isEmpty() || text == "error") {
                        binding.tvSourceRomaji.visibility = View.GONE
                    } else {
                        binding.tvSourceRomaji.visibility = View.VISIBLE
                        binding.tvSourceRomaji.movementMethod = LinkMovementMethod.getInstance()
                        binding.tvSourceRomaji.setShowMoreSpannable(text, false)
                    }
                }
            }

            // Same rules as the source romaji, applied to the romaji line of the translation.
            translateViewModel?.ansRomaji?.observe(viewLifecycleOwner) { s ->
                if (s == null) {
                    binding.itemTranslate.tvAnswRomaji.visibility = View.GONE
                } else {
                    val text = StringHelper.replaceLtGt(s)
                    if (text.isEmpty() || text == "error") {
                        binding.itemTranslate.tvAnswRomaji.visibility = View.GONE
                    } else {
                        binding.itemTranslate.tvAnswRomaji.visibility = View.VISIBLE
                        binding.itemTranslate.tvAnswRomaji.movementMethod = LinkMovementMethod.getInstance()
                        binding.itemTranslate.tvAnswRomaji.setShowMoreSpannable(text, false)
                    }
                }
            }
        }
    }

    /**
     * Analytics words from the previous result, prepended to the next result so that consecutive
     * results within one translation add up in the list.
     */
    private val oldAnalytic: MutableList<Word> = ArrayList()

    /**
     * Resets the grammar prompt to its initial "check" state for a new sentence, and clears
     * isDetail. The check only runs when the user taps the button.
     */
    private fun checkGrammar(sentence: String) {
        isDetail = false
        // The prompt is offered only when online, when the view model reports isGoogleTrans, when
        // the sentence has no Vietnamese and when the source position is 19.
        val showCheckGrammar = NetworkHelper.isInternet(context) && translateViewModel!!.isGoogleTrans
                && StringHelper.containVietnamese(sentence).not()
                && translateViewModel?.orgLangPosition == 19

        binding.layoutCheckGrammar.root.visibility = if (showCheckGrammar) View.VISIBLE else View.GONE
        binding.layoutCheckGrammar.root.setBackgroundResource(R.drawable.bg_grammar_check_show_up)
        binding.rvGrammarError.visibility = View.GONE
        binding.layoutCheckGrammar.tvCheckGrammarDesc.text = getString(R.string.suggest_grammar_detect)
        binding.layoutCheckGrammar.tvDetail.visibility = View.GONE
        binding.layoutCheckGrammar.progressBar.visibility = View.GONE
        binding.layoutCheckGrammar.tvFixing.text = getString(R.string.check)
        binding.layoutCheckGrammar.tvFixing.visibility = View.VISIBLE
        // The sentence and the visibility flag are captured now, so a later tap checks the
        // sentence that was translated at this point, not whatever is in the field then.
        binding.layoutCheckGrammar.tvFixing.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    checkingGrammar(sentence, showCheckGrammar)
                }
            }, 0.96f)
        }
    }

    /**
     * Replaces any running check: the helper's current job is cleared and the previous deferred
     * request cancelled before the new one starts.
     */
    internal fun checkingGrammar(sentence: String, needCheckGrammar: Boolean) {
        coroutineHelper?.clearJob()
        coroutineHelper?.execute({
            grammarAsync?.cancel()
            // When no check is needed, no request is made and the awaited result is null, which
            // leads to the default entry below.
            grammarAsync = if (needCheckGrammar) {
                async { CheckingGrammarRequest(this@TranslateFragment, sentence)() }
            } else {
                null
            }
            val grammarCheckList = grammarAsync?.await()
            //if empty -> add first object
            val list = if (grammarCheckList.isNullOrEmpty()) {
                // Fallback when there is no result or an empty one: a single entry whose original
                // and corrected text are both the sentence and which has no edits.
                val defaultData = GrammarChecker(
                    ori = sentence,
                    cor = sentence,
                    edit = arrayListOf()
                )
                mutableListOf(defaultData)
            } else {
                grammarCheckList
            }

            // Views may only be changed on the main thread, so the result is applied after
            // switching to Dispatchers.Main.
            withContext(Dispatchers.Main) {
                // show the edits found for the sentence
                binding.layoutCheckGrammar.progressBar.visibility = View.GONE
                binding.rvGrammarError.visibility = View.VISIBLE
                GrammarResultUpdater(this@TranslateFragment, sentence, list).update()
            }
        })
    }

    /**
     * Wires the input field, click listeners and lists; it runs once per view together with
     * setupViewModel.
     */
    private fun setupViews() {
        binding.fabSwap.scaleType = ImageView.ScaleType.CENTER
        bindText()

        binding.itemTranslate.tvAnsw.movementMethod = ScrollingMovementMethod()
        binding.tvDidYouMean.movementMethod = LinkMovementMethod.getInstance()

        binding.edtInputText.clearFocus()
        // setSingleLine keeps the keyboard's done action instead of a newline key, and the later
        // maxLines and horizontal scrolling settings still let the text wrap onto up to four
        // lines.
        binding.edtInputText.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.edtInputText.setSingleLine(true)
        binding.edtInputText.maxLines = 4
        binding.edtInputText.hint = resources.getString(R.string.enter_translate_text)
        // Without an activity the rest of the view setup, click listeners included, is skipped.
        binding.edtInputText.setScroller(Scroller(activity ?: return))
        binding.edtInputText.isVerticalScrollBarEnabled = true
        binding.edtInputText.setHorizontallyScrolling(false)
        // While the field has focus, its parent is told not to intercept touches so the field can
        // scroll its own text. A scroll action hands interception back to the parent and is
        // consumed.
        binding.edtInputText.setOnTouchListener { view, event ->
            if (binding.edtInputText.hasFocus()) {
                view?.parent?.requestDisallowInterceptTouchEvent(true)
                if ((event?.action?.and(MotionEvent.ACTION_MASK)) == MotionEvent.ACTION_SCROLL) {
                    view?.parent?.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }

        // Done saves a history record for non-empty input and hides the keyboard, returning true
        // to consume the action; any other action returns false so default handling runs.
        binding.edtInputText.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The span is restored before the history is written, so the saved word is still
                // the plain string of the field.
                if (wordUnderlineSpan != null && binding.edtInputText.text.toString() == wordUnderlineSpan.toString()) {
                    binding.edtInputText.setText(wordUnderlineSpan)
                }
                if (isSafe()) {
                    val value = binding.edtInputText.text
                    if (value != null && value.isNotEmpty()) {
                        historyDatabase?.handleHistory?.insertHistory(
                            History(
                                word = binding.edtInputText.text.toString(),
                                date = System.currentTimeMillis(),
                                type = "w"
                            )
                        )
                    }
                }
                ApplicationUtils.hideSoftKeyboard(activity)
                true
            } else false
        }

        setupRecyclerView()

        binding.fabSwap.setOnClickListener(this)
        binding.ivDelete.setOnClickListener(this)
        binding.ivSpeakSrc.setOnClickListener(this)
        binding.itemTranslate.ivSpeakDst.setOnClickListener(this)
        binding.itemTranslate.ivCopy.setOnClickListener(this)
        binding.itemTranslate.ivFullscreen.setOnClickListener(this)
        binding.tvOrgText.setOnClickListener(this)
        binding.tvDesText.setOnClickListener(this)
        binding.ivCamera.setOnClickListener(this)
        binding.ivSpeech.setOnClickListener(this)
        binding.btnTranslate.setOnClickListener(this)
        binding.ivConversation.setOnClickListener(this)
        binding.itemTranslate.ivAddToNotebook.setOnClickListener(this)
        binding.tvLanguageDownload.setOnClickListener(this)
    }

    /**
     * Sets up three lists: recent history, grammar errors and word analytics; history and
     * analytics fill in asynchronously.
     */
    private fun setupRecyclerView() {
        binding.rvBottom.layoutManager =
            LinearLayoutManager(activity?.applicationContext, LinearLayoutManager.VERTICAL, false)

        grammarErrorAdapter = GrammarErrorAdapter(requireActivity(), ArrayList())
        binding.rvGrammarError.layoutManager = LinearLayoutManager(context)
        binding.rvGrammarError.adapter = grammarErrorAdapter

        binding.rvAnalytics.layoutManager =
            LinearLayoutManager(activity?.applicationContext, LinearLayoutManager.VERTICAL, false)

        // Declared before the click callback and assigned afterwards, so the callback reads the
        // adapter when it is clicked and does nothing if the adapter was never created.
        var analyticAdapter: TranslateAnalyticsAdapter? = null
        val analyticClickCallback = object : ItemClickCallback {
            override fun onItemClick(position: Int) {
                val intent = Intent(requireActivity(), DetailActivity::class.java)
                val adapter = analyticAdapter ?: return
                intent.putExtra("QUERY", adapter.listData[position].word)
                // The detail page index is the position of "w" in GlobalHelper.historyType, the
                // same type string used for the history records saved by this screen.
                intent.putExtra("PAGE", GlobalHelper.historyType.indexOf("w"))
                startActivity(intent)
            }
        }
        analyticAdapter = context?.let { TranslateAnalyticsAdapter(it, analyticClickCallback) }
        binding.rvAnalytics.adapter = analyticAdapter

        // Loads up to 20 histories through a callback. If the activity is gone by then, no adapter
        // is created and the list is left without one.
        historyDatabase?.handleHistory?.getAllHistories(20) {
            listHistory = it
            historyAdapter = HistoryTranslateAdapter(
                activity ?: return@getAllHistories,
                listHistory).apply {
                setOnItemClick(object : ItemClickCallback {
                    override fun onItemClick(position: Int) {
                        // A tap puts the stored word into the input field, which starts its
                        // translation; positions outside the list are ignored.
                        setTextForEdtInput(listHistory.getOrNull(position)?.word ?: return)
                    }
                })
            }
            binding.rvBottom.adapter = historyAdapter
            if (listHistory.size == 0) {
                binding.rvBottom.visibility = View.GONE
            } else {
                binding.rvBottom.visibility = View.VISIBLE
            }
            binding.rvAnalytics.visibility = View.GONE
        }

        // Example: if the search emits [A, B] and then [C] without a new translation, the list
        // shows [A, B] and then [A, B, C], because each emission is appended after the one before.
        searchViewModel?.wordAnalyticsResult?.observe(viewLifecycleOwner) {
            val mWordAnalytics: MutableList<Word> = ArrayList<Word>()

            // A null or empty emission only hides the list and leaves oldAnalytic as it was.
            if (it == null || it.isEmpty()) {
                binding.rvAnalytics.visibility = View.GONE
            } else {
                mWordAnalytics.addAll(oldAnalytic)
                mWordAnalytics.addAll(it)
                analyticAdapter?.replaceData(mWordAnalytics)
                oldAnalytic.clear()
                oldAnalytic.addAll(it)
                binding.rvAnalytics.visibility = View.VISIBLE
            }
        }


    }


    /**
     * Opens a single-choice dialog for the source language (true) or the destination language
     * (false), preselecting the current position or 0 if the view model is missing.
     */
    private fun showDialogSelectLanguage(isSelectingOrg: Boolean) {
        // The current input is recorded in the history before the dialog opens, including when the
        // input is empty.
        if (isSafe()) {
            historyDatabase?.handleHistory?.insertHistory(
                History(
                    word = binding.edtInputText.text.toString(),
                    date = System.currentTimeMillis(),
                    type = "w"
                )
            )

        }
        val builder = AlertDialog.Builder(
            activity ?: return,
            R.style.MyAlertDialogStyle
        )
        builder.setTitle(resources.getString(R.string.select_language))

        // Index 1 of each LIST_LANGUAGE entry is the label shown in the list; the list position is
        // the language position stored in the view model.
        val listAllLanguages: MutableList<String> = ArrayList()
        for (i in LanguageHelper.LIST_LANGUAGE.indices) {
            listAllLanguages.add(LanguageHelper.LIST_LANGUAGE[i][1])
        }

        var selected: Int = if (isSelectingOrg) translateViewModel?.orgLangPosition ?: 0
                            else translateViewModel?.destLangPosition ?: 0

        builder.setSingleChoiceItems(
            ArrayAdapter(
                activity ?: return,
                android.R.layout.simple_list_item_single_choice,
                listAllLanguages
            ), selected
        ) { dialogInterface, position ->
            dialogInterface.dismiss()
            // Picking the language already used on the other side swaps the two. Example: source
            // 19 and destination 5; choosing 5 for the source gives destination 19 and source 5.
            selected = position

            if (isSelectingOrg) {
                // swap when the same language is picked on both sides
                if (selected == translateViewModel?.destLangPosition) {
                    // now set dest to old src language value
                    translateViewModel?.destLangPosition = translateViewModel?.orgLangPosition ?: -1
                }
                translateViewModel?.orgLangPosition = selected
            } else {
                // swap when the same language is picked on both sides
                if (selected == translateViewModel?.orgLangPosition) {
                    // now set orgLang to old destLang value
                    translateViewModel?.orgLangPosition = translateViewModel?.destLangPosition ?: -1
                }
                translateViewModel?.destLangPosition = selected
            }

            // After the positions change, the pair is saved, the labels are redrawn and the same
            // text is translated again with the new languages.
            saveLanguageData()
            bindText()

            isAlert = false

            reTranslate()
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Toggles between a cut view with "see more" and a full view with "see less". Each link calls
     * this again with the opposite isExpand, so the state lives only in the span's closure.
     */
    private fun TextView.setShowMoreSpannable(mText: String, isExpand: Boolean) {
        val text = StringHelper.replaceLtGt(mText)
        // Example: 119 characters are shown as they are, with no link. 120 or more go through the
        // span path, so text of exactly 120 is shown whole but still gets "see more".
        if (text.length < LENGTH_LIMIT) {
            this.text = text
            return
        }
        if (!isExpand) {
            //spanner cut display text
            val displayText = text.take(LENGTH_LIMIT) + "… " +
                    this@TranslateFragment.resources.getString(R.string.see_more)
            val spannable = SpannableString(displayText)
            // The link starts after the 120 kept characters plus the two characters "… ". Example:
            // with 200 characters of input, the span covers only the see-more label from index 122
            // to the end.
            val start = LENGTH_LIMIT + 2
            val end = displayText.length
            if (start >= 0 && end <= spannable.length) {
                spannable.setSpan(object : ClickableSpan() {
                    //click to view all text
                    override fun onClick(view: View) {
                        setShowMoreSpannable(text, !isExpand)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // The link is drawn in fake bold on top of the default link styling
                        // applied by super.
                        ds.isFakeBoldText = true
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            this.text = spannable
            return
        }

        //display all text + see less
        val seeLess = getString(R.string.see_less)
        // Full text, then a line break, then the see-less label, which is the only part that can
        // be clicked.
        val displayText = text + "\n" + seeLess
        val spannable = SpannableString(displayText)
        // The span starts where the see-less label begins, so none of the full text above it can
        // be clicked.
        val start = displayText.length - seeLess.length
        val end = displayText.length
        if (start >= 0 && end <= spannable.length) {
            spannable.setSpan(object : ClickableSpan() {
                //click to hide text
                override fun onClick(view: View) {
                    setShowMoreSpannable(text, !isExpand)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isFakeBoldText = true
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        this.text = spannable
    }

    /**
     * Writes label index 1 of the current source and destination positions into the selector
     * labels and the speak labels; nothing is written if the view model is null.
     */
    private fun bindText() {
        binding.tvOrgText.text = LanguageHelper.LIST_LANGUAGE[(translateViewModel?.orgLangPosition
            ?: return)][1]
        binding.tvDesText.text = LanguageHelper.LIST_LANGUAGE[(translateViewModel?.destLangPosition
            ?: return)][1]

        binding.tvSpeakSrc.text = LanguageHelper.LIST_LANGUAGE[(translateViewModel?.orgLangPosition
            ?: return)][1]
        binding.itemTranslate.tvSpeakDst.text =
            LanguageHelper.LIST_LANGUAGE[(translateViewModel?.destLangPosition ?: return)][1]
    }

    /**
     * Positions are saved only when both are valid indexes of LIST_LANGUAGE, but the banner
     * refresh and offline language setup run either way.
     */
    private fun saveLanguageData() {
        if (translateViewModel?.orgLangPosition?.let { LanguageHelper.LIST_LANGUAGE.indices.contains(it) } == true
            && translateViewModel?.destLangPosition?.let { LanguageHelper.LIST_LANGUAGE.indices.contains(it) } == true
        ) {
            prefHelper?.setOrgTransLang(translateViewModel?.orgLangPosition ?: -1)
            prefHelper?.setDstTransLang(translateViewModel?.destLangPosition ?: -1)
        }
        showDownloadLanguage()
        // Index 0 of each LIST_LANGUAGE entry is passed to the offline helper; this returns early
        // when either position is missing.
        offlineTranslate?.setLanguage(
            LanguageHelper.LIST_LANGUAGE[translateViewModel?.orgLangPosition ?: return][0],
            LanguageHelper.LIST_LANGUAGE[translateViewModel?.destLangPosition ?: return][0]
        )
    }

    /**
     * Single dispatch for all click listeners registered in setupViews, keyed on view id.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when(v.id){
            // Swap: saves the current input to the history, swaps the positions, saves and redraws
            // them, animates the labels, hides the old results, and moves the previous translation
            // into the input so the swapped pair translates it.
            R.id.fab_swap -> {
                v.startAnimation(rotate)
                if (isSafe()) {
                    historyDatabase?.handleHistory
                        ?.insertHistory(
                            History(
                                word = binding.edtInputText.text.toString(),
                                date = System.currentTimeMillis(),
                                type = "w"
                            )
                        )
                }
                translateViewModel?.swap()
                saveLanguageData()
                bindText()

                binding.tvOrgText.startAnimation(inRight)
                binding.tvDesText.startAnimation(inLeft)
                binding.tvSourceRomaji.visibility = View.GONE
                binding.itemTranslate.cardTransResult.visibility = View.GONE
                binding.rvGrammarError.visibility = View.GONE
                binding.layoutCheckGrammar.root.visibility = View.GONE
                binding.tvSourceRomaji.text = ""
                // With an empty answer the input is left as it is, so only the languages change.
                if (binding.itemTranslate.tvAnsw.text.toString().isNotEmpty()) {
                    setTextForEdtInput(binding.itemTranslate.tvAnsw.text.toString())
                }
                binding.rvGrammarError.visibility = View.GONE
                binding.layoutCheckGrammar.root.visibility = View.GONE
            }
            // Clearing the field also clears the result, romaji and grammar views directly rather
            // than waiting for the translation observer.
            R.id.iv_delete -> {
                binding.edtInputText.setText("")
                binding.itemTranslate.cardTransResult.visibility = View.GONE
                binding.tvSourceRomaji.visibility = View.GONE
                binding.rvGrammarError.visibility = View.GONE
                binding.layoutCheckGrammar.root.visibility = View.GONE
                binding.tvSourceRomaji.text = ""
                binding.itemTranslate.tvAnsw.text = ""
                binding.itemTranslate.tvAnswRomaji.text = ""
            }
            // Reads the input after the press animation and speaks it with the source language's
            // code; empty input and a missing view model are ignored.
            R.id.iv_speak_src -> {
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        val value = binding.edtInputText.text.toString()
                        if (value.isNotEmpty()) {
                            val languageCode = LanguageHelper.getLanguageCode(
                                translateViewModel?.orgLangPosition ?: return
                            )
                            speakTextHelper?.speakText(value, null, null, languageCode)
                        }
                    }
                }, 0.96f)
            }
            R.id.iv_speak_dst -> {
                // Unlike the source button, the translation text is read at the moment of the
                // click, before the animation runs.
                val value = binding.itemTranslate.tvAnsw.text.toString()
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        if (value.isNotEmpty()) {
                            val languageCode = LanguageHelper.getLanguageCode(
                                translateViewModel?.destLangPosition ?: return
                            )
                            speakTextHelper?.speakText(value, null, null, languageCode)
                        }
                    }
                }, 0.96f)
            }
            // Saving to a notebook works only when both the input and the translation are
            // non-empty; see showNoteBookDialog.
            R.id.iv_add_to_notebook -> {
                AnimationHelper.scaleAnimation(v, object : VoidCallback {
                    override fun execute() {
                        showNoteBookDialog()
                    }
                }, 0.96f)
            }
            R.id.iv_copy -> {
                // Copies the visible translation to the clipboard and confirms it with a toast.
                val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(
                    ClipData.newPlainText(
                        android.R.id.text1.toString(),
                        binding.itemTranslate.tvAnsw.text
                    )
                )
                Toast.makeText(
                    activity ?: return,
                    getString(R.string.text_copied),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Opens the translation, trimmed, in a full-screen activity under the "TEXT" extra.
            R.id.iv_fullscreen -> {
                val intent = Intent(activity ?: return, FullScreenActivity::class.java).apply {
                    putExtra("TEXT", binding.itemTranslate.tvAnsw.text.toString().trim())
                }
                startActivity(intent)
            }
            R.id.tv_org_text -> {
                showDialogSelectLanguage(true)
            }
            R.id.tv_des_text -> {
                showDialogSelectLanguage(false)
            }
            // The speech sheet needs RECORD_AUDIO and opens only from MainActivity; recognised
            // text goes into the input field. Without the permission, it is requested with request
            // code 2.
            R.id.iv_speech -> {
                trackEvent("speech", "open", "")
                activity?.let { activity ->
                    if (ContextCompat.checkSelfPermission(
                            activity.applicationContext,
                            Manifest.permission.RECORD_AUDIO
                        ) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        if (activity is MainActivity) {
                            // A SecurityException from the speech sheet is swallowed, so the tap
                            // just does nothing.
                            try {
                                activity.let { activity ->
                                    BottomSheetHelper
                                        .showSpeechDialogFragment(activity) {
                                            setTextForEdtInput(it)
                                        }
                                }
                            } catch (e: SecurityException) {
                                // the speech dialog is simply not shown
                            }
                        }
                    } else {
                        activity.let { activity ->
                            ActivityCompat.requestPermissions(
                                activity,
                                arrayOf(Manifest.permission.RECORD_AUDIO),
                                2
                            )
                        }
                    }
                }
            }
            // The camera capture screen opens only when CAMERA is already granted; otherwise the
            // permission is requested with request code 1 and the screen does not open in this
            // call.
            R.id.iv_camera -> {
                trackEvent("camera", "open", "")

                activity?.let { a ->
                    a.applicationContext.let { c ->
                    if (ContextCompat.checkSelfPermission(c,
                            Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED) {
                        activity?.let { a ->
                            a.also { a ->
                                val intent = Intent(a, CaptureActivity::class.java)
                                startActivity(intent)
                            }
                            }
                    } else {
                        activity?.let { a -> ActivityCompat.requestPermissions(a,
                            arrayOf(Manifest.permission.CAMERA), 1) }
                    }
                        }
                }

            }
            // The conversation screen needs RECORD_AUDIO and opens only from MainActivity; a
            // missing permission is requested with request code 4. This is tracked under the same
            // "speech" event names as the speech button.
            R.id.iv_conversation -> {
                trackEvent("speech", "open", "")

                activity?.let { ac ->
                    ac.applicationContext.let { a ->
                    if (ContextCompat.checkSelfPermission(a,
                            Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED) {
                        if (activity is MainActivity) {
                            activity?.also { a ->
                                val intent = Intent(a, ConversationActivity::class.java)
                                startActivity(intent)
                            }
                        }
                    } else {
                        activity?.let { a -> ActivityCompat.requestPermissions(a,
                            arrayOf(Manifest.permission.RECORD_AUDIO), 4) }
                    }
                    }
                }
            }
            // Asks for confirmation to download the offline model for the current pair, labelled
            // with the two index-0 codes in upper case, for example "AB - CD".
            R.id.tvLanguageDownload -> {
                val orgLang = LanguageHelper.LIST_LANGUAGE[translateViewModel?.orgLangPosition ?: return][0]
                val destLang = LanguageHelper.LIST_LANGUAGE[translateViewModel?.destLangPosition ?: return][0]
                val defaultText = "$orgLang - $destLang".uppercase()
                context?.let {
                    SimpleAlert.showAlert(
                        context = it,
                        title = getString(R.string.dowload_translation_title) + " " + defaultText,
                        message = getString(R.string.download_translation_desc),
                        positiveCallback = VoidCallback {
                            // The connection is checked only after the user confirms; when
                            // offline, a plain alert is shown and nothing is downloaded.
                            if (!NetworkHelper.isInternet(context)) {
                                context?.let {
                                    SimpleAlert.showAlert(context = it
                                        , title = getString(R.string.no_internet_connection)
                                        , message = null
                                        , positive = getString(R.string.ok))
                                }
                                return@VoidCallback
                            }

                            val backgroundMessage = getString(R.string.downloading)
                            val dialog = SimpleAlert.showLoadingDialog(
                                title = backgroundMessage,
                                context = context ?: return@VoidCallback
                            )
                            // The finish callback is set before downloadModel is called, so a
                            // download that ends quickly still reaches it. It does nothing once
                            // the fragment is no longer safe to touch.
                            offlineTranslate?.onDownloadFinished = setOnDownloadFinished@{ success ->
                                if (!this.isSafe()) return@setOnDownloadFinished
                                // The loading dialog is closed only if it is still showing, and
                                // then a toast reports success or failure.
                                if (dialog.isShowing) dialog.dismiss()
                                Toast.makeText(context ?: return@setOnDownloadFinished,
                                    if (success) R.string.download_success else R.string.error_occurred,
                                    Toast.LENGTH_SHORT).show()
                            }
                            offlineTranslate?.downloadModel()
                        }
                    )
                }
            }
        }
    }


    /**
     * Builds a notebook entry from the input, the translation and a romaji line, then hands it to
     * the home fragment of MainActivity.
     */
    private fun showNoteBookDialog() {
        val textOrg = binding.edtInputText.text.toString()
        val phonetic = binding.tvSourceRomaji.text.toString()
        // Source romaji is preferred; the translation's romaji is used only when the source romaji
        // text is empty.
        val analytics = if(phonetic.isEmpty()) binding.itemTranslate.tvAnswRomaji.text.toString() else phonetic
        val textTrans = binding.itemTranslate.tvAnsw.text.toString()
        // Nothing is saved unless both the original text and the translation are present.
        if (textOrg.isEmpty()) return
        if (textTrans.isEmpty()) return

        // Entry arguments in order: -1, the current time converted by Converter.date2Time, the
        // translation, an empty string, the chosen romaji, 0, 0, "envi", the original text and 0.
        val entry = Entry(
            -1, Converter.date2Time(Calendar.getInstance().time), textTrans, "",
            analytics, 0, 0, "envi", textOrg, 0)

        // Nothing happens when the context is not MainActivity or when its homeFragment is null.
        if (context is MainActivity) {
            val activity = context as MainActivity
            activity.homeFragment?.showNotebookDialog(entry, activity)
        }
    }

    /**
     * The download banner is hidden when the offline model for the pair exists or when both sides
     * have the same index-0 code; otherwise it shows the pair label.
     */
    private fun showDownloadLanguage() {
        val orgLang = LanguageHelper.LIST_LANGUAGE[translateViewModel?.orgLangPosition ?: return][0]
        val destLang = LanguageHelper.LIST_LANGUAGE[translateViewModel?.destLangPosition ?: return][0]
        val defaultText = "$orgLang - $destLang".uppercase()

        if (offlineTranslate?.isModelExist() == true || orgLang == destLang) {
            binding.constraintDownloadTranslate?.visibility = View.GONE
        } else {
            binding.constraintDownloadTranslate?.visibility = View.VISIBLE
            binding.tvLanguageDownload.text = defaultText.uppercase()
        }
    }

    /**
     * Once the view is gone, the binding must not be used, and the offline helper is dropped so
     * the next view repeats the setup in onResume.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Setup runs again for the next view on resume.
        offlineTranslate = null
    }

    override fun onDestroy() {
        // Releases the search view model's subscriptions and stops any speech in progress when the
        // fragment itself is destroyed, not just its view.
        searchViewModel?.clearDisposable()
        super.onDestroy()
        speakTextHelper?.stop()
    }
}
