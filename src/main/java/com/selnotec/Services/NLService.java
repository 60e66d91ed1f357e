/*
 * Forwards each posted status-bar notification as a broadcast that only this app receives. The
 * broadcast carries the notification's extras, the posting package and its small icon id.
 */
package com.selnotec.Services;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.clock.data.PrefKeys;

public class NLService extends NotificationListenerService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // ShowDigital's NotificationReceiver puts the posting app's icon in its icon rows.
        Notification notification = sbn.getNotification();
        Intent intent = new Intent(PrefKeys.NOTIFICATION_ACTION);
        // setPackage restricts delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtras(notification.extras);
        intent.putExtra("package", sbn.getPackageName());
        // notification.icon is a resource id inside the posting package, which is why "package"
        // travels with it.
        intent.putExtra("android.icon", notification.icon);
        sendBroadcast(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
