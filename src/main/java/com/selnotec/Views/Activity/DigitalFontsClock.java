/*
 * Lists the bundled clock fonts in a vertical RecyclerView and opens the digital clock editor for
 * the tapped font. initFonts loads the typefaces, builds the list and reads FULL_VERSION into
 * hasFullVersion. The tap listener checks that flag and either launches EditDigitalClock or shows
 * a purchase prompt that leads to FullVersion. onResume reads the flag again, so a purchase made
 * while the user was away unlocks taps on return.
 */
package com.selnotec.Views.Activity;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;
import app.adapter.FontAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.selnotec.Utils.RecyclerItemClickListener;
import com.selnotec.Views.Activity.EditAmoleds.EditDigitalClock;

import java.util.ArrayList;

public class DigitalFontsClock extends BaseAdActivity {
    ArrayList<Typeface> fonts;
    FontAdapter fontAdapter;
    SettingsStore prefs;
    /**
     * Only ever changes from false to true within one instance; nothing here sets it back.
     */
    private Boolean hasFullVersion=false;

    private void initFonts() {

        // Asset files are numbered: 0.ttf to 16.ttf (17 fonts), then 17.otf to 20.otf (4 fonts),
        // 21 in all. They are added in order, so a row's position equals its file number; for
        // example, row 18 shows fonts/18.otf.
        fonts = new ArrayList<>();
        for (int i=0;i<=16;i++ ) {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+i+".ttf");
            fonts.add(tf);
        }
        for (int i=17;i<=20;i++ ) {
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+i+".otf");
            fonts.add(tf);
        }

        // No setContentView runs in this class, so the list view comes from the layout it hands
        // BaseAdActivity through getLayoutResId.
        RecyclerView rv = (RecyclerView) findViewById(R.id.analogrv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv.addItemDecoration(new DividerItemDecoration(rv.getContext(), ((LinearLayoutManager) layoutManager).getOrientation()));
        rv.setLayoutManager(layoutManager);
        fontAdapter = new FontAdapter(this, fonts);
        rv.setAdapter(fontAdapter);
        // prefs is created here, and onResume reads it, so initFonts has to run before the first
        // onResume.
        prefs = new SettingsStore(this);
        if (prefs.getValue(PrefKeys.FULL_VERSION).contains("1")) {
            hasFullVersion = true;
        }
        rv.addOnItemTouchListener(

                new RecyclerItemClickListener(this, rv, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        if (hasFullVersion) {
                            // The editor receives the tapped row index as selectposition, along
                            // with fontdigital true and selectclock 2.
                            Intent mainIntent = new Intent(DigitalFontsClock.this, EditDigitalClock.class);
                            mainIntent.putExtra("fontdigital", true);
                            mainIntent.putExtra("selectclock", 2);
                            mainIntent.putExtra("selectposition", position);
                            startActivity(mainIntent);
                        } else {
                            // A single listener serves both buttons and uses the button code to
                            // choose between opening FullVersion and dismissing.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            startActivity(new Intent(DigitalFontsClock.this, FullVersion.class));
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(DigitalFontsClock.this);
                            builder.setMessage("You can use all AMOLED features series for life time after once purchasing!").setPositiveButton("Check Now", dialogClickListener)
                                    .setNegativeButton("Cancel", dialogClickListener).show();


                        }

                    }

                    // Long presses are ignored.
                    @Override public void onLongItemClick(View view, int position) {

                    }
                })
        );



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFonts();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (prefs.getValue(PrefKeys.FULL_VERSION).contains("1")) {
            hasFullVersion = true;
        }
    }
    /**
     * Uses the same fragment_analog layout as DigitalThemes, whose analogrv list both activities
     * fill.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_analog;
    }
}
