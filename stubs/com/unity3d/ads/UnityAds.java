/** Stand-in for the Unity Ads SDK (not served by any registry): never shows an ad. */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static void removeListener(IUnityAdsListener listener) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        // Nothing to show.
    }
}
