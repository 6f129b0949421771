/*
 * Shows dictionary word search results in a vertical list that loads further pages as the user
 * scrolls to the bottom. It also fills a shared promotion banner from sale offers or rotating
 * in-house ads, and a ranked top-comment strip with day, week and month tabs. Results flow from
 * the search view model's word LiveData into wordSearchResultObserver, which replaces the
 * adapter's data for a new query or appends it for a page load. The scroll listener requests the
 * next page by clearing isNewQuery and calling searchWord. onViewCreated must assign recycler_view
 * before setupViewModel and initUI run, because both configure it. Tag taps open bottom sheets
 * whose word lists come from online helpers or bundled asset files.
 */
package ai.dunno.dict.fragment.home

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.adapter.TopCommentAdapter
import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.model.AdsInHouse
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.api.model.TopComment
import ai.dunno.dict.base.BaseHomeFragment
import ai.dunno.dict.custom.wrap_layout.WrapGridLayoutManager
import ai.dunno.dict.custom.wrap_layout.WrapLinearLayoutManager
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databinding.FragmentTuVungBinding
import ai.dunno.dict.fragment.HomeFragment
import ai.dunno.dict.fragment.dialog.AddNewWordBSDF
import ai.dunno.dict.fragment.dialog.CommentsBSDF
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.TempListBSDF
import ai.dunno.dict.fragment.dialog.word_tag.ListSearchNewsBSDF
import ai.dunno.dict.fragment.dialog.word_tag.YouGlishBSDF
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.SaleOffObject
import ai.dunno.dict.model.TipsLearning
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AdsInHouseClickHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.async.CommentRequest
import ai.dunno.dict.viewmodel.AdsInHouseViewModel
import ai.dunno.dict.viewmodel.BillingViewModel
import ai.dunno.dict.viewmodel.SearchViewModel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout

