/*
 * Shows the result of a finished exam, taken from the shared view model's hskExamData, and lets
 * the user open explanations or redo the exam. initConfig gets both view models, reads the review
 * flag, registers the observer and wires the static buttons. Each emitted exam rebuilds the header
 * text, four summary tiles, the question table, the score gauge, the level badge and a per-skill
 * breakdown whose part rows collapse. Outside review mode each emission also asks the history view
 * model to sync the exam. The redo button only sets requestRedo and finishes, and onDestroy then
 * reopens the intro screen for the same exam.
 */
package ai.dunno.dict.activity.hsk

import ai.dunno.dict.R
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.custom.hsk_view.LabelHSKQuestionView
import ai.dunno.dict.databinding.ActivityResultHskExamBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.HSKHistoryViewModel
import ai.dunno.dict.viewmodel.HSKViewModel

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class ResultHSKExamActivity : ViewBindingActivity<ActivityResultHskExamBinding>() {

    /**
     * Cancelled first thing in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var hskViewModel: HSKViewModel? = null
    private var hskHistoryViewModel: HSKHistoryViewModel? = null
    /**
     * Maps each skill to its part rows so the skill row's detail toggle can show or hide them as a
     * group; it is cleared and refilled on every emission, so it never points at views from an
     * earlier one.
     */
    private val labelMap = HashMap<HSKExam.Skills, List<LabelHSKQuestionView>>()

    /**
     * Read from the "isReview" intent extra, false when absent; when true the observer skips the
     * history sync.
     */
    private var isReview: Boolean = false
    /**
     * Read in onDestroy to decide whether to relaunch the intro screen for another attempt.
     */
    var requestRedo = false

    /**
     * The view models and isReview must be set before setupViewModel, because the observer it
     * registers reads all three.
     */
    override fun ActivityResultHskExamBinding.initConfig(savedInstanceState: Bundle?) {
        hskViewModel = HSKViewModel.getInstance(this@ResultHSKExamActivity)
        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this@ResultHSKExamActivity)
        isReview = intent.getBooleanExtra("isReview", false)
        setupViewModel()
        setupView()
    }

    private fun setupView() {
        // Each button runs a 0.96 scale animation and acts only in the animation callback.
        binding.imgBack.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    finish()
                }
            }, 0.96f)
        }

        binding.tvExplainAll.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    startActivity(Intent(this@ResultHSKExamActivity, ExplainHSKExamActivity::class.java))
                }
            }, 0.96f)
        }

        // Same target as the explain-all button, plus justWrong=true.
        binding.tvExplainWrong.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    startActivity(Intent(this@ResultHSKExamActivity,
                            ExplainHSKExamActivity::class.java).apply {
                        putExtra("justWrong", true)
                    })
                }
            }, 0.96f)
        }
    }

    private fun setupViewModel() {
        // Runs on every emission; a null exam leaves the screen untouched.
        hskViewModel?.hskExamData?.observe(this@ResultHSKExamActivity, { data ->
            data?.let { hskExam ->
                if (!isReview) {
                    // Syncs only when a user profile with a non-null token exists.
                    prefHelper?.userProfile?.let { userProfile ->
                        userProfile.token?.let { token ->
                            hskHistoryViewModel?.syncHSKExam(token, hskExam.id)
                        }
                    }
                }
                // submitTime is divided by 1000 before formatting as time ago, and null counts as
                // 0; the first line is bold, coloured and shows the uppercased type.
                binding.tvExamDescription.text = ("<b><font color=\"${StringHelper.getColorHexa(this, R.color.colorTextBlack)}\">" +
                        "${hskExam.type.uppercase()} - ${hskExam.examName}</font></b><br>" +
                        "${getString(R.string.submit_time)} ${StringHelper.secondToTimeAgo(this, (hskExam.submitTime ?: 0) / 1000)}")
                        .let { result ->
                            StringHelper.formatHTMLCharsequence(result)
                        }

                // Cleared first so repeated emissions do not stack extra tiles.
                binding.lnAnalytics.removeAllViews()
                // For example 30 correct of 40 gives 75.0, shown by the "%.0f%%" format as "75%";
                // a null total is replaced by 1 as the divisor.
                val correctPercent = (hskExam.getAmountCorrectAnswers() / (hskExam.totalQuestions ?: 1).toFloat()) * 100
                addTabAnalytic(binding.lnAnalytics, getString(R.string.total), hskExam.totalQuestions.toString())
                addTabAnalytic(binding.lnAnalytics, getString(R.string.correct), hskExam.getAmountCorrectAnswers().toString())
                addTabAnalytic(binding.lnAnalytics, getString(R.string.correct_ratio), String.format("%.0f%%", correctPercent))
                // Time spent is orgTotalTime minus the remaining totalTime, each null counted as
                // 0, and it goes to milliesToMinuteAndSeconds.
                addTabAnalytic(binding.lnAnalytics, getString(R.string.time), StringHelper.milliesToMinuteAndSeconds((hskExam.orgTotalTime
                        ?: 0) - (hskExam.totalTime ?: 0)))

                binding.hskPreview.run {
                    showResultMode = true
                    // Tapping a question cell opens the explanation screen for that question
                    // through the "idQuestion" extra.
                    setupTable(hskExam, null, true, object : ((HSKExam.Questions) -> Unit) {
                        override fun invoke(hskQuestion: HSKExam.Questions) {
                            val intent = Intent(this@ResultHSKExamActivity, ExplainHSKExamActivity::class.java).apply {
                                putExtra("idQuestion", hskQuestion.id)
                            }
                            startActivity(intent)
                        }
                    })
                }
                // The gauge scale is 990 for type "toeic" and 10 for any other type; the score
                // animates from there, with null shown as 0.
                binding.pgExam.progressMax = if (hskExam.type == "toeic") 990f else 10f
                binding.pgExam.setProgressWithAnimation(hskExam.score ?: 0f, 1000, startDelay = 500)
                binding.tvMarkResult.run {
                    // The label truncates the score, so 7.8 shows as "7".
                    text = (hskExam.score ?: 0f).toInt().toString()
                    isActivated = true
                    setTextColor(ContextCompat.getColor(this.context, R.color.color_11))
                }

                // For the badge below, a score of 500 falls in 405..600 and shows ic_hsk_03; any
                // score of 250 or less, which covers every score on the 10-point scale, takes the
                // else branch and shows ic_hsk_01.
                binding.pgExam.progressBarColor = ContextCompat.getColor(this@ResultHSKExamActivity, R.color.color_11)
                // Level badge chosen by score range
                binding.imgLevel.setImageResource(when (hskExam.score ?: 0f) {
                    in 251f..404f -> R.drawable.ic_hsk_02
                    in 405f..600f -> R.drawable.ic_hsk_03
                    in 601f..780f -> R.drawable.ic_hsk_04
                    in 781f..900f -> R.drawable.ic_hsk_05
                    in 901f..990f -> R.drawable.ic_hsk_06
                    else -> R.drawable.ic_hsk_01
                })

                // Views and labelMap are reset together so the toggles built below address only
                // the rows created in this pass.
                binding.lnDetailAnalytics.removeAllViews()
                labelMap.clear()
                for (skill in hskExam.skills) {
                    val labels = mutableListOf<LabelHSKQuestionView>()
                    // The skill row shows its calculated points over 495 for toeic or 10
                    // otherwise, with a null pointPerQuestion taken as 1, and its percentage
                    // truncated: 8 correct of 10 gives 80.
                    addLabelAnalytics(binding.lnDetailAnalytics, skill.name,
                            String.format("%.1f", skill.calculatePoint(hskExam.pointPerQuestion
                                ?: 1f))+"/"+ (if (hskExam.type == "toeic")"495" else "10"), skill.getAmountCorrectAnswer(),
                            ((skill.getAmountCorrectAnswer().toFloat() / (skill.amount?.toFloat()
                                ?: 0f)) * 100).toInt(), onViewDetail = object : ((Boolean, LabelHSKQuestionView) -> Unit) {
                        // labelMap is read when the user taps, not when the row is built, and by
                        // then the entry set after the parts loop exists.
                        override fun invoke(status: Boolean, labelHSKQuestionView: LabelHSKQuestionView) {
                            labelMap[skill]?.forEach {
                                it.visibility = if (status) View.VISIBLE else View.GONE
                            }
                        }
                    }).run {
                        isShowVerticalLine = false
                    }
                    // Part rows show the question count, start hidden and are collected for the
                    // toggle; only the last part of each skill hides its vertical line.
                    skill.parts.forEachIndexed { index, part ->
                        addLabelAnalytics(binding.lnDetailAnalytics, part.name,
                                part.amount.toString(), part.getAmountCorrectAnswer(),
                                ((part.getAmountCorrectAnswer().toFloat() / part.amount.toFloat()) * 100)
                                        .toInt()).let {
                            if (index == skill.parts.lastIndex) {
                                it.isShowVerticalLine = false
                            }
                                    it.visibility = View.GONE
                            labels.add(it)
                        }
                    }
                    labelMap[skill] = labels
                }

                // Set inside the observer, so each emission replaces this listener.
                binding.tvRedo.setOnClickListener {
                    AnimationHelper.scaleAnimation(it, object : VoidCallback {
                        override fun execute() {
                            requestRedo = true
                            finish()
                        }
                    }, 0.96f)
                }
            }
        })
    }

    /**
     * Width 0 with weight 1 gives every tile an equal share of the row; the title sits above the
     * value, which is bold and coloured.
     */
    private fun addTabAnalytic(lnAnalytics: LinearLayout, title: String, point: String) {
        val textView = TextView(lnAnalytics.context)
        val padding = textView.resources.getDimension(R.dimen.dp4).toInt()
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        textView.setPadding(padding, padding, padding, padding)
        textView.textSize = 12f
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER_HORIZONTAL
        textView.setBackgroundResource(R.drawable.bg_border_black)
        textView.text = HtmlCompat.fromHtml("$title<br><b><font color = \"${StringHelper
                .getColorHexa(textView.
                context, R.color.colorTextBlack)}\">$point</font></b>", HtmlCompat.FROM_HTML_MODE_LEGACY)

        lnAnalytics.addView(textView)
    }

    /**
     * Only rows given onViewDetail, that is the skill header rows, get a top margin, which
     * visually separates each skill's group. The view is returned so callers can change its line
     * and visibility.
     */
    private fun addLabelAnalytics(lnDetailAnalytics: LinearLayout, type: String, point: String,
                                  amountCorrectAnswers: Int, percent: Int, onViewDetail: ((Boolean, LabelHSKQuestionView)
        -> Unit)? = null): LabelHSKQuestionView {
        val labelView = LabelHSKQuestionView(lnDetailAnalytics.context, null)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        onViewDetail?.let {
            params.topMargin = lnDetailAnalytics.resources.getDimension(R.dimen.dp8).toInt()
        }
        labelView.layoutParams = params
        labelView.setupLabel(type, point, amountCorrectAnswers, percent, onViewDetail)
        lnDetailAnalytics.addView(labelView)
        return labelView
    }

    override fun getViewBinding(): ActivityResultHskExamBinding {
        return ActivityResultHskExamBinding.inflate(layoutInflater)
    }

    /**
     * When a redo was requested, the intro screen is started with the current exam's id, hskName,
     * examName and indexHSK before super.onDestroy runs; if the view model holds no exam, nothing
     * is launched.
     */
    override fun onDestroy() {
        scope.cancel()
        if (requestRedo) {
            val exam = this@ResultHSKExamActivity.hskViewModel?.hskExamData?.value
            exam?.let { data ->
                        Intent(this@ResultHSKExamActivity, IntroHSKActivity::class.java).apply {
                            putExtra("id", data.id)
                            putExtra("hskName", data.hskName)
                            putExtra("examName", data.examName)
                            putExtra("hskLevel", data.indexHSK as Serializable?)
                        }.also {
                            startActivity(it)
                        }
                    }
        }
        super.onDestroy()
    }
}
