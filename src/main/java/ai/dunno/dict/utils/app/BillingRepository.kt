/*
 * Connects to Google Play Billing for the whole app process, restores owned purchases, loads
 * product details whose IDs depend on the current sale discount, and starts purchase flows. Once
 * billing setup succeeds, restorePurchase runs first and querySkuDetails runs as its completion
 * callback. querySkuDetails gets sale data from fetchSaleOff, which asks a remote endpoint and
 * otherwise falls back to a 24-hour auto sale stored in PrefHelper. Purchases from the billing
 * listener or from restore go through handlePurchase to acknowledge them, then through
 * activePremium and syncPremium to check the validity window and verify with the server. Results
 * reach callers through two LiveData fields and EventBus EventState posts, and background work
 * shares one IO coroutine scope that is cancelled on ON_DESTROY.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.R
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.base.BaseReactiveFunction
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.model.SaleOffObject
import ai.dunno.dict.model.SalePackage
import ai.dunno.dict.utils.Converter

import android.app.Activity
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

/**
 * Observes ProcessLifecycleOwner, so onCreate and onDestroy follow the app process rather than any
 * single Activity.
 */
class BillingRepository(private val context: Context) : BaseReactiveFunction, LifecycleObserver {
    private var billingClient: BillingClient? = null
    /**
     * Becomes true only when setup finishes with OK. Until then, querySkuDetails and
     * restorePurchase return at once and do nothing.
     */
    private var isReady = false
    /**
     * Holds the in-app product details followed by the subscription details. Uses postValue
     * because it is filled from background coroutine and callback work.
     */
    val allProductDetail = MutableLiveData<List<ProductDetails>>()
    val saleObjectLiveData = MutableLiveData<SaleOffObject>()
    private val pref = PrefHelper(context)
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Maps productId to its details and is filled by querySkuDetails. A later query overwrites
     * entries that have the same ID.
     */
    private var productDetailMap = HashMap<String, ProductDetails>()

