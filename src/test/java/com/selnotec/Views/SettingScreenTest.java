/*
 * One Robolectric test clicks each control of SettingScreen and checks the string values stored in
 * SettingsStore. It then rebuilds the screen and checks that the screen shows those values without
 * rewriting storage. It also checks that none of the purchase keys end up in the "settings"
 * preferences.
 */
package com.selnotec.Views;

import static org.junit.Assert.*;

import android.widget.*;

import com.selnotec.R;
import com.selnotec.Views.Activity.SettingScreen;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.clock.data.*;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    private final SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());

    /**
     * Reads the keys in the given order, so the result lines up with the expected list.
     */
    private List<String> values(String... keys) {
        return Arrays.stream(keys).map(settings::getValue).toList();
    }

    /**
     * Copies the whole "settings" preferences map into a HashMap so two snapshots can be compared
     * by value.
     */
    private Map<String, ?> stored() {
        return new HashMap<>(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getAll());
    }

    @Test
    public void everySettingIsStoredAndShownAgain() {
        SettingScreen screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        screen.findViewById(R.id.chargingonly).performClick();
        // The show-when options are exclusive: choosing charging-only stores "1" there and "0" for
        // the other two.
        assertEquals(List.of("0", "1", "0"), values(PrefKeys.ALWAYS_ON, PrefKeys.CHARGING_ONLY, PrefKeys.UNPLUGGED_ONLY));
        screen.findViewById(R.id.unpluggedonly).performClick();
        assertEquals(List.of("0", "0", "1"), values(PrefKeys.ALWAYS_ON, PrefKeys.CHARGING_ONLY, PrefKeys.UNPLUGGED_ONLY));
        int[] switches = {R.id.singletap, R.id.doubletap, R.id.shownotifications};
        // Each switch starts off, so one click stores "1".
        for (int id : switches) screen.findViewById(id).performClick();
        ((SeekBar) screen.findViewById(R.id.brightness)).setProgress(120);
        ((SeekBar) screen.findViewById(R.id.threshold)).setProgress(30);
        assertEquals(List.of("1", "1", "1", "120", "30"), values(PrefKeys.SINGLE_TAP_CLOSE, PrefKeys.DOUBLE_TAP_CLOSE,
                PrefKeys.SHOW_NOTIFICATIONS, PrefKeys.BRIGHTNESS, PrefKeys.BRIGHTNESS_THRESHOLD));

        // Rebuilding the screen must not write anything, so the snapshots before and after must be
        // equal.
        Map<String, ?> before = stored();
        screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        assertEquals(before, stored());
        assertEquals(R.id.unpluggedonly, ((RadioGroup) screen.findViewById(R.id.showwhen)).getCheckedRadioButtonId());
        for (int id : switches) assertTrue(((CompoundButton) screen.findViewById(id)).isChecked());
        assertEquals(120, ((SeekBar) screen.findViewById(R.id.brightness)).getProgress());
        assertEquals(30, ((SeekBar) screen.findViewById(R.id.threshold)).getProgress());
        // A second click on doubletap turns it off again and stores "0".
        screen.findViewById(R.id.doubletap).performClick();
        assertEquals("0", settings.getValue(PrefKeys.DOUBLE_TAP_CLOSE));
        // Opening and changing settings must never create purchase entries in the settings file.
        for (String key : new String[]{PrefKeys.FULL_VERSION, PrefKeys.REMOVE_ADS, PrefKeys.PREMIUM_BUNDLE,
                PrefKeys.PREMIUM_CLOCK, PrefKeys.PREMIUM_THEME, PrefKeys.UNLOCK}) {
            assertFalse(key, stored().containsKey(key));
        }
    }
}
