/*
 * Builds a full-screen quick-translate panel: the user types or pastes text into an input box, a
 * QuickTranslateHelper watching that box reports the translation and the romanized forms of source
 * and result through three callbacks, and the panel shows, speaks, copies or files them into a
 * notebook. The constructor must run in order: it inflates and binds views, creates the helper
 * with its language positions, and only then runs bindText and the click wiring, which read those
 * positions. Each language change is saved to PrefHelper, and submitted queries go to the history
 * database, whose list fills the bottom card. Rx subscriptions and the ad banner are released when
 * the view detaches.
 */
package ai.dunno.dict.new_chathead.content

import ai.dunno.dict.R
import ai.dunno.dict.adapter.HistoryTranslateAdapter
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.ItemClickCallback
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.new_chathead.child.QuickConversationSheet
import ai.dunno.dict.new_chathead.helper.QuickTranslateHelper
import ai.dunno.dict.new_chathead.helper.TranslateStringCallback
import ai.dunno.dict.new_chathead.view.Content
import ai.dunno.dict.utils.Converter
import ai.dunno.dict.utils.LanguageHelper
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.sqlite.SQLiteException
import android.graphics.Point
import android.net.Uri
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * The theme wrapper gives the inflated layout AppTheme styling whatever context is passed in. The
 * class is its own click listener, so every button routes through onClick by view id.
 */
class QuickTranslateContent(context: Context) : FrameLayout(ContextThemeWrapper(context, R.style.AppTheme)), Content, View.OnClickListener {

    /**
     * Holds the history subscription from getHistory; it is cleared in onDetachedFromWindow so no
     * result reaches views that are no longer attached.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Character count at which setShowMoreSpannable starts to truncate romanized text and append a
     * clickable toggle.
     */
    private val LENGTH_LIMIT = 120
    /**
     * Shared singleton from HistorySQLiteDB.getInstance, used for history reads and writes and
     * handed on to the notebook and conversation sheets.
     */
    internal lateinit var historySQLiteDB: HistorySQLiteDB
    private var adsNative: AdsBanner? = null
    /**
     * Only the most recently opened conversation sheet is kept, so its dialog can be dismissed
     * before a new one is created.
     */
    private var quickConversation: QuickConversationSheet? = null
    private val prefHelper: PrefHelper
    private lateinit var rotate: Animation
    private lateinit var inRight: Animation
    private lateinit var inLeft: Animation
    internal lateinit var quickTranslateHelper: QuickTranslateHelper
    internal var speakTextHelper: SpeakTextHelper? = null

    private lateinit var cardLanguage: CardView
    private lateinit var cardInputText: CardView
    private lateinit var cardTransResult: CardView
    private lateinit var cardBottom: CardView

    private lateinit var btnTranslate: CustomTextView
    private lateinit var tvOrgText: CustomTextView
    private lateinit var tvDesText: CustomTextView
    private lateinit var tvDidYouMean: CustomTextView
    private lateinit var tvSourceRomaji: CustomTextView

    private lateinit var tvSpeakSrc: CustomTextView
    private lateinit var tvSpeakDst: CustomTextView
    private lateinit var tvAnsw: CustomTextView
    private lateinit var tvAnswRomaji: CustomTextView
    private lateinit var fabSwap: FloatingActionButton

    private var ivAddNotebook: ImageView? = null

    /**
     * Nullable, yet setupQuickTrans and several click branches dereference it with !!, which
     * relies on bindView finding R.id.edt_input_text.
     */
    private var edtInputText: EditText? = null

    private lateinit var ivDelete: ImageView
    private lateinit var ivCopy: ImageView
    private lateinit var ivFullScreen: ImageView

    /**
     * Runs each time the panel is shown, so text copied to the clipboard between openings can fill
     * the input automatically.
     */
    override fun onShown() {
        checkAutoSearchWhenOpen()
    }

    private lateinit var ivSpeakSrc: LinearLayout
    private lateinit var ivSpeakDst: LinearLayout
    private lateinit var ivConversation: LinearLayout

    private lateinit var layoutSrcAction: RelativeLayout
    private lateinit var layoutTransAction: RelativeLayout

    private lateinit var layoutInputAction: LinearLayout
    private lateinit var layoutLanguage: LinearLayout

