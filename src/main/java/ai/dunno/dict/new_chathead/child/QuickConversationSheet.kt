/*
 * Shows a full-height bottom-sheet overlay for a two-way translation conversation between a stored
 * language and English, spoken or typed, and keeps the turns in a history database. The
 * constructor builds the dialog, binds views, wires listeners, creates two text-to-speech engines
 * and a recognizer, requests the first page and shows the sheet. A ripple tap animates the bar
 * open and starts recognition, while typed text goes straight on. Both end in getTranslate, whose
 * callback inserts or edits a Conversation. The database's change callback refills the shared list
 * the adapter draws. Flags such as isEnglishInput, isSwap, isEdit and isSpeakMode carry direction
 * and mode between these steps.
 */
package ai.dunno.dict.new_chathead.child

import ai.dunno.dict.R
import ai.dunno.dict.adapter.ConversationAdapter
import ai.dunno.dict.custom.CustomRecognitionListener
import ai.dunno.dict.custom.RippleView
import ai.dunno.dict.databases.history_database.model.Conversation
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.listener.SpeechCallBack
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.async.GetTranslateHelper
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import java.util.Locale

/**
 * Needs a context that can host an overlay window; historyDatabase pages, inserts, edits and
 * deletes conversations and reports each change back through setOnDataChange.
 */
