/*
 * Drives AmoldDisplayService and its helpers under Robolectric, with the display switched on and
 * always-on set before each test. Tests start the service, send screen broadcasts or change call
 * and battery state, then idle the main looper. They then check which activity opened with which
 * extra keys, whether the service stopped itself, and what WorkManager and the notification
 * listener did.
 */
package com.selnotec.Services;

import static com.selnotec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.selnotec.R;
import com.selnotec.Views.Activity.DashBoard;
import com.selnotec.Views.Activity.ShowDigital;

import java.time.Duration;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class DisplayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore(app);

    @Before
    public void switchedOn() {
        // Every test starts with display on and always-on, so a test that needs another rule must
        // clear ALWAYS_ON first.
        settings.putValue(PrefKeys.DISPLAY_ON, "1");
        settings.putValue(PrefKeys.ALWAYS_ON, "1");
    }

    private AmoldDisplayService startService() {
        // Delivers a first start with start id 1.
        return Robolectric.buildService(AmoldDisplayService.class).create().startCommand(0, 1).get();
    }

    /** Turns the screen off and returns "Activity[extras]" of what opened, or null. */
    private String screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // 600 ms of looper time lets work posted by the service's receiver run before the started
        // activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent started = shadowOf(app).getNextStartedActivity();
        // TreeSet sorts the extra keys, so ShowDigital with showamold and facebg reads
        // ".Views.Activity.ShowDigital[facebg, showamold]" whatever order they were put in.
        return started == null ? null
                : started.getComponent().getShortClassName() + new TreeSet<>(started.getExtras().keySet());
    }

    private ShowDigital openAlwaysOnScreen() {
        // The showamold extra opens ShowDigital as the always-on screen, which is the screen the
        // ringing and notification tests observe.
        Intent intent = new Intent(app, ShowDigital.class).putExtra("showamold", true);
        return Robolectric.buildActivity(ShowDigital.class, intent).setup().get();
    }

    private void setCharging(boolean charging) {
        // Charging is faked on the BatteryManager shadow, and the charging-only and unplugged-only
        // cases rely on this.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIsCharging(charging);
    }

    @Test
    public void screenEventsOpenTheScreenThatDisplayModeNames() {
        settings.putValue(PrefKeys.SELECTED_POSITION, "3");
        AmoldDisplayService service = startService();
        // Repeats the start with a null intent and start id 2, which the service must accept.
        service.onStartCommand(null, 0, 2);
        PendingIntent tap = shadowOf(service).getLastForegroundNotification().contentIntent;
        assertEquals(DashBoard.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
        // The foreground notification's tap opens DashBoard through an immutable activity
        // PendingIntent.
        assertTrue(shadowOf(tap).isActivity() && (shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // Modes 0 to 3 and 8 open ShowDigital, and modes 4 to 7 and 9 open EditDigittalThemes.
        // SelectedPosition is sent for mode 0 and for every EditDigittalThemes mode, and only
        // modes 0 to 2 name no extra flag beyond it.
        String[][] expected = {
                {"0", ".Views.Activity.ShowDigital[SelectedPosition, showamold]"},
                {"1", ".Views.Activity.ShowDigital[fontdigital, showamold]"},
                {"2", ".Views.Activity.ShowDigital[showamold]"},
                {"3", ".Views.Activity.ShowDigital[facebg, showamold]"},
                {"8", ".Views.Activity.ShowDigital[mainface, showamold]"},
                {"4", ".Views.Activity.EditAmoleds.EditDigittalThemes[SelectedPosition, showamold]"},
                {"5", ".Views.Activity.EditAmoleds.EditDigittalThemes[SelectedPosition, blackthemes, showamold]"},
                {"6", ".Views.Activity.EditAmoleds.EditDigittalThemes[SelectedPosition, cricletheme, showamold]"},
                {"7", ".Views.Activity.EditAmoleds.EditDigittalThemes[SelectedPosition, showamold, squaretheme]"},
                {"9", ".Views.Activity.EditAmoleds.EditDigittalThemes[SelectedPosition, funbg, showamold]"}};
        for (String[] mode : expected) {
            settings.putValue(PrefKeys.DISPLAY_MODE, mode[0]);
            assertEquals("mode " + mode[0], mode[1], screenOff());
        }

        settings.putValue(PrefKeys.DISPLAY_MODE, "0");
        // With mode 0 and SELECTED_POSITION 3 stored above, screen on opens ShowDigital with
        // SelectedPosition 3. The check after that confirms only one activity was started.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(3, started.getIntExtra("SelectedPosition", -1));
        assertTrue(started.getBooleanExtra("showamold", false));
        assertNull("a repeated start opens no second screen", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void opensOnlyAsChargingAndBrightnessRulesAllow() {
        startService();
        // Clearing always-on leaves no rule set, so nothing opens until a charging rule is added.
        settings.putValue(PrefKeys.ALWAYS_ON, "0");
        assertNull("no rule set", screenOff());

        settings.putValue(PrefKeys.CHARGING_ONLY, "1");
        setCharging(false);
        assertNull("charging only, unplugged", screenOff());
        setCharging(true);
        assertNotNull("charging only, charging", screenOff());

        // Example: unplugged-only while charging opens nothing, and the same screen off after
        // setCharging(false) opens the screen.
        settings.putValue(PrefKeys.CHARGING_ONLY, "0");
        settings.putValue(PrefKeys.UNPLUGGED_ONLY, "1");
        assertNull("unplugged only, charging", screenOff());
        setCharging(false);
        assertNotNull("unplugged only, unplugged", screenOff());

        // With a threshold of 100, system brightness 99 blocks the screen and 100 lets it open, so
        // the threshold itself passes.
        settings.putValue(PrefKeys.BRIGHTNESS_THRESHOLD, "100");
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 99);
        assertNull("below the brightness threshold", screenOff());
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        assertNotNull("at the brightness threshold", screenOff());
    }

    @Test
    public void displaySwitchedOffStopsTheService() {
        AmoldDisplayService service = startService();
        // With the display switched off, a screen-off event opens nothing and the service stops
        // itself. Turning the setting back on afterwards still opens nothing, because the stopped
        // service no longer reacts.
        settings.putValue(PrefKeys.DISPLAY_ON, "0");
        assertNull(screenOff());
        assertTrue(shadowOf(service).isStoppedBySelf());
        settings.putValue(PrefKeys.DISPLAY_ON, "1");
        assertNull("no longer listening", screenOff());
    }

    @Test
    public void ringingStopsTheServiceAndClosesTheScreenAndIdleRequeuesIt() throws Exception {
        ShowDigital screen = openAlwaysOnScreen();
        WorkManager workManager = WorkManager.getInstance(app);
        // Counts canceltag work before the service starts, so the later checks compare against
        // this baseline rather than zero.
        int queued = workInfos(workManager);
        AmoldDisplayService service = startService();
        assertEquals("a start queues no restart", queued, workInfos(workManager));
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must stop the service and finish the always-on screen opened above.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(screen.isFinishing());
        assertNull("no longer listening", screenOff());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Returning to idle must queue exactly one more canceltag request; idleUntil waits for the
        // count to reach queued + 1.
        idleUntil(() -> workInfos(workManager) == queued + 1, "WorkManagers re-enqueued on idle");
    }

    private static int workInfos(WorkManager workManager) {
        try {
            // get() waits for the future, and any failure becomes an AssertionError so the calling
            // test fails with it.
            return workManager.getWorkInfosByTag("canceltag").get().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void workManagersStartsTheService() throws Exception {
        // Once run, a WorkManagers job must start AmoldDisplayService. peekNextStartedService
        // looks at the started-service queue without taking from it.
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(WorkManagers.class).build());
        idleUntil(() -> {
            Intent service = shadowOf(app).peekNextStartedService();
            return service != null && service.getComponent().getClassName().equals(AmoldDisplayService.class.getName());
        }, "AmoldDisplayService started by WorkManagers");
    }

    @Test
    public void postedNotificationAddsItsAppIconOnceToTheAlwaysOnScreen() {
        // The notification setting is switched on before the always-on screen opens.
        settings.putValue(PrefKeys.SHOW_NOTIFICATIONS, "1");
        ShowDigital screen = openAlwaysOnScreen();
        RecyclerView icons = screen.findViewById(R.id.rv);
        int before = icons.getAdapter().getItemCount();
        // A notification from the app's own package with a small icon. The same
        // StatusBarNotification is posted twice below.
        Notification notification = new Notification.Builder(app, "any").setSmallIcon(R.drawable.fb).build();
        StatusBarNotification sbn = new StatusBarNotification(app.getPackageName(), app.getPackageName(), 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, 0);
        NLService listener = Robolectric.buildService(NLService.class).create().get();

        listener.onNotificationPosted(sbn);
        idle();
        // The first post adds one icon, and the repeat from the same package must leave the count
        // at before + 1.
        assertEquals(before + 1, icons.getAdapter().getItemCount());
        listener.onNotificationPosted(sbn);
        idle();
        assertEquals("a repeat from the same app adds none", before + 1, icons.getAdapter().getItemCount());
    }
}
