/** Stand-in for the anjlab Google Play billing library (obfuscated names as called by the app): answers unpaid, owns nothing, every purchase fails with onBillingError. */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