    /**
     * Passes on only the first purchase of a successful, non-empty batch. Cancelled or failed
     * results are dropped here.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases?.isNotEmpty() == true) {
            handlePurchase(purchases.first())
        }
    }

    /**
     * A newly added lifecycle observer is brought up to the current state, so onCreate runs right
     * after construction even if the process has already started.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Acts only on purchases that are PURCHASED and not yet acknowledged; pending or already
     * acknowledged purchases are left untouched. Premium is granted, and PURCHASE_SUCCESS is
     * posted, only inside the acknowledge callback when it returns OK.
     */
    private fun handlePurchase(purchase: Purchase?) {
        if (purchase?.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
            scope.launch {
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                    if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (purchase.products.isNotEmpty()) {
                            activePremium(purchase)
                        }
                        EventBus.getDefault().post(EventState.PURCHASE_SUCCESS)
                    }
                }
            }
        }
    }

    /**
     * Matches the first product ID by substring, so discounted IDs such as
     * ai.dunno.dict.premium_30 still match their base name. The one-time premium product syncs
     * with no time check, while subscriptions sync only while still inside their length. A null
     * purchase returns early, and an unmatched ID does nothing.
     */
    private fun activePremium(purchase: Purchase?) {
        val productId = purchase?.products?.takeIf { it.isNotEmpty() }?.first()
        val purchaseTime = purchase?.purchaseTime ?: return
        if (productId != null) {
            if (productId.contains("ai.dunno.dict.premium")) {
                syncPremium(purchase)
            } else if (productId.contains("ai.dunno.dict.sub3")) {
                // 7,889,231,490 ms is about 91.3 days (a quarter of 365.24 days). The sum is
                // turned into seconds before it is compared with Converter.getTimesSecond(), so a
                // 3-month purchase syncs only inside that window.
                if ((purchaseTime + 7889231490L) / 1000 > Converter.getTimesSecond())
                    syncPremium(purchase)
            } else if (productId.contains("ai.dunno.dict.sub12")) {
                // 31,556,926,000 ms is 365.24 days, one year. It is converted to seconds and
                // compared the same way as the 3-month case.
                if ((purchaseTime + 31556926000L) / 1000 > Converter.getTimesSecond())
                    syncPremium(purchase)
            }
        }
    }

    /**
     * Needs a non-empty stored login token; without one, nothing is sent. The server reply sets
     * isSuper and superDay on the stored profile, and REMOVE_ADS is posted whatever isSuper comes
     * back as.
     */
    private fun syncPremium(purchase: Purchase?) {
        val token = pref.userProfile?.token
        if (!token.isNullOrEmpty()) {
            val purchaseItemID = purchase?.products?.takeIf { it.isNotEmpty() }?.first()
            if (purchase != null && purchaseItemID != null) {
                ClientAPI.verifyPremium(
                    token,
                    purchaseItemID,
                    purchase.purchaseToken
                ) { isSuper, expiredTime ->
                    val userProfile = pref.userProfile
                    userProfile?.isSuper = isSuper
                    userProfile?.superDay = expiredTime
                    pref.userProfile = userProfile
                    EventBus.getDefault().post(EventState.REMOVE_ADS)
                }
            }
        }
    }

    /**
     * Builds the client with purchaseListener and with pending purchases enabled for one-time
     * products and prepaid plans, then connects. The disconnect callback is empty, so a dropped
     * connection does not change isReady.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enablePrepaidPlans()
            .enableOneTimeProducts()
            .build()

        billingClient = BillingClient.newBuilder(context)
            .setListener(purchaseListener)
            .enablePendingPurchases(pendingPurchasesParams)
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {

            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isReady = true
                    // isReady is set on the line before, and restorePurchase with sendEventBus
                    // false calls onDone on every path that finishes. As a result, product details
                    // are queried only after purchases have been checked.
                    restorePurchase {
                        querySkuDetails()
                    }
                }
            }
        })
    }

    /**
     * Cancels the scope's Job, so any later launch on this instance starts no work.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        scope.cancel()
    }

    /**
     * Adds a _percent suffix to each base product ID when its package has a discount. For example,
     * percent12 = 30 queries ai.dunno.dict.sub12_30, while 0 queries ai.dunno.dict.sub12.
     * Subscriptions are queried only inside the in-app OK callback, so if the in-app query fails,
     * nothing is posted.
     */
    fun querySkuDetails() {
        if (!isReady) {
            return
        }
        scope.launch {
            var percent = 0
            var percentForever = 0
            var percent12 = 0
            var percent3 = 0
            // fetchSaleOff makes a blocking network call, which is why it runs inside the IO
            // scope. A null result leaves every percentage at 0, so only the base IDs are queried.
            val saleObject: SaleOffObject? = fetchSaleOff()
            percent = saleObject?.sale_2 ?: 0
            val allSaleOff = saleObject?.salePackage ?: arrayListOf()
            allSaleOff.forEach {
                if (it.percent_2 > percent) {
                    percent = it.percent_2
                }
                // Lowercases server package names with the default locale before matching the
                // companion constants. Unknown names are ignored, and if a name appears twice, the
                // last one's percentage wins.
                when (it.premium.lowercase(Locale.getDefault())) {
                    SALE_FOREVER -> percentForever = it.percent_2
                    SALE_1_YEAR -> percent12 = it.percent_2
                    SALE_3_MONTHS -> percent3 = it.percent_2
                }
            }

            // The sale object is posted before any product query starts, so observers can see it
            // before allProductDetail arrives.
            saleObjectLiveData.postValue(saleObject)

            val queryProductDetailsParamsListINAPP: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
            queryProductDetailsParamsListINAPP.add(
                createProduct("ai.dunno.dict.premium${if (percentForever == 0) "" else "_$percentForever"}", "inapp")
            )

            val queryProductDetailsParamsListSUB: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
            queryProductDetailsParamsListSUB.add(
                createProduct("ai.dunno.dict.sub12${if (percent12 == 0) "" else "_$percent12"}", "subs")
            )
            queryProductDetailsParamsListSUB.add(
                createProduct("ai.dunno.dict.sub3${if (percent3 == 0) "" else "_$percent3"}", "subs")
            )

            val queryProductDetailsParamsINAPP = QueryProductDetailsParams.newBuilder().setProductList(
                queryProductDetailsParamsListINAPP as List<QueryProductDetailsParams.Product>
            ).build()

            val queryProductDetailsParamsSUB = QueryProductDetailsParams.newBuilder().setProductList(
                queryProductDetailsParamsListSUB as List<QueryProductDetailsParams.Product>
            ).build()

            // Shared by both nested callbacks. Because the calls are nested, in-app entries always
            // come before subscription entries.
            val allListProduct = mutableListOf<ProductDetails>()
            billingClient?.queryProductDetailsAsync(queryProductDetailsParamsINAPP) { billingResult, productDetailsList ->
                // Process the result
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    productDetailsList.forEach {
                        allListProduct.add(it)
                    }
                    // If the subscription query fails, the in-app results are still mapped and
                    // posted.
                    billingClient?.queryProductDetailsAsync(queryProductDetailsParamsSUB) { billingResult, productDetailsList2 ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            productDetailsList2.forEach {
                                allListProduct.add(it)
                            }
                        }

                        allListProduct.forEach {
                            productDetailMap[it.productId] = it
                        }

                        allProductDetail.postValue(allListProduct)
                    }
                }
            }
        }
    }

    private fun createProduct(id: String, type: String): QueryProductDetailsParams.Product {
        return QueryProductDetailsParams.Product.newBuilder()
            .setProductId(id)
            .setProductType(type)
            .build()
    }

    /**
     * Checks in-app purchases before subscriptions and stops at the first PURCHASED one.
     * Unacknowledged purchases go through handlePurchase, and acknowledged ones go straight to
     * activePremium. A match posts RESTORE_SUCCESS when sendEventBus is true, then calls onDone
     * and posts LOGIN. With no match, sendEventBus true posts RESTORE_FAILED without calling
     * onDone, while false calls onDone.
     */
    fun restorePurchase(sendEventBus: Boolean = false, onDone: (() -> Unit)? = null) {
        if (!isReady) {
            return
        }
        scope.launch {
            val queryPurchaseParamsInApp =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                    .build()
            // The suspending queryPurchasesAsync extension returns its result in sequence inside
            // the coroutine. The result is null when billingClient is null, and then this block is
            // skipped.
            val resultInApp = billingClient?.queryPurchasesAsync(queryPurchaseParamsInApp)
            resultInApp?.apply {
                if (billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    purchasesList.forEach {
                        if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            if (!it.isAcknowledged) {
                                handlePurchase(it)
                            } else {
                                activePremium(it)
                            }
                            if (sendEventBus) {
                                EventBus.getDefault().post(EventState.RESTORE_SUCCESS)
                            }
                            onDone?.invoke()
                            EventBus.getDefault().post(EventState.LOGIN)
                            return@launch
                        }
                    }
                }
            }

            val queryPurchaseParamsSub =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                    .build()
            val resultSub = billingClient?.queryPurchasesAsync(queryPurchaseParamsSub)
            resultSub?.let {
                if (it.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    it.purchasesList.forEach {
                        if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            if (!it.isAcknowledged) {
                                handlePurchase(it)
                            } else {
                                activePremium(it)
                            }

                            if (sendEventBus) {
                                EventBus.getDefault().post(EventState.RESTORE_SUCCESS)
                            }

                            onDone?.invoke()
                            EventBus.getDefault().post(EventState.LOGIN)
                            return@launch
                        }
                    }
                }
            }
            if (sendEventBus) {
                EventBus.getDefault().post(EventState.RESTORE_FAILED)
            } else {
                onDone?.invoke()
            }
        }
    }

    /**
     * For subscriptions, the first listed offer's token is attached, so that offer is the one
     * bought; in-app products need no token. The outcome reaches purchaseListener, not this
     * method.
     */
    fun purchase(activity: Activity, productDetails: ProductDetails) {
        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let {
                productDetailsParamsBuilder.setOfferToken(it)
            }
        }
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParamsBuilder.build()))
            .build()
        billingClient?.launchBillingFlow(activity, billingFlowParams)
    }

    /**
     * Requests English unless the stored language is ko, vi, zh-CN or zh-TW. A successful reply
     * that parses and is marked on sale is returned. Otherwise, including on any exception, the
     * method falls back to the stored auto sale and then to SaleOffObject.none().
     */
    private fun fetchSaleOff(): SaleOffObject? {
        val language = with(pref.dbLanguage) {
            if (equals("ko") || equals("vi") || equals("zh-CN") || equals("zh-TW")) this else "en"
        }
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(String.format("https://api.saleoff.example/api/saleoff?lang=%s&version=android", language))
            .build()

        try {
            val response: Response = client.newCall(request).execute()
            if (response.isSuccessful && response.body != null) {
                // The body can be read only once, so it is kept as a string before parsing.
                val responseBody: String = response.body?.string() ?: "{}"
                var saleOffObject: SaleOffObject
                saleOffObject =
                    Gson().fromJson(responseBody, SaleOffObject::class.java)
                if (saleOffObject.image.length > 0 && !saleOffObject.image.contains("http:") && !saleOffObject.image.contains(
                        "https:"
                    )
                ) {
                    saleOffObject.image = "https:" + saleOffObject.image
                }
                if (!saleOffObject.version.isNullOrEmpty()) {
                    // The app version is stored even when the reply is not on sale.
                    pref.setAppVersion(saleOffObject.version)
                }
                if (saleOffObject.isSale)
                    return saleOffObject
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (ex: JsonSyntaxException) {
            ex.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Auto sale off
        val timeTriggerAutoSale = pref.getTimeTriggerAutoSale()
        // The same pattern writes and parses the stored start time, so the two stay in step. It
        // uses the default locale because none is given.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        // Turns a trigger older than one day into a start time. For example, with a trigger at
        // time T, a call at T + 24h or later clears the trigger to 0 and stores the current time
        // as the start.
        if (timeTriggerAutoSale > 0) {
            if (System.currentTimeMillis() >= timeTriggerAutoSale + TimeUnit.DAYS.toMillis(1)) {
                pref.setTimeTriggerAutoSale(0)
                pref.setTimeStartAutoSale(formatter.format(Calendar.getInstance().time))
            }
        }

        // The auto sale lasts one calendar day from the stored start, so a start at 10:00 runs
        // until 10:00 the next day. An unparsable start hits the ParseException handler and ends
        // at SaleOffObject.none().
        var timeStartAutoSale = pref.getTimeStartAutoSale() ?: ""
        if (timeStartAutoSale != "") {
            try {
                val dateStartAutoSale = formatter.parse(timeStartAutoSale)
                val calendar = Calendar.getInstance()
                if (dateStartAutoSale != null) {
                    calendar.time = dateStartAutoSale
                    calendar.add(Calendar.DATE, 1)
                    val dateEndAutoSale = calendar.time
                    val currentDate = Calendar.getInstance().time
                    if (currentDate.before(dateEndAutoSale)) {
                        val percentAutoSale = pref.getPercenAutoSale()
                        val autoSalePackageList = arrayListOf<SalePackage>()
                        // The end time is sent back already formatted, so it uses the same pattern
                        // as the start.
                        val saleObject = SaleOffObject(
                            "",
                            pref.dbLanguage,
                            percentAutoSale,
                            "",
                            context.getString(R.string.special_discount),
                            String.format(context.getString(R.string.discount_50_for_you), percentAutoSale),
                            "",
                            0,
                            timeStartAutoSale,
                            formatter.format(dateEndAutoSale),
                            autoSalePackageList
                        )
                        // When the built object reports isSale, all three packages get the stored
                        // auto percentage. Otherwise, sale is set to "0" and the packages are
                        // cleared, so querySkuDetails finds no discount.
                        if (saleObject?.isSale == true) {
                            autoSalePackageList.add(SalePackage(SALE_3_MONTHS, percentAutoSale))
                            autoSalePackageList.add(SalePackage(SALE_1_YEAR, percentAutoSale))
                            autoSalePackageList.add(SalePackage(SALE_FOREVER, percentAutoSale))
                            saleObject.salePackage = autoSalePackageList
                        } else {
                            saleObject?.sale = "0"
                            saleObject?.salePackage = arrayListOf()
                        }
                        return saleObject
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        return SaleOffObject.none()
    }

    /**
     * The lowercase package names matched against server data in querySkuDetails and used to build
     * the auto sale packages.
     */
    companion object {
        const val SALE_FOREVER = "forever"
        const val SALE_1_YEAR = "1_year"
        const val SALE_3_MONTHS = "3_months"

        /**
         * Each call builds a new instance, and each instance registers its own process observer
         * and billing client.
         */
        fun initialize(context: Context) = BillingRepository(context)
    }
}
