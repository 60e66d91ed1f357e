/*
 * Runs in the background, as a foreground service on Android 8 and later, and opens a clock screen
 * when the screen turns on or off. The first start command loads the settings and registers a
 * call-state listener and a screen receiver. On each screen broadcast the receiver checks the
 * display, brightness and power settings, then posts a delayed launch of the activity chosen by
 * DISPLAY_MODE. A ringing call, or the display setting being off, cancels the restart work tagged
 * "canceltag" and stops the service. A call returning to idle queues WorkManagers, which starts
 * the service again.
 */
package com.selnotec.Services;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.selnotec.R;
import com.selnotec.Utils.ClockViewUtils;
import com.selnotec.Views.Activity.DashBoard;
import com.selnotec.Views.Activity.EditAmoleds.EditDigittalThemes;
import com.selnotec.Views.Activity.ShowDigital;

public class AmoldDisplayService extends Service {

    /**
     * Shared by the notification builder and the channel. The foreground notification appears only
     * once a channel with this id exists.
     */
    String channelId = "com.alwaysondisplay";
    String channelName = "Channel One";
    /**
     * Replaced by each launchDisplayActivity call. unregisterScreenReceiver clears its pending
     * launches.
     */
    Handler handler;
    Notification notification;
    /**
     * Read from SELECTED_POSITION just before a launch is posted. Modes 0, 9, 4, 7, 5 and 6 send
     * it as "SelectedPosition".
     */
    int selectedPosition;
    /**
     * Recreated on every onStartCommand. The screen receiver and the launch runnable read from it,
     * so it must be set before the receiver is registered, as onStartCommand does.
     */
    SettingsStore settings;
    /**
     * Null until the first onStartCommand, where it serves as the guard against registering twice.
     * onDestroy passes it back with zero to end updates.
     */
    PhoneStateListener phoneStateListener;



    /**
     * Builds the notification that startForeground shows and registers its channel.
     * NotificationChannel needs API 26, and the only caller runs this behind the Android O check.
     */
    private void createNotification() {
        final Intent notificationIntent = new Intent(this, DashBoard.class);

        // Tapping the notification opens DashBoard. FLAG_IMMUTABLE stops other apps from changing
        // the intent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this,
                        0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        notification = new NotificationCompat.Builder(this,channelId)
                .setSmallIcon(R.drawable.baseline_notifications_none_black_24)
                .setContentTitle("Digital Clock Amoled")
                .setContentText("Digital Clock Display")
                .setContentIntent(pendingIntent).build();


        NotificationChannel serviceChannel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_DEFAULT);
        serviceChannel.setDescription("App is running in a background service");

        NotificationManager manager = getSystemService(NotificationManager.class);

