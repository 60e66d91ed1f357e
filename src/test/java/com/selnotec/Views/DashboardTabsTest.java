/*
 * Robolectric tests open each of the four dashboard pager tabs, tap every tile in the tab's
 * RecyclerView and check which activity the resulting intent targets and which boolean extra it
 * carries. Each test builds a fresh DashBoard through tab, which also stores the shown fragment in
 * page so later checks can reach views outside the list. assertOpens and tapped both tap a row and
 * then read the next started intent through the TestSupport helpers. Each tap is therefore paired
 * with exactly one read before the next tap. The settings tab also covers mail, store, share and
 * privacy links, and the toast shown when no activity can handle a mail intent.
 */
package com.selnotec.Views;

import static com.selnotec.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.selnotec.Views.Activity.DashBoard;
import com.selnotec.Views.Activity.DigitalFontsClock;
import com.selnotec.Views.Activity.DigitalThemes;
import com.selnotec.Views.Activity.FaceDigitalClock;
import com.selnotec.Views.Activity.FullVersion;
import com.selnotec.Views.Activity.MainDigitalClock;
import com.selnotec.Views.Activity.SettingScreen;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.clock.data.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class DashboardTabsTest {
    private DashBoard dashBoard;
    private Fragment page;

    /**
     * Builds and sets up a new DashBoard, then moves the pager to the given position. It idles the
     * main looper so the page fragment is attached before the lookup. The tag follows the
     * "android:switcher:<pager id>:<position>" form that FragmentPagerAdapter gives its pages, so
     * position 2 finds the third page. Each call overwrites dashBoard and page.
     */
    private RecyclerView tab(int position) {
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        dashBoard.pager.setCurrentItem(position);
        idle();
        page = dashBoard.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page.getView().findViewById(R.id.freerv);
    }

    /**
     * The extras check compares key sets, so flag must be the only extra. A null flag expects no
     * extras at all, and a null Bundle counts as empty. For example, "simple" expects exactly
     * {"simple"} and that it is true. The last assertion short-circuits on a null flag, so a null
     * extras is never dereferenced.
     */
    private void assertOpens(RecyclerView tiles, int row, Class<?> screen, String flag) {
        tapRow(tiles, row);
        Intent intent = nextStarted(dashBoard);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals(flag == null ? Collections.emptySet() : Set.of(flag), extras == null ? Collections.emptySet() : extras.keySet());
        assertTrue(flag == null || extras.getBoolean(flag));
    }

    /**
     * Returns whatever nextStarted reports, which is null when the tap started nothing; the
     * settings test relies on that.
     */
    private Intent tapped(RecyclerView tiles, int row) {
        tapRow(tiles, row);
        return nextStarted(dashBoard);
    }

    @Test
    public void homeTilesOpenTheClocksAndSimpleThemes() {
        RecyclerView tiles = tab(0);
        assertEquals(2, tiles.getAdapter().getItemCount());
        assertOpens(tiles, 0, MainDigitalClock.class, null);
        assertOpens(tiles, 1, DigitalThemes.class, "simple");
    }

    @Test
    public void dashboardTilesOpenThemesFontsAndFullVersionAndScrollDown() {
        RecyclerView tiles = tab(1);
        assertEquals(5, tiles.getAdapter().getItemCount());
        String[] flags = {"3d", "art", "funbg", "girl"};
        // Rows 0 to 3 map in order to the four flags; row 4 opens the fonts clock with no extra.
        for (int i = 0; i < 4; i++) assertOpens(tiles, i, DigitalThemes.class, flags[i]);
        assertOpens(tiles, 4, DigitalFontsClock.class, null);
        // The textview on this page is a separate link to FullVersion, outside the tile list.
        page.getView().findViewById(R.id.textview).performClick();
        assertEquals(FullVersion.class.getName(), nextStarted(dashBoard).getComponent().getClassName());
        // The scrol ScrollView starts at the top, and clicking the separate scroll view must move
        // it down. The scroll is posted, so idle runs before the check.
        ScrollView scroll = page.getView().findViewById(R.id.scrol);
        assertEquals(0, scroll.getScrollY());
        page.getView().findViewById(R.id.scroll).performClick();
        idle();
        assertTrue(scroll.getScrollY() > 0);
    }

    @Test
    public void faceTilesOpenPhotoFacesAndThemes() {
        RecyclerView tiles = tab(2);
        assertEquals(6, tiles.getAdapter().getItemCount());
        assertOpens(tiles, 0, FaceDigitalClock.class, null);
        assertOpens(tiles, 1, FaceDigitalClock.class, "facebg");
        assertOpens(tiles, 2, DigitalThemes.class, "blacktheme");
        assertOpens(tiles, 3, DigitalThemes.class, "squaretheme");
        assertOpens(tiles, 4, DigitalThemes.class, "cricletheme");
        assertOpens(tiles, 5, FaceDigitalClock.class, "mainface");
    }

    @Test
    public void settingsTilesOpenDealsSettingsMailsStoreShareAndPrivacy() {
        RecyclerView tiles = tab(3);
        assertEquals(8, tiles.getAdapter().getItemCount());
        assertOpens(tiles, 0, FullVersion.class, null);
        assertOpens(tiles, 1, SettingScreen.class, null);
        String[] subjects = {"Digital Clock Bug Report", "Digital Clock Feedback"};
        for (int i = 0; i < 2; i++) {
            Intent mail = tapped(tiles, 2 + i);
            // Action and data are compared as one string so a mismatch shows both values.
            assertEquals(Intent.ACTION_SENDTO + " mailto:", mail.getAction() + " " + mail.getDataString());
            assertArrayEquals(new String[]{"contact@developer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(subjects[i], mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        assertEquals("market://details?id=com.selnotec", tapped(tiles, 4).getDataString());
        // Tapping the rate tile also records "1" under alreadyrating in SettingsStore.
        assertEquals("1", new SettingsStore(RuntimeEnvironment.getApplication()).getValue("alreadyrating"));
        assertEquals("market://search?q=pub:Example Publisher", tapped(tiles, 5).getDataString());
        Intent chooser = tapped(tiles, 6);
        // The chooser wraps the real share intent in EXTRA_INTENT, so its action, type and extras
        // are read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " Share via", chooser.getAction() + " " + chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND + " text/plain Digital Clock Display", share.getAction() + " " + share.getType() + " " + share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/details?id=com.selnotec"));
        assertEquals("https://www.freeprivacypolicy.com/privacy/view/2bf786ff20826e415c70160297a3bf1c", tapped(tiles, 7).getDataString());

        // With checkActivities(true), Robolectric only starts intents that resolve to an installed
        // activity. The mail tiles in rows 2 and 3 then start nothing and show the toast instead,
        // so the two taps give exactly two toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 2; i < 4; i++) {
            assertNull(tapped(tiles, i));
            assertEquals("Pleas install Gmail or other Email Apps", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
