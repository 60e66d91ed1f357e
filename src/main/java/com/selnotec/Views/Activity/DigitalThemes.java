/*
 * Shows a list of background images for the digital clock, choosing which numbered drawables to
 * list from boolean extras in the launching intent, and opens EditDigittalThemes for the tapped
 * image. onCreate reads the extras, turns drawable names into resource ids through getDrawableId,
 * and hands the ids and several flags to DigitalThemeAdapter. Taps in the simple set always open
 * the editor. In other sets they open it only when FULL_VERSION contains "1", and otherwise show a
 * purchase prompt leading to FullVersion. onResume reads that flag again after the user returns.
 */
package com.selnotec.Views.Activity;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;
import app.adapter.DigitalThemeAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.selnotec.Utils.RecyclerItemClickListener;
import com.selnotec.Views.Activity.EditAmoleds.EditDigittalThemes;

import java.util.ArrayList;

public class DigitalThemes extends BaseAdActivity {
    DigitalThemeAdapter themeAdapter;
    /**
     * Filled from intent extras in onCreate, except hasFullVersion, which comes from settings; a
     * missing extra leaves its flag false.
     */
    Boolean blackTheme=false,squareTheme=false,circleTheme=false,funBackground=false,artTheme=false,girlTheme=false,hasFullVersion=false,simpleTheme=false,threeDTheme=false;
    /**
     * Resolved drawable resource ids in display order, indexed by list position.
     */
    ArrayList<Integer> themeIds;
    SettingsStore prefs;

    // Get an id of drawable using drawable file name
    public int getDrawableId(String drawableName){
        // getIdentifier returns 0 when no drawable has that name, so a missing file adds a 0 to
        // the list instead of failing here.
        int drawableId=getResources().getIdentifier(
                drawableName, // drawable file name
                "drawable", // drawable type
                getPackageName() // package name
        );

        // Return the generated drawable id
        return drawableId;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        blackTheme=getIntent().getBooleanExtra("blacktheme",false);
        squareTheme=getIntent().getBooleanExtra("squaretheme",false);
        // Extra keys are read exactly as spelled here, such as "cricletheme" and "3d", so a caller
        // using a different key gets false.
        circleTheme=getIntent().getBooleanExtra("cricletheme",false);
        funBackground=getIntent().getBooleanExtra("funbg",false);
        girlTheme=getIntent().getBooleanExtra("girl",false);
        simpleTheme=getIntent().getBooleanExtra("simple",false);
        threeDTheme=getIntent().getBooleanExtra("3d",false);
        artTheme=getIntent().getBooleanExtra("art",false);


        RecyclerView rv = (RecyclerView) findViewById(R.id.analogrv);
        themeIds=new ArrayList<>();

        prefs = new SettingsStore(this);
        if (prefs.getValue(PrefKeys.FULL_VERSION).contains("1")) {
            hasFullVersion = true;
        }

        // The first flag set in this chain wins, in the order 3d, art, fun background, girl,
        // simple; with none set, the art list is used. List sizes are d0 to d14 = 15, a0 to a15 =
        // 16, q0 to q11 plus w0 to w10 = 23, z0 to z20 = 21, and f0 to f6 = 7.
        if (threeDTheme){
            for (int i=0;i<=14;i++) {

                themeIds.add(getDrawableId("d"+i));
            }
        }

        else if (artTheme){
            for (int i=0;i<=15;i++) {

                themeIds.add(getDrawableId("a"+i));
            }
        }

        else if (funBackground){
            for (int i=0;i<=11;i++) {

                themeIds.add(getDrawableId("q"+i));
            }
            // The w series is appended after the q series, so position 12 shows w0.
            for (int i=0;i<=10;i++) {
                themeIds.add(getDrawableId("w"+i));
            }
        }

        else if (girlTheme){
            for (int i=0;i<=20;i++) {
                themeIds.add(getDrawableId("z"+i));
            }
        }
        else if (simpleTheme){
            for (int i=0;i<=6;i++) {
                themeIds.add(getDrawableId("f"+i));
            }
        }
        else {
            // Same list as the art branch, so a launch that sets only black, square or circle
            // still shows a0 to a15.
            for (int i=0;i<=15;i++) {
                themeIds.add(getDrawableId("a"+i));
            }
        }




        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv.addItemDecoration(new DividerItemDecoration(rv.getContext(), ((LinearLayoutManager) layoutManager).getOrientation()));
        rv.setLayoutManager(layoutManager);
        // girlTheme, threeDTheme and artTheme are not passed; the adapter receives only the ids
        // and the black, square, circle, fun and simple flags.
        themeAdapter = new DigitalThemeAdapter(this, themeIds,blackTheme,squareTheme,circleTheme,funBackground,simpleTheme);
        rv.setAdapter(themeAdapter);
        rv.addOnItemTouchListener(

                new RecyclerItemClickListener(this, rv,

                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override public void onItemClick(View view, int position) {
                                // The simple set skips the full-version check entirely.
                                if (simpleTheme) {
                                    Intent mainIntent = new Intent(DigitalThemes.this, EditDigittalThemes.class);
                                    // SelectedPosition carries the drawable resource id of the
                                    // tapped row, not the row index.
                                    mainIntent.putExtra("SelectedPosition", themeIds.get(position));
                                    // The black flag is read from "blacktheme" but forwarded under
                                    // the key "blackthemes".
                                    mainIntent.putExtra("blackthemes", blackTheme);
                                    mainIntent.putExtra("squaretheme", squareTheme);
                                    mainIntent.putExtra("cricletheme", circleTheme);
                                    mainIntent.putExtra("funbg", funBackground);
                                    mainIntent.putExtra("simple", simpleTheme);
                                    mainIntent.putExtra("ShowAmoldScreen", false);
                                    startActivity(mainIntent);
                                }
                                else {
                                    if (hasFullVersion) {

                                        // Builds the same extras as the simple branch.
                                        Intent mainIntent = new Intent(DigitalThemes.this, EditDigittalThemes.class);
                                        mainIntent.putExtra("SelectedPosition", themeIds.get(position));
                                        mainIntent.putExtra("blackthemes", blackTheme);
                                        mainIntent.putExtra("squaretheme", squareTheme);
                                        mainIntent.putExtra("cricletheme", circleTheme);
                                        mainIntent.putExtra("funbg", funBackground);
                                        mainIntent.putExtra("simple", simpleTheme);
                                        mainIntent.putExtra("ShowAmoldScreen", false);
                                        startActivity(mainIntent);
                                    }

                                    else {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        startActivity(new Intent(DigitalThemes.this, FullVersion.class));
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DigitalThemes.this);
                                        builder.setMessage("You can use all AMOLED features series for life time after once purchasing!").setPositiveButton("Check Now", dialogClickListener)
                                                .setNegativeButton("Cancel", dialogClickListener).show();


                                    }
                                }
                            }

                            @Override public void onLongItemClick(View view, int position) {

                            }
                        })
        );
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Picks up a purchase made in FullVersion, so the next tap opens the editor instead of the
        // prompt.
        if (prefs.getValue(PrefKeys.FULL_VERSION).contains("1")) {
            hasFullVersion = true;
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_analog;
    }
}
