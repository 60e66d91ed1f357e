/*
 * Base activity that sets the subclass layout and, unless the remove-ads preference contains "1",
 * adds a 50 dp AppLovin MAX banner over the content and loads interstitials from MAX, Facebook
 * Audience Network and Unity Ads. A back press shows the first ready interstitial in the order
 * MAX, Facebook, Unity. The activity finishes when that ad is hidden, dismissed or finished, or at
 * once if none is ready or ads are removed. MAX load failures schedule reloads on retryHandler
 * with a doubling delay, and onDestroy drops those reloads and releases the ads.
 */
package com.selnotec.Views.Activity;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.selnotec.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.TimeUnit;

public abstract class BaseAdActivity extends AppCompatActivity implements MaxAdListener, com.facebook.ads.InterstitialAdListener, IUnityAdsListener {
    private final String TAG = BaseAdActivity.class.getSimpleName();

    private MaxAdView bannerAd;
    private InterstitialAd facebookInterstitialAd;
    /**
     * Counts consecutive MAX interstitial load failures; it sets the backoff exponent in
     * onAdLoadFailed and goes back to 0 on a successful load.
     */
    private int retryCount;
    private MaxInterstitialAd interstitialAd;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread creating the
     * activity; it holds only pending interstitial reloads, which onDestroy removes.
     */
    private final Handler retryHandler = new Handler();

    SettingsStore settingsPrefs;

    /**
     * Layout set by onCreate before any ad view exists, so the banner is added as a further child
     * of the content root on top of it.
     */
    protected abstract int getLayoutResId();

    void addBannerAd(){
        bannerAd = new MaxAdView( "YOUR_MAX_BANNER_AD_UNIT_ID", this);

        // Stretch banners across screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 50 dp in pixels for the device density, e.g. 150 px at density 3.
        int heightPx = AppLovinSdkUtils.dpToPx( this, 50 );

        bannerAd.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx ) );
        bannerAd.setBackgroundColor(getResources().getColor(R.color.white));

        // Needs setContentView to have run; the banner joins the subclass layout in the same root
        // rather than replacing it.
        ViewGroup rootView = findViewById(android.R.id.content);
        rootView.addView( bannerAd );

        // Load the ad
        bannerAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        settingsPrefs = new SettingsStore(this);
        // Any stored value containing "1" skips all ad setup, leaving interstitialAd and bannerAd
        // null; onBackPressed and onDestroy rely on those null checks.
        if (!settingsPrefs.getValue(PrefKeys.REMOVE_ADS).contains("1")) {
            loadInterstitialAds();
            addBannerAd();
        }
    }

    void loadInterstitialAds() {

        interstitialAd = new MaxInterstitialAd( "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this );
        // This activity receives the MAX callbacks below, which reset the retry count, schedule
        // reloads and finish after the ad is hidden.
        interstitialAd.setListener(this);
        interstitialAd.loadAd();

        facebookInterstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .build());

        // Only the listener is registered here; onBackPressed asks UnityAds.isReady for the
        // placement when deciding what to show.
        UnityAds.addListener(this);

    }

    @Override
    protected void onDestroy() {
        // The ads, the Unity listener and a pending reload hold this activity; release them with it.
        retryHandler.removeCallbacksAndMessages(null);
        // interstitialAd is set together with the Facebook ad and the Unity listener in
        // loadInterstitialAds, so its presence marks all three for release.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            facebookInterstitialAd.destroy();
            UnityAds.removeListener(this);
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Facebook overload, told apart from the MAX onAdLoaded by its parameter type.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "Interstitial ad impression logged!");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e(TAG, "fb ads Interstitial ad dismissed.");
        // Closing here makes the back press that showed the Facebook ad take effect once the ad is
        // gone.
        finish();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(TAG, "Interstitial ad displayed.");
    }

    @Override
    public void onBackPressed() {
        if (settingsPrefs.getValue(PrefKeys.REMOVE_ADS).contains("1")) {
            finish();
        }else{
            // Null when onCreate skipped ad setup, in which case the back press just finishes.
            // Example: MAX not ready and the Facebook ad loaded shows the Facebook ad, and
            // onInterstitialDismissed finishes later.
            if (interstitialAd != null) {
                if ( interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else if (facebookInterstitialAd.isAdLoaded()) {
                    facebookInterstitialAd.show();
                }
                else if (UnityAds.isReady("YOUR_UNITY_PLACEMENT_ID"))
                {
                    UnityAds.show(this,"YOUR_UNITY_PLACEMENT_ID");
                }
                else {
                    finish();
                }
            }else{
                finish();
            }
        }
    }

    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // Reset retry attempt
        retryCount = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode) {
        // Retry with exponential backoff, capped at 64 seconds
        retryCount++;
        // Delay is 2^min(6, retryCount) seconds: failure 1 waits 2 s, failure 3 waits 8 s, failure
        // 6 and every later one waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryCount ) ) );

        retryHandler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                // Reloads the same interstitial; a further failure comes back to onAdLoadFailed
                // with a higher count.
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
        // Finishing after the reload request completes the back press that showed the MAX ad.
        finish();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Finishes whatever the placement or finish state, so a skipped or failed Unity ad also
        // closes the activity.
        finish();
    }


    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final int errorCode) {
        // Interstitial ad failed to display; load the next ad.
        interstitialAd.loadAd();
    }
}