    /**
     * Assigned in init after setupViews, so nothing called before that point may touch the
     * adapter.
     */
    private var historyAdapter: HistoryTranslateAdapter

    private lateinit var rvBottom: androidx.recyclerview.widget.RecyclerView

    private lateinit var relaHeader: RelativeLayout

    private lateinit var coordinator: androidx.coordinatorlayout.widget.CoordinatorLayout

    private lateinit var adsContainer: LinearLayout

    /**
     * Handed to quickTranslateHelper, so a swap requested by the helper runs through the same path
     * as a tap on fabSwap.
     */
    private val autoSwapCallback: VoidCallback

    /**
     * The content is this FrameLayout itself, already populated by the inflate call in init.
     */
    override fun getView(): View
        = this

    /**
     * Subscribes to history on every attach, so a panel that is detached and then reattached gets
     * a fresh subscription after disposable.clear().
     */
    override fun onAttachedToWindow() {
        getHistory()
        super.onAttachedToWindow()
    }

    /**
     * Tears down what onAttachedToWindow and setupViews started: the ad banner and any pending
     * history subscription.
     */
    override fun onDetachedFromWindow() {
        adsNative?.removeAds()
        disposable.clear()
        super.onDetachedFromWindow()
    }

    init {

        historySQLiteDB = HistorySQLiteDB.getInstance(context)
        prefHelper = PrefHelper(context)

        // Any dbLanguage other than "vi" (case-insensitive) falls back to US English.
        val locale: Locale = when {
            prefHelper.dbLanguage.equals("vi", true) -> Locale("vi", "VN")
            else -> Locale("en", "US")
        }

        // Locale.setDefault changes the default locale for the whole process, and the resources
        // are updated so that strings loaded afterwards, including those in the inflated layout,
        // use the chosen language.
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale
        resources.updateConfiguration(configuration, null)

        val view: View = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_quick_translate, this, true)

        // bindView must come first, because every later step reads the lateinit views it assigns.
        bindView(view)

        init(context)

        // setupQuickTrans has to run before setupViews, since setupViews calls bindText, which
        // reads orgLangPosition and destLangPosition from the helper created here.
        setupQuickTrans()

        setupViews()

        historyAdapter = HistoryTranslateAdapter(context, arrayListOf())

        historyAdapter.setOnItemClick(object : ItemClickCallback {
            override fun onItemClick(position: Int) {

                // A position with no data is ignored; otherwise the stored word goes into the
                // input box, which the helper observes.
                val data = historyAdapter.getData(position) ?: return

                setTextForEdtInput(data.word)
            }

        })

