package com.google.android.gms.common.i;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Lazily created single instance: b is volatile and checked twice around the lock on a, so threads
 * see one fully built instance.
 */
public class a_2 {
    private static final Object a;
    private static volatile a_2 b;

    private a_2() {
        List list = Collections.EMPTY_LIST;
    }

    public static a_2 b() {
        if (b == null) {
            synchronized (a) {
                if (b == null) {
                    b = new a_2();
                }
            }
        }
        return b;
    }

    public boolean a(final Context context, final Intent intent, final ServiceConnection serviceConnection, final int n) {
        return this.d(context, context.getClass().getName(), intent, serviceConnection, n);
    }

    @SuppressLint("UntrackedBindService")
    public void c(final Context context, final ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    // Refuses to bind to a service whose package is in the stopped state.
    public final boolean d(final Context context, final String s, final Intent intent, final ServiceConnection serviceConnection, final int n) {
        final ComponentName component = intent.getComponent();
        // An intent without an explicit component skips this package check and goes straight to
        // bindService.
        if (component != null && com.google.android.gms.common.util.a_2.a(context, component.getPackageName())) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        return context.bindService(intent, serviceConnection, n);
    }

    static {
        // The lock object is created when the class loads, before b() can synchronize on it.
        a = new Object();
    }
}
