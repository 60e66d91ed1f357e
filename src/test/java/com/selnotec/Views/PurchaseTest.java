/*
 * Robolectric tests cover buying and confirming the full version, restoring owned products,
 * opening a store link and showing banner ads. Purchases are simulated either by calling the
 * screen's billing callback directly or by marking products owned through BillingProcessor's test
 * hooks. Results are read back from SettingsStore keys, the latest dialog and the next started
 * intent.
 */
package com.selnotec.Views;

import static com.selnotec.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.applovin.mediation.ads.MaxAdView;
import com.selnotec.R;
import com.selnotec.Views.Activity.DreamPhotoLab;
import com.selnotec.Views.Activity.FullVersion;
import com.selnotec.Views.Activity.MainDigitalClock;
import com.selnotec.Views.Activity.RestorePurchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore(app);

    private <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Reads the title from the AppCompat alert dialog's title view.
     */
    private String dialogTitle() {
        return ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Clicks the given dialog button, then idles so posted work such as finishing or starting an
     * intent runs.
     */
    private void press(int button) {
        ((AlertDialog) latestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Only direct children of the content view are checked, so a MaxAdView nested deeper would not
     * count.
     */
    private boolean hasBanner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fullVersionBuyFailsWithTheStandInAPurchaseUnlocksAndDismissCloses() {
        FullVersion screen = start(FullVersion.class);
        // Here the buy click leaves FULL_VERSION at "0" and opens no dialog.
        screen.findViewById(R.id.finalprice).performClick();
        idle();
        assertEquals("0", settings.getValue(PrefKeys.FULL_VERSION));
        assertNull(ShadowDialog.getLatestDialog());

        // Calling onProductPurchased directly simulates a successful purchase; null is passed for
        // the purchase details.
        screen.onProductPurchased(PrefKeys.FULL_VERSION, null);
        assertEquals("1", settings.getValue(PrefKeys.FULL_VERSION));
        assertEquals("Your purchasing successfully completed", dialogMessage());

        screen.findViewById(R.id.dismiss).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restoreSetsTheOwnedFlagsOrOffersContactMail() {
        // Products are marked owned before the screen starts so the restore sees them.
        // resetForTest runs in finally so the marks cannot leak into the second half or other
        // tests, even if start throws.
        BillingProcessor.markOwnedForTest("fontdigital");
        BillingProcessor.markOwnedForTest(PrefKeys.PREMIUM_THEME);
        RestorePurchases screen;
        try {
            screen = start(RestorePurchases.class);
            screen.findViewById(R.id.restore).performClick();
        } finally {
            BillingProcessor.resetForTest();
        }
        // Only the owned products flip to "1"; the others, such as GIRL_DIGITAL and UNLOCK, stay
        // "0".
        assertEquals("1", settings.getValue(PrefKeys.FONT_DIGITAL));
        assertEquals("1", settings.getValue(PrefKeys.PREMIUM_THEME));
        assertEquals("0", settings.getValue(PrefKeys.GIRL_DIGITAL));
        assertEquals("0", settings.getValue(PrefKeys.UNLOCK));
        assertEquals("Successfully Done!", dialogTitle());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        // After the reset nothing is owned. Restore then shows "No Restoring Found!", and the
        // positive button opens a mail intent without closing the screen.
        screen = start(RestorePurchases.class);
        screen.findViewById(R.id.restore).performClick();
        assertEquals("No Restoring Found!", dialogTitle());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent mail = nextStarted(screen);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void dreamPhotoLabInstallOpensItsStoreLink() {
        DreamPhotoLab screen = start(DreamPhotoLab.class);
        screen.findViewById(R.id.install).performClick();
        Intent store = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dreamphotoeditiorlab", store.getDataString());
    }

    @Test
    public void adScreensShowABannerUnlessAdFreeAndBackFinishesWhenNoAdIsReady() {
        MainDigitalClock screen = start(MainDigitalClock.class);
        // Without REMOVE_ADS a banner is attached, and back finishes the screen at once when no
        // full-screen ad is ready.
        assertTrue(hasBanner(screen));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // REMOVE_ADS "1" suppresses the banner for a newly started screen.
        settings.putValue(PrefKeys.REMOVE_ADS, "1");
        screen = start(MainDigitalClock.class);
        assertFalse(hasBanner(screen));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
