/*
 * Runs the home search screen: a search view above a tabbed pager of child result fragments, plus
 * header actions for history, settings, voice input, camera capture, screen translation and the
 * profile sheet. Queries go from the search view into an activity-scoped SearchViewModel, whose
 * submit callback records history and paces interval ads, while stackQuery keeps a trail of
 * searched words that drives the back arrow. Clipboard changes and onResume can open
 * DetailActivity with copied text, and isPasted blocks further lookups until that activity
 * returns. Setup order matters: onViewCreated builds the pager and assigns the lateinit tab
 * fragments before it wires the view model listeners that call into them.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.activity.SelectLanguageActivity
import ai.dunno.dict.adapter.MyPagerAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.base.BaseHomeFragment
import ai.dunno.dict.camera.CaptureActivity
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_database.model.History
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.FragmentHomeBinding
import ai.dunno.dict.fragment.dialog.ProfileBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.fragment.dialog.SimpleListBSDF
import ai.dunno.dict.fragment.home.EnEnFragment
import ai.dunno.dict.fragment.home.HinhAnhFragment
import ai.dunno.dict.fragment.home.MauCauFragment
import ai.dunno.dict.fragment.home.NguPhapFragment
import ai.dunno.dict.fragment.home.TuVungFragment
import ai.dunno.dict.google.admob.AdsInterval
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.DetailFragmentCallback
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.new_chathead.OverlayPermission
import ai.dunno.dict.screentrans.ScreenTranslationService
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AdsInHouseClickHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.Application
import ai.dunno.dict.utils.app.ApplicationUtils
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.ColorHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.viewmodel.AdsInHouseViewModel
import ai.dunno.dict.viewmodel.SearchViewModel

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.InputFilter
import android.text.SpannableString
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.yariksoffice.lingver.Lingver

import java.util.Stack

class HomeFragment : BaseFragment() {
    /**
     * Bundle key under which onSaveInstanceState stores the pager adapter state and setupViewPager
     * reads it back.
     */
    private val MAIN_KEY = "HOME_KEY"

    /**
     * Lazy, so requireActivity is only called once the fragment is attached. The adapter uses
     * childFragmentManager, which makes the tab fragments children of this fragment that are
     * restored through it.
     */
    internal val adapter by lazy { MyPagerAdapter(requireActivity(), childFragmentManager) }

    override fun onSaveInstanceState(outState: Bundle) {
        // The adapter state is written here so that setupViewPager can pass it to restoreState on
        // recreation, before any tab is added again.
        outState.putParcelable(MAIN_KEY, adapter.saveState())
        super.onSaveInstanceState(outState)
    }

    /**
     * Switches the header to note mode: the search view and toolbar icons are hidden and the note
     * label and edit icon take their place. onViewCreated calls it when a note query and type came
     * in the arguments.
     */
    private fun showNoteTitle() {
        binding?.searchView?.visibility = View.GONE
        binding?.tvNoteLabel?.visibility = View.VISIBLE
        binding?.ivEdit?.visibility = View.VISIBLE
        binding?.ivHistory?.visibility = View.GONE
        binding?.ivScan?.visibility = View.GONE
        binding?.ivSetting?.visibility = View.GONE
        binding?.tvSearchingMode?.visibility = View.GONE
    }

    /**
     * Assigned in setupViewPager. Any callback that reads them must run after that, which is why
     * setupViewModel follows setupViewPager. enEnFragment is assigned only when the database
     * language is not "en".
     */
    lateinit var tuVungFragment: TuVungFragment
    lateinit var mauCauFragment: MauCauFragment
    lateinit var nguPhapFragment: NguPhapFragment
    lateinit var enEnFragment: EnEnFragment
    lateinit var hinhAnhFragment: HinhAnhFragment

    private var currentLanguageCode = "en"

    private var historyDatabase: HistorySQLiteDB? = null
    private var profileBSDF: ProfileBSDF? = null
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding
    private var anim: ObjectAnimator? = null
    private var searchViewModel: SearchViewModel? = null
    /**
     * Trail of searched words for the back arrow. pushToStack seeds it with an empty string at the
     * bottom, so a size of 1 means there is no earlier query and a size above 1 shows the arrow.
     */
    var stackQuery = Stack<String>()
    /**
     * Set only when the arguments carry a non-empty QUERY. A non-null value puts the fragment in
     * note mode, which changes back navigation and makes setTextForSearchView update the note
     * label.
     */
    var noteQuery: String? = null
    private var noteType: Int? = null
    private var textSelection: String? = null
    /**
     * True while a DetailActivity started by startDetailActivity is open. The clipboard listener
     * and onResume skip automatic lookup while it is set, and only an OK result for
     * DETAIL_REQUEST_CODE clears it.
     */
    private var isPasted = false
    /**
     * When false, setupClipboardManager is never called, so copying text starts no lookup from
     * this fragment.
     */
    private var lockupWhenCopy = true
    /**
     * Alert shown by the clipboard listener. While it is showing, further clipboard changes are
     * ignored so that alerts do not pile up.
     */
    internal var tipCopyAlert: androidx.appcompat.app.AlertDialog? = null

    private var inHouseViewModel: AdsInHouseViewModel? = null
    private var adsInHouseClickHelper: AdsInHouseClickHelper? = null
    private var coroutineHelper: CoroutineHelper? = null
    /**
     * Counts submitted searches. The submit listener shows an interval ad when the count modulo 10
     * equals 5, so on the 5th, 15th, 25th search and so on.
     */
    var searchCount = 0

    /**
     * Hides the avatar group through showHideHanziiLogo so the arrow takes its place;
     * hideBackArrow below reverses both.
     */
    private fun showBackArrow() {
        showHideHanziiLogo(View.GONE)
        binding?.ivBack?.visibility = View.VISIBLE
    }

    private fun hideBackArrow() {
        showHideHanziiLogo(View.VISIBLE)
        binding?.ivBack?.visibility = View.GONE
    }

    companion object {
        const val DETAIL_REQUEST_CODE = 91
        const val REQUEST_OVERLAY = 197
        const val REQUEST_MEDIA_PROJECTION_CODE = 99
        const val REQUEST_SCREENSHOT = 59706

        /**
         * Query and type are stored only as a pair. If either is null, neither is written and
         * onCreate leaves note mode off. LOOKUP_COPY is always written.
         */
        fun newInstance(
            query: String? = null,
            type: Int? = null,
            textSelection: String? = null,
            lookupWhenCopy: Boolean = true
        ): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle().apply {
                if (query != null && type != null) {
                    putString("QUERY", query)
                    putInt("TYPE", type)
                }
                textSelection?.let {
                    putString("TEXT_SELECTION", it)
                }
                putBoolean("LOOKUP_COPY", lookupWhenCopy)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without any arguments, lockupWhenCopy keeps its default of true. With arguments but no
        // LOOKUP_COPY key, getBoolean yields false.
        arguments?.let { args ->
            (args.getString("QUERY", "") == "").takeIf { !it }?.let {
                noteQuery = args.getString("QUERY", "")
                noteType = args.getInt("TYPE", 0)
            }
            textSelection = args.getString("TEXT_SELECTION")
            lockupWhenCopy = args.getBoolean("LOOKUP_COPY")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentHomeBinding.inflate(layoutInflater, container, false)
        coroutineHelper = CoroutineHelper(viewLifecycleOwner)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentLanguageCode = prefHelper?.dbLanguage ?: "en"

        // Runs first so that the trail starts empty and the header shows the avatar instead of the
        // back arrow. The binding already exists because onCreateView inflated it.
        refreshStack()
        setupViews()
        // setupViewPager assigns the lateinit tab fragments, which the view model listeners
        // registered next and the search view focus listener call into.
        setupViewPager(savedInstanceState)
        setupViewModel()

        val selection = textSelection
        // A text selection takes priority over a note query. When both are present, only the
        // selection is placed in the search view, and it is not submitted.
        if (!selection.isNullOrEmpty()) {
            setTextForSearchView(selection)
        } else if (noteQuery != null && noteType != null) {
            showNoteTitle()
            // Submits the note query on its tab. noteType serves directly as the pager index.
            jumpToPage(noteType!!, noteQuery!!, true)
        }

        activity?.let {
            // Interval ads are prepared only when isMaxPing is not true. Otherwise adsInterval is
            // not assigned here, and the adsInterval?. calls elsewhere depend on whatever it
            // already holds.
            if (prefHelper?.isMaxPing != true) {
                adsInterval = AdsInterval(requireActivity(), childFragmentManager)
            }
        }

        if (lockupWhenCopy) setupClipboardManager()

        // The intro alert and tap-target tour are offered until isShowTipMain reports true. The
        // dismiss path and both buttons set it, so the intro appears once.
        if (prefHelper?.isShowTipMain() == false) {
            initTargetView()
        }
    }

    /**
     * Confirming the intro builds a TapTargetSequence for the avatar and the settings icon. When
     * the host is MainActivity, it also adds the activity's translate, notebook and community
     * items. If any of those items is null, return@let leaves the activity block before start is
     * reached, so no tour is shown.
     */
    private fun initTargetView() {
        context?.let {
            val title = getString(R.string.thank_for_download_dunno)
            val descr = getString(R.string.thank_for_download_dunno_desc)

            SimpleAlert.showAlert(it, title, descr, onDismissCallback = {
                prefHelper?.setShowTipMain(true)
            }, negativeCallback = object : VoidCallback {
                override fun execute() {
                    prefHelper?.setShowTipMain(true)
                }
            }, positiveCallback = object : VoidCallback {
                override fun execute() {
                    prefHelper?.setShowTipMain(true)

                    val targets: MutableList<TapTarget> = ArrayList()

                    targets.add(createTarget(binding!!.imgAvatar,
                        getString(R.string.login_intro_title), getString(R.string.login_intro_desc), false))

                    targets.add(createTarget(binding!!.ivSetting,
                        getString(R.string.setting_intro_title), getString(R.string.setting_intro_desc), true))

                    activity?.let { ac ->
                        if (ac is MainActivity) {
                            ac.itemTranslate?.let {
                                targets.add(createTarget(
                                    it, getString(R.string.translate), getString(R.string.translate_intro_desc),
                                    true))
                            } ?: return@let

                            ac.itemNoteBook?.let {
                                targets.add(createTarget(
                                    it, getString(R.string.notebook), getString(R.string.notebook_intro_desc),
                                    true))
                            } ?: return@let

                            ac.itemCommunity?.let {
                                targets.add(createTarget(
                                    it, getString(R.string.community), getString(R.string.community_intro_desc),
                                    true))
                            } ?: return@let
                        }

                        activity?.let { it1 -> TapTargetSequence(it1).targets(targets).start() }
                    }
                }
            })
        }
    }

    /**
     * Colors are passed as resource ids. tintTarget controls whether the highlighted view is
     * tinted, and the tour turns it off only for the avatar image.
     */
    private fun createTarget(view: View, title: String, description: String, tintTarget: Boolean): TapTarget {
        return TapTarget.forView(view, title, description)
            .dimColor(R.color.colorTextWhite)
            .outerCircleColor(R.color.colorPrimary)
            .targetCircleColor(R.color.colorTextWhite)
            .cancelable(true)
            .tintTarget(tintTarget)
            .textColor(R.color.colorTextBlack)
    }

    /**
     * Removes the two-character sequence backslash-r, not a carriage return, before filling the
     * search view, and does nothing once the binding is gone. In note mode the label mirrors the
     * text. The text is then pushed onto the trail so the back arrow can return to it.
     */
    fun setTextForSearchView(text: String, submit: Boolean = false) {
        binding?.vpContent?.let {
            val tempString = text.replace("\\r", "")
            binding?.searchView?.setQuery(tempString, submit)

            if (noteQuery != null) binding?.tvNoteLabel?.text = tempString

            pushToStack(tempString)
        }
    }

    /**
     * Handles a language picked in settings, and does nothing if it equals the current database
     * language. The app locale is switched first. If that language's database passes
     * checkIfExistDB, the language is saved and MainActivity is restarted. Otherwise
     * SelectLanguageActivity opens with a TYPE code, and unknown codes fall back to 2, the same as
     * "en".
     */
    private val onLanguageSelectedCallback = object : StringCallback {
        override fun execute(lang: String) {
            if (lang != prefHelper?.dbLanguage) {
                context?.let { Lingver.getInstance().setLocale(it, GlobalHelper.getLocale(lang)) }
                if (checkIfExistDB(GlobalHelper.getDbName(lang))) {
                    prefHelper?.dbLanguage = lang
                    startActivity(Intent(activity, MainActivity::class.java))
                    activity?.finish()
                } else {
                    val intent = Intent(activity, SelectLanguageActivity::class.java)
                    when (lang) {
                        "vi" -> intent.putExtra("TYPE", 1)
                        "en" -> intent.putExtra("TYPE", 2)
                        "es" -> intent.putExtra("TYPE", 3)
                        "fr" -> intent.putExtra("TYPE", 4)
                        "ko" -> intent.putExtra("TYPE", 5)
                        "cn" -> intent.putExtra("TYPE", 6)
                        "tw" -> intent.putExtra("TYPE", 7)
                        "ja" -> intent.putExtra("TYPE", 8)
                        else -> intent.putExtra("TYPE", 2)
                    }
                    startActivity(intent)
                }
            }
        }
    }

    private fun setupViewModel() {
        activity?.let {
            searchViewModel?.context = it
            // Scoped to the activity, so other fragments of the same activity that ask
            // ViewModelProvider for SearchViewModel get this same instance.
            searchViewModel =
                ViewModelProvider(it)[SearchViewModel::class.java].apply {
                    setQueryChangeListener(object : StringCallback {
                        override fun execute(str: String) {
                            // An emptied query resets the back trail. Every query change also
                            // stops speech playback in the tabs that support it.
                            if (str.isEmpty()) refreshStack()
                            turnOffSpeakText()
                        }
                    })
                }

            searchViewModel?.setQuerySubmitListener { searchText ->
                val fragments: List<Fragment> = adapter.mFragmentList

                // The current page index is checked against the adapter list before indexing. A
                // history entry is written with the type of the tab the search was made on. Pages
                // that are not BaseHomeFragment record nothing.
                if (fragments.indices.contains(binding?.vpContent?.currentItem)) {
                    val fragment = fragments[binding!!.vpContent.currentItem]
                    if (fragment is BaseHomeFragment) {
                        historyDatabase?.handleHistory?.insertHistory(
                            History(searchText, System.currentTimeMillis(), fragment.type))
                    }
                }

                searchCount++
                if (searchCount % 10 == 5) adsInterval?.showIntervalAds()
            }
        }

        // Maps the view model's type codes to the tab that shows a loading placeholder. Codes not
        // listed are ignored.
        searchViewModel?.showLoadingLisener = object : StringCallback {
            override fun execute(str: String) {
                when (str) {
                    "e" -> mauCauFragment.showLoadingPlaceHolder()
                    "w" -> tuVungFragment.showLoadingPlaceHolder()
                    "i" -> hinhAnhFragment.showLoadingPlaceHolder()
                    "g" -> nguPhapFragment.showLoadingPlaceHolder()
                    "en" -> enEnFragment.showLoadingPlaceHolder()
                }
            }
        }

        // Uses the same size test as language switching: enen.db must exist and be larger than 20
        // whole MiB.
        searchViewModel?.existEnOffline = checkIfExistDB("enen.db")

        // binding!! relies on this method being called only from onViewCreated, after onCreateView
        // has inflated the binding.
        searchViewModel?.observeSearchView(binding!!.searchView)

        historyDatabase = HistorySQLiteDB.getInstance(requireActivity())
        inHouseViewModel = AdsInHouseViewModel.getInstance(this)

        adsInHouseClickHelper = AdsInHouseClickHelper(this, inHouseViewModel)
    }

    private fun setupSearchView() {
        binding?.let { binding ->
            binding.searchView.run {
                // Reaches the search view's inner EditText by its framework id so it can be
                // restyled and given the length filter.
                val searchEditText = findViewById<View>(R.id.search_src_text) as EditText
                // Without a context, the rest of the setup is skipped, including the focus and
                // close-button listeners.
                val fragmentContext = this@HomeFragment.context ?: return
                searchEditText.setTextColor(ContextCompat.getColor(fragmentContext, R.color.colorTextBlack))
                searchEditText.setHintTextColor(ContextCompat.getColor(fragmentContext, R.color.colorTextDarkGray))
                searchEditText.filters = arrayOf<InputFilter>(SearchLengthFilter())
                searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

                // An "en" database has no search-direction chip, so the chip stays hidden here and
                // the focus handler never shows it.
                if (prefHelper?.dbLanguage == "en") {
                    binding.tvSearchingMode.visibility = View.GONE
                }

                setOnQueryTextFocusChangeListener { _, hasFocus ->
                    tuVungFragment.showDetail(!hasFocus)

                    // While focused, the toolbar icons give way to camera and speech input, and
                    // the search view is anchored to the start of the mode chip with a 12dp start
                    // margin. Losing focus restores the icons and anchors it to the scan icon with
                    // a 6dp margin.
                    if (hasFocus) {
                        showHideHanziiLogo(View.GONE)
                        binding.ivBack.visibility = View.GONE
                        binding.ivHistory.visibility = View.GONE
                        binding.ivSetting.visibility = View.GONE
                        binding.ivScan.visibility = View.GONE
                        binding.ivCamera.visibility = View.VISIBLE
                        binding.ivSpeech.visibility = View.VISIBLE

                        if (prefHelper?.dbLanguage != "en") binding.tvSearchingMode.visibility = View.VISIBLE
                        binding.layoutLogoBack.visibility = View.GONE
                        val layoutParams = binding.searchView.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.marginStart = (resources.getDimensionPixelSize(R.dimen.dp12))
                        layoutParams.addRule(RelativeLayout.START_OF, R.id.tv_searching_mode)
                        binding.searchView.layoutParams = layoutParams
                    } else {
                        binding.layoutLogoBack.visibility = View.VISIBLE
                        hideBackArrow()
                        binding.ivHistory.visibility = View.VISIBLE
                        binding.ivSetting.visibility = View.VISIBLE
                        binding.ivScan.visibility = View.VISIBLE
                        binding.ivCamera.visibility = View.GONE
                        binding.ivSpeech.visibility = View.GONE
                        binding.tvSearchingMode.visibility = View.GONE
                        val layoutParams = binding.searchView.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.marginStart = (resources.getDimensionPixelSize(R.dimen.dp6))
                        layoutParams.addRule(RelativeLayout.START_OF, R.id.iv_scan)
                        binding.searchView.layoutParams = layoutParams

                        // Leaving the search view with text in it counts as a finished search. The
                        // keyword is reported to top trends under a category taken from the
                        // current tab's type (e gives example, i gives image, anything else except
                        // g gives word), and it is pushed onto the back trail.
                        if (binding.searchView.query.isNotEmpty()) {
                            val keyword = binding.searchView.query.toString().trim()
                            (adapter.getItem(binding.vpContent.currentItem) as? BaseHomeFragment?)?.let {
                                val type =
                                    when (it.type) {
                                        "e" -> "example"

                                        "g" -> "grammar"

                                        "i" -> "image"

                                        else -> "word"
                                    }
                                // Grammar searches are not reported as trends
                                if (type != "grammar") {
                                    // If prefHelper is null, the whole rest of the listener
                                    // returns, so the keyword is not pushed onto the trail either.
                                    val pref = prefHelper ?: return@setOnQueryTextFocusChangeListener
                                    ClientAPI.postTopTrends(type, keyword, pref)
                                }
                            }

                            pushToStack(keyword)
                        }
                    }
                }
                val closeButton = findViewById<View>(R.id.search_close_btn) as ImageView
                // Clearing the search scrolls tuVungFragment's list back to the top and empties
                // the query without submitting it.
                closeButton.setOnClickListener {
                    tuVungFragment.recyclerView?.scrollTo(0, 0)
                    setQuery("", false)
                }
            }
        }
    }

    private fun setupViews() {
        binding?.run {
            // All header views share this fragment's onClick, which plays a press animation and
            // then dispatches by view id in onAnimationEnd.
            ivBack.setOnClickListener(this@HomeFragment)
            ivEdit.setOnClickListener(this@HomeFragment)
            ivHistory.setOnClickListener(this@HomeFragment)
            ivSetting.setOnClickListener(this@HomeFragment)
            ivScan.setOnClickListener(this@HomeFragment)
            ivSpeech.setOnClickListener(this@HomeFragment)
            ivCamera.setOnClickListener(this@HomeFragment)
            tvSearchingMode.setOnClickListener(this@HomeFragment)
            imgAvatar.setOnClickListener(this@HomeFragment)

            // Inside DetailActivity, the tab row is pulled up by 16dp, but only when its layout
            // params are AppBarLayout params.
            if (activity is DetailActivity) {
                when (val layoutParams = binding?.tabLayout?.layoutParams) {
                    is AppBarLayout.LayoutParams -> {
                        layoutParams.topMargin = -(resources.getDimensionPixelOffset(R.dimen.dp16))
                    }
                }
            }

            // searchingMode is used directly as an index into the two-entry color and title lists.
            // A missing prefHelper picks index 0.
            setupSearchingMode()
            setupUserAvatar()
            setupSearchView()
        }
    }

    private fun setupSearchingMode() {
        binding?.let {
            val colors = mutableListOf(R.color.color_searching_mode_1, R.color.color_searching_mode_2)
            val tabTitles = mutableListOf(R.string.ev, R.string.ve)
            ColorHelper.setBackgroundTint(it.tvSearchingMode, colors[prefHelper?.searchingMode ?: 0])
            it.tvSearchingMode.text = getString(tabTitles[prefHelper?.searchingMode ?: 0])
        }
    }

    private fun setupUserAvatar() {
        // Cancelled first because this method runs again on login, logout and ad-removal events.
        // Without the cancel, each call would leave another endless animator running on the online
        // dot.
        anim?.cancel()

        binding?.let { b ->
            val userProfile: UserProfile? = prefHelper?.userProfile
            val token = userProfile?.token
            val avatar = userProfile?.image ?: ""
            Glide.with(requireActivity())
                .load(avatar)
                .placeholder(R.mipmap.ic_launcher_round)
                .into(b.imgAvatar)

            // A non-empty token shows the online dot at full opacity. Otherwise the dot fades from
            // its current alpha to 0 over one second and reverses forever.
            if (!token.isNullOrEmpty()) {
                b.imgOnline.alpha = 1f
            } else {
                anim = ObjectAnimator.ofFloat(b.imgOnline, "alpha", 0f)
                anim?.duration = 1000
                anim?.interpolator = LinearInterpolator()
                anim?.repeatMode = ValueAnimator.REVERSE
                anim?.repeatCount = ValueAnimator.INFINITE
                anim?.start()
            }
        }
    }

    private fun setupViewPager(savedInstanceState: Bundle?) {
        binding?.let { b ->
            val previousState: Parcelable? = savedInstanceState?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(MAIN_KEY, Parcelable::class.java)
                } else {
                    it.getParcelable(MAIN_KEY)
                }
            }

            val classLoader = requireActivity().classLoader
            // Restoring before any addFragment call lets the adapter pick up the state of the
            // fragments the child manager recreated. previousState is null on a fresh start.
            adapter.restoreState(previousState, classLoader)

            // Restored children are reused instead of duplicated. A new instance is created only
            // when no fragment of that type exists yet.
            tuVungFragment = findFragmentInViewPager() ?: TuVungFragment()
            mauCauFragment = findFragmentInViewPager() ?: MauCauFragment()
            nguPhapFragment = findFragmentInViewPager() ?: NguPhapFragment()
            hinhAnhFragment = findFragmentInViewPager() ?: HinhAnhFragment()

            // Tab order is tuVungFragment, mauCauFragment, nguPhapFragment, then enEnFragment for
            // non-"en" databases only, then hinhAnhFragment. The index of hinhAnhFragment
            // therefore shifts by one with the language, and page numbers used by jumpToPage and
            // startDetailActivity follow this order.
            adapter.addFragment(tuVungFragment, resources.getString(R.string.tab_tu_vung))
            adapter.addFragment(mauCauFragment, resources.getString(R.string.tab_mau_cau))
            adapter.addFragment(nguPhapFragment, resources.getString(R.string.tab_ngu_phap))
            if (prefHelper?.dbLanguage != "en") {
                enEnFragment = findFragmentInViewPager() ?: EnEnFragment()
                adapter.addFragment(enEnFragment, getString(R.string.eng_eng))
            }

            adapter.addFragment(hinhAnhFragment, resources.getString(R.string.tab_hinh_anh))
            b.vpContent.adapter = adapter
            // Every page is kept alive, so switching tabs never destroys the tab fragments held in
            // the lateinit fields.
            b.vpContent.offscreenPageLimit = adapter.count
            b.vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Keeps the view model's active tab index in step with the pager.
                    searchViewModel?.indexSearch = position
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

            b.tabLayout.setupWithViewPager(b.vpContent)
            // The "en" layout has four tabs, which fit in fixed mode. Other languages have five,
            // which scroll.
            if (prefHelper?.dbLanguage == "en") b.tabLayout.tabMode = TabLayout.MODE_FIXED else b.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

            b.tabLayout.addOnTabSelectedListener(HomeTabSelectedListener(b, this@HomeFragment))
        }
    }

    // Returns the first child fragment of type F, including one already restored and added
    private inline fun <reified F : Fragment> findFragmentInViewPager(): F? {
        val fragment = childFragmentManager.fragments.firstOrNull { it is F }
        // A restored fragment is reused, since the pager finds it by tag and does not add it
        // again.
        return if (fragment is F) fragment else null
    }

    /**
     * The page is set before the text, so any submit runs with the target tab already current.
     */
    fun jumpToPage(page: Int, searchText: String?, submit: Boolean = false) {
        binding?.vpContent?.let {
            binding?.vpContent?.currentItem = page

            searchText?.let { setTextForSearchView(it, submit) }
        }
    }

    private var noteListDialog: SimpleListBSDF? = null

    private fun showHistoryDialog() {
        // After the history sheet closes, an interval ad is offered only if isSafe still holds.
        SimpleListBSDF.newInstance(SimpleListBSDF.TYPE_HISTORY)
            .apply {
                setOnDismissListener(object : VoidCallback {
                    override fun execute() {
                        if (this@HomeFragment.isSafe()) this@HomeFragment.adsInterval?.showIntervalAds()
                    }
                })
                show(this@HomeFragment.parentFragmentManager, tag)
            }
    }

    /**
     * Shows the notebook picker on the given activity's fragment manager and passes the entry as
     * JSON. A null entry shows nothing. The dialog is kept in noteListDialog, replacing any
     * earlier one.
     */
    fun showNotebookDialog(entry: Entry?, newActivity: AppCompatActivity,
                           onBookmarkChanged: (() -> Unit)? = null) {
        entry?.let {
            val gsonString = Gson().toJson(it)
            noteListDialog = SimpleListBSDF.newInstance(SimpleListBSDF.TYPE_NOTEBOOK, gsonString, onBookmarkChanged)

            noteListDialog?.setOnDismissListener(object : VoidCallback {
                override fun execute() {
                    if (isSafe()) adsInterval?.showIntervalAds()
                }
            })

            noteListDialog?.show(newActivity.supportFragmentManager, noteListDialog?.tag)
        }
    }

    /**
     * Only tuVungFragment and mauCauFragment are told to stop speaking.
     */
    private fun turnOffSpeakText() {
        tuVungFragment.turnOffSpeakText()
        mauCauFragment.turnOffSpeakText()
    }

    private fun refreshStack() {
        stackQuery.clear()
        hideBackArrow()
    }

    /**
     * Example: starting empty, pushing "cat" gives ["", "cat"] and shows the arrow. Pushing "cat"
     * again changes nothing because it matches the top. Pushing "dog" then gives ["", "cat",
     * "dog"].
     */
    fun pushToStack(text: String) {
        if (stackQuery.isEmpty()) stackQuery.push("")
        if (text != stackQuery.peek()) stackQuery.push(text)
        if (stackQuery.size > 1) showBackArrow()
    }

    override fun onClick(v: View?) {
        // The press animation scales the view to 0.92. The action runs after the animation ends,
        // and only if isSafe still holds, because the fragment may have left its usable state by
        // then.
        AnimationHelper.scaleAnimation(v, object : VoidCallback {
            override fun execute() {
                if (isSafe()) onAnimationEnd(v!!)
            }
        }, 0.92f)
    }

    private fun onAnimationEnd(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                // In note mode, with a host that implements DetailFragmentCallback, going back
                // from the first word (a trail of at most ["", query]) hands back navigation to
                // the host instead of using the trail.
                if (noteQuery != null && detailFragmentCallback != null && stackQuery.size <= 2) {
                    detailFragmentCallback?.backStack()
                } else {
                    // Pops the current word and resubmits the one beneath it. Example: ["", "cat",
                    // "dog"] pops "dog" and searches "cat". Pressing again pops "cat", sets the
                    // query to the empty bottom entry and, with a size of 1, hides the arrow.
                    if (stackQuery.isNotEmpty()) stackQuery.pop()
                    if (!stackQuery.isEmpty()) binding?.searchView?.setQuery(stackQuery.peek(), true)
                    binding?.searchView?.clearFocus()
                    if (noteQuery != null && !stackQuery.isEmpty()) binding?.tvNoteLabel?.text = stackQuery.peek()
                    if (stackQuery.size <= 1) hideBackArrow()
                }
            }

            R.id.iv_history -> {
                trackEvent("history", "open", "")
                showHistoryDialog()
            }

            R.id.iv_setting -> {
                activity?.let {
                    // The settings sheet receives the language callback and a flag that is true
                    // while the overlay permission is still missing.
                    prefHelper?.let { helper ->
                        BottomSheetHelper.showSetting(it, helper, onLanguageSelectedCallback, inHouseViewModel,
                            adsInHouseClickHelper,
                            !OverlayPermission.hasRuntimePermissionToDrawOverlay(it), childFragmentManager)
                    }
                }
            }

            R.id.iv_speech -> {
                trackEvent("speech", "open", "")

                // Without RECORD_AUDIO, the tap only requests it with request code 2 and does not
                // open the dialog, so the user taps again after granting. A SecurityException from
                // showing the dialog is swallowed.
                if (ContextCompat.checkSelfPermission(activity!!.applicationContext,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.RECORD_AUDIO),
                      2)
                else {
                    try {
                        activity?.let {
                            BottomSheetHelper.showSpeechDialogFragment(it) { searchText ->
                                setTextForSearchView(searchText)
                            }
                        }
                    } catch (e: SecurityException) {
                    }
                }
            }

            R.id.iv_camera -> {
                trackEvent("camera", "open", "")

                // Follows the same pattern as speech with request code 1: the first tap asks for
                // the permission, and the capture screen opens only on a later tap.
                if (ContextCompat.checkSelfPermission(activity!!.applicationContext,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA),
                      1)
                else
                    startActivity(Intent(activity!!, CaptureActivity::class.java))
            }

            R.id.iv_scan -> {
                ApplicationUtils.hideSoftKeyboard(activity)

                // Screen translation proceeds when isMaxPing is true or null. Only an explicit
                // false shows the premium alert.
                if (prefHelper?.isMaxPing != false) {
                    // Capture needs two grants in turn: overlay permission through system settings
                    // under REQUEST_OVERLAY, then screen capture consent under REQUEST_SCREENSHOT.
                    // onActivityResult starts the second after the first and then starts
                    // ScreenTranslationService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(
                            requireActivity())) {
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setIcon(R.drawable.ic_notification)
                            .setTitle(R.string.permission_appear_on_top)
                            .setMessage(R.string.show_quick_search)
                            .setPositiveButton(R.string.action_allow) { _, _ ->
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    startActivityForResult(
                                        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + requireActivity().packageName)),
                                        REQUEST_OVERLAY)
                                }
                            }
                            .setNeutralButton(R.string.action_deny) { _, _ ->

                            }
                            .setCancelable(false)
                        val overlayTips = builder.create()
                        overlayTips.show()
                        overlayTips.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorTextBlack))
                        overlayTips.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorTextRed))
                    } else {
                        Log.d("check_flow", "execute: 1")
                        val mMediaProjectionManager =
                            requireActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                        // Reached when the overlay is already allowed or the device is below M, so
                        // it goes straight to capture consent.
                        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(),
                            REQUEST_SCREENSHOT)
                    }
                } else {
                    context?.let { ctx ->
                        SimpleAlert.showAlert(ctx, getString(R.string.premium_only),
                            getString(R.string.update_premium_to_use_this_feature),
                            getString(R.string.ok), getString(R.string.cancel),
                            positiveCallback = PremiumCallback(this@HomeFragment))
                    }
                }
            }

            R.id.tv_searching_mode -> {
                // Switches between the two searching modes. Nothing on screen is refreshed in this
                // branch.
                if (prefHelper?.searchingMode == GlobalHelper.SearchingMode.SEARCH_AV) {
                    prefHelper?.searchingMode = GlobalHelper.SearchingMode.SEARCH_VA
                } else {
                    prefHelper?.searchingMode = GlobalHelper.SearchingMode.SEARCH_AV
                }
            }

            R.id.imgAvatar -> {
                // Prevents a second profile sheet while one is already added. An
                // IllegalStateException from showing it is ignored.
                if (profileBSDF != null && profileBSDF?.isAdded == true) return

                profileBSDF = ProfileBSDF()
                try {
                    profileBSDF?.show(childFragmentManager, profileBSDF?.tag)
                } catch (e: IllegalStateException) {
                }
            }

            R.id.iv_edit -> {
                // The edit dialog starts with the current search text. Done jumps to noteType's
                // page and submits the edited text, so noteType!! relies on note mode, the case in
                // which showNoteTitle shows this icon.
                context?.let { ctx ->
                    SimpleEditTextDF.newInstance(ctx)
                        .also { alert ->
                            alert.setDialogTitle(SpannableString(getString(R.string.search)))
                            alert.setDoneClickListener {
                                jumpToPage(noteType!!, it, true)
                                true
                            }

                            alert.setEditText(searchViewModel?.searchText ?: "")

                            alert.show()
                        }
                }
            }
        }
    }

    /**
     * A database counts as present only if its file is larger than 20 whole MiB. The size is
     * integer-divided by 1,048,576, so 22,020,096 bytes (21 MiB) passes, while 21,000,000 bytes
     * gives 20 and fails.
     */
    private fun checkIfExistDB(dbName: String): Boolean {
        val file = requireActivity().getDatabasePath(dbName)

        return when {
            !file.exists() -> false
            else -> file.length() / (1024 * 1024) > 20
        }
    }

    /**
     * Shows or hides the avatar and both status dots together. The crown is visible only when they
     * are being shown and isMaxPing is true, and hidden in every other case.
     */
    private fun showHideHanziiLogo(state: Int) {
        if (!isSafe()) return
        binding?.let { binding ->
            binding.imgAvatar.visibility = state
            binding.imgOnline.visibility = state
            binding.imgOffline.visibility = state

            if (prefHelper?.isMaxPing == true && state == View.VISIBLE) binding.ivCrowns.visibility = state
            else binding.ivCrowns.visibility = View.GONE
        }
    }

    private var detailFragmentCallback: DetailFragmentCallback? = null

    private var clipListener: ClipboardManager.OnPrimaryClipChangedListener? = null

    override fun onAttach(context: Context) {
        // Set only when the host activity implements DetailFragmentCallback. Back handling uses it
        // in note mode, and onDetach clears it.
        detailFragmentCallback = activity as? DetailFragmentCallback
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        detailFragmentCallback = null
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)

        when (event) {
            // Account and ad-state changes redraw the avatar and re-evaluate the crown, but the
            // crown is only touched while the avatar is visible, so it does not appear beside the
            // back arrow or the focused search view.
            EventState.REMOVE_ADS, EventState.LOGIN, EventState.LOGOUT -> {
                setupUserAvatar()
                binding?.imgAvatar?.run {
                    if (this.visibility == View.VISIBLE) {
                        binding?.ivCrowns?.let {
                            it.visibility = if (prefHelper?.isMaxPing == true) View.VISIBLE else View.GONE
                        }
                    }
                }
            }

            // Applies the same back logic as the back arrow, but only when the trail is not empty.
            EventState.EVENT_BACK_STACK_HOME -> {
                if (!stackQuery.isEmpty()) {
                    if (noteQuery != null && detailFragmentCallback != null && stackQuery.size <= 2) {
                        detailFragmentCallback?.backStack()
                    } else {
                        stackQuery.pop()
                        if (!stackQuery.isEmpty()) binding?.searchView?.setQuery(stackQuery.peek(), true)
                        binding?.searchView?.clearFocus()
                        if (noteQuery != null && !stackQuery.isEmpty()) binding?.tvNoteLabel?.text = stackQuery.peek()
                        if (stackQuery.size <= 1) hideBackArrow()
                    }
                }
            }

            EventState.EVENT_SEARCHING_MODE -> {
                setupSearchingMode()
                // Refreshes the mode chip and reruns the current search through the view model.
                searchViewModel?.searchAgain()
            }

            else -> {}
        }
    }

    private fun setupClipboardManager() {
        // Runs on every clipboard change while registered. Example: if the current search is
        // "apple" and " apple " is copied, both trim to "apple" and nothing happens. Text equal to
        // the last looked-up keyword is skipped as well, which keeps a lookup from reopening
        // itself.
        val listener = ClipboardManager.OnPrimaryClipChangedListener {
            // Ignored while the app is in the background, while the copy tip alert is showing, or
            // while a detail lookup is open.
            if (!Application.isBackground() && (tipCopyAlert == null || !tipCopyAlert!!.isShowing) && !isPasted) {
                val clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                    if (prefHelper?.isCopyLookup() == true) {
                        try {
                            var copiedText = clipboardManager.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
                            if (copiedText.isNotEmpty()) {
                                val copiedTrim = copiedText.trim()
                                val strTrim: String? = searchViewModel?.searchText?.trim()
                                if (copiedTrim != strTrim && copiedText != prefHelper?.getLastKeyWordSearch()) {
                                    copiedText = StringHelper.replaceEscapeCharacter(copiedText)

                                    // With the tip enabled, the user confirms through an alert
                                    // whose callbacks receive this fragment and the text.
                                    // Otherwise DetailActivity opens at once.
                                    if (prefHelper?.isCopyLookupTip() == true) {
                                        context?.let {
                                            tipCopyAlert = SimpleAlert.showAlert(it, getString(R.string.copy_to_translate),
                                                getString(R.string.copy_to_translate_desc), getString(R.string.ok),
                                                getString(R.string.turn_off),
                                                ClipboardDismissCallback(this@HomeFragment),
                                                ClipboardLookupCallback(this@HomeFragment, copiedText))
                                        }
                                    } else {
                                        startDetailActivity(copiedText)
                                    }
                                }
                            }
                        } catch (e: SecurityException) {

                        }
                    }
                }
            }
        }

        val mClipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Kept so that onDestroyView can unregister the listener, which the clipboard service
        // would otherwise keep calling after the view is gone.
        clipListener = listener
        mClipboardManager.addPrimaryClipChangedListener(listener)
    }

    override fun onResume() {
        super.onResume()
        // The clipboard is read on every resume. Nothing happens before the intro has been shown,
        // when the text is empty or was already looked up, or while a detail lookup is open.
        val copyText = StringHelper.getClipboard(requireActivity())

        if (prefHelper?.isShowTipMain() == false) return

        if (copyText.isEmpty() || copyText == prefHelper?.getLastKeyWordSearch() || isPasted) return
        // While isAskForChathead is false and the hint flag is still set, the user is asked
        // whether to search automatically. Turning it off stores false, and the hint flag is
        // cleared so the question is asked once. Later resumes open the copied text directly when
        // automatic search is on.
        if (prefHelper?.isAskForChathead() == false && prefHelper?.isAutoSearchWhenOpenAppHint() == true) {
            val ctx = context ?: return
            SimpleAlert.showAlert(ctx, getString(R.string.auto_paste_when_open),
                getString(R.string.auto_paste_when_open_desc), getString(R.string.ok),
                getString(R.string.turn_off), negativeCallback = object : VoidCallback {
                    override fun execute() {
                        prefHelper?.setAutoSearchWhenOpenApp(false)
                    }
                }, positiveCallback = object : VoidCallback {
                    override fun execute() {
                        startDetailActivity(copyText)
                    }
                })
            prefHelper?.setIsAutoSearchWhenOpenAppHint(false)
        } else if (prefHelper?.isAutoSearchWhenOpenApp() == true) {
            startDetailActivity(copyText)
        }
    }

    /**
     * Opens the lookup on the current tab. Storing the text as the last keyword and setting
     * isPasted keeps the clipboard listener and onResume from opening the same text again. A
     * NullPointerException while starting is swallowed.
     */
    internal fun startDetailActivity(copyText: String) {
        try {
            Intent(context, DetailActivity::class.java).apply {
                putExtra("QUERY", copyText)
                putExtra("PAGE", binding?.vpContent?.currentItem)
                startActivityForResult(this, DETAIL_REQUEST_CODE)
                prefHelper?.setLastKeyWordSearch(copyText)
                isPasted = true
            }
        } catch (e: NullPointerException) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The in-house ad helper receives every result, whatever its result code, before this
        // fragment's own handling.
        adsInHouseClickHelper?.onActivityResult(requestCode, resultCode, data)

        // All three request codes below are acted on only when the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            context?.let {
                when (requestCode) {
                    REQUEST_OVERLAY -> {
                        val mMediaProjectionManager =
                            it.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(),
                            REQUEST_SCREENSHOT)
                    }

                    REQUEST_SCREENSHOT -> {
                        // The consent result code and data are passed to the foreground service,
                        // and the preference records that screen translation is on.
                        val intent = Intent(it, ScreenTranslationService::class.java).putExtra(
                            "resultCode", resultCode).putExtra("resultIntent", data)
                        prefHelper!!.setShowScreenTranslation(true)
                        ContextCompat.startForegroundService(it, intent)
                    }

                    DETAIL_REQUEST_CODE -> isPasted = false
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the clipboard listener and drops the binding, since neither should outlive
        // the view.
        clipListener?.let {
            (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.removePrimaryClipChangedListener(it)
        }
        clipListener = null
        _binding = null
    }
}
