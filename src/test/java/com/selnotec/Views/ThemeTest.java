/*
 * Robolectric tests cover the theme lists in DigitalThemes and the EditDigittalThemes editor. They
 * check counts per theme set, purchase gating, saving colours and images through FaceLoader, the
 * display mode each flag stores, show mode and the ShowDigitalTheme preview. The editor is always
 * opened on drawable f2, and showamold switches it between editing (false) and show mode (true),
 * which displays the saved theme. Colours are picked from a dialog list, where indexes 1, 6 and 4
 * give the red, blue and green in RED_BLUE_GREEN.
 */
package com.selnotec.Views;

import static com.selnotec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.selnotec.Activeandroid.SaveAmold;
import com.selnotec.Views.Activity.*;
import com.selnotec.Views.Activity.EditAmoleds.EditDigittalThemes;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import app.clock.data.*;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * Ordered as date, time and battery, matching both pickRedBlueGreen and colours.
     */
    private static final List<Integer> RED_BLUE_GREEN = List.of(0xFFF44336, 0xFF2196F3, 0xFF4CAF50);
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore(app);

    private RecyclerView themes(String flag) {
        Intent i = new Intent(app, DigitalThemes.class).putExtra(flag, true);
        RecyclerView list = Robolectric.buildActivity(DigitalThemes.class, i).setup().get().findViewById(R.id.analogrv);
        idle();
        return list;
    }

    private EditDigittalThemes edit(boolean show, String... flags) {
        return editor(show, flags).get();
    }

    /**
     * Returns the controller so a test can drive the lifecycle further, as the destroyed show-mode
     * screen does.
     */
    private ActivityController<EditDigittalThemes> editor(boolean show, String... flags) {
        Intent i = new Intent(app, EditDigittalThemes.class).putExtra("SelectedPosition", R.drawable.f2).putExtra("showamold", show);
        for (String f : flags) i.putExtra(f, true);
        return Robolectric.buildActivity(EditDigittalThemes.class, i).setup();
    }

    private static void pick(Activity a, int... fabThenColour) {
        for (int i = 0; i < fabThenColour.length; i += 2) {
            a.findViewById(fabThenColour[i]).performClick();
            ((AlertDialog) latestDialog()).getListView().performItemClick(null, fabThenColour[i + 1], 0);
            idle();
        }
    }

    private static void pickRedBlueGreen(Activity a) {
        pick(a, R.id.changedatecolor, 1, R.id.changetimecolor, 6, R.id.changebatrycolor, 4);
    }

    private static void apply(Activity a) {
        a.findViewById(R.id.apply).performClick();
    }

    /**
     * Reads the date, time and battery text colours in that order from any view holding those ids.
     */
    private static List<Integer> colours(View face) {
        return List.of(((TextView) face.findViewById(R.id.date)).getCurrentTextColor(),
                ((TextView) face.findViewById(R.id.digitalclock)).getCurrentTextColor(),
                ((TextView) face.findViewById(R.id.batrytxt)).getCurrentTextColor());
    }

    /**
     * Sends a down and then an up event at (5, 5) straight to showamoldlv, so the tap goes through
     * that view's touch handling.
     */
    private static void tap(Activity a) {
        View v = a.findViewById(R.id.showamoldlv);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
        }
    }

    /**
     * The Robolectric shadow reports which drawable resource the background was created from,
     * which shows which image a row or face uses.
     */
    private static int resId(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Needs row 0 to be laid out already; otherwise findViewByPosition returns null.
     */
    private static View row0(RecyclerView list, int id) {
        return list.getLayoutManager().findViewByPosition(0).findViewById(id);
    }

    private static Intent started(RecyclerView list) {
        return nextStarted((Activity) list.getContext());
    }

    @Test
    public void themeListsShowTheirSetAndSimpleThemeOpensEditor() {
        String[] flags = {"3d", "art", "funbg", "girl", "simple", "blacktheme", "squaretheme", "cricletheme"};
        // Each count lines up with the flag at the same index.
        int[] counts = {15, 16, 23, 21, 7, 16, 16, 16};
        for (int i = 0; i < flags.length; i++) assertEquals(flags[i], counts[i], themes(flags[i]).getAdapter().getItemCount());
        RecyclerView simple = themes("simple");
        // The first simple row uses f0 as background and row 2 opens the editor with f2, so a
        // row's position matches the drawable number.
        assertEquals(R.drawable.f0, resId(row0(simple, R.id.mainbg)));
        tapRow(simple, 2);
        Intent edit = started(simple);
        assertEquals(EditDigittalThemes.class.getName(), edit.getComponent().getClassName());
        assertEquals(R.drawable.f2, edit.getIntExtra("SelectedPosition", 0));
        assertTrue(edit.getBooleanExtra("simple", false));
    }

    @Test
    public void otherThemesOpenOnlyBehindThePurchase() {
        RecyclerView black = themes("blacktheme");
        // Without the full version, tapping a black theme starts nothing and shows a dialog; its
        // positive button opens FullVersion.
        tapRow(black, 3);
        assertNull(started(black));
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(FullVersion.class.getName(), started(black).getComponent().getClassName());

        settings.putValue(PrefKeys.FULL_VERSION, "1");
        black = themes("blacktheme");
        // With the full version, black rows show the a-series images at half alpha. Row 3 opens a3
        // with the extra blackthemes, not the list flag blacktheme.
        assertEquals(R.drawable.a0, resId(row0(black, R.id.themeimg)));
        assertEquals(0.5f, row0(black, R.id.themeimg).getAlpha(), 0);
        tapRow(black, 3);
        Intent edit = started(black);
        assertEquals(R.drawable.a3, edit.getIntExtra("SelectedPosition", 0));
        assertTrue(edit.getBooleanExtra("blackthemes", false));
    }

    @Test
    public void editorStoresThemeAndShowModeUsesItAndCloses() {
        EditDigittalThemes edit = edit(false, "simple");
        pickRedBlueGreen(edit);
        // Applying a simple theme saves it under mode 4, keyed by drawable, and stores mode and
        // position in settings.
        apply(edit);
        SaveAmold saved = FaceLoader.loadByPosition(4, R.drawable.f2).get(0);
        assertEquals(RED_BLUE_GREEN, List.of(saved.DateColor, saved.TimeColor, saved.BattryColor));
        assertEquals(List.of("4", String.valueOf(R.drawable.f2)),
                List.of(settings.getValue(PrefKeys.DISPLAY_MODE), settings.getValue(PrefKeys.SELECTED_POSITION)));

        // With SINGLE_TAP_CLOSE "1", a single tap finishes the show-mode screen.
        settings.putValue(PrefKeys.SINGLE_TAP_CLOSE, "1");
        EditDigittalThemes show = edit(true);
        assertEquals(RED_BLUE_GREEN, colours(show.findViewById(R.id.showthemeview)));
        tap(show);
        assertTrue(show.isFinishing());

        settings.putValue(PrefKeys.SINGLE_TAP_CLOSE, "0");
        // Creates a show-mode screen and destroys it at once, so the close broadcast below must
        // leave it untouched.
        ActivityController<EditDigittalThemes> gone = editor(true).pause().stop().destroy();
        show = edit(true);
        tap(show);
        assertFalse(show.isFinishing());
        // A tap no longer closes the screen, but this local close broadcast does once the looper
        // runs.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.example.action.close"));
        idle();
        assertTrue(show.isFinishing());
        assertFalse("a destroyed screen no longer listens", gone.get().isFinishing());
    }

    @Test
    public void eachThemeFlagStoresItsDisplayMode() {
        // funbg stores mode 9, blackthemes 5, cricletheme 6 and squaretheme 7. With both
        // cricletheme and blackthemes the result is 5, so blackthemes takes precedence.
        String[][] flags = {{"funbg"}, {"blackthemes"}, {"cricletheme"}, {"squaretheme"}, {"cricletheme", "blackthemes"}};
        int[] modes = {9, 5, 6, 7, 5};
        for (int i = 0; i < modes.length; i++) {
            apply(edit(false, flags[i]));
            assertEquals(String.valueOf(modes[i]), settings.getValue(PrefKeys.DISPLAY_MODE));
            assertFalse(FaceLoader.loadByPosition(modes[i], R.drawable.f2).isEmpty());
        }
    }

    @Test
    public void applyingAgainUpdatesTheThemeShownInShowMode() {
        EditDigittalThemes edit = edit(false);
        pick(edit, R.id.changedatecolor, 1);
        apply(edit);
        pick(edit, R.id.changedatecolor, 6);
        apply(edit);
        // Applying twice updates the one stored record, and show mode then shows the second date
        // colour, index 6 blue.
        assertEquals(1, FaceLoader.loadByPosition(4, R.drawable.f2).size());
        assertEquals(RED_BLUE_GREEN.get(1), colours(edit(true).findViewById(R.id.showthemeview)).get(0));
    }

    @Test
    public void editImageAsksPermissionThenLoadsAndStoresThePickedImage() throws InterruptedException {
        EditDigittalThemes edit = edit(false);
        // An android.resource URI points at a bundled drawable, so the picked image can really be
        // decoded.
        Uri image = Uri.parse("android.resource://com.selnotec/" + R.drawable.f3);
        pickImage(edit, R.id.editimage, image);
        ImageView img = edit.findViewById(R.id.editthemeview).findViewById(R.id.themeimg);
        // The picked image loads asynchronously, so the test waits for it before applying.
        idleUntil(() -> img.getDrawable() != null, "picked image");
        apply(edit);
        assertEquals(image.toString(), settings.getValue(PrefKeys.IMAGE_URI));
        Uri first = Uri.parse("android.resource://com.selnotec/" + R.drawable.f4);
        // When several images are chosen, only the first is stored on apply.
        chooseImages(edit, R.id.editimage, first, image);
        apply(edit);
        assertEquals("the first of several picked images", first.toString(), settings.getValue(PrefKeys.IMAGE_URI));
    }

    @Test
    public void previewShowsTheThemeWithThePickedColours() {
        for (boolean black : new boolean[]{false, true}) {
            EditDigittalThemes edit = black ? edit(false, "blackthemes") : edit(false);
            pickRedBlueGreen(edit);
            edit.findViewById(R.id.viewamoled).performClick();
            Intent preview = nextStarted(edit);
            assertEquals(ShowDigitalTheme.class.getName(), preview.getComponent().getClassName());
            assertEquals(R.drawable.f2, preview.getIntExtra("selectheme", 0));
            // The default is the opposite of the expected value, so a missing extra fails the
            // check.
            assertEquals(black, preview.getBooleanExtra("blacktheme", !black));
            ShowDigitalTheme show = Robolectric.buildActivity(ShowDigitalTheme.class, preview).setup().get();
            assertEquals(RED_BLUE_GREEN, colours(show.getWindow().getDecorView()));
            // The black preview draws f2 on themeimg at half alpha, while the normal one draws it
            // on mainbg at full alpha.
            View drawn = show.findViewById(black ? R.id.themeimg : R.id.mainbg);
            assertEquals(R.drawable.f2, resId(drawn));
            assertEquals(black ? 0.5f : 1f, drawn.getAlpha(), 0);
        }
    }
}
