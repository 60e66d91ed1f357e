package com.selnotec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared steps of the tests: idling the main looper, tapping list rows, reading dialogs. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds; WorkManager and Glide work on their own threads. */
    public static void idleUntil(BooleanSupplier cond, String what) throws InterruptedException {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /** Taps the row at position as a finger would: a down and an up through the list's touch listeners. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The message text of the latest dialog. */
    public static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Writes text in the memo dialog of the editor's memo button and confirms it. */
    public static void writeMemo(Activity activity, String text) {
        activity.findViewById(R.id.writtext).performClick();
        AlertDialog memo = (AlertDialog) latestDialog();
        ((EditText) ((ViewGroup) memo.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        memo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Presses an image button: the storage permission is asked first; once granted, with storage
     * mounted, a second press opens the image chooser, which returns uri.
     */
    public static void pickImage(Activity activity, int button, Uri uri) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        activity.findViewById(button).performClick();
        assertArrayEquals(new String[]{permission}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(activity).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chooseImages(activity, button, uri);
    }

    /** Presses an image button once the picker may open; it returns one uri as data, several as clip data. */
    public static void chooseImages(Activity activity, int button, Uri... uris) {
        activity.findViewById(button).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Intent result = new Intent();
        if (uris.length == 1) {
            result.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
            result.setClipData(clip);
        }
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
    }
}
