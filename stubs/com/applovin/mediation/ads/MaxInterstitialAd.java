/** Stand-in for the AppLovin MAX SDK (not served by any registry): never shows an ad. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
    }

    public void loadAd() {
        // No ad is ever loaded.
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
        // Nothing to show.
    }

    public void destroy() {
    }
}
