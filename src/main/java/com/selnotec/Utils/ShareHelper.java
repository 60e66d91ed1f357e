/*
 * Keeps a launch counter and a rated flag in SettingsStore. init raises the count on every call
 * and offers the rating dialog when the new count is a multiple of three and the flag is not set.
 * rateApp opens the store page and sets the flag.
 */
package com.selnotec.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.clock.data.SettingsStore;

/**
 * Counts launches and asks for a rating every third launch until the user has gone to rate.
 */
public class ShareHelper {

    public static void init(final Activity activity) {
        final SettingsStore settings = new SettingsStore(activity);
        // An unset key reads "0", so the first launch counts 1. For example, a stored "2" becomes
        // 3 and is saved, and 3 % 3 == 0 shows the dialog. A non-numeric stored value makes
        // parseInt throw.
        int launchCount = Integer.parseInt(settings.getValue("lanuchcount")) + 1;
        settings.putValue("lanuchcount", String.valueOf(launchCount));
        if (!settings.getValue("alreadyrating").contains("1") && launchCount % 3 == 0) {
            new AlertDialog.Builder(activity)
                    .setTitle("Rate us")
                    .setMessage("Do you like the app? Please rate it on the store.")
                    .setPositiveButton("Rate now", (dialog, which) -> rateApp(activity, settings))
                    .setNegativeButton("Later", null)
                    .show();
        }
    }

    public static void rateApp(Activity activity, SettingsStore settings) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        // Set after startActivity, so it stays unset if launching throws. Once set, init never
        // asks again, whether or not a rating was left.
        settings.putValue("alreadyrating", "1");
    }
}
