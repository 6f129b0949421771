// Stands in for the public API of play-services-ads (not served by the registry). Ads are not
// rebuilt: this plain stand-in serves no ad and reports every load as failed.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
