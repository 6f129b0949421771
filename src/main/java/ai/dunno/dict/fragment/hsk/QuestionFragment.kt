/*
 * Shows one HSK exam question. A question with a single child gets an answer list. A question with
 * several children gets a scrolling mini-answer list, with a draggable handle that splits the
 * space between the question content and the answers. attachProps and onNextQuestionCallback must
 * be set before onViewCreated, because initUI reads them once to build the adapters and views.
 * After that, setupView waits until initUI has set isAlive. It then either starts the question
 * audio or enables the mini adapter. Touches on the drag handle re-constrain the layout on the
 * first press and then move the handle through its bottom margin.
 */
package ai.dunno.dict.fragment.hsk

import ai.dunno.dict.R
import ai.dunno.dict.activity.hsk.ExplainHSKExamActivity
import ai.dunno.dict.adapter.hsk_exam.HSKAnswerAdapter
import ai.dunno.dict.adapter.hsk_exam.HSKMiniAnswerAdapter
import ai.dunno.dict.api.hsk.model.HSKExam.Parts
import ai.dunno.dict.api.hsk.model.HSKExam.Questions
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databinding.FragmentHskQuestionBinding
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.viewmodel.HSKViewModel

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuestionFragment: BaseFragment(), View.OnTouchListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws whenever it is
     * read outside that window, including through pauseCallback.
     */
    private var _binding: FragmentHskQuestionBinding? = null
    private val binding: FragmentHskQuestionBinding
        get() = _binding!!
    /**
     * Smallest bottom margin the drag handle may take; the first press replaces it with the height
     * of rvMultipleAnswer.
     */
    private var minOffsetSplit = 500

    internal var question: Questions? = null
    private var parts: Parts? = null

    private var scope: CoroutineScope? = null
    private var secondScope: CoroutineScope? = null

    private var hskViewModel: HSKViewModel? = null

    private var hskAnswerAdapter: HSKAnswerAdapter? = null
    internal var hskMiniAnswerAdapter: HSKMiniAnswerAdapter? = null

    /**
     * Whether the drag layout has already been re-constrained; initUI resets it so the first press
     * on a new view applies it again.
     */
    private var isApplyConstraint = false
    /**
     * Becomes true at the end of initUI and false in onDestroy; the loop in setupView polls it.
     */
    private var isAlive = false

    private var examId = -1
    private var indexQuestion = 0

    private var screenHeight = 0

    /**
     * Must run before the view is created, since initUI reads question and setupView reads parts
     * and question.
     */
    fun attachProps(examId: Int, parts: Parts, questions: Questions, indexQuestion: Int) {
        question = questions
        this.parts = parts
        this.indexQuestion = indexQuestion
        this.examId = examId
    }

    var onNextQuestionCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHskQuestionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before initUI runs, because initUI skips all question setup when scope is null.
        scope = CoroutineScope(Dispatchers.IO)
        super.onViewCreated(view, savedInstanceState)
        hskViewModel = ViewModelProvider(this)[HSKViewModel::class.java]

        initUI()
    }

    override fun onPause() {
        pauseCallback()
        binding.questionHSKView.pauseView(true)
        super.onPause()
    }

    private fun initUI() {
        isApplyConstraint = false
        binding.imgDrag.setOnTouchListener(this)

        // Falls back to 1000 when no preference helper exists; the drag clamp in onTouch uses this
        // value for its 20% bound.
        screenHeight = prefHelper?.screenHeight ?: 1000

        // The divider and drag handle are shown only for two or more children, so zero or one
        // child hides both.
        binding.viewDivider.visibility = if ((question?.children?.size ?: 0) < 2) View.GONE else {
            View.VISIBLE
        }
        binding.imgDrag.visibility = binding.viewDivider.visibility

        if (question != null && scope != null) {
            context?.let { context ->
                question?.let { question ->
                    if (question.children.size == 1) {
                        // Single-child question: the answers of the only child go into rvAnswer,
                        // but only when that list is not empty.
                        hskAnswerAdapter = HSKAnswerAdapter(
                            context,
                            question.children.first(),
                            onNextQuestionCallback
                        )

                        val rvAnswer = binding.rvAnswer
                        question.children.first().getAnswerList().let {
                            if (it.isNotEmpty()) {
                                rvAnswer.adapter = hskAnswerAdapter
                                // The grid is chosen when the first answer, as plain text, equals
                                // the first entry of GlobalHelper.answersName. It has one column
                                // per answer, so 4 answers sit in one row of 4; otherwise answers
                                // stack vertically.
                                rvAnswer.layoutManager = if (HtmlCompat.fromHtml(it.first(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString() == GlobalHelper.answersName.first()) {
                                    GridLayoutManager(context, it.size)
                                } else LinearLayoutManager(context)
                                rvAnswer.applyProps { recyclerView ->
                                    recyclerView.isNestedScrollingEnabled = false
                                }
                                rvAnswer.replaceData(question.children.first().getAnswerList())
                            }
                        }
                    }

                    binding.questionHSKView.setupQuestion(
                        question,
                        activity is ExplainHSKExamActivity
                    )
                    onNextQuestionCallback?.let { binding.questionHSKView.setOnNextQuestions(it) }
                    // Multi-child question: scrollView is capped at half the screen height, so
                    // 2000 px gives 1000 px, and a missing helper gives 0.
                    if (question.children.size > 1) {
                        ConstraintSet().apply {
                            clone(binding.constraintContent)
                            constrainMaxHeight(binding.scrollView.id, (prefHelper?.screenHeight ?: 0).times(5).div(10))
                            applyTo(binding.constraintContent)
                        }

                        hskMiniAnswerAdapter = HSKMiniAnswerAdapter(context, indexQuestion, onNextQuestionCallback)

                        if (activity is ExplainHSKExamActivity) {
                            hskMiniAnswerAdapter?.positionFocus = -1
                        }

                        // When the question has audio other than "0", the mini adapter starts
                        // inactive. It is enabled later by setupView if no audio starts, or when a
                        // next-question request scrolls the list.
                        if (question.audio.isNotEmpty() && question.audio!="0") {
                            hskMiniAnswerAdapter?.isAlive = false
                        }
                        // These two handlers link the players: audio requested from the mini
                        // adapter pauses the question view, and audio requested from the question
                        // view deactivates the adapter.
                        hskMiniAnswerAdapter?.setOnRequestAudio {
                            binding.questionHSKView.pauseView(false)
                        }
                        binding.questionHSKView.setOnRequestAudio {
                            hskMiniAnswerAdapter?.isAlive = false
                        }

                        binding.rvMultipleAnswer?.let { recycler ->
                            recycler.adapter = hskMiniAnswerAdapter
                            // Slows smooth scrolling to 70 / densityDpi ms per pixel. At 420 dpi
                            // that is about 0.167 ms per pixel, so 1000 px takes about 167 ms;
                            // without display metrics it is 70 ms per pixel.
                            recycler.layoutManager = object : LinearLayoutManager(context) {
                                override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                                    val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
                                        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                                            return 70f / (displayMetrics?.densityDpi ?: 1)
                                        }
                                    }
                                    smoothScroller.targetPosition = position
                                    startSmoothScroll(smoothScroller)
                                }

                            }
                            recycler.replaceData(question.children)

                            // Each next-question request from the adapter scrolls the list to that
                            // child and reactivates the adapter.
                            recycler.applyProps { recyclerView ->
                                hskMiniAnswerAdapter?.setOnRequestNextQuestion { position ->
                                    recyclerView.smoothScrollToPosition(position.toInt())

                                    hskMiniAnswerAdapter?.isAlive = true
                                }
                            }
                        }
                    }

                    //hiển thị giải thích
                    if (activity is ExplainHSKExamActivity && question.children.size == 1) {
                        (question.children.first().getExplains() ?: "").let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() }
                            .let { explainHSK ->
                                if (explainHSK.isNotEmpty()) {
                                    // Reached only in ExplainHSKExamActivity, with a single child
                                    // and a non-empty plain-text explanation. Unless isMaxPing is
                                    // true, the premium prompt string is shown instead of the
                                    // explanation.
                                    binding.tvExplain?.visibility = View.VISIBLE
                                    binding.tvExplain?.let {
                                        it.text =
                                            if (prefHelper?.isMaxPing != true) {
                                                HtmlCompat.fromHtml(context.getString(R.string.update_premium_to_see_explain), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                            } else {
                                                explainHSK
                                            }
                                    }
                                }
                            }
                    }
                }
            }
        }
        // Set even when question or scope was null, so the wait in setupView still ends.
        isAlive = true
    }

    /**
     * Cancels any earlier wait before starting a new one, then polls isAlive every 200 ms off the
     * main thread. On Main, if startAudioIfExist returns false, the mini adapter is enabled and
     * redrawn. onSetupCallback runs at once, before that wait finishes, and only when both parts
     * and question are set.
     */
    fun setupView(onSetupCallback: (Int, Parts, Questions) -> Unit) {

        this.secondScope?.cancel()
        this.secondScope = CoroutineScope(Dispatchers.IO)

        secondScope?.launch {
            while (!isAlive) {
                delay(200)
            }
            withContext(Dispatchers.Main) {
                if (question != null) {
                    if (!binding.questionHSKView.startAudioIfExist()) {
                        hskMiniAnswerAdapter?.isAlive = true
                        hskMiniAnswerAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        if (parts != null && question != null) {
            onSetupCallback.invoke(indexQuestion, parts!!, question!!)
        }
    }

    /**
     * Cancels both scopes so no pending wait touches the binding afterwards, and frees the mini
     * adapter's media.
     */
    override fun onDestroy() {
        scope?.cancel()
        secondScope?.cancel()

        hskMiniAnswerAdapter?.releaseMedia()
        isAlive = false
        super.onDestroy()
    }

    /**
     * Pauses both the question view and the mini adapter's media; it reads binding, so it may only
     * be called while the view exists.
     */
    fun pauseCallback() {
        binding.questionHSKView.pauseView()
        hskMiniAnswerAdapter?.pauseMedia()
    }

    /**
     * Builds a holder and returns its self, the value the initializer produced.
     */
    private fun <T : Any?> selfReference(initializer: (self: SelfReference<T>) -> T) = SelfReference(initializer).self

    /**
     * The initializer receives the holder before inner is assigned, so reading self during
     * construction finds inner null and throws IllegalStateException. Reading it later, for
     * example inside a lambda, returns the stored value. A null result also throws on access.
     */
    class SelfReference<T>(initializer: (SelfReference<T>) -> T) {
        /**
         * Declared before inner so the lazy delegate already exists when initializer(this) runs.
         */
        private val selfDelegate = lazy { inner ?: throw IllegalStateException() }
        private val inner = initializer(this)
        val self by selfDelegate
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == null) {
            return false
        }
        view.parent.requestDisallowInterceptTouchEvent(true)
        event?.let {
            val rawY = event.rawY
            when (view) {
                binding.imgDrag -> {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // On the first press the handle is anchored to the container bottom
                            // with a margin equal to the answer list height, and its top link is
                            // removed. scrollView, sized 0 (match constraints), is made to fill
                            // the space above the divider.
                            if (!isApplyConstraint) {
                                ConstraintSet().apply {
                                    clone(binding.constraintContent)
                                    connect(binding.imgDrag.id, ConstraintSet.BOTTOM, binding.constraintContent.id, ConstraintSet.BOTTOM, binding.rvMultipleAnswer.height)
                                    minOffsetSplit = binding.rvMultipleAnswer.height

                                    clear(binding.imgDrag.id, ConstraintSet.TOP)

                                    connect(binding.scrollView.id, ConstraintSet.BOTTOM, binding.viewDivider.id, ConstraintSet.TOP)
                                    constrainHeight(binding.scrollView.id, 0)
                                    constrainWidth(binding.scrollView.id, 0)
                                    applyTo(binding.constraintContent)
                                }
                                isApplyConstraint = true
                            }
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val layoutParams = view.layoutParams
                            if (layoutParams is ConstraintLayout.LayoutParams) {
                                // The margin is the distance from the finger to the screen bottom:
                                // screen height 2000 and rawY 1200 give 800. Values at or below
                                // minOffsetSplit are held at minOffsetSplit.
                                val bottomMargin = ((prefHelper?.screenHeight ?: binding.constraintContent.measuredHeight)
                                        - rawY).toInt()
                                if (bottomMargin <= minOffsetSplit) {
                                    layoutParams.bottomMargin = minOffsetSplit
                                    return false
                                }
                                // Keeps at least 20% of screenHeight above the handle. With a
                                // measured content height of 1800 and screenHeight 2000 the bound
                                // is 400, so a margin of 1500 (leaving 300) becomes 1400.
                                if ((binding.constraintContent.measuredHeight - bottomMargin) <= ((screenHeight.times(2)).div(10))) {
                                    layoutParams.bottomMargin = binding.constraintContent.measuredHeight - ((screenHeight.times(2)).div(10))
                                    return false
                                }
                                layoutParams.bottomMargin = bottomMargin
                                view.layoutParams = layoutParams
                            }
                        }
                    }
                }
                else -> {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Dropping the binding keeps the fragment from holding views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
