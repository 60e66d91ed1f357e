/*
 * Builds a two-column grid of six clock-face tiles and starts a clock or theme activity for
 * whichever tile is tapped. onCreateView inflates the shared dashboard layout into rootView and
 * then calls setupViews. setupViews wires the scroll button and the text view, fills items, and
 * attaches the adapter and a touch listener to the grid. The tap handler picks its target by list
 * position, so the order in which items are added decides which screen each tile opens. onDestroy
 * releases the native ad when one is held.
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
import com.selnotec.Views.Activity.FaceDigitalClock;
import com.selnotec.Views.Activity.FullVersion;
import com.facebook.ads.NativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapter.DashboardAdapter;
import app.model.DashboardItem;

public class FaceFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    FloatingActionButton scrollButton;
    ScrollView scrollView;
    /**
     * columns is used twice: as the span count of the GridLayoutManager and as the column count
     * given to the spacing decoration, so changing it here keeps the two in step. With 2 columns
     * the six items fill three rows.
     */
    int columns = 2, spacing = 10;
    private ArrayList<DashboardItem> items;
    /**
     * Read only in onDestroy, which skips the release while it is null.
     */
    private NativeAd nativeAd;

    public FaceFragment() {
    }


    /**
     * Needs rootView already inflated, since every view lookup here goes through it, and
     * onCreateView sets it first. A new items list is made on each call, so a recreated view
     * starts from a fresh list.
     */
    public void setupViews() {
        items = new ArrayList<>();

        scrollButton = rootView.findViewById(R.id.scroll);
        scrollView = rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the enclosing ScrollView straight to its bottom edge.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        AppCompatTextView quote = rootView.findViewById(R.id.textview);
        // Tapping the text view opens the FullVersion activity.
        quote.setOnClickListener(view ->
        {
            startActivity(new Intent(getActivity(), FullVersion.class));
        });
        // Items are added in display order, and each index here is the position the click switch
        // below receives. Reordering or inserting an item therefore changes which activity each
        // tile opens.
        DashboardItem dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Photo Digital Clocks");
        dashboardItem.setIcon(R.drawable.face);
        items.add(dashboardItem);

        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Black Face Digital");
        dashboardItem.setIcon(R.drawable.faceblack);
        items.add(dashboardItem);


        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Black Themes");
        dashboardItem.setIcon(R.drawable.a0);
        items.add(dashboardItem);


        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Square Digital");
        dashboardItem.setIcon(R.drawable.a14);
        items.add(dashboardItem);


        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Circle Digital");
        dashboardItem.setIcon(R.drawable.a11);
        items.add(dashboardItem);

        dashboardItem = new DashboardItem();
        dashboardItem.setTitle("Face Square Digital");
        dashboardItem.setIcon(R.drawable.squareface);
        items.add(dashboardItem);
        recyclerView = rootView.findViewById(R.id.freerv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        recyclerView.addItemDecoration(new GridSpacingDecoration(columns, spacing, true));


        DashboardAdapter dashboardAdapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(dashboardAdapter);
        // RecyclerItemClickListener reports each tap with the item's position in the grid, and
        // that position selects the target screen.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Positions 0, 1 and 5 open FaceDigitalClock, and positions 2 to 4 open
                // DigitalThemes. Every case except 0 adds one boolean extra naming its variant.
                // For example, tapping the fourth tile (position 3, Square Digital) sends
                // squaretheme=true to DigitalThemes. A position outside 0 to 5 matches no case and
                // does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), FaceDigitalClock.class));

                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), FaceDigitalClock.class);
                        intent.putExtra("facebg", true);
                        startActivity(intent);

                        break;
                    case 2:
                        Intent blacktheme = new Intent(getActivity(), DigitalThemes.class);
                        blacktheme.putExtra("blacktheme", true);
                        startActivity(blacktheme);
                        break;
                    case 3:
                        Intent squaretheme = new Intent(getActivity(), DigitalThemes.class);
                        squaretheme.putExtra("squaretheme", true);
                        startActivity(squaretheme);

                        break;
                    case 4:
                        Intent cricletheme = new Intent(getActivity(), DigitalThemes.class);
                        cricletheme.putExtra("cricletheme", true);
                        startActivity(cricletheme);
                        break;
                    case 5:
                        Intent faceintent = new Intent(getActivity(), FaceDigitalClock.class);
                        faceintent.putExtra("mainface", true);
                        startActivity(faceintent);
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fg_dashboard, container, false);

        // Must follow the inflation, since setupViews reads every view from rootView.
        setupViews();

        return rootView;
    }
    @Override
    public void onDestroy() {
        // Unregisters the ad's views before destroying the ad, and does both before the superclass
        // call.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
