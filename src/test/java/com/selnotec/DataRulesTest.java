/*
 * Checks the storage rules the screens depend on. SettingsStore must return "0" for an unset key
 * and keep a written value across new store instances. FaceLoader must keep faces apart by mode
 * plus either position or image URI, and an update must change only the matching row.
 */
package com.selnotec;

import static app.clock.data.FaceLoader.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.selnotec.Activeandroid.SaveAmold;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    /**
     * Two distinct URIs; the lookups only need them to differ.
     */
    private static final String IMG1 = "content://media/1", IMG2 = "content://media/2";

    /** The colours of the one face found: background, date, battery, time. */
    private static int[] only(List<SaveAmold> faces) {
        // Fails unless exactly one face matches, so a lookup that returns duplicates or mixes
        // faces fails here, not just one with a wrong colour.
        assertEquals(1, faces.size());
        SaveAmold f = faces.get(0);
        return new int[] {f.BackgroundColor, f.DateColor, f.BattryColor, f.TimeColor};
    }

    @Test
    public void settingsReadZeroWhenUnsetAndSurviveANewStore() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("0", new SettingsStore(app).getValue(PrefKeys.SELECTED_POSITION));
        new SettingsStore(app).putValue(PrefKeys.SELECTED_POSITION, "4");
        assertEquals("4", new SettingsStore(app).getValue(PrefKeys.SELECTED_POSITION));
    }

    @Test
    public void facesAreKeptApartByModeAndPositionOrImageAndUpdatesTouchOnlyTheirOwn() {
        // The arguments are mode, position, background, date, battery, time, memo and image. Each
        // row gets its own colours, for example 10 to 13 for this one, so any mix-up shows in the
        // arrays.
        saveFace(0, 1, 10, 11, 12, 13, "memo", null);
        saveFace(1, 1, 20, 21, 22, 23, "", null);
        saveFace(0, 2, 30, 31, 32, 33, "", null);
        saveFace(3, 4, 40, 41, 42, 43, "", IMG1);
        saveFace(8, 4, 50, 51, 52, 53, "", IMG1);
        saveFace(3, 4, 60, 61, 62, 63, "", IMG2);
        // Mode 0 holds the faces at positions 1 and 2, while mode 1's face at position 1 is
        // counted separately.
        assertEquals(2, getFaces(0).size());
        assertArrayEquals(new int[] {10, 11, 12, 13}, only(loadByPosition(0, 1)));

        // The updates hit mode 0 at position 1 and mode 3 with IMG2. The assertions below check
        // that those rows changed, memo included, and that every other row kept its first colours.
        // That includes mode 3 and mode 8 with IMG1, which share an image.
        updateFace(0, 1, 70, 71, 72, 73, "memo 2", null);
        updateFace(3, 4, 80, 81, 82, 83, "", IMG2);
        assertArrayEquals(new int[] {70, 71, 72, 73}, only(loadByPosition(0, 1)));
        assertEquals("memo 2", loadByPosition(0, 1).get(0).MemoText);
        assertArrayEquals(new int[] {20, 21, 22, 23}, only(loadByPosition(1, 1)));
        assertArrayEquals(new int[] {30, 31, 32, 33}, only(loadByPosition(0, 2)));
        assertArrayEquals(new int[] {80, 81, 82, 83}, only(loadByImage(3, IMG2)));
        assertArrayEquals(new int[] {40, 41, 42, 43}, only(loadByImage(3, IMG1)));
        assertArrayEquals(new int[] {50, 51, 52, 53}, only(loadByImage(8, IMG1)));
    }
}
