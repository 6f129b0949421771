/*
 * Small helpers for screens: a notification permission check, a way to run work once a lifecycle
 * owner is resumed, and readers of one price from Play Billing product details. getPrice and
 * getPriceAmountInMicros take the same path through the offer, so the text and the amount describe
 * one price.
 */
package ai.dunno.dict.utils.exts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.ProductDetails

fun Context.hasNotificationPermission(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 posting needs the runtime POST_NOTIFICATIONS grant; before that the
        // app-level notification switch decides.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }
    return NotificationManagerCompat.from(this).areNotificationsEnabled()
}

/**
 * Runs block now if the owner is resumed, else once it next resumes; never after it is destroyed.
 */
fun LifecycleOwner.runOnResume(block: () -> Unit) {
    val lifecycle = lifecycle
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        block()
        return
    }
    // A destroyed owner never resumes, so block is dropped without adding an observer.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                // Removing the observer first means block runs at most once, even if the owner
                // resumes again later.
                source.lifecycle.removeObserver(this)
                block()
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
            }
        }
    })
}

/** The formatted price: the one-time price, or the full-price phase of the first subscription offer. */
fun getPrice(productDetails: ProductDetails): String {
    productDetails.oneTimePurchaseOfferDetails?.let { return it.formattedPrice }
    // The last phase is the recurring one, after any trial or introductory phases, e.g. phases of
    // free then 4.99 give 4.99; no offer or no phase gives an empty string.
    return productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice ?: ""
}

/** The same price as getPrice, in micro-units of its currency. */
fun getPriceAmountInMicros(productDetails: ProductDetails): Long {
    productDetails.oneTimePurchaseOfferDetails?.let { return it.priceAmountMicros }
    // E.g. a price of 4.99 is 4,990,000 micros; with nothing to read the result is 0.
    return productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceAmountMicros ?: 0L
}
