/*
 * Decides whether to load and show an interstitial ad, reading its settings from PrefHelper once
 * at construction. So a config saved later only applies to new instances. showIntervalAds first
 * checks a minimum interval since the last show and a random probability, then calls
 * forceShowIntervalAds. That method checks the show rate, loads a fresh ad and, once it loads,
 * checks the max-ping flag and a click cooldown before showing it. On every tenth show count it
 * may offer premium instead. The loaded ad lives in a companion field shared by all instances.
 */
package ai.dunno.dict.google.admob

import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.app.PrefHelper
import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Random

class AdsInterval(private val activity: Activity, val fragmentManager: FragmentManager) {
    private val prefHelper: PrefHelper = PrefHelper(activity)
    private var idInter: String? = null

    companion object {
        /**
         * Shared across instances; cleared when an ad is shown, dismissed or fails to load, so
         * each ad is shown at most once.
         */
        var mInterstitialAd: InterstitialAd? = null
    }

    private var adpress = 0
    private var probInters = 0f
    private var intervalAdsInter = 0

    init {
        initDataInterval()
    }

    /**
     * Snapshot of stored settings taken once in init; later changes to PrefHelper are not seen by
     * this instance.
     */
    private fun initDataInterval() {
        probInters = prefHelper.getProbInters()
        adpress = prefHelper.getAdpress()
        intervalAdsInter = prefHelper.getIntervalAds()
        idInter = prefHelper.getIdInters()
    }

    /**
     * Without an ad unit ID this returns without loading, and the callback never runs.
     */
    private fun createFullAds(callback: VoidCallback) {
        if (idInter == null) {
            return
        }
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            activity,
            idInter!!,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    mInterstitialAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            mInterstitialAd = null
                        }

                        override fun onAdShowedFullScreenContent() {
                            mInterstitialAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        }
                    })
                    // The callback runs only after a successful load; on failure nothing is shown.
                    callback.execute()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    fun showIntervalAds() {
        val isShow = adShowAble()
        if (!isShow) {
            return
        }
        forceShowIntervalAds()
    }

    fun forceShowIntervalAds() {
        // A show rate below 10 blocks every interstitial, including forced ones.
        if (prefHelper.getShowRate() < 10) {
            return
        }
        createFullAds(object : VoidCallback {
            override fun execute() {
                if (mInterstitialAd == null) {
                    return
                }
                if (prefHelper.isMaxPing) {
                    return
                }
                val lastTimeClickAds = prefHelper.getLastTimeClickAds()
                // Click cooldown: with lastTimeClickAds 1000 and adpress 30000, no ad is shown
                // before time 31000.
                if (System.currentTimeMillis() < lastTimeClickAds + adpress) {
                    return
                }
                // every tenth full-screen ad, offer premium first when online
                if (prefHelper.getNumShowFullAds() % 10 == 0 && NetworkHelper.isInternet(activity)) {
                    // The first callback opens the premium sheet and the second shows the ad; both
                    // count as a show and stamp the time.
                    SimpleAlert.showDialogUpdateInterval(activity, object : VoidCallback {
                        override fun execute() {
                            val premiumBSDF: PremiumBSDF = PremiumBSDF.newInstance()
                            premiumBSDF.isShowFull = true
                            premiumBSDF.show(fragmentManager, premiumBSDF.getTag())
                            prefHelper.increaseNumShowFullAds()
                            prefHelper.setLastTimeShowAdsInter(System.currentTimeMillis())
                        }
                    }, object : VoidCallback {
                        override fun execute() {
                            // Rechecked because the shared ad may have been cleared before the
                            // user chose.
                            if (mInterstitialAd != null) {
                                mInterstitialAd!!.show(activity)
                                prefHelper.increaseNumShowFullAds()
                                prefHelper.setLastTimeShowAdsInter(System.currentTimeMillis())
                            }
                        }
                    })
                } else {
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show(activity)
                        prefHelper.increaseNumShowFullAds()
                        prefHelper.setLastTimeShowAdsInter(System.currentTimeMillis())
                    }
                }
            }
        })
    }

    private fun adShowAble(): Boolean {
        val random = Random()
        val lastTimeShowAdsInter = prefHelper.getLastTimeShowAdsInter()
        // With last show at 50000 and intervalAdsInter 60000, this returns false until time
        // 110000.
        if (System.currentTimeMillis() < lastTimeShowAdsInter + intervalAdsInter) {
            return false
        }
        // nextFloat is in [0, 1), so probInters 0.3 passes about 30% of calls and 1.0 always
        // passes.
        return probInters >= random.nextFloat()
    }
}
