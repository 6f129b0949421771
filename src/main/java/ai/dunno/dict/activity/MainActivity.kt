/*
 * Runs the app's main screen: five fragments (dictionary, translate, exam, notebook, community) in
 * one pager, switched by a bottom navigation bar. The base class calls initConfig, which reads
 * intent extras first so that setupViewPager can pass them into the home, notebook and forum
 * fragments. It then creates the view models, builds the pager, starts the banner ad and the
 * push-token setup, and runs a background config task whose callback may offer a dictionary
 * database update. When the billing product list arrives, the activity may show the
 * overlay-permission dialog, the rate or share dialogs, or a premium sheet that depends on a
 * random draw. lastPageIndex records the current tab and onResume selects it again, and leaving
 * the app takes two back presses within 2.5 seconds.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.R
import ai.dunno.dict.adapter.MyPagerAdapter
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.camera.CaptureActivity
import ai.dunno.dict.databinding.ActivityMainBinding
import ai.dunno.dict.databinding.DialogRateAppBinding
import ai.dunno.dict.databinding.DialogShareAppBinding
import ai.dunno.dict.fragment.ForumFragment
import ai.dunno.dict.fragment.HomeFragment
import ai.dunno.dict.fragment.NotebookFragment
import ai.dunno.dict.fragment.TranslateFragment
import ai.dunno.dict.fragment.dialog.BaseBSDF
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.fragment.hsk.HSKFragment
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.google.admob.AdsConfigHelper
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.AlertDatabaseCallback
import ai.dunno.dict.new_chathead.ChatHeadService
import ai.dunno.dict.new_chathead.OverlayPermission
import ai.dunno.dict.screentrans.ScreenTranslationService
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.viewmodel.AdsInHouseViewModel
import ai.dunno.dict.viewmodel.BillingViewModel
import ai.dunno.dict.viewmodel.SearchViewModel
import ai.dunno.dict.viewmodel.UserViewModel

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

import java.io.IOException

import kotlin.random.Random

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the bottom bar's item listener, so each tap arrives in onNavigationItemSelected and is
 * turned into a pager index there.
 */
