package com.google.android.gms.common.stats;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.google.android.gms.common.util.ClientLibraryUtils;

/**
 * Lazily created single instance: instance is volatile and checked twice around the lock, so
 * threads see one fully built instance.
 */
public class ConnectionTracker {
    private static final Object lock;
    private static volatile ConnectionTracker instance;

    private ConnectionTracker() {
    }

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        return instance;
    }

    public boolean bindService(final Context context, final Intent intent, final ServiceConnection serviceConnection, final int flags) {
        return this.bindService(context, context.getClass().getName(), intent, serviceConnection, flags);
    }

    @SuppressLint("UntrackedBindService")
    public void unbindService(final Context context, final ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    // Refuses to bind to a service whose package is in the stopped state.
    public final boolean bindService(final Context context, final String callerName, final Intent intent, final ServiceConnection serviceConnection, final int flags) {
        final ComponentName component = intent.getComponent();
        // An intent without an explicit component skips this package check and goes straight to
        // bindService.
        if (component != null && ClientLibraryUtils.isPackageStopped(context, component.getPackageName())) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        return context.bindService(intent, serviceConnection, flags);
    }

    static {
        // The lock object is created when the class loads, before getInstance() can synchronize on it.
        lock = new Object();
    }
}
