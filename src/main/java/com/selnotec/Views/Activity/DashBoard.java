/*
 * Runs the main screen: a toolbar with a navigation drawer, a tabbed ViewPager fed by
 * TabPagerAdapter, and a switch that mirrors the DISPLAY_ON setting. onCreate inflates the layout
 * and hands off to initViews, which wires every view, writes default settings on first launch and
 * restores the switch from SettingsStore. Settings are stored as strings, and a flag counts as on
 * when its value contains "1". On API 28 and later it also asks for the draw-over-other-apps
 * permission through a dialog, and asks again after each return from the system settings page
 * while the permission is still missing.
 */
package com.selnotec.Views.Activity;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;
import app.adapter.TabPagerAdapter;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.selnotec.R;
import com.selnotec.Services.WorkManagers;
import com.selnotec.Utils.DialogHelper;
import com.selnotec.Utils.ShareHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.tomer.fadingtextview.FadingTextView;

/**
 * Acts as its own drawer-item listener and switch listener, so both callbacks are methods of this
 * class.
 */
public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    public ViewPager pager;
    SwitchButton displaySwitch;
    TabPagerAdapter pagerAdapter;
    /**
     * Both texts open the FullVersion screen and are hidden once FULL_VERSION contains "1".
     */
    FadingTextView buyFullText,dealsText;
    private FloatingActionButton digitalInfoButton;
    private TabLayout tabs;
    /**
     * Created in initViews; the switch callback and every flag check use it, so they assume
     * initViews has already run.
     */
    SettingsStore settings;

    // Stores the default settings used on first launch
    private void setDefaultPreferences() {
        // Enqueues the tagged work before any value is written; initViews calls this only while
        // DEFAULTS_SAVED lacks "1" and marks it saved right after, so these writes happen once for
        // a fresh settings store.
        scheduleCancelWork();

        // DISPLAY_ON starts as "1", so the check in initViews that runs right after this turns the
        // switch on during the first launch.
        settings.putValue(PrefKeys.DISPLAY_ON, "1");
        settings.putValue(PrefKeys.SCREEN_TIMEOUT, "5");
        settings.putValue(PrefKeys.SHOW_BATTERY, "1");


        settings.putValue(PrefKeys.DISPLAY_MODE, "0");
        settings.putValue(PrefKeys.CLOCK_STYLE, "2");

        settings.putValue(PrefKeys.SHOW_DATE, "1");

        settings.putValue(PrefKeys.BRIGHTNESS, "100");
        // These two counters use literal keys rather than PrefKeys constants, and both start at
        // "0".
        settings.putValue("lanuchcount", "0");
        settings.putValue("alreadyrating", "0");
    }

    /**
     * Builds a one-time request for the WorkManagers worker, tags it "canceltag" and enqueues it
     * on the default WorkManager instance without waiting for or reading its result. It runs
     * during first-launch setup, whenever DISPLAY_ON reads "1" at startup, and whenever the switch
     * is turned on.
     */
    private void scheduleCancelWork() {
        OneTimeWorkRequest cancelRequest = new OneTimeWorkRequest.Builder(WorkManagers.class)
                .addTag("canceltag")
                .build();
        WorkManager.getInstance().enqueue(cancelRequest);
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated dashboard
     * layout.
     */
    private void initViews() {
        buyFullText = findViewById(R.id.buyfull);
        buyFullText.setOnClickListener(this::onBuyFullClick);

        dealsText = findViewById(R.id.deals);
        dealsText.setOnClickListener(this ::onDealsClick);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer, and syncState draws the
        // icon that matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        settings = new SettingsStore(this);

        digitalInfoButton = findViewById(R.id.digitalinfo);
        digitalInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showInfoDialog(DashBoard.this, getResources().getString(R.string.digitalinfo));
            }
        });

        // The titles array goes to TabPagerAdapter, which supplies the tab labels once the
        // TabLayout is bound to the pager below.
        String[] tabsTitle = getResources().getStringArray(R.array.Dashboardtabs);
        tabs = (TabLayout) findViewById(R.id.sliding_tabs);
        tabs.setupWithViewPager(pager);

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabsTitle);

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // their views when they are swiped away.
        pager.setOffscreenPageLimit(3);

        tabs.setupWithViewPager(pager);
        displaySwitch = (SwitchButton) findViewById(R.id.displayon);
        // The listener is attached before the stored state is restored below, so restoring the
        // state also goes through onCheckedChanged.
        displaySwitch.setOnCheckedChangeListener(this);


        settings = new SettingsStore(this);

        // Uses contains rather than equals, so any stored value that holds the character 1 counts
        // as already saved.
        if (!settings.getValue(PrefKeys.DEFAULTS_SAVED).contains("1")) {
            setDefaultPreferences();
            settings.putValue(PrefKeys.DEFAULTS_SAVED, "1");
        }
        if (settings.getValue(PrefKeys.DISPLAY_ON).contains("1")) {
            scheduleCancelWork();
            // Because the listener is already attached, this fires onCheckedChanged when the
            // switch was off, which enqueues the work again and rewrites DISPLAY_ON as "1".
            displaySwitch.setChecked(true);
        }

        ShareHelper.init(this);

        // The dialog opens on every start on API 28 and later, whether or not the permission has
        // already been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showAmoledPermissionDialog();
        }

        if (settings.getValue(PrefKeys.FULL_VERSION).contains("1")) {

            buyFullText.setVisibility(View.GONE);
            dealsText.setVisibility(View.GONE);
        }

    }
    private void onBuyFullClick(View v) {
        startActivity(new Intent(this, FullVersion.class));
    }

    private void onDealsClick(View v) {
        startActivity(new Intent(this, FullVersion.class));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();

        // Home restarts the dashboard by finishing it and launching its own intent again, which
        // rebuilds every view from scratch.
        if (id == R.id.home) {
            final Intent intent = getIntent();
            finish();
            startActivity(intent);
        } else if (id == R.id.setting) {
            startActivity(new Intent(this, SettingScreen.class));
        } else if (id == R.id.rate) {
            // Opens the app's store page through a market URI, which needs an installed app that
            // handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selnotec")));
        } else if (id == R.id.moreapp) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Apps Studio")));
        } else if (id == R.id.share) {
            // Shares the plain-text recommendation through ACTION_SEND without a chooser, so the
            // system decides how to pick the target app.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I want to recommend you this application: https://play.google.com/store/apps/details?id=com.selnotec");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.restorepurchases) {
            startActivity(new Intent(this, RestorePurchases.class));
        } else if (id == R.id.dreamphotolab) {
            startActivity(new Intent(this, DreamPhotoLab.class));
        }

        // Every item, including ids matched by no branch, closes the drawer, and returning true
        // marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * OK leads to requestOverlayPermission, and "Already Given!" only dismisses the dialog; both
     * paths leave permission checking to that method and onActivityResult.
     */
    public void showAmoledPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("AMOLED Display Permission!");
        builder.setMessage(
                "This permission is required for showing AMOLED display on your screen." +
                        "If you didn't give this permission then AMOLED doesn't show!");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestOverlayPermission();
            }
        });
        builder.setNegativeButton("Already Given!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
        // AlertDialog creates its buttons only when the dialog is shown, so the negative button is
        // looked up and tinted after show.
        Button negative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.purple));

    }

    public void requestOverlayPermission() {
        // Opens the per-app overlay settings page only when the permission is missing, using a
        // package: URI built from this app's package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!Settings.canDrawOverlays(this))
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
                                .parse("package:" + getPackageName())), 5469);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.P)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the permission is still missing when the settings page returns, the dialog shows
        // again, so the prompt repeats until the permission is granted or the user taps "Already
        // Given!".
        if (requestCode == 5469) {
            if (!Settings.canDrawOverlays(this)) {

                showAmoledPermissionDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it shows the exit dialog, and super is never
        // called, so Back alone does not finish the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            DialogHelper.showExitDialog(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the displayon switch is handled; a check change from any other view falls through
        // to default.
        switch (buttonView.getId()) {
            case R.id.displayon:
                if (isChecked) {
                    scheduleCancelWork();
                    settings.putValue(PrefKeys.DISPLAY_ON, "1");
                } else {
                    // Turning the switch off only stores "0" and enqueues no work.
                    settings.putValue(PrefKeys.DISPLAY_ON, "0");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_dashboard);
        initViews();
    }
}
