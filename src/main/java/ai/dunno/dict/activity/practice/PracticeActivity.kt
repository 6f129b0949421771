/*
 * Runs a practice session for one category. On start it opens the history and dictionary databases
 * and builds a shuffled list of practice questions from up to five of the category's entries. It
 * feeds that list to a ViewPager2 whose swiping is turned off, so only the continue flow moves it
 * forward. When the adapter reports that the current page has loaded, the activity fills in the
 * question text, the word status row and the text to speak, then plays audio. Answering enables
 * the continue button, which opens a result bottom sheet; this updates the entry's counts, lowers
 * the score on a wrong answer and saves the entry. Reaching the last page, or a wrong answer with
 * the score at or below zero, ends the session and opens the result screen.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.R
import ai.dunno.dict.adapter.practice.MainPracticeAdapter
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.custom.CustomRecognitionListener
import ai.dunno.dict.custom.LockableBottomSheetBehavior
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ActivityPracticeBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.model.practice.PracticeQuestion
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

/**
 * Màn hình luyện tập
 */
class PracticeActivity : ViewBindingActivity<ActivityPracticeBinding>() {

    /**
     * Holds the intent extra key and the only launcher that sets that extra.
     */
    companion object {

        /**
         * Key of the intent extra that getData reads to find the category whose entries are
         * practiced.
         */
        private const val CATEGORY_NAME = "CATEGORY_NAME"

        /**
         * Khởi tạo Activity, truy cập trực tiếp thông qua hàm này
         */
        fun startActivity(context: Context?, categoryName: String?) {
            // Nothing is launched when either the context or the category name is null; inside the
            // inner apply the receiver is the String, so startActivity resolves to the outer
            // Context receiver.
            context?.apply {
                categoryName?.apply {
                    val intent = Intent(context, PracticeActivity::class.java)
                    intent.putExtra(CATEGORY_NAME, categoryName)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Result sheet behavior. showBottomSheetResult expands it, and the continue handler hides it
     * when moving on to the next question.
     */
    var bottomSheetBehavior: LockableBottomSheetBehavior<ConstraintLayout>? = null
    /**
     * Runs a first block and hands its result to a second block. It is used here for loading the
     * questions, for short delays before revealing content or speaking, and for setting text on
     * views.
     */
    private var coroutineHelper: CoroutineHelper? = null
    private var dictionarySQLiteDatabase: DictionaryDB? = null
    private var historyDatabase: HistorySQLiteDB? = null
    /**
     * Score lost for each wrong answer. It is set to 100 divided by the number of questions once
     * they are built; for example, 8 questions give 12.5, so two wrong answers leave
     * correctPercent at 75.
     */
    private var perQuestionPoint = 0f //điểm cho mỗi câu trả lời
    /**
     * Passed into the adapter and also used here to speak each question's textSpeak; its
     * completion callback is replaced on every startAudio call.
     */
    var speakTextHelper: SpeakTextHelper? = null
    /**
     * Its isListening flag lets onMyPageSelected stop a recognition left running from the previous
     * page.
     */
    private var speechRecognizeListener: CustomRecognitionListener? = null
    /**
     * Created in setupView and shared with the adapter. It is stopped before the settings dialog
     * opens and destroyed in onDestroy.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    /**
     * Only the first reveal of the content after loading is delayed; later reveals happen at once.
     */
    private var isFirstTime = true

    //main practice pager adapter
    private var _mainPracticePagerAdapter: MainPracticeAdapter? = null

    /**
     * Danh sách các từ muốn luyện tập
     */
    @JvmField
    var entries = mutableListOf<Entry>()

    /**
     * Phần trăm trả lời đúng
     */
    @JvmField
    var correctPercent = 100f

    /**
     * Tên category
     */
    var categoryName: String = ""

    /**
     * Xử lý phát audio
     * @param data dữ liệu của câu hỏi
     */
    private val onPlayAudioCallback: (PracticeQuestion, Int) -> Unit =
        { data, position ->
            startAudio(data, position)
        }


    /**
     * Khi page hiện tại load xong thì tắt place holder và xử lý page được chọn
     */
    private val onPageLoaded: (Int) -> Unit = {
        if (it == binding.vpPractice.currentItem) {
            // Only the current page ends the placeholder. Pages the adapter loads off-screen would
            // otherwise reveal the content and start audio for a question that is not shown.
            hidePlaceHolder()
            onMyPageSelected(it)
        }
    }

    /**
     * Order matters here: the helpers and databases must exist before setupView hands them to the
     * adapter, and the adapter must exist before getData replaces its data. The dictionary
     * database name comes from the stored language, falling back to "en".
     */
    override fun ActivityPracticeBinding.initConfig(savedInstanceState: Bundle?) {
        coroutineHelper = CoroutineHelper(this@PracticeActivity)
        speakTextHelper = SpeakTextHelper.newInstance(this@PracticeActivity)
        historyDatabase = HistorySQLiteDB.getInstance(this@PracticeActivity)
        dictionarySQLiteDatabase = DictionaryDB.initDB(
            this@PracticeActivity,
            GlobalHelper.getDbName(prefHelper?.getDBLanguage() ?: "en")
        )
        initAds()
        setupView()
        getData()
    }

    /**
     * The banner is created only when isMaxPing is false; a later REMOVE_ADS event removes it
     * through adsBanner.
     */
    private fun initAds() {
        prefHelper?.let { helper ->
            if (!helper.isMaxPing) {
                adsBanner = AdsBanner(this, lifecycle)
                adsBanner?.createBanner(
                    binding.adsView,
                    false
                )
            }
        }
    }

    /**
     * Hiện place holder, đang chờ load data
     */
    private fun showLoading() {
        // INVISIBLE rather than GONE keeps the content's layout space while the animated
        // placeholder is shown.
        binding.constraintContent.visibility = View.INVISIBLE
        binding.lnPlaceHolder.visibility = View.VISIBLE
        Glide.with(this)
            .asGif()
            .load(R.drawable.loading)
            .into(binding.layoutPlaceHolder.ivPlaceHolder)
        binding.layoutPlaceHolder.tvPlaceHolder.text = getString(R.string.loading)
    }

    /**
     * Ẩn place holder, hiện nội dung
     */
    private fun hidePlaceHolder() {
        // The first reveal waits 150 ms in the coroutine helper before swapping visibility; every
        // later call swaps immediately.
        if (isFirstTime) {
            isFirstTime = false
            coroutineHelper?.execute(
                {
                    delay(150)
                },
                {
                    binding.constraintContent.visibility = View.VISIBLE
                    binding.lnPlaceHolder.visibility = View.INVISIBLE
                }
            )
        } else {
            binding.constraintContent.visibility = View.VISIBLE
            binding.lnPlaceHolder.visibility = View.INVISIBLE
        }
    }

    /**
     * Lấy data, đổ vào adapter
     */
    @Suppress("UNCHECKED_CAST")
    private fun getData() {
        // The placeholder is shown before loading starts, and it stays up until the current page
        // reports that it has loaded.
        showLoading()
        // The first block builds the questions and always returns a list, which is empty when the
        // category, its handlers or its entries are missing.
        coroutineHelper?.execute({
            val list = mutableListOf<PracticeQuestion>()
            // The category name is read from the intent on each call, because getData runs again
            // after the practice settings change.
            categoryName = intent.getStringExtra(CATEGORY_NAME) ?: ""
            if (categoryName != "") {
                historyDatabase?.let {
                    // Looks up the category by name and then resolves its simple entry list into
                    // full entries, asking for at most 5.
                    it.handleCategory?.getCategoryByName(categoryName)?.let { category ->
                        val simpleList = category.entriesSimpleObjectList
                        it.handleEntry?.getEntryBySimpleListSync(
                            simpleList,
                            //lấy tối đa 5 từ
                            5
                        )?.let { entryList ->
                            entries.clear()
                            // The list is cleared first so a reload does not add duplicates. The
                            // slice keeps at most 5 entries even if the query returns more.
                            if (entryList.size > 5)
                                entries.addAll(entryList.subList(0, 5))
                            else
                                entries.addAll(entryList)
                            // Each entry expands into its own practice questions according to the
                            // preferences; prefHelper must be non-null here or the !! throws.
                            entries.forEach { entry ->
                                list.addAll(entry.toPracticeQuestions(prefHelper!!))
                            }

                            //shuffle câu hỏi
                            list.shuffle()

                            //tạo câu trả lời
                            var index = 0
                            // index moves forward only when a question is kept. A removal shifts
                            // the next question into the same slot, so that slot is checked again;
                            // for example, in [a, b, c] with b removed, c is checked at index 1
                            // and the loop ends at 2.
                            while (index < list.size) {
                                if (list.isEmpty()) return@let

                                // Only the sorting, recording and writing kinds build answers from
                                // the dictionary database; questions of any other kind are kept as
                                // they are.
                                when (list[index].type) {
                                    //TYPE_SORT_TEXT, TYPE_SORT_LISTEN cần có đáp án và danh sách để xếp, nếu không thì bỏ câu hỏi
                                    PracticeQuestion.PracticeType.TYPE_SORT_TEXT,
                                    PracticeQuestion.PracticeType.TYPE_SORT_LISTEN -> {
                                        // Sorting questions are dropped unless createAnswer
                                        // produced both answers and items to sort.
                                        list[index].createAnswer(dictionarySQLiteDatabase)
                                        if (list[index].answers.isEmpty() || list[index].itemSorts.isEmpty()) list.removeAt(
                                            index
                                        )
                                        else index++
                                    }
                                    //TYPE_RECORD_AUDIO, TYPE_WRITE_IMAGE cần có đáp án, nếu không thì bỏ câu hỏi
                                    PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO,
                                    PracticeQuestion.PracticeType.TYPE_WRITE_IMAGE -> {
                                        // Recording and writing questions are dropped when
                                        // createAnswer produced no answers.
                                        list[index].createAnswer(dictionarySQLiteDatabase)
                                        if (list[index].answers.isEmpty()) list.removeAt(index)
                                        else index++
                                    }
                                    else -> {
                                        //Ở các trường hợp khác thì sẽ không cần tạo câu trả lời
                                        index++
                                    }
                                }
                            }

                            //tính điểm cho mỗi câu hỏi
                            perQuestionPoint = 100F / list.size
                        }
                    }
                }
            }
            // The possibly empty list is handed to the result block below.
            return@execute list
        }, { result ->
            _mainPracticePagerAdapter?.replaceData((result ?: return@execute) as List<PracticeQuestion>)
            // After new data the stored answer-chosen flag is reset and continue is disabled, so a
            // reload starts with nothing answered.
            prefHelper?.setChooseAnswer(false)
            clickableContinue(false)
            // The progress bar's max becomes the question count, with one step per question; an
            // empty list leaves the previous max.
            result?.let { if (it.size > 0) binding.pgPractice.max = it.size }
        })
    }

    /**
     * Hàm khởi tạo view
     */
    private fun setupView() {
        // The recognizer and its listener must exist before the adapter is built.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        speechRecognizeListener = CustomRecognitionListener()
        speechRecognizer?.setRecognitionListener(speechRecognizeListener)
        // If either recognizer value is null, the elvis returns from setupView before the adapter,
        // pager, bottom sheet, icons and click handlers are set.
        _mainPracticePagerAdapter = MainPracticeAdapter(
            context = this,
            vpPractice = binding.vpPractice,
            coroutineHelper = coroutineHelper,
            speakTextHelper = speakTextHelper,
            dictionarySQLiteDatabase = dictionarySQLiteDatabase,
            speechRecognizer = speechRecognizer ?: return,
            customRecognitionListener = speechRecognizeListener ?: return,
            onPlayAudioCallback = onPlayAudioCallback,
            onLoadedPage = onPageLoaded,
            onAnswered = {
                clickableContinue(it)
            }
        )
        //config viewpager2
        binding.vpPractice.adapter = _mainPracticePagerAdapter
        // Pages other than the first are rebound when selected, so their views reflect the current
        // settings. Page 0 is handled when it first loads.
        binding.vpPractice.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 0 is skipped here, so the first page relies on its initial bind and on
                // the onPageLoaded callback.
                if (position != 0)
                //cap nhat item
                    _mainPracticePagerAdapter?.notifyItemChanged(position)
            }
        })
        //khong cho scroll
        binding.vpPractice.isUserInputEnabled = false

        //bottom sheet behavior
        bottomSheetBehavior =
            LockableBottomSheetBehavior.from(binding.constraintBottomSheet)
        // While the sheet is expanded, viewClickable (made clickable in setupOnClickView) covers
        // the content and takes touches; hiding the sheet removes it, and other states leave it
        // unchanged.
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> binding.viewClickable.visibility =
                        View.VISIBLE
                    BottomSheetBehavior.STATE_HIDDEN -> binding.viewClickable.visibility =
                        View.GONE
                }
            }

