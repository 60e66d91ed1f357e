/*
 * Forwards application and package lookups to the PackageManager of the held context, passing the
 * name and flags unchanged.
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Thin wrapper over the held Context's PackageManager; both lookups throw NameNotFoundException
 * for an unknown package.
 */
public class PackageManagerWrapper
{
    /**
     * The PackageManager is fetched from this context on each call, not kept.
     */
    private final Context context;
    
    public PackageManagerWrapper(final Context context) {
        this.context = context;
    }
    
    /**
     * flags are PackageManager GET_* bits and choose which extra data the returned info carries.
     */
    public ApplicationInfo getApplicationInfo(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }
    
    public PackageInfo getPackageInfo(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
