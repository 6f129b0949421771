/*
 * Shows the premium purchase bottom sheet. It inflates its layout, loads three products and any
 * sale-off campaign from BillingViewModel, and fills in prices, struck-through old prices, sale
 * percentages and one countdown per discounted package. A tap on a package first checks that the
 * user is signed in or the build is pending, then passes the chosen ProductDetails to
 * BillingViewModel.purchase. checkSale may schedule an auto-sale reminder through WorkManager; it
 * runs when the user scrolls far enough, on resume after a package tap, or when a full-height
 * sheet is destroyed after at least ten seconds. Countdown expiry and purchase results come back
 * as EventBus events that refresh billing or dismiss the sheet.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.adapter.PremiumAdapter
import ai.dunno.dict.adapter.PremiumSliderAdapter
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.custom.bannerslider.Slider
import ai.dunno.dict.databinding.BsPremiumBinding
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.model.SaleOffObject
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.autosale.ReminderWorker
import ai.dunno.dict.utils.exts.getPrice
import ai.dunno.dict.utils.exts.getPriceAmountInMicros
import ai.dunno.dict.viewmodel.BillingViewModel
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.billingclient.api.ProductDetails
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class PremiumBSDF : BaseBSDF(), View.OnClickListener{

    companion object {
        /**
         * Holds the single reused sheet; newInstance hands this same object back on later calls
         * instead of building a new one.
         */
        var shared: PremiumBSDF? = null

        fun newInstance(): PremiumBSDF {
            // Dismissing a sheet whose fragment manager is already gone or saved can throw
            // IllegalStateException, so that case is ignored and the instance is still returned.
            try {
                shared?.dismiss()
            } catch (e: IllegalStateException) {
            }
            if (shared == null) {
                shared = PremiumBSDF()
            }
            return shared!!
        }
    }

    private var _binding: BsPremiumBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Drives the banner auto-pager; it restarts itself at the end of each five-second run until
     * onDestroy cancels it.
     */
    private var timer: CountDownTimer? = null
    /**
     * There is one countdown per package, so replacing or cancelling one sale timer leaves the
     * others running.
     */
    private var countDownTimerPremium: CountDownTimer? = null
    private var countDownTimerSub3: CountDownTimer? = null
    private var countDownTimerSub12: CountDownTimer? = null
    private var slider: Slider?= null
    /**
     * These unit labels are loaded by setUpString and read by formatTime; a null label is shown as
     * an empty string.
     */
    private var hour : String? = null
    private var minute: String? = null
    private var second: String? = null
    /**
     * Set by the caller before the dialog is shown; it picks between a full-screen expanded sheet
     * and a collapsed sheet, and gates the checkSale call in onDestroy.
     */
    var isShowFull = false

    private var premiumAdapter: PremiumAdapter?= null
    private var scope: CoroutineScope?= null
    internal var skuPremium: ProductDetails?= null
    internal var sku3: ProductDetails?= null
    internal var sku12: ProductDetails?= null
    internal var billingViewModel: BillingViewModel?= null
    /**
     * Taken when the instance is constructed; onDestroy compares against it to require ten seconds
     * of display.
     */
    private val startTimeEnterPremium = System.currentTimeMillis()
    /**
     * Set on any package tap so that onResume, typically after the billing flow returns, runs
     * checkSale.
     */
    internal var isClickPackagePremium = false

    /**
     * True when the sale object lists per-package discounts; checkSale will not schedule a
     * reminder while it is set.
     */
    private var isSaling = false
    /**
     * Percentages are kept as strings, and "0" means no discount; setupViewModel converts them
     * with toInt before computing old prices.
     */
    private var percent = "0"
    private var percentPremium = "0"
    private var percent1Year = "0"
    private var percent3Months = "0"

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
       // The inflate must come first because every setup call below reads binding. setupViewModel
       // must also run before setupRecyclerView, which dereferences the scope it creates with
       // scope!!.
       _binding = BsPremiumBinding.inflate(layoutInflater, container, false)
       // Passing null builds the banner without sale data; the sale-off observer calls this again
       // with the sale object once one arrives.
       setupSliderBanner(null)
       setupViewModel()
       setUpString()
       setupRecyclerView()
       return binding.root
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Scrolling down at least a quarter of the scroll view's height counts as interest and
            // triggers checkSale; the listener fires on every scroll step, so checkSale's own
            // early return keeps it from scheduling repeatedly.
            binding.scPremium.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY >= (binding.scPremium.height / 4)) {
                    checkSale()
                }
            }
        }
    }

    private fun checkSale() {
        // Once a trigger time has been stored, no further reminder is scheduled; a null prefHelper
        // or stored time counts as 0 and lets the check continue.
        if (prefHelper?.getTimeTriggerAutoSale() ?: 0L > 0L) return
        val privateStartFormat = "yyyy-MM-dd HH:mm:ss"
        val dateFormat = SimpleDateFormat(privateStartFormat)
        val strDate: String? = prefHelper?.getTimeStartAutoSale()
        var startDate : Date ?= null
        try {
            // A null start string returns from the whole method; an unparsable one is logged,
            // leaving startDate null so the check stops below.
            startDate = dateFormat.parse(strDate ?: return)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val calendar = Calendar.getInstance()
        if (startDate == null) return
        calendar.time = startDate
        // The reminder becomes eligible six days after the stored start. For example, a start of
        // 2000-01-01 10:00:00 is eligible after 2000-01-07 10:00:00.
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        val after5Day = calendar.time
        val now = Calendar.getInstance().time
        if (after5Day.before(now)) {
            //created notification
            if (prefHelper?.isMaxPing != true && prefHelper?.getShowRate() ?: 0 > 10 && !isSaling) {
                // The trigger time is stored before scheduling, so later calls return at the first
                // check.
                prefHelper?.setTimeTriggerAutoSale(System.currentTimeMillis())
                prefHelper?.setNumAutoSale()
                createNotificationSaleOff()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isClickPackagePremium) {
            checkSale()
        }
    }

    private fun createNotificationSaleOff() {
        // The percent is inserted into the notification message; "30" is used when prefHelper or
        // its stored value is null.
        val percent = prefHelper?.getPercenAutoSale() ?: "30"
        val random = Random()
        // Picks one of six variants (0 to 5). The same number selects both the title and the
        // content resource by name, so each special_discount_N needs a matching
        // discount_50_for_you_N string.
        val number = random.nextInt(6)

        val idTitle = "special_discount_$number"
        val resIdTitle = resources.getIdentifier(idTitle, "string", requireActivity().packageName)

        val idContent = "discount_50_for_you_$number"
        val resIdContent = resources.getIdentifier(idContent, "string", requireActivity().packageName)

        val data = Data.Builder()
            .putString("title", getString(resIdTitle))
            .putString("message", String.format(getString(resIdContent), percent))
            .build()

        // No network is required, so the reminder can fire offline.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()

        val saveRequest =
            OneTimeWorkRequest.Builder(ReminderWorker::class.java)
                .setConstraints(constraints)
                .setInitialDelay(19, TimeUnit.HOURS)
                .setInputData(data)
                .build()
        WorkManager.getInstance(requireActivity()).enqueue(saveRequest)

    }

    private fun setupViewModel() {
        scope = CoroutineScope(Dispatchers.IO)
        billingViewModel = BillingViewModel.newInstance(this)
        // Runs on each sale-off update. It works out the global and per-package percentages, shows
        // the banner and broadcasts the sale, and then waits for the product list to render
        // prices.
        billingViewModel?.saleOffLiveData?.observe(viewLifecycleOwner, {
            percent = it?.sale ?: "0"

            // A null package list counts as size 0, which falls into the branch that applies the
            // global percent to all three packages.
            val sizePackage = it.salePackage?.size ?: 0
            isSaling = sizePackage > 0
            if (sizePackage > 0) {
                // Per-package entries override only the package they name; packages that are not
                // listed keep their previous value, which starts as "0".
                it.salePackage?.forEach { sale ->
                    when(sale.premium) {
                        "forever" -> {
                            percentPremium = sale.percent
                        }
                        "1_year" -> {
                            percent1Year = sale.percent
                        }
                        "3_months" -> {
                            percent3Months = sale.percent
                        }
                    }
                }
            } else if (sizePackage == 0) {
                percentPremium = percent
                percent1Year = percent
                percent3Months = percent
            }

            // The sale object is broadcast only when there is a global percent or a package list;
            // otherwise SaleOffObject.none() tells subscribers there is no sale.
            if ((it != null && percent != "0") || isSaling) {
                setupSliderBanner(it)
                EventBus.getDefault().post(it)
            } else {
                EventBus.getDefault().post(SaleOffObject.none())
            }

            billingViewModel?.skuListLiveData?.observe(viewLifecycleOwner) { listSku ->
                if (listSku.size != 3) return@observe

                skuPremium = listSku[0]
                binding.tvPricePremium.text = skuPremium?.let { sku -> getPrice(sku) } ?: "0"
                // These fixed saving values are shown by default and are replaced by the
                // struck-through old price when that package has a discount.
                setTextSaving(89, binding.tvOldPricePremium)

                sku12 = listSku[1]
                binding.tvPriceSub12.text = sku12?.let { sku -> getPrice(sku) } ?: "0"
                setTextSaving(53, binding.tvOldPriceSub12)

                sku3 = listSku[2]
                binding.tvPriceSub3.text = sku3?.let { sku -> getPrice(sku) } ?: "0"

                //CountDown sale price
                if (percent != "0" || sizePackage > 0) {
                    val expireAfter = getString(R.string.expire_after)
                    // toInt throws on a non-numeric percent string, so the campaign data must hold
                    // plain integers.
                    val intPercentPremium = percentPremium.toInt()
                    val intPercent1Year = percent1Year.toInt()
                    val intPercent3Months = percent3Months.toInt()

                    val format = NumberFormat.getCurrencyInstance()
                    if (percentPremium != "0") {
                        val oldPricePremium =
                            format.format((skuPremium?.let { sku -> getPriceAmountInMicros(sku) } ?: 0L) / 1000000 * 100 / (100 - intPercentPremium))
                        // The sale date is used as the countdown length in milliseconds and must
                        // be non-null whenever a discount applies.
                        setCountDown(it?.date!!, binding.tvCountdownPremium, 0)
                        setOldPrice(oldPricePremium, binding.tvOldPricePremium)
                        setSaleOffText(percentPremium, binding.tvPercentPremium)
                        binding.tvSalePremium.text = expireAfter
                    }

                    if (percent1Year != "0") {
                        val oldPrice12 =
                            format.format((sku12?.let { sku -> getPriceAmountInMicros(sku) } ?: 0L) / 1000000 * 100 / (100 - intPercent1Year))
                        setCountDown(it?.date!!, binding.tvCountdownSub12, 1)
                        setOldPrice(oldPrice12, binding.tvOldPriceSub12)
                        setSaleOffText(percent1Year, binding.tvPercentSub12)
                        binding.tvSaleSub12.text = expireAfter
                    }

                    if (percent3Months != "0") {
                        val oldPrice3 =
                            format.format((sku3?.let { sku -> getPriceAmountInMicros(sku) } ?: 0L) / 1000000 * 100 / (100 - intPercent3Months))
                        setCountDown(it?.date!!, binding.tvCountdownSub3, 2)
                        setOldPrice(oldPrice3, binding.tvOldPriceSub3)
                        setSaleOffText(percent3Months, binding.tvPercentSub3)
                        binding.tvSaleSub3.text = expireAfter
                    }
                }
            }
        })
    }

    private fun setUpString() {
        // Loaded once so that formatTime can label units without needing a context on every tick.
        hour = getString(R.string.hour)
        minute = getString(R.string.minute)
        second = getString(R.string.second)
    }

    private fun setupRecyclerView() {
        premiumAdapter = PremiumAdapter(requireActivity())
        // The fetch runs on the IO scope that setupViewModel created. The success callback fills
        // the adapter and attaches it, and a failure leaves the list empty.
        scope!!.launch {
            ClientAPI.getRandomUserPremium({
                premiumAdapter?.setData(it)
                binding.rvPremium.adapter = premiumAdapter
                // This layout manager refuses vertical scrolling, so the list grows to its full
                // height and scrolls with the outer scroll view.
                binding.rvPremium.layoutManager = PremiumLinearLayoutManager(requireActivity())
                binding.rvPremium.isNestedScrollingEnabled = true
            }, {

            })
        }
    }

    private fun setTextSaving(value: Int, tv: TextView) {
       try {
           val textSave = getString(R.string.saving)
           // The saving string is a format taking the integer value. getString throws
           // IllegalStateException when the fragment is detached, and that case is skipped.
           tv.text = String.format(textSave, value)
       } catch (ex: IllegalStateException) {

       }
    }

    private fun setOldPrice(oldPrice: String, tv: TextView) {
        tv.text = oldPrice
        // The strike-through flag is added on top of the existing paint flags, so other text
        // styling is kept.
        tv.paintFlags = tv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun setSaleOffText(percent: String, tv: TextView) {
       try {
           // The lifetime label uses the literal colour "black", and the others use the hex of
           // colorTextBlack. With no context the method returns before setting text.
           val color = if (tv == binding.tvPercentPremium) "black" else StringHelper.getColorHexa(context ?: return, R.color.colorTextBlack)
           // Builds HTML such as "Sale: -30%" with a large bold percentage, followed by trailing
           // spaces, and converts it to styled text.
           tv.text = StringHelper.formatHTMLCharsequence("${getString(R.string.sale)}: <font color=$color><big><b>-$percent%</b></big></font>   ")
       } catch (ex: IllegalStateException) {

       }
    }

    private fun setupSliderBanner(sale: SaleOffObject?) {
        val bannerSlider1 = binding.bannerSlider1
        slider = bannerSlider1
        val sliderDescription = binding.tvDescSlider1
        // A new slider adapter is built for each call, so the banner reflects the sale passed in,
        // or none when it is null.
        slider?.setAdapter(PremiumSliderAdapter(sale))
        PremiumSliderAdapter.setSlideChange(requireActivity(), slider, sliderDescription, sale)
        binding.sub3.setOnClickListener(this)
        binding.sub12.setOnClickListener(this)
        binding.premium.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)

        binding.tvBanking.movementMethod = LinkMovementMethod.getInstance()
        // The banking link is clickable only for the "vi" database language. Other languages show
        // the subscription terms text, whose links work through LinkMovementMethod.
        if (prefHelper?.dbLanguage == "vi") {
            binding.tvBanking.setOnClickListener(this)
            binding.tvBanking.text = HtmlCompat.fromHtml("<u>${getString(R.string.discount_by_banking)}</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            binding.tvBanking.setTextColor(resources.getColor(R.color.colorTextBlack))
            binding.tvBanking.text = HtmlCompat.fromHtml(getString(R.string.temp_of_subcribtions), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // Each call starts a new auto-pager and reassigns timer, so a second call replaces the
        // reference to the first.
        setupAutoPager()
    }

    internal fun showDialogNotLogin() {
        // With no context the alert is skipped. Choosing the positive button opens SignInActivity
        // if the fragment can still start activities.
        val dialogNotLogin = context ?: return
        SimpleAlert.showAlert(dialogNotLogin, getString(R.string.not_login), getString(R.string.login_to_sync_premium_after_purchase),
            getString(R.string.ok), null, null, object : VoidCallback {
                override fun execute() {
                    if (!isSafe()) return
                    startActivity(Intent(requireActivity(), SignInActivity::class.java))
                }
            }
        )
    }

    override fun onClick(v: View) {
        // The action runs in the callback after the tap's scale animation, so it starts after the
        // animation ends.
        AnimationHelper.scaleAnimation(v,object : VoidCallback{
            override fun execute() {
                when (v.id) {
                    R.id.sub3 -> {
                        // Purchases need a signed-in user or a pending build; otherwise the
                        // sign-in prompt is shown and no billing flow starts.
                        if (!isUserLoginOrPending()) {
                            showDialogNotLogin()
                            return
                        }
                        isClickPackagePremium = true
                        // A missing activity or product detail returns silently, for example when
                        // the product list has not loaded yet.
                        billingViewModel?.purchase(activity ?: return, sku3 ?: return)
                    }

                    R.id.sub12 -> {
                        if (!isUserLoginOrPending()) {
                            showDialogNotLogin()
                            return
                        }
                        isClickPackagePremium = true
                        billingViewModel?.purchase(activity ?: return, sku12 ?: return
                        )
                    }

                    R.id.premium -> {
                        if (!isUserLoginOrPending()) {
                            showDialogNotLogin()
                            return
                        }
                        isClickPackagePremium = true
                        billingViewModel?.purchase(activity ?: return, skuPremium ?: return)
                    }

                    R.id.tvBanking -> {
                        // Opens a second bottom sheet with contact options; each option shows its
                        // own scale animation before it acts.
                        val contactDialog = BottomSheetDialog(context ?: return)
                        val layout = LayoutInflater.from(requireActivity()).inflate(R.layout.bsdf_discount_contact, null)
                        val layoutMessenger: LinearLayout = layout.findViewById(R.id.layout_messenger)
                        val layoutPhone: LinearLayout = layout.findViewById(R.id.layout_phone)
                        val layoutEmail: LinearLayout = layout.findViewById(R.id.layout_email)
                        val tvHelp: TextView = layout.findViewById(R.id.tvHelp)
                        val tvCopyIdBanking: TextView = layout.findViewById(R.id.tvCopy)

                        tvCopyIdBanking.setOnClickListener {
                            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                                override fun execute() {
                                    // Copies a fixed account number to the clipboard and confirms
                                    // with a toast; both steps are skipped without a context.
                                    StringHelper.setClipboard(context ?: return, "00000000000000")
                                    context?.let { ctx -> Toast.makeText(ctx, "Đã sao chép số tài khoản, sử dụng ứng dụng thanh toán của bạn để đặt mua", Toast.LENGTH_SHORT).show() }
                                }
                            }, 0.96f)
                        }

                        layoutPhone.setOnClickListener {
                            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                                override fun execute() {
                                    // Copies a fixed phone number and confirms with a toast.
                                    StringHelper.setClipboard(context ?: return, "0000000000")
                                    context?.let { ctx -> Toast.makeText(ctx, "Đã sao chép số điện thoại", Toast.LENGTH_SHORT).show() }
                                }
                            }, 0.96f)
                        }

                        layoutMessenger.setOnClickListener { view ->
                            AnimationHelper.scaleAnimation(view, object: VoidCallback {
                                override fun execute() {
                                    // Opens a messenger link in whatever app handles ACTION_VIEW
                                    // for it.
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/example.page/")))
                                }
                            }, 0.96f)
                        }

                        layoutEmail.setOnClickListener { view ->
                            AnimationHelper.scaleAnimation(view, object : VoidCallback {
                                override fun execute() {
                                    // Builds an email intent with the mailto data and the rfc822
                                    // type, a prefilled subject and body, and a fixed recipient.
                                    val intentEmail = Intent(Intent.ACTION_SEND)
                                    intentEmail.data = Uri.parse("mailto:")
                                    intentEmail.type = "message/rfc822"
                                    intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Đăng ký kích hoạt premium cho tài khoản ExampleDict")
                                    intentEmail.putExtra(Intent.EXTRA_TEXT, "Email dùng đăng ký tài khoản: ")
                                    intentEmail.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                                    startActivity(intentEmail)
                                }
                            }, 0.96f)
                        }

                        tvHelp.setOnClickListener { view ->
                            AnimationHelper.scaleAnimation(view, object: VoidCallback {
                                override fun execute() {
                                    // Opens a help page in a browser or another app that handles
                                    // the link.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/community/detail/huong-dan-nang-cap?hl=vi"))
                                    startActivity(intent)
                                }
                            }, 0.96f)
                        }

                        contactDialog.setContentView(layout)
                        contactDialog.show()
                    }

                    R.id.iv_close -> {
                        // Closing is skipped when isSafe reports the fragment cannot act, and a
                        // dismiss after the state has been saved is ignored.
                        if (!isSafe()) return
                        try {
                            dismiss()
                        } catch (e: IllegalStateException) {
                        }
                    }
                }
            }
        }, 0.96f)
    }

    internal fun isUserLoginOrPending(): Boolean {
        // Elvis binds tighter than ||, so this reads as (isPendingVersion ?: true) || token is not
        // empty. A null prefHelper therefore counts as allowed.
        return prefHelper?.isPendingVersion() ?: true || !(prefHelper?.userProfile?.token.isNullOrEmpty())
    }

    private fun setupAutoPager() {
        // Only onFinish is used: after five seconds it advances the banner one slide and restarts
        // itself, which gives a slide change every five seconds.
        timer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                //do nothing
            }

            override fun onFinish() {
                slider?.let {
                    var intPager = it.selectedSlidePosition + 1
                    // After position 5 the pager wraps back to slide 0.
                    if (intPager == 6) intPager = 0
                    try {
                        // Slide changes that fail with an out-of-memory error or an illegal state
                        // are ignored, and the pager keeps running.
                        slider?.setSelectedSlide(intPager, true)
                    } catch (ex: OutOfMemoryError) {
                        //do nothing
                    } catch (e: IllegalStateException) {
                        //do nothing
                    }
                    // The restart sits inside the slider null check, so a null slider ends the
                    // paging loop.
                    timer?.start()
                }
            }
        }
        timer?.start()
    }

    override fun onDestroy() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }

        // Each sale countdown is cancelled so it no longer writes to views or posts STOP_SALE
        // after the sheet is gone.
        countDownTimerPremium?.apply {
            cancel()
            countDownTimerPremium = null
        }

        countDownTimerSub3?.apply {
            cancel()
            countDownTimerSub3 = null
        }

        countDownTimerSub12?.apply {
            cancel()
            countDownTimerSub12 = null
        }

        // A full-height sheet kept open for at least 10,000 ms counts as interest, and checkSale
        // may schedule the reminder.
        if (isShowFull && System.currentTimeMillis() - startTimeEnterPremium >= 10000L) {
            checkSale()
        }

        // Cancelling the scope stops a premium-user fetch that is still running.
        scope?.cancel()
        super.onDestroy()
    }

    internal fun formatTime(currentTime: Long): String {
        var remainTime = currentTime
        var hms = ""
        // Milliseconds are rounded to the nearest second before being split. For example,
        // 3,725,400 ms becomes 3725 s, which is 1 hour, 2 minutes and 5 seconds.
        remainTime = Math.round(currentTime.toDouble() / 1000)
        val hours: Long = TimeUnit.SECONDS.toHours(remainTime)
        if (hours > 0) remainTime -= TimeUnit.HOURS.toSeconds(hours)
        val minutes: Long = if (remainTime > 0) TimeUnit.SECONDS.toMinutes(remainTime) else 0
        if (minutes > 0) remainTime -= TimeUnit.MINUTES.toSeconds(minutes)
        var tvHour = hour ?: ""
        var tvMinute = minute ?: ""
        var tvSecond = second ?: ""
        // A plural "s" is added only when the loaded label is exactly "hour", "min" or "sec" and
        // the count is above 1; other labels are used as they are.
        if (hours > 1 && hour == "hour") tvHour = "${hour}s"
        if (minutes > 1 && minute == "min") tvMinute = "${minute}s"
        if (remainTime > 1 && second == "sec") tvSecond = "${second}s"
        // Leading zero fields are dropped. With English labels the example gives "01 hour, 02
        // mins, 05 secs"; 65,000 ms gives "01 min, 05 sec" and 5,000 ms gives "05 secs".
        hms = if (hours > 0) String.format("%02d %s, %02d %s, %02d %s", hours, tvHour, minutes, tvMinute, remainTime, tvSecond)
        else if (minutes > 0) String.format("%02d %s, %02d %s", minutes, tvMinute, remainTime, tvSecond)
        else String.format("%02d %s", remainTime, tvSecond)

        return hms
    }

    //Starts a countdown of the given length on the text view (type 0: premium, 1: 12 months, else 3 months)
    private fun setCountDown(time: Long, tv: TextView, type: Int) {
        // The countdown view is made visible here, and the timer's onFinish hides it again.
        tv.visibility = View.VISIBLE
        if (type == 0) {
            // Any running timer for the same package is cancelled first, so at most one timer per
            // field writes to its view.
            countDownTimerPremium?.let { timerPremium ->
                timerPremium.cancel()
                countDownTimerPremium = null
            }
            countDownTimerPremium = countDownTimer(time, tv)
        }

        if (type == 1) {
            countDownTimerSub12?.let { timer12 ->
                timer12.cancel()
                countDownTimerSub12 = null
            }
            countDownTimerSub12 = countDownTimer(time, tv)
            // The 12-month case returns here. When type is 0, control continues into the code
            // below.
            return
        }

        countDownTimerSub3?.let { timer3 ->
            timer3.cancel()
            countDownTimerSub3 = null
        }
        countDownTimerSub3 = countDownTimer(time, tv)
    }

    private fun countDownTimer(time: Long, tv: TextView): CountDownTimer {
       // Ticks every second; onTick writes the formatted time left into the given view.
       return object : CountDownTimer(time, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                tv.text = formatTime(millisUntilFinished)
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                tv.visibility = View.GONE
                // When a countdown ends, STOP_SALE is posted; this sheet's own handler then
                // refreshes billing and dismisses it.
                EventBus.getDefault().post(EventState.STOP_SALE)
          }
        }.start()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is cast to BottomSheetDialog, so BaseBSDF must create one.
        val dialog: BottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { _ ->
            if (!isSafe()) return@setOnShowListener
            // The sheet container exists only after the dialog is shown, which is why the sizing
            // runs in the show listener.
            val bottomSheet: FrameLayout? = dialog.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet == null) return@setOnShowListener
            val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
            behavior.isHideable = true

            if (isShowFull) {
                // Full mode sets both the height and the peek height to the stored screen height
                // (0 if it is unknown) and opens the sheet expanded.
                bottomSheet.layoutParams.height = prefHelper?.screenHeight ?: 0
                behavior.peekHeight = prefHelper?.screenHeight ?: 0
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                // Collapsed mode peeks to the height set on tvHeight's layout params, which works
                // as a marker for how much of the sheet shows at first.
                behavior.peekHeight = binding.tvHeight.layoutParams.height
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        return dialog
    }

    @SuppressLint("SetTextI18n")
    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.PURCHASE_SUCCESS -> {
                // With no activity the handler returns before dismissing, so the sheet stays open.
                SimpleAlert.showAlert(activity ?: return, "", getString(R.string.purchase_success),
                    null, "", null , null,
                    null, false, false)
                dismiss()
            }

            EventState.SIGNATURE_UNAVAILABLE -> {
                // An unavailable signature shows an alert, and the sheet stays open.
                SimpleAlert.showAlert(activity ?: return, getString(R.string.signature_invalid_title), getString(R.string.signature_invalid_desc),
                    null, null, null, null, null, false, false)
            }

            EventState.STOP_SALE -> {
                // Reached when any sale countdown expires: billing data is refreshed and the sheet
                // closes.
                billingViewModel?.updateBilling()
                dismiss()
            }

            else -> {

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the view tree is not held after destruction; binding must not
        // be read after this point.
        _binding = null
    }

    private class PremiumLinearLayoutManager(activity: FragmentActivity) : LinearLayoutManager(activity) {
        /**
         * Returning false stops the premium-user list from scrolling by itself inside the outer
         * scroll view.
         */
        override fun canScrollVertically(): Boolean {
            return false
        }
    }
}
