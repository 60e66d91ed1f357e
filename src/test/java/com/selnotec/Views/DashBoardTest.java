package com.selnotec.Views;

import static com.selnotec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.selnotec.R;
import com.selnotec.Services.AmoldDisplayService;
import com.selnotec.Views.Activity.DashBoard;
import com.selnotec.Views.Activity.FullVersion;
import com.selnotec.Views.Activity.SettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore(app);

    private DashBoard start() {
        return Robolectric.buildActivity(DashBoard.class).setup().get();
    }

    @Test
    public void startShowsFourTabsAndWritesDefaultsOnce() {
        DashBoard dashBoard = start();
        TabLayout tabs = dashBoard.findViewById(R.id.sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Faces", tabs.getTabAt(2).getText().toString());
        assertEquals("1", settings.getValue(PrefKeys.DEFAULTS_SAVED));
        assertEquals("100", settings.getValue(PrefKeys.BRIGHTNESS));

        settings.putValue(PrefKeys.BRIGHTNESS, "40");
        start();
        assertEquals("40", settings.getValue(PrefKeys.BRIGHTNESS));
    }

    @Test
    public void displaySwitchStartsTheServiceThroughWorkManagerAndTurnsOff() throws Exception {
        DashBoard dashBoard = start();
        SwitchButton displaySwitch = dashBoard.findViewById(R.id.displayon);
        assertTrue(displaySwitch.isChecked());
        idleUntil(() -> {
            Intent service = shadowOf(app).peekNextStartedService();
            return service != null && service.getComponent().getClassName().equals(AmoldDisplayService.class.getName());
        }, "AmoldDisplayService started by WorkManagers");

        displaySwitch.performClick();
        assertEquals("0", settings.getValue(PrefKeys.DISPLAY_ON));
        displaySwitch.performClick();
        assertEquals("1", settings.getValue(PrefKeys.DISPLAY_ON));
    }
}