        // The list starts empty; getHistory fills it once the view is attached.
        rvBottom.adapter = historyAdapter

        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)

        // The callback is built after fabSwap is bound, so calling onClick(fabSwap) runs the
        // R.id.fab_swap branch.
        autoSwapCallback = object : VoidCallback {
            override fun execute() = onClick(fabSwap)
        }
        quickTranslateHelper.autoSwapCallback = autoSwapCallback
    }

    /**
     * Looks up each widget once from the inflated layout; every lateinit view field must be
     * assigned here before it is used.
     */
    private fun bindView(view: View) {

        relaHeader = view.findViewById(R.id.rela_header)
        layoutSrcAction = view.findViewById(R.id.layout_src_action)
        layoutTransAction = view.findViewById(R.id.layout_trans_action)

        adsContainer = view.findViewById(R.id.adsView)

        cardLanguage = view.findViewById(R.id.card_language)
        cardInputText = view.findViewById(R.id.card_input_text)
        cardTransResult = view.findViewById(R.id.card_trans_result)
        cardBottom = view.findViewById(R.id.card_bottom)

        layoutLanguage = view.findViewById(R.id.layout_language)

        layoutInputAction = view.findViewById(R.id.layout_input_action)

        ivConversation = view.findViewById(R.id.iv_conversation)

        ivSpeakSrc = view.findViewById(R.id.iv_speak_src)
        ivSpeakDst = view.findViewById(R.id.iv_speak_dst)

        ivAddNotebook = view.findViewById(R.id.iv_add_to_notebook)

        tvOrgText = view.findViewById(R.id.tv_org_text)
        tvDesText = view.findViewById(R.id.tv_des_text)
        tvDidYouMean = view.findViewById(R.id.tv_did_you_mean)
        tvSourceRomaji = view.findViewById(R.id.tv_source_romaji)

        btnTranslate = view.findViewById(R.id.btn_translate)
        tvSpeakSrc = view.findViewById(R.id.tv_speak_src)
        tvSpeakDst = view.findViewById(R.id.tv_speak_dst)
        tvAnsw = view.findViewById(R.id.tv_answ)
        tvAnswRomaji = view.findViewById(R.id.tv_answ_romaji)
        fabSwap = view.findViewById(R.id.fab_swap)
        edtInputText = view.findViewById(R.id.edt_input_text)

        ivDelete = view.findViewById(R.id.iv_delete)
        ivCopy = view.findViewById(R.id.iv_copy)

        ivFullScreen = view.findViewById(R.id.iv_fullscreen)

        rvBottom = view.findViewById(R.id.rv_bottom)

        coordinator = view.findViewById(R.id.coordinator)

    }

    /**
     * Creates the speech helper and loads the three animations that the swap button uses.
     */
    private fun init(context: Context) {

        speakTextHelper = SpeakTextHelper.newInstance(context)

        inLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        inRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate)

    }

    /**
     * Wires the helper's three outputs to the UI: the translation, the source romanization and the
     * result romanization. It then restores the language pair saved in preferences.
     */
    private fun setupQuickTrans() {

        val quickTransCallback = object : TranslateStringCallback {
            // Receives translation text from the helper: null or empty means there is nothing to
            // show, the literal "error" means the request failed, and anything else is the
            // translation.
            override fun execute(it: String?) {

                // With no result, the history card comes back and the result card and per-input
                // actions are hidden.
                if (it == null || it.isEmpty()) {

                    ivDelete.visibility = View.GONE
                    ivSpeakSrc.visibility = View.GONE

                    cardTransResult.visibility = View.GONE
                    tvDidYouMean.visibility = View.GONE

                    cardBottom.visibility = View.VISIBLE

                } else {

                    ivDelete.visibility = View.VISIBLE
                    ivSpeakSrc.visibility = View.VISIBLE

                    cardTransResult.visibility = View.VISIBLE
                    // Showing a result hides the history card, so the two cards never appear
                    // together.
                    cardBottom.visibility = View.GONE

                    // The suggestion line is hidden on each non-empty result and shown again only
                    // when the helper holds a suggestion.
                    tvDidYouMean.visibility = View.GONE

                    when (it) {
                        "error" -> {

                            when {
                                // The error text depends on connectivity: a generic failure
                                // message when online, and a no-connection message otherwise.
                                // onClick compares tvAnsw against these same two strings.
                                NetworkHelper.isInternet(context) -> tvAnsw.text = resources.getString(R.string.something_went_wrong)
                                else -> tvAnsw.text = resources.getString(R.string.no_internet_connection)
                            }

                            // Returns before the result is rendered, so tvAnsw keeps the error
                            // message.
                            return
                        }
                        else -> {

                            if (quickTranslateHelper.didYouMean.isNotEmpty()) {
                                tvDidYouMean.visibility = View.VISIBLE

                                // Tapping the suggestion link puts the suggested string into the
                                // input, which starts a new translation through the observed edit
                                // text.
                                tvDidYouMean.text = StringHelper.didYouMean(context, quickTranslateHelper.didYouMean, object : StringCallback {
                                    override fun execute(str: String) {
                                        setTextForEdtInput(str)
                                    }
                                })
                            }

                            // Newlines become <br> before the HTML formatting, so line breaks in
                            // the translation survive. For example "a\nb" becomes "a<br>b".
                            tvAnsw.text = StringHelper.formatHTMLCharsequence(it.replace("\n", "<br>"))
                        }
                    }
                }
            }
        }

        // Source romanization: hidden for null, for empty text after replaceLtGt, or for the
        // "error" marker. Otherwise it is shown collapsed behind the see-more toggle.
        val tvSrcCallback = object : TranslateStringCallback {
            override fun execute(it: String?) {

                if (it == null) {
                    tvSourceRomaji.visibility = View.GONE
                    return
                }

                val text = StringHelper.replaceLtGt(it)

                if (text.isEmpty() || text == "error") {
                    tvSourceRomaji.visibility = View.GONE
                    return
                }
                tvSourceRomaji.visibility = View.VISIBLE
                // LinkMovementMethod lets the ClickableSpan added by setShowMoreSpannable receive
                // taps.
                tvSourceRomaji.movementMethod = LinkMovementMethod.getInstance()

                setShowMoreSpannable(tvSourceRomaji, text, false)

            }
        }

        // Same rules as tvSrcCallback, applied to the romanization of the translated text.
        val tvDstCallback = object : TranslateStringCallback {
            override fun execute(it: String?) {

                if (it == null) {
                    tvAnswRomaji.visibility = View.GONE
                    return
                }

                val text = StringHelper.replaceLtGt(it)

                if (text.isEmpty() || text == "error") {
                    tvAnswRomaji?.visibility = View.GONE
                    return
                }
                tvAnswRomaji?.visibility = View.VISIBLE

                tvAnswRomaji?.movementMethod = LinkMovementMethod.getInstance()

                setShowMoreSpannable(tvAnswRomaji, text, false)

            }
        }

        quickTranslateHelper = QuickTranslateHelper(quickTransCallback, tvSrcCallback, tvDstCallback)

        // From here on, edits to the input box are what the helper reacts to, and
        // setTextForEdtInput and reTranslate rely on that.
        quickTranslateHelper.observeEditText(edtInputText!!)

        // A negative stored position means none was saved; the source side then falls back to
        // LanguageHelper's default for this context.
        var orgPos = prefHelper.getOrgTransLang()
        var dstPos = prefHelper.getDstTransLang()

        if (orgPos < 0) {
            orgPos = LanguageHelper.getDefaultLanguagePosition(context)
        }
        quickTranslateHelper.orgLangPosition = orgPos

        // An unset destination falls back to the fixed list position 19.
        if (dstPos < 0) {
            dstPos = 19
        }
        quickTranslateHelper.destLangPosition = dstPos

    }

    /**
     * Configures the input box, its touch and Done handling, the click listeners and the ad
     * banner. It expects setupQuickTrans to have already created quickTranslateHelper.
     */
    private fun setupViews() {

        val res = context.resources

        fabSwap.scaleType = ImageView.ScaleType.CENTER

        // Shows the restored language pair on the four language labels.
        bindText()

        // tvAnsw scrolls inside its own bounds, and tvDidYouMean needs LinkMovementMethod for its
        // clickable suggestion.
        tvAnsw.movementMethod = ScrollingMovementMethod()
        tvDidYouMean.movementMethod = LinkMovementMethod.getInstance()

        edtInputText?.clearFocus()
        edtInputText?.imeOptions = EditorInfo.IME_ACTION_DONE
        // setSingleLine makes the keyboard show Done instead of inserting newlines. The maxLines
        // and setHorizontallyScrolling calls that follow replace what it set, so long input wraps
        // up to 4 lines, and that order matters.
        edtInputText?.setSingleLine(true)
        edtInputText?.maxLines = 4
        edtInputText?.hint = res.getString(R.string.enter_translate_text)
        edtInputText?.isVerticalScrollBarEnabled = true
        edtInputText?.setHorizontallyScrolling(false)

        // While focused, the input keeps touch events from the parent so it can scroll itself
        edtInputText?.setOnTouchListener { v, event ->

            if (edtInputText?.hasFocus() == true) {

                // Stops the parent from taking the gesture, so a drag inside the focused input
                // scrolls the text rather than the panel.
                v.parent.requestDisallowInterceptTouchEvent(true)

                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {

                        // A scroll event, such as a mouse wheel, is handed back to the parent and
                        // marked consumed.
                        v.parent.requestDisallowInterceptTouchEvent(false)

                        return@setOnTouchListener true
                    }

                }
            }

            // Returning false leaves the EditText's own touch handling, such as cursor placement,
            // in effect.
            return@setOnTouchListener false
        }

        edtInputText?.setOnEditorActionListener { v, actionId, _ ->

            when (actionId) {

                // Done hides the keyboard and saves the current query to history; the event is
                // consumed.
                EditorInfo.IME_ACTION_DONE -> {

                    ApplicationUtils.hideKeyboardFrom(context, this)

                    insertHistory()

                    return@setOnEditorActionListener true
                }
                else -> {
                }
            }

            // Other editor actions are not consumed and keep their default behaviour.
            return@setOnEditorActionListener false
        }

        fabSwap.setOnClickListener(this)

        ivDelete.setOnClickListener(this)
        ivSpeakSrc.setOnClickListener(this)
        ivSpeakDst.setOnClickListener(this)

        ivCopy.setOnClickListener(this)

        ivFullScreen.setOnClickListener(this)

        tvOrgText.setOnClickListener(this)
        tvDesText.setOnClickListener(this)

        ivConversation.setOnClickListener(this)

        btnTranslate.setOnClickListener(this)

        // The notebook button is looked up as nullable, so its listener is attached only if it
        // exists in the layout.
        ivAddNotebook?.setOnClickListener(this)

        adsNative = AdsBanner(context, null)

        // The banner is created once per instance and removed in onDetachedFromWindow.
        adsNative?.createBanner(adsContainer, false)

    }

    /**
     * Always reports full screen for this content.
     */
    override fun isFullscreen(): Boolean {
        return true
    }

    /**
     * Loads all history on the IO scheduler and applies it on the main thread. An empty or null
     * list hides the bottom card instead of showing an empty list.
     */
    private fun getHistory() {

        disposable.add(
                historySQLiteDB.dbHelper.getAllHistoryObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { list ->

                            if (list == null || list.isEmpty()) {

                                cardBottom.visibility = View.GONE

                                return@subscribe
                            }

                            cardBottom.visibility = View.VISIBLE

                            // The adapter's data is replaced on each emission rather than appended
                            // to.
                            historyAdapter.replaceData(list)

                        }
        )

    }

    /**
     * Sets the text and moves the cursor to the end. Since the helper observes the input, this is
     * how every programmatic entry (history tap, suggestion, swap, clipboard) starts a
     * translation.
     */
    fun setTextForEdtInput(text: String) {

        if (edtInputText == null) return

        edtInputText?.setText(text)

        // The selection is the text length, so the cursor sits after the last character, for
        // example at 5 for "hello".
        edtInputText?.setSelection(edtInputText?.length() ?: 0)
    }

    /**
     * Writes the current text back into the input so the observer fires again with the new
     * language pair.
     */
    private fun reTranslate() = setTextForEdtInput(edtInputText!!.text.toString())

    override fun onHidden() {
    }

    /**
     * Saves the current query to history, then lets the user pick a language for one side. Picking
     * the language already used on the other side swaps the two.
     */
    private fun showDialogSelectLanguage(isOrg: Boolean) {

        insertHistory()

        BottomSheetHelper.showSelectLanguage(context) {

            if (isOrg) {

                // Example: with org 3 and dest 7, choosing 7 as source moves dest to 3 and sets
                // org to 7, so both sides never hold the same position.
                if (it == quickTranslateHelper.destLangPosition) quickTranslateHelper.destLangPosition = quickTranslateHelper.orgLangPosition

                quickTranslateHelper.orgLangPosition = it
            } else {

                if (it == quickTranslateHelper.orgLangPosition) quickTranslateHelper.orgLangPosition = quickTranslateHelper.destLangPosition

                quickTranslateHelper.destLangPosition = it
            }

            // This order persists the pair, refreshes the labels and then retranslates the
            // unchanged input with the new pair.
            saveLanguageData()
            bindText()
            reTranslate()

        }

    }

    /**
     * Stores the trimmed query with type "w". A null or blank input stores nothing, and a database
     * failure is printed and does not reach the caller.
     */
    private fun insertHistory() {

        try {

            val query = edtInputText?.text?.toString()?.trim() ?: return

            if (query.isEmpty()) return

            historySQLiteDB.dbHelper.insertSingle(query, "w")

        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

    }

    // Long text is cut at LENGTH_LIMIT with a clickable "see more" / "see less" toggle
    private fun setShowMoreSpannable(view: CustomTextView, mText: String, isExpand: Boolean) {

        // Text after replaceLtGt that is shorter than LENGTH_LIMIT is shown as is. Longer text is
        // shown collapsed or expanded, and each toggle calls this method again with isExpand
        // flipped.
        val text = StringHelper.replaceLtGt(mText)

        if (text.length < LENGTH_LIMIT) {
            view.text = text
            return
        }

        if (!isExpand) {

            // Example: for a 200-character text the collapsed string is the first 120 characters,
            // an ellipsis at index 120, a space at 121, and the see-more label starting at 122.
            val more = String.format(
                    "%s\u2026 %s",
                    text.take(LENGTH_LIMIT),
                    resources.getString(R.string.see_more)
            )
            val ssMore = SpannableString(more)
            // LENGTH_LIMIT + 2 skips the ellipsis and the space, so only the label is clickable
            // and drawn in fake bold.
            val start = LENGTH_LIMIT + 2
            val end = more.length
            // The bounds check keeps setSpan from receiving a range outside the string.
            if (start >= 0 && end <= ssMore.length) {
                ssMore.setSpan(object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        setShowMoreSpannable(view, text, isExpand.not())
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isFakeBoldText = true
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            view.text = ssMore

        } else {

            val seeLess = context.resources.getString(R.string.see_less)

            // The expanded form shows the full text and puts the see-less label on its own line.
            // The span covers exactly the label's last seeLess.length characters.
            val less = text + "\n" + seeLess
            val ssLess = SpannableString(less)

            val start = less.length - seeLess.length
            val end = less.length
            if (start >= 0 && end <= ssLess.length) {
                ssLess.setSpan(object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        setShowMoreSpannable(view, text, isExpand.not())
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isFakeBoldText = true
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            view.text = ssLess

        }

    }

    /**
     * Column 1 of each LIST_LANGUAGE row labels both the selector and the speak buttons. onClick
     * passes column 0 to speakText.
     */
    private fun bindText() {

        tvOrgText.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.orgLangPosition][1]
        tvDesText.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.destLangPosition][1]
        tvSpeakSrc.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.orgLangPosition][1]
        tvSpeakDst.text = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.destLangPosition][1]
    }

    /**
     * Persists both positions; setupQuickTrans reads them back on the next construction.
     */
    private fun saveLanguageData() {

        prefHelper.setOrgTransLang(quickTranslateHelper.orgLangPosition)
        prefHelper.setDstTransLang(quickTranslateHelper.destLangPosition)

    }

    @Suppress("DEPRECATION")
    override fun onClick(view: View) {

        when (view.id) {

            // Swap saves the current query, swaps the pair in the helper, persists it and
            // refreshes the labels. It then moves the previous translation into the input so that
            // it is translated back.
            R.id.fab_swap -> {

                fabSwap.startAnimation(rotate)

                insertHistory()

                quickTranslateHelper.swap()

                saveLanguageData()

                bindText()
                tvOrgText.startAnimation(inRight)
                tvDesText.startAnimation(inLeft)
                tvSourceRomaji.visibility = View.GONE
                cardTransResult.visibility = View.GONE

                // The old source romanization is cleared so it is not shown for the swapped
                // direction.
                tvSourceRomaji.text = ""

                val answ = tvAnsw.text.toString()
                // The two error messages are excluded so that a failure message is never submitted
                // as text to translate.
                if (answ.isNotEmpty()
                        && answ != resources.getString(R.string.something_went_wrong)
                        && answ != resources.getString(R.string.no_internet_connection)) {
                    setTextForEdtInput(answ)
                }

            }

            // Clears the input and every result view; the observed empty input also leads
            // quickTransCallback to bring back the history card.
            R.id.iv_delete -> {

                edtInputText?.setText("")

                cardTransResult.visibility = View.GONE
                tvSourceRomaji.visibility = View.GONE

                tvSourceRomaji.text = ""
                tvAnsw.text = ""
                tvAnswRomaji.text = ""

            }

            R.id.iv_speak_src -> {

                // Speech starts when the scale animation's callback runs, and only if the input is
                // not empty.
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {

                        val src = edtInputText!!.text.toString()
                        if (src.isNotEmpty()) {
                            val language = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.orgLangPosition][0]
                            speakTextHelper?.speakText(src, null, null, language)
                        }
                    }
                }, 0.96f)

            }

            R.id.iv_add_to_notebook -> {

                val src = edtInputText!!.text.toString()
                // Uses the source romanization if present and falls back to the result
                // romanization; if both are empty the pronunciation is empty.
                val pronunciation = when (tvSourceRomaji.text.toString().isEmpty()) {
                    true -> tvAnswRomaji.text.toString()
                    else -> tvSourceRomaji.text.toString()
                }
                val des = tvAnsw.text.toString()

                // Both the source text and the translation must be present before the notebook
                // sheet opens.
                if (src.isEmpty()) return

                if (des.isEmpty()) return

                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {

                        val date = Calendar.getInstance().time
                        val currentTime = Converter.date2Time(date)
                        // The entry gets the current time and is passed to the notebook sheet as
                        // JSON built by Gson.
                        val entry = Entry(-1, currentTime, des, "", pronunciation, 0, 0, "envi", src, -1)

                        BottomSheetHelper.showNotebooks(context, historySQLiteDB, Gson().toJson(entry))

                    }
                }, 0.96f)
            }

            R.id.iv_speak_dst -> {

                // The translation is read when the button is tapped, before the animation, and
                // spoken in the destination language if it is not empty.
                val tran = tvAnsw.text.toString()
                AnimationHelper.scaleAnimation(view, object : VoidCallback {
                    override fun execute() {

                        if (tran.isNotEmpty()) {

                            val language = LanguageHelper.LIST_LANGUAGE[quickTranslateHelper.destLangPosition][0]
                            speakTextHelper?.speakText(tran, null, null, language)
                        }
                    }
                }, 0.96f)

            }

            R.id.iv_copy -> {

                val clipBoardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the current content of tvAnsw as plain text and confirms with a toast.
                clipBoardManager.setPrimaryClip(ClipData.newPlainText("16842753", tvAnsw.text))
                Toast.makeText(context, resources.getString(R.string.text_copied), Toast.LENGTH_SHORT).show()

            }

            R.id.tv_org_text -> showDialogSelectLanguage(true)

            R.id.tv_des_text -> showDialogSelectLanguage(false)

            R.id.iv_conversation -> {

                // Only when prefHelper.isMaxPing is set does the conversation sheet open;
                // otherwise a snackbar shows the premium-update message.
                if (prefHelper.isMaxPing) {
                    val permission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    // Without microphone permission, a snackbar offers to open this app's system
                    // settings page.
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        Snackbar.make(coordinator, R.string.allow_audio_recor_permission_first, Snackbar.LENGTH_SHORT)
                                .setAction(R.string.setting) {
                                    context.startActivity(Intent().apply {
                                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        // FLAG_ACTIVITY_NEW_TASK is needed because the context
                                        // here may not be an Activity.
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        data = Uri.fromParts("package", context.packageName, null)
                                    })
                                    // Posts COLLAPSE_QUICK_SEARCH so the quick panel collapses
                                    // while the settings screen is open.
                                    EventBus.getDefault().post(EventState.COLLAPSE_QUICK_SEARCH)
                                }
                                .show()
                        return
                    }

                    // Any earlier sheet's dialog is dismissed before a new sheet is created, so
                    // only one is tracked.
                    quickConversation?.mDialog?.dismiss()

                    quickConversation = QuickConversationSheet(context, historySQLiteDB)

                } else {
                    Snackbar.make(coordinator, R.string.update_premium_to_use_this_feature, Snackbar.LENGTH_SHORT).show()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Puts clipboard text into the input when the panel opens, but only if the text is not empty,
     * contains no Vietnamese, differs from the last searched keyword, and auto-search is enabled
     * in preferences.
     */
    private fun checkAutoSearchWhenOpen() {

        if (context == null) return

        val clipboardText = StringHelper.getClipboard(context)

        if (clipboardText.isEmpty()) return

        if (StringHelper.containVietnamese(clipboardText)) return

        // Skipping the last searched keyword keeps the same copied text from being translated
        // again on each opening.
        if (clipboardText == prefHelper.getLastKeyWordSearch()) return

        when (prefHelper.isAutoSearchWhenOpenApp()) {
            true -> setTextForEdtInput(clipboardText)

            else -> {

            }
        }

    }

}
