/*
 * Checks that ShowDigital's three time views, clock1, hour2 and minute2, show the current time as
 * hh:mm, hh and mm, rewrite it each second, and stop after the activity is destroyed. Every
 * reading blanks the texts, so any later non-empty text proves a fresh write.
 */
package com.selnotec.DigitalColcks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.selnotec.R;
import com.selnotec.Views.Activity.ShowDigital;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockTest {
    private TextView[] clocks;

    /** Returns the texts and blanks them, so the next tick must write them again. */
    private String[] takeTexts() {
        // Fixed at three, the length of the clocks array the test builds.
        String[] t = new String[3];
        for (int i = 0; i < 3; i++) {
            t[i] = clocks[i].getText().toString();
            clocks[i].setText("");
        }
        return t;
    }

    private static String[] wallClock() {
        Calendar now = Calendar.getInstance();
        return new String[] {DateFormat.format("hh:mm", now).toString(), DateFormat.format("hh", now).toString(),
                DateFormat.format("mm", now).toString()};
    }

    /** The clocks read the real wall clock, so a minute may turn between two readings. */
    private void assertShowsTimeSince(String[] before) {
        String[] shown = takeTexts();
        // Example: if before is 09:59 and the tick lands at 10:00, the shown texts match
        // wallClock() instead, so either reading passes.
        assertTrue(Arrays.toString(shown), Arrays.equals(before, shown) || Arrays.equals(wallClock(), shown));
    }

    @Test
    public void clockHourAndMinuteTickEachSecondInTheirFormatsUntilDetached() {
        String[] before = wallClock();
        ActivityController<ShowDigital> controller = Robolectric.buildActivity(ShowDigital.class).setup();
        ShowDigital a = controller.get();
        clocks = new TextView[] {a.findViewById(R.id.clock1), a.findViewById(R.id.hour2), a.findViewById(R.id.minute2)};
        assertShowsTimeSince(before);
        before = wallClock();
        // One second of main looper time must run a tick, because the texts were just blanked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertShowsTimeSince(before);

        controller.pause().stop().destroy();
        // Five minutes of idling after destroy: any tick still scheduled would refill the blanked
        // texts and fail the final check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertArrayEquals(new String[] {"", "", ""}, takeTexts());
    }
}
