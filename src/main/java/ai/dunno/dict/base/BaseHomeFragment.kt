/*
 * Provides shared home-screen behaviour for fragments that show search results in a RecyclerView,
 * where a placeholder view can take the list's place to show a hint, loading, no-result or
 * no-internet state. onViewCreated binds the placeholder's child views, then sets up a rotating
 * set of learning tips. Their optional auto-advance runs on an RxJava timer, toggled through a
 * preference and an EventBus event. Top-trend and history tags arrive through callbacks and appear
 * only while the loading layout is hidden, so that layout's visibility also marks which
 * placeholder state is active. Tapping any tag passes its text to a parent HomeFragment's search
 * view.
 */
package ai.dunno.dict.base

import ai.dunno.dict.R
import ai.dunno.dict.api.model.TopTrends
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.custom.MyCenteredTagView
import ai.dunno.dict.custom.wrap_layout.NewBaseRecyclerView
import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.fragment.HomeFragment
import ai.dunno.dict.fragment.dialog.TipsBSDF
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.AnyCallback
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.model.TipsLearning
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.viewmodel.SearchViewModel

import android.os.Bundle
import android.text.Html
import android.util.MalformedJsonException
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

abstract class BaseHomeFragment : BaseFragment() {

    var historyDatabase: HistorySQLiteDB? = null
    /**
     * Nothing here assigns this; showHintPlaceHolder does nothing while it is null, and
     * showHidePlaceHolder then leaves the list untouched.
     */
    protected var recycler_view: RecyclerView? = null

    private var btnPausePlay: ImageView? = null
    private var layoutTips: ConstraintLayout? = null
    private var layoutTipsControl: ConstraintLayout? = null
    private var tvTipsTitle: TextView? = null
    private var tvTipsAnswer: CustomTextView? = null
    private var tvTipsDesc: TextView? = null
    private var tvTipsPage: TextView? = null
    private var tvTipsNext: TextView? = null
    private var tvTipsPrev: TextView? = null
    /**
     * Holds the repeating auto-advance subscription; autoNextTips disposes the old one before it
     * creates a new one.
     */
    var timer: Disposable? = null
    /**
     * Index into tipsLearning of the tip on screen; nextTips wraps it around at both ends.
     */
    private var currentTipsPosition = 0
    /**
     * setupTipsLearning shows and extends the tips only when this list already holds at least one
     * item.
     */
    protected var tipsLearning = ArrayList<TipsLearning>()

    private var layoutLoading: RelativeLayout? = null
    private var ivPlaceHolder: AppCompatImageView? = null
    private var tvPlaceHolder: CustomTextView? = null
    private var tvHolderHint: CustomTextView? = null
    private var tvAction: CustomTextView? = null

    var place_holder: View? = null

    var tag_view_more: MyCenteredTagView? = null
    internal var tagView: MyCenteredTagView? = null
    private var tagViewHistory: MyCenteredTagView? = null

    // place holder ranking
    protected val layoutRank by lazy { place_holder?.findViewById<ConstraintLayout>(R.id.layout_rank) }
    /**
     * Each lazy lookup runs once, on first read, and caches its result, so reading these before
     * onViewCreated sets place_holder leaves them null for good.
     */
    protected val tabLayout by lazy { place_holder?.findViewById<TabLayout>(R.id.tab_layout_placeholder) }
    protected val tvRankTitle by lazy { place_holder?.findViewById<CustomTextView>(R.id.tvRankTitle) }
    protected val rvRankComment by lazy { place_holder?.findViewById<NewBaseRecyclerView>(R.id.rv_rank_comment) }

    var tipsBSDF: TipsBSDF? = null
    private var tvTopTrends: CustomTextView? = null
    private var tvHistory: CustomTextView? = null
    private var tvMore: CustomTextView? = null

