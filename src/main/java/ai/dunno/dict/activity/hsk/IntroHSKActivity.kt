/*
 * Shows the intro screen for one HSK exam. It reads the exam id and labels from the launching
 * intent, shows a loading placeholder, starts a sync through the history view model, and requests
 * the exam from the server whenever hskAnswerLiveData delivers a non-null value. An exam that
 * reaches hskExamData is saved and drawn as a weighted table with totals, then the saved answer
 * for it is fetched. It can come from the server or from the local copy loaded after an error.
 * That answer decides whether the start button begins fresh or continues, and whether a rework
 * button appears that first deletes the in-progress answer. Every way into the exam goes through
 * startDoExam, which passes only the id and closes this screen.
 */
package ai.dunno.dict.activity.hsk

import ai.dunno.dict.R
import ai.dunno.dict.api.hsk.model.HSKExam
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databases.history_database.model.HSKExamDatabase
import ai.dunno.dict.databinding.ActivityIntroHskBinding
import ai.dunno.dict.fragment.hsk.dialog.HSKHistoryBSDF
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.HSKHistoryViewModel
import ai.dunno.dict.viewmodel.HSKViewModel

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

class IntroHSKActivity : ViewBindingActivity<ActivityIntroHskBinding>() {

    /**
     * Labels and level come from intent extras in setupView and are copied onto the loaded exam
     * before it is shown.
     */
    private var hskName = ""
    private var hskExamName = ""
    private var hskLevel = 1
    private var hskViewModel: HSKViewModel? = null
    var hskHistoryViewModel: HSKHistoryViewModel? = null
    /**
     * Exam id from the "id" extra, -1 until setupViewModel reads it; it is used for the sync, the
     * server request, the local fallback and the hand-off to DoExamActivity.
     */
    var id = -1
    /**
     * The exam last rendered by the hskExamData observer; it stays null until then, so the rework
     * and continue handlers leave it untouched before an exam has loaded.
     */
    var examData: HSKExam? = null

