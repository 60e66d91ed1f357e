/*
 * Builds a dashboard screen: it inflates the layout, wires a floating button to scroll the scroll
 * view, wires a text view to open FullVersion, and fills a two-column grid with five titled,
 * iconed DashboardItem entries shown through DashboardAdapter. A touch listener turns the tapped
 * position into a destination: positions 0 to 3 open DigitalThemes, each with its own boolean
 * extra, and position 4 opens DigitalFontsClock. The list order and the switch cases must stay
 * aligned, because the position alone picks the destination. initViews depends on onCreateView
 * having set rootView first.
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
import com.selnotec.Views.Activity.DigitalFontsClock;
import com.selnotec.Views.Activity.DigitalThemes;
import com.selnotec.Views.Activity.FullVersion;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapter.DashboardAdapter;
import app.model.DashboardItem;

public class DashboardFragment extends Fragment {
    RecyclerView recyclerView;
    View rootView;
    /**
     * Shared by the layout manager and the spacing decoration, so the column count and the spacing
     * stay in step.
     */
    int spanCount = 2;
    FloatingActionButton scrollToTopButton;
    ScrollView scrollView;
    private ArrayList<DashboardItem> themes;
    /**
     * Gap value handed to GridSpacingDecoration together with spanCount.
     */
    int spacing = 10;

    /**
     * Every lookup here reads from rootView, so calling this before inflation throws a
     * NullPointerException; a second call on the same RecyclerView would add another decoration
     * and another touch listener.
     */
    public void initViews(){
        scrollToTopButton = rootView.findViewById(R.id.scroll);
        scrollView = rootView.findViewById(R.id.scrol);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 130 == View.FOCUS_DOWN
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // A fresh list on each call keeps a recreated view from showing the entries twice.
        themes = new ArrayList<>();

        AppCompatTextView textView = rootView.findViewById(R.id.textview);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FullVersion.class));
            }
        });

        // Insertion order sets each item's adapter position: 0 is 3D, 1 Art, 2 Black, 3 Girl, 4
        // Digital Fonts, matching the cases in the click switch below.
        DashboardItem item0 = new DashboardItem();
        item0.setTitle("3D Digital");
        item0.setIcon(R.drawable.d0);
        themes.add(item0);

        DashboardItem item1 = new DashboardItem();
        item1.setTitle("Art Digital");
        item1.setIcon(R.drawable.a0);
        themes.add(item1);

        DashboardItem item2 = new DashboardItem();
        item2.setTitle("Black Digital");
        item2.setIcon(R.drawable.w0);
        themes.add(item2);

        DashboardItem item3 = new DashboardItem();
        item3.setTitle("Girl Amoled");
        item3.setIcon(R.drawable.z4);
        themes.add(item3);

        DashboardItem item4 = new DashboardItem();
        item4.setTitle("Digital Fonts");
        item4.setIcon(R.drawable.font);
        themes.add(item4);

        // Layout manager and decoration are set before the adapter, so the items are laid out as a
        // spaced grid.
        recyclerView = rootView.findViewById(R.id.freerv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),spanCount));
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount,spacing, true));

        DashboardAdapter adapter = new DashboardAdapter(getActivity(), themes);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the themes list; for example, tapping the third tile gives
                // 2 and sends the "funbg" extra. Any position outside 0 to 4 matches no case and
                // does nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), DigitalThemes.class);
                        intent.putExtra("3d", true);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), DigitalThemes.class);
                        intent1.putExtra("art", true);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), DigitalThemes.class);
                        intent2.putExtra("funbg", true);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), DigitalThemes.class);
                        intent3.putExtra("girl", true);
                        startActivity(intent3);
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), DigitalFontsClock.class));
                        break;
                }
            }

            // Long presses are deliberately left without an action.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot is required because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fg_dashboard, container, false);
        initViews();
        return rootView;
    }
}