    var topTrendOfflineDatabase: TopTrendOfflineDatabase? = null
    var searchViewModel: SearchViewModel? = null
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders.of with the activity scopes SearchViewModel to the activity, so
        // fragments of that activity share it; all three fields stay null if no activity is
        // attached yet.
        activity?.let {
            searchViewModel = ViewModelProviders.of(requireActivity()).get(SearchViewModel::class.java)
            historyDatabase = HistorySQLiteDB.getInstance(requireActivity())
            topTrendOfflineDatabase = TopTrendOfflineDatabase(requireActivity())
        }
    }

    /**
     * Selects which history words are fetched and which extra tag set showHideTagMore offers: "w"
     * and "g" each have a set, and any other value hides that row.
     */
    var type = "w"

    /**
     * The heading and the tag list switch together; the !! make this fail if it is called before
     * initViews has found the views.
     */
    open fun showHideTopTrends(isShow: Boolean) {
        tvTopTrends!!.visibility = if (isShow) View.VISIBLE else View.GONE
        tagView!!.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        place_holder = view.findViewById(R.id.sv_place_holder)
        tag_view_more = view.findViewById(R.id.tag_view_more)

        // initViews must run first, because setupTipsLearning dereferences the views it binds.
        initViews()
        setupTipsLearning()
    }

    override fun onDestroyView() {
        // Disposed before the view goes away, so the repeating timer stops calling nextTips on
        // views that no longer exist.
        timer?.dispose()
        timer = null
        super.onDestroyView()
    }

    /**
     * Every lookup searches inside place_holder, so without an sv_place_holder in the layout all
     * these fields stay null.
     */
    private fun initViews() = this.place_holder?.apply {
        tvTipsPage = findViewById(R.id.tvTipsPage)
        layoutTipsControl = findViewById(R.id.layout_tips_control)
        tvTipsTitle = findViewById(R.id.tvTipsTitle)
        tvTipsDesc = findViewById(R.id.tvTipsDesc)
        tvTipsNext = findViewById(R.id.tvTipsNext)
        tvTipsPrev = findViewById(R.id.tvTipsPrev)
        btnPausePlay = findViewById(R.id.btnPausePlay)
        tagView = findViewById(R.id.tag_view)
        tagViewHistory = findViewById(R.id.tag_view_history)
        layoutLoading = findViewById(R.id.layout_loading)
        ivPlaceHolder = findViewById(R.id.iv_place_holder)
        tvPlaceHolder = findViewById(R.id.tv_place_holder)
        tvHolderHint = findViewById(R.id.tv_holder_hint)
        tvAction = findViewById(R.id.tvAction)
        layoutTips = findViewById(R.id.layout_tips)
        tvTipsAnswer = findViewById(R.id.tvTipsAnswer)
        tvTopTrends = findViewById(R.id.tv_top_trends)
        tvHistory = findViewById(R.id.tv_history)
        tvMore = findViewById(R.id.tvMore)
    }

    private fun setupTipsLearning() {
        // Without the placeholder none of the tip views exist, so no listeners are attached.
        place_holder ?: return
        if (tipsLearning.isNotEmpty()) {
            tipsLearning[0].also { setDataTips(it) }

            // Extra tips come from the bundled asset only when the database language preference is
            // "vi"; they are shuffled and appended after the existing tips, so item 0 stays first.
            if (prefHelper?.dbLanguage == "vi") {
                val strFile = requireActivity().assets.open("tip_learning.json").bufferedReader().use { it.readText() }
                try {
                    Gson().fromJson(strFile, Array<TipsLearning>::class.java)?.let { dataFromAssets ->
                        if (dataFromAssets.isNotEmpty()) {
                            dataFromAssets.shuffle()
                            tipsLearning.addAll(dataFromAssets)

                            // With auto-advance on, autoNextTips starts the timer and writes the
                            // counter; otherwise it is written here, e.g. position 0 of 12 tips
                            // reads "1/12".
                            if (prefHelper?.autoNextTips == true) {
                                autoNextTips()
                            } else {
                                tvTipsPage!!.text = "${currentTipsPosition + 1}/${tipsLearning.size}"
                            }

                            // The prev/next controls and tap-to-open sheet appear only after asset
                            // tips were added.
                            layoutTipsControl!!.visibility = View.VISIBLE
                            tvTipsTitle!!.setOnClickListener { showTipsBSDF() }
                            tvTipsDesc!!.setOnClickListener { showTipsBSDF() }
                        }
                    }
                } catch (e: JsonSyntaxException) {
                } catch (e: MalformedJsonException) {
                }
            }
        }

        // A manual step while auto-advance is on restarts the timer first, so the next automatic
        // step comes a full interval after the tap.
        tvTipsNext!!.setOnClickListener {
            if (prefHelper?.autoNextTips == true) { autoNextTips() }
            nextTips(true)
        }

        tvTipsPrev!!.setOnClickListener {
            if (prefHelper?.autoNextTips == true) { autoNextTips() }
            nextTips(false)
        }

        updateIconPausePlay()
        btnPausePlay!!.setOnClickListener {
            // The button only flips the preference (null counts as off, so it turns on) and posts
            // EVENT_AUTO_TIPS; the timer and the icon change when onEventBus receives that event.
            prefHelper?.autoNextTips = prefHelper?.autoNextTips != true
            EventBus.getDefault().post(EventState.EVENT_AUTO_TIPS)
        }
    }

    private fun showTipsBSDF() {
        // Created on first use only, then reused for later taps.
        if (tipsBSDF == null) { tipsBSDF = TipsBSDF.newInstance()?.apply { this.tipsLearning = this@BaseHomeFragment.tipsLearning } }
        try {
            // The isShowing check stops a second tap from reopening the sheet while it is open; an
            // IllegalStateException from show, which FragmentManager throws after state is saved,
            // is swallowed.
            if (isSafe() && tipsBSDF?.dialog?.isShowing != true) { tipsBSDF?.show(childFragmentManager, "tips_learning") }
        } catch (e: IllegalStateException) {
        }
    }

    protected fun showHintPlaceHolder() {
        // Needs both views, since showHidePlaceHolder swaps one for the other.
        if (place_holder == null || recycler_view == null) return
        showHidePlaceHolder(isShow = true, promotion = true)
        showHideTipsLearning(true)
        // Trends appear only if onGetTopTrends has already filled the tags; otherwise that
        // callback shows them when they arrive.
        showHideTopTrends(tagView!!.tags.isNotEmpty())
        // Asks for up to 10 history words of the current type; the answer arrives in
        // observerTagsHistory.
        historyDatabase?.handleHistory?.getTags(type, 10, observerTagsHistory)
        showHideTagMore(type, true)
        // Hiding the loading layout marks the hint state, which the trend and history callbacks
        // check before showing their sections.
        layoutLoading!!.visibility = View.GONE
    }

    protected fun showNoResultPlaceHolder() {
        if (!isSafe()) return
        place_holder ?: return
        showHidePlaceHolder(isShow = true, promotion = false)
        showHideTipsLearning(false)
        showHideTopTrends(false)
        showHideHistory(false)
        showHideTagMore(type, false)
        // A visible loading layout keeps late trend and history callbacks from reshowing their
        // sections over this message.
        layoutLoading!!.visibility = View.VISIBLE
        Glide.with(this).load(R.drawable.empty).into(ivPlaceHolder!!)
        // An empty search text picks result_not_found_2; otherwise the search text is formatted
        // into result_not_found.
        tvPlaceHolder!!.text =
            if (searchViewModel!!.searchText.isEmpty()) resources.getString(R.string.result_not_found_2)
            else String.format(resources.getString(R.string.result_not_found), searchViewModel!!.searchText)
        tvAction!!.visibility = View.GONE
        tvHolderHint!!.visibility = View.GONE
    }

    open fun showLoadingPlaceHolder(){
        if (!isSafe()) return
        place_holder ?: return
        showHidePlaceHolder(isShow = true, promotion = false)
        showHideTipsLearning(false)
        showHideTopTrends(false)
        showHideHistory(false)
        showHideTagMore(type, false)
        // Same loading-layout flag as the no-result state, so tag callbacks stay hidden while
        // searching.
        layoutLoading!!.visibility = View.VISIBLE
        Glide.with(this).asGif().load(R.drawable.loading).placeholder(R.drawable.loading)
            .into(ivPlaceHolder!!)
        tvPlaceHolder!!.text = getString(R.string.searching)
        tvHolderHint!!.visibility = View.GONE
        tvAction!!.visibility = View.GONE
    }

    protected fun showNoInternetPlaceHolder(){
        showHidePlaceHolder(isShow = true, promotion = false)
        showHideTipsLearning(false)
        showHideTopTrends(false)
        showHideHistory(false)
        showHideTagMore(type, false)
        layoutLoading!!.visibility = View.VISIBLE
        // Loaded as a GIF, as is the searching image; the empty-result image uses a plain load.
        Glide.with(this).asGif().load(R.drawable.nointernet).into(ivPlaceHolder!!)
        tvPlaceHolder!!.text = resources.getString(R.string.no_internet_connection)
        tvAction!!.visibility = View.GONE
        tvHolderHint!!.visibility = View.GONE
    }

    open fun showHidePlaceHolder(isShow: Boolean, promotion: Boolean = false) {
        if (!isSafe()) return
        // Placeholder and list get opposite visibility; when the placeholder is shown, the
        // recycled view pool is cleared and the adapter rebinds before the list is hidden.
        place_holder?.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            recycler_view?.recycledViewPool?.clear()
            recycler_view?.adapter?.notifyDataSetChanged()
        }
        recycler_view?.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    private fun showHideTipsLearning(isShow: Boolean) { layoutTips!!.visibility = if (isShow) View.VISIBLE else View.GONE }

    fun setDataTips(item: TipsLearning) {
        // With the tip views missing, the timer is stopped so its ticks no longer reach this
        // method.
        if (tvTipsTitle == null || tvTipsDesc == null) { timer?.dispose(); return }
        // Example: topic "Verbs" with level "A1" gives the fixed prefix, then "Verbs - A1"; an
        // empty level leaves just the topic.
        var levelText = "\uD83D\uDC23 " + item.topic
        if (item.level != "") { levelText += " - " + item.level }
        if (item.answer.isNotEmpty()) {
            setupAnswerText(item)
            tvTipsAnswer!!.setOnClickListener {
                // Each tap flips isShowAnswer on the item itself (null counts as hidden), so the
                // choice persists when that tip is shown again.
                item.isShowAnswer = item.isShowAnswer != true
                setupAnswerText(item)
            }
            tvTipsAnswer!!.visibility = View.VISIBLE
        } else {
            tvTipsAnswer!!.visibility = View.GONE
        }
        tvTipsTitle!!.text = levelText
        tvTipsDesc!!.text = item.tip
        // The counter is one-based: position 4 of 10 tips shows "5/10".
        tvTipsPage!!.text = "${currentTipsPosition + 1}/${tipsLearning.size}"
    }

    private fun setupAnswerText(item: TipsLearning) {
        // A revealed answer is shown after a fixed label; otherwise an underlined link text built
        // through Html.fromHtml is shown.
        if (item.isShowAnswer == true) { tvTipsAnswer!!.text = "Đáp án: ${item.answer}" }
        else { tvTipsAnswer!!.text = Html.fromHtml("<u>Xem đáp án</u>") }
    }

    private fun autoNextTips() {
        timer?.dispose()
        // Observable.timer emits once after 10 seconds and repeat resubscribes, giving one step
        // every 10 seconds; the wait runs on the io scheduler and nextTips on the main thread,
        // because it touches views.
        timer = Observable.timer(10000, TimeUnit.MILLISECONDS)
            .repeat()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { nextTips(true) }

        tvTipsPage!!.text = "${currentTipsPosition + 1}/${tipsLearning.size}"
    }

    private fun nextTips(isNext: Boolean) {
        // Wraps both ways: with 5 tips, next from 4 gives 0 and previous from 0 gives 4. The read
        // below assumes the list is not empty.
        if (isNext) { currentTipsPosition++ } else { currentTipsPosition-- }
        if (currentTipsPosition >= tipsLearning.size) { currentTipsPosition = 0 }
        else if (currentTipsPosition < 0) { currentTipsPosition = tipsLearning.size - 1 }
        tipsLearning[currentTipsPosition].also { setDataTips(it) }
    }

    private fun playPauseTips() {
        // The preference decides the toggle, so the timer and the icon both follow it.
        if (prefHelper?.autoNextTips != true) { timer?.dispose(); timer = null }
        else { autoNextTips() }
        updateIconPausePlay()
    }

    private fun updateIconPausePlay() {
        // A null prefHelper shows the play icon, matching playPauseTips, which stops the timer in
        // that case.
        if (prefHelper != null && prefHelper?.autoNextTips == true) { btnPausePlay!!.setImageResource(R.drawable.ic_baseline_pause_24) }
        else { btnPausePlay!!.setImageResource(R.drawable.ic_play_filled) }
    }

    protected val onGetTopTrends: AnyCallback = object : AnyCallback {
        override fun execute(topTrends: Any) {
            if (!isSafe()) return
            // The argument is cast without a check to a list of TopTrends, and only each item's
            // content is kept as a tag.
            val trends = topTrends as MutableList<TopTrends>
            tagView!!.tags = trends.asSequence().map { it.content }.toMutableList()
            if (tagView!!.tags.isNotEmpty()) {
                val onTagClickCallback = object : StringCallback {
                    override fun execute(str: String) {
                        // Tapping a trend fills the parent HomeFragment's search view; with any
                        // other parent the tap does nothing.
                        if (tagView!!.tags.isNotEmpty() && parentFragment is HomeFragment)
                            (parentFragment as HomeFragment).setTextForSearchView(str, true)
                    }
                }
                tagView!!.setOnTagClickListener(onTagClickCallback)
                // Stays hidden while the loading layout is visible, so a late result does not
                // appear over the loading, no-result or no-internet state.
                if (layoutLoading!!.visibility != View.VISIBLE) showHideTopTrends(true)
            }
        }
    }

    private fun showHideHistory(isShow: Boolean) {
        tvHistory!!.visibility = if (isShow) View.VISIBLE else View.GONE
        tagViewHistory!!.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private val observerTagsHistory: (ArrayList<History>) -> Unit = { list ->
        if (isSafe()) {
            // Receives the history list from getTags; only each entry's word becomes a tag.
            tagViewHistory!!.tags = list.asSequence().map { it.word }.toMutableList()
            if (tagViewHistory!!.tags?.isNotEmpty() == true) {
                // Positions index into the captured list, which lines up with the tags because
                // both come from that list in the same order.
                tagViewHistory!!.setOnTagPositionClickListener { position ->
                    if (parentFragment is HomeFragment)
                        (parentFragment as HomeFragment).setTextForSearchView(list[position].word, true)
                }
                // History is shown only while the loading layout is hidden, that is, in the hint
                // state.
                showHideHistory(layoutLoading!!.visibility == View.GONE)
            }
        }
    }

    private fun showHideTagMore(type: String, isShow: Boolean) {
        // Only types "w" and "g" have a fixed tag set; e.g. type "w" with isShow true shows four
        // exam tags, while any other type, or isShow false, hides the row.
        if (isShow && (type == "w" || type == "g")) {
            tag_view_more?.visibility = View.VISIBLE
            tvMore!!.visibility = View.VISIBLE
            when (type) {
                "w" -> {
                    tvMore!!.text = "\uD83D\uDCDA ${getString(R.string.hsk_vocabulary)}"
                    tag_view_more?.tags = arrayListOf("TOEIC", "IELTS", "TOEFL", "SAT")
                }
                "g" -> {
                    tvMore!!.text = "\uD83D\uDCDA ${getString(R.string.grammar_by_level)}"
                    tag_view_more?.tags = arrayListOf("A1", "A2", "B1", "B2", "C1")
                }
            }
        } else {
            tag_view_more?.visibility = View.GONE
            tvMore!!.visibility = View.GONE
        }
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        // Handles the event after the base class does; only EVENT_AUTO_TIPS is acted on here.
        if (event == EventState.EVENT_AUTO_TIPS) { playPauseTips() }
    }

    fun clearFocusEditTextRecyclerView() {
        // The listener runs when a row's view is recycled: its focus is cleared, and if its
        // et_comment field had focus, the keyboard is hidden as well.
        recycler_view?.setRecyclerListener { holder ->
            holder.itemView ?: return@setRecyclerListener
            if (holder.itemView.hasFocus()) { holder.itemView.clearFocus() }
            holder.itemView.findViewById<EditText>(R.id.et_comment)?.let {
                if (it.hasFocus()) { ApplicationUtils.hideKeyboardFrom(it.context, it) }
            }
        }
    }
}