class QuickConversationSheet(
    private val context: Context,
    internal val historyDatabase: HistorySQLiteDB
) {

    /**
     * Lets the translation callback in getTranslate reach the fields orgLangCode and desLangCode,
     * which that method's parameters of the same names hide.
     */
    private val instance = this
    private val TAG = "ConversationWindow"
    private var rvConversation: RecyclerView? = null
    /**
     * Backing list of ConversationAdapter; in this class it is only refilled whole by the database
     * change callback, never edited row by row.
     */
    internal val list = ArrayList<Conversation>()
    private var getTranslateHelper: GetTranslateHelper? = null
    private var adapter: ConversationAdapter? = null
    private var tvResult: TextView? = null
    private var speech1: TextToSpeech? = null
    private var speech2: TextToSpeech? = null
    private var speechRecognizer: SpeechRecognizer? = null
    private var customRecognitionListener: CustomRecognitionListener? = null
    private var rippleDes: RippleView? = null
    private var rippleEnglish: RippleView? = null
    private var imgDes: ImageView? = null
    private var imgEnglish: ImageView? = null
    private var tvPosition: TextView? = null
    private var constraintTranslate: ConstraintLayout? = null
    private var imgKeyBoard: ImageView? = null
    private var imgMic: ImageView? = null
    private var lnChangeLang: LinearLayout? = null
    private var imgLang0: ImageView? = null
    private var imgLang1: ImageView? = null
    private var imgSwap: ImageView? = null
    private var edtConversation: EditText? = null
    private var imgSend: ImageView? = null
    private var imgBack: ImageView? = null
    /**
     * Latest translation result, set in the getTranslate callback just before it is stored.
     */
    private var mean = ""
    /**
     * Stored language from PrefHelper; setupUI fixes desLangCode to "en".
     */
    internal var orgLangCode = ""
    internal var desLangCode = ""
    private var middlePosition = IntArray(2)
    private var leftPosition = IntArray(2)
    /**
     * Height of constraintTranslate before the first expand; 0 means not yet captured, and both
     * collapse animations restore this value.
     */
    private var originalBottomBarSize = 0
    /**
     * Direction for typed input: false translates English into orgLangCode, true translates
     * orgLangCode into English.
     */
    internal var isSwap = false
    private var imgHistory: ImageView? = null
    private var imgLoading: ImageView? = null
    private var cv_conversation_tutorial: ConstraintLayout? = null
    /**
     * Offset of the last page requested from the database; it grows in steps of 10.
     */
    internal var currentOffsetItem = 0
    /**
     * Source text of the pending translation; the callback stores it next to the result.
     */
    internal var orgText = ""
    /**
     * True when the pending input is English; it picks the translation direction and makes the
     * stored type 0, otherwise 1.
     */
    internal var isEnglishInput = false
    /**
     * While true, the next translation result replaces the row at currentPosition instead of
     * adding a new row.
     */
    private var isEdit = false
    /**
     * True while the ripple buttons are shown, false while the text box is shown.
     */
    private var isSpeakMode = true
    private val prefHelper: PrefHelper = PrefHelper(context)
    private var currentPosition = 0
    /**
     * Set when an engine fails to start; rows are then read aloud through audioHelper instead of
     * speech1 and speech2.
     */
    private var isErrorSpeech = false
    private val audioHelper: SpeakTextHelper = SpeakTextHelper.newInstance(context)
    val mDialog = BottomSheetDialog(context)

    init {
        val window = mDialog.window!!
        // Overlay window type so the sheet can be shown outside an activity
        @Suppress("DEPRECATION")
        val typeErrorWindow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        window.setType(typeErrorWindow)

        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.setContentView(R.layout.layout_quick_conversation)
        // Every dismissal, from imgBack or a touch outside, releases the speech engines and the
        // recognizer.
        mDialog.setOnDismissListener { onDestroy() }

        @Suppress("DEPRECATION")
        val deviceHeight = Resources.getSystem().displayMetrics.heightPixels
        // Stretches the sheet to the full screen height and pins it expanded; with isHideable
        // false, dragging can't hide it.
        val bottomSheet = mDialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        bottomSheet?.layoutParams?.height = deviceHeight
        bottomSheet?.requestLayout()

        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            behavior.isHideable = false
        }

        // Order matters: views are bound before setupUI uses them with !!, setupUI sets
        // orgLangCode before the speech engines read it, and the adapter exists before
        // initDatabase asks for the first page.
        bindView(mDialog)
        setupUI()
        setupTTS()
        setupRecognition()
        initDatabase()

        // If the window can't be added, show throws BadTokenException; it is printed and the sheet
        // stays hidden.
        try {
            mDialog.show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    private fun bindView(view: BottomSheetDialog) {
        imgBack = view.findViewById(R.id.imgBack)
        imgHistory = view.findViewById(R.id.imgHistory)
        imgLoading = view.findViewById(R.id.imgLoading)

        tvResult = view.findViewById(R.id.tvResult)
        imgKeyBoard = view.findViewById(R.id.imgKeyBoard)

        rippleEnglish = view.findViewById(R.id.rippleEnglish)
        imgEnglish = view.findViewById(R.id.imgEnglish)

        rippleDes = view.findViewById(R.id.rippleDes)
        imgDes = view.findViewById(R.id.imgDes)

        lnChangeLang = view.findViewById(R.id.lnChangeLang)
        imgLang0 = view.findViewById(R.id.imgLang0)
        imgSwap = view.findViewById(R.id.imgSwap)
        imgLang1 = view.findViewById(R.id.imgLang1)

        edtConversation = view.findViewById(R.id.edtConversation)
        imgSend = view.findViewById(R.id.imgSend)

        tvPosition = view.findViewById(R.id.tvPosition)

        imgMic = view.findViewById(R.id.imgMic)

        cv_conversation_tutorial = view.findViewById(R.id.cv_conversation_tutorial)
        rvConversation = view.findViewById(R.id.rvConversation)
        constraintTranslate = view.findViewById(R.id.constraintTranslate)
    }

    private fun initDatabase() {
        // Each change report replaces the whole list with the rows delivered and shows the
        // tutorial card only when there are none.
        historyDatabase.handleConversation.setOnDataChange { list ->
            this.list.clear()
            this.list.addAll(list)
            adapter?.notifyDataSetChanged()
            cv_conversation_tutorial!!.isVisible = list.isEmpty()
        }

        // First page: ten rows starting at offset 0.
        historyDatabase.handleConversation.getPagingConversation(currentOffsetItem, 10)
    }

    @Suppress("DEPRECATION")
    private fun setupRecognition() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        // Every callback below acts on the ripple chosen by isEnglishInput, which is the one that
        // started listening.
        customRecognitionListener = CustomRecognitionListener().apply {
            onTextResult = {
                // isEnglishInput is true when the English ripple started listening. The recognized text
                // is then in desLangCode and is translated into orgLangCode. Otherwise the
                // direction is reversed.
                if (isEnglishInput) {
                    getTranslate(it, desLangCode, orgLangCode)
                    // The tapped ripple is re-enabled and collapses while the translation runs;
                    // the loader shown below stays until the translation callback hides it.
                    rippleEnglish!!.setClickable(true)
                    setupAnimForOrgBack()
                } else {
                    getTranslate(it, orgLangCode, desLangCode)
                    rippleDes!!.setClickable(true)
                    setupAnimForDesBack()
                }
                orgText = it
                imgLoading!!.setVisibility(View.VISIBLE)
            }
        }

        // Each error is logged, only ERROR_AUDIO is shown to the user, and in every case the
        // active ripple collapses and becomes clickable again so another attempt can start.
        customRecognitionListener?.onErrorCallBack = { errorCode ->
            when (errorCode) {
                SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> Log.e(TAG, "ERROR_SPEECH_TIMEOUT")
                SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> Log.e(TAG, "ERROR_RECOGNIZER_BUSY")
                SpeechRecognizer.ERROR_NO_MATCH -> Log.e(TAG, "ERROR_NO_MATCH")
                SpeechRecognizer.ERROR_CLIENT -> Log.e(TAG, "ERROR_CLIENT")
                SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> Log.e(TAG, "ERROR_NETWORK_TIMEOUT")
                SpeechRecognizer.ERROR_NETWORK -> Log.e(TAG, "ERROR_NETWORK")
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> Log.e(
                    TAG,
                    "ERROR_INSUFFICIENT_PERMISSIONS"
                )
                SpeechRecognizer.ERROR_SERVER -> Log.e(TAG, "ERROR_SERVER")
                SpeechRecognizer.ERROR_AUDIO -> {
                    Snackbar.make(rvConversation!!, R.string.feature_not_supported, Snackbar.LENGTH_SHORT).show()
                }

                else -> Log.e(TAG, "onError")
            }
            if (isEnglishInput) {
                setupAnimForOrgBack()
                rippleEnglish!!.setClickable(true)
            } else {
                setupAnimForDesBack()
                rippleDes!!.setClickable(true)
            }

        }
        // Each sound-level update starts a new ripple on the active button.
        customRecognitionListener?.onRms = {
            if (isEnglishInput) {
                rippleEnglish!!.newRipple()
            } else {
                rippleDes!!.newRipple()
            }

        }
        // Re-enabling the button once the recognizer is ready lets a second tap reach
        // handleSpeech, which stops listening while the listener reports isListening.
        customRecognitionListener?.onReadyForSpeechCallBack = {
            if (isEnglishInput) {
                rippleEnglish!!.setClickable(true)
            } else {
                rippleDes!!.setClickable(true)
            }

        }
        // Shows interim text in tvResult while speech is recognized; handleSpeech asks for partial
        // results.
        customRecognitionListener?.onUpdate = {
            tvResult!!.text = it
        }

        speechRecognizer?.setRecognitionListener(customRecognitionListener)
    }

    private fun setupTTS() {
        // speech1 reads type 0 rows, whose text is in orgLangCode; it uses that locale for vi, fr
        // and es and British English for any other code.
        speech1 = TextToSpeech(context, TextToSpeech.OnInitListener { status ->
            if (status == TextToSpeech.ERROR) {
                // Both engines write isErrorSpeech, so the last init callback to run decides
                // whether onSpeechCallBack uses them or audioHelper.
                isErrorSpeech = true
            }
            if (status != TextToSpeech.ERROR) {
                val ttsLang =
                    if (orgLangCode == "vi" || orgLangCode == "fr" || orgLangCode == "es") Locale(orgLangCode) else Locale.UK
                speech1?.language = ttsLang
                isErrorSpeech = false
            }
        })
        // speech2 reads type 1 rows, which hold English translations.
        speech2 = TextToSpeech(context, TextToSpeech.OnInitListener { status ->
            if (status == TextToSpeech.ERROR) {
                isErrorSpeech = true
            }
            if (status != TextToSpeech.ERROR) {
                speech2?.language = Locale.ENGLISH
                isErrorSpeech = false
            }
        })
    }

    private fun setupUI() {
        orgLangCode = prefHelper.dbLanguage
        // The second language is always English; only the stored one comes from preferences.
        desLangCode = "en"

        imgMic?.visibility = View.GONE
        imgSend?.visibility = View.GONE
        Glide.with(context).load(R.drawable.gif_loading)
            .into(imgLoading!!)

        // Only vi, fr and es get their own flag; any other stored code shows the UK flag on both
        // rippleDes and imgLang1.
        when (orgLangCode) {
            "vi" -> {
                imgDes?.setImageResource(R.drawable.ic_vn)
                imgLang1?.setImageResource(R.drawable.ic_vn)
            }

            "fr" -> {
                imgDes?.setImageResource(R.drawable.ic_france)
                imgLang1?.setImageResource(R.drawable.ic_france)
            }

            "es" -> {
                imgDes?.setImageResource(R.drawable.ic_spain)
                imgLang1?.setImageResource(R.drawable.ic_spain)
            }

            else -> {
                imgDes?.setImageResource(R.drawable.ic_uk)
                imgLang1?.setImageResource(R.drawable.ic_uk)
            }
        }
        // rippleDes listens in orgLangCode and its result is translated into English;
        // rippleEnglish does the reverse.
        rippleDes!!.setOnClickListener {
            // Stays disabled until the recognizer is ready or the attempt ends, so a repeated tap
            // can't start a second animation.
            rippleDes!!.setClickable(false)
            isEnglishInput = false
            setupAnimForDes()
        }
        rippleEnglish!!.setOnClickListener {
            rippleEnglish!!.setClickable(false)
            // isEnglishInput is set after the animation starts, but recognition begins only when the
            // animation ends, so results still see the new value.
            setupAnimForOrg()
            isEnglishInput = true
        }

        adapter = ConversationAdapter(context, list)
        // Reads a row aloud: type 0 text is in orgLangCode and type 1 in English, so each goes to
        // its matching engine, or to audioHelper with that language code when an engine failed.
        adapter?.speechCallBack = object : SpeechCallBack {
            override fun onSpeechCallBack(position: Int) {
                val conversation = list[position]
                if (isErrorSpeech) {
                    audioHelper.speakText(
                        conversation.content,
                        null,
                        null,
                        if (conversation.type == 0) orgLangCode else desLangCode
                    )
                } else {
                    if (conversation.type == 0) {
                        speech1?.speak(conversation.content, TextToSpeech.QUEUE_FLUSH, null)
                    } else {
                        speech2?.speak(conversation.content, TextToSpeech.QUEUE_FLUSH, null)
                    }
                }
            }
        }
        // Editing loads the row into the text box; see handleEditConversation.
        adapter?.onEdit = {
            handleEditConversation(it)
        }

        rvConversation!!.adapter = adapter
        val layoutManager = LinearLayoutManager(rvConversation!!.context)
        // Reversed layout draws position 0 at the bottom, so scrolling up moves toward the end of
        // the list and triggers paging, and smoothScrollToPosition(0) after an insert returns to
        // the bottom.
        layoutManager.reverseLayout = true
        rvConversation!!.layoutManager = layoutManager

        // Load the next page once the end of the list comes into view
        rvConversation!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (layoutManager.findLastVisibleItemPosition() >= list.size - 3) {
                    // A size that reaches the current offset plus 10 means the last page came back
                    // full, so more rows may exist. For example, with 10 rows and row 7 visible,
                    // the offset moves to 10 and rows 10..19 are requested. An empty list passes
                    // the first check but not the second.
                    if (list.size >= currentOffsetItem + 10) {
                        currentOffsetItem += 10
                        historyDatabase.handleConversation
                            .getPagingConversation(currentOffsetItem, 10)
                    }
                }
            }
        })

        imgBack!!.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    mDialog.dismiss()
                }
            }, 0.96f)
        }
        // Keyboard-mode controls start 500 px below their place, the same offset
        // closeKeyBoardAnimation moves them to, so opening can slide them up to 0.
        lnChangeLang!!.setTranslationX(0f)
        lnChangeLang!!.setTranslationY(500f)
        edtConversation!!.setTranslationX(0f)
        edtConversation!!.setTranslationY(500f)
        imgSend!!.setTranslationX(0f)
        imgSend!!.setTranslationY(500f)
        // Ripples are disabled for the switch and become clickable again only when a later switch
        // back to speak mode ends.
        imgKeyBoard!!.setOnClickListener {
            rippleEnglish!!.setClickable(false)
            rippleDes!!.setClickable(false)
            changeConversationMode()
        }
        imgMic!!.setOnClickListener { changeConversationMode() }

        // Toggling isSwap flips the typed direction; the arrow turns 180 degrees each time, going
        // 0, 180, 360, and 360 is reset to 0 so the angle doesn't keep growing.
        lnChangeLang!!.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    isSwap = !isSwap
                    AnimationHelper.rotateView(
                        imgSwap!!,
                        imgSwap!!.getRotation() + 180
                    ).apply {
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                if (imgSwap!!.getRotation() == 360f) {
                                    imgSwap!!.setRotation(0f)
                                }
                            }
                        })
                        start()
                    }
                }
            }, 0.96f)
        }

        // Send key: empty text falls through to false; otherwise isSwap picks the direction, e.g.
        // with isSwap false and orgLangCode "vi" the text is taken as English and translated into
        // vi, and true consumes the action.
        edtConversation!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (edtConversation!!.text.toString().length > 0) {
                    imgLoading!!.visibility = View.VISIBLE
                    orgText = edtConversation!!.text.toString()
                    if (!isSwap) {
                        getTranslate(
                            edtConversation!!.text.toString(),
                            desLangCode,
                            orgLangCode
                        )
                        isEnglishInput = true
                    } else {
                        getTranslate(
                            edtConversation!!.text.toString(),
                            orgLangCode,
                            desLangCode
                        )
                        isEnglishInput = false
                    }
                    return@setOnEditorActionListener true
                }
            }
            false
        }

        // Same flow as the send key, run from the press animation's callback.
        imgSend!!.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(
                view,
                object : VoidCallback {
                    override fun execute() {
                        if (edtConversation!!.getText().toString().length == 0) {
                            return
                        }
                        imgLoading!!.visibility = View.VISIBLE
                        orgText = edtConversation!!.text.toString()
                        if (!isSwap) {
                            getTranslate(
                                edtConversation!!.text.toString(),
                                desLangCode,
                                orgLangCode
                            )
                            isEnglishInput = true
                        } else {
                            getTranslate(
                                edtConversation!!.text.toString(),
                                orgLangCode,
                                desLangCode
                            )
                            isEnglishInput = false
                        }
                    }
                },
                0.96f
            )
        }

        // Clears history only when rows exist; isEdit is reset so no later result targets a
        // deleted row.
        imgHistory!!.setOnClickListener { view ->
            if (list.size > 0) {
                AnimationHelper.scaleAnimation(
                    view,
                    object : VoidCallback {
                        override fun execute() {
                            isEdit = false
                            historyDatabase.handleConversation.deleteAllConversation()
                        }
                    },
                    0.96f
                )
            }
        }
    }

    /**
     * Puts the row's mean into the text box and records its position, so the next translation
     * result replaces that row; from speak mode it first switches to the keyboard through
     * imgKeyBoard's click handler, which also disables the ripples.
     */
    private fun handleEditConversation(it: Int) {
        val conversation: Conversation = list[it]
        edtConversation!!.setText(conversation.mean)
        isEdit = true
        currentPosition = it

        if (isSpeakMode) {
            imgKeyBoard!!.performClick()
        }
    }

    /**
     * Switches between the ripple controls and the text box in two chained stages, hiding one set
     * before showing the other.
     */
    private fun changeConversationMode() {
        if (isSpeakMode) {
            this.isSpeakMode = false
            val hideSpeakAnimation: AnimatorSet = AnimatorSet().apply {
                play(AnimationHelper.scaleView(imgKeyBoard!!, 0f))
                    .with(
                        AnimationHelper.moveView(
                            rippleEnglish!!,
                            0f, -500f
                        )
                    )
                    .with(
                        AnimationHelper.moveView(
                            rippleDes!!,
                            0f, -500f
                        )
                    )
                    .with(AnimationHelper.alphaAnimation(rippleDes!!, 0f))
                    .with(AnimationHelper.alphaAnimation(rippleEnglish!!, 0f))
                // Visibility flips when the hide stage ends, before the open stage plays, so the
                // keyboard controls are already visible while they slide and fade in.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        imgKeyBoard!!.setVisibility(View.GONE)
                        rippleDes!!.setVisibility(View.GONE)
                        rippleEnglish!!.setVisibility(View.GONE)
                        imgMic!!.setVisibility(View.VISIBLE)
                        lnChangeLang!!.setVisibility(View.VISIBLE)
                        edtConversation!!.setVisibility(View.VISIBLE)
                        imgSend!!.setVisibility(View.VISIBLE)
                    }
                })
            }
            val openKeyBoardAnimation: AnimatorSet = AnimatorSet().apply {
                play(AnimationHelper.scaleView(imgMic!!, 1f))
                    .with(
                        AnimationHelper.moveView(
                            lnChangeLang!!,
                            0f, 0f
                        )
                    )
                    .with(
                        AnimationHelper.moveView(
                            edtConversation!!,
                            0f, 0f
                        )
                    )
                    .with(
                        AnimationHelper.moveView(
                            imgSend!!,
                            0f, 0f
                        )
                    )
                    .with(AnimationHelper.alphaAnimation(lnChangeLang!!, 1f))
                    .with(AnimationHelper.alphaAnimation(edtConversation!!, 1f))
                    .with(AnimationHelper.alphaAnimation(imgSend!!, 1f))
            }
            // Focus goes to the text box only after both stages finish.
            AnimatorSet().apply {
                play(hideSpeakAnimation).before(openKeyBoardAnimation)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        edtConversation!!.requestFocus()
                    }
                })
                start()
            }
            return
        }
        // Leaving keyboard mode drops any pending edit.
        isSpeakMode = true
        isEdit = false
        val showSpeakAnimation: AnimatorSet = AnimatorSet().apply {
            play(AnimationHelper.scaleView(imgKeyBoard!!, 1f))
                .with(
                    AnimationHelper.moveView(
                        rippleEnglish!!,
                        0f, 0f
                    )
                )
                .with(
                    AnimationHelper.moveView(
                        rippleDes!!,
                        0f, 0f
                    )
                )
                .with(AnimationHelper.alphaAnimation(rippleDes!!, 1f))
                .with(AnimationHelper.alphaAnimation(rippleEnglish!!, 1f))
        }
        val closeKeyBoardAnimation: AnimatorSet = AnimatorSet().apply {
            play(AnimationHelper.scaleView(imgMic!!, 0f))
                .with(
                    AnimationHelper.moveView(
                        lnChangeLang!!,
                        0f, 500f
                    )
                )
                .with(
                    AnimationHelper.moveView(
                        edtConversation!!,
                        0f, 500f
                    )
                )
                .with(
                    AnimationHelper.moveView(
                        imgSend!!,
                        0f, 500f
                    )
                )
                .with(AnimationHelper.alphaAnimation(lnChangeLang!!, 0f))
                .with(AnimationHelper.alphaAnimation(edtConversation!!, 0f))
                .with(AnimationHelper.alphaAnimation(imgSend!!, 0f))
            // Once the keyboard controls are hidden, the text box is emptied as well, so old text
            // isn't there on return.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    imgKeyBoard!!.setVisibility(View.VISIBLE)
                    rippleDes!!.setVisibility(View.VISIBLE)
                    rippleEnglish!!.setVisibility(View.VISIBLE)
                    imgMic!!.setVisibility(View.GONE)
                    lnChangeLang!!.setVisibility(View.GONE)
                    edtConversation!!.setVisibility(View.GONE)
                    imgSend!!.setVisibility(View.GONE)
                    edtConversation!!.setText("")
                }
            })
        }
        AnimatorSet().apply {
            play(closeKeyBoardAnimation).before(
                showSpeakAnimation
            )
            // At the end the soft keyboard is closed and the ripples that imgKeyBoard disabled
            // become clickable again.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(edtConversation!!.getWindowToken(), 0)
                    rippleDes!!.setClickable(true)
                    rippleEnglish!!.setClickable(true)
                }
            })
            start()
        }
    }

    /**
     * Animates rippleDes into listening position and then starts recognition in orgLangCode;
     * rippleEnglish and the keyboard button stay dimmed or disabled until setupAnimForDesBack
     * ends.
     */
    private fun setupAnimForDes() {
        // Height is captured only on the first expand, while the bar still has its resting size,
        // so both collapse animations can return to it.
        if (originalBottomBarSize == 0) originalBottomBarSize = constraintTranslate!!.height
        rippleEnglish!!.setClickable(false)
        rippleEnglish!!.setAlpha(0.6F)
        imgKeyBoard!!.setClickable(false)
        // Expand stage: the ripple scales to 1.5, the bar animates to height 400 and the keyboard
        // icon shrinks to 0; the sideways move runs after it.
        val expandAnimation: AnimatorSet = AnimatorSet().apply {
            tvResult!!.setVisibility(View.VISIBLE)
            play(AnimationHelper.scaleView(rippleDes!!, 1.5f))
                .with(
                    AnimationHelper.increaseHeightAnimation(
                        constraintTranslate!!,
                        400
                    )
                )
                .with(AnimationHelper.scaleView(imgKeyBoard!!, 0f))
        }
        val moveAnimation: AnimatorSet = AnimatorSet().apply {
            // Same offset as in setupAnimForOrg, negated, so rippleDes moves the other way.
            play(
                AnimationHelper.moveView(
                    rippleDes!!,
                    -(((middlePosition[0] - leftPosition[0] - (rippleEnglish!!.width / 2)) + (imgEnglish!!.width / 2)).toFloat()),
                    0f
                )
            )
        }
        AnimatorSet().apply {
            play(expandAnimation).before(moveAnimation)
            // Recognition starts only when both stages end, so the ripple is in place before level
            // updates draw on it.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    handleSpeech(this@QuickConversationSheet.orgLangCode)
                }
            })
            start()
        }
    }

    /**
     * Reverses setupAnimForDes in one stage: scale 1, the captured bar height, the original
     * position and the keyboard icon back; rippleEnglish and the keyboard button are restored only
     * when it ends.
     */
    private fun setupAnimForDesBack() {
        AnimatorSet().apply {
            tvResult!!.setVisibility(View.GONE)
            play(AnimationHelper.scaleView(rippleDes!!, 1f)).with(
                AnimationHelper.increaseHeightAnimation(
                    constraintTranslate!!,
                    originalBottomBarSize
                )
            ).with(
                AnimationHelper.moveView(
                    rippleDes!!,
                    0f, 0f
                )
            ).with(AnimationHelper.scaleView(imgKeyBoard!!, 1f))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    tvResult!!.setText("")
                    rippleEnglish!!.setClickable(true)
                    rippleEnglish!!.setAlpha(1f)
                    imgKeyBoard!!.setClickable(true)
                }
            })
            start()
        }
    }

    /**
     * Mirror of setupAnimForDes for rippleEnglish, ending with recognition in desLangCode, which
     * setupUI fixes to English.
     */
    private fun setupAnimForOrg() {
        if (originalBottomBarSize == 0) originalBottomBarSize = constraintTranslate!!.height
        rippleDes!!.setClickable(false)
        imgKeyBoard!!.setClickable(false)
        rippleDes!!.setAlpha(0.6F)
        val expandAnimation: AnimatorSet = AnimatorSet().apply {
            tvResult!!.setVisibility(View.VISIBLE)
            play(AnimationHelper.scaleView(rippleEnglish!!, 1.5f))
                .with(
                    AnimationHelper.increaseHeightAnimation(
                        constraintTranslate!!,
                        400
                    )
                )
                .with(AnimationHelper.scaleView(imgKeyBoard!!, 0f))
        }
        val moveAnimation: AnimatorSet = AnimatorSet().apply {
            play(
                AnimationHelper.moveView(
                    rippleEnglish!!,
                    (((middlePosition[0] - leftPosition[0]) - (rippleEnglish!!.width / 2)) + (imgEnglish!!.width / 2)).toFloat(),
                    0f
                )
            )
        }
        AnimatorSet().apply {
            play(expandAnimation).before(moveAnimation)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    handleSpeech(this@QuickConversationSheet.desLangCode)
                }
            })
            start()
        }
    }

    /**
     * Mirror of setupAnimForDesBack for rippleEnglish; it re-enables rippleDes at the end.
     */
    private fun setupAnimForOrgBack() {
        AnimatorSet().apply {
            tvResult!!.setVisibility(View.GONE)
            play(AnimationHelper.scaleView(rippleEnglish!!, 1f))
                .with(
                    AnimationHelper.increaseHeightAnimation(
                        constraintTranslate!!,
                        originalBottomBarSize
                    )
                )
                .with(
                    AnimationHelper.moveView(
                        rippleEnglish!!,
                        0f, 0f
                    )
                )
                .with(AnimationHelper.scaleView(imgKeyBoard!!, 1f))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    tvResult!!.setText("")
                    rippleDes!!.setClickable(true)
                    rippleDes!!.setAlpha(1f)
                    imgKeyBoard!!.setClickable(true)
                }
            })
            start()
        }
    }

    /**
     * Builds a free-form recognition request in langCode with up to five results and partial
     * results, then toggles: starts listening when the listener is absent or idle, otherwise stops
     * the current session.
     */
    private fun handleSpeech(langCode: String) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                orgLangCode
            )
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode)
            putExtra(
                RecognizerIntent.EXTRA_CALLING_PACKAGE,
                context.getPackageName()
            )
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
        if (customRecognitionListener == null || !customRecognitionListener!!.isListening) {
            speechRecognizer?.startListening(intent)
        } else {
            speechRecognizer?.stopListening()
        }
    }

    /**
     * Stops any utterance in progress on either engine, then releases both engines and the
     * recognizer.
     */
    fun onDestroy() {
        if (speech1 != null && speech1!!.isSpeaking()) {
            speech1?.stop()
        }
        if (speech2 != null && speech2!!.isSpeaking()) {
            speech2?.stop()
        }
        speech1?.shutdown()
        speech2?.shutdown()
        // Engines and recognizer are created only in the constructor, so they are not recreated
        // after this.
        speechRecognizer?.destroy()
    }

    /**
     * Translates query from orgLangCode to desLangCode, which here are the parameters, not the
     * fields; an empty query does nothing. The helper and its callbacks are made on the first call
     * and reused, and later calls clear its previous disposable first.
     */
    internal fun getTranslate(query: String, orgLangCode: String, desLangCode: String) {
        if (query.length == 0) {
            return
        }
        if (getTranslateHelper == null) {
            getTranslateHelper = GetTranslateHelper(object : StringCallback {
                override fun execute(s: String) {
                    mean = if (s.isNotEmpty()) {
                        s
                    } else {
                        ""
                    }
                    // An edit keeps the old row's uid and time and is not spoken; a new row gets
                    // the current time and is spoken, inserted and scrolled into view.
                    if (isEdit) {
                        val conversation = Conversation(
                            if (!isEnglishInput) 1 else 0, mean, orgText, list[currentPosition].time
                        ).apply { uid = list[currentPosition].uid }
                        historyDatabase.handleConversation.editConversation(conversation, currentPosition)
                        isEdit = false
                    } else {
                        val conversation = Conversation(
                            if (!isEnglishInput) 1 else 0, mean, orgText, System.currentTimeMillis()
                        )
                        audioHelper.speakText(
                            conversation.content,
                            null,
                            null,
                            if (conversation.type == 0) instance.orgLangCode else instance.desLangCode
                        )
                        historyDatabase.handleConversation.insertConversation(conversation)
                        rvConversation!!.smoothScrollToPosition(0)
                    }
                    if (list.size == 1) {
                        cv_conversation_tutorial!!.setVisibility(View.GONE)
                    }
                    // Hides the loader shown when the request began and empties the text box for
                    // the next input.
                    imgLoading!!.setVisibility(View.INVISIBLE)
                    edtConversation!!.setText("")
                }
            }, object : StringCallback {
                override fun execute(s: String) {
                }
            }, object : StringCallback {
                override fun execute(s: String) {
                }
            }, true)
        } else {
            getTranslateHelper?.clearDisposable()
        }
        getTranslateHelper!!.translate(orgLangCode, desLangCode, query)
    }


}