            // Slide progress is not used.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        //set image switch
        if (prefHelper?.isShowHideImage() == true) binding.imgImgSwitch.setImageDrawable(
            ContextCompat.getDrawable(
                this@PracticeActivity,
                R.drawable.ic_picture
            )
        )
        else binding.imgImgSwitch.setImageDrawable(
            ContextCompat.getDrawable(
                this@PracticeActivity,
                R.drawable.img_no_picture
            )
        )

        //setup setting pinyin
        setupSettingPinyin()

        //setup onClick
        setupOnClickView()
    }

    /**
     * Khởi tạo điều chỉnh setting pinyin
     */
    private fun setupSettingPinyin() {
        // Mode 0 activates both indicators, 1 only the second and 2 only the first. Any other
        // value, or a null prefHelper, leaves them unchanged.
        when (prefHelper?.getDisplayPinyinPracticeMode()) {
            0 -> {
                binding.tvSetting1.isActivated = true
                binding.tvSetting2.isActivated = true
            }
            1 -> {
                binding.tvSetting1.isActivated = false
                binding.tvSetting2.isActivated = true
            }
            2 -> {
                binding.tvSetting1.isActivated = true
                binding.tvSetting2.isActivated = false
            }
        }
    }

    /**
     * Xử lý khi chọn page: hiện câu hỏi, trạng thái của từ và phát audio
     */
    @Suppress("SpellCheckingInspection")
    private fun onMyPageSelected(position: Int) {
        // Runs once a page's views have loaded. It guards the index, then fills the shared
        // question line and sets textSpeak per question kind before starting audio.
        ApplicationUtils.hideSoftKeyboard(this)
        _mainPracticePagerAdapter?.apply {
            if (this.dataList?.indices?.contains(position) == true) {
                val practiceQuestion =
                    if (this.dataList != null) this.dataList!![position]
                    else null
                //Kiểm tra xem SpeedRecognizer có đang hoạt động hay không, và stop nó
                speechRecognizeListener?.apply {
                    // Stops recognition left running from the previous page before the new page is
                    // set up.
                    if (isListening) speechRecognizer?.stopListening()
                }
                //check xem có câu trả lời chưa
                if (practiceQuestion?.answers.isNullOrEmpty()) showLoading()
                //setup trạng thái của từ
                practiceQuestion?.entry?.getWordState { textRes, imgRes, colorRes ->
                    if (textRes != null && imgRes != null && colorRes != null) {
                        // The status row is shown only when getWordState supplies all three
                        // resources (text, icon and color); the same color also highlights the
                        // question text.
                        binding.lnWordStatus.visibility = View.VISIBLE
                        binding.tvStatus.text = getString(textRes)
                        binding.imgStatus.setImageResource(imgRes)
                        binding.tvStatus.setTextColor(
                            ContextCompat.getColor(
                                this@PracticeActivity,
                                colorRes
                            )
                        )
                        binding.tvQuestion.setHighLightTextColor(
                            ContextCompat.getColor(
                                this@PracticeActivity,
                                colorRes
                            )
                        )
                    } else binding.lnWordStatus.visibility = View.GONE
                }
                //setup lại clickable continue
                if (prefHelper?.isChooseAnswer() == true) clickableContinue(true)
                else clickableContinue(false)
                //tạo textQuestion
                when (practiceQuestion?.type) {
                    // For listen-and-choose, the question line is a fixed prompt and the audio
                    // speaks the correct answer's content.
                    PracticeQuestion.PracticeType.TYPE_CHOSE_LISTEN -> {
                        binding.tvQuestion.setText(
                            coroutineHelper, "<b>${getString(R.string.what_did_you_hear)}</b>"
                        )
                        val string = practiceQuestion.correctAnswer?.content ?: ""
                        practiceQuestion.textSpeak = string
                    }
                    // For image choosing, the prompt shows up to two meanings with pronunciation,
                    // and the audio speaks the word, or the meaning when the word contains
                    // Vietnamese.
                    PracticeQuestion.PracticeType.TYPE_IMAGE_CHOOSING -> {
                        // When swapped and the word has no Vietnamese, the word itself is split on
                        // ";"; otherwise the entry's meaning is. In the swapped branch a null word
                        // returns from onMyPageSelected, so no audio plays.
                        val meanList = (if (practiceQuestion.isSwap &&
                            !StringHelper.containVietnamese(practiceQuestion.entry?.word ?: "")
                        )
                            //dich nguoc
                            practiceQuestion.entry?.word ?: return
                        else
                        //dich xuoi
                            practiceQuestion.entry?.mean)?.split(";") ?: mutableListOf()
                        //lấy tối đa 2 nghĩa
                        val textMean = buildString {
                            // Empty parts are skipped and the loop stops after the second kept
                            // part; for example, ["a", "", "b", "c"] gives "a; b".
                            for (mean in meanList) {
                                if (mean.isEmpty()) continue
                                val hasPrevious = length > 0
                                if (hasPrevious) append("; ")
                                append(mean)
                                if (hasPrevious) break
                            }
                        }
                        // Pronunciation is passed as empty when the meaning text contains
                        // Vietnamese, so no pinyin is shown over Vietnamese text.
                        val text = String.format(
                            getString(R.string.which_means_practice),
                            StringHelper.createFuriganaTextNormal(
                                prefHelper,
                                textMean,
                                if (StringHelper.containVietnamese(textMean)) "" else practiceQuestion.entry?.pronounceOnlyUs,
                                practiceQuestion.entry?.word
                            )
                        )
                        binding.tvQuestion.setText(
                            coroutineHelper,
                            "<b>$text</b>"
                        )
                        // textSpeak is what startAudio speaks for this page: the meaning if the
                        // word contains Vietnamese, otherwise the word.
                        practiceQuestion.textSpeak = (
                            if (StringHelper.containVietnamese(
                                    practiceQuestion.entry?.word ?: ""
                                )
                            ) practiceQuestion.entry?.mean ?: ""
                            else practiceQuestion.entry?.word ?: ""
                        )
                    }
                    // Recording questions get a clickable continue labelled skip right away, and
                    // the audio speaks the first answer, which getData made sure exists.
                    PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO -> {
                        clickableContinue(true, R.string.skip)
                        binding.tvQuestion.setText(
                            coroutineHelper,
                            "<b>${getString(R.string.read_this_sentence)}</b>"
                        )
                        // The answers guard keeps first() from throwing on an empty list.
                        if (practiceQuestion.answers.isNotEmpty()) {
                            val string = practiceQuestion.answers.first().content
                            practiceQuestion.textSpeak = string ?: ""
                        }
                    }
                    // For sort-by-listening, the audio speaks the correct answer's content.
                    PracticeQuestion.PracticeType.TYPE_SORT_LISTEN -> {
                        binding.tvQuestion.setText(
                            coroutineHelper,
                            "<b>${getString(R.string.chose_what_you_hear)}</b>"
                        )
                        val string = practiceQuestion.correctAnswer?.content ?: ""
                        practiceQuestion.textSpeak = string
                    }
                    // For sort-by-translation, a swapped question speaks its first answer and an
                    // unswapped one speaks the question text.
                    PracticeQuestion.PracticeType.TYPE_SORT_TEXT -> {
                        binding.tvQuestion.setText(
                            coroutineHelper,
                            "<b>${getString(R.string.translate_this_sentence)}</b>"
                        )
                        if (practiceQuestion.isSwap) {
                            if (practiceQuestion.answers.isNotEmpty()) {
                                val string =
                                    practiceQuestion.answers.first().content
                                practiceQuestion.textSpeak = string ?: ""
                            }
                        } else {
                            val string = practiceQuestion.textQuestion?.content ?: ""
                            practiceQuestion.textSpeak = string
                        }
                    }
                    // A writing question without question text leaves the apply block at once,
                    // skipping the first-page answer text and the audio.
                    PracticeQuestion.PracticeType.TYPE_WRITE_IMAGE -> {
                        if (practiceQuestion.textQuestion == null) return@apply
                        val text = String.format(
                            getString(R.string.please_translate),
                            StringHelper.createFuriganaTextNormal(
                                prefHelper,
                                practiceQuestion.textQuestion?.content,
                                practiceQuestion.textQuestion?.pinyin,
                                practiceQuestion.entry?.word
                            )
                        )
                        binding.tvQuestion.setText(
                            coroutineHelper,
                            "<b>$text</b>"
                        )
                        // The audio speaks whichever side has no Vietnamese: the answer when the
                        // question text contains Vietnamese, otherwise the question text.
                        if (practiceQuestion.answers.isNotEmpty()) {
                            val content = practiceQuestion.textQuestion?.content ?: ""
                            val answer = practiceQuestion.answers.first().content ?: ""
                            practiceQuestion.textSpeak = (
                                if (StringHelper.containVietnamese(content)) answer
                                else content
                            )
                        }
                    }
                    else -> {
                        // Any remaining kind hides the question line instead of setting its text.
                        binding.tvQuestion.visibility = View.INVISIBLE
                    }
                }

                //viết sẵn đáp án cho trang đầu tiên
                if (position == 0) {
                    // On the first page, the sheet's answer view is filled ahead of time in the
                    // correct-answer color; on later pages showBottomSheetResult fills it.
                    val correctAnswer = practiceQuestion?.correctAnswer
                    binding.tvAnswerFurigana.setText(
                        coroutineHelper,
                        StringHelper.createFuriganaTextNormal(
                            prefHelper,
                            correctAnswer?.content,
                            correctAnswer?.pinyin
                        ),
                        ContextCompat.getColor(
                            this@PracticeActivity,
                            R.color.colorTypeGrammar
                        )
                    )
                }

                //start audio
                startAudio(
                    data = practiceQuestion,
                    position = position
                )
            }
        }
    }

    /**
     * Xử lý phát audio
     * @param data dữ liệu của câu hỏi
     * @param position vị trí của đối tượng
     */
    private fun startAudio(data: PracticeQuestion?, position: Int) {
        //bắt đầu
        data?.onAudioStarted?.invoke()
        //kết thúc
        speakTextHelper?.apply {
            // The helper holds a single completion callback, so each call replaces it and only the
            // latest question's finish hook runs.
            onCompleteAudioCallback = {
                data?.onAuioFinished?.invoke()
            }
        }
        // The first page waits 300 ms before speaking; other pages speak at once.
        if (position == 0)
            coroutineHelper?.execute(
                {
                    delay(300)
                },
                {
                    // speakText receives this question's textSpeak with two null arguments.
                    speakTextHelper?.speakText(data?.textSpeak, null, null)
                }
            )
        else speakTextHelper?.speakText(data?.textSpeak, null, null)
    }

    /**
     * Hàm khởi tạo bắt sự kiện click
     */
    private fun setupOnClickView() {
        //bottom sheet click
        binding.viewClickable.isClickable = true
        // The replay passes position 0, so it always goes through the 300 ms delay path, whatever
        // page is current.
        binding.imgSpeakerBottomSheet.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, {
                _mainPracticePagerAdapter?.dataList?.let { dataList ->
                    if (binding.vpPractice.currentItem in dataList.indices)
                        startAudio(
                            dataList[binding.vpPractice.currentItem],
                            0
                        )
                }
            }, 0.96f)
        }

        //setup switch pinyin
        binding.frameSettingChild.setOnClickListener {
            // Each tap cycles the pinyin mode 0 → 1 → 2 → 0, then posts an event so the indicators
            // and the current page refresh.
            prefHelper?.also { it ->
                val position = it.getDisplayPinyinPracticeMode() + 1
                prefHelper?.setDisplayPinyinPracticeMode(if (position > 2) 0 else position)

                //post để các giao diện cập nhật
                EventBus.getDefault().post(EventState.EVENT_SETTING_PRACTICE)
            }
        }

        //back
        binding.imgBack.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, {
                // The in-screen back button shows the same exit confirmation as the system back
                // key.
                val msg = getString(R.string.confirm_exit_practice)
                SimpleAlert.showAlert(this,
                    msg,
                    getString(R.string.confirm_exit_practice_desc),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    null,
                    {
                        onBackPressed()
                        finish()
                    }
                )
            }, 0.96f)
        }

        //report
        binding.imgReport.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, {
                // Reports only when the current index is valid. A question without an entry
                // returns from the animation callback without opening the report dialog.
                _mainPracticePagerAdapter?.dataList?.getOrNull(binding.vpPractice.currentItem)?.apply {
                    SimpleAlert.showReportAlert(
                        activity = this@PracticeActivity,
                        activityMain = null,
                        isResult = false,
                        isFunFact = false,
                        isWordDetail = false,
                        coroutineHelper = coroutineHelper,
                        customFont = null,
                        entry = entry ?: return@scaleAnimation,
                        practiceQuestion = this@apply,
                        success = {

                        }
                    )
                }
            }, 0.96f)
        }

        //setting
        binding.imgSetting.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, {
                // Opens the practice settings sheet once the tap animation ends.
                showSettingDialog()
            }, 0.96f)
        }

        //switch image
        binding.imgImgSwitch.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, {
                // The stored flag is flipped and the icon follows the new value, using the same
                // mapping setupView uses for the stored value.
                val hide = !(prefHelper?.isShowHideImage() ?: false)
                if (hide) binding.imgImgSwitch.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@PracticeActivity,
                        R.drawable.ic_picture
                    )
                )
                else binding.imgImgSwitch.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@PracticeActivity,
                        R.drawable.img_no_picture
                    )
                )
                // Only the preference is written here; the pages are not refreshed by this
                // handler.
                prefHelper?.setShowHideImage(hide)
            }, 0.96f)
        }
    }

    /**
     * Khi nhấn nút back
     */
    override fun onBackPressed() {
        // The system back key always asks for confirmation first.
        val msg = getString(R.string.confirm_exit_practice)
        SimpleAlert.showAlert(this,
            msg,
            getString(R.string.confirm_exit_practice_desc),
            getString(R.string.ok),
            getString(R.string.cancel),
            null,
            {
                onBackPressed()
                finish()
            }
        )
    }

    /**
     * Hiện bottom sheet kết quả
     * @param correct kết quả đúng hay sai, nếu null thì lấy theo câu hỏi hiện tại
     */
    fun showBottomSheetResult(correct: Boolean? = null) {
        // Shows the outcome for the current page, scores it, updates and saves the entry, and sets
        // the continue action that advances or ends the session.
        ApplicationUtils.hideSoftKeyboard(this)
        val position = binding.vpPractice.currentItem
        _mainPracticePagerAdapter?.apply {
            if (this.dataList?.indices?.contains(position) == true) {
                val practiceQuestion =
                    if (this.dataList != null) this.dataList!![position]
                    else null
                // An explicit argument wins over the question's own isCorrect; if both are null,
                // nothing happens. A wrong result then subtracts perQuestionPoint from
                // correctPercent.
                val result = correct ?: practiceQuestion?.isCorrect() ?: return
                // The correct answer is shown in the sheet whatever the result, colored by whether
                // the result was right.
                val answerCorrect = practiceQuestion?.correctAnswer
                val textColor =
                    ContextCompat.getColor(
                        this@PracticeActivity,
                        if (result) R.color.colorTypeGrammar else R.color.colorTypeWord
                    )

                //tính điểm
                if (!result) correctPercent -= perQuestionPoint

                //title bottom sheet
                binding.tvResult.text =
                    getString(if (result) R.string.you_are_doing_well else R.string.not_exactly)
                // The title, label, answer text and icons all use the result color: the grammar
                // color when right, the word color when wrong.
                binding.tvResult.setTextColor(textColor)
                binding.tvAnswerLabel.setTextColor(textColor)

                //đáp án
                binding.tvAnswerFurigana.setText(
                    coroutineHelper,
                    StringHelper.createFuriganaTextNormal(
                        prefHelper,
                        answerCorrect?.content,
                        answerCorrect?.pinyin
                    ),
                    textColor
                )

                //doi mau cua ics
                binding.imgSpeakerBottomSheet.setColorFilter(textColor)
                // Both sheet icons are tinted so they match the result.
                binding.imgReport.setColorFilter(textColor)

                //set continue activated
                binding.tvContinueBottomSheet.isActivated = result

                //mở bottom sheet
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

                //cộng điểm trong dữ liệu lịch sử
                practiceQuestion?.entry?.apply {
                    // Each time the sheet is shown for a question, one counter on its entry goes
                    // up; the entry is saved at the end of this method.
                    if (result) correct_count += 1
                    else wrong_count += 1
                }

                /**
                 * Xử lý khi nhấn continue bottom sheet
                 */
                binding.tvContinueBottomSheet.setOnClickListener { view ->
                    AnimationHelper.scaleAnimation(view, {
                        //animation
                        increaseProgress()
                        // The session ends on the last page, or after a wrong answer once the
                        // score is at or below zero; for example, with 5 questions it ends at
                        // currentItem 4. A null data list is treated as size 1.
                        val currentItem = binding.vpPractice.currentItem
                        if (currentItem == (dataList?.size
                                ?: 1) - 1 || (practiceQuestion?.isCorrect() == false && correctPercent <= 0)
                        ) {
                            // The score is clamped to 0 before it is passed on as an Int.
                            if (correctPercent <= 0) correctPercent = 0f
                            // Every practiced entry is saved with its updated counts before the
                            // result screen opens.
                            historyDatabase?.apply {
                                entries.forEach { it ->
                                    handleEntry?.editEntry(it) {

                                    }
                                }
                            }
                            // This screen is finished before the result activity starts, so back
                            // from the results does not return here.
                            finish()
                            ResultPracticeActivity.startActivity(
                                context = this@PracticeActivity, categoryName = categoryName, entries = entries,
                                correctPercent = correctPercent.toInt()
                            )
                        } else {
                            //mo item
                            binding.vpPractice.currentItem = currentItem + 1

                            //close bottom sheet
                            if (correctPercent > 0 && bottomSheetBehavior?.state != BottomSheetBehavior.STATE_HIDDEN) {
                                // The sheet is hidden only while the score is above zero and the
                                // sheet is not already hidden.
                                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                            }
                        }
                    }, 0.96f)
                }

                //save database
                historyDatabase?.let { database ->
                    database.handleEntry?.apply {
                        // The current entry is saved right away, so its counts persist even if the
                        // session is left early.
                        practiceQuestion?.entry?.apply {
                            editEntry(this) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tăng thanh bar
     */
    @SuppressLint("ObsoleteSdkInt")
    fun increaseProgress() {
        // Animated progress is used on API 24 and above; older versions set the value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            binding.pgPractice.setProgress(binding.pgPractice.progress + 1, true)
        else binding.pgPractice.progress = binding.pgPractice.progress + 1
    }

    /**
     * Enables or disables the main continue button for the current question and sets its click
     * action. Without a valid current question, nothing changes.
     */
    private fun clickableContinue(
        isClickableOrg: Boolean,
        @StringRes orgText: Int = R.string.check_answer
    ) {
        var isClickable = isClickableOrg
        var text = orgText
        _mainPracticePagerAdapter?.apply {
            dataList?.getOrNull(binding.vpPractice.currentItem)?.apply {
                // Recording questions always get a clickable skip label, whatever the caller
                // passes.
                if (type == PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO) {
                    text = R.string.skip
                }
                if (type == PracticeQuestion.PracticeType.TYPE_RECORD_AUDIO) {
                    isClickable = true
                }
                // Enabled state, text color and activated state all follow the same flag.
                binding.tvContinue.isEnabled = isClickable
                binding.tvContinue.setTextColor(
                    ContextCompat.getColor(
                        this@PracticeActivity,
                        if (isClickable) R.color.colorTextWhite else R.color.colorTextGray
                    )
                )
                binding.tvContinue.text = getString(text)
                binding.tvContinue.isActivated = isClickable
                //bat su kien
                binding.tvContinue.setOnClickListener { view ->
                    AnimationHelper.scaleAnimation(view, {
                        // Skip counts as a wrong answer; otherwise the result comes from the
                        // question's own check.
                        if (text == R.string.skip) showBottomSheetResult(false)
                        else showBottomSheetResult()
                    }, 0.96f)
                }
            }
        }
    }

    /**
     * Nhận event
     * @param event trạng thái
     */
    override fun onEventBus(event: EventState) {
        // Events from the pages and from the settings controls arrive here.
        super.onEventBus(event)
        when (event) {
            EventState.EVENT_CORRECT_PRACTICE_ANSWER -> {
                // A page reported a correct answer, so the result sheet opens as correct.
                showBottomSheetResult(true)
            }
            // Refreshes the pinyin indicators and rebinds only the current page, provided its
            // index is in the list.
            EventState.EVENT_SETTING_PRACTICE -> {
                setupSettingPinyin()
                _mainPracticePagerAdapter?.apply {
                    dataList?.apply {
                        // For an empty list the range is 0..-1, so no index matches and nothing is
                        // rebound.
                        val min = indices.first
                        val max = indices.last
                        val viewPagerIndex = binding.vpPractice.currentItem
                        if (viewPagerIndex in min..max) {
                            _mainPracticePagerAdapter?.notifyItemChanged(binding.vpPractice.currentItem)
                        }
                    }
                }
            }
            // Removes the banner that initAds created, if there is one.
            EventState.REMOVE_ADS -> {
                adsBanner?.removeAds()
            }
            else -> {
            }
        }
    }

    /**
     * Hiện setting tùy chỉnh khi practice
     */
    fun showSettingDialog() {
        // Recognition is stopped so it does not keep running behind the dialog.
        speechRecognizer?.stopListening()
        val context = this

        val dialog = BottomSheetDialog(context)
        val _view = LayoutInflater.from(context).inflate(R.layout.bs_setting_practice, null, false)
        dialog.setContentView(_view)

        //init views
        val view_done = _view.findViewById<TextView>(R.id.tvDone)
        val spn = _view.findViewById<Spinner>(R.id.spn_display)
        val tvSpeed = _view.findViewById<TextView>(R.id.tvAudioSpeed)
        val seekBar = _view.findViewById<AppCompatSeekBar>(R.id.seekBar)
        val swSelectTheAnswer = _view.findViewById<SwitchCompat>(R.id.sw_select_the_answer)
        val swSortAnswer = _view.findViewById<SwitchCompat>(R.id.sw_sort_answer)
        val swPronounce = _view.findViewById<SwitchCompat>(R.id.sw_pronounce)
        val swWrite = _view.findViewById<SwitchCompat>(R.id.sw_write)

        // The switch order matches practice setting indices 0 to 3, which
        // disableUnnecessarySetting relies on.
        val switchList = mutableListOf<SwitchCompat>()
        switchList.add(swSelectTheAnswer)
        switchList.add(swSortAnswer)
        switchList.add(swPronounce)
        switchList.add(swWrite)

        // Snapshot of the four settings before editing, compared on dismiss to decide whether to
        // reload.
        val previousData = mutableListOf<Boolean>()
        //get data
        previousData.run {
            // A null prefHelper stores false for every slot.
            for (i in 0..3) {
                add(prefHelper?.getPracticeSetting(i) ?: false)
            }
            swSelectTheAnswer.isChecked = prefHelper?.getPracticeSetting(0) ?: false
            swSortAnswer.isChecked = prefHelper?.getPracticeSetting(1) ?: false
            swPronounce.isChecked = prefHelper?.getPracticeSetting(2) ?: false
            swWrite.isChecked = prefHelper?.getPracticeSetting(3) ?: false
        }
        // setup switch on check change
        swSelectTheAnswer.setOnCheckedChangeListener { _, isChecked ->
            prefHelper?.setPracticeSetting(0, isChecked)
            // Each toggle is written at once, then the lock is applied again so that at least one
            // kind stays on.
            disableUnnecessarySetting(switchList)
        }
        swSortAnswer.setOnCheckedChangeListener { _, isChecked ->
            prefHelper?.setPracticeSetting(1, isChecked)
            disableUnnecessarySetting(switchList)
        }
        swPronounce.setOnCheckedChangeListener { _, isChecked ->
            prefHelper?.setPracticeSetting(2, isChecked)
            disableUnnecessarySetting(switchList)
        }
        swWrite.setOnCheckedChangeListener { _, isChecked ->
            prefHelper?.setPracticeSetting(3, isChecked)
            disableUnnecessarySetting(switchList)
        }
        // Applies the lock to the initial switch states before the dialog shows.
        disableUnnecessarySetting(switchList)

        //clickable done
        view_done.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, {
                //dismiss
                dialog.dismiss()
            }, 0.96f)
        }

        //post data
        dialog.setOnDismissListener {
            //so sánh với trước
            EventBus.getDefault().post(EventState.EVENT_SETTING_PRACTICE)
            // After posting the refresh event, the questions are rebuilt only if at least one of
            // the four kind settings differs from the snapshot; the break stops a second reload.
            for (i in 0..3) {
                // The comparison runs on the stored values, because the switches already wrote
                // their changes.
                if (prefHelper?.getPracticeSetting(i) != previousData[i]) {
                    getData()
                    break
                }
            }
        }

        //setup view setting display spinner
        val mutableList = mutableListOf<String>()
        // The item order matches pinyin modes 0, 1 and 2, so the selected position is stored
        // directly as the mode.
        mutableList.add("${getString(R.string.vocabulary)} + ${getString(R.string.pronounce)}")
        mutableList.add(getString(R.string.pronounce))
        mutableList.add(getString(R.string.vocabulary))

        val arrayAdapter =
            ArrayAdapter(context, android.R.layout.simple_list_item_1, mutableList)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spn.adapter = arrayAdapter
        prefHelper?.apply {
            // The spinner starts on the stored mode; each selection stores the position and posts
            // a refresh event.
            spn.setSelection(this.getDisplayPinyinPracticeMode())
            spn.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                    prefHelper?.setDisplayPinyinPracticeMode(p2)

                    //post để các giao diện cập nhật
                    EventBus.getDefault().post(EventState.EVENT_SETTING_PRACTICE)
                }

                // No selection leaves the stored mode unchanged.
                override fun onNothingSelected(p0: AdapterView<*>?) {

                }
            }

            //setup tốc độ đọc
            tvSpeed.text =
                "${getString(R.string.speed)} x${(prefHelper?.getAudioSpeed()?.toFloat() ?: 0f) / 10F}"
            // Speed is stored in tenths with the seek bar offset by 5; for example, a stored 10
            // puts progress at 5 and shows x1.0.
            prefHelper?.apply {
                seekBar.progress = getAudioSpeed() - 5
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        // Progress 0 shows x0.5 and stores 5; each step adds 0.1.
                        tvSpeed.text = "${getString(R.string.speed)} x${(progress + 5) / 10F}"

                        //set ti le
                        prefHelper?.setAudioSpeed(progress + 5)

                        //post
                        EventBus.getDefault().post(EventState.SPEAK_TEXT_SPEED_CHANGED)
                    }

                    // Only progress changes matter; touch start and stop are ignored.
                    override fun onStartTrackingTouch(p0: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(p0: SeekBar?) {
                    }
                })

                //show
                dialog.show()
            }
        }
    }

    /**
     * Locks the only checked switch so the user cannot turn off every question kind; for example,
     * with only pronounce on that switch stops responding, while with two on both stay clickable.
     */
    private fun disableUnnecessarySetting(swList: MutableList<SwitchCompat>) {
        //find checkedSwitch
        var mutex = 0
        var index = -1
        swList.forEachIndexed { i, switch ->
            switch.isClickable = true //reset
            if (switch.isChecked) {
                mutex++
                index = i
            }
        }
        // With zero or several switches checked, none is locked, since the reset above made them
        // all clickable.
        if (mutex == 1 && index != -1) {
            swList[index].isClickable = false
        }
    }

    /**
     * Khi destroy
     */
    override fun onDestroy() {
        // Clears the stored answer-chosen flag so the next session starts unanswered, then stops
        // speech and releases the recognizer before the base cleanup.
        prefHelper?.setChooseAnswer(false)
        clickableContinue(false)
        speakTextHelper?.stop()
        speechRecognizer?.destroy()
        super.onDestroy()
    }

    /**
     * Khởi tạo Binding
     */
    override fun getViewBinding() = ActivityPracticeBinding.inflate(layoutInflater)
}
