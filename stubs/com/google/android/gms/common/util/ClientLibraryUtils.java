/** Stand-in for the Play services package utility: tells whether a package is stopped. */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

public class ClientLibraryUtils {

    /** True when the package is in the stopped state; false when it is not or is unknown. */
    public static boolean isPackageStopped(Context context, String packageName) {
        try {
            ApplicationInfo info = new PackageManagerWrapper(context).getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
