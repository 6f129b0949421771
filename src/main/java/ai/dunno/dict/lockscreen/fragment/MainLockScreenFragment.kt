/*
 * Runs a vocabulary lock screen that steps through a saved list of entries one at a time, showing
 * each entry either as a word card (wordView) or as a quiz (quizView), with a bottom sheet that
 * reports quiz results. onViewCreated opens the history and dictionary databases and then calls
 * initData, which builds the helpers and registers onEntryListChange; that callback chooses a mode
 * and calls setWord. The create callback later runs setupView, which wires every listener,
 * including the bottom-sheet callback that only takes effect once initView has assigned
 * bottomSheetBehavior. setWord saves currentPosition, loads the history entry and then its
 * dictionary word asynchronously, and fills both views. Progress, repeat range, learning mode and
 * best combo live in LockScreenPreferenceHelper, while combo and the sheet flags live only in this
 * instance.
 */
package ai.dunno.dict.lockscreen.fragment

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.custom.LockableBottomSheetBehavior
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.LockscreenFragmentBinding
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.lockscreen.DetectLockScreenReceiver
import ai.dunno.dict.lockscreen.service.LockScreenService
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.viewmodel.SearchViewModel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson

import kotlin.random.Random

import org.greenrobot.eventbus.EventBus

class MainLockScreenFragment() : BaseFragment() {

    /**
     * Backing field for the view binding, cleared in onDestroyView; async callbacks check isSafe()
     * before they go through the binding getter, which throws while this is null.
     */
    private var _binding: LockscreenFragmentBinding? = null
    private val binding: LockscreenFragmentBinding
        get() = _binding!!

    /**
     * Set to the dictionary lookup result in setWord; it stays null when the dictionary has no
     * match for the entry.
     */
    private var currentWord: Word? = null
    private var historyDatabase: HistorySQLiteDB? = null
    private var dictionarySQLiteDatabase: DictionaryDB? = null
    private var searchViewModel: SearchViewModel? = null
    /**
     * Persisted lock-screen state, which includes currentPosition, progressPosition (the furthest
     * index reached), the repeat range, learningMode and maxCombo; it is null until initData
     * creates it.
     */
    var lockScreenPreferenceHelper: LockScreenPreferenceHelper? = null
    /**
     * Owns entrySimpleObjectList, the ordered list that every position in this fragment indexes
     * into.
     */
    var lockScreenHelper: LockScreenHelper? = null
    /**
     * Streak of newly reached words for this fragment instance; this file only ever increments it,
     * and it copies the value into maxCombo whenever it passes the stored best.
     */
    var combo: Int = 0


