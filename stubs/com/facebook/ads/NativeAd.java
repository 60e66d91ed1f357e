/** Stand-in for the Facebook Audience Network SDK (not served by any registry): never shows an ad. */
package com.facebook.ads;

public class NativeAd {

    public void unregisterView() {
    }

    public void destroy() {
    }
}
