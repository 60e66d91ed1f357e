/** Stand-in for the anjlab Google Play billing library (obfuscated names as called by the app): answers unpaid, owns nothing, every purchase fails with onBillingError. */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {

    /** Error code passed to onBillingError: billing is unavailable. */
    private static final int BILLING_UNAVAILABLE = 3;

    /** Products owned; filled only by tests through markOwnedForTest, never by the app. */
    private static final Set<String> OWNED = new LinkedHashSet<>();

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** Initialize: reports billing as initialized. */
    public void x() {
        if (handler != null) {
            handler.d();
        }
    }

    /** Load owned purchases: there is nothing to load, so it succeeds. */
    public boolean E() {
        return true;
    }

    /** Is purchased. */
    public boolean A(String productId) {
        synchronized (OWNED) {
            return OWNED.contains(productId);
        }
    }

    /** Owned managed products. */
    public List<String> C() {
        synchronized (OWNED) {
            return new ArrayList<>(OWNED);
        }
    }

    /** Owned subscriptions. */
    public List<String> D() {
        return new ArrayList<>();
    }

    /** Purchase: always fails with "billing unavailable". */
    public boolean G(Activity activity, String productId) {
        if (handler != null) {
            handler.onBillingError(BILLING_UNAVAILABLE, null);
        }
        return false;
    }

    /** Listing details: no price is known. */
    public SkuDetails p(String productId) {
        return null;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Release. */
    public void J() {
    }

    /** Marks a product as owned. Only tests call this; the app never does. */
    public static void markOwnedForTest(String productId) {
        synchronized (OWNED) {
            OWNED.add(productId);
        }
    }

    /** Clears the owned products. Only tests call this. */
    public static void resetForTest() {
        synchronized (OWNED) {
            OWNED.clear();
        }
    }

    public interface IBillingHandler {
        /** Purchase history restored. */
        void a();

        /** Billing initialized. */
        void d();

        void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details);

        void onBillingError(int errorCode, @Nullable Throwable error);
    }
}
