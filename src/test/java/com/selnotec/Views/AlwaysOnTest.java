/*
 * Tests the always-on screen ShowDigital, started the way the app starts it: a showamold flag plus
 * the selected position read from the shared settings. The first test stores a face through the
 * digital clock editor, sets a brightness, starts the screen and checks the face, its colours, the
 * memo and the window brightness, then closes it with a local broadcast. The second test turns the
 * tap-to-close settings on and off and sends synthetic presses, moving the paused looper's clock
 * between them to test the timing. Settings written through SettingsStore persist for every
 * activity started later in the same test.
 */
package com.selnotec.Views;

import static com.selnotec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnotec.R;
import com.selnotec.Views.Activity.ShowDigital;
import com.selnotec.Views.Activity.EditAmoleds.EditDigitalClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.clock.data.FaceLoader;
import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the tap timing in ShowDigital (System.currentTimeMillis) follows the looper clock.
@Config(instrumentedPackages = "com.selnotec.Views.Activity")
public class AlwaysOnTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore(app);

    /**
     * The stored selected position must parse as a decimal integer, or Integer.parseInt throws
     * before the activity is built; each call builds and resumes a new ShowDigital.
     */
    private ShowDigital start() {
        Intent intent = new Intent(app, ShowDigital.class).putExtra("showamold", true)
                .putExtra("SelectedPosition", Integer.parseInt(settings.getValue(PrefKeys.SELECTED_POSITION)));
        return Robolectric.buildActivity(ShowDigital.class, intent).setup().get();
    }

    /**
     * Sends a down and an up at the same point to the screen's main layout, with holdMs of looper
     * time between them; with holdMs 0 both events carry the same time and nothing runs in
     * between.
     */
    private void tap(ShowDigital screen, long holdMs) {
        View main = screen.findViewById(R.id.mainlv);
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the looper here makes the hold real to anything in the screen that measures
        // time, so a hold longer than the tap timeout is seen as a press, not a tap.
        idleFor(holdMs);
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due in
     * that window, such as delayed close callbacks.
     */
    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsTheAppliedFaceWithItsColoursMemoAndBrightnessAndClosesOnBroadcast() {
        // The background, date and battery colours stored here are the blue, red and green that
        // the assertions below expect on the shown face.
        FaceLoader.saveFace(0, 1, 0xFF2196F3, 0xFFF44336, 0xFF4CAF50, 0, "", null);
        // the editor shows the stored colours; its apply stores them again with the memo written
        EditDigitalClock editor = Robolectric.buildActivity(EditDigitalClock.class, new Intent(app, EditDigitalClock.class)
                .putExtra("selectclock", 1).putExtra("selectposition", 1)).setup().get();
        writeMemo(editor, "Gym at 7");
        editor.findViewById(R.id.apply).performClick();
        settings.putValue(PrefKeys.BRIGHTNESS, "128");
        ShowDigital screen = start();

        // The editor was opened for position 1 and apply stored that position, so start() passes 1
        // and only the second face layout is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.seconadclock).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.firstclock).getVisibility());
        assertEquals(0xFF2196F3, ((ColorDrawable) screen.findViewById(R.id.seconadclock).getBackground()).getColor());
        assertEquals(0xFFF44336, ((TextView) screen.findViewById(R.id.date2)).getCurrentTextColor());
        assertEquals(0xFF4CAF50, ((TextView) screen.findViewById(R.id.batrytxt2)).getCurrentTextColor());
        TextView memo = screen.findViewById(R.id.memotext);
        assertEquals("Gym at 7", memo.getText().toString());
        assertEquals(View.VISIBLE, memo.getVisibility());
        // The brightness is stored as a 0–255 string: 128 becomes a window brightness of 128/255,
        // about 0.502, checked within 0.001.
        assertEquals(128 / 255f, screen.getWindow().getAttributes().screenBrightness, 0.001f);

        // LocalBroadcastManager delivers through the main looper, so the idle below is needed
        // before the screen can react and finish.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.example.action.close"));
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tapsCloseOnlyAsSet() {
        // The system double-tap timeout sets every wait below, so the test follows whatever value
        // the framework reports.
        long doubleTap = ViewConfiguration.getDoubleTapTimeout();
        ShowDigital screen = start();
        // With both close settings at their starting values, two quick taps followed by a wait
        // past the timeout must leave the screen open.
        tap(screen, 0);
        tap(screen, 0);
        idleFor(doubleTap + 50);
        assertFalse("no tap closes with both settings off", screen.isFinishing());

        settings.putValue(PrefKeys.DOUBLE_TAP_CLOSE, "1");
        tap(screen, 0);
        idleFor(doubleTap + 50);
        tap(screen, 0);
        idleFor(doubleTap + 50);
        assertFalse("taps further apart than the timeout are no double tap", screen.isFinishing());
        // Two taps at the same instant: the check at timeout minus 50 ms shows the close is
        // delayed, and 100 ms later, at timeout plus 50 ms, the screen is finishing.
        tap(screen, 0);
        tap(screen, 0);
        idleFor(doubleTap - 50);
        assertFalse("the double-tap close waits for the timeout", screen.isFinishing());
        idleFor(100);
        assertTrue(screen.isFinishing());

        // The first screen is already finishing, so a new one is started after the single-tap
        // setting is turned on.
        settings.putValue(PrefKeys.DOUBLE_TAP_CLOSE, "0");
        settings.putValue(PrefKeys.SINGLE_TAP_CLOSE, "1");
        screen = start();
        // Holding 50 ms past the tap timeout makes the press too long to count as a tap.
        tap(screen, ViewConfiguration.getTapTimeout() + 50);
        assertFalse("a held press is no tap", screen.isFinishing());
        tap(screen, 0);
        assertTrue(screen.isFinishing());
    }
}
