/*
 * Shows the current hour as text in a DateFormat pattern, "hh" unless setFormat changes it, and
 * redraws on each wall-clock second while attached to a window. Attaching creates a handler and a
 * tick that reposts itself. Detaching raises a flag and removes the pending tick, so ticks run
 * only between the two calls.
 */
package com.selnotec.DigitalColcks;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

public class DigitalClockHour extends AppCompatTextView {
    private Calendar calendar;
    private String format;
    /**
     * Set on detach and checked at the top of each tick, so a tick already running when the view
     * leaves the window does not repost itself.
     */
    private boolean detached;


    private Runnable tickRunnable;
    private Handler handler;


    public DigitalClockHour(Context context, AttributeSet attrs) {
        super(context, attrs);
        format = "hh";
        detached = false;
        ensureCalendar(context);
    }


    private void ensureCalendar(Context context) {
        if (calendar == null)
            calendar = Calendar.getInstance();
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();

        // Handler() binds to the looper of the thread that attaches the view, the UI thread, so
        // ticks may call setText.
        handler = new Handler();

        tickRunnable = new Runnable() {
            public void run() {
                if (detached)
                    return;

// Send a new Tick that's one second into the future.

                calendar.setTimeInMillis(System.currentTimeMillis());
                setText(DateFormat.format(format, calendar));
                invalidate();

                long millis = SystemClock.uptimeMillis();

                // Uptime of the next wall-clock second: if the clock reads ...12345 ms, which is
                // 345 ms past the second, the tick is posted 655 ms after the current uptime.
                long delay = 1000L - System.currentTimeMillis() % 1000L + millis;


                Log.d("DigitalClock",  millis + "");
                Log.d("DigitalClock",  delay + "");
                Log.d("DigitalClock",  calendar.getTimeInMillis() + "");

                handler.postAtTime(tickRunnable, delay);
            }
        };

        // The first call draws the hour at once and starts the chain of reposted ticks.
        tickRunnable.run();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        handler.removeCallbacks(tickRunnable);
    }


    /**
     * Takes effect on the next tick, at most one second later.
     */
    public void setFormat(String format) {
        this.format = format;
    }

}
