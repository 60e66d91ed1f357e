/** Stand-in for the Play services package utility (obfuscated name as called by the app): tells whether a package is stopped. */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class a_2 {

    /** True when the package is in the stopped state; false when it is not or is unknown. */
    public static boolean a(Context context, String packageName) {
        try {
            ApplicationInfo info = new com.google.android.gms.common.j.a_2(context).a(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
