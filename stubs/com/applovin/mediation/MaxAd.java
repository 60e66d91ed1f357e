/** Stand-in for the AppLovin MAX SDK (not served by any registry): never shows an ad. */
package com.applovin.mediation;

public interface MaxAd {
}
