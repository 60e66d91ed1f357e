/*
 * Tests the launcher DashBoard: its tabs and first-run defaults, the display switch and the
 * service it starts through WorkManager, drawer menu actions, the info and purchase buttons, the
 * overlay-permission prompt, back handling with the exit dialog's store links, and launch counting
 * with the rating prompt. Each start() builds and resumes a new DashBoard over the same
 * application settings, so a value written in one step is seen by later starts. opened() turns the
 * next started intent into a string for comparison, and ShadowDialog's list of shown dialogs grows
 * over the whole test, so dialog counts are compared against earlier counts.
 */
package com.selnotec.Views;

import static com.selnotec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.selnotec.Views.Activity.DreamPhotoLab;
import com.selnotec.Views.Activity.FullVersion;
import com.selnotec.Views.Activity.RestorePurchases;
import com.selnotec.Views.Activity.SettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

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
        // The switch starts checked, and the service start happens on WorkManager's thread, so the
        // test polls with peekNextStartedService, which reads without consuming.
        assertTrue(displaySwitch.isChecked());
        idleUntil(() -> {
            Intent service = shadowOf(app).peekNextStartedService();
            return service != null && service.getComponent().getClassName().equals(AmoldDisplayService.class.getName());
        }, "AmoldDisplayService started by WorkManagers");

        // Each click flips DISPLAY_ON between "0" and "1".
        displaySwitch.performClick();
        assertEquals("0", settings.getValue(PrefKeys.DISPLAY_ON));
        displaySwitch.performClick();
        assertEquals("1", settings.getValue(PrefKeys.DISPLAY_ON));
    }

    /**
     * Consumes the next started intent and returns its class name if it names a component, else
     * its action and data string; it throws if nothing was started.
     */
    private String opened(Activity a) {
        Intent i = nextStarted(a);
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
    }

    /**
     * Idling after the click runs work the button posts, such as a follow-up dialog or a started
     * activity.
     */
    private void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        idle();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        DashBoard dashBoard = start();
        Menu menu = ((NavigationView) dashBoard.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.setting, 0);
        assertEquals(SettingScreen.class.getName(), opened(dashBoard));
        menu.performIdentifierAction(R.id.rate, 0);
        assertEquals("android.intent.action.VIEW market://details?id=com.selnotec", opened(dashBoard));
        menu.performIdentifierAction(R.id.moreapp, 0);
        assertEquals("android.intent.action.VIEW market://search?q=pub:Sample Apps Studio", opened(dashBoard));
        menu.performIdentifierAction(R.id.share, 0);
        Intent share = nextStarted(dashBoard);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/details?id=com.selnotec"));
        menu.performIdentifierAction(R.id.restorepurchases, 0);
        assertEquals(RestorePurchases.class.getName(), opened(dashBoard));
        menu.performIdentifierAction(R.id.dreamphotolab, 0);
        assertEquals(DreamPhotoLab.class.getName(), opened(dashBoard));
        // Home finishes this DashBoard and starts a new one.
        menu.performIdentifierAction(R.id.home, 0);
        assertTrue(dashBoard.isFinishing());
        assertEquals(DashBoard.class.getName(), opened(dashBoard));
    }

    @Test
    public void infoButtonPurchaseEntriesAndOverlayPermissionDialog() {
        DashBoard dashBoard = start();
        // On start, overlay drawing is not yet allowed, so the permission dialog is already
        // showing; its positive button opens the overlay settings for this package.
        assertTrue(dialogMessage().startsWith("This permission is required"));
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:com.selnotec", opened(dashBoard));
        dashBoard.findViewById(R.id.digitalinfo).performClick();
        assertEquals(dashBoard.getString(R.string.digitalinfo), dialogMessage());
        dashBoard.findViewById(R.id.buyfull).performClick();
        assertEquals(FullVersion.class.getName(), opened(dashBoard));
        dashBoard.findViewById(R.id.deals).performClick();
        assertEquals(FullVersion.class.getName(), opened(dashBoard));
    }

    @Test
    public void overlayPromptRepeatsWhileDeniedAndFullVersionHidesPurchaseEntries() {
        settings.putValue(PrefKeys.FULL_VERSION, "1");
        DashBoard dashBoard = start();
        // With the full version stored, both purchase entries are hidden.
        assertEquals(View.GONE, dashBoard.findViewById(R.id.buyfull).getVisibility());
        assertEquals(View.GONE, dashBoard.findViewById(R.id.deals).getVisibility());
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent request = nextStarted(dashBoard);
        int shown = ShadowDialog.getShownDialogs().size();
        // A cancelled permission result while overlays are still denied must show the prompt once
        // more.
        shadowOf(dashBoard).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // Once overlays are allowed, the positive button starts nothing, and an OK result shows no
        // further dialog, so the count stays at shown + 1.
        ShadowSettings.setCanDrawOverlays(true);
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(nextStarted(dashBoard));
        shadowOf(dashBoard).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backClosesTheDrawerElseExitDialogOpensStoreLinksAndExits() {
        DashBoard dashBoard = start();
        DrawerLayout drawer = dashBoard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        int shown = ShadowDialog.getShownDialogs().size();
        dashBoard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // no frames are drawn here: run the drawer's settle step
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // With the drawer closed, back opens the exit dialog instead of leaving.
        dashBoard.onBackPressed();
        Dialog exit = latestDialog();
        RecyclerView apps = (RecyclerView) ((ViewGroup) exit.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(4, apps.getAdapter().getItemCount());
        // Expected store links of the four entries in the exit dialog, in adapter order.
        String[] links = {"details?id=com.themeamoled", "details?id=com.dreamclock", "details?id=com.imageclock", "search?q=pub:Sample Apps Studio"};
        for (int i = 0; i < 4; i++) {
            apps.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imgv).performClick();
            assertEquals("android.intent.action.VIEW market://" + links[i], opened(dashBoard));
        }
        press(exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(dashBoard.isFinishing());
    }

    /**
     * Shown dialogs whose message starts with "Do you like"; the count covers every start in the
     * test, not only the latest.
     */
    private List<Dialog> rateDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(android.R.id.message) instanceof TextView
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith("Do you like")).collect(Collectors.toList());
    }

    @Test
    public void launchesAreCountedAndEveryThirdAsksForARatingUntilRated() {
        // Two starts count two launches and show no rating prompt; the third start shows one.
        start();
        start();
        assertEquals("2", settings.getValue("lanuchcount"));
        assertEquals(0, rateDialogs().size());
        DashBoard third = start();
        assertEquals(1, rateDialogs().size());
        // Accepting the prompt opens the store page and stores alreadyrating "1".
        press(rateDialogs().get(0), AlertDialog.BUTTON_POSITIVE);
        assertEquals("android.intent.action.VIEW market://details?id=com.selnotec", opened(third));
        assertEquals("1", settings.getValue("alreadyrating"));

        // A launch count of 5 becomes 6, a multiple of three, yet no second prompt appears because
        // the app was rated.
        settings.putValue("lanuchcount", "5");
        start();
        assertEquals("6", settings.getValue("lanuchcount"));
        assertEquals(1, rateDialogs().size());
    }
}
