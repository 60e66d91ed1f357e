/*
 * Tests the digital clock-face screens: the preview list in MainDigitalClock, the editor
 * EditDigitalClock with its colour pickers, memo, preview and apply, the purchase-gated font list
 * DigitalFontsClock, and ShowDigital when a preview is built from intent extras. start() fixes the
 * battery capacity at 57 before each launch, so every battery label can be checked as "57%".
 * pickColor and colors change and read the three colours of a face. Applied faces are read back
 * through FaceLoader, keyed by display mode and position, and flags through SettingsStore.
 */
package com.selnotec.Views;

import static com.selnotec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.Activeandroid.SaveAmold;
import com.selnotec.R;
import com.selnotec.Views.Activity.*;
import com.selnotec.Views.Activity.EditAmoleds.EditDigitalClock;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import app.clock.data.FaceLoader;
import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ClockFaceTest {
    /**
     * The ARGB colours the tests expect the colour dialogs to produce and the faces to show.
     */
    private static final int RED = 0xFFF44336, YELLOW = 0xFFFFEB3B, GREEN = 0xFF4CAF50, BLUE = 0xFF2196F3;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore(app);

    /**
     * Pins the battery capacity first so the faces show a known level; a non-null intent is
     * retargeted in place to type, so an intent taken from nextStarted can be reused as it is.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        return Robolectric.buildActivity(type, intent == null ? null : intent.setClass(app, type)).setup().get();
    }

    /**
     * The dialog's list may not be laid out, so the row view passed to performItemClick is built
     * from the adapter; the idle then runs any work the click posted.
     */
    private static void pickColor(Activity a, int button, int index) {
        a.findViewById(button).performClick();
        ListView list = ((AlertDialog) latestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    /** Text colours of date and battery, then the face's background colour. */
    private static int[] colors(Activity a, int date, int battery, int face) {
        // Ordered as date, battery, background; the face background must be a ColorDrawable or the
        // cast throws.
        return new int[] {((TextView) a.findViewById(date)).getCurrentTextColor(),
                ((TextView) a.findViewById(battery)).getCurrentTextColor(),
                ((ColorDrawable) a.findViewById(face).getBackground()).getColor()};
    }

    @Test
    public void mainDigitalClockShowsFivePreviewsAndTapOpensTheEditor() {
        MainDigitalClock a = start(MainDigitalClock.class, null);
        RecyclerView list = a.findViewById(R.id.analogrv);
        // One row of view ids per face layout: container, date label and battery label.
        int[][] ids = {{R.id.firstclock, R.id.date1, R.id.batrytxt1}, {R.id.seconadclock, R.id.date2, R.id.batrytxt2},
                {R.id.thirdclock, R.id.date3, R.id.batrytxt3}, {R.id.fourclock, R.id.date4, R.id.batrytxt4}};
        // There are five rows but only four face layouts, so row 4 is checked against the fourth
        // layout through Math.min(p, 3).
        assertEquals(5, list.getAdapter().getItemCount());
        for (int pass = 0; pass < 2; pass++) {
            // The second pass rebinds every row and scrolls back over views already used once,
            // checking that a recycled row still hides the faces of other rows.
            if (pass == 1) { // the list is at its end: rebind every row, then scroll back
                list.getAdapter().notifyDataSetChanged();
                idle();
                list.scrollToPosition(0);
                idle();
            }
            for (int p = 0; p < 5; p++) {
                list.scrollToPosition(p);
                idle();
                View row = list.getLayoutManager().findViewByPosition(p);
                int[] face = ids[Math.min(p, 3)];
                for (int[] other : ids) {
                    assertEquals("row " + p + " shows only its own face", other == face ? View.VISIBLE : View.GONE,
                            row.findViewById(other[0]).getVisibility());
                }
                // The date must follow the pattern of weekday, day and short month name for the
                // current day.
                assertEquals(DateFormat.format("EEE, d MMM", new Date()), ((TextView) row.findViewById(face[1])).getText());
                assertEquals("57%", ((TextView) row.findViewById(face[2])).getText().toString());
            }
        }
        // Tapping the card of row 3 must open the editor with 3 as both the clock and the position
        // extra.
        list.getLayoutManager().findViewByPosition(3).findViewById(R.id.cardview).performClick();
        Intent started = nextStarted(a);
        assertEquals(EditDigitalClock.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new int[] {3, 3},
                new int[] {started.getIntExtra("selectclock", -1), started.getIntExtra("selectposition", -1)});
    }

    @Test
    public void editDigitalClockColoursMemoPreviewApplyAndReopen() {
        // The editor input uses the keys selectclock and selectposition, while the preview intent
        // checked below uses Selectedposition and selectedClock; these strings must match exactly.
        Intent edit = new Intent().putExtra("selectclock", 1).putExtra("selectposition", 1);
        EditDigitalClock a = start(EditDigitalClock.class, edit);
        a.findViewById(R.id.fab).performClick();
        // Date colour from entry 1, background from entry 6 and battery from entry 4 produce red,
        // blue and green on the second face.
        pickColor(a, R.id.changedatecolor, 1);
        pickColor(a, R.id.changebgcolor, 6);
        pickColor(a, R.id.changebatrycolor, 4);
        assertArrayEquals(new int[] {RED, GREEN, BLUE}, colors(a, R.id.date2, R.id.batrytxt2, R.id.seconadclock));

        writeMemo(a, "Meeting");

        a.findViewById(R.id.viewamoled).performClick();
        Intent preview = nextStarted(a);
        assertEquals(ShowDigital.class.getName(), preview.getComponent().getClassName());
        assertArrayEquals(new int[] {1, 0, RED, GREEN, BLUE}, new int[] {preview.getIntExtra("Selectedposition", -1),
                preview.getIntExtra("selectedClock", -1), preview.getIntExtra("datetextColor", 0),
                preview.getIntExtra("batrycolor", 0), preview.getIntExtra("Mainbgcolor", 0)});
        assertEquals("Meeting", preview.getStringExtra("memotext"));

        // Applying a digital face stores display mode "0" and selected position "1", and the face
        // is filed under mode 0 and position 1.
        a.findViewById(R.id.apply).performClick();
        assertEquals("0", settings.getValue(PrefKeys.DISPLAY_MODE));
        assertEquals("1", settings.getValue(PrefKeys.SELECTED_POSITION));
        assertEquals("Meeting", FaceLoader.loadByPosition(0, 1).get(0).MemoText);
        // A second apply with a new date colour and memo must replace the stored face: exactly one
        // record remains under (0, 1).
        pickColor(a, R.id.changedatecolor, 3);
        writeMemo(a, "Lunch");
        a.findViewById(R.id.apply).performClick();
        assertEquals(1, FaceLoader.loadByPosition(0, 1).size());
        SaveAmold saved = FaceLoader.loadByPosition(0, 1).get(0);
        assertArrayEquals(new int[] {YELLOW, GREEN, BLUE},
                new int[] {saved.DateColor, saved.BattryColor, saved.BackgroundColor});
        assertEquals("Lunch", saved.MemoText);

        // A new editor opened with the same intent must load the stored colours and memo back.
        EditDigitalClock reopened = start(EditDigitalClock.class, edit);
        assertArrayEquals(new int[] {YELLOW, GREEN, BLUE},
                colors(reopened, R.id.date2, R.id.batrytxt2, R.id.seconadclock));
        assertEquals("Lunch", ((TextView) reopened.findViewById(R.id.memotext)).getText().toString());
    }

    @Test
    public void digitalFontsClockOpensTheFontEditorOnlyBehindThePurchase() {
        ActivityController<DigitalFontsClock> controller = Robolectric.buildActivity(DigitalFontsClock.class).setup();
        DigitalFontsClock a = controller.get();
        RecyclerView list = a.findViewById(R.id.analogrv);
        // The font list has 21 rows; row 17 is used as the gated entry.
        assertEquals(21, list.getAdapter().getItemCount());
        tapRow(list, 17);
        // Without the full version, a tap shows the purchase dialog and starts nothing until its
        // positive button opens FullVersion.
        assertEquals("You can use all AMOLED features series for life time after once purchasing!", dialogMessage());
        assertNull(nextStarted(a));
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(FullVersion.class.getName(), nextStarted(a).getComponent().getClassName());

        // The full version flag is stored, and the activity is paused and resumed before the
        // second tap.
        settings.putValue(PrefKeys.FULL_VERSION, "1");
        controller.pause().resume();
        // a second tap at the same instant as the first is no tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapRow(list, 17);
        Intent edit = nextStarted(a);
        assertEquals(EditDigitalClock.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("fontdigital", false));
        // The font editor is opened with clock 2, position 17 and the fontdigital flag set.
        assertArrayEquals(new int[] {2, 17},
                new int[] {edit.getIntExtra("selectclock", -1), edit.getIntExtra("selectposition", -1)});

        // Applying from the font editor stores display mode "1", and the face is filed under mode
        // 1 and position 17; in both tests the stored mode matches the first FaceLoader key.
        start(EditDigitalClock.class, edit).findViewById(R.id.apply).performClick();
        assertEquals("1", settings.getValue(PrefKeys.DISPLAY_MODE));
        assertEquals(1, FaceLoader.loadByPosition(1, 17).size());
    }

    @Test
    public void showDigitalPreviewShowsTheFaceFromTheExtras() throws Exception {
        // A preview built only from extras: position 1 selects the second face, coloured from the
        // extras, with the memo passed in.
        ShowDigital a = start(ShowDigital.class, new Intent().putExtra("Selectedposition", 1)
                .putExtra("selectedClock", 0)
                .putExtra("datetextColor", RED).putExtra("batrycolor", GREEN).putExtra("Mainbgcolor", BLUE)
                .putExtra("memotext", "Meeting"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.seconadclock).getVisibility());
        assertArrayEquals(new int[] {RED, GREEN, BLUE}, colors(a, R.id.date2, R.id.batrytxt2, R.id.seconadclock));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv2)).getChildCount());
        TextView memo = a.findViewById(R.id.memotext);
        assertEquals("Meeting", memo.getText().toString());

        // Position 17 with fontdigital shows the third face with a typeface other than the
        // default.
        ShowDigital font = start(ShowDigital.class, new Intent().putExtra("Selectedposition", 17)
                .putExtra("fontdigital", true));
        assertEquals(View.VISIBLE, font.findViewById(R.id.thirdclock).getVisibility());
        assertNotSame(Typeface.DEFAULT, ((TextView) font.findViewById(R.id.hour3)).getTypeface());

        // A resource URI to a bundled drawable serves as the picked photo for the two photo flags.
        String image = "android.resource://" + app.getPackageName() + "/" + R.drawable.clockbg1;
        for (String flag : new String[] {"facebg", "mainface"}) {
            ShowDigital photo = start(ShowDigital.class, new Intent().putExtra(flag, true).putExtra("imageUri", image)
                    .putExtra("Selectedposition", 4).putExtra("batrycolor", GREEN));
            ImageView bg = photo.findViewById(R.id.clockbg4);
            assertEquals(View.VISIBLE, photo.findViewById(R.id.fourclock).getVisibility());
            assertEquals(GREEN, ((TextView) photo.findViewById(R.id.batrytxt4)).getCurrentTextColor());
            // The photo is loaded off the main thread, so the test polls until the image view has
            // a drawable.
            idleUntil(() -> bg.getDrawable() != null, flag + " photo");
        }
        // The memo of the first preview must still be visible after the later previews have
        // started.
        assertEquals("memo shown", View.VISIBLE, memo.getVisibility());
    }
}
