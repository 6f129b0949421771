/*
 * Drives a settings list of five rows: row 0 is a header whose layout depends on
 * prefHelper.isMaxPing, and rows 1 to 4 are fixed action rows for sharing, feedback, rating and
 * the web version. When isMaxPing is true, the header is a ChartHolder filled by HandleChartData.
 * It runs three history database queries, and when all have reported it builds the line chart and
 * count labels and wires them to the history dialog or the notebook screen. Otherwise the header
 * is a PremiumHolder with an auto-advancing slider and buttons that go to the billing view model
 * or the actionActiveCode callback. Each holder starts and stops its own timer as its view
 * attaches and detaches.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.activity.notebook.EntryActivity
import ai.dunno.dict.custom.bannerslider.Slider
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemChartSettingBinding
import ai.dunno.dict.databinding.ItemSettingBinding
import ai.dunno.dict.databinding.ItemSettingPremiumBinding
import ai.dunno.dict.fragment.dialog.SimpleListBSDF
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.Application
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.LearningStatePreferenceHelper
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.viewmodel.BillingViewModel

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.SimpleDateFormat
import java.util.Date

/**
 * The context is used for strings, colors and starting activities, and showHistoryDialog casts it
 * to AppCompatActivity, so the history dialog needs an activity context. A null billingViewModel
 * makes the upgrade and restore actions show a coming-soon toast instead.
 */
