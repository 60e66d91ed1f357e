package com.selnotec;

import android.app.Application;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.activeandroid.ActiveAndroid;

/**
 * The app's own start: the face database and WorkManager are ready before any screen, service or
 * worker runs.
 */
public class ClockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // FaceLoader queries SaveAmold through ActiveAndroid, which needs its database first.
        ActiveAndroid.initialize(this);
        // DashBoard and the service call WorkManager.getInstance() with no context. On a device the
        // manifest's InitializationProvider has done this already and the call is a no-op; a host
        // that creates no providers gets WorkManager here.
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
    }
}
