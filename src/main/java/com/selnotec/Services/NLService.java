package com.selnotec.Services;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * The system binds this listener only once the user grants notification access.
 */
public class NLService extends NotificationListenerService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {


    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
