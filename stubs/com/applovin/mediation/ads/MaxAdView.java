/** Stand-in for the AppLovin MAX SDK (not served by any registry): never shows an ad. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void loadAd() {
        // No ad is ever loaded.
    }

    public void destroy() {
    }
}