import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TuVungFragment : BaseHomeFragment() {

    /**
     * Nullable backing field, set in onCreateView and cleared in onDestroyView, so every use after
     * the view is gone gets null through the safe calls.
     */
    private var _binding: FragmentTuVungBinding? = null
    private val binding get() = _binding

    private var coroutineHelper: CoroutineHelper? = null

    /**
     * lazy evaluates only once, so this keeps whatever recycler_view held at first access and does
     * not follow later assignments.
     */
    val recyclerView by lazy {
        recycler_view
    }
    private var tuVungAdapter: TuVungAdapter? = null

    private var billingViewModel: BillingViewModel? = null

    private var inHouseViewModel: AdsInHouseViewModel? = null
    var adsInHouseHelper: AdsInHouseClickHelper? = null

    /**
     * One-shot 10 second timer that re-runs setupAdsInHouse to rotate the ad; it is cancelled
     * before each restart, on install or close taps, and in onDestroyView.
     */
    var timerAds: CountDownTimer? = null

    /**
     * True while the promotion layout shows a sale or an ad; the ads observer skips work while it
     * is set, and showHidePlaceHolder uses it to tie the banner to the full placeholder.
     */
    var isShowPromotion: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tipsLearning.add(TipsLearning(tip = getString(R.string.hint_tu_vung), topic = getString(R.string.tra_cuu_tu_vung)))
        // The sale observer checks for "w" before it shows a sale banner.
        type = "w"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The single-argument inflate does not attach to container; the fragment returns the root
        // itself.
        _binding = FragmentTuVungBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coroutineHelper = CoroutineHelper(viewLifecycleOwner)

        // Must come before setupViewModel and initUI, since setupRecyclerView, setAdapter and the
        // scroll listener all act on recycler_view.
        recycler_view = binding?.recyclerView

        setupViewModel()

        initUI()

        // The list starts on the hint placeholder until the observer receives the first results.
        showHintPlaceHolder()
    }

    private var isFristInit = false

    override fun onResume() {
        super.onResume()

        // LiveData ignores the same observer added again with the same owner.
        searchViewModel?.getWordResult()?.observe(viewLifecycleOwner, wordSearchResultObserver)

        // isFristInit turns true only once topTrendOfflineDatabase is available, so this block
        // runs again on each resume until then.
        if (!isFristInit) {

            // Falls back to "vi" when no preference helper is available.
            val targetDatabase = prefHelper?.dbLanguage ?: "vi"

            topTrendOfflineDatabase?.let { database ->
                ClientAPI.getTopTrends("word", targetDatabase, onGetTopTrends, database, requireActivity())
                ClientAPI.getTopComments(
                    requireActivity(), targetDatabase, true, topTrendOfflineDatabase, {
                        // The strip is shown only when the "day" list has entries; an empty or
                        // missing day list hides layoutRank, and the trailing error lambda leaves
                        // it unchanged.
                        if (isSafe() && !it["day"].isNullOrEmpty()) {
                            setupTopComment(it)
                        } else {
                            layoutRank?.visibility = View.GONE
                        }
                    }
                ) {}

                // Set inside let, so a null topTrendOfflineDatabase leaves the flag false and the
                // requests are retried on the next resume.
                isFristInit = true
            }
        }
    }

    private fun setupViewModel() {
        billingViewModel = BillingViewModel.newInstance(this)
        billingViewModel?.saleOffLiveData?.observe(viewLifecycleOwner) { newSaleOff ->
            if (prefHelper?.isMaxPing == true) return@observe

            // Comparing with false means a null prefHelper also blocks the banner, and so does any
            // sale object whose isSale is false.
            if (prefHelper?.isPendingVersion() == false && newSaleOff != null && type == "w" && newSaleOff.isSale) {
                setupLayoutPromotion(newSaleOff)
            }
        }

        inHouseViewModel = AdsInHouseViewModel.getInstance(this)
        inHouseViewModel?.adsInHouseLiveData?.observe(viewLifecycleOwner) {
            // A missing prefHelper counts as pending, so no ad is shown; ads also wait while a
            // sale banner already holds the layout.
            val pendingVersion = prefHelper?.isPendingVersion() ?: true
            if (!isShowPromotion && !pendingVersion && it != null) {
                setupAdsInHouse(it, it.ads?.adGroupId, it.ads?.adId)
            }
        }
        // Created after inHouseViewModel is assigned so the helper receives the live instance.
        adsInHouseHelper = AdsInHouseClickHelper(this, inHouseViewModel)
    }

    private fun initUI() {

        setupRecyclerView()

        setAdapter()

        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls (positive dy) hide the keyboard.
                if (dy > 0) {
                    ApplicationUtils.hideSoftKeyboard(context as Activity)
                }

                // A page is requested only if loading is allowed, the adapter already holds at
                // least a full page, and the list cannot scroll further down. allowLoadmore is
                // cleared first so that repeated scroll events don't send duplicate requests. The
                // observer's addData callback sets it back to true only for a full page. For
                // example, with a limit of 20, a 12-word page leaves loading off.
                if (allowLoadmore && (tuVungAdapter?.wordList?.size ?: 0) >= SearchViewModel.DEFAULT_LIMIT && recycler_view?.canScrollVertically(1) == false) {
                    allowLoadmore = false
                    searchViewModel?.getWordHelper?.isNewQuery = false
                    searchViewModel?.searchWord()
                }
            }
        })

        tag_view_more?.setOnTagClickListener(onTagCallback)
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = WrapLinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view?.layoutManager = linearLayoutManager
        // Without an item animator, rows swapped by replaceData and addData are not animated.
        recycler_view?.itemAnimator = null

        clearFocusEditTextRecyclerView()
    }


    /**
     * The adapter is built only when the fragment passes isSafe and historyDatabase exists;
     * otherwise tuVungAdapter stays null and every later adapter call here does nothing.
     */
    private fun setAdapter() {
        if (isSafe()) {
            historyDatabase?.let {
                val adapter = TuVungAdapter(
                    activity as AppCompatActivity, stringCallback, childFragmentManager,
                    onShowSelectVoice, null, searchViewModel, coroutineHelper, it,
                    showMoreCommentCallback, onTagCallback
                ) {
                    // Each time the adapter runs this lambda it recomputes allowLoadmore from the
                    // current search result, which must be non-empty and at least DEFAULT_LIMIT
                    // long, and mirrors it into the load-more row.
                    allowLoadmore = (searchViewModel?.getWordResult()?.value
                        ?: mutableListOf<Word>()).isNotEmpty() && (searchViewModel?.getWordResult()?.value
                        ?: mutableListOf<Word>()).size >= SearchViewModel.DEFAULT_LIMIT
                    tuVungAdapter?.isShowLoadMore(allowLoadmore)

                    // With an empty adapter, an empty result and a non-"en" database, the hint
                    // shows. Otherwise a non-empty search text hides the placeholder and scrolls
                    // back to the top, and any other case shows the hint.
                    if ((tuVungAdapter?.itemCount
                            ?: 0) <= 0 && (searchViewModel?.getWordResult()?.value.isNullOrEmpty() && prefHelper?.dbLanguage != "en")
                    ) {
                        showHintPlaceHolder()
                    } else if (!searchViewModel?.searchText.isNullOrEmpty()) {
                        showHidePlaceHolder(false)
                        recycler_view?.layoutManager?.scrollToPosition(0)
                    } else {
                        showHintPlaceHolder()
                    }
                }

                adapter.adsInHouseViewModel = inHouseViewModel
                adapter.adsInHouseClickHelper = adsInHouseHelper
                adapter.setOnSafeCheck(onSafeCheck)
                tuVungAdapter = adapter

                adapter.setOnAddNewWordClickCallback {
                    // Without a search view model the sheet is not opened. After a word is added,
                    // pending jobs are cleared and the search re-runs so the new word appears,
                    // then the contribution is tracked with the word text.
                    AddNewWordBSDF().showAddNewWord(it, childFragmentManager, searchViewModel ?: return@setOnAddNewWordClickCallback) {word ->
                        coroutineHelper?.clearJob()
                        searchViewModel?.searchAgain()
                        trackEvent("event_contribute_translate", "android", word.word)
                    }
                }

                recycler_view?.adapter = tuVungAdapter
            }
        }

    }

    /**
     * Any exception from the adapter's speech shutdown is swallowed.
     */
    fun turnOffSpeakText() {
        try {
            tuVungAdapter?.turnOffSpeakText()
        } catch (e: Exception) {

        }
    }

    /**
     * Sets the detail flag and has the adapter re-render with null data. It returns early when
     * there are no words or when the adapter's lastSearchText differs from the current search, so
     * stale results are not redrawn.
     */
    fun showDetail(isDetail: Boolean = true) {
        tuVungAdapter?.isDetail = isDetail
        val words = tuVungAdapter?.wordList
        if (words.isNullOrEmpty() || tuVungAdapter?.lastSearchText != searchViewModel?.searchText) return

        if (prefHelper?.dbLanguage == "en") {
            tuVungAdapter?.replaceData(null, GlobalHelper.EN_EN_TAB)
        } else {
            tuVungAdapter?.replaceData(null)
        }
    }

    /**
     * Login, logout and refresh events redraw every row. REMOVE_ADS hides a visible banner and
     * clears isShowPromotion, while STOP_SALE hides the layout without touching the flag.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        if (event == EventState.LOGIN || event == EventState.LOGOUT) {
            tuVungAdapter?.notifyDataSetChanged()
        } else if (event == EventState.REMOVE_ADS) {
            if (binding?.layoutPromotion?.root?.isVisible == true) {
                binding?.layoutPromotion?.root?.isVisible = false
                isShowPromotion = false
            }
        } else if (event == EventState.EVENT_REFRESH_SEARCH) {
            tuVungAdapter?.notifyDataSetChanged()
        } else if (event == EventState.STOP_SALE) {
            binding?.layoutPromotion?.root?.isVisible = false
        }
    }

    private fun setupLayoutPromotion(it: SaleOffObject? = null) {
        // Returns without a sale object or without a view to draw into.
        if (it == null || view == null) return

        isShowPromotion = true

        binding?.layoutPromotion?.let { promotionBinding ->
            promotionBinding.root.isVisible = true

            promotionBinding.titleMaziiDict.text = it.title
            promotionBinding.descMaziiDict.text = it.description

            promotionBinding.installBtn.setOnClickListener {
                PremiumBSDF.newInstance().apply {
                    isShowFull = true
                }.let { bsdf -> bsdf.show(childFragmentManager, bsdf.tag) }
            }

            promotionBinding.btnCloseAds.setOnClickListener {
                promotionBinding.root.isVisible = false
            }
        }
    }

    /**
     * While a promotion is active, the banner is visible exactly when the full placeholder is.
     */
    override fun showHidePlaceHolder(isShow: Boolean, showFullPlaceHolder: Boolean) {
        super.showHidePlaceHolder(isShow, showFullPlaceHolder)

        if (isShowPromotion && isSafe()) {
            binding?.layoutPromotion?.root?.isVisible = showFullPlaceHolder
        }
    }

    /**
     * Shuffles the top3Android items and shows the first. It then starts a timer whose tick
     * interval equals its length, so only onFinish does work, calling this method again with the
     * same data for a fresh random pick every 10 seconds. Rotation stops once isMaxPing is true.
     */
    private fun setupAdsInHouse(it: AdsInHouse, adGroupId: Int?, adId: Int?) {
        val topAnd = it.ads?.top3Android
        val ads = topAnd?.shuffled()

        if (ads.isNullOrEmpty()) return

        showAppAdsInhouse(ads[0], adGroupId, adId)
        timerAds?.cancel()
        timerAds = object : CountDownTimer(10_000, 10_000) {
            override fun onTick(p0: Long) {

            }

            override fun onFinish() {
                if (prefHelper?.isMaxPing == true) return
                setupAdsInHouse(it, adGroupId, adId)
            }

        }
        timerAds?.start()
    }

    private fun showAppAdsInhouse(it: AdsInHouse.TopAndroid, adGroupId: Int?, adId: Int?) {
        // Nothing is shown unless the layout, both ids and the item's action are present.
        if (binding?.layoutPromotion == null || adGroupId == null || adId == null || it.action == null) return

        isShowPromotion = true

        binding?.layoutPromotion?.let { promotionBinding ->
            promotionBinding.root.isVisible = true
            Glide.with(this).load(it.image).into(promotionBinding.imgAppIcon)

            promotionBinding.titleMaziiDict.text = it.title
            promotionBinding.descMaziiDict.text = it.description
            // Uses install_now when the item supplies no button text.
            promotionBinding.installBtn.text = it.button ?: getString(R.string.install_now)

            promotionBinding.installBtn.setOnClickListener { bt ->
                AnimationHelper.scaleAnimation(bt, object : VoidCallback {
                    override fun execute() {
                        promotionBinding.root.isVisible = false
                        isShowPromotion = false
                        // Hiding the banner and cancelling the timer after the helper call keeps
                        // the rotation from bringing the ad back.
                        adsInHouseHelper?.actionInHouse(
                            it,
                            adGroupId,
                            adId,
                            3,
                            childFragmentManager
                        )
                        timerAds?.cancel()
                    }
                }, 0.96f)
            }

            promotionBinding.btnCloseAds.setOnClickListener { bt ->
                AnimationHelper.scaleAnimation(bt, object : VoidCallback {
                    override fun execute() {
                        // Counts dismissals per package: a stored count of 1 becomes 2, a missing
                        // count becomes 1, and with isMaxPing the count is set straight to 3.
                        it.packageField?.let { packageField ->
                            prefHelper?.setShowAppAds(
                                packageField,
                                if (prefHelper?.isMaxPing == true) 3 else (prefHelper?.getShowAppAds(packageField) ?: 0) + 1
                            )
                        }

                        promotionBinding.root.isVisible = false
                        isShowPromotion = false
                        timerAds?.cancel()
                    }
                }, 0.96f)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes results through to the ads helper, which may have started the activity being
        // answered.
        adsInHouseHelper?.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupTopComment(it: java.util.HashMap<String, ArrayList<TopComment>>) {
        layoutRank?.visibility = View.VISIBLE

        tvRankTitle?.text = "\uD83C\uDF7F ${getString(R.string.top_comment)}"

        val recyclerView = rvRankComment ?: return

        // The adapter starts on "day", matching the first tab, which is selected after the tabs
        // are rebuilt.
        val adapter = TopCommentAdapter(requireActivity(), true, it) {

        }

        adapter.switchToList("day")
        setupTabLayout(adapter)

        recyclerView.adapter = adapter
        // One span with horizontal orientation lays the comments out as a single
        // sideways-scrolling row.
        recyclerView.layoutManager = WrapGridLayoutManager(
            requireActivity(),
            1,
            RecyclerView.HORIZONTAL,
            false
        )

        // showHideTopTrends reads this to decide whether layoutRank may reappear.
        hasTopComment = true
    }

    private var hasTopComment = false
    private var allowLoadmore = true

    /**
     * Tabs are rebuilt on each call. Position 1 switches the adapter to "week", position 2 to
     * "month", and any other position to "day".
     */
    private fun setupTabLayout(adapter: TopCommentAdapter) {
        tabLayout?.apply {
           val tab1 = this.newTab()
           val tab2 = this.newTab()
           val tab3 = this.newTab()

            tab1.text = getString(R.string.day)
            tab2.text = getString(R.string.week)
            tab3.text = getString(R.string.month)

            removeAllTabs()
            addTab(tab1)
            addTab(tab2)
            addTab(tab3)
            tabRippleColor = null

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(p0: TabLayout.Tab?) {
                    when(p0!!.position) {
                        1 -> {
                            adapter.switchToList("week")
                        }
                        2 -> {
                            adapter.switchToList("month")
                        }
                        else -> {
                            adapter.switchToList("day")
                        }
                    }
                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {

                }

                override fun onTabReselected(p0: TabLayout.Tab?) {

                }

            })
        }
    }

    /**
     * Hides the rank strip first, then shows it only when top trends are shown and comments have
     * loaded.
     */
    override fun showHideTopTrends(isShow: Boolean) {
        super.showHideTopTrends(isShow)
        layoutRank?.visibility = View.GONE
        if (isShow && hasTopComment) {
            layoutRank?.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops onFinish from touching the binding after it is cleared.
        timerAds?.cancel()
        _binding = null
    }

    /**
     * A null list shows the hint, and an empty one shows the no-result placeholder. A new query
     * replaces the data, with the EN_EN_TAB style for an "en" database. A further page is
     * appended, and load-more is re-enabled only when that page alone reaches DEFAULT_LIMIT.
     */
    private val wordSearchResultObserver = Observer<List<Word>?> { wordList ->
        if (wordList == null) {
            showHintPlaceHolder()
            return@Observer
        }

        if (wordList.isEmpty()) {
            showNoResultPlaceHolder()
            return@Observer
        }

        val isNewQuery = searchViewModel!!.getWordHelper.isNewQuery

        if (isNewQuery) {
            val tabStyle = if (prefHelper?.dbLanguage == "en") GlobalHelper.EN_EN_TAB else null
            tuVungAdapter?.replaceData(wordList.toMutableList(), tabStyle)
        } else {
            if (tuVungAdapter != null) {
                tuVungAdapter?.addData(wordList) {
                    allowLoadmore = (wordList.isNotEmpty() && wordList.size >= SearchViewModel.DEFAULT_LIMIT)
                    tuVungAdapter?.isShowLoadMore(allowLoadmore)
                }
            }
        }
    }

    /**
     * Opens the voice picker for the tapped text, and does nothing if prefHelper or the adapter's
     * speakTextHelper is missing.
     */
    private val onShowSelectVoice: StringCallback = StringCallback { text ->
        BottomSheetHelper.showSelectVoice(
            context!!,
            text,
            null,
            prefHelper ?: return@StringCallback,
            tuVungAdapter?.speakTextHelper ?: return@StringCallback
        )
    }

    /**
     * Tags are colon-separated. For four parts with "0" second, "video" or "news" third opens that
     * sheet for the fourth part, so "a:0:video:hello" opens the video sheet for "hello". Any other
     * four-part tag needs isMaxPing, or else a premium alert is shown, and with it the fourth part
     * becomes the title.
     */
    private val onTagCallback = StringCallback { tag ->
        val list = arrayListOf<Word>()
        // The sheet uses its own adapter, where tapping a word opens DetailActivity instead of
        // searching. A missing historyDatabase ends the callback before anything is shown.
        val adapter = TuVungAdapter(activity as AppCompatActivity, StringCallback {
            val ctx = context ?: return@StringCallback
            DetailActivity.startActivity(ctx, it, 0)
        }, childFragmentManager, onShowSelectVoice, null, searchViewModel, coroutineHelper,
            historyDatabase ?: return@StringCallback, showMoreCommentCallback, null) {}

        // onDone sets start and end, and the slice they bound is what flash cards, speech and
        // filtering work on.
        var start = 0
        var end = 0
        var title = tag

        val tags = tag.split(":")
        if (tags.size == 4) {
            if (tags[1] == "0" && tags[2] == "video") {
                val word = tags[3]
                YouGlishBSDF.show(word, childFragmentManager)
                return@StringCallback
            } else if (tags[1] == "0" && tags[2] == "news") {
                val word = tags[3]
                val dialog = ListSearchNewsBSDF(word, null)
                dialog.show(childFragmentManager, "news")
                return@StringCallback
            } else if (prefHelper?.isMaxPing != true) {
                context?.let {
                    SimpleAlert.showAlert(it, getString(R.string.premium_only), getString(
                        R.string.update_premium_to_use_this_feature), getString(R.string.ok), getString(R.string.cancel),
                        null, object : VoidCallback {
                            override fun execute() {
                                PremiumBSDF.newInstance().apply {
                                    isShowFull = true
                                }.let { bsdf -> bsdf.show(childFragmentManager, bsdf.tag) }
                            }
                        })
                }
                return@StringCallback
            }
            title = tags[3]
        }

        val dialog = TempListBSDF(title, adapter,
            task = {
                if (tag.contains("topic:")) {
                    // For topic tags the second part is the topic id.
                    val topicId = tags[1]
                    list.addAll(searchViewModel?.getWordHelper?.getWordsByTopicId(topicId) ?: mutableListOf())
                } else {
                    // By default the whole lowercased tag names the asset file and "\\d" matches
                    // any one-digit suffix. Four-part level tags take the file from the second
                    // part and the suffix pattern from the third, and any other level tag yields
                    // zero words.
                    var dicId = tag.lowercase(Locale.getDefault())
                    var reg = "\\d"

                    if (tag.contains("level:")) {
                        if (tags.size == 4) {
                            dicId = tags[1]
                            reg = tags[2]
                        } else {
                            return@TempListBSDF list.size
                        }
                    }

                    val content = requireActivity().assets.open("free_notebook/$dicId.txt").bufferedReader().use { it.readText() }

                    if (dicId == "irregular") {
                        // Splitting "a;b;" on ";" gives "a", "b" and an empty string; dropping the
                        // last element removes that trailing piece before sorting.
                        val arrData = content.split(";").toMutableList()
                        arrData.removeAt(arrData.size - 1)
                        arrData.sorted().forEach {
                            list.add(Word(-10, it, null))
                        }
                    } else {
                        // Matches the shortest run without ':' or '.' that is followed by ':' and
                        // the suffix, then strips the trailing ":digits", so "cat:1.dog:2" yields
                        // "cat" and "dog".
                        val pattern = Pattern.compile("([^:.])+?:$reg")
                        val matcher = pattern.matcher(content)
                        while (matcher.find()) {
                            matcher.group(0)?.replace(":\\d+$".toRegex(), "")?.let {
                                list.add(Word(-10, it, null))
                            }
                        }
                    }
                }

                return@TempListBSDF list.size
            },
            onCreateFlashCard = {
                return@TempListBSDF list.subList(start, end).map { it.entryConverted }
            },
            onDataSpeak = {
                return@TempListBSDF list.subList(start, end).let { subList ->
                    subList.getOrElse(it) { subList.first() }
                }
            },
            onSearching = {
                val newList = if (it.isEmpty()) {
                    // An empty query returns the whole slice. Otherwise the word plus its short
                    // meaning is normalized and lowercased, then matched against the normalized
                    // query.
                    list.subList(start, end)
                } else {
                    list.subList(start, end).filter { word ->
                        StringHelper.toNormalLowerText(word.word + word.getShortMeanLimit(0))
                            .contains(StringHelper.toNormalLowerText(it))
                    }
                }

                withContext(Dispatchers.Main) {
                    // Switches to the main dispatcher before touching the adapter, since the
                    // filtering runs in a coroutine.
                    adapter.replaceData(ArrayList(newList))
                }

                return@TempListBSDF newList.size
            },
            onDone = { s, e ->
                start = s
                end = e

                adapter.replaceData(list.subList(start, end))
            }
        )

        // The task lambda fills list only when the sheet runs it, so the list is empty at this
        // point.
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * When the parent is a HomeFragment, the tapped text goes into its search view; the keyboard
     * is hidden either way.
     */
    private val stringCallback = object : StringCallback {
        override fun execute(result: String) {
            if (parentFragment is HomeFragment) {
                val frag = parentFragment as HomeFragment
                frag.setTextForSearchView(result, true)
            }

            ApplicationUtils.hideSoftKeyboard(activity as Activity?)
        }
    }

    /**
     * Defers call until the lifecycle is at least resumed, running it at once if it already is.
     * The coroutine belongs to lifecycleScope, so if the fragment is destroyed first, call is
     * dropped.
     */
    val onSafeCheck: (() -> Unit) -> Unit = { call->
        lifecycleScope.launch {
            withResumed {
                call()
            }
        }
    }

    /**
     * Opens the comments sheet on the parent's fragment manager, and after a change re-renders the
     * adapter by calling replaceData with null.
     */
    private val showMoreCommentCallback = { request: CommentRequest, list: ArrayList<CommentListResult>, callback: () -> Unit ->
        val bsdf = CommentsBSDF.newInstance(request, list, callback)
        bsdf.show(parentFragmentManager, bsdf.tag)
        bsdf.previousChangeCallback = {
            tuVungAdapter?.replaceData(null)
        }
    }

}
