/*
 * Shows a finished HSK exam question by question in a ViewPager so each answer can be reviewed,
 * optionally only the questions answered wrong. The exam arrives through the shared view model's
 * LiveData, and each emission builds a fresh pager adapter holding one QuestionFragment per kept
 * question and installs it. Installing the adapter fires the adapter-change listener, which either
 * jumps to the question named in the intent or wires up the first page. The page-change listener
 * wires each newly shown page and pauses the one left behind, and each page reports its part and
 * question back to fill the header label and position counter.
 */
package ai.dunno.dict.activity.hsk

import ai.dunno.dict.adapter.MyPagerAdapter
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databinding.ActivityDoExamBinding
import ai.dunno.dict.fragment.hsk.QuestionFragment
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.HSKHistoryViewModel
import ai.dunno.dict.viewmodel.HSKViewModel
import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExplainHSKExamActivity : ViewBindingActivity<ActivityDoExamBinding>() {
    private var hskViewModel: HSKViewModel? = null
    private var examData: HSKExam? = null
    /**
     * Used only to wait before auto-advancing the pager; the UI change hops to Main, and onDestroy
     * cancels this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var pagerAdapter: MyPagerAdapter? = null
    /**
     * Running total of sub-questions (children) over every question seen so far, skipped ones
     * included, handed to each fragment as its starting number.
     */
    var amount: Int = 0
    private val questions: MutableList<HSKExam.Questions> = mutableListOf()
    /**
     * Question id to open on, read from the intent; -1 when absent.
     */
    private var idQuestion: Int = -1
    private var hskHistoryViewModel: HSKHistoryViewModel? = null
    private var justWrong: Boolean = false
    private var indexQuestion: Int = 0
    /**
     * Pager index of the question whose id matches idQuestion; stays 0 when nothing matches.
     */
    private var moveIndexQuestion: Int = 0
    /**
     * Page shown last, so it can be paused when the user moves to another page.
     */
    private var currentPage: Fragment? = null

    override fun getViewBinding(): ActivityDoExamBinding {
        return ActivityDoExamBinding.inflate(layoutInflater)
    }

    override fun ActivityDoExamBinding.initConfig(savedInstanceState: Bundle?) {
        idQuestion = intent.getIntExtra("idQuestion", -1)
        justWrong = intent.getBooleanExtra("justWrong", false)
        setupViewModel()
        setupView()
    }

    private fun setupView() {
        binding.imgBack.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    finish()
                }
            }, 0.96f)
        }
        // The review button also just closes the screen, after the same press animation.
        binding.imgReview.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    finish()
                }
            }, 0.96f)
        }
        binding.vpQuestion.apply {
            // Keeps up to three pages on each side of the current one alive, so nearby fragments
            // are not recreated while swiping.
            offscreenPageLimit = 3
            addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // The bounds check uses the title list's indices, while the fragment itself is
                    // taken from the fragment list.
                    pagerAdapter?.mFragmentTitleList?.indices?.let {
                        if (position in it) {
                            pagerAdapter?.mFragmentList?.get(position)?.let { f->
                                if (f is QuestionFragment) {
                                    // Update the question header when this page is shown
                                    f.setupView { idQuestion, part, q ->
                                        onPageSelected(idQuestion.toInt(), part, q)
                                    }

                                } else {
                                    // Pages that are not QuestionFragment hide the header.
                                    onPageSelected(-1, null)
                                }
                                (currentPage as? QuestionFragment)?.pauseCallback()
                                // The page being left gets pauseCallback before currentPage is
                                // replaced by the new one.
                                currentPage = f
                            }

                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            // Runs whenever an adapter is set, which happens on each exam emission.
            addOnAdapterChangeListener { _, _, _ ->
                if (pagerAdapter?.mFragmentList?.isNotEmpty() == true) {
                    pagerAdapter?.mFragmentTitleList?.indices?.let { indices ->
                        val start = indices.first
                        val end = indices.last
                        // Index 0 is skipped here because it falls through to wiring up page 0,
                        // which is already current; jumping to another index fires onPageSelected,
                        // and that sets the header.
                        if (moveIndexQuestion in start..end && moveIndexQuestion != 0) {
                            binding.vpQuestion.setCurrentItem(moveIndexQuestion, false)
                            return@addOnAdapterChangeListener
                        }
                        if (pagerAdapter?.mFragmentList?.isNotEmpty() == true) {
                            pagerAdapter?.mFragmentList?.get(0)?.let {
                                if (it is QuestionFragment) {
                                    // Update the question header for the first page
                                    it.setupView { idQuestion, part, q ->
                                        onPageSelected(idQuestion.toInt(), part, q)
                                    }
                                    currentPage = it
                                }
                            }

                        }
                    }
                }
            }
        }


    }


    private fun setupViewModel() {
        hskViewModel = HSKViewModel.getInstance(this)
        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this)
        hskViewModel?.hskExamData?.observe(this) {
            examData = it
            examData?.let { exam ->
                val adapter = MyPagerAdapter(this, supportFragmentManager)
                pagerAdapter = adapter
                exam.partsUnPack.forEach { part ->
                    pagerAdapter?.let { adapter1 ->
                        addQuestions(adapter1, part)
                    }
                }
                binding.vpQuestion.adapter = pagerAdapter
            }
        }
    }

    private fun addQuestions(adapter: MyPagerAdapter, part: HSKExam.Parts) {
        part.questions.forEach {
            // Keeps every question when justWrong is off, otherwise only those whose answer is not
            // correct.
            if ((justWrong && !it.isAnswerCorrect()) || !justWrong) {
                val questionFragment = QuestionFragment()
                questionFragment.attachProps(
                    examId = examData?.id ?: -1,
                    parts = part,
                    questions = it,
                    indexQuestion = amount
                )
                //Callback Next Question
                questionFragment.onNextQuestionCallback = {
                    examData?.indexQuestions?.let { index ->
                        if (index < (pagerAdapter?.count ?: 0) - 1) {
                            // Advances only while the exam's indexQuestions value is below the
                            // last page index; waits 500 ms off the main thread, then switches to
                            // Main to move the pager.
                            examData?.indexQuestions?.let { indexQuestions ->
                                scope.launch {
                                    delay(500)
                                    withContext(Dispatchers.Main) {
                                        binding.vpQuestion.setCurrentItem(
                                            indexQuestions + 1, true
                                        )
                                    }

                                }
                            }
                        }
                    }
                }

                adapter.addFragment(questionFragment)
            }
            // amount grows even for skipped questions, so numbering follows the full exam: with
            // children sizes 2, 1 and 3, the fragments get 0, 2 and 3.
            amount += it.children.size
            questions.add(it)
            // indexQuestion counts only questions that got a page, so it matches the pager index.
            if (it.id == idQuestion) {
                // With justWrong on and questions A wrong, B correct and C wrong with C as the
                // target, A is page 0, B gets no page, and C becomes page 1, so moveIndexQuestion
                // is 1.
                moveIndexQuestion = indexQuestion
            }
            if ((justWrong && !it.isAnswerCorrect()) || !justWrong) {
                indexQuestion++
            }

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * index is the zero-based starting number: a question with one child at index 4 shows 5, one
     * with three children shows 5 - 7, followed by the exam's total, or 0 when no exam is loaded.
     */
    private fun onPageSelected(index: Int, part: HSKExam.Parts?, questions: HSKExam.Questions? = null) {
        if (questions != null && part != null) {
            binding.tvLabelQuestion.visibility = View.VISIBLE
            binding.tvPositionQuestion.visibility = View.VISIBLE
            binding.tvLabelQuestion.text = HtmlCompat.fromHtml(
                "${part.skillName} . <small>${part.name}</small>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            val position =
                if (questions.children.size == 1) "${index + 1}" else "${index + 1} - ${index + questions.children.size}"

            binding.tvPositionQuestion.text = HtmlCompat.fromHtml(
                "<big><b><font color = \"#ED5124\">${position}</font></b></big> / ${examData?.totalQuestions ?: 0}",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            // Reached with a null part or question, which the non-question page branch always
            // passes.
            binding.tvLabelQuestion.visibility = View.GONE
            binding.tvPositionQuestion.visibility = View.GONE
        }


    }


    override fun onDestroy() {
        // Cancelling first stops any delayed page change from touching the binding after the
        // activity is destroyed.
        scope.cancel()
        super.onDestroy()
    }


}
