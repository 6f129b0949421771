/*
 * Shows one dictionary entry on the lock screen as a custom LinearLayout: a list of word details
 * inside a bottom sheet, plus three buttons that mark how well the word is remembered.
 * setDictionarySqlite has to run first to create the list adapter; each later setEntry call stores
 * the entry, sets the sheet state and calls setupView, which reformats the meaning, lights the
 * matching button and passes the entry to the adapter. Each button tap plays a scale animation and
 * then calls setRemember, which moves the shared counters in LockScreenHelper from the old mark to
 * the new one and notifies onRememberTypeChangeListener. Bottom sheet state changes are posted on
 * the default EventBus as show or hide UI events.
 */
package ai.dunno.dict.lockscreen.view

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.lockscreen.adapter.DetailQuizViewAdapter
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class WordView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {
    private val prefHelper: PrefHelper = PrefHelper(context)
    private var isFirstCreate = true
    private var lnHide: LinearLayout? = null
    private var rvWordData: RecyclerView? = null
    private var imgNotSure: ImageView? = null
    private var imgUnknow: ImageView? = null
    private var imgKnow: ImageView? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var coordinatorParent: CoordinatorLayout? = null
    /**
     * Supplied by setDictionarySqlite and shared with the adapter; its jobs are cleared when the
     * view is detached.
     */
    private var coroutineHelper: CoroutineHelper? = null
    /**
     * Null until setDictionarySqlite runs, so a setEntry call before that skips the word and the
     * data list.
     */
    var detailQuizViewAdapter: DetailQuizViewAdapter? = null
    var entry: Entry? = null
    /**
     * Rebuilt by setupView: each ";"-separated part is trimmed, its first character uppercased,
     * and one part is written per line, e.g. "apple; red fruit" becomes "Apple\nRed fruit\n".
     */
    var mean = ""
    private var databaseName: String = ""
    /**
     * No-op by default; invoked at the end of every setRemember call with the new mark.
     */
    var onRememberTypeChangeListener: ((rememberType: Int) -> Unit) = {}
    private val audioHelper = SpeakTextHelper.newInstance(context)

    init {
        initData()
        initView()
    }

    private fun initData() {
        // Resolves the database name from the dictionary language saved in preferences.
        databaseName = GlobalHelper.getDbName(prefHelper.dbLanguage)
    }

    private fun initView() {
        this.orientation = VERTICAL
        inflate(context, R.layout.layout_word_view, this)
        lnHide = findViewById(R.id.lnHide)
        coordinatorParent = findViewById(R.id.coordinatorParent)
        rvWordData = findViewById(R.id.rvWordData)

        // The sheet behaviour and the three buttons are set up only when the layout has lnHide;
        // otherwise they stay null and every later safe call on them does nothing.
        if (lnHide != null) {
            bottomSheetBehavior = BottomSheetBehavior.from(lnHide!!)
            imgKnow = findViewById(R.id.imgKnowWordView)
            imgUnknow = findViewById(R.id.imgDontKnowWordView)
            imgNotSure = findViewById(R.id.imgNotSureWordView)
            // The animation scales the view to 0.96 and calls setRemember from its callback.
            imgNotSure?.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object :
                    VoidCallback {
                    override fun execute() {
                        setRemember(LockScreenHelper.NOT_SURE)
                    }

                }, 0.96f)
            }
            imgUnknow?.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object :
                    VoidCallback {
                    override fun execute() {
                        setRemember(LockScreenHelper.UNKNOW)
                    }

                }, 0.96f)
            }
            imgKnow?.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object :
                    VoidCallback {
                    override fun execute() {
                        setRemember(LockScreenHelper.KNOW)
                    }
                }, 0.96f)
            }

            // An empty listener still makes the sheet clickable, so taps on it are consumed
            // instead of reaching views underneath.
            lnHide?.setOnClickListener { }
        }
    }

    private fun setupView() {
        val listKanji = entry?.mean?.split(";")
        mean = ""
        if (listKanji != null) {
            for (kanji in listKanji) {
                // splitting on "" yields a leading empty item, so index 1 is the first character
                val kanjiSplit = kanji.trim().split("").toMutableList()
                // For "cat" the split gives "", "c", "a", "t", "", so index 1 becomes "C" and the
                // join gives "Cat".
                kanjiSplit[1] = kanjiSplit[1].uppercase(Locale.getDefault())
                val kanjiTune = kanjiSplit.joinToString(separator = "")
                mean += "$kanjiTune\n"
            }
        }

        // Set again on every setupView call, which replaces the previous callback, so only one is
        // active at a time.
        bottomSheetBehavior?.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // Collapsed hides the surrounding UI; dragging and expanded show it; the
                        // other states post nothing.
                        EventBus.getDefault().post(EventState.EVENT_HIDE_UI)
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        EventBus.getDefault().post(EventState.EVENT_SHOW_UI)
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        EventBus.getDefault().post(EventState.EVENT_SHOW_UI)
                    }
                    BottomSheetBehavior.STATE_SETTLING -> Unit
                    BottomSheetBehavior.STATE_HIDDEN -> Unit
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> Unit
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // All icons are reset first, then only the one matching entry.remember is lit; any other
        // value leaves all three off.
        imgNotSure?.setImageResource(R.drawable.ic_triangle_off)
        imgUnknow?.setImageResource(R.drawable.ic_question_off)
        imgKnow?.setImageResource(R.drawable.ic_tick_off)
        val remember = entry?.remember
        if (remember == LockScreenHelper.KNOW) {
            imgKnow?.setImageResource(R.drawable.ic_tick_on)
        } else if (remember == LockScreenHelper.UNKNOW) {
            imgUnknow?.setImageResource(R.drawable.ic_question_on)
        } else if (remember == LockScreenHelper.NOT_SURE) {
            imgNotSure?.setImageResource(R.drawable.ic_triangle_on)
        }

        // Returns before scrolling when there is no entry; scrolling to 0 makes each new entry
        // start at its first row.
        detailQuizViewAdapter?.setDataListForWordView(entry ?: return)
        rvWordData?.scrollToPosition(0)
    }

    /**
     * isHide true expands the sheet, false collapses it; the state is set before setupView
     * installs the new callback.
     */
    fun setEntry(entry: Entry, word: Word?, isHide: Boolean) {
        this.entry = entry
        detailQuizViewAdapter?.word = word
        if (isHide && bottomSheetBehavior != null) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        setupView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the jobs started through the shared helper once the view leaves the window.
        coroutineHelper?.clearJob()
    }

    fun speakWord() {
        // Speaks with "vi" when the word contains Vietnamese characters and with "en" otherwise.
        entry?.word?.let {
            audioHelper.speakText(
                it, null, null,
                if (StringHelper.containVietnamese(it)) {
                    "vi"
                } else {
                    "en"
                }
            )
        }
    }

    /**
     * Keeps each entry counted under one mark: the counter of the old mark is lowered and the
     * counter of the new mark is raised. Example: an entry marked KNOW tapped as UNKNOW gives
     * knowCount -1 and unknowCount +1; tapping the same mark again gives a net change of zero.
     */
    fun setRemember(rememberType: Int) {
        imgNotSure?.setImageResource(R.drawable.ic_triangle_off)
        imgUnknow?.setImageResource(R.drawable.ic_question_off)
        imgKnow?.setImageResource(R.drawable.ic_tick_off)
        val remember = entry?.remember
        if (remember == LockScreenHelper.KNOW) {
            --LockScreenHelper.knowCount
        } else if (remember == LockScreenHelper.UNKNOW) {
            --LockScreenHelper.unknowCount
        } else if (remember == LockScreenHelper.NOT_SURE) {
            --LockScreenHelper.notSureCount
        }

        if (rememberType == LockScreenHelper.KNOW) {
            imgKnow?.setImageResource(R.drawable.ic_tick_on)
            ++LockScreenHelper.knowCount
        } else if (rememberType == LockScreenHelper.UNKNOW) {
            imgUnknow?.setImageResource(R.drawable.ic_question_on)
            ++LockScreenHelper.unknowCount
        } else if (rememberType == LockScreenHelper.NOT_SURE) {
            imgNotSure?.setImageResource(R.drawable.ic_triangle_on)
            ++LockScreenHelper.notSureCount
        }
        // Stored before the listener runs, so the listener sees the updated entry.
        entry?.remember = rememberType
        onRememberTypeChangeListener.invoke(rememberType)
    }

    /**
     * Expands or collapses the sheet and returns the list to its first row.
     */
    fun activeSheetKanji(isActive: Boolean) {
        bottomSheetBehavior?.state =
            if (isActive) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        rvWordData?.scrollToPosition(0)
    }

    /**
     * Must be called before setEntry; it builds the adapter the list and setupView depend on.
     */
    fun setDictionarySqlite(dictionaryDB: DictionaryDB, coroutineHelper: CoroutineHelper) {
        this.coroutineHelper = coroutineHelper
        val context = context
        detailQuizViewAdapter = DetailQuizViewAdapter(context, dictionaryDB, coroutineHelper)
        detailQuizViewAdapter?.setOnGetHeightOfViewSuccess {
            val layoutParams = lnHide?.layoutParams
            // The sheet is the list height minus a quarter of the reported height, e.g. a list of
            // 1200 and a report of 400 give 1100.
            val height = (rvWordData?.height ?: 0) - it / 4
            // The adapter reports on every layout pass: the same height again is not applied, or
            // the views would be laid out again without end.
            if (layoutParams?.height == height) return@setOnGetHeightOfViewSuccess
            layoutParams?.height = height

            lnHide?.layoutParams = layoutParams
            lnHide?.requestLayout()

            // Makes the behaviour lay the sheet out again inside the coordinator so its offsets
            // follow the new height; it is skipped if either view is missing.
            bottomSheetBehavior?.onLayoutChild(
                coordinatorParent ?: return@setOnGetHeightOfViewSuccess,
                lnHide ?: return@setOnGetHeightOfViewSuccess, 0
            )
            isFirstCreate = false
        }
        rvWordData?.adapter = detailQuizViewAdapter
        rvWordData?.layoutManager = LinearLayoutManager(context)
        // Without an item animator, data changes are redrawn without change animations.
        rvWordData?.itemAnimator = null
    }

    /**
     * Only the not-sure and unknown buttons change; INVISIBLE keeps their space, so the know
     * button stays in place.
     */
    fun setRememberVisible(isSymbolClassificationOn: Boolean) {
        if (!isSymbolClassificationOn) {
            imgNotSure?.visibility = INVISIBLE
            imgUnknow?.visibility = INVISIBLE
        } else {
            imgNotSure?.visibility = VISIBLE
            imgUnknow?.visibility = VISIBLE
        }
    }
}
