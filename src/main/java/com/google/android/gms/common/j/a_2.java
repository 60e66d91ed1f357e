package com.google.android.gms.common.j;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Thin wrapper over the held Context's PackageManager; both lookups throw NameNotFoundException
 * for an unknown package.
 */
public class a_2
{
    private final Context a;
    
    public a_2(final Context context) {
        this.a = context;
    }
    
    public ApplicationInfo a(final String s, final int n) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getApplicationInfo(s, n);
    }
    
    public PackageInfo b(final String s, final int n) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getPackageInfo(s, n);
    }
}
