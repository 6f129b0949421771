/*
 * Runs one HSK exam as a swipeable list of pages: an intro page for each part, followed by one
 * page per question of that part. The observed exam data decides whether to open on the current
 * part's intro page (setupPager) or go straight to its questions (setupQuestion). Each question
 * page is followed by the next part's intro page, which rebuilds the pager when confirmed. A
 * coroutine countdown decrements the exam's totalTime and submits the exam when it reaches zero.
 * Submitting, or saving on back press, ends the activity through the view model observers.
 */
package ai.dunno.dict.activity.hsk

import ai.dunno.dict.R
import ai.dunno.dict.adapter.MyPagerAdapter
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databinding.ActivityDoExamBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.hsk.IntroSkillFragment
import ai.dunno.dict.fragment.hsk.QuestionFragment
import ai.dunno.dict.fragment.hsk.dialog.HSKExamPreviewBSDF
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.viewmodel.HSKHistoryViewModel
import ai.dunno.dict.viewmodel.HSKViewModel

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DoExamActivity : ViewBindingActivity<ActivityDoExamBinding>() {
    private var currentSkill: HSKExam.Skills? = null
    var hskHistoryViewModel: HSKHistoryViewModel? = null
    private var pagerAdapter: MyPagerAdapter? = null
    var examData: HSKExam? = null
    private var idExam: Int? = null
    var hskViewModel: HSKViewModel? = null
    /**
     * Page shown last, so its audio can be paused when another page is selected or the review
     * sheet opens.
     */
    var currentPage: Fragment? = null
    /**
     * Part whose questions are currently loaded in the pager; the review sheet uses it to list
     * that part's questions.
     */
    var currentPart: HSKExam.Parts? = null
    /**
     * Runs the countdown and the delayed page moves off the main thread; each UI change inside
     * switches back to Dispatchers.Main. It is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the question groups of currentPart in the same order as their pages, so an index in
     * this list is also a pager position.
     */
    val questions: MutableList<HSKExam.Questions> = arrayListOf()
    /**
     * True until the first adapter is attached. While true, a saved question index is restored
     * once and a resumed exam starts its countdown from the exam data observer.
     */
    private var needToMove: Boolean = true
    /**
     * Single player shared by every intro page, so starting one clip stops the previous one.
     */
    private var mediaPlayer: MediaPlayer = MediaPlayer()
    override fun getViewBinding(): ActivityDoExamBinding {
        return ActivityDoExamBinding.inflate(layoutInflater)
    }

    /**
     * A REMOVE_ADS event takes down the banner created in setupView; every other event is ignored.
     */
    override fun onEventBus(event: EventState) {
        when (event) {
            EventState.REMOVE_ADS -> {
                adsBanner?.removeAds()
            }

            else -> {
            }
        }
    }

    override fun ActivityDoExamBinding.initConfig(savedInstanceState: Bundle?) {
        setupViewModel()
        setupView()
    }

    private fun setupView() {
        // playAudio only calls prepareAsync, so playback starts here once preparation finishes.
        mediaPlayer.setOnPreparedListener {
            it.start()
        }
        binding.imgBack.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    onBackPressed()
                }
            }, 0.96f)
        }
        binding.imgReview.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    if (currentPage is QuestionFragment) {
                        (currentPage as QuestionFragment).pauseCallback()
                    }
                    // The `?: return` exits execute without showing the sheet if either view model
                    // is missing. The lambda receives the question picked in the sheet.
                    HSKExamPreviewBSDF().showPreview(
                        hskViewModel ?: return,
                        hskHistoryViewModel ?: return,
                        currentPart,
                        supportFragmentManager
                    ) {
                        // Picking a question moves the pager to the first entry of `questions`
                        // equal to it. Because that list matches the page order, its index is the
                        // page to show, and nothing happens if no entry matches.
                        if (currentPart == null) return@showPreview
                        for (i in 0 until questions.size) {
                            if (questions[i] == it) {
                                binding.vpQuestion.currentItem = i
                                break
                            }
                        }

                    }
                }
            }, 0.96f)
        }
        // Keeps three pages on each side of the current one alive, so nearby question fragments
        // keep their state while swiping.
        binding.vpQuestion.offscreenPageLimit = 3
        binding.vpQuestion.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Bounds check against the adapter's fragment list, because positions can arrive
                // while that list is being replaced.
                if (position >= 0 && position < (pagerAdapter?.mFragmentList?.size ?: 0)) {
                    val fragment = pagerAdapter?.mFragmentList?.get(position)
                    if (fragment != null) {
                        if (fragment is QuestionFragment) {
                            // The question fragment calls back with its own index, part and
                            // question to fill the header. The pager position is then stored as
                            // indexQuestions so next-question moves and resume know where the user
                            // is.
                            fragment.setupView { i, part, question ->
                                onPageSelected(i, part, question)
                                examData?.indexQuestions = position
                            }
                        } else if (fragment is IntroSkillFragment) {
                            // Intro pages pass no question, which makes onPageSelected hide the
                            // header and play the part's intro audio.
                            onPageSelected(-1, null, null, fragment.parts?.intro?.audio)
                        }

                        //pause media player of the previous page
                        if (currentPage is QuestionFragment) {
                            (currentPage as QuestionFragment).pauseCallback()
                        }
                        currentPage = fragment
                        //hide keyboard
                        currentFocus?.let { ApplicationUtils.hideKeyboardFrom(this@DoExamActivity, it) }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Runs each time a new adapter is set. Only the first time, with a saved non-zero
        // indexQuestions, does it jump to that page (page 0 if the index is outside the titles'
        // range). Otherwise it sets up page 0 by hand, because onPageSelected is not called for
        // the first page of a new adapter.
        binding.vpQuestion.addOnAdapterChangeListener { _, _, _ ->
            if (pagerAdapter?.mFragmentList?.isNotEmpty() == true) {
                var indexQuestion = examData?.indexQuestions
                val indices = pagerAdapter?.mFragmentTitleList?.indices ?: return@addOnAdapterChangeListener
                if (indexQuestion == null || !indices.contains(indexQuestion)) {
                    indexQuestion = null
                }
                // Example: resuming with indexQuestions = 4 and needToMove true scrolls to page 4.
                // A later adapter, such as one for the next part, lands on page 0 and resets
                // indexQuestions to 0.
                if (examData?.indexQuestions != null && examData?.indexQuestions != 0 && needToMove) {
                    binding.vpQuestion.setCurrentItem(indexQuestion ?: 0, true)
                    needToMove = false
                } else {
                    needToMove = false
                    val fragment = pagerAdapter?.mFragmentList?.get(0)
                    if (fragment != null) {
                        if (fragment is QuestionFragment) {
                            fragment.setupView { i, part, question ->
                                onPageSelected(i, part, question)
                            }
                            currentPage = fragment
                            examData?.indexQuestions = 0
                        }
                    }
                }
            }
        }
        binding.vpQuestion.setScrollDurationFactor(0.4)
        binding.imgReport.setOnClickListener { view ->
            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                override fun execute() {
                    SimpleAlert.showAlert(
                        this@DoExamActivity,
                        getString(R.string.contact_to_report_error),
                        "Email: support@mail.example\n" + getString(R.string.phoneNumber) + " (+00) 123 456 789",
                        getString(R.string.ok),
                        ""
                    )
                }
            }, 0.96f)
        }
        // When prefHelper reports isMaxPing, no banner is created and the method stops here.
        if (prefHelper?.isMaxPing == true) return
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.createBanner(binding.adsView, false)

    }

    /**
     * Null or empty links are ignored. Stopping and resetting first returns the shared player to a
     * state that accepts a new data source. IOException and IllegalStateException are caught, so a
     * bad link plays nothing without stopping the exam.
     */
    private fun playAudio(urlAudio: String?) {
        if (urlAudio.isNullOrEmpty()) return
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
            mediaPlayer.setDataSource(urlAudio)
            mediaPlayer.prepareAsync()

        } catch (e: IOException) {

        } catch (e: IllegalStateException) {

        }
    }

    private fun setupViewModel() {
        hskViewModel = HSKViewModel.getInstance(this)
        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this)
        // The view models come from getInstance and may still hold a value from an earlier screen.
        // Clearing it before observing means the first callback gets null and does not close this
        // screen at once.
        hskHistoryViewModel?.submitLocalLiveData?.value = null
        hskHistoryViewModel?.submitLocalLiveData?.observe(this) {
            if (it != null) {
                // A non-null submit result closes the exam, stamps submitTime on the exam object
                // and opens the result screen.
                finish()
                examData?.submitTime = System.currentTimeMillis()
                startActivity(Intent(this, ResultHSKExamActivity::class.java))
            }
        }
        // Same clearing as above. A non-null value here, after the exam is saved on back press,
        // closes the screen without opening results.
        hskHistoryViewModel?.saveDoingHSKAnswerLiveData?.value = null
        hskHistoryViewModel?.saveDoingHSKAnswerLiveData?.observe(this) {
            if (it != null) {
                finish()
            }
        }
        hskViewModel?.hskExamData?.observe(this) { itExamData ->
            examData = itExamData
            if (itExamData != null) {
                val indexPart = itExamData.indexPart
                val listPart = itExamData.partsUnPack
                // Opens on the part intro when the saved part index is out of range or no question
                // has been reached, meaning indexQuestions is null or 0. Otherwise the exam is
                // resumed mid-part.
                if ((indexPart < 0 || indexPart >= listPart.size) || itExamData.indexQuestions == null || (itExamData.indexQuestions != null && itExamData.indexQuestions == 0)) {
                    setupPager()
                } else {
                    // A resumed exam skips the intro page, whose confirm action would start the
                    // countdown, so the countdown is started here instead.
                    if (needToMove) {
                        currentSkill = itExamData.skills.getOrNull(itExamData.indexPart)
                        binding.tvTime.text =
                            StringHelper.milliesToMinuteAndSeconds(itExamData.totalTime ?: 0)
                        // count down the remaining time every second, submit when it runs out
                        scope.launch {
                            while (true) {
                                if ((itExamData.totalTime ?: 0) > 0) {
                                    withContext(Dispatchers.Main) {
                                        binding.tvTime.text =
                                            StringHelper.milliesToMinuteAndSeconds(
                                                itExamData.totalTime ?: 0
                                            )
                                    }
                                    delay(1000)
                                    // Example: totalTime 90000 ms is shown and reduced 90 times,
                                    // one second apart, before it reaches 0 and the exam is
                                    // submitted. At 90500 ms it takes 91 rounds and ends at -500.
                                    itExamData.totalTime = (itExamData.totalTime ?: 0L) - 1000
                                } else {
                                    examData?.let { hskHistoryViewModel?.submitExamLocal(it) }
                                    break
                                }
                            }
                        }
                        setupQuestion()
                    } else {
                        setupPager()
                    }
                }
            }
        }
    }

    /**
     * Fills the adapter with one QuestionFragment per question group of `part` and rebuilds
     * `questions` to match. totalQuestions starts as the number of questions in the earlier parts
     * and is passed to each fragment as its numbering offset.
     */
    private fun addQuestions(adapter: MyPagerAdapter, part: HSKExam.Parts) {
        currentPart = part
        questions.clear()
        var totalQuestions = 0
        // Sums the amounts of the parts before indexPart. If examData is null the range is empty
        // and the offset stays 0.
        for (i in 0 until (examData?.indexPart ?: -1)) {
            totalQuestions += (examData?.partsUnPack?.get(i)?.amount ?: 0)
        }
        part.questions.forEach { questions ->
            val questionsFragment = QuestionFragment()
            questionsFragment.attachProps(
                examData?.id ?: -1,
                part,
                questions,
                totalQuestions
            )
            // Moves to the next page half a second after a question is done, but only while the
            // stored index is before the last page, so the final page does not move.
            questionsFragment.onNextQuestionCallback = {
                val index = examData?.indexQuestions ?: 0
                val lastIndex = (pagerAdapter?.count ?: 0) - 1
                if (index < lastIndex) {
                    examData?.indexQuestions?.let {
                        scope.launch {
                            delay(500)
                            withContext(Dispatchers.Main) {
                                binding.vpQuestion.setCurrentItem(it + 1, true)
                            }
                        }
                    }
                }

            }
            // A group with children counts as that many questions, otherwise as one. Example: an
            // offset of 15 followed by a group with 3 children gives the next group an offset of
            // 18.
            totalQuestions += if (questions.children?.isNotEmpty() == true) {
                questions.children?.size!!
            } else {
                1
            }
            this.questions.add(questions)
            adapter.addFragment(questionsFragment)
        }
    }

    /**
     * Expects indexPart to be a valid index into partsUnPack. Each call builds a new adapter,
     * which fires the adapter change listener.
     */
    private fun setupQuestion() {
        val exam = examData ?: return
        pagerAdapter = MyPagerAdapter(this, supportFragmentManager)
        addQuestions(pagerAdapter ?: return, exam.partsUnPack[exam.indexPart])
        // A page for the next part's intro is added only when a next part exists, so the last part
        // ends on its last question.
        val listPart = if (exam.indexPart + 1 >= 0 && exam.indexPart + 1 < exam.partsUnPack.size) {
            exam.partsUnPack[exam.indexPart + 1]
        } else {
            null
        }
        if (listPart != null) {
            val introParts = IntroSkillFragment()
            // Confirming the next part's intro moves indexPart forward and rebuilds the pager with
            // that part's questions.
            introParts.applyProps(listPart) {
                exam.indexPart += 1
                setupQuestion()
            }
            pagerAdapter?.addFragment(introParts)
        }
        binding.vpQuestion.adapter = pagerAdapter
    }

    /**
     * Shows only the current part's intro page and its time. If indexPart is out of range, an
     * empty adapter is set.
     */
    private fun setupPager() {
        val adapter = MyPagerAdapter(this, supportFragmentManager)
        val exam = examData
        if (exam != null && exam.indexPart >= 0 && exam.indexPart < exam.partsUnPack.size) {
            val part = exam.partsUnPack[exam.indexPart]
            currentPart = part
            binding.tvTime.text =
                StringHelper.milliesToMinuteAndSeconds(exam.totalTime ?: 0)
            val introParts = IntroSkillFragment()
            // The countdown starts only when the intro page is confirmed, and then the part's
            // questions replace the intro page.
            introParts.applyProps(part) {
                // count down the remaining time every second, submit when it runs out
                scope.launch {
                    while (true) {
                        if ((exam.totalTime ?: 0) > 0) {
                            withContext(Dispatchers.Main) {
                                binding.tvTime.text =
                                    StringHelper.milliesToMinuteAndSeconds(
                                        exam.totalTime ?: 0
                                    )
                            }
                            delay(1000)
                            exam.totalTime = (exam.totalTime ?: 0L) - 1000
                        } else {
                            examData?.let { hskHistoryViewModel?.submitExamLocal(it) }
                            break
                        }
                    }
                }

                setupQuestion()
            }
            // Called directly because the first page of a new adapter does not get a page selected
            // callback. It hides the header and plays the intro audio.
            onPageSelected(-1, null, null, part.intro?.audio)
            adapter.addFragment(introParts)
        }
        binding.vpQuestion.adapter = adapter
    }

    /**
     * Questions and part both non-null means a question page: stop any intro audio and show the
     * header. Otherwise it is an intro page: hide the header and play linkAudio.
     */
    private fun onPageSelected(
        position: Int,
        part: HSKExam.Parts?,
        questions: HSKExam.Questions?,
        linkAudio: String? = null
    ) {
        if (questions != null && part != null) {
            try {
                mediaPlayer.stop()
            } catch (ex: java.lang.IllegalStateException) {

            }

            binding.tvLabelQuestion.visibility = View.VISIBLE
            binding.tvPositionQuestion.visibility = View.VISIBLE
            binding.lnToolbar.visibility = View.VISIBLE
            binding.tvLabelQuestion.text =
                HtmlCompat.fromHtml(
                    part.skillName + " . <small>" + part.name + "</small>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

            // Shows one number for a single question, or a range for a group. Example: position 15
            // with 3 children gives "16 - 18".
            val positionQuestions =
                if ((questions.children?.size ?: 0) <= 1) {
                    "" + (position + 1)
                } else {
                    ((position + 1).toString() + " - " + ((questions.children?.size ?: 0) + position))
                }
            // The current number or range is shown large, bold and colored, followed by the exam's
            // totalQuestions. If totalQuestions is missing, 0 is shown.
            binding.tvPositionQuestion.text = HtmlCompat.fromHtml(
                "<big><b><font color = \"#ED5124\">" + positionQuestions + "</font></b></big>" + " / " + (examData?.totalQuestions
                    ?: 0), HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            binding.tvLabelQuestion.visibility = View.GONE
            binding.tvPositionQuestion.visibility = View.GONE
            binding.lnToolbar.visibility = View.INVISIBLE
            playAudio(linkAudio)
        }
    }

    /**
     * With exam data loaded, back does not close the screen directly. It saves the exam in
     * progress, and the saveDoingHSKAnswerLiveData observer finishes the activity when a non-null
     * value arrives. Without exam data it behaves normally.
     */
    override fun onBackPressed() {
        if (examData != null) {
            examData?.let {
                if (hskHistoryViewModel != null) {
                    hskHistoryViewModel!!.addDoingHSkExam(examData ?: return)
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Stopping can throw IllegalStateException in some player states. That is caught here so
     * release and the scope cancel still run, and cancelling the scope ends any countdown loop
     * still running.
     */
    override fun onDestroy() {
        try {
            mediaPlayer.stop()
            mediaPlayer.release()
        } catch (ex: java.lang.IllegalStateException) {

        }
        scope.cancel()
        super.onDestroy()
    }


}