    /**
     * Assigned in initView; until then, every sheet call made through it is skipped by the safe
     * calls.
     */
    private var bottomSheetBehavior: LockableBottomSheetBehavior<FrameLayout>? = null
    /**
     * Bound to viewLifecycleOwner, handed to wordView for dictionary work, and cancelled in
     * onDestroy.
     */
    private var coroutineHelper: CoroutineHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the framework attaches the returned root itself.
        _binding = LockscreenFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historyDatabase = HistorySQLiteDB.getInstance(requireActivity())
        // When there is no context, the whole rest of the setup is skipped: no coroutine helper,
        // data load or sheet setup; the database name comes from prefHelper's dbLanguage, which
        // may be null.
        dictionarySQLiteDatabase = DictionaryDB.initDB(context ?: return,
            GlobalHelper.getDbName(prefHelper?.dbLanguage))
        // Must be created before initData, which returns immediately when coroutineHelper is null.
        coroutineHelper = CoroutineHelper(viewLifecycleOwner)
        initData()
        setupTime()
        initView()
    }

    private fun initView() {
        // The sheet must be hideable so that hideCheckSheet can move it to STATE_HIDDEN; it starts
        // hidden.
        bottomSheetBehavior = LockableBottomSheetBehavior.from(binding.constraintSheet)
        bottomSheetBehavior?.isHideable = true
        hideCheckSheet()
    }

    private fun setupView() {
        binding.tvRepeatCount.text = lockScreenPreferenceHelper?.repeatCount.toString()
        binding.tvRepeatCount.visibility = if (lockScreenPreferenceHelper?.isRepeatMode == true) View.VISIBLE else View.GONE
        binding.switchExit.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                if (lockScreenPreferenceHelper?.isPowerButtonOn == true) {
                    // With the power-button option on, leaving moves the stored position one ahead
                    // so the next lock screen shows the next word. Progress is raised to match if
                    // it lags. Nothing moves when the position is already the last index.
                    val position = lockScreenPreferenceHelper?.currentPosition
                        ?: 0
                    // A missing list yields -1, so position + 1 < -1 fails and nothing moves; for
                    // example, position 9 in a 10-entry list also stays put because 10 < 10 is
                    // false.
                    val countEntry = lockScreenHelper?.entrySimpleObjectList?.size ?: -1
                    if (position + 1 < countEntry) {
                        val progressPosition = lockScreenPreferenceHelper?.progressPosition ?: 0
                        if (progressPosition < position + 1) lockScreenPreferenceHelper?.progressPosition = position + 1
                        lockScreenPreferenceHelper?.currentPosition = position + 1
                    }
                }
                // ACTION_MAIN with CATEGORY_HOME opens the launcher, and finishing the activity
                // then removes the lock screen.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                activity?.finish()
            }
        }

        // Another page listener handles this event and switches to the settings page.
        binding.imgSetting.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    EventBus.getDefault().post(EventState.EVENT_CHANGE_PAGER_LOCK_SCREEN)
                }
            }, 0.96f)
        }

        binding.constraintCategory.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    lockScreenHelper?.showDialogChoseCategory()
                }
            }, 0.96f)
        }

        // A point and a combo step are earned only the first time an index goes past
        // progressPosition; for example, with current 3 and progress 3, moving forward to 4 sets
        // progress to 4 and adds to combo, but going back to 2 and forward to 3 again earns
        // nothing because 3 < 4.
        binding.imgForward.setOnClickListener {
            val currentPosition = lockScreenPreferenceHelper?.currentPosition ?: 0
            val progressPosition = lockScreenPreferenceHelper?.progressPosition ?: 0
            val position = currentPosition + 1
            if (progressPosition < position) {
                lockScreenPreferenceHelper?.progressPosition = position
                lockScreenPreferenceHelper?.setTodayPoint()
                combo++
                if (combo > (lockScreenPreferenceHelper?.maxCombo ?: 0)) {
                    lockScreenPreferenceHelper?.maxCombo = combo
                }
            }
            // In repeat mode the forward step wraps inside the repeat range; with repeatStart 2
            // and repeatEnd 5, moving forward from 5 tries 6, which is greater than 5, so it jumps
            // back to 2.
            if (lockScreenPreferenceHelper?.isRepeatMode == true) {
                if (position > (lockScreenPreferenceHelper?.repeatEnd ?: 0)) {
                    lockScreenPreferenceHelper?.let { helper ->
                        setWord(helper.repeatStart)
                    }
                    return@setOnClickListener
                } else {
                    setWord(position)
                    return@setOnClickListener
                }
            }
            // Outside repeat mode, stepping past the last index reaches setWord, which rejects the
            // index and only clears the loading placeholder.
            setWord(position)
        }

        // Moving back in repeat mode wraps to repeatEnd; with the range 2..5, going back from 2
        // tries 1, which is below 2, so it shows 5; outside repeat mode an index of -1 is rejected
        // by setWord.
        binding.imgBackWard.setOnClickListener {
            val position = lockScreenPreferenceHelper?.currentPosition ?: 0
            if (lockScreenPreferenceHelper?.isRepeatMode == true) {
                if (position - 1 < (lockScreenPreferenceHelper?.repeatStart ?: 0)) {
                    setWord(lockScreenPreferenceHelper?.repeatEnd ?: 0)
                } else {
                    setWord(position - 1)
                }
            } else {
                setWord(position - 1)
            }
        }

        // When wordView has no entry, the labelled return skips saving, the icon update and the
        // event all together.
        binding.wordView.onRememberTypeChangeListener = onRememberTypeChangeListener@{
            binding.wordView.entry?.remember = it
            historyDatabase?.handleEntry?.editEntry(binding.wordView.entry ?: return@onRememberTypeChangeListener
            ) {}
            setupRemember(it)
            EventBus.getDefault().post(EventState.EVENT_CHANGE_REMEMBER_TYPE_LOCK_SCREEN)
        }

        // Leaves to the home screen the same way switchExit does, but without moving the stored
        // position forward.
        binding.quizView.onSlideExitChange = {
            if (it) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                requireActivity().finish()
            }
        }

        // The result sheet opens fully expanded when the show-full-result option is on, and half
        // expanded otherwise.
        binding.quizView.onCorrectAnswerClicked = {
            showCorrectSheet(lockScreenPreferenceHelper?.shownableSheetResult == true)
        }

        binding.quizView.onWrongAnswerClicked = {
            showWrongSheet()
        }

        // Consumes clicks on the dimmed overlay
        binding.lnDialog.setOnClickListener {
        }

        // The sheet callback works as a small state machine: after a wrong answer the sheet is
        // held at half height, after a correct answer it can be pulled up to full height, and once
        // fully opened it stays locked there.
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, state: Int) {
                if (state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_DRAGGING) {
                    if (state == BottomSheetBehavior.STATE_DRAGGING) {
                        // Once the full result view has been opened, any drag snaps the sheet back
                        // to expanded and swiping is turned off, so the detail view cannot be
                        // dragged away.
                        if (isExpandeResultSheet) {
                            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                            bottomSheetBehavior?.setSwipeEnabled(false)
                            return
                        } else {
                            // Before the right answer is picked (the wrong-answer sheet), a drag
                            // is sent to COLLAPSED, and the COLLAPSED branch below turns that into
                            // HALF_EXPANDED, so the sheet cannot be pulled open.
                            if (!binding.quizView.isCorrectAnswerSelected) {
                                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                            }
                        }
                    } else {
                        // On reaching full height, the detail list is filled with the quiz options
                        // and the flag set here makes later drags snap back.
                        isExpandeResultSheet = true
                        updateApdaperQuizDetail(true)
                        binding.tvResult.text = binding.wordView.entry?.word
                        binding.tvPinyinResult.visibility = View.VISIBLE
                        binding.imgDrag.visibility = View.GONE
                        binding.sheetDetail.setBackgroundColor(resources.getColor(R.color.bgViewPager))
                        binding.imgKnowDetail.visibility = View.VISIBLE
                        // The know icon always shows in the detail row; the unknown and not-sure
                        // icons only appear when symbol classification is on, and otherwise they
                        // keep their layout space.
                        if (lockScreenPreferenceHelper?.hasSymbolClassification() == true) {
                            binding.imgUnknowDetail.visibility = View.VISIBLE
                            binding.imgNotSureDetail.visibility = View.VISIBLE
                        } else {
                            binding.imgUnknowDetail.visibility = View.INVISIBLE
                            binding.imgNotSureDetail.visibility = View.INVISIBLE
                        }
                    }
                    // This line is reached on EXPANDED and on a drag while the full result view is
                    // not yet open; the sheet-row icons are hidden because the detail row replaces
                    // them.
                    binding.imgNotSureSheet.visibility = View.GONE
                    binding.imgUnknowSheet.visibility = View.GONE
                    binding.imgKnowSheet.visibility = View.GONE
                } else if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    // The sheet never rests collapsed: it rises to half height before a correct
                    // answer and to full height after one.
                    bottomSheetBehavior?.state =
                        if (!binding.quizView.isCorrectAnswerSelected) BottomSheetBehavior.STATE_HALF_EXPANDED else BottomSheetBehavior.STATE_EXPANDED
                    binding.rvDetail.visibility = View.GONE
                } else if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    AnimationHelper.alphaAnimation(binding.lnDialog, 0f).apply {
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // The fade can end after the view is destroyed, so the binding is
                                // only touched while it is still alive.
                                if (!isSafe()) return
                                binding.lnDialog.visibility = View.GONE
                            }
                        })
                    }.start()
                    binding.lnBtnLeftWrong.visibility = View.GONE
                    binding.lnBtnRightWrong.visibility = View.GONE
                    binding.switchExitSheet.visibility = View.GONE
                    binding.lnBtnRightCorrect.visibility = View.GONE
                    binding.rvDetail.visibility = View.GONE
                } else if (state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    // Before a correct answer, the icons are made invisible rather than gone, so
                    // the sheet's layout does not shift.
                    if (!binding.quizView.isCorrectAnswerSelected) {
                        binding.imgNotSureSheet.visibility = View.INVISIBLE
                        binding.imgUnknowSheet.visibility = View.INVISIBLE
                        binding.imgKnowSheet.visibility = View.INVISIBLE
                    } else {
                        if (lockScreenPreferenceHelper?.hasSymbolClassification() == true) {
                            binding.imgNotSureSheet.visibility = View.VISIBLE
                            binding.imgUnknowSheet.visibility = View.VISIBLE
                        } else {
                            binding.imgNotSureSheet.visibility = View.INVISIBLE
                            binding.imgUnknowSheet.visibility = View.INVISIBLE
                        }
                        binding.imgKnowSheet.visibility = View.VISIBLE
                    }
                    binding.rvDetail.visibility = View.GONE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        binding.tvPinyinResult.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    binding.wordView.speakWord()
                }
            }, 0.96f)
        }

        // The switch is set before its listener is attached, so this initial value is not written
        // back to preferences.
        binding.switchShowFullResult.isChecked = lockScreenPreferenceHelper?.shownableSheetResult
            ?: false
        binding.switchShowFullResult.setOnCheckedChangeListener { _, isChecked ->
            lockScreenPreferenceHelper?.shownableSheetResult = isChecked
        }

        // Does the same as switchExit; the only difference is that this switch sits on the result
        // sheet.
        binding.switchExitSheet.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                if (lockScreenPreferenceHelper?.isPowerButtonOn == true) {
                    val position = lockScreenPreferenceHelper?.currentPosition
                        ?: 0
                    val countEntry = lockScreenHelper?.entrySimpleObjectList?.size ?: -1
                    if (position + 1 < countEntry) {
                        val progressPosition = lockScreenPreferenceHelper?.progressPosition ?: 0
                        if (progressPosition < position + 1) lockScreenPreferenceHelper?.progressPosition = position + 1
                        lockScreenPreferenceHelper?.currentPosition = position + 1
                    }
                }
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                requireActivity().finish()
            }
        }

        // After a correct answer, the continue button closes the sheet and advances the same way
        // the forward arrow does, scoring the first visit and wrapping inside the repeat range.
        binding.lnBtnRightCorrect.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    hideCheckSheet()
                    val currentPosition = lockScreenPreferenceHelper?.currentPosition ?: 0
                    val countEntry = lockScreenHelper?.entrySimpleObjectList?.size ?: -1
                    // countEntry is -1 when the list is missing, so this check only stops the
                    // advance when currentPosition equals the list size exactly; setWord still
                    // rejects any index that is out of range.
                    if (currentPosition != countEntry) {
                        val progressPosition = lockScreenPreferenceHelper?.progressPosition ?: 0
                        val position = currentPosition + 1
                        if (progressPosition < position) {
                            lockScreenPreferenceHelper?.progressPosition = position
                            lockScreenPreferenceHelper?.setTodayPoint()
                            combo++
                            if (combo > (lockScreenPreferenceHelper?.maxCombo ?: 0)) {
                                lockScreenPreferenceHelper?.maxCombo = combo
                            }
                        }
                        if (lockScreenPreferenceHelper?.isRepeatMode == true) {
                            // With the range 2..5 and a current index of 5, the next index 6 is
                            // greater than 5, so the quiz returns to index 2.
                            if (position <= (lockScreenPreferenceHelper?.repeatEnd ?: 0)) {
                                setWord(position)
                            } else {
                                lockScreenPreferenceHelper?.let { helper ->
                                    setWord(helper.repeatStart)
                                }
                            }
                        } else {
                            setWord(position)
                        }
                    }
                }
            }, 0.96f)
        }

        // This wrong-answer button only closes the sheet and leaves the same quiz question on
        // screen.
        binding.lnBtnRightWrong.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    hideCheckSheet()
                }
            }, 0.96f)
        }

        // This wrong-answer button reveals the correct-answer sheet at full height.
        binding.lnBtnLeftWrong.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    showCorrectSheet(true)
                }
            }, 0.96f)
        }

        // All six remember icons go through wordView.setRemember rather than saving the value
        // here.
        binding.imgKnowSheet.setOnClickListener {
            setRememberType(it, LockScreenHelper.KNOW)
        }

        binding.imgUnknowSheet.setOnClickListener {
            setRememberType(it, LockScreenHelper.UNKNOW)
        }

        binding.imgNotSureSheet.setOnClickListener {
            setRememberType(it, LockScreenHelper.NOT_SURE)
        }

        binding.imgKnowDetail.setOnClickListener {
            setRememberType(it, LockScreenHelper.KNOW)
        }

        binding.imgUnknowDetail.setOnClickListener {
            setRememberType(it, LockScreenHelper.UNKNOW)
        }

        binding.imgNotSureDetail.setOnClickListener {
            setRememberType(it, LockScreenHelper.NOT_SURE)
        }

        binding.imgLearningMode.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    lockScreenHelper?.showLearningModeDialog(requireActivity())
                }
            }, 0.96f)
        }

        // The first callback jumps to repeatStart and shows the chosen count; the second callback
        // hides the count badge.
        binding.imgRepeat.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    lockScreenHelper?.showDialogRepeat({ count ->
                        lockScreenPreferenceHelper?.let { helper ->
                            setWord(helper.repeatStart)
                            binding.tvRepeatCount.visibility = View.VISIBLE
                            binding.tvRepeatCount.text = count.toString()
                        }
                    }, {
                        binding.tvRepeatCount.visibility = View.GONE
                    })
                }
            }, 0.96f)
        }
    }

    /**
     * Plays the press animation on the clicked view first, and only then applies the remember type
     * to wordView.
     */
    private fun setRememberType(it: View, rememberType: Int) {
        AnimationHelper.scaleAnimation(it, object : VoidCallback {
            override fun execute() {
                binding.wordView.setRemember(rememberType)
            }
        }, 0.96f)
    }


    /**
     * Chooses which of the quiz and word views to show and which controls go with it; it does
     * nothing while the loading placeholder is up, and hidePlaceHolder then sets visibility from
     * the saved mode instead.
     */
    private fun setLearningMode() {
        if (binding.relaPlaceHolderLock.visibility == View.VISIBLE) return
        // With no entries, both the word and quiz views are hidden and only the exit switch
        // remains.
        if (lockScreenHelper?.entrySimpleObjectList.isNullOrEmpty()) {
            binding.quizView.visibility = View.INVISIBLE
            binding.wordView.visibility = View.INVISIBLE
            binding.imgForward.visibility = View.GONE
            binding.imgBackWard.visibility = View.GONE
            binding.switchExit.visibility = View.VISIBLE
            return
        }
        val savedMode = lockScreenPreferenceHelper?.learningMode
        // In the mixed mode a random mode is picked; the quiz needs at least 4 entries
        val learningMode = if (savedMode == LockScreenPreferenceHelper.ALL_MODE) {
            // Elvis binds tighter than >=, so this reads (size ?: 0) >= 4; the drawn number is
            // compared to QUIZ_MODE and HIDE_MODE below, so which modes can come up depends on
            // those constants.
            if (lockScreenHelper?.entrySimpleObjectList?.size ?: 0 >= 4) {
                Random.nextInt(0, 3)
            } else Random.nextInt(0, 2)
        } else savedMode
        if (learningMode == LockScreenPreferenceHelper.QUIZ_MODE) {
            binding.quizView.visibility = View.VISIBLE
            binding.wordView.visibility = View.INVISIBLE
            binding.imgForward.visibility = View.GONE
            binding.imgBackWard.visibility = View.GONE
            binding.switchExit.visibility = View.GONE
        } else {
            val currentPosition = lockScreenPreferenceHelper?.currentPosition
            binding.quizView.visibility = View.INVISIBLE
            binding.wordView.visibility = View.VISIBLE
            binding.imgForward.visibility = View.VISIBLE
            binding.imgBackWard.visibility = View.VISIBLE
            binding.switchExit.visibility = View.VISIBLE

            // Uses the drawn mode, so a mixed-mode draw can also produce the hidden-word view.
            binding.wordView.activeSheetKanji(learningMode == LockScreenPreferenceHelper.HIDE_MODE)

            // The back arrow is hidden at index 0, and the forward arrow is hidden at index size -
            // 1 or when the list is empty.
            if (currentPosition == 0) {
                binding.imgBackWard.visibility = View.GONE
            }
            if (currentPosition == (lockScreenHelper?.entrySimpleObjectList?.size ?: 0) - 1 || lockScreenHelper?.entrySimpleObjectList.isNullOrEmpty()) {
                binding.imgForward.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the entry at currentPosition. Empty or out-of-range input only clears the placeholder
     * and leaves the stored position untouched. Otherwise it saves the position first, then loads
     * the history entry and then the dictionary word asynchronously. A null entry returns before
     * hidePlaceHolder, so the loading placeholder stays up.
     */
    internal fun setWord(currentPosition: Int) {
        showLoading()
        if ((lockScreenHelper != null && lockScreenHelper?.entrySimpleObjectList?.size == 0)
            || currentPosition < 0 || currentPosition >= (lockScreenHelper?.entrySimpleObjectList?.size ?: 0)
        ) {
            hidePlaceHolder()
            return
        }
        lockScreenPreferenceHelper?.currentPosition = currentPosition
        val simpleObject = lockScreenHelper?.entrySimpleObjectList?.get(currentPosition)
        historyDatabase?.handleEntry?.getEntryAvailable(simpleObject ?: return) { entry ->
            entry ?: return@getEntryAvailable
            dictionarySQLiteDatabase?.getWordHelper?.getWordByEntry(entry) { wordResult ->
                if (!isSafe()) return@getWordByEntry
                currentWord = wordResult
                hidePlaceHolder()
                // The counter is 1-based over totalWord; for example, index 4 with 12 words shows
                // "5 / 12".
                binding.tvCategoryCount.text = (currentPosition + 1).toString() + " / " + (lockScreenPreferenceHelper?.totalWord ?: 0)
                binding.imgForward.visibility = View.VISIBLE
                binding.imgBackWard.visibility = View.VISIBLE
                if (currentPosition == 0) {
                    binding.imgBackWard.visibility = View.GONE
                }
                if (currentPosition == lockScreenHelper?.entrySimpleObjectList?.size ?: -1) {
                    binding.imgForward.visibility = View.GONE
                }
                // Fallback word built from the history entry when the dictionary has no match
                val word = wordResult ?: Word(-1, entry.word, entry.pronounce).apply {
                    pronounceInput = entry.pronounce
                    // Builds a one-meaning content JSON; Gson.toJson turns the meaning into a
                    // quoted, escaped JSON string, so a meaning such as say "hi" becomes "say
                    // \"hi\"", and a null meaning becomes the text null.
                    contentStr = "[{\"kind\": \"\", \"means\": [{\"mean\": ${Gson().toJson("${entry.mean}")}, \"explain\": \"\", \"examples\": []}]}]"
                }
                // The hide flag comes from the saved mode here, not from a mode drawn in mixed
                // mode.
                binding.wordView.setEntry(entry, word, lockScreenPreferenceHelper?.learningMode == LockScreenPreferenceHelper.HIDE_MODE)
                // The quiz is only prepared when there are at least four entries. In mixed mode,
                // every word after the first re-draws the mode once the quiz is ready. The first
                // word keeps the mode shown after the list loaded.
                if ((lockScreenHelper?.entrySimpleObjectList?.size ?: 0) >= 4) {
                    binding.quizView.setEntry(entry, historyDatabase ?: return@getWordByEntry) {
                        binding.rvDetail.setAdapter(binding.wordView.detailQuizViewAdapter)
                        binding.rvDetail.scrollToPosition(0)
                        if (lockScreenPreferenceHelper?.learningMode == LockScreenPreferenceHelper.ALL_MODE && !isFirstCreate) {
                            setLearningMode()
                        }
                        isFirstCreate = false
                    }
                }
                setupRemember(entry.remember)

                // Auto-speak only runs when the saved mode is not the quiz.
                if (lockScreenPreferenceHelper?.learningMode != LockScreenPreferenceHelper.QUIZ_MODE) {
                    if (lockScreenPreferenceHelper?.isAutoSpeak() == true) {
                        binding.wordView.speakWord()
                    }
                }
                // Without a remote view, the service is restarted; otherwise it is simply told the
                // new position, which keeps it in step with this screen.
                if (LockScreenService.remoteView == null) {
                    context?.stopService(Intent(requireActivity(), LockScreenService::class.java))
                    context?.startService(Intent(requireActivity(), LockScreenService::class.java))
                } else {
                    LockScreenService.setWord(currentPosition)
                }
                setRememberVisible()
            }
        }
    }

    /**
     * Makes the mixed-mode re-draw in setWord's quiz callback skip the first word that loads.
     */
    private var isFirstCreate = true

    /**
     * Each `?: return` stops setup silently. Loading starts in import mode, which disables the
     * category picker until hidePlaceHolder re-enables it. Every change to the entry list re-picks
     * the mode and stores the word count. It also rebuilds the category label and downgrades quiz
     * mode when there are fewer than four entries, then shows the saved position.
     */
    private fun initData() {
        coroutineHelper ?: return
        showLoading(true)
        activity?.let { activity ->
            searchViewModel = ViewModelProvider(activity)[SearchViewModel::class.java]
            binding.wordView.setDictionarySqlite(dictionarySQLiteDatabase ?: return, coroutineHelper ?: return)
            binding.rvDetail.layoutManager = LinearLayoutManager(context)
            lockScreenPreferenceHelper = LockScreenPreferenceHelper(requireActivity())
            lockScreenHelper = LockScreenHelper(this, historyDatabase ?: return)
            lockScreenHelper?.onEntryListChange = {
                setLearningMode()
                if (lockScreenPreferenceHelper != null) {
                    lockScreenPreferenceHelper?.totalWord = lockScreenHelper?.entrySimpleObjectList?.size ?: 0
                }
                val categories = Gson().fromJson(lockScreenPreferenceHelper?.categoriesChosen, Array<Category>::class.java)
                binding.tvCategoryName.text = ""
                for (c in categories.orEmpty()) {
                    binding.tvCategoryName.text = binding.tvCategoryName.text.toString() + c.name + ", "
                }
                if (binding.tvCategoryName.text.length > 2 && !categories.isNullOrEmpty()) {
                    binding.tvCategoryName.text = binding.tvCategoryName.text.toString().substring(0, binding.tvCategoryName.text.toString().length - 2)
                }
                if ((lockScreenHelper?.entrySimpleObjectList?.size ?: 0) < 4) {
                    if (lockScreenPreferenceHelper != null && lockScreenPreferenceHelper?.learningMode == LockScreenPreferenceHelper.QUIZ_MODE) {
                        lockScreenPreferenceHelper?.learningMode = LockScreenPreferenceHelper.LEARN_MODE
                    }
                }
                lockScreenPreferenceHelper?.let { helper ->
                    setWord(helper.currentPosition)
                }
            }
            lockScreenHelper?.create {
                setupView()
            }
        }
    }

    /**
     * Starts the clock shown on the lock screen.
     */
    private fun setupTime() {
        binding.clockView.startClock()
    }

    /**
     * Shows the correct-answer sheet with the tick animation and the current combo. Clearing
     * isExpandeResultSheet lets the first pull go to full height. Swiping is enabled so the user
     * can drag it up. When the sheet settles at EXPANDED, the callback fills the detail list.
     */
    internal fun showCorrectSheet(isFullScreen: Boolean) {
        bottomSheetBehavior?.setSwipeEnabled(true)
        binding.sheetDetail.visibility = View.VISIBLE
        binding.lnFullResultSheet.visibility = View.VISIBLE
        binding.switchExitSheet.visibility = View.VISIBLE
        binding.lnBtnRightCorrect.visibility = View.VISIBLE
        binding.tvPinyinResult.visibility = View.VISIBLE
        binding.lnBtnLeftWrong.visibility = View.GONE
        binding.lnBtnRightWrong.visibility = View.GONE
        binding.sheetDetail.setBackgroundColor(
            ContextCompat.getColor(requireActivity(), R.color.colorTypeImage)
        )
        binding.imgUnknowDetail.visibility = View.GONE
        binding.imgKnowDetail.visibility = View.GONE
        binding.imgNotSureDetail.visibility = View.GONE
        binding.lottieAnim.setAnimation(R.raw.tick)
        binding.lottieAnim.playAnimation()
        binding.sheetContent.setBackgroundResource(R.drawable.bg_view_pager_correct)
        binding.imgDrag.visibility = View.VISIBLE
        binding.rvDetail.visibility = View.GONE
        isExpandeResultSheet = false
        binding.tvCombo.text = "Combo\n" + combo
        // The sheet goes to full height when isFullScreen is true and to half height otherwise.
        bottomSheetBehavior?.state = if (isFullScreen) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
        binding.lnDialog.visibility = View.VISIBLE
        binding.tvResult.text = binding.wordView.entry?.word ?: ""
        binding.tvPinyinResult.text = binding.wordView.entry?.pronounceStr ?: ""
        AnimationHelper.alphaAnimation(binding.lnDialog, 0.6f).start()
    }

    /**
     * Set once the result sheet reaches full height and cleared by both show*Sheet methods; while
     * it is set, drags snap the sheet back to expanded.
     */
    private var isExpandeResultSheet = false

    /**
     * Shows the chosen wrong answer instead of the word, and hides the pronunciation. It offers
     * the two wrong-answer buttons. The sheet stays at half height with swiping off, and the
     * callback forces drags back there.
     */
    private fun showWrongSheet() {
        bottomSheetBehavior?.setSwipeEnabled(false)
        binding.lnFullResultSheet.visibility = View.GONE
        binding.sheetDetail.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorTypeWord))
        binding.sheetDetail.visibility = View.VISIBLE
        binding.switchExitSheet.visibility = View.GONE
        binding.lnBtnRightCorrect.visibility = View.GONE
        binding.lnBtnLeftWrong.visibility = View.VISIBLE
        binding.lnBtnRightWrong.visibility = View.VISIBLE
        binding.imgUnknowDetail.visibility = View.GONE
        binding.imgKnowDetail.visibility = View.GONE
        binding.imgNotSureDetail.visibility = View.GONE
        binding.sheetContent.setBackgroundResource(R.drawable.bg_view_pager_wrong)
        binding.lottieAnim.setAnimation(R.raw.fail)
        binding.lottieAnim.playAnimation()
        binding.imgDrag.visibility = View.VISIBLE
        binding.rvDetail.visibility = View.GONE
        isExpandeResultSheet = false
        binding.tvCombo.text = "Combo\n$combo"
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        binding.lnDialog.visibility = View.VISIBLE
        binding.tvResult.text = binding.quizView.selectedAnswerValue
        binding.tvPinyinResult.text = binding.wordView.entry?.pronounceStr
        binding.tvPinyinResult.visibility = View.GONE
        AnimationHelper.alphaAnimation(binding.lnDialog, 0.6f).start()
    }

    /**
     * Moving the sheet to HIDDEN also makes the callback hide the sheet's buttons; the overlay
     * ends INVISIBLE here but GONE when the fade runs from the callback.
     */
    internal fun hideCheckSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        binding.sheetDetail.visibility = View.GONE
        AnimationHelper.alphaAnimation(binding.lnDialog, 0f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!isSafe()) return
                    binding.lnDialog.visibility = View.INVISIBLE
                }
            })
        }.start()
    }

    /**
     * Called with true, it fills the detail list with the quiz options and marks the correct one;
     * called with false, it fills it from the current entry.
     */
    private fun updateApdaperQuizDetail(isShow: Boolean) {
        binding.rvDetail.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            binding.wordView.detailQuizViewAdapter?.setDataList(binding.quizView.list, binding.quizView.correctAnswerPosition)
        } else {
            if (binding.wordView.entry != null) binding.wordView.detailQuizViewAdapter?.setDataListForWordView(binding.wordView.entry ?: return)
        }
    }

    /**
     * Stops pending work and closes the dictionary database, then marks the lock screen as no
     * longer running for the receiver.
     */
    override fun onDestroy() {
        coroutineHelper?.cancel()
        dictionarySQLiteDatabase?.close()
        super.onDestroy()
        DetectLockScreenReceiver.setLockscreenRunning(false)
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.EVENT_WINDOW_LOCK_SCREEN_FOCUS_CHANGE -> {
                setLearningMode()
                binding.rvDetail.layoutParams.apply {
                    // Sizes the detail list to the space left in the sheet once views are laid
                    // out; for example, a height of 800 minus 48, 16, 24 and 8 gives 704 px.
                    height = binding.tvRvHeight.height - binding.switchExitSheet.height - ((binding.switchExitSheet.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - binding.sheetDetail.paddingBottom - ((binding.tvRvHeight.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                }
            }
            EventState.EVENT_CHANGE_LEARNING_MODE -> {
                setLearningMode()
            }
            EventState.EVENT_REMEMBER_VISIBLE -> {
                setRememberVisible()
            }
            EventState.EVENT_IMPORT_NOTEBOOK_DONE -> {
                lockScreenHelper?.hideLoading()
            }
            else -> {
            }
        }
    }

    /**
     * Turns all six icons off, then lights both the sheet icon and the detail icon for the
     * matching type; any other value leaves all six off.
     */
    private fun setupRemember(rememberType: Int) {
        binding.imgNotSureSheet.setImageResource(R.drawable.ic_triangle_off)
        binding.imgKnowSheet.setImageResource(R.drawable.ic_tick_off)
        binding.imgUnknowSheet.setImageResource(R.drawable.ic_question_off)
        binding.imgNotSureDetail.setImageResource(R.drawable.ic_triangle_off)
        binding.imgKnowDetail.setImageResource(R.drawable.ic_tick_off)
        binding.imgUnknowDetail.setImageResource(R.drawable.ic_question_off)
        if (rememberType == LockScreenHelper.KNOW) {
            binding.imgKnowSheet.setImageResource(R.drawable.ic_tick_on)
            binding.imgKnowDetail.setImageResource(R.drawable.ic_tick_on)
        } else if (rememberType == LockScreenHelper.UNKNOW) {
            binding.imgUnknowSheet.setImageResource(R.drawable.ic_question_on)
            binding.imgUnknowDetail.setImageResource(R.drawable.ic_question_on)
        } else if (rememberType == LockScreenHelper.NOT_SURE) {
            binding.imgNotSureDetail.setImageResource(R.drawable.ic_triangle_on)
            binding.imgNotSureSheet.setImageResource(R.drawable.ic_triangle_on)
        }
    }

    private fun setRememberVisible() {
        // Remember controls on the word card only show when symbol classification is on.
        binding.wordView.setRememberVisible(lockScreenPreferenceHelper?.hasSymbolClassification() == true)
    }

    /**
     * Called from async callbacks, so it first checks that the view is alive. It re-enables the
     * category picker and shows it only when entries exist. It chooses the visible views from the
     * saved mode, not a drawn one.
     */
    private fun hidePlaceHolder() {
        if (!isSafe()) return
        binding.constraintCategory.isEnabled = true
        if ((lockScreenHelper?.entrySimpleObjectList?.size ?: 0) > 0) {
            binding.constraintCategory.visibility = View.VISIBLE
        } else {
            binding.constraintCategory.visibility = View.GONE
        }
        binding.relaPlaceHolderLock.visibility = View.GONE
        if (lockScreenPreferenceHelper?.learningMode != LockScreenPreferenceHelper.QUIZ_MODE) {
            binding.imgForward.visibility = View.VISIBLE
            binding.imgBackWard.visibility = View.VISIBLE
            binding.switchExit.visibility = View.VISIBLE
            binding.quizView.visibility = View.GONE
            binding.wordView.visibility = View.VISIBLE
        } else {
            binding.imgForward.visibility = View.GONE
            binding.imgBackWard.visibility = View.GONE
            binding.switchExit.visibility = View.GONE
            binding.quizView.visibility = View.VISIBLE
            binding.wordView.visibility = View.GONE
        }
    }

    /**
     * Shows the animated loading placeholder; with isHideFull it shows the import text, hides the
     * arrows and disables the category picker until hidePlaceHolder runs.
     */
    fun showLoading(isHideFull: Boolean = false) {
        if (!isSafe()) return
        binding.tvPlaceHolder.text = if (isHideFull) {
            binding.imgForward.visibility = View.GONE
            binding.imgBackWard.visibility = View.GONE
            binding.constraintCategory.isEnabled = false
            getString(R.string.import_data)
        } else getString(R.string.loading)
        binding.wordView.visibility = View.GONE
        binding.quizView.visibility = View.GONE
        binding.relaPlaceHolderLock.visibility = View.VISIBLE
        Glide.with(this).asGif().load(R.drawable.loading).into(binding.ivPlaceHolder)
        binding.tvHolderHint.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so it does not outlive the view; later access through binding
        // throws.
        _binding = null
    }

}