    /**
     * setupView runs first so the labels read from the intent are already set when the observers
     * copy them onto the exam.
     */
    override fun ActivityIntroHskBinding.initConfig(savedInstanceState: Bundle?) {
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        val act = this
        binding.imgBack.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    onBackPressed()
                }
            }, 0.96f)
        }
        // These fallback labels apply when the launching intent lacks the extras; the level falls
        // back to 1.
        hskName = intent?.getStringExtra("hskName") ?: "TOEIC Exam"
        hskExamName = intent?.getStringExtra("examName") ?: "TEST"
        hskLevel = intent?.getIntExtra("hskLevel", 1) ?: 1
        binding.tvToolbar.text = hskName
        binding.tvExamName.text = hskExamName

        // The banner is created only when the preference is explicitly false, so a null prefHelper
        // gives no banner.
        if(prefHelper?.isMaxPing==false){
            adsBanner = AdsBanner(act, lifecycle)
            adsBanner?.createBanner(binding.adsView, false)
        }
    }

    private fun setupViewModel() {
        val act = this
        id = intent.getIntExtra("id", -1)
        // The content stays hidden behind the loading placeholder until an exam is rendered or the
        // placeholder switches to the empty state.
        showLoading()
        binding.tvStart.setOnClickListener {
            // Disabling the button before the animation stops a second tap from launching the exam
            // twice; this listener is replaced if a saved answer arrives.
            it.isEnabled = false
            it.isClickable = false
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    act.startDoExam()
                }
            }, 0.96f)
        }
        hskViewModel = HSKViewModel.getInstance(this)
        hskHistoryViewModel = HSKHistoryViewModel.getInstance(this)
        // Clearing these first means the observers registered below receive null on attach, which
        // each of them ignores, instead of acting on a value left over in the view models.
        hskViewModel?.hskExamData?.value = null
        hskViewModel?.errorHSKExam?.value = null
        hskHistoryViewModel?.currentHSKAnswerLiveData?.value = null
        hskHistoryViewModel?.hskAnswerLiveData?.value = null
        hskHistoryViewModel?.deleteDoingHSKAnswerLiveData?.value = null

        hskHistoryViewModel?.hskAnswerLiveData?.observe(this) {
            val token = prefHelper?.userProfile?.token
            // This check rejects a null or empty token, which is why the non-null assertion below
            // holds; a null answer value never triggers a request.
            if (token.isNullOrEmpty().not() && it != null){
                hskViewModel?.requestHSKExam(
                    id,
                    prefHelper?.dbLanguage?:"en",
                    token!!
                )
            }
        }

        hskViewModel?.hskExamData?.observe(this, {
            if (it != null) {
                // The exam is written to the local database before rendering, so the error path
                // below can later load it by id.
                hskHistoryViewModel?.updateHSKExam(HSKExamDatabase.create(it))
                hidePlaceHolder()
                examData = it
                it.hskName = hskName
                it.examName = hskExamName
                it.indexHSK = hskLevel
                binding.tvStart.visibility = View.VISIBLE
                var totalQuestion = 0
                // Totals are reset before the loop and rebuilt per skill; at this point totalTime
                // is summed in minutes.
                it.totalQuestions = totalQuestion
                it.totalTime = 0L
                it.totalPoint = 0f
                for (skill in it.skills) {
                    it.totalTime = (it.totalTime ?: 0L) + skill.time
                    // Each skill row holds five weighted cells: the name (2), the nested part-name
                    // table (5), the question count (1.5), the nested part-amount table (1) and
                    // the time (1.5).
                    val tableRow = TableRow(this)
                    addDivider(tableRow)
                    addTextView(tableRow, skill.name, 2f,hasEllipsize = false)
                    val tableLeftIntro = TableLayout(this)
                    addTableLayoutParams(tableLeftIntro,5f)
                    addDivider(tableLeftIntro)
                    val tableRightIntro = TableLayout(this)
                    addDivider(tableRightIntro)
                    addTableLayoutParams(tableRightIntro,1f)
                    var amount = 0
                    for (part in skill.parts) {
                        // For parts with amounts 10 and 15, the skill shows 25 and totalQuestion
                        // grows by 25.
                        amount += part.amount
                        val rowLeft = TableRow(this)
                        addDivider(rowLeft)
                        addTextView(rowLeft, part.name )
                        tableLeftIntro.addView(rowLeft)
                        val rowRight = TableRow(this)
                        addDivider(rowRight)
                        addTextView(rowRight, part.amount.toString(), 1f,R.color.colorTextGray,true)
                        tableRightIntro.addView(rowRight)
                    }
                    totalQuestion += amount
                    it.totalQuestions = totalQuestion
                    tableRow.addView(tableLeftIntro)
                    addTextView(tableRow,amount.toString(),1.5f)
                    tableRow.addView(tableRightIntro)
                    addTextView(tableRow, (skill.time.toString() + "'"),1.5f)
                    binding.tableIntro.addView(tableRow)
                }
                val tableFooter = TableRow(this)
                addDivider(tableFooter,R.color.colorTextWhite)
                tableFooter.setBackgroundColor(ContextCompat.getColor(this,R.color.colorTextGray))
                addTextView(tableFooter,"${getString(R.string.total_number_of_question)}: ${it.totalQuestions?:0}",1f,R.color.colorTextWhite)
                addTextView(tableFooter,"${getString(R.string.total_time)}: ${it.totalTime?:0}'",1f,R.color.colorTextWhite)
                binding.tableIntro.addView(tableFooter)
                // Conversion to milliseconds comes after the footer so the footer still shows
                // minutes; for example, skills of 35 and 25 minutes show 60' and store 3,600,000
                // ms, which orgTotalTime also keeps.
                it.totalTime = (it.totalTime ?: 0L) * 60000L
                it.orgTotalTime = it.totalTime
                // The saved answer is fetched only after rendering, so the
                // currentHSKAnswerLiveData observer finds examData already set.
                hskHistoryViewModel?.fetchCurrentAnswer(it.id)
                binding.imgHistory.setOnClickListener {
                    AnimationHelper.scaleAnimation(binding.imgHistory, object : VoidCallback {
                        override fun execute() {
                            val bsdf = HSKHistoryBSDF()
                            bsdf.show(supportFragmentManager, bsdf.tag)
                        }
                    },0.96f)
                }
            }
        })

        hskViewModel?.errorHSKExam?.observe(this, {
            if (it != null) {
                // A failed request falls back to the local copy stored under this id. A copy that
                // is found is reposted into hskExamData and goes through the same rendering as
                // above; otherwise the empty placeholder appears.
                hskHistoryViewModel?.getOneHSKExamObservable(id) {
                    if (it != null) {
                        it.initData()
                        hskViewModel?.hskExamData?.postValue(it)
                    } else {
                        showPlaceHolder()
                    }
                }
            }
        })

        // The rework button's deleteDoingHSKExam call is the trigger shown here; on a non-null
        // result the exam starts.
        hskHistoryViewModel?.deleteDoingHSKAnswerLiveData?.observe(this) {
            if(it != null){
                startDoExam()
            }
        }

        hskHistoryViewModel?.currentHSKAnswerLiveData?.observe(this) { i ->
            when (i) {
                null -> {
                    binding.tvRework.visibility = View.GONE
                }
                else -> {
                    binding.tvRework.visibility = View.VISIBLE
                    // Rework disables itself and deletes the in-progress answer; the exam opens
                    // only once the delete result reaches the observer above.
                    binding.tvRework.setOnClickListener {
                        binding.tvRework.isEnabled = false
                        binding.tvRework.isClickable = false
                        examData?.let { exam -> hskHistoryViewModel?.deleteDoingHSKExam(exam.id) }
                    }
                    // With a saved answer, the start button reads as continue with the progress
                    // percent (0 when progress is null), and its listener replaces the fresh-start
                    // one set earlier.
                    binding.tvStart.text =
                        getString(R.string.contiute) + " (" + (i.progress ?: "0") + "%)"
                    binding.tvStart.setOnClickListener {
                        binding.tvStart.isEnabled = false
                        binding.tvStart.isClickable = false
                        AnimationHelper.scaleAnimation(binding.tvStart, object : VoidCallback {
                            override fun execute() {
                                // The saved answer is applied to examData before leaving the
                                // screen.
                                examData?.applyHSKAnswer(i)
                                startDoExam()
                            }
                        }, 0.96f)
                    }
                }
            }
        }

        // The sync starts only when a stored token exists.
        prefHelper?.userProfile?.token?.let { hskHistoryViewModel?.syncHSKExam(it,id) }
    }

    //add Textview vào table
    private fun addTextView(
        row: ViewGroup,
        text: String,
        weight: Float = 1f,
        @ColorRes resColor: Int = R.color.colorTextGray,
        hasEllipsize : Boolean = true,
    ) {
        // Builds one centered table cell whose width comes from its weight through
        // addTableLayoutParams; by default the cell is clipped to a single line with a trailing
        // ellipsis.
        val textView = TextView(this)
        textView.gravity = Gravity.CENTER
        addTableLayoutParams(textView,weight)
        textView.text = text
        val pad = textView.resources.getDimension(R.dimen.dp8).toInt()
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textView.setPadding(pad, pad, pad, pad)
        textView.setTextColor(ContextCompat.getColor(this, resColor))
        if (hasEllipsize){
            textView.setLines(1);
            textView.ellipsize = TextUtils.TruncateAt.END;
        }
        row.addView(textView)
    }
    //bắt đầu vào phòng thi
    fun startDoExam() {
        // Only the exam id travels to DoExamActivity, and this screen is finished so going back
        // does not return to it.
        val i = Intent(this@IntroHSKActivity, DoExamActivity::class.java)
        i.putExtra("id", id)
        startActivity(i)
        finish()
    }
    //trở về activity trước đó
    override fun onBackPressed() {
        // A NullPointerException raised while going back is caught and dropped.
        try {
            super.onBackPressed()
            finish()
        } catch (e: NullPointerException) {
        }
    }

    private fun addTableLayoutParams(view : View, weight: Float = 1f){
        // Zero width combined with a weight makes each cell take its share of the row; for a skill
        // row the weights 2, 5, 1.5, 1 and 1.5 split the width into elevenths.
        val params = TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight)
        params.gravity = Gravity.CENTER
        view.layoutParams = params
    }

    // đường kẻ giữa các ô trong bảng
    private fun addDivider(layoutHSK : LinearLayout ,@ColorRes resColor: Int = R.color.colorTextGray){
        // Dividers are drawn only between children, not at the edges, in the given color.
        layoutHSK.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val startColor = ContextCompat.getColor(this, resColor)
        layoutHSK.dividerDrawable = ColorDrawable(startColor)
    }

    /**
     * Also called from the retry action in showPlaceHolder; it hides that action so it cannot be
     * tapped again while loading.
     */
    internal fun showLoading() {
        binding.svPlaceHolder.visibility = View.VISIBLE
        binding.constraintContent.visibility = View.GONE
        Glide.with(this).asGif().load(R.drawable.loading)
            .placeholder(R.drawable.loading)
            .into(binding.imgPlaceHolder)
        binding.tvPlaceHolderAction.visibility = View.GONE
        binding.tvPlaceHolder.text = getString(R.string.loading)
    }

    private fun hidePlaceHolder() {
        binding.svPlaceHolder.visibility = View.GONE
        binding.constraintContent.visibility = View.VISIBLE
    }

    /**
     * Empty state: shows a retry action that returns to loading and starts the sync again with the
     * stored token.
     */
    private fun showPlaceHolder() {
        binding.svPlaceHolder.visibility = View.VISIBLE
        binding.constraintContent.visibility = View.GONE
        Glide.with(this).load(R.drawable.empty).into(binding.imgPlaceHolder)
        binding.tvPlaceHolder.text = getString(R.string.no_data)
        binding.tvPlaceHolderAction.visibility = View.VISIBLE
        val act = this
        binding.tvPlaceHolderAction.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    act.showLoading()
                    prefHelper?.userProfile?.token?.let {token-> hskHistoryViewModel?.syncHSKExam(token,act.id) }
                }
            },0.96f)
        }
    }

    override fun getViewBinding(): ActivityIntroHskBinding {
        return ActivityIntroHskBinding.inflate(layoutInflater)
    }
    override fun onEventBus(event: EventState) {
        // Only REMOVE_ADS is handled, by removing the banner; other events are ignored.
        when(event){
            EventState.REMOVE_ADS -> {
                adsBanner?.removeAds()
            }
            else -> {}
        }
    }
}