class SettingAdapter(
    val context: Context, private val billingViewModel: BillingViewModel?,
    val actionActiveCode: VoidCallback, private val historyDatabase: HistorySQLiteDB,
    private val showPremiumCallback: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * onCreateViewHolder and onBindViewHolder both read isMaxPing from this helper to pick and
     * fill the header. If the flag changes between the two calls, the type checks in binding skip
     * the header instead of filling it.
     */
    private val prefHelper = PrefHelper(context)
    /**
     * Supplies the streak shown in the chart header.
     */
    private val learningStatePreferenceHelper = LearningStatePreferenceHelper(context)

    companion object {
        // Shared by every adapter instance; showNoteBookTab sets it to the tab number just before
        // the notebook screen opens.
        var learningValue = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 0 is only ever returned for position 0, so only the header can be a
        // ChartHolder or PremiumHolder.
        return if (viewType == 0)
            if (prefHelper.isMaxPing)
                ChartHolder(ItemChartSettingBinding.inflate(inflater, parent, false))
            else
                PremiumHolder(ItemSettingPremiumBinding.inflate(inflater, parent, false))
        else SettingsHolder(ItemSettingBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 0 is the header; every other position is a SettingsHolder action row.
        if (position == 0) {
            if (prefHelper.isMaxPing) {
                if (holder is ChartHolder) {
                    // A new loader is made on each bind. onLoaded is assigned before execute is
                    // called further down, so no query callback can finish before the
                    // chart-building code is in place.
                    val data = HandleChartData()
                    data.onLoaded = {
                        val set = LineDataSet(data.entryList, "")
                        set.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                // toInt drops the fraction, so a point value of 3.0 is drawn as
                                // "3" and 3.7 would also show as "3".
                                return value.toInt().toString()
                            }
                        }
                        set.valueTextSize = 8f
                        set.fillDrawable =
                            ContextCompat.getDrawable(context, R.drawable.gradient_chart)
                        set.setDrawFilled(true)
                        set.setCircleColor(ContextCompat.getColor(context, R.color.colorTypeWord))
                        set.setDrawCircleHole(false)
                        set.colors = intArrayOf(ContextCompat.getColor(context, R.color.colorTypeWord))
                        set.valueTextColor = ContextCompat.getColor(context, R.color.colorTextBlack)
                        val lineData =
                            LineData(set)
                        holder.lineChart.data = lineData
                        holder.lineChart.xAxis.textColor =
                            ContextCompat.getColor(context, R.color.colorTextBlack)
                        holder.lineChart.invalidate()
                        holder.tvWordCount.text = data.wordCount
                        holder.tvExampleCount.text = data.exampleCount
                        holder.tvGrammar.text = data.grammarCount
                        holder.tvNotSure.text = data.notSureCount
                        holder.tvDontKnow.text = data.dontKnowCount
                        holder.tvRemember.text = data.rememberCount
                        holder.tvFavoriteCount.text = data.favoriteCount

                        holder.tvWordCount.setOnClickListener { itemView ->
                            showHistoryDialog("w", itemView, holder.tvWordCountLabel)
                        }
                        holder.tvWordCountLabel.setOnClickListener { itemView ->
                            showHistoryDialog("w", itemView, holder.tvWordCount)
                        }

                        holder.tvExampleCount.setOnClickListener { itemView ->
                            showHistoryDialog("e", itemView, holder.tvExampleCountLabel)
                        }
                        holder.tvExampleCountLabel.setOnClickListener { itemView ->
                            showHistoryDialog("e", itemView, holder.tvExampleCount)
                        }

                        holder.tvGrammar.setOnClickListener { itemView ->
                            showHistoryDialog("g", itemView, holder.tvGrammarlabel)
                        }
                        holder.tvGrammarlabel.setOnClickListener { itemView ->
                            showHistoryDialog("g", itemView, holder.tvGrammar)
                        }

                        holder.tvDontKnow.setOnClickListener { itemView ->
                            showNoteBookTab(1, itemView, holder.tvDontKnowLabel)
                        }
                        holder.tvDontKnowLabel.setOnClickListener {
                            // Tapping a count or its label animates both views, but only the
                            // tapped view's animation carries the navigation callback.
                            showNoteBookTab(1, it, holder.tvDontKnow)
                        }

                        holder.tvNotSure.setOnClickListener { itemView ->
                            showNoteBookTab(2, itemView, holder.tvNotSureLabel)
                        }
                        holder.tvNotSureLabel.setOnClickListener {
                            showNoteBookTab(2, it, holder.tvNotSure)
                        }

                        holder.tvRemember.setOnClickListener { itemView ->
                            showNoteBookTab(3, itemView, holder.tvRememberLabel)
                        }
                        holder.tvRememberLabel.setOnClickListener {
                            showNoteBookTab(3, it, holder.tvRemember)
                        }

                        holder.tvFavoriteCount.setOnClickListener {
                            // The tab numbers pair with the counts: 1 for don't know, 2 for not
                            // sure, 3 for remember and 4 for favorites.
                            showNoteBookTab(4, it, holder.tvFavoriteLabel)
                        }
                        holder.tvFavoriteLabel.setOnClickListener {
                            showNoteBookTab(4, it, holder.tvFavoriteCount)
                        }
                    }
                    // The streak comes straight from preferences, so it is shown right away rather
                    // than waiting for the database queries.
                    holder.tvStreak.text = learningStatePreferenceHelper.getStreak().toString()
                    // dayList holds the seven start-of-day timestamps that ChartHolder built when
                    // it was created.
                    data.execute(holder.dayList)
                }
            } else {
                if (holder is PremiumHolder) {
                    // The slider gets a fresh adapter on each bind, and setSlideChange ties slide
                    // changes to the description text below it.
                    holder.slider.setAdapter(PremiumSliderAdapter(null))
                    PremiumSliderAdapter.setSlideChange(context,
                        holder.slider,
                        holder.tvDescSlider,
                        null)
                    // setupAutoPager cancels any earlier timer before making a new one, so
                    // rebinding the same holder does not leave two pagers running.
                    holder.setupAutoPager()
                    holder.btnUpgradePremium.setOnClickListener { itemView ->
                        AnimationHelper.scaleAnimation(itemView,
                            VoidCallback {
                                // Each button plays a scale-down animation to 0.96 and runs its
                                // action only through the animation callback.
                                actionUpgradePrenium()
                            }, 0.96f)
                    }
                    holder.tvRestore.setOnClickListener { itemView ->
                        AnimationHelper.scaleAnimation(itemView,
                            VoidCallback {
                                actionRestorePurchase()
                            }, 0.96f)
                    }
                    holder.tvActiveCode.setOnClickListener { itemView ->
                        AnimationHelper.scaleAnimation(itemView,
                            VoidCallback {
                                // The active-code action belongs to the code that created this
                                // adapter and is run as passed in.
                                actionActiveCode.execute()
                            }, 0.96f)
                    }

                    val helper = PrefHelper(context)
                    // Font family 0 switches the upgrade button to a bundled asset typeface; other
                    // values keep the layout's font.
                    if (prefHelper.getFontFamily() == 0) {
                        val typeface =
                            Typeface.createFromAsset(context.assets, "fonts/chalkboardsebold.ttf")
                        holder.btnUpgradePremium.typeface = typeface
                    }
                    // When isMaxPing is true, the button shows the premium label and the restore
                    // link is hidden; otherwise it shows the upgrade label and restore is visible.
                    if (helper.isMaxPing) {
                        holder.btnUpgradePremium.text = context.getString(R.string.premium_version)
                        holder.tvRestore.visibility = View.GONE
                    } else {
                        holder.btnUpgradePremium.text = context.getString(R.string.upgrade)
                        holder.tvRestore.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // getItemViewType returns 1 for every position other than 0, so rows 1 to 4 are always
            // SettingsHolder instances.
            holder as SettingsHolder
            when (position) {
                1 -> {
                    // Glide loads the icon into the row. The label and detail strings match the
                    // action that the click listener below runs for the same position.
                    Glide.with(holder.root.context).load(R.drawable.sharing_content)
                        .into(holder.ivSettingIcon)
                    holder.tvSettingLabel.text = context.getString(R.string.sharing)
                    holder.tvSettingDetail.text = context.getString(R.string.sharing_detail)
                }
                2 -> {
                    Glide.with(holder.root.context).load(R.drawable.customer_review)
                        .into(holder.ivSettingIcon)
                    holder.tvSettingLabel.text = context.getString(R.string.review)
                    holder.tvSettingDetail.text = context.getString(R.string.review_detail)
                }
                3 -> {
                    Glide.with(holder.root.context).load(R.drawable.rating)
                        .into(holder.ivSettingIcon)
                    holder.tvSettingLabel.text = context.getString(R.string.rating)
                    holder.tvSettingDetail.text = context.getString(R.string.rating_detail)
                }
                4 -> {
                    Glide.with(holder.root.context).load(R.drawable.web_hanzii)
                        .into(holder.ivSettingIcon)
                    holder.tvSettingLabel.text = context.getString(R.string.web_version)
                    holder.tvSettingDetail.text = context.getString(R.string.web_version_detail)
                }
            }
            // The listener captures the position at bind time and maps it to the same four actions
            // whose icons and labels were set above.
            holder.root.setOnClickListener { itemView ->
                AnimationHelper.scaleAnimation(itemView,
                    VoidCallback {
                        when (position) {
                            1 -> {
                                actionShare()
                            }
                            2 -> {
                                actionFeedback()
                            }
                            3 -> {
                                actionRate()
                            }
                            4 -> {
                                actionWebsite()
                            }
                        }
                    }, 0.96f)
            }
        }
    }

    /**
     * Records the tab in the shared learningValue and then animates both views. Only the tapped
     * view's animation opens EntryActivity with that tab; the label's animation has an empty
     * callback.
     */
    private fun showNoteBookTab(learningType: Int, itemView: View, labelView: View) {
        learningValue = learningType
        AnimationHelper.scaleAnimation(itemView,
            VoidCallback {
                EntryActivity.startActivity(context, learningType)
            }, 0.96f)
        AnimationHelper.scaleAnimation(labelView,
            VoidCallback {

            }, 0.96f)
    }

    /**
     * historyType is one of "w", "e" or "g", passed through to the history list sheet as the
     * tapped count's type. The sheet is shown after the tapped view's scale animation ends.
     */
    private fun showHistoryDialog(historyType: String, itemView: View, labelView: View) {
        AnimationHelper.scaleAnimation(
            itemView,
            VoidCallback {
                SimpleListBSDF.newInstance(SimpleListBSDF.TYPE_HISTORY).apply {
                    this.currentHistoryType = historyType
                    // Inside apply, tag resolves to the new sheet's own tag, and the fragment
                    // manager comes from the adapter's context cast to AppCompatActivity.
                    show((this@SettingAdapter.context as AppCompatActivity).supportFragmentManager, tag)
                }
            }, 0.96f)
        AnimationHelper.scaleAnimation(labelView,
            VoidCallback {

            }, 0.96f)
    }

    /**
     * The analytics event is sent only when the context is a MainActivity. The premium screen
     * opens through showPremiumCallback only if billing is available.
     */
    fun actionUpgradePrenium() {
        if (context is MainActivity) {
            context.trackEvent("settings", "upgrade", "")
        }
        if (billingViewModel != null) {
            showPremiumCallback?.invoke()
        } else {
            Toast.makeText(context, context.getString(R.string.coming_soon), Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun actionRestorePurchase() {
        if (context is MainActivity) {
            context.trackEvent("settings", "restore", "")
        }
        if (billingViewModel != null) {
            // Restore is started with true on the billing view model; with no view model, the user
            // gets the coming-soon toast instead.
            billingViewModel.restore(true)
        } else {
            Toast.makeText(context, context.getString(R.string.coming_soon), Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun actionShare() {
        if (context is MainActivity) {
            context.trackEvent("settings", "share_app", "")
        }
        // Shares the app's store address as plain text through the system chooser, with the
        // sharing string as the subject.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val textToShare = GlobalHelper.PLAY_STORE_URL
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.sharing))
        intent.putExtra(Intent.EXTRA_TEXT, textToShare)
        context.startActivity(
            Intent.createChooser(
                intent,
                context.getString(R.string.sharing)
            )
        )
    }

    /**
     * Builds a feedback email that includes the device's Android release in the body. If no app
     * can take it, a short error toast is shown.
     */
    fun actionFeedback() {
        if (context is MainActivity) {
            context.trackEvent("settings", "feedback", "")
        }
        val emailIntent = Intent(Intent.ACTION_SEND)

        emailIntent.type = "text/plain"
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf("support@mail.example")
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Dictionary Android")
        emailIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Android ver: " + Build.VERSION.RELEASE + "\n" + "App ver: 233" + "\n----------------------------\n"
        )
        // This later type assignment replaces the text/plain set above, so the chooser is offered
        // the message/rfc822 type.
        emailIntent.type = "message/rfc822"

        try {
            context.startActivity(
                Intent.createChooser(
                    emailIntent,
                    context.getString(R.string.email_us)
                )
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }

    fun actionRate() {
        if (context is MainActivity) {
            context.trackEvent("settings", "rate_app", "")
        }
        // Tries the store app's details link first. If no activity handles it, the same listing
        // opens as a web page through ACTION_VIEW.
        val uri = Uri.parse("market://details?id=ai.dunno.dict")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://store.example/store/apps/details?id=ai.dunno.dict")
                )
            )
        }
    }

    fun actionWebsite() {
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://dictapp.example"))
        // Opens the site with a plain ACTION_VIEW intent, without a chooser.
        context.startActivity(intent)
    }

    /**
     * An inner class so that it can reach the adapter's historyDatabase. Its string fields stay
     * empty until the matching query reports back.
     */
    inner class HandleChartData() {
        /**
         * The default is a no-op, so calling execute without setting onLoaded runs the queries
         * with no visible effect.
         */
        var onLoaded: () -> Unit = { }

        var wordCount = ""
        var kanjiCount = ""
        var exampleCount = ""
        var grammarCount = ""
        var dontKnowCount = ""
        var notSureCount = ""
        var rememberCount = ""
        var favoriteCount = ""
        /**
         * Holds the chart points from the range query; the adapter builds the LineDataSet from it
         * inside onLoaded.
         */
        var entryList = ArrayList<Entry>()

        /**
         * Starts three database queries. Each callback fills its own fields, adds one to the
         * shared local counter and calls onDone, so onLoaded runs only after the last of the three
         * has stored its data.
         */
        fun execute(dayList: ArrayList<Long>) {
            var doneCount = 0
            historyDatabase.handleEntry.getAllRememberTypeCount { dontKnow, notSure, remember, favorite ->
                dontKnowCount = dontKnow.toInt().toString()
                notSureCount = notSure.toInt().toString()
                rememberCount = remember.toInt().toString()
                favoriteCount = favorite.toInt().toString()

                doneCount += 1
                onDone(doneCount)
            }

            historyDatabase.handleHistory.getAllHistoriesTypeCount { word, kanji, example, grammar ->
                wordCount = word.toInt().toString()
                // The kanji count is stored but never put on screen by onLoaded.
                kanjiCount = kanji.toInt().toString()
                exampleCount = example.toInt().toString()
                grammarCount = grammar.toInt().toString()

                doneCount += 1
                onDone(doneCount)
            }

            historyDatabase.handleHistory.getAllHistoryCountRange(dayList) {
                // Clearing first makes a repeated execute replace the points rather than add to
                // them.
                entryList.clear()
                entryList.addAll(it)

                doneCount += 1
                onDone(doneCount)
            }
        }

        // Fires onLoaded once all three queries have returned
        fun onDone(doneCount: Int) {
            // For example, the first two callbacks pass 1 and 2 and do nothing; only the third
            // passes 3 and triggers the chart update.
            if (doneCount == 3) {
                onLoaded.invoke()
            }
        }
    }

    override fun getItemCount(): Int {
        // One header row plus the four action rows.
        return 1 + 4
    }

    override fun getItemViewType(position: Int): Int {
        // Only two view types exist, and which header layout type 0 gets is decided in
        // onCreateViewHolder.
        return if (position == 0) 0 else 1
    }

    /**
     * The slider, description and buttons are wired in onBindViewHolder. The holder itself only
     * owns the auto-advance timer.
     */
    class PremiumHolder(binding: ItemSettingPremiumBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val slider: Slider = binding.bannerSlider
        val tvDescSlider: TextView = binding.tvDescSlider
        val tvRestore: TextView = binding.tvRestore
        val tvActiveCode: TextView = binding.tvActiveCode
        val btnUpgradePremium: AppCompatButton = binding.btnUpgradePremium
        val root: CardView = binding.root
        /**
         * Stays null until setupAutoPager runs, so the attach and detach handlers do nothing
         * before the first bind.
         */
        private var timer: CountDownTimer? = null

        init {
            timer?.cancel()
            timer = null
            // Stops the timer while the card is off screen and restarts the countdown when it
            // comes back, so slides do not advance while it is hidden.
            root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    timer?.cancel()
                    timer?.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    timer?.cancel()
                }
            })
        }

        fun setupAutoPager() {
            timer?.cancel()
            // The five-second countdown with an empty onTick acts as a repeating five-second
            // delay, because onFinish restarts the same timer.
            timer = object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    // Moves to the next slide and wraps at 6: for example, selected slide 5 gives
                    // 6, which becomes 0, and selected slide 2 gives 3.
                    var index = slider.selectedSlidePosition + 1
                    if (index == 6) {
                        index = 0
                    }
                    // Errors from changing the slide are caught and ignored, so the restart below
                    // still runs and the pager keeps cycling.
                    try {
                        slider.setSelectedSlide(index, true)
                    } catch (e: OutOfMemoryError) {

                    } catch (e: IllegalStateException) {

                    }
                    timer?.start()
                }
            }
            timer?.start()
        }
    }

    /**
     * Holds the icon, label and detail of one action row. The row's contents and click action are
     * set per position in onBindViewHolder.
     */
    class SettingsHolder(binding: ItemSettingBinding) : RecyclerView.ViewHolder(binding.root) {
        val ivSettingIcon: AppCompatImageView = binding.ivSettingIcon
        val tvSettingLabel: TextView = binding.tvSettingLabel
        val tvSettingDetail: TextView = binding.tvSettingDetail
        val root: CardView = binding.root
    }

    /**
     * Sets up the chart look and the seven-day axis once per holder, and keeps a once-a-second
     * usage-time refresh that runs while the view is attached.
     */
    class ChartHolder(binding: ItemChartSettingBinding) : RecyclerView.ViewHolder(binding.root) {
        val lineChart: LineChart = binding.lineChart
        val tvWordCount: TextView = binding.tvWordCount
        val tvExampleCount: TextView = binding.tvExampleCount
        val tvGrammar: TextView = binding.tvGrammarCount
        val tvStreak: TextView = binding.tvStreakValue
        val tvDontKnow: TextView = binding.tvDontKnowCount
        val tvNotSure: TextView = binding.tvNotSureCount
        val tvRemember: TextView = binding.tvRememberCount
        val tvTimeCount: TextView = binding.tvTimeCount
        val tvFavoriteCount: TextView = binding.tvFavoriteCount
        val tvGrammarlabel: TextView = binding.tvGrammarCountLabel
        val tvWordCountLabel: TextView = binding.tvWordCountLabel
        val tvExampleCountLabel: TextView = binding.tvExampleCountLabel

        val tvDontKnowLabel: TextView = binding.tvLabelDontKnow
        val tvNotSureLabel: TextView = binding.tvLabelNotSure
        val tvRememberLabel: TextView = binding.tvLabelRemember
        val tvFavoriteLabel: TextView = binding.tvFavoriteLabel

        val root: ConstraintLayout = binding.root
        /**
         * Filled once in init with start-of-day timestamps, oldest first, and passed to the range
         * query on each bind.
         */
        val dayList = ArrayList<Long>()

        /**
         * Created with no Looper argument, so it posts to the thread that makes the holder, which
         * is the one running onCreateViewHolder.
         */
        private val handleTime = Handler()
        private val learningStatePreferenceHelper =
            LearningStatePreferenceHelper(binding.root.context)
        /**
         * Kept in a field so the same instance can reschedule itself and be removed on detach.
         */
        private var runnable: Runnable? = null

        init {
            val description = Description()
            description.text = ""
            // Touch is turned off, so the chart is display-only even though scaling is enabled on
            // the next lines.
            lineChart.setTouchEnabled(false)
            lineChart.description = description
            lineChart.setScaleEnabled(true)
            lineChart.axisLeft.setDrawGridLines(false)
            lineChart.axisLeft.setDrawAxisLine(false)
            lineChart.axisLeft.setDrawLabels(false)
            lineChart.axisRight.setDrawGridLines(false)
            lineChart.axisRight.setDrawAxisLine(false)
            lineChart.axisRight.setDrawLabels(false)
            lineChart.legend.isEnabled = false
            lineChart.setDrawBorders(false)
            val days = ArrayList<String>()
            var currentTime = System.currentTimeMillis()
            val simpleDateFormatWeek = SimpleDateFormat("EEEEE")
            val simpleDateFormatDay = SimpleDateFormat("dd/MM/yyyy")
            // Last seven days: weekday labels and the start-of-day timestamps
            for (i in 0..6) {
                days.add(
                    simpleDateFormatWeek.format(Date(currentTime))
                )
                // Formatting to a day string and parsing it back drops the time of day. For
                // example, an afternoon time becomes midnight of the same local date.
                dayList.add(
                    simpleDateFormatDay.parse(simpleDateFormatDay.format(Date(currentTime))).time
                )
                // Steps back one day, 86,400,000 ms, per loop pass.
                currentTime -= (1000 * 60 * 60 * 24)
            }
            // Both lists are reversed together so index 0 is six days ago and index 6 is today.
            // This matches the index-based labels set on the x axis.
            dayList.reverse()
            days.reverse()
            lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            lineChart.xAxis.valueFormatter = IndexAxisValueFormatter(days)
            lineChart.xAxis.setDrawGridLines(false)
            lineChart.xAxis.setDrawAxisLine(false)

            // Refreshes the usage time every second
            runnable = Runnable {
                // Shown time is the stored timeUsed plus the time since
                // Application.timeForceGround. For example, 60,000 ms stored and a start 5,000 ms
                // ago gives 65,000 ms.
                tvTimeCount.text = StringHelper.milliesToPecificTime(learningStatePreferenceHelper.timeUsed + System.currentTimeMillis() - Application.timeForceGround)
                // Reposts itself one second later, which keeps the display ticking.
                runnable?.let {
                    handleTime.postDelayed(it, 1000)
                }
            }
            // Runs once at creation, so the time label is filled before the first attach.
            runnable?.run()
            root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    runnable?.let {
                        // Removes any pending post before running again, so attaching a second
                        // time does not start a second loop.
                        handleTime.removeCallbacks(it)
                        it.run()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Detaching cancels the pending post, and the refresh loop stays stopped until
                    // the view is attached again.
                    runnable?.let { handleTime.removeCallbacks(it) }
                }
            })
        }
    }
}
