/*
 * Shows the home dashboard: the same layout and two-column grid as the other dashboard fragments,
 * here with two tiles that open the main digital clock or the theme list. onCreateView inflates
 * rootView and calls setupViews. setupViews hooks the text view and scroll button, builds the item
 * list, and attaches the adapter and a tap listener that dispatches by position. onDestroy frees
 * the native ad if one is held.
 */
package com.selnotec.Views.Activity.dashboard;

import android.content.Intent;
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
import com.selnotec.Utils.GridSpacingDecoration;
import com.selnotec.Utils.RecyclerItemClickListener;
import com.selnotec.Views.Activity.DigitalThemes;
import com.selnotec.Views.Activity.FullVersion;
import com.selnotec.Views.Activity.MainDigitalClock;
import com.facebook.ads.NativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapter.DashboardAdapter;
import app.model.DashboardItem;

public class HomeFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    FloatingActionButton scrollButton;
    ScrollView scrollView;
    /**
     * columns sets both the grid's span count and the column count given to the decoration. With
     * two items and two columns, every tile fits in one row.
     */
    int columns = 2, spacing = 10;
    private ArrayList<DashboardItem> items;
    private NativeAd nativeAd;

    public HomeFragment() {

    }


    /**
     * Relies on rootView having been inflated by onCreateView, and rebuilds the item list on every
     * call.
     */
    public void setupViews() {


        AppCompatTextView quote = rootView.findViewById(R.id.textview);
        quote.setOnClickListener(view ->
        {
            startActivity(new Intent(getActivity(), FullVersion.class));
        });


        // The order here defines the positions: Digital Clock is 0 and Digital Themes is 1 in the
        // switch below.
        items = new ArrayList<>();
        DashboardItem dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Digital Clock");
        dashboardItem.setIcon(R.drawable.digitalclock);
        items.add(dashboardItem);


        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Digital Themes");
        dashboardItem.setIcon(R.drawable.f2);
        items.add(dashboardItem);


        recyclerView = rootView.findViewById(R.id.freerv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        recyclerView.addItemDecoration(new GridSpacingDecoration(columns, spacing, true));

        scrollButton = rootView.findViewById(R.id.scroll);
        scrollView = rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the enclosing ScrollView to its bottom.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });


        DashboardAdapter dashboardAdapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(dashboardAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Position 0 starts MainDigitalClock with no extras. Position 1 starts
                // DigitalThemes with the boolean extra simple set to true. Any other position
                // matches no case and is ignored.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), MainDigitalClock.class));
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), DigitalThemes.class);
                        intent.putExtra("simple", true);
                        startActivity(intent);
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
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fg_dashboard, container, false);

        setupViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the ad's views, then destroys the ad, before the superclass call.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        super.onDestroy();
    }

}
