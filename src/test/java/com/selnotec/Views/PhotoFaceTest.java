/*
 * Robolectric tests cover photo clock faces. They list saved faces in FaceDigitalClock by mode
 * flag and add one through the image picker. They edit colours in EditFaceDigital, preview and
 * save the face, and reopen a saved face from the list. Faces are stored through FaceLoader under
 * a numeric display mode and an image URI, and the tests read these back together with
 * SettingsStore keys to check what was applied. The helpers pass mode flags as boolean extras, and
 * png copies a bundled drawable into a cache file so the editor has a real image to decode.
 */
package com.selnotec.Views;

import static com.selnotec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.selnotec.Activeandroid.SaveAmold;
import com.selnotec.Views.Activity.*;
import com.selnotec.Views.Activity.EditAmoleds.EditFaceDigital;

import java.io.*;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.clock.data.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoFaceTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the same application preferences the activities under test use.
     */
    private final SettingsStore settings = new SettingsStore(app);

    /**
     * A null flag builds the plain list with no mode extra. idle lets the list load before its
     * item count is read.
     */
    private RecyclerView faces(String flag) {
        Intent i = new Intent(app, FaceDigitalClock.class);
        if (flag != null) i.putExtra(flag, true);
        RecyclerView list = Robolectric.buildActivity(FaceDigitalClock.class, i).setup().get().findViewById(R.id.rv);
        idle();
        return list;
    }

    /**
     * The list's context is the hosting activity, which the cast relies on.
     */
    private static Activity screen(View v) {
        return (Activity) v.getContext();
    }

    /**
     * NewItem is always true, so the editor treats the image as a new face rather than an update.
     */
    private EditFaceDigital editor(String uri, String flag) {
        Intent i = new Intent(app, EditFaceDigital.class).putExtra("imageUri", uri).putExtra("NewItem", true);
        if (flag != null) i.putExtra(flag, true);
        return Robolectric.buildActivity(EditFaceDigital.class, i).setup().get();
    }

    /**
     * Files.copy without options throws if face.png already exists, so each test here calls it
     * only once.
     */
    private String png() throws IOException {
        File png = new File(app.getCacheDir(), "face.png");
        try (InputStream in = app.getResources().openRawResource(R.drawable.f3)) {
            Files.copy(in, png.toPath());
        }
        return Uri.fromFile(png).toString();
    }

    /**
     * Arguments come in pairs of a button id and a list index. Each button opens an AlertDialog of
     * colours, and performItemClick selects that index; for example (changedatecolor, 1) picks the
     * date colour at index 1. An odd count would index past the end of the array.
     */
    private static void pick(Activity a, int... fabThenColour) {
        for (int i = 0; i < fabThenColour.length; i += 2) {
            a.findViewById(fabThenColour[i]).performClick();
            ((AlertDialog) latestDialog()).getListView().performItemClick(null, fabThenColour[i + 1], 0);
            idle();
        }
    }

    /**
     * The face layout must be visible at once, while the photo loads asynchronously, so the
     * drawable is awaited with idleUntil.
     */
    private static void showsPhoto(Activity a, int face, int photo) throws InterruptedException {
        assertEquals(View.VISIBLE, a.findViewById(face).getVisibility());
        idleUntil(() -> ((ImageView) a.findViewById(photo)).getDrawable() != null, "photo");
    }

    @Test
    public void addAsksPermissionThenPickerResultOpensEditor() {
        // The full version is marked owned so that adding opens the picker instead of a purchase
        // prompt.
        settings.putValue(PrefKeys.FULL_VERSION, "1");
        RecyclerView list = faces("facebg");
        Activity screen = screen(list);
        assertEquals(0, list.getAdapter().getItemCount());
        // In facebg mode an empty list shows the nodata view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        pickImage(screen, R.id.addtheme, uri);
        Intent edit = nextStarted(screen);
        assertEquals(EditFaceDigital.class.getName(), edit.getComponent().getClassName());
        assertEquals(uri.toString(), edit.getStringExtra("imageUri"));
        // mainface is read with a default of true, so the check passes only if the extra is
        // present and false.
        assertEquals(List.of(true, true, false), List.of(edit.getBooleanExtra("NewItem", false),
                edit.getBooleanExtra("facebg", false), edit.getBooleanExtra("mainface", true)));
        Uri second = Uri.parse("content://media/external/images/media/8");
        // When several images are chosen, only the first, second, is handed to the editor.
        chooseImages(screen, R.id.addtheme, second, uri);
        assertEquals("the first of several picked images", second.toString(), nextStarted(screen).getStringExtra("imageUri"));
    }

    @Test
    public void listsOnlyItsModeAndPromptsWithoutPurchase() {
        // Saves one face under mode 3 and two under mode 8. The facebg list shows the single mode
        // 3 face, mainface shows the two mode 8 faces, and the plain list shows neither.
        for (int mode : new int[]{3, 8, 8}) FaceLoader.saveFace(mode, 4, 0, 0, 0, 0, "", "file:///a.png");
        assertEquals(1, faces("facebg").getAdapter().getItemCount());
        assertEquals(2, faces("mainface").getAdapter().getItemCount());
        RecyclerView plain = faces(null);
        Activity screen = screen(plain);
        assertEquals(0, plain.getAdapter().getItemCount());
        // Unlike facebg, the plain list keeps nodata GONE even when it is empty.
        assertEquals(View.GONE, screen.findViewById(R.id.nodata).getVisibility());
        screen.findViewById(R.id.addtheme).performClick();
        // Without the full version, addtheme requests no permission and instead shows a dialog
        // whose positive button opens FullVersion.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(FullVersion.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void editorPreviewsSavesAndUpdatesFaceWhichTheListReopens() throws Exception {
        String uri = png();
        EditFaceDigital edit = editor(uri, "facebg");
        showsPhoto(edit, R.id.fourclock, R.id.clockbg4);
        pick(edit, R.id.changedatecolor, 1, R.id.changebgcolor, 9, R.id.changebatrycolor, 4);
        edit.findViewById(R.id.viewamoled).performClick();
        Intent preview = nextStarted(edit);
        assertEquals(ShowDigital.class.getName(), preview.getComponent().getClassName());
        // Picking index 1 for date, 4 for battery and 9 for background gives these values, listed
        // in that order.
        List<Integer> colours = List.of(0xFFF44336, 0xFF4CAF50, 0xFF9E9E9E);
        // The facebg editor passes Selectedposition 4 to the preview.
        assertEquals(List.of(uri, true, 4, colours), List.of(preview.getStringExtra("imageUri"), preview.getBooleanExtra("facebg", false),
                preview.getIntExtra("Selectedposition", 0), List.of(preview.getIntExtra("datetextColor", 0),
                        preview.getIntExtra("batrycolor", 0), preview.getIntExtra("Mainbgcolor", 0))));

        edit.findViewById(R.id.apply).performClick();
        // Apply saves the face under mode 3, keyed by its image URI.
        SaveAmold face = FaceLoader.loadByImage(3, uri).get(0);
        assertEquals(colours, List.of(face.DateColor, face.BattryColor, face.BackgroundColor));
        // A second apply with date index 6 updates the same record instead of adding one. The
        // count stays 1 and the date colour becomes 0xFF2196F3.
        pick(edit, R.id.changedatecolor, 6);
        edit.findViewById(R.id.apply).performClick();
        List<SaveAmold> saved = FaceLoader.loadByImage(3, uri);
        assertEquals(List.of(1, 0xFF2196F3), List.of(saved.size(), saved.get(0).DateColor));
        // Applying also stores the display mode "3" and the image URI in settings.
        assertEquals(List.of("3", uri), List.of(settings.getValue(PrefKeys.DISPLAY_MODE), settings.getValue(PrefKeys.IMAGE_URI)));

        RecyclerView list = faces("facebg");
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the saved card reopens the editor with update and facebg set.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.cardview).performClick();
        Intent reopen = nextStarted(screen(list));
        assertEquals(List.of(EditFaceDigital.class.getName(), uri, true, true), List.of(reopen.getComponent().getClassName(),
                reopen.getStringExtra("imageUri"), reopen.getBooleanExtra("update", false), reopen.getBooleanExtra("facebg", false)));
    }

    @Test
    public void plainFaceUsesFaceFiveAndMainFaceItsOwnMode() throws Exception {
        String uri = png();
        EditFaceDigital plain = editor(uri, null);
        showsPhoto(plain, R.id.fiveclock, R.id.clockbg5);
        plain.findViewById(R.id.apply).performClick();
        // With no mode flag the editor shows the fiveclock layout and saves under mode 2 with
        // SelectedPos 5.
        assertEquals(5, FaceLoader.loadByImage(2, uri).get(0).SelectedPos);
        assertEquals(List.of("2", "5"), List.of(settings.getValue(PrefKeys.DISPLAY_MODE), settings.getValue(PrefKeys.SELECTED_POSITION)));

        EditFaceDigital main = editor(uri, "mainface");
        showsPhoto(main, R.id.fourclock, R.id.clockbg4);
        main.findViewById(R.id.apply).performClick();
        assertEquals("8", settings.getValue(PrefKeys.DISPLAY_MODE));
        // The same URI is saved separately under mode 8, and that mode holds just one record.
        assertEquals(1, FaceLoader.loadByImage(8, uri).size());
    }
}