class MainActivity : ViewBindingActivity<ActivityMainBinding>(),
    LifecycleOwner,
    BottomNavigationView.OnNavigationItemSelectedListener {
    private var adsInHouseViewModel: AdsInHouseViewModel? = null
    private var billingViewModel: BillingViewModel? = null
    private var coroutineHelper: CoroutineHelper? = null
    /**
     * Incremented in every onStart, so a value above 1 means the activity is becoming visible
     * again rather than starting for the first time.
     */
    var countStart = 0
    private var forumFragment: ForumFragment? = null

    internal var height = 0
    var homeFragment: HomeFragment? = null
    private var hskFragment: HSKFragment? = null
    var itemCommunity: View? = null
    var itemNoteBook: View? = null
    var itemTranslate: View? = null
    /**
     * Updated by the pager's page listener and applied again in onResume through toFragment, which
     * keeps the bar and the pager in step.
     */
    var lastPageIndex = 0
    private var notebookFragment: NotebookFragment? = null
    var premiumBSDF: PremiumBSDF? = null
    /**
     * Becomes true only once the billing product list has arrived; until then showPremiumBSDF
     * shows an error toast instead of the sheet.
     */
    private var readyToPurchase = false
    /**
     * Time of the last back press that showed the exit hint; onBackPressed compares it with the
     * current time.
     */
    private var sayBackPress: Long = 0
    private var searchViewModel: SearchViewModel? = null

    var snackBarSyncNote: Snackbar? = null
    private var translateFragment: TranslateFragment? = null
    var userViewModel: UserViewModel? = null
    /**
     * Keeps the premium sheet to one automatic showing per activity instance, even if the product
     * list is delivered again.
     */
    private var isShowBottomSheetPremium = true
    /**
     * Bundle key under which the pager adapter's state is saved and then read back in
     * setupViewPager.
     */
    private val MAIN_KEY = "MAIN_KEY"

    // Init view adapter
    private val pagerAdapter: MyPagerAdapter by lazy {
        // Built on first use. onSaveInstanceState and setupViewPager both work on this single
        // instance, so the state saved by one is the state restored by the other.
        MyPagerAdapter(
            this,
            supportFragmentManager
        )
    }
    /**
     * Filled from intent extras by getContentFromIntent before the pager is built; a missing extra
     * becomes the empty string, which setupViewPager treats as no value.
     */
    private var receivedText: String = ""
    private var fcmText: String = ""
    private var fcmArray: String = ""
    private var fcmSlugForum: String = ""
    private var notiID: String = ""

    /**
     * Receives the newest database version for every language and checks only the language the
     * local database uses. A stored version of 0 means no version has been recorded yet: the
     * latest is stored and no prompt is shown. For example, with language "fr", a stored 3 and a
     * latest 5, the check 3 < 5 is true and the update alert appears. If prefHelper is null, the
     * current version falls back to the latest, so the check is false.
     */
    private var alertNewDatabase = object : AlertDatabaseCallback{
        override fun alert(
            viLatestViersion: Int,
            enLatestViersion: Int,
            esLastestVersion: Int,
            frLastestVersion: Int,
            koLastestVersion: Int,
            cnLastestVersion: Int,
            twLastestVersion: Int,
            jaLastestVersion: Int
        ) {
            // Without preferences the language is taken as "en".
            val lang = prefHelper?.getDBLanguage() ?: "en"
            val dataBaseNewVersion = when (lang){
                "en" -> {
                    val current  = prefHelper?.getCurrentEngVer() ?: enLatestViersion
                    // The early return leaves the whole callback, so the first report for a
                    // language only stores the version and never prompts.
                    if (current == 0){
                        prefHelper?.setCurrentEngVer(enLatestViersion)
                        return
                    }else{
                        current < enLatestViersion
                    }
                }
                "vi" ->{
                    val current  = prefHelper?.getCurrentViVer() ?: viLatestViersion
                    if (current == 0){
                        prefHelper?.setCurrentViVer(viLatestViersion)
                        return
                    }else{
                        current < viLatestViersion
                    }
                }

                "fr" ->{
                    val current  = prefHelper?.getCurrentFrVer() ?: frLastestVersion
                    if (current == 0){
                        prefHelper?.setCurrentFrVer(frLastestVersion)
                        return
                    }else{
                        current < frLastestVersion
                    }
                }
                "es" ->{
                        val current  = prefHelper?.getCurrentESVer() ?: esLastestVersion
                    if (current == 0){
                        prefHelper?.setCurrentEsVer(esLastestVersion)
                        return
                    }else{
                        current < esLastestVersion
                    }
                }
                "ko" -> {
                    val current  = prefHelper?.getCurrentKoVer() ?: koLastestVersion
                    if (current == 0){
                        prefHelper?.setCurrentKoVer(koLastestVersion)
                        return
                    }else {
                        current < koLastestVersion
                    }
                }
                "cn" -> {
                    val current  = prefHelper?.getCurrentCnVer() ?: cnLastestVersion
                    if (current == 0){
                        prefHelper?.setCurrentCnVer(cnLastestVersion)
                        return
                    }else {
                        current < cnLastestVersion
                    }
                }

                "tw" -> {
                    val current  = prefHelper?.getCurrentTwVer() ?: twLastestVersion
                    if (current == 0){
                        prefHelper?.setCurrentTwVer(twLastestVersion)
                        return
                    }else {
                        current < twLastestVersion
                    }
                }
                "ja" -> {
                    val current  = prefHelper?.getCurrentJaVer() ?: jaLastestVersion
                    if (current == 0){
                        prefHelper?.setCurrentJaVer(jaLastestVersion)
                        return
                    }else {
                        current < jaLastestVersion
                    }
                }

                else -> {
                    false
                }
            }
            Log.d("check_update","[$lang] : need update = $dataBaseNewVersion")
            if (dataBaseNewVersion){
                // The alert's callback receives the language and all eight versions, with English
                // last, so it can act on the user's choice.
                SimpleAlert.showAlert(this@MainActivity,
                    getString(R.string.update_db),
                    getString(R.string.download_db_to_continue),
                    getString(R.string.update),
                    getString(R.string.later),
                    null,
                    AlertNewDatabaseCallback(
                        this@MainActivity,
                        lang,
                        viLatestViersion,
                        esLastestVersion,
                        frLastestVersion,
                        koLastestVersion,
                        cnLastestVersion,
                        twLastestVersion,
                        jaLastestVersion,
                        enLatestViersion
                    ))
            }
        }

    }

    /**
     * Saves the adapter state before super so that it goes into the same bundle that
     * setupViewPager later reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val parcelable = pagerAdapter.saveState()
        outState.putParcelable(MAIN_KEY, parcelable)
        super.onSaveInstanceState(outState)
    }

    /**
     * Keeps the whole layout clear of the system bars by turning each inset edge into a margin on
     * the root view.
     */
    override fun onConfigEdgeToEdge(
        insets: WindowInsetsCompat,
        activityInsets: Insets
    ): Boolean {
        val lp = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = activityInsets.left
        lp.rightMargin = activityInsets.right
        lp.bottomMargin = activityInsets.bottom
        lp.topMargin = activityInsets.top
        binding.root.layoutParams = lp
        return true
    }

    /**
     * Gives other classes access to the bottom bar, resolved once on first access.
     */
    val getNavigationView: BottomNavigationView by lazy {
        binding.navigation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
        } catch (e: RuntimeException) {
        }
    }

    /**
     * The order matters here. The intent fields must be set before initUI builds the fragments,
     * and setupViewModel creates coroutineHelper, which the FCM setup below runs through. If
     * coroutineHelper were null, setupFCM would simply never run.
     */
    override fun ActivityMainBinding.initConfig(
        savedInstanceState: Bundle?
    ) {
        getContentFromIntent()
        setupViewModel()
        initUI(savedInstanceState)
        // Only non-premium users, or a missing prefHelper, reach initAds, and initAds checks again
        // for itself.
        if (prefHelper?.isMaxPing != true) {
            initAds()
        }
        coroutineHelper?.execute({
            setupFCM()
        }, null)
        // Runs the config task on the shared thread pool so it does not wait behind other
        // AsyncTasks, and gives it alertNewDatabase to report database versions to.
        AdsConfigHelper(this@MainActivity, alertNewDatabase).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Reads the text-processing, push-notification and forum extras. The "word" extra is used only
     * when no processed text was received.
     */
    private fun getContentFromIntent() {
        receivedText = intent.getStringExtra("ACTION_PROCESS_TEXT") ?: ""
        fcmText = intent.getStringExtra("FCM_TEXT") ?: ""
        fcmArray = intent.getStringExtra("FCM_ARRAY") ?: ""
        fcmSlugForum = intent.getStringExtra("FCM_POST_SLUG") ?: ""
        notiID = intent.getStringExtra("FCM_NOTI_ID") ?: ""

        if (receivedText.isEmpty()) {
            receivedText = intent.getStringExtra("word") ?: ""
        }
    }

    /**
     * Attaches the navigation listener before building the pager, then keeps the item views at
     * positions 1, 2 and 3 of the bar's menu view.
     */
    private fun initUI(savedInstanceState: Bundle?) {
        binding.navigation.setOnNavigationItemSelectedListener(this)
        setupViewPager(savedInstanceState)
        val bottomNavigationMenuView =
            binding.navigation.getChildAt(0) as BottomNavigationMenuView
        itemTranslate = bottomNavigationMenuView.getChildAt(1)
        itemNoteBook = bottomNavigationMenuView.getChildAt(2)
        itemCommunity = bottomNavigationMenuView.getChildAt(3)
        // The HSK badge flag is set to true once the exam tab has been opened, so the badge "1" is
        // added to item view 2 only until then.
        if (prefHelper != null && !prefHelper!!.isShowBadgeHSK()) {
            val itemView = (binding.navigation.getChildAt(0) as BottomNavigationMenuView)
                .getChildAt(2) as BottomNavigationItemView
            val badge = LayoutInflater.from(this)
                .inflate(R.layout.layout_badge, itemView, false)
                .findViewById<TextView>(R.id.tvBadge)
            badge.text = "1"
            itemView.addView(badge)
        }
    }

    private fun setupViewPager(savedInstanceState: Bundle?) {
        // Adapter state is restored before any fragment is added. Fragments that the
        // FragmentManager recreated are reused instead of being created again.
        if (Build.VERSION.SDK_INT >= 33) {
            // API 33 and above use the typed getParcelable; older versions use the untyped call,
            // which is deprecated on newer levels.
            pagerAdapter.restoreState(savedInstanceState?.getParcelable(MAIN_KEY, Parcelable::class.java), classLoader)
        } else {
            pagerAdapter.restoreState(savedInstanceState?.getParcelable(MAIN_KEY), classLoader)
        }

        // Chooses fragment arguments from the push extras. With fcmText, the home page searches
        // that text and the notebook gets fcmArray. With only fcmArray, home uses receivedText and
        // the notebook gets fcmArray. Otherwise home uses receivedText and the notebook gets "".
        // Fragments restored by the FragmentManager are reused as they are, so these arguments
        // only apply when a fragment is created new.
        if (fcmText.isNotEmpty()) {
            homeFragment = findFragmentInViewPager<HomeFragment>()
                ?: HomeFragment.newInstance(null, null, fcmText)
            notebookFragment = findFragmentInViewPager<NotebookFragment>()
                ?: NotebookFragment.newInstance(fcmArray)
        } else if (fcmArray.isNotEmpty()) {
            homeFragment = findFragmentInViewPager<HomeFragment>()
                ?: HomeFragment.newInstance(null, null, receivedText)
            notebookFragment = findFragmentInViewPager<NotebookFragment>()
                ?: NotebookFragment.newInstance(fcmArray)
        } else {
            homeFragment = findFragmentInViewPager<HomeFragment>()
                ?: HomeFragment.newInstance(null, null, receivedText)
            notebookFragment = findFragmentInViewPager<NotebookFragment>()
                ?: NotebookFragment.newInstance("")
        }
        // Looks up fragments the same way findFragmentInViewPager does, written out in full for
        // each type.
        translateFragment = supportFragmentManager.fragments.firstOrNull { it is TranslateFragment }
            as? TranslateFragment ?: TranslateFragment.newInstance()
        hskFragment = supportFragmentManager.fragments.firstOrNull { it is HSKFragment }
            as? HSKFragment ?: HSKFragment()
        forumFragment = supportFragmentManager.fragments.firstOrNull { it is ForumFragment }
            as? ForumFragment ?: ForumFragment.newInstance(fcmSlugForum,notiID)

        // The order of these calls sets the page indices: 0 dictionary, 1 translate, 2 exam, 3
        // notebook, 4 community. toFragment and onNavigationItemSelected both depend on this
        // order.
        pagerAdapter.addFragment(homeFragment!!, resources.getString(R.string.dictionary))
        pagerAdapter.addFragment(translateFragment!!, resources.getString(R.string.translate))
        pagerAdapter.addFragment(hskFragment!!, resources.getString(R.string.tab_exam))
        pagerAdapter.addFragment(notebookFragment!!, resources.getString(R.string.notebook))
        pagerAdapter.addFragment(forumFragment!!, getString(R.string.community))

        // Set up main pager view
        binding.vpMain.apply {
            this.setPagingEnabled(false)
            adapter = pagerAdapter
            // A limit of 4 keeps all five pages attached, so changing tabs never destroys a
            // fragment.
            offscreenPageLimit = 4
            // The pager does not save its own state; the adapter state saved under MAIN_KEY is
            // used for restoring instead.
            isSaveEnabled = false
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    lastPageIndex = position
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    /**
     * Finds an already existing fragment of type [T], including one already restored and added.
     */
    private inline fun <reified T: Fragment> findFragmentInViewPager(): T? {
        return supportFragmentManager.fragments.firstOrNull { it is T }
            as? T
    }
    override fun onResume() {
        super.onResume()
        // A pending text from ScreenTranslationService takes priority: if it differs from the home
        // query, the dictionary page opens with it and the field is cleared so it is handled only
        // once. Otherwise the last page is selected again.
        if (!ScreenTranslationService.FCM_TEXT.isNullOrEmpty() && !homeFragment?.noteQuery.equals(
                ScreenTranslationService.FCM_TEXT
            )
        ) {
            homeFragment?.jumpToPage(0, ScreenTranslationService.FCM_TEXT, true)
            ScreenTranslationService.FCM_TEXT = ""
        } else {
            toFragment(lastPageIndex)
        }
    }

    /**
     * Creates the banner tied to this lifecycle and loads it into the ad container; premium users
     * get no banner.
     */
    private fun initAds() {
        if (prefHelper != null && !prefHelper!!.isMaxPing) {
            adsBanner = AdsBanner(this, this.lifecycle)
            adsBanner?.createBanner(binding.layoutAdsBanner.adsView, false)
        }
    }

    /**
     * Moves the pager and then selects the matching bar item. Setting selectedItemId also calls
     * onNavigationItemSelected, which moves the pager again without animation. Indices 1 to 4 map
     * to translate, exam, notebook and more; 0 and any index outside 0 to 4 select the dictionary
     * item.
     */
    fun toFragment(position: Int) {
        binding.vpMain.setCurrentItem(position)
        binding.navigation.selectedItemId = when {
            position != 0 -> {
                when {
                    position != 1 -> {
                        when {
                            position != 2 -> {
                                when {
                                    position != 3 -> {
                                        when {
                                            position != 4 -> {
                                                R.id.menu_dict
                                            }
                                            else -> {
                                                R.id.menu_more
                                            }
                                        }
                                    }
                                    else -> {
                                        R.id.menu_notebook
                                    }
                                }
                            }
                            else -> {
                                R.id.menu_exam
                            }
                        }
                    }
                    else -> {
                        R.id.menu_trans
                    }
                }
            }
            else -> {
                R.id.menu_dict
            }
        }
    }

    /**
     * Creates the view models. The product-list observer below decides which startup prompt to
     * show, so this must run before the user can interact with the screen.
     */
    private fun setupViewModel() {
        adsInHouseViewModel = AdsInHouseViewModel.getInstance(this)
        searchViewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        billingViewModel = BillingViewModel.newInstance(this)
        billingViewModel?.let { vm ->
            vm.skuListLiveData?.observe(this) {
                readyToPurchase = true
                // Turns the stored probability into a percentage threshold. With 0.3 the threshold
                // is 30, and since nextInt(1, 100) draws 1 to 99, the sheet passes this check 30
                // times in 99. The default of 1.0 gives 100, so every draw passes.
                val importanceLevel = ((prefHelper?.getPremiumProb() ?: 1.0F) * 100).toInt()
                val randomValue = Random.nextInt(1, 100)
                // These checks short-circuit in order. The overlay dialog is tried first, and
                // checkRatingApps, which advances the launch counter, runs only if the overlay
                // check returned false. A pending-version flag of true, or a null prefHelper,
                // skips the whole chain.
                if (prefHelper?.isPendingVersion() == false && randomValue in 1..importanceLevel && !showDialogAskForOverlayPermission() && !checkRatingApps()) {
                    if (prefHelper != null && !prefHelper!!.isMaxPing && isShowBottomSheetPremium){
                        showPremiumBSDF()
                        isShowBottomSheetPremium = false
                    }

                }
                // Sync premium
                if (prefHelper != null && prefHelper!!.isMaxPing){
                    val needLogin = prefHelper?.userProfile?.token
                    if (needLogin.isNullOrEmpty() && isFirstLaunchAlertSyncPremium == true){
                        SimpleAlert.showAlert(
                            this@MainActivity,
                            getString(R.string.not_login),
                            getString(R.string.login_to_sync_premium),
                            getString(R.string.ok),
                            null,
                            null,
                            SignInNavigationCallback(this@MainActivity))
                        isFirstLaunchAlertSyncPremium = false
                    }
                }
                // In-house ads are fetched only for users who are not premium.
                if (prefHelper?.isMaxPing != true) {
                    adsInHouseViewModel?.fetchAdsInHouse()
                }
            }
        }

        coroutineHelper = CoroutineHelper(this)
        // The user view model is given the billing view model, so billingViewModel must already
        // exist at this point.
        userViewModel = UserViewModel.newInstance(this, billingViewModel)
        // Every login error shows the device-limit alert, whatever the message says.
        userViewModel?.loginErrorMessageLiveData?.observe(this) {
            SimpleAlert.showAlert(
                this@MainActivity,
                "",
                getString(R.string.max_device),
                getString(R.string.ok),
                "",
                null,
                SyncOrLogoutCallback(this@MainActivity)
            )
        }
        userViewModel?.initLogin()
    }

    /**
     * Nullable flag compared with == true; set to false once the sign-in prompt has been shown.
     */
    private var isFirstLaunchAlertSyncPremium: Boolean? = true

    /**
     * Recognised speech is passed on only when the dictionary page is showing and the home
     * fragment reports itself safe to update; on any other page it is dropped.
     */
    private fun showDialogSpeechInput() {
        BottomSheetHelper.showSpeechDialogFragment(this@MainActivity) { data: String ->
            if (binding.vpMain.currentItem == 0) {
                if (homeFragment != null && homeFragment!!.isSafe()) homeFragment!!.setTextForSearchView(
                    data
                )
            }
        }
    }

    /**
     * Returns true when the caller should not show another prompt: either main tips are disabled,
     * or this dialog has just been shown. Returns false when overlay permission is already granted
     * or the user has already declined.
     */
    private fun showDialogAskForOverlayPermission(): Boolean {
        if (prefHelper != null && !prefHelper!!.isShowTipMain()) return true
        if (!OverlayPermission.hasRuntimePermissionToDrawOverlay(this)) {
            if (prefHelper == null || prefHelper!!.isAskForChathead()) {
                val mes = "<font color='#D84500'>${this.getString(R.string.allow)}</font>"
                val builder = AlertDialog.Builder(this)
                val alert = builder.create()
                alert.setTitle(this.getString(R.string.quick_search_title_setting))
                alert.setMessage(this.getString(R.string.quick_des_title_setting))
                alert.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    StringHelper.formatHTMLCharsequence(mes)
                ) { dialog: DialogInterface?, which: Int ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val intent =
                            OverlayPermission.createIntentToRequestOverlayPermission(this.applicationContext)
                        this.startActivity(intent)
                    }
                }
                alert.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.deny)
                ) { dialog1: DialogInterface?, which: Int ->
                    prefHelper?.setAskForChathead(false)
                    dialog1?.dismiss()
                }
                alert.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorTextWhite)))
                // Every dismissal, including after Allow, turns off the chathead question, so this
                // dialog is shown at most once.
                alert.setOnDismissListener { dialog1: DialogInterface? ->
                    prefHelper?.setAskForChathead(false)
                }
                alert.show()
                return true
            }
        }
        return false
    }

    /**
     * Returns true when the home screen should be left undisturbed: a clipboard text that differs
     * from the last search while auto-search is on, or a rate or share dialog shown while main
     * tips are enabled.
     */
    private fun checkRatingApps(): Boolean {
        val clipboard = StringHelper.getClipboard(this)
        if (clipboard.isNotEmpty()) {
            if (prefHelper != null && !prefHelper!!.getLastKeyWordSearch().isNullOrEmpty()) {
                if (prefHelper?.getLastKeyWordSearch() != clipboard) {
                    // This early return comes before the counter update, so launches handled by
                    // the clipboard path do not count toward the rate dialog.
                    if (prefHelper != null && prefHelper!!.isAutoSearchWhenOpenAppHint()) return true
                }
            }
        }
        var showDialog = false
        // Counts the launches that reach this point. At 10 the rate dialog appears. At 20, 30 and
        // so on, non-premium users get the share dialog. The count is then increased, so the next
        // check uses 11, 21 and so on.
        var countTurnOn = prefHelper?.getShowRate() ?: 0
        if (countTurnOn <= 0) prefHelper?.setShowRate(0)
        if (countTurnOn == 10) {
            showDialog = true
            showDialogRatingApp()
        } else if (countTurnOn > 10 && countTurnOn % 10 == 0) {
            if (prefHelper != null && !prefHelper!!.isMaxPing) {
                showDialog = true
                showDialogShareApp()
            }
        }
        countTurnOn += 1
        prefHelper?.setShowRate(countTurnOn)
        if (showDialog) {
            if (prefHelper != null && prefHelper!!.isShowTipMain()) return true
        }
        return false
    }

    /**
     * A BadTokenException means the window is no longer valid to show a dialog, and the dialog is
     * skipped.
     */
    private fun showDialogRatingApp() {
        try {
            val binding =
                DialogRateAppBinding.inflate(layoutInflater)
            val dialog =
                AlertDialog.Builder(this).setView(binding.root).create()
            binding.btnRateNow.setOnClickListener {
                dialog.dismiss()
                trackEvent("settings", "rate_app", "")
                val uri = "market://details?id=ai.dunno.dict"
                val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                // Tries the store app's own link first and falls back to the web page when no app
                // can handle it.
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "http://apps.example/store/apps/details?id=ai.dunno.dict"
                            )
                        )
                    )
                }
            }
            binding.btnNoThanks.setOnClickListener { dialog.dismiss() }
            // The dialog cannot be cancelled, so only its two buttons close it.
            dialog.setCancelable(false)
            dialog.show()
        } catch (ignored: WindowManager.BadTokenException) {
        }
    }

    private fun showDialogShareApp() {
        try {
            val binding = DialogShareAppBinding.inflate(
                layoutInflater
            )
            val dialog =
                AlertDialog.Builder(this).setView(binding.root)
                    .create()
            // The share layout reuses the btnRateNow id for its share button, which sends the
            // store link through the system chooser.
            binding.btnRateNow.setOnClickListener {
                dialog.dismiss()
                trackEvent("settings", "share_app", "")
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                val shareBody = GlobalHelper.PLAY_STORE_URL
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharing))
                intent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(intent, getString(R.string.sharing)))
            }
            binding.btnNoThanks.setOnClickListener { dialog.dismiss() }
            dialog.setCancelable(false)
            dialog.show()
        } catch (ignored: WindowManager.BadTokenException) {
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Request code 1 is the camera and opens CaptureActivity after permission is granted. Code
        // 2 is audio for speech input, and code 4 is audio for ConversationActivity.
        when (requestCode) {
            1 -> handleRequestPermissionResult(
                grantResults,
                R.string.ef_msg_no_camera_permission,
                cls = CaptureActivity::class.java
            )
            2 -> handleRequestPermissionResult(
                grantResults,
                R.string.allow_audio_recor_permission_first,
                false
            )
            4 -> handleRequestPermissionResult(
                grantResults,
                R.string.allow_audio_recor_permission_first,
                cls = ConversationActivity::class.java
            )
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * An empty result array, as when the request is interrupted, counts as denied. A denied
     * request shows a snackbar that opens this app's settings page. A granted one starts cls when
     * startActivity is true and cls is set; otherwise it opens speech input.
     */
    private fun handleRequestPermissionResult(
        grantResults: IntArray,
        msgRes: Int,
        startActivity: Boolean = true,
        cls: Class<*>? = null
    ) {

        if (!(grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        ) {
            val snackbar = Snackbar.make(
                binding.coordinator, resources.getString(msgRes), Snackbar.LENGTH_SHORT
            ).setAction(
                getString(R.string.setting)
            ) {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", packageName, null)
                }
                startActivity(intent)
            }
            snackbar.show()
        } else {
            if (startActivity && cls != null) {
                startActivity(Intent(this, cls))
            } else showDialogSpeechInput()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Maps bar items to the page order set in setupViewPager (notebook is index 3 and exam is
        // 2), switching without animation and giving the interval ad a chance on every tab change.
        when (item.itemId) {
            R.id.menu_dict -> {
                binding.vpMain.setCurrentItem(0, false)
                homeFragment?.adsInterval?.showIntervalAds()
                return true
            }
            R.id.menu_trans -> {
                trackEvent("gg_translate", "open", "")
                binding.vpMain.setCurrentItem(1, false)
                homeFragment?.adsInterval?.showIntervalAds()
                return true
            }
            R.id.menu_notebook -> {
                trackEvent("note", "open", "")
                binding.vpMain.setCurrentItem(3, false)
                homeFragment?.adsInterval?.showIntervalAds()
                return true
            }
            R.id.menu_exam -> {
                binding.vpMain.setCurrentItem(2, false)
                homeFragment?.adsInterval?.showIntervalAds()
                // Records that the exam tab has been opened and removes child 2 of the exam item
                // view, which is where initUI adds the badge.
                prefHelper?.setShowBadgeHSK(true)
                (binding.navigation
                    .getChildAt(0) as BottomNavigationMenuView)
                    .getChildAt(2).let { it as BottomNavigationItemView }
                    .apply {
                        this.removeView(this.getChildAt(2))
                    }
                return true
            }
            R.id.menu_more -> {
                trackEvent("settings", "open", "")
                binding.vpMain.setCurrentItem(4, false)
                // The same badge removal for the community item at position 4 of the menu view.
                prefHelper?.setShowBadgeCommunity(true)
                (binding.navigation
                    .getChildAt(0) as BottomNavigationMenuView)
                    .getChildAt(4).let { it as BottomNavigationItemView }
                    .apply {
                        this.removeView(this.getChildAt(2))
                    }
                return true
            }
        }
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the dictionary tab has queries in its history, back sends an event to step back
        // through them instead of leaving the app.
        if (homeFragment?.stackQuery?.isNotEmpty() == true && binding.navigation.selectedItemId == R.id.menu_dict) {
            EventBus.getDefault().post(EventState.EVENT_BACK_STACK_HOME)
            return
        }
        // Two presses within 2500 ms close the app. A press at time 0 shows the hint and records
        // the time, a second press at 1800 ms exits, and one at 3000 ms only shows the hint again.
        if (sayBackPress + 2500 > System.currentTimeMillis()) {
            if (OverlayPermission.hasRuntimePermissionToDrawOverlay(this)) {
                // When leaving, the floating quick search starts if the chathead is enabled and
                // screen translation is off.
                if (prefHelper?.isShowChathead() == true && prefHelper?.isShowScreenTranslation() == false)
                    ChatHeadService.showQuickSearch(applicationContext)
            }
            finishAffinity()
        } else {
            Snackbar.make(
                binding.coordinator,
                resources.getString(R.string.press_back_once_again),
                Snackbar.LENGTH_SHORT
            ).show()
            sayBackPress = System.currentTimeMillis()
        }
    }

    /**
     * Handles REMOVE_ADS by taking down the banner; the other events need no handling here.
     */
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.REMOVE_ADS -> adsBanner?.removeAds()
            else -> {}
        }
    }

    /**
     * An IllegalStateException from showing after state is saved is caught, and the sheet is
     * simply not shown.
     */
    private fun showBottomSheet(bottomSheetDF: BaseBSDF) {
        try {
            bottomSheetDF.show(supportFragmentManager, bottomSheetDF.tag)
        } catch (ignored: IllegalStateException) {
        }
    }

    /**
     * Shows the premium sheet in its compact form, with isShowFull set to false.
     */
    private fun showPremiumBSDF() {
        if (readyToPurchase) {
            premiumBSDF = PremiumBSDF.newInstance()
            premiumBSDF!!.isShowFull = false
            showBottomSheet(premiumBSDF!!)
        } else Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
    }

    /**
     * Skipped if the activity is finishing or destroyed, or if there are no preferences. The
     * purchased property is written as the text of isMaxPing ("true" or "false"), and the
     * messaging token is stored only when fetching it succeeds.
     */
    private fun setupFCM() {
        if (!isFinishing && !isDestroyed) {
            if (prefHelper == null) {
                return
            }
            try {
                val instance = FirebaseAnalytics.getInstance(this)
                instance.setUserProperty(
                    "android_purchased_user",
                    prefHelper?.isMaxPing.toString()
                )
                val mFirebaseMessaging = FirebaseMessaging.getInstance()
                mFirebaseMessaging.token.addOnCompleteListener { task: Task<String> ->
                    if (task.isSuccessful) {
                        prefHelper!!.setFcmToken(task.result!!)
                    }
                }
            } catch (ignored: RuntimeException) {
            } catch (ignored: IOException) {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Counts every start; from the second start onward, returning to the app can trigger the
        // home fragment's interval ad.
        countStart++
        if (countStart > 1) homeFragment?.adsInterval?.showIntervalAds()
    }

    /**
     * Called by the base class to inflate this activity's layout binding.
     */
    override fun getViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(this.layoutInflater)
    }
}