        manager.createNotificationChannel(serviceChannel);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding gets null.
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // A service started through startForegroundService must call startForeground soon after,
        // so the notification goes up here with id 1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotification();
            startForeground(1,notification);
        }
    }

    //Destroy the service
    @Override
    public void onDestroy() {
        // May be the second removal, after a ringing call already removed the receiver;
        // unregisterScreenReceiver tolerates that.
        unregisterScreenReceiver();
        TelephonyManager telephony = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            // Zero is LISTEN_NONE, which stops call-state callbacks for this listener.
            telephony.listen(phoneStateListener, 0);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // true also removes the notification.
            stopForeground(true);
        }
        super.onDestroy();
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebuilt on every start command, including repeated ones, before the receiver can read
        // it.
        settings = new SettingsStore(getApplicationContext());
        // A repeated start keeps the listeners of the first one.
        if (phoneStateListener == null) {
            registerPhoneListener();
            registerScreenReceiver();
        }
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }



    private void registerPhoneListener() {
        phoneStateListener = new PhoneStateListener() {
            // Registering reports the current state, idle at first, which is no call ending.
            int lastState = TelephonyManager.CALL_STATE_IDLE;

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                // On ringing, the pending restart work is cancelled, the screen receiver is
                // removed and the service stops. The "com.example.action.close" broadcast goes
                // through LocalBroadcastManager, so only receivers inside this app get it.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    WorkManager.getInstance().cancelAllWorkByTag("canceltag");
                    unregisterScreenReceiver();
                    stopSelf();
                    LocalBroadcastManager.getInstance(AmoldDisplayService.this)
                            .sendBroadcast(new Intent("com.example.action.close"));

                } else if(state == TelephonyManager.CALL_STATE_IDLE && lastState != TelephonyManager.CALL_STATE_IDLE) {
                    // Idle after a call: queue a one-time WorkManagers job that starts this service
                    // again; its tag "canceltag" must match the one cancelled on ringing and on
                    // disable.
                    OneTimeWorkRequest mywork =
                            new OneTimeWorkRequest.Builder(WorkManagers.class)
                                    .addTag("canceltag")
                                    .build();
                    WorkManager.getInstance().enqueue(mywork);
                }
                // Storing the state makes the idle branch fire once per change: RINGING or OFFHOOK
                // followed by IDLE queues work, while a repeated IDLE does not.
                lastState = state;
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager telephony = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony!=null) {
            // LISTEN_CALL_STATE delivers only onCallStateChanged. Without a TelephonyManager, no
            // call handling happens.
            telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }



    /**
     * This is the broadcast receiver for screen off and on
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen on and screen off both take the same path below.
            String action = intent.getAction();

            // Flags are tested with contains("1"), so any stored value that holds a 1 counts as
            // on. When the display setting is off, the else branch shuts the service down.
            if (settings.getValue(PrefKeys.DISPLAY_ON).contains("1")) {
                // BRIGHTNESS_THRESHOLD must parse as an int or the receiver throws. With a
                // threshold of 50 and a reading of 80, 50 <= 80 and the mode checks run; a reading
                // of 40 launches nothing.
                if (Integer.parseInt(settings.getValue(PrefKeys.BRIGHTNESS_THRESHOLD)) <= ClockViewUtils.getBrightness(context)) {
                    // The flags are checked in the order ALWAYS_ON, CHARGING_ONLY, UNPLUGGED_ONLY.
                    // The first flag that is set decides, and with none set nothing launches.
                    if (settings.getValue(PrefKeys.ALWAYS_ON).contains("1")) {
                        launchDisplayActivity(context);
                    } else if (settings.getValue(PrefKeys.CHARGING_ONLY).contains("1")) {
                        if (ClockViewUtils.isCharging(context)) {
                            launchDisplayActivity(context);
                        }
                    } else if (settings.getValue(PrefKeys.UNPLUGGED_ONLY).contains("1")) {
                        if (!ClockViewUtils.isCharging(context)) {
                            launchDisplayActivity(context);
                        }
                    }
                }
            } else {
                // Same shutdown as on ringing, but without the close broadcast.
                WorkManager.getInstance().cancelAllWorkByTag("canceltag");
                unregisterScreenReceiver();
                stopSelf();
            }
        }
    };

    /**
     * This is to listen for screen off and on
     */
    private void registerScreenReceiver() {
        // Screen on and off broadcasts reach only receivers registered at runtime like this one,
        // not receivers declared in the manifest.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);
    }
    /**
     * This is to unregister the screen off and on broadcast listener
     */
    private void unregisterScreenReceiver() {
        try {
            if (screenReceiver != null) {
                if (handler != null) {
                    // Drops any launch still in its 500 ms wait, so no launch fires after the
                    // receiver is gone.
                    handler.removeCallbacksAndMessages(null);
                }
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. The empty catch lets this run twice, as it does on ringing followed
                // by onDestroy.
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
        }

    }
    /**
     * Launches the clock screen chosen in the settings after a short delay.
     * @param context the context of the receiver
     */
    private void launchDisplayActivity(final Context context) {
        // SELECTED_POSITION must parse as an int. It is read once here, before the 500 ms wait.
        selectedPosition = Integer.parseInt(settings.getValue(PrefKeys.SELECTED_POSITION));
        Integer.parseInt(settings.getValue(PrefKeys.DISPLAY_MODE));
        // Broadcasts registered without a handler run on the main thread, so this handler and the
        // launch use the main looper.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // DISPLAY_MODE is read again when the delay ends and is matched with contains in
                // the order 0, 9, 1, 2, 3, 8, 4, 7, 5, 6. So "10" takes the "0" branch. Each
                // branch picks the screen and its extras.
                if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("0")){

                    Intent displayActivityIntent = new Intent(context, ShowDigital.class);
                    displayActivityIntent.putExtra("showamold",true);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK is required to start an activity from a non-activity context such
                    // as a service. Every branch also sets CLEAR_TOP and EXCLUDE_FROM_RECENTS.
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("SelectedPosition", selectedPosition);
                    context.startActivity(displayActivityIntent);

                }
                else if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("9")){
                    // Mode 9 opens EditDigittalThemes like mode 4, with the "funbg" flag that
                    // keys the fun-background records.
                    Intent displayActivityIntent = new Intent(context, EditDigittalThemes.class);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("showamold",true);
                    displayActivityIntent.putExtra("funbg",true);
                    displayActivityIntent.putExtra("SelectedPosition", selectedPosition);
                    context.startActivity(displayActivityIntent);
                }
                else if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("1")){
                    // Mode 1 opens ShowDigital with "fontdigital" and no position. Modes 2, 3 and
                    // 8 do the same, with no extra, "facebg" and "mainface" respectively.
                    Intent displayActivityIntent = new Intent(context, ShowDigital.class);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("showamold",true);
                    displayActivityIntent.putExtra("fontdigital",true);
                    context.startActivity(displayActivityIntent);

                }
                else if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("2")){
                    Intent displayActivityIntent = new Intent(context, ShowDigital.class);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("showamold",true);
                    context.startActivity(displayActivityIntent);

                }
                else if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("3")){
                    Intent displayActivityIntent = new Intent(context, ShowDigital.class);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("showamold",true);
                    displayActivityIntent.putExtra("facebg",true);
                    context.startActivity(displayActivityIntent);

                }
                else if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("8")){
                    Intent displayActivityIntent = new Intent(context, ShowDigital.class);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("showamold",true);
                    displayActivityIntent.putExtra("mainface",true);
                    context.startActivity(displayActivityIntent);

                }

                else if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("4")){
                    // Mode 4 opens EditDigittalThemes with "showamold" and the position only.
                    // Modes 7, 5 and 6 add "squaretheme", "blackthemes" and "cricletheme".
                    Intent displayActivityIntent = new Intent(context, EditDigittalThemes.class);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("showamold",true);
                    displayActivityIntent.putExtra("SelectedPosition", selectedPosition);
                    context.startActivity(displayActivityIntent);
                }
                else if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("7")){
                    Intent displayActivityIntent = new Intent(context, EditDigittalThemes.class);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("showamold",true);
                    displayActivityIntent.putExtra("squaretheme",true);
                    displayActivityIntent.putExtra("SelectedPosition", selectedPosition);
                    context.startActivity(displayActivityIntent);
                }
                else if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("5")){
                    Intent displayActivityIntent = new Intent(context, EditDigittalThemes.class);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("showamold",true);
                    displayActivityIntent.putExtra("blackthemes",true);
                    displayActivityIntent.putExtra("SelectedPosition", selectedPosition);
                    context.startActivity(displayActivityIntent);
                }
                else if (settings.getValue(PrefKeys.DISPLAY_MODE).contains("6")){
                    Intent displayActivityIntent = new Intent(context, EditDigittalThemes.class);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    displayActivityIntent.putExtra("showamold",true);
                    displayActivityIntent.putExtra("cricletheme",true);
                    displayActivityIntent.putExtra("SelectedPosition", selectedPosition);
                    context.startActivity(displayActivityIntent);
                }

            }
        },500);
    }


}
