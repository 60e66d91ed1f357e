/*
 * Builds the settings dashboard, an eight-tile grid. Its taps open the upgrade screen or settings,
 * compose a bug report or feedback email, rate the app, search the store for more apps, share a
 * store link, or open the privacy policy page in a browser. onCreateView inflates the shared
 * dashboard layout into rootView and calls setupViews. setupViews creates the SettingsStore, wires
 * the scroll button and text view, fills items in display order, and attaches the adapter and a
 * position-based tap listener. The store is kept in a field so the rate action can receive it when
 * tapped.
 */
package com.selnotec.Views.Activity.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.selnotec.Utils.DialogHelper;
import com.selnotec.Utils.GridSpacingDecoration;
import com.selnotec.Utils.RecyclerItemClickListener;
import com.selnotec.Utils.ShareHelper;
import com.selnotec.Views.Activity.FullVersion;
import com.selnotec.Views.Activity.SettingScreen;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapter.DashboardAdapter;
import app.clock.data.SettingsStore;
import app.model.DashboardItem;

public class SettingsFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    FloatingActionButton scrollButton;
    ScrollView scrollView;
    /**
     * Created in setupViews from the activity and handed to ShareHelper.rateApp on tap. It stays
     * null until setupViews runs.
     */
    SettingsStore settings;
    int columns = 2, spacing = 10;
    private ArrayList<DashboardItem> items;

    public SettingsFragment() {
    }

    /**
     * Runs from onCreateView after inflation, because every view lookup goes through rootView.
     */
    public void setupViews() {
        settings = new SettingsStore(getActivity());


        scrollButton = rootView.findViewById(R.id.scroll);
        scrollView = rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the enclosing ScrollView to its bottom.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // The list order fixes the click positions, from Special Deals at 0 through Privacy Policy
        // at 7. Adding a tile in the middle shifts every later case in the switch.
        items = new ArrayList<>();
        AppCompatTextView quote = rootView.findViewById(R.id.textview);
        quote.setOnClickListener(view ->
        {
            // Tapping the text view opens the FullVersion activity, the same screen as tile 0.
            startActivity(new Intent(getActivity(), FullVersion.class));
        });
        DashboardItem dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Special Deals");
        dashboardItem.setIcon(R.drawable.beauty);
        items.add(dashboardItem);


        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Settings");
        dashboardItem.setIcon(R.drawable.setting);
        items.add(dashboardItem);


        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Bug Report");
        dashboardItem.setIcon(R.drawable.bugicon);
        items.add(dashboardItem);

        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Feedback");
        dashboardItem.setIcon(R.drawable.feedback);
        items.add(dashboardItem);


        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Rate us");
        dashboardItem.setIcon(R.drawable.rateus);
        items.add(dashboardItem);


        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("More Apps");
        dashboardItem.setIcon(R.drawable.moreapp);
        items.add(dashboardItem);

        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Share App");
        dashboardItem.setIcon(R.drawable.baseline_share_black_24);
        items.add(dashboardItem);


        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Privacy Policy");
        dashboardItem.setIcon(R.drawable.privacy);
        items.add(dashboardItem);


        recyclerView = rootView.findViewById(R.id.freerv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        // The same column count goes to the layout manager and the decoration, so eight tiles fill
        // four rows of two.
        recyclerView.addItemDecoration(new GridSpacingDecoration(columns, spacing, true));


        DashboardAdapter dashboardAdapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(dashboardAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Positions 0 and 1 open screens of this app directly, and the others hand off to
                // other apps. Cases 2, 3 and 5 catch ActivityNotFoundException and show a toast
                // instead.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), FullVersion.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), SettingScreen.class));
                        break;
                    case 2:

                        try {
                            // ACTION_SENDTO with a bare mailto URI limits the handlers to email
                            // apps. Recipient and subject go in as extras. Case 3 builds the same
                            // intent with a different subject, and the subject is what tells a bug
                            // report from feedback.
                            Intent i = new Intent(Intent.ACTION_SENDTO);
                            i.setData(Uri.parse("mailto:"));
                            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
                            i.putExtra(Intent.EXTRA_SUBJECT, "Digital Clock Bug Report");
                            startActivity(i);

                        } catch (ActivityNotFoundException e) {
                            // When no email app is installed, startActivity throws, and the user
                            // gets a toast instead of a crash.
                            DialogHelper.toast(getActivity(), "Pleas install Gmail or other Email Apps");
                        }

                        break;
                    case 3:

                        try {
                            Intent i = new Intent(Intent.ACTION_SENDTO);
                            i.setData(Uri.parse("mailto:"));
                            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
                            i.putExtra(Intent.EXTRA_SUBJECT, "Digital Clock Feedback");
                            startActivity(i);

                        } catch (ActivityNotFoundException e) {
                            DialogHelper.toast(getActivity(), "Pleas install Gmail or other Email Apps");
                        }
                        break;
                    case 4:
                        // Rating is delegated to ShareHelper, which receives the activity and the
                        // settings store.
                        ShareHelper.rateApp(getActivity(), settings);
                        break;
                    case 5:
                        try {
                            // The market scheme needs a store app to resolve it. Without one, the
                            // exception is caught and a toast is shown.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher")));
                        } catch (ActivityNotFoundException e) {
                            DialogHelper.toast(getActivity(), "Please install Play Store");
                        }
                        break;
                    case 6:
                        // This is a plain-text share. createChooser makes the user pick the target
                        // app each time, and the text carries the store link.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Digital Clock Display");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "I just found this beautiful  App  \"Digital Clock Display \" on Play Store- Download Free Now\n https://play.google.com/store/apps/details?id=com.selnotec");
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                        break;
                    case 7:
                        // Opens the policy page in whatever app handles web links.
                        Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.freeprivacypolicy.com/privacy/view/2bf786ff20826e415c70160297a3bf1c"));
                        startActivity(openBrowser);
                        break;
                }


            }

            // Long presses are accepted but ignored.
            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This is the same layout the other dashboard fragments inflate, so the scroll, scrol,
        // textview and freerv ids it holds are shared with them. attachToRoot is false because the
        // fragment manager attaches the view itself.
        rootView = inflater.inflate(R.layout.fg_dashboard, container, false);

        // Must follow the inflation, since setupViews reads every view from rootView.
        setupViews();

        return rootView;
    }
}
