/*
 * Shows an adaptive anchored banner ad inside a caller's LinearLayout. Values read from PrefHelper
 * decide whether it appears at all: a max-ping flag, a cooldown after the last ad click, and a
 * show probability. createBanner adds an AdView, waits for the first global layout to pick a size
 * and request the ad, and reveals the container only once the ad has loaded. When constructed with
 * a Lifecycle, it registers as an observer so resume, pause and destroy reach the AdView, and it
 * reports the loaded height to the context as a BannerEvent.
 */
package ai.dunno.dict.google.admob;

import ai.dunno.dict.base.BaseAppCompatActivity;
import ai.dunno.dict.utils.app.PrefHelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class AdsBanner implements LifecycleObserver {
    private AdView mAdView;
    /**
     * Set when the first ad request is made; it blocks any further load from this instance.
     */
    private boolean isLoaded = false;
    private PrefHelper prefHelper;
    private String idBanner;

    private LinearLayout containerAdView;

    private BannerEvent bannerEvent;
    private Lifecycle lifecycle;
    private final Context activity;
    /**
     * Pixel height of the chosen ad size; loadBanner fills it in and onAdLoaded applies it to the
     * container.
     */
    private int heightContainer = 0;
    private float probBanner;
    private int adpress;

    public AdsBanner(Context activity, Lifecycle lifecycle) {
        this.activity = activity;
        this.prefHelper = new PrefHelper(activity);
        // With a lifecycle, the context must implement BannerEvent or this cast throws
        // ClassCastException; without one, there are no height callbacks and no lifecycle
        // forwarding.
        if (lifecycle != null) {
            this.bannerEvent = (BannerEvent) activity;
            this.lifecycle = lifecycle;
        }
        initDataBanner();
    }

    private void initDataBanner() {
        // These three settings are read only once, so later preference changes don't affect this
        // instance; the max-ping flag, by contrast, is read fresh each time.
        adpress = prefHelper.getAdpress();
        probBanner = prefHelper.getProbBanner();
        idBanner = prefHelper.getIdBanner();
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
        // The AdView exists only after createBanner passed isShowAble, so each lifecycle hook
        // checks for null.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void createBanner(LinearLayout containerView, boolean isMedium) {
        // When the gate fails, nothing is added and the container is left as it was.
        if (!isShowAble()) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        containerAdView = containerView;
        mAdView = new AdView(activity);
        mAdView.setAdUnitId(idBanner);
        mAdView.setLayoutParams(params);
        containerView.addView(mAdView);
        // Hidden until onAdLoaded; onAdFailedToLoad keeps it hidden.
        containerView.setVisibility(View.GONE);
        ViewTreeObserver viewTreeObserver = containerView.getViewTreeObserver();
        containerView.requestLayout();
        // Loading waits for the first layout pass so getAdSize can read the container width; the
        // listener removes itself, so it runs only once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                containerView.requestLayout();
                loadBanner(mAdView);
                containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The max-ping flag is checked again at load time, so an ad that arrives after the
                // flag was set stays hidden.
                if (!prefHelper.isMaxPing()) {
                    containerView.setVisibility(View.VISIBLE);
                    containerView.setBackgroundColor(Color.WHITE);
                    containerAdView.getLayoutParams().height = heightContainer;
                    // Only non-medium banners report their height to the BannerEvent.
                    if (!isMedium) {
                        if (bannerEvent != null) {
                            bannerEvent.updateBannerHeight(heightContainer);
                        }
                    }

                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                containerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
                // This timestamp starts the cooldown that isShowAble checks against adpress.
                prefHelper.setLastTimeClickAds(System.currentTimeMillis());
                EventBus.getDefault().post(EventState.REMOVE_ADS);
                if (activity instanceof BaseAppCompatActivity) {
                    ((BaseAppCompatActivity) activity).trackEvent("Click Ads", "banner", "");
                }

            }

        });


    }


    private void loadBanner(AdView adView) {
        if (idBanner != null && (!isLoaded)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            // Set before loadAd so onAdLoaded finds the height; e.g. an ad size 50 dp tall on a
            // density-3 screen gives 150 px.
            heightContainer = dpsToPixel(adSize.getHeight());
            adView.loadAd(adRequest);
            isLoaded = true;
        }
    }

    private int dpsToPixel(float dp) {
        return ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics()));
    }

    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float density = displayMetrics.density;
        float width = 0;
        width = containerAdView.getWidth();
        // A container that reports width 0 falls back to the full screen width; e.g. 1080 px at
        // density 2.75 gives an ad width of 392 dp after the int cast.
        if (width == 0) {
            width = displayMetrics.widthPixels;
        }
        int adWidth = (int) (width / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private boolean isShowAble() {
        Random rand = new Random();
        long lastTimeClickAds = prefHelper.getLastTimeClickAds();
        if (prefHelper.isMaxPing()) {
            return false;
        }
        // Example: a click at 1,000,000 ms with adpress 60,000 suppresses banners until 1,060,000
        // ms.
        if (System.currentTimeMillis() < lastTimeClickAds + adpress) {
            return false;
        }
        // nextFloat is uniform in [0, 1), so a probBanner of 0.3 passes about 30% of the time, and
        // 1.0 or more always passes.
        return probBanner >= rand.nextFloat();
    }

    /**
     * Only hides the container; the AdView stays attached and keeps receiving lifecycle calls.
     */
    public void removeAds() {
        if (containerAdView != null) {
            containerAdView.setVisibility(View.GONE);
        }
    }

}
