/*
 * Runs a two-sided conversation translator: the user speaks into one of two ripple buttons or
 * types a line, and the activity translates it and stores each turn as a Conversation row in
 * HistorySQLiteDB. Pressing a ripple plays an expand-and-slide animation, and its end calls
 * handleSpeech to start the SpeechRecognizer. The CustomRecognitionListener then passes the text
 * to getTranslate, which tries the dictionary on an IO thread, then an offline model, then online
 * translation. Every path ends in settingMean, which inserts or edits a row and speaks the result.
 * The shared flags isEnglishInput, isSwap, isEdit and currentPosition decide the direction, the
 * row type and whether a row is replaced, so they must be set before getTranslate runs. Whenever
 * handleConversation reports changed data, the list is refilled and the adapter redrawn.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.R
import ai.dunno.dict.adapter.ConversationAdapter
import ai.dunno.dict.base.BaseReactiveFunction
import ai.dunno.dict.base.OptRx
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.custom.CustomRecognitionListener
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.dictionary.utils.GetWordHelper
import ai.dunno.dict.databases.history_database.model.Conversation
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ActivityConversationBinding
import ai.dunno.dict.fragment.dialog.BaseBSDF
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.SpeechCallBack
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.LanguageHelper
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.async.GetTranslateHelper
import ai.dunno.dict.utils.async.OfflineTranslateHelper
import ai.dunno.dict.viewmodel.BillingViewModel
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Locale

class ConversationActivity : ViewBindingActivity<ActivityConversationBinding>(), BaseReactiveFunction {
    /**
     * Created in setupRecognition and destroyed in onDestroy; handleSpeech uses it to both start
     * and stop listening.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    private val TAG = "ConversationActivity"
    /**
     * Backing list handed to ConversationAdapter by reference, so it is cleared and refilled in
     * place rather than replaced, otherwise the adapter would keep showing the old list.
     */
    val list = ArrayList<Conversation>()
    var historyDatabase: HistorySQLiteDB? = null
    /**
     * Cleared at the start of each getTranslate, so only the most recent dictionary lookup
     * delivers a result.
     */
    private var queryDisposable = CompositeDisposable()
    /**
     * Set by both TextToSpeech init callbacks; whichever engine finishes initialising last decides
     * the value. While true, speech goes through speakTextHelper instead of speech1/speech2.
     */
    private var isErrorSpeech = false
    /**
     * Last translated text that settingMean stored and spoke; an empty input leaves it empty.
     */
    private var mean = ""
    /**
     * Set in setupUI from the preference DB language (falling back to "en"), while desLangCode is
     * always "en".
     */
    var orgLangCode = ""
    var desLangCode = ""
    /**
     * Source text of the current turn; it must be set before the asynchronous translation reaches
     * settingMean, which saves it next to the result.
     */
    var orgText = ""
    /**
     * Screen coordinates filled by onWindowFocusChanged: middle from imgKeyBoard, left from
     * rippleEnglish, right from rippleDes. The slide offsets in setupAnimForDes/setupAnimForOrg
     * read index 0 (x).
     */
    private var middlePosition = IntArray(2)
    private var leftPosition = IntArray(2)
    private var rightPosition = IntArray(2)
    /**
     * Height of constraintTranslate measured before any expansion; the *Back animations shrink the
     * bar back to it after it grew to 400.
     */
    private var originalBottomBarSize = 0
    private var adapter: ConversationAdapter? = null
    /**
     * True means the input is in desLangCode and is translated into orgLangCode, and the row is
     * saved with type 0 and spoken by speech1. False means the reverse, with type 1 and speech2.
     */
    var isEnglishInput = false
    /**
     * speech1 reads type-0 rows and type-0 results (orgLangCode side); speech2 reads type-1 rows
     * in English.
     */
    private var speech1: TextToSpeech? = null
    private var speech2: TextToSpeech? = null
    /**
     * Set by handleEditConversation. While true, the next settingMean replaces the row at
     * currentPosition instead of inserting one, then resets it to false.
     */
    private var isEdit = false
    private var currentPosition = 0
    /**
     * True while the two ripple mic buttons are shown, false while the text-entry controls are
     * shown; changeConversationMode flips it.
     */
    private var isSpeakMode = true
    private var customRecognitionListener: CustomRecognitionListener? = null
    private var getWordHelper: GetWordHelper? = null
    private var offlineTranslate: OfflineTranslateHelper? = null
    private var getTranslateHelper: GetTranslateHelper? = null
    private var speakTextHelper: SpeakTextHelper? = null
    /**
     * Decides the direction of typed input only: false translates desLangCode to orgLangCode
     * (isEnglishInput true), true the reverse. lnChangeLang toggles it.
     */
    var isSwap = false
    /**
     * Becomes true once the billing SKU list has been emitted; showPremiumBSDF refuses to open the
     * purchase sheet until then.
     */
    private var readyToPurchase = false
    private var billingViewModel: BillingViewModel? = null
    val activity = this

    /**
     * Created on first use, and used here only to choose the dictionary database name in initIAP.
     */
    private val preferencesHelper by lazy { PrefHelper(applicationContext) }

    /**
     * setupUI runs first because it sets orgLangCode, which speech1's init callback reads, and
     * creates the adapter that setupDatabase's data callback notifies.
     */
    override fun ActivityConversationBinding.initConfig(savedInstanceState: Bundle?) {
        setupUI()
        setupTTS()
        setupRecognition()
        initIAP()
        setupDatabase()
    }

    /**
     * Besides billing, this opens the dictionary database for the stored language and creates the
     * offline translator that getTranslate falls back on.
     */
    private fun initIAP() {
        getWordHelper = DictionaryDB.initDB(
            application,
            GlobalHelper.getDbName(preferencesHelper.getDBLanguage())
        ).getWordHelper
        offlineTranslate = OfflineTranslateHelper(applicationContext)
        billingViewModel = BillingViewModel.newInstance(this)
        // Any emission counts as ready; the SKU values themselves are not read here.
        billingViewModel?.skuListLiveData?.observe(this) {
            readyToPurchase = true
        }
    }

    private fun setupDatabase() {
        historyDatabase = HistorySQLiteDB.getInstance(this)
        // Whatever the callback delivers replaces the whole local list, and the tutorial overlay
        // shows only when it is empty.
        historyDatabase?.handleConversation?.setOnDataChange {
            list.clear()
            if (it.isNotEmpty()) {
                list.addAll(it)
                binding.layoutTutorialConversation.root.visibility = View.GONE
                // set offset
                currentOffsetItem = it.size - 10
            } else {
                binding.layoutTutorialConversation.root.visibility = View.VISIBLE
            }
            adapter?.notifyDataSetChanged()
        }
        // First page: offset 0, up to 10 rows.
        historyDatabase?.handleConversation?.getPagingConversation(
            0,
            10
        )
    }

    private fun setupRecognition() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        // The listener callbacks all branch on isEnglishInput to act on the ripple that started
        // listening.
        customRecognitionListener = CustomRecognitionListener().apply {
            // isEnglishInput tells which ripple started listening. Its direction and the ripple to
            // restore follow from it.
            onTextResult = { str ->
                if (isEnglishInput) {
                    // English side: recognised text is in desLangCode and goes into orgLangCode;
                    // the ripple is made clickable again and slid back before the result arrives.
                    getTranslate(str, desLangCode, orgLangCode)
                    binding.rippleEnglish.isClickable = true
                    setupAnimForOrgBack()
                } else {
                    getTranslate(str, orgLangCode, desLangCode)
                    binding.rippleDes.isClickable = true
                    setupAnimForDesBack()
                }
                orgText = str
                binding.imgLoading.visibility = View.VISIBLE
            }
            // Most error codes are only logged. ERROR_AUDIO shows a snackbar, and missing
            // permissions fall back to the system recognizer activity, whose result comes back in
            // onActivityResult under request code 8120. Either way the active ripple is restored.
            onErrorCallBack = {
                when (it) {
                    SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> Log.e(TAG, "ERROR_NETWORK_TIMEOUT")
                    SpeechRecognizer.ERROR_NETWORK -> Log.e(TAG, "ERROR_NETWORK")
                    SpeechRecognizer.ERROR_AUDIO -> {
                        Snackbar.make(
                            binding.rvConversation,
                            R.string.feature_not_supported,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    SpeechRecognizer.ERROR_SERVER -> Log.e(TAG, "ERROR_SERVER")
                    SpeechRecognizer.ERROR_CLIENT -> Log.e(TAG, "ERROR_CLIENT")
                    SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> Log.e(TAG, "ERROR_SPEECH_TIMEOUT")
                    SpeechRecognizer.ERROR_NO_MATCH -> Log.e(TAG, "ERROR_NO_MATCH")
                    SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> Log.e(TAG, "ERROR_RECOGNIZER_BUSY")
                    SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> {
                        // The fallback intent always uses orgLangCode, whichever ripple was
                        // pressed.
                        startActivityForResult(BottomSheetHelper.createRecognizeIntent(orgLangCode), 8120)
                        Log.e(TAG, "ERROR_INSUFFICIENT_PERMISSIONS")
                    }
                    else -> Log.e(TAG, "onError")
                }
                if (isEnglishInput) {
                    setupAnimForOrgBack()
                    binding.rippleEnglish.isClickable = true
                } else {
                    setupAnimForDesBack()
                    binding.rippleDes.isClickable = true
                }
            }
            // Each RMS update draws one more ripple ring on the active button.
            onRms = {
                if (isEnglishInput) {
                    binding.rippleEnglish.newRipple()
                } else {
                    binding.rippleDes.newRipple()
                }
            }
            // The active ripple becomes clickable once the recognizer is ready, so a second tap
            // runs the animation to handleSpeech again, which then stops listening.
            onReadyForSpeechCallBack = {
                if (isEnglishInput) {
                    binding.rippleEnglish.isClickable = true
                } else {
                    binding.rippleDes.isClickable = true
                }
            }
            // Interim text is shown in tvResult, which the *Back animations clear at their end.
            onUpdate = {
                binding.tvResult.text = it
            }
        }
        speechRecognizer?.setRecognitionListener(customRecognitionListener)
    }

    /**
     * Both engines initialise asynchronously, so isErrorSpeech may change after this method
     * returns.
     */
    private fun setupTTS() {
        speech1 = TextToSpeech(this) {
            if (it == TextToSpeech.ERROR) {
                isErrorSpeech = true
            }
            if(it != TextToSpeech.ERROR) {
                // The init callback runs after setupUI, so orgLangCode is already set: for "vi"
                // the device default locale is used, for any other code UK English.
                speech1?.language = if(orgLangCode == "vi") Locale.getDefault() else Locale.UK
                isErrorSpeech = false
            }
        }
        speech2 = TextToSpeech(this) {
            if (it == TextToSpeech.ERROR) {
                isErrorSpeech = true
            }
            if(it != TextToSpeech.ERROR) {
                speech2?.language = Locale.ENGLISH
                isErrorSpeech = false
            }
        }
        // Fallback speaker used while isErrorSpeech is true; it takes an explicit language code.
        speakTextHelper = SpeakTextHelper.newInstance(this)
    }

    private fun setupUI() {
        val pref = prefHelper
        // Without a preference helper, the original language defaults to "en".
        orgLangCode = pref?.getDBLanguage() ?: "en"
        desLangCode = "en"
        binding.imgMic.visibility = View.GONE
        binding.imgSend.visibility = View.GONE
        Glide.with(activity).load(R.drawable.gif_loading).into(binding.imgLoading)
        // Only "es", "fr" and "vi" have their own flag; any other code, for example "de", shows
        // the UK flag.
        when(orgLangCode) {
            "es" -> {
                binding.imgDes.setImageResource(R.drawable.ic_spain)
                binding.imgLang1.setImageResource(R.drawable.ic_spain)
            }
            "fr" -> {
                binding.imgDes.setImageResource(R.drawable.ic_france)
                binding.imgLang1.setImageResource(R.drawable.ic_france)
            }
            "vi" -> {
                binding.imgDes.setImageResource(R.drawable.ic_vn)
                binding.imgLang1.setImageResource(R.drawable.ic_vn)
            }
            else -> {
                binding.imgDes.setImageResource(R.drawable.ic_uk)
                binding.imgLang1.setImageResource(R.drawable.ic_uk)
            }
        }
        // When isMaxPing is false the premium alert opens and nothing else happens. Otherwise the
        // ripple is disabled so repeated taps cannot restart the animation until the recognizer is
        // ready or the error or result callback re-enables it.
        binding.rippleDes.setOnClickListener {
            if (prefHelper?.isMaxPing == false) {
                showAlertPremium()
                return@setOnClickListener
            }
            binding.rippleDes.isClickable = false
            isEnglishInput = false
            setupAnimForDes()
        }
        // isEnglishInput is set after the animation starts, which is enough because it is first
        // read when the animation ends and handleSpeech starts listening.
        binding.rippleEnglish.setOnClickListener {
            if (prefHelper?.isMaxPing == false) {
                showAlertPremium()
                return@setOnClickListener
            }
            binding.rippleEnglish.isClickable = false
            setupAnimForOrg()
            isEnglishInput = true
        }
        // Replays a stored row: type 0 goes to speech1 and any other type to speech2. When TTS
        // failed, speakTextHelper is used with orgLangCode for type 0 and desLangCode otherwise.
        adapter = ConversationAdapter(this, list).apply {
            speechCallBack = object : SpeechCallBack {
                override fun onSpeechCallBack(position: Int) {
                    val item = list[position]
                    run {
                        if(isErrorSpeech) {
                            speakTextHelper?.speakText(item.content, null, null, if(item.type == 0) orgLangCode else desLangCode)
                        } else {
                            when (item.type) {
                                0 -> speech1?.speak(item.content, TextToSpeech.QUEUE_FLUSH, null, null)
                                else -> speech2?.speak(item.content, TextToSpeech.QUEUE_FLUSH, null, null)
                            }
                        }
                    }
                }

            }
        }
        // Editing a row goes through handleEditConversation, which reuses the text-entry mode.
        adapter?.onEdit = {
            handleEditConversation(it)
        }

        binding.rvConversation.adapter = adapter
        val layoutManager = LinearLayoutManager(applicationContext).also {
            // Reverse layout puts position 0 at the bottom, so settingMean's
            // smoothScrollToPosition(0) brings the newest-positioned row into view.
            it.reverseLayout = true
        }
        binding.rvConversation.layoutManager = layoutManager
        binding.rvConversation.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load the next page once the end of a full page comes into view
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Example: with 20 rows, a last visible position of 17 or more triggers. The size
                // check passes only while every page so far was full, so 23 rows requests nothing
                // more.
                if (lastVisibleItem >= list.size - 3) {
                    if (list.size % 10 == 0) {
                        currentOffsetItem += 10
                        historyDatabase?.handleConversation?.getPagingConversation(
                            currentOffsetItem,
                            10
                        )
                    }
                }
            }
        })
        binding.imgBack.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                onBackPressed()
            }, 0.96f)
        }
        // Text-entry controls start 500px below their place, and changeConversationMode slides
        // them to 0 or back to 500.
        binding.lnChangeLang.translationX = 0f
        binding.lnChangeLang.translationY = 500f
        binding.edtConversation.translationX = 0f
        binding.edtConversation.translationY = 500f
        binding.imgSend.translationX = 0f
        binding.imgSend.translationY = 500f
        // Both ripples are disabled during the mode switch; the switch back to speech mode
        // re-enables them when its animation ends.
        binding.imgKeyBoard.setOnClickListener {
            if (prefHelper?.isMaxPing == false) {
                showAlertPremium()
                return@setOnClickListener
            }
            binding.rippleEnglish.isClickable = false
            binding.rippleDes.isClickable = false
            changeConversationMode()
        }
        // Switching back to the microphone has no premium check.
        binding.imgMic.setOnClickListener {
            changeConversationMode()
        }
        // Each tap flips the typed-input direction and turns the swap icon by 180°. Rotation goes
        // 0 → 180 → 360, and 360 is reset to 0 so the next turn again starts from 0.
        binding.lnChangeLang.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                isSwap = !isSwap
                val animator = AnimationHelper.rotateView(binding.imgSwap, binding.imgSwap.rotation+180f)
                animator.addListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if(binding.imgSwap.rotation == 360f) {
                            binding.imgSwap.rotation = 0f
                        }
                    }
                })
                animator.start()
            }, 0.96f)
        }
        // Same flow as the send button, triggered by the keyboard's send action; returning true
        // consumes the action only when there was text to send.
        binding.edtConversation.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEND && binding.edtConversation.text.toString().isNotEmpty()) {
                binding.imgLoading.visibility = View.VISIBLE
                orgText = binding.edtConversation.text.toString()
                if(!isSwap) {
                    isEnglishInput = true
                    getTranslate(binding.edtConversation.text.toString(), desLangCode, orgLangCode)
                } else {
                    isEnglishInput = false
                    getTranslate(binding.edtConversation.text.toString(), orgLangCode, desLangCode)
                }
                true
            } else {
                false
            }
        }
        binding.imgSend.setOnClickListener {
            AnimationHelper.scaleAnimation(it, VoidCallback {
                // Empty text is ignored, so nothing is translated or stored.
                if (binding.edtConversation.text.toString().isEmpty()) return@VoidCallback
                binding.imgLoading.visibility = View.VISIBLE
                orgText = binding.edtConversation.text.toString()
                if(!isSwap) {
                    isEnglishInput = true
                    getTranslate(binding.edtConversation.text.toString(), desLangCode, orgLangCode)
                } else {
                    isEnglishInput = false
                    getTranslate(binding.edtConversation.text.toString(), orgLangCode, desLangCode)
                }
            }, 0.96f)
        }
        // Clearing history needs premium and a non-empty list, and asks for confirmation before
        // deleting every conversation row.
        binding.imgHistory.setOnClickListener {
            if (prefHelper?.isMaxPing == false) {
                showAlertPremium()
                return@setOnClickListener
            }
            if(list.size > 0) {
                AnimationHelper.scaleAnimation(it, VoidCallback {
                    SimpleAlert.showAlert(this, getString(R.string.delete_history_conversation), getString(R.string.do_you_want_to_delete_all_conversation), null, null, null, VoidCallback {
                        historyDatabase?.handleConversation?.deleteAllConversation()
                    })
                }, 0.96f)
            }
        }
    }

    /**
     * Loads the row's mean into the text box and marks the next result as a replacement for this
     * position. In speech mode it clicks the keyboard icon, which goes through the premium check
     * and the mode switch.
     */
    private fun handleEditConversation(position: Int) {
        val item = list[position]
        binding.edtConversation.setText(item.mean)
        isEdit = true
        currentPosition = position
        if(isSpeakMode) {
            binding.imgKeyBoard.performClick()
        }
    }

    /**
     * Toggles between speech and text input using two chained AnimatorSets, and visibility changes
     * happen in end listeners, so views are hidden only after they have faded out.
     */
    private fun changeConversationMode() {
        if(isSpeakMode) {
            isSpeakMode = false
            // Speech → text, step one: shrink the keyboard icon, then slide both ripples 500px up
            // and fade them; its end listener swaps the visible controls.
            AnimatorSet().apply {
                play(
                    AnimationHelper
                        .scaleView(binding.imgKeyBoard, 0f))
                    .with(
                        AnimationHelper
                            .moveView(binding.rippleEnglish, 0f, -500f))
                    .with(
                        AnimationHelper
                            .moveView(binding.rippleDes, 0f, -500f))
                    .with(
                        AnimationHelper
                            .alphaAnimation(binding.rippleDes, 0f))
                    .with(
                        AnimationHelper.alphaAnimation(binding.rippleEnglish, 0f))
                addListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.imgKeyBoard.visibility = View.GONE
                        binding.rippleDes.visibility = View.GONE
                        binding.rippleEnglish.visibility = View.GONE
                        binding.imgMic.visibility = View.VISIBLE
                        binding.lnChangeLang.visibility = View.VISIBLE
                        binding.edtConversation.visibility = View.VISIBLE
                        binding.imgSend.visibility = View.VISIBLE
                    }
                })
            }.let { first ->
                AnimatorSet().apply {
                    play(
                        AnimationHelper
                            .scaleView(binding.imgMic, 1f))
                        .with(
                            AnimationHelper
                                .moveView(binding.lnChangeLang, 0f, 0f))
                        .with(
                            AnimationHelper
                                .moveView(binding.edtConversation, 0f, 0f))
                        .with(
                            AnimationHelper
                                .moveView(binding.imgSend, 0f, 0f))
                        .with(
                            AnimationHelper
                                .alphaAnimation(binding.lnChangeLang, 1f))
                        .with(
                            AnimationHelper.alphaAnimation(binding.edtConversation, 1f))
                        .with(
                            AnimationHelper.alphaAnimation(binding.imgSend, 1f))
                }.let { second ->
                    AnimatorSet().apply {
                        // The text controls animate in only after the ripples are gone; focus goes
                        // to the text box once both steps finish.
                        play(first).before(second)
                        addListener(object: AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                binding.edtConversation.requestFocus()
                            }
                        })
                        start()
                    }
                }
            }
        } else {
            isSpeakMode = true
            // Text → speech: "first" brings the ripples back and "second" sends the text controls
            // 500px down.
            AnimatorSet().apply {
                play(
                    AnimationHelper
                        .scaleView(binding.imgKeyBoard, 1f))
                    .with(
                        AnimationHelper
                            .moveView(binding.rippleEnglish, 0f, 0f))
                    .with(
                        AnimationHelper
                            .moveView(binding.rippleDes, 0f, 0f))
                    .with(
                        AnimationHelper
                            .alphaAnimation(binding.rippleDes, 1f))
                    .with(
                        AnimationHelper.alphaAnimation(binding.rippleEnglish, 1f))
            }.let { first ->
                AnimatorSet().apply {
                    play(
                        AnimationHelper
                            .scaleView(binding.imgMic, 0f))
                        .with(
                            AnimationHelper
                                .moveView(binding.lnChangeLang, 0f, 500f))
                        .with(
                            AnimationHelper
                                .moveView(binding.edtConversation, 0f, 500f))
                        .with(
                            AnimationHelper
                                .moveView(binding.imgSend, 0f, 500f))
                        .with(
                            AnimationHelper
                                .alphaAnimation(binding.lnChangeLang, 0f))
                        .with(
                            AnimationHelper.alphaAnimation(binding.edtConversation, 0f))
                        .with(
                            AnimationHelper.alphaAnimation(binding.imgSend, 0f))
                    addListener(object: AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            binding.imgKeyBoard.visibility = View.VISIBLE
                            binding.rippleDes.visibility = View.VISIBLE
                            binding.rippleEnglish.visibility = View.VISIBLE
                            binding.imgMic.visibility = View.GONE
                            binding.lnChangeLang.visibility = View.GONE
                            binding.edtConversation.visibility = View.GONE
                            binding.imgSend.visibility = View.GONE
                            binding.edtConversation.setText("")
                        }
                    })
                }.let { second ->
                    AnimatorSet().apply {
                        // The order is reversed here: text controls leave before the ripples
                        // return. Second's end listener makes the ripples visible so first can
                        // animate them in, and it clears any unsent text.
                        play(second).before(first)
                        addListener(object: AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // After the switch completes, the soft keyboard is hidden and both
                                // ripples accept taps again.
                                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(binding.edtConversation.windowToken, 0)
                                binding.rippleDes.isClickable = true
                                binding.rippleEnglish.isClickable = true
                            }
                        })
                        start()
                    }
                }
            }
        }
    }

    /**
     * Starts right-side (rippleDes) input: dims and locks the other ripple and the keyboard icon,
     * grows rippleDes to 1.5× while the bottom bar grows to 400, then slides it toward the centre
     * and starts recognition in orgLangCode.
     */
    private fun setupAnimForDes() {
        binding.rippleEnglish.isClickable = false
        binding.rippleEnglish.alpha = 0.6f
        binding.imgKeyBoard.isClickable = false
        AnimatorSet()
            .apply {
                binding.tvResult.visibility = View.VISIBLE
                play(AnimationHelper.scaleView(binding.rippleDes, 1.5f))
                    .with(AnimationHelper.increaseHeightAnimation(binding.constraintTranslate, 400))
                    .with(AnimationHelper.scaleView(binding.imgKeyBoard, 0f))
            }.let { first ->
                AnimatorSet().apply {
                    play(
                        AnimationHelper.moveView(
                            binding.rippleDes,
                            (-(middlePosition[0] - leftPosition[0] - binding.rippleEnglish.width/2 + binding.imgEnglish.width/2)).toFloat(),
                            0f
                        )
                    )
                }.let { second ->
                    AnimatorSet().apply {
                        play(first).before(second)
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                handleSpeech(orgLangCode)
                            }
                        })
                        start()
                    }
                }
            }
    }

    /**
     * Undoes setupAnimForDes: restores scale, position, bottom-bar height and the keyboard icon,
     * then re-enables and undims rippleEnglish and clears the interim text.
     */
    private fun setupAnimForDesBack() {
        AnimatorSet()
            .apply {
                binding.tvResult.visibility = View.GONE
                play(AnimationHelper.scaleView(binding.rippleDes, 1f))
                    .with(AnimationHelper.increaseHeightAnimation(binding.constraintTranslate, originalBottomBarSize))
                    .with(AnimationHelper.moveView(binding.rippleDes,0f ,0f))
                    .with(AnimationHelper.scaleView(binding.imgKeyBoard, 1f))
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.tvResult.text = ""
                        binding.rippleEnglish.isClickable = true
                        binding.rippleEnglish.alpha = 1f
                        binding.imgKeyBoard.isClickable = true
                    }
                })
            }.start()
    }

    /**
     * Mirror of setupAnimForDes for rippleEnglish; recognition then runs in desLangCode.
     */
    private fun setupAnimForOrg() {
        binding.rippleDes.isClickable = false
        binding.imgKeyBoard.isClickable = false
        binding.rippleDes.alpha = 0.6f
        AnimatorSet()
            .apply {
                binding.tvResult.visibility = View.VISIBLE
                play(AnimationHelper.scaleView(binding.rippleEnglish, 1.5f))
                    .with(AnimationHelper.increaseHeightAnimation(binding.constraintTranslate, 400))
                    .with(AnimationHelper.scaleView(binding.imgKeyBoard, 0f))
            }.let { first ->
                AnimatorSet().apply {
                    play(
                        AnimationHelper.moveView(
                            binding.rippleEnglish,
                            (middlePosition[0] - leftPosition[0] - binding.rippleEnglish.width/2 + binding.imgEnglish.width/2).toFloat() ,
                            0f
                        )
                    )
                }.let { second ->
                    AnimatorSet().apply {
                        play(first).before(second)
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                handleSpeech(desLangCode)
                            }
                        })
                        start()
                    }
                }
            }
    }

    /**
     * Mirror of setupAnimForDesBack, releasing rippleDes and the keyboard icon.
     */
    private fun setupAnimForOrgBack() {
        AnimatorSet()
            .apply {
                binding.tvResult.visibility = View.GONE
                play(AnimationHelper.scaleView(binding.rippleEnglish, 1f))
                    .with(AnimationHelper.increaseHeightAnimation(binding.constraintTranslate, originalBottomBarSize))
                    .with(AnimationHelper.moveView(binding.rippleEnglish,0f ,0f))
                    .with(AnimationHelper.scaleView(binding.imgKeyBoard, 1f))
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.tvResult.text = ""
                        binding.rippleDes.isClickable = true
                        binding.rippleDes.alpha = 1f
                        binding.imgKeyBoard.isClickable = true
                    }
                })
            }.start()
    }

    /**
     * The parameter shadows the field: EXTRA_LANGUAGE uses the passed code, while
     * EXTRA_LANGUAGE_PREFERENCE uses the activity's orgLangCode. The call acts as a toggle: if the
     * listener reports listening it stops, otherwise it starts with up to 5 results and partial
     * results.
     */
    private fun handleSpeech(orgLangCode: String) {
        val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, this@ConversationActivity.orgLangCode)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, orgLangCode)
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageName)
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
        when {
            customRecognitionListener?.isListening == true -> speechRecognizer?.stopListening()
            else -> speechRecognizer?.startListening(speechRecognizerIntent)
        }
    }

    /**
     * Result of the fallback recognizer started on a permission error. The first alternative is
     * translated in the same direction as onTextResult; the ripple was already restored by the
     * error callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8120 && resultCode == RESULT_OK) {
            val str = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
            if (!str.isNullOrEmpty()) {
                if (isEnglishInput) {
                    getTranslate(str, desLangCode, orgLangCode)
                } else {
                    getTranslate(str, orgLangCode, desLangCode)
                }
                orgText = str
                binding.imgLoading.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // Disposing pending lookups stops their results from being delivered after the activity is
        // gone.
        queryDisposable.clear()
        if(speech1 != null) {
            if(speech1!!.isSpeaking) {
                speech1!!.stop()
            }
        }

        if(speech2 != null) {
            if(speech2!!.isSpeaking) {
                speech2!!.stop()
            }
        }
        speechRecognizer?.destroy()
        super.onDestroy()
    }

    override fun getViewBinding(): ActivityConversationBinding  = ActivityConversationBinding.inflate(layoutInflater)
    
    /**
     * Looks up the query on an IO thread and handles it on the main thread. A real dictionary word
     * gives its short meaning. The placeholder "error" or an empty word tries the downloaded
     * offline model, then online translation if connected. No result goes online or reports no
     * connection, and any stream error goes straight online.
     */
    fun getTranslate(query: String, orgLangCode: String, desLangCode: String) {
        if(query.isNotEmpty()) {
            queryDisposable.clear()
            queryDisposable.add(createObservable {
                val searchLang = orgLangCode == LanguageHelper.getLanguageCode(84)
                // Without a word helper, a placeholder Word with an empty word is returned, which
                // the empty-word branch below treats like a miss if it arrives as OptRx.Some.
                getWordHelper?.getWordByWord(query, searchLang) ?: Word(-1, "", "")
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ optRxWord ->
                if(optRxWord is OptRx.Some) {
                    val item = optRxWord.value
                    if (item.word != "error" && item.word.isNotEmpty()) {
                        settingMean(
                            StringHelper.formatHTMLCharsequence(
                                item.getShortMeanLimit(2).replace("\n", "<br>", false)
                            ).toString()
                        )
                    } else {
                        offlineTranslate!!.setLanguage(orgLangCode, desLangCode)
                        // The offline path runs only if the model for this language pair is
                        // already present; an empty offline result is reported as a generic error.
                        if(offlineTranslate!=null && offlineTranslate!!.isModelExist()) {
                            offlineTranslate?.translate(query) {
                                if(it.isNullOrEmpty()) {
                                    settingMean(resources.getString(R.string.something_went_wrong))
                                } else {
                                    settingMean(it)
                                }
                            }
                        } else {
                            if(NetworkHelper.isInternet(applicationContext)) {
                                googleTranslate(query, orgLangCode, desLangCode)
                            } else {
                                // With neither a model nor a connection, the user is told to
                                // download offline data.
                                settingMean(resources.getString(R.string.need_to_download_data_offline))
                            }
                        }
                    }
                } else if (optRxWord is OptRx.None) {
                    if(NetworkHelper.isInternet(applicationContext)) {
                        googleTranslate(query, orgLangCode, desLangCode)
                    } else {
                        settingMean(resources.getString(R.string.no_internet_connection))
                    }
                }
            }) {
                // Errors skip the connection check and go straight to online translation.
                googleTranslate(query, orgLangCode, desLangCode)
            })
        }
    }

    /**
     * Reuses one GetTranslateHelper: it is created on first use with only the success callback
     * wired to settingMean, and later calls clear its previous request first so only the newest
     * result arrives.
     */
    private fun googleTranslate(query: String, orgLangCode: String, desLangCode: String) {
        if (getTranslateHelper == null) {
            getTranslateHelper = GetTranslateHelper(object: StringCallback {
                override fun execute(str: String) {
                    settingMean(str)
                }
            }, object: StringCallback {
                override fun execute(str: String) {
                }
            }, object: StringCallback {
                override fun execute(str: String) {
                }
            }, false)
        } else {
            getTranslateHelper?.clearDisposable()
        }
        // the direction that getTranslate was given
        getTranslateHelper?.translate(orgLangCode, desLangCode, query)
    }

    /**
     * Saves the result and then resets the UI. In edit mode the row keeps the uid and time of the
     * item at currentPosition, so it keeps its place in the list; otherwise a new row is stamped
     * with the current time. The result is spoken by the engine for its side, or by
     * speakTextHelper if TTS failed.
     */
    private fun settingMean(str: String) {
        mean = if (str.isNotEmpty()) str else ""
        if(isEdit) {
            val conversation = Conversation((list[currentPosition].uid),if(isEnglishInput) 0 else 1, mean, orgText, list[currentPosition].time)
            historyDatabase?.handleConversation?.editConversation(conversation, currentPosition)
            isEdit = false
        } else {
            val conversation = Conversation(if(isEnglishInput) 0 else 1, mean, orgText, System.currentTimeMillis())
            historyDatabase?.handleConversation?.insertConversation(conversation)
        }
        binding.rvConversation.smoothScrollToPosition(0)
        if(list.size == 1) {
            binding.layoutTutorialConversation.root.visibility = View.GONE
        }
        binding.imgLoading.visibility = View.INVISIBLE
        binding.edtConversation.setText("")
        // isEnglishInput true means the result is in orgLangCode, so speech1 (set up for
        // orgLangCode) reads it.
        if(isErrorSpeech) {
            speakTextHelper?.speakText(mean, null, null, if(isEnglishInput) orgLangCode else desLangCode)
        } else {
            if (isEnglishInput) {
                speech1?.speak(mean, TextToSpeech.QUEUE_FLUSH, null, null)
            } else {
                speech2?.speak(mean, TextToSpeech.QUEUE_FLUSH, null, null)
            }
        }
    }

    override fun onBackPressed() {
        // A NullPointerException during back handling is swallowed, and finish() is then skipped.
        try {
            super.onBackPressed()
            finish()
        } catch (_: NullPointerException) {}
    }

    /**
     * Positions are re-read on every focus gain. The bar height is taken only while still 0, so a
     * later focus change while the bar is expanded to 400 cannot overwrite the height the *Back
     * animations restore.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            binding.imgKeyBoard.getLocationOnScreen(middlePosition)
            binding.rippleEnglish.getLocationOnScreen(leftPosition)
            binding.rippleDes.getLocationOnScreen(rightPosition)
            originalBottomBarSize = if (originalBottomBarSize == 0) {
                binding.constraintTranslate.height
            } else {
                originalBottomBarSize
            }
        }
    }

    /**
     * IllegalStateException from showing the sheet, for example after the state was saved, is
     * ignored and the sheet simply does not appear.
     */
    private fun showBottomSheet(bottomSheetDF: BaseBSDF) {
        try {
            bottomSheetDF.show(supportFragmentManager, bottomSheetDF.tag)
        } catch (_: IllegalStateException) {
        }
    }

    /**
     * Opens the purchase sheet only after the SKU list has loaded; otherwise a short error toast
     * is shown.
     */
    private fun showPremiumBSDF(isShowFull: Boolean) {
        if (readyToPurchase) {
            val bsdf = PremiumBSDF.newInstance()
            bsdf.isShowFull = isShowFull
            showBottomSheet(bsdf)
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Premium gate used by the ripples, keyboard and history buttons: "upgrade" opens the full
     * purchase sheet and cancel does nothing.
     */
    private fun showAlertPremium() {
        SimpleAlert.showAlert(activity, getString(R.string.premium_only), getString(R.string.update_premium_to_use_this_feature), getString(R.string.upgrade), getString(R.string.cancel), null, VoidCallback {
            showPremiumBSDF(true)
        }, { }, true)
    }

    /**
     * Offset of the last requested page: set from the delivered row count in setupDatabase and
     * advanced by 10 on each scroll trigger.
     */
    var currentOffsetItem = 0
}
