// Stands in for the public API of play-services-ads (not served by the registry). Ads are not
// rebuilt: this plain stand-in serves no ad and reports every load as failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad is served: the listener hears of a failed load, later on the main thread. */
    public void loadAd(AdRequest request) {
        // Ad size and unit ID go unchecked here; the SDK throws IllegalStateException when either
        // is unset before loadAd.
        post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No ad to show."));
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        adListener = null;
    }
}
