/*
 * Editor for one clock face chosen by intent extras: it shows one clock layout, or the third
 * layout with an asset font when fontdigital is set, fills in date and battery, and restores
 * colors and memo that FaceLoader stored under (clockType, selectedPosition). A floating menu
 * passes the date, background or battery views to ClockViewUtils.showColorPicker and the memo view
 * to DialogHelper. Colors live only in the views; readCurrentColors reads them back just before
 * apply, which saves or updates the row and records the choice in SettingsStore, or before
 * preview, which sends them to ShowDigital.
 */
package com.selnotec.Views.Activity.EditAmoleds;

import app.adapter.ClockAdapter;
import app.clock.data.FaceLoader;
import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;
import app.model.ClockItem;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.Activeandroid.SaveAmold;
import com.selnotec.R;
import com.selnotec.Utils.ClockViewUtils;
import com.selnotec.Utils.DialogHelper;
import com.selnotec.Views.Activity.ShowDigital;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

import java.util.ArrayList;
import java.util.List;

public class EditDigitalClock extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by all four recycler views, which show the same three icon items.
     */
    ClockAdapter adapter;
    ArrayList<ClockItem> items;
    /**
     * Scratch reference reused by addSampleItems for each item it adds.
     */
    ClockItem currentItem;

    FloatingActionButton writeTextFab, fabMenu, changeDateFab, changeBgFab, viewFab,
            changeBatteryFab;
    /**
     * True from expandFabMenu until collapseFabMenu; the collapse animation's end listener checks
     * it before hiding the menu layouts.
     */
    boolean menuOpen = false;

    View firstClockView, secondClockView, thirdClockView, fourthClockView, editLayout,
            editLayout2;
    View fabBackgroundLayout;
    AppCompatButton applyButton;
    /**
     * Index from the "selectclock" extra: 0, 1 and 2 pick the first three clock views, while 3 and
     * 4 both use the fourth view and differ only in the background image. Stays -1 until initViews
     * reads the extra, whose default is 0.
     */
    public int selectedClock = -1;

    /**
     * These three are filled by readCurrentColors right before apply or preview and are not
     * updated while the user edits.
     */
    private int bgColor;
    private int dateColor;
    private int batteryColor;

    SettingsStore settingsPrefs;
    private ImageView batteryImg1, batteryImg2, batteryImg3, batteryImg4;
    private ImageView clockBackground;
    private ImageView selectClockImg1, selectClockImg2, selectClockImg3, selectClockImg4;
    Typeface font;

    /**
     * Last background drawable read; bgColor changes only when it is a ColorDrawable.
     */
    private Drawable background;
    int selectedPosition = 0;
    /**
     * 0 for the standard layouts, 1 for the font-based digital layout; with selectedPosition it
     * forms the FaceLoader key, and it is stored as DISPLAY_MODE and sent to ShowDigital under the
     * "selectedClock" extra.
     */
    int clockType = 0;
    LinearLayout fabLayout1, fabLayout2, fabLayout3;


    TextView date1Text, batteryText1, hour2Text, minute2Text, date2Text, batteryText2, hour3Text,
            minute3Text, date3Text, batteryText3, memoText, clock1Text, clock4Text, date4Text,
            batteryText4;
    RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4;
    Boolean fontDigital = false;
    /**
     * Rows FaceLoader returns for the current key; only the first is ever read.
     */
    List<SaveAmold> savedItems;

    /**
     * Loads the stored rows for (clockType, selectedPosition) and copies the first one's
     * background, battery and date colors onto the given views, tinting the battery icon with the
     * battery color. With no stored row the views keep their layout colors.
     */
    private void applyClockStyle(TextView textDate, TextView textBattery, ImageView batteryImg,
                                 View clockView, TextView memoText) {
        savedItems = new ArrayList<>();
        savedItems = FaceLoader.loadByPosition(clockType, selectedPosition);
        if (savedItems.size() > 0) {

            clockView.setBackgroundColor(savedItems.get(0).BackgroundColor);
            textBattery.setTextColor(savedItems.get(0).BattryColor);
            textDate.setTextColor(savedItems.get(0).DateColor);

            ImageViewCompat.setImageTintList(batteryImg, ColorStateList.valueOf(savedItems.get(0).BattryColor));

            // An empty memo leaves memoText untouched, so it keeps the visibility and text from
            // the layout.
            if (!savedItems.get(0).MemoText.isEmpty()) {
                memoText.setVisibility(View.VISIBLE);
                memoText.setText(savedItems.get(0).MemoText);
            }
        }
    }

    /**
     * Maps selectedClock to its date text, battery text and clock view and takes their current
     * colors; 3 and 4 share the fourth set. Any other value leaves the fields as they were.
     */
    private void readCurrentColors() {
        if (selectedClock == 0) {
            dateColor = date1Text.getCurrentTextColor();
            batteryColor = batteryText1.getCurrentTextColor();
            background = firstClockView.getBackground();
        } else if (selectedClock == 1) {
            dateColor = date2Text.getCurrentTextColor();
            batteryColor = batteryText2.getCurrentTextColor();
            background = secondClockView.getBackground();
        } else if (selectedClock == 2) {
            dateColor = date3Text.getCurrentTextColor();
            batteryColor = batteryText3.getCurrentTextColor();
            background = thirdClockView.getBackground();
        } else if (selectedClock == 3 || selectedClock == 4) {
            dateColor = date4Text.getCurrentTextColor();
            batteryColor = batteryText4.getCurrentTextColor();
            background = fourthClockView.getBackground();
        }
        // A background that is not a plain color, such as an image, keeps bgColor at its previous
        // value, 0 if it was never set.
        if (background instanceof ColorDrawable)
            bgColor = ((ColorDrawable) background).getColor();
    }

    /**
     * Undoes expandFabMenu: rotates the main button back by 180 degrees and slides the three
     * layouts back to their resting place, hiding them only when the slide ends.
     */
    private void collapseFabMenu() {
        menuOpen = false;
        fabBackgroundLayout.setVisibility(View.GONE);
        fabMenu.animate().rotationBy(-180);
        fabLayout2.animate().translationY(0);
        fabLayout1.animate().translationY(0);
        // A ViewPropertyAnimator keeps this listener for later animations of fabLayout3, so it
        // also fires after expandFabMenu's slide; the menuOpen check keeps the layouts visible
        // then, and when the menu is reopened mid-collapse.
        fabLayout3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!menuOpen) {
                    fabLayout2.setVisibility(View.GONE);
                    fabLayout3.setVisibility(View.GONE);
                    fabLayout1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Finds views and wires clicks, builds the shared icon list, sets text sizes, then reads the
     * extras and draws the chosen clock. The extras must be read before the final branch because
     * showSelectedClock, loadFont and applyClockStyle all depend on them.
     */
    private void initViews() {
        applyButton = findViewById(R.id.apply);
        applyButton.setOnClickListener(this);
        fabLayout2 = findViewById(R.id.fabLayout2);
        fabLayout3 = findViewById(R.id.fabLayout3);
        fabLayout1 = findViewById(R.id.fabLayout1);
        settingsPrefs = new SettingsStore(this);
        writeTextFab = findViewById(R.id.writtext);
        writeTextFab.setOnClickListener(this);
        fabMenu = findViewById(R.id.fab);
        fabMenu.setOnClickListener(this);
        changeDateFab = findViewById(R.id.changedatecolor);
        changeDateFab.setOnClickListener(this);
        changeBgFab = findViewById(R.id.changebgcolor);
        changeBgFab.setOnClickListener(this);
        changeBatteryFab = findViewById(R.id.changebatrycolor);
        changeBatteryFab.setOnClickListener(this);

        fabBackgroundLayout = findViewById(R.id.fabBGLayout);
        fabBackgroundLayout.setOnClickListener(this);
        firstClockView = findViewById(R.id.firstclock);
        thirdClockView = findViewById(R.id.thirdclock);
        fourthClockView = findViewById(R.id.fourclock);
        editLayout = findViewById(R.id.editamoledlv);
        secondClockView = findViewById(R.id.seconadclock);

        clockBackground = findViewById(R.id.clockbg4);

        date1Text = findViewById(R.id.date1);
        batteryText1 = findViewById(R.id.batrytxt1);
        hour2Text = findViewById(R.id.hour2);
        clock4Text = findViewById(R.id.clock4);
        clock1Text = findViewById(R.id.clock1);
        date4Text = findViewById(R.id.date4);
        batteryText4 = findViewById(R.id.batrytxt4);
        minute2Text = findViewById(R.id.minute2);
        date2Text = findViewById(R.id.date2);
        batteryText2 = findViewById(R.id.batrytxt2);
        hour3Text = findViewById(R.id.hour3);
        minute3Text = findViewById(R.id.minute3);
        date3Text = findViewById(R.id.date3);
        batteryText3 = findViewById(R.id.batrytxt3);


        batteryImg1 = findViewById(R.id.batryimg1);
        batteryImg4 = findViewById(R.id.batryimg4);
        batteryImg2 = findViewById(R.id.batryimg2);
        selectClockImg1 = findViewById(R.id.selectclock1);
        selectClockImg4 = findViewById(R.id.selectclock4);
        selectClockImg2 = findViewById(R.id.selectclock2);
        selectClockImg3 = findViewById(R.id.selectclock3);
        memoText = findViewById(R.id.memotext);
        items = new ArrayList<>();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The adapter must exist before addSampleItems, which calls notifyDataSetChanged on it.
        adapter = new ClockAdapter(this, items);
        addSampleItems();
        recyclerView1 = findViewById(R.id.rv);
        recyclerView1.setLayoutManager(linearLayoutManager1);
        recyclerView1.setAdapter(adapter);

        recyclerView2 = findViewById(R.id.rv2);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        recyclerView2.setAdapter(adapter);

        recyclerView3 = findViewById(R.id.rv3);
        recyclerView3.setLayoutManager(linearLayoutManager3);
        recyclerView3.setAdapter(adapter);

        recyclerView4 = findViewById(R.id.rv4);
        recyclerView4.setLayoutManager(linearLayoutManager4);
        recyclerView4.setAdapter(adapter);

        // Selection markers start hidden on every clock.
        selectClockImg1.setVisibility(View.GONE);
        selectClockImg2.setVisibility(View.GONE);
        selectClockImg3.setVisibility(View.GONE);
        selectClockImg4.setVisibility(View.GONE);

        // Found after the other battery icons but before the branches below that pass it to
        // applyClockStyle.
        batteryImg3 = findViewById(R.id.batryimg3);

        viewFab = findViewById(R.id.viewamoled);
        viewFab.setOnClickListener(this);
        editLayout2 = findViewById(R.id.editamoledlv);

        // setTextSize(float) takes scaled pixels, so these sizes follow the user's font scale.
        hour2Text.setTextSize(100);
        minute2Text.setTextSize(60);
        clock1Text.setTextSize(80);
        clock4Text.setTextSize(80);
        hour3Text.setTextSize(120);
        minute3Text.setTextSize(120);
        date1Text.setTextSize(30);
        date2Text.setTextSize(20);
        date3Text.setTextSize(30);
        date4Text.setTextSize(30);
        batteryText1.setTextSize(30);
        batteryText2.setTextSize(20);
        batteryText3.setTextSize(30);
        batteryText4.setTextSize(30);

        // Missing extras give clock 0, position 0 and no digital font.
        selectedClock = getIntent().getIntExtra("selectclock", 0);
        selectedPosition = getIntent().getIntExtra("selectposition", 0);
        fontDigital = getIntent().getBooleanExtra("fontdigital", false);

        // The digital path always uses the third clock view with the font loaded for
        // selectedPosition, whatever the selectclock extra says.
        if (fontDigital) {
            clockType = 1;
            thirdClockView.setVisibility(View.VISIBLE);
            loadFont();
            hour3Text.setTypeface(font);
            minute3Text.setTypeface(font);
            ClockViewUtils.setDate(date3Text);
            // Battery level with a percent sign, e.g. 85 becomes "85%".
            batteryText3.setText(ClockViewUtils.getBatteryLevel(this) + "" + "%");
            applyClockStyle(date3Text, batteryText3, batteryImg3, thirdClockView, memoText);


        } else {
            clockType = 0;
            showSelectedClock();
        }
    }

    /**
     * Picks the font file by position: above 16 it loads fonts/<position>.otf, otherwise
     * fonts/<position>.ttf, e.g. 17 gives fonts/17.otf and 16 gives fonts/16.ttf.
     * Typeface.createFromAsset throws a RuntimeException if the file is not in the assets.
     */
    private void loadFont() {
        if (selectedPosition > 16)
            font = Typeface.createFromAsset(getAssets(), "fonts/" + selectedPosition + ".otf");
        else if (selectedPosition <= 16)
            font = Typeface.createFromAsset(getAssets(), "fonts/" + selectedPosition + ".ttf");

    }

    /**
     * Makes the three layouts and the dimming background visible first so their slide can be seen,
     * then moves fabLayout1, fabLayout2 and fabLayout3 up by the standard_55, standard_100 and
     * standard_145 dimensions and turns the main button by 180 degrees.
     */
    private void expandFabMenu() {
        menuOpen = true;
        fabLayout2.setVisibility(View.VISIBLE);
        fabLayout3.setVisibility(View.VISIBLE);
        fabLayout1.setVisibility(View.VISIBLE);
        fabBackgroundLayout.setVisibility(View.VISIBLE);
        fabMenu.animate().rotationBy(180);
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));

    }


    /**
     * Fills the shared list with three icon items and tells the adapter, so all four recycler
     * views show the same row.
     */
    private void addSampleItems() {
        currentItem = new ClockItem();
        currentItem.setIconRes(R.drawable.whatsapp);
        items.add(currentItem);

        currentItem = new ClockItem();
        currentItem.setIconRes(R.drawable.fb);
        items.add(currentItem);

        currentItem = new ClockItem();
        currentItem.setIconRes(R.drawable.insta);
        items.add(currentItem);

        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the clock view for selectedClock, writes the date and battery text and applies any
     * stored style; a value outside 0 to 4 shows nothing.
     */
    private void showSelectedClock() {
        if (selectedClock == 0) {
            firstClockView.setVisibility(View.VISIBLE);
            ClockViewUtils.setDate(date1Text);
            batteryText1.setText(ClockViewUtils.getBatteryLevel(this) + "" + "%");
            applyClockStyle(date1Text, batteryText1, batteryImg1, firstClockView, memoText);


        } else if (selectedClock == 1) {
            secondClockView.setVisibility(View.VISIBLE);
            ClockViewUtils.setDate(date2Text);
            batteryText2.setText(ClockViewUtils.getBatteryLevel(this) + "" + "%");
            applyClockStyle(date2Text, batteryText2, batteryImg2, secondClockView, memoText);

        } else if (selectedClock == 2) {
            thirdClockView.setVisibility(View.VISIBLE);
            ClockViewUtils.setDate(date3Text);
            batteryText3.setText(ClockViewUtils.getBatteryLevel(this) + "" + "%");
            applyClockStyle(date3Text, batteryText3, batteryImg3, thirdClockView, memoText);


        } else if (selectedClock == 3) {

            fourthClockView.setVisibility(View.VISIBLE);
            // Clock 3 draws a circle-cropped image at half opacity and leaves the image view's
            // visibility as set in the layout, while clock 4 makes it visible and uses a square
            // crop.
            Glide.with(this).load(R.drawable.clockbg1).apply(RequestOptions.circleCropTransform()).into(clockBackground);
            clockBackground.setAlpha(0.5f);

            ClockViewUtils.setDate(date4Text);
            batteryText4.setText(ClockViewUtils.getBatteryLevel(this) + "" + "%");
            applyClockStyle(date4Text, batteryText4, batteryImg4, fourthClockView, memoText);

        } else if (selectedClock == 4) {
            fourthClockView.setVisibility(View.VISIBLE);
            clockBackground.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.clockbg2).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).into(clockBackground);
            clockBackground.setAlpha(0.5f);

            ClockViewUtils.setDate(date4Text);
            batteryText4.setText(ClockViewUtils.getBatteryLevel(this) + "" + "%");
            applyClockStyle(date4Text, batteryText4, batteryImg4, fourthClockView, memoText);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.viewamoled: {
                Intent i = new Intent(this, ShowDigital.class);
                // Colors come from the views at the moment of the click, so the preview also shows
                // edits that were never applied.
                readCurrentColors();
                i.putExtra("Selectedposition", selectedPosition);
                // ShowDigital receives clockType, not selectedClock, under this key.
                i.putExtra("selectedClock", clockType);
                i.putExtra("datetextColor", dateColor);
                i.putExtra("batrycolor", batteryColor);
                i.putExtra("fontdigital", fontDigital);
                i.putExtra("Mainbgcolor", bgColor);
                // The memo goes along exactly as shown, even when empty.
                i.putExtra("memotext", memoText.getText().toString());
                startActivityWithLog(this, i);
                break;
            }
            // Inserts a row when none exists for this clockType/selectedPosition key and updates
            // it otherwise, with the colors and memo on screen. The choice is then stored in
            // preferences and marked applied with "1".
            case R.id.apply: {
                // Colors are read back from the views before saving, since readCurrentColors is
                // the only place that sets bgColor, dateColor and batteryColor.
                readCurrentColors();

                // Re-queried at click time so a second apply updates the row the first one
                // inserted instead of inserting another.
                savedItems = FaceLoader.loadByPosition(clockType, selectedPosition);
                if (savedItems.size() == 0)
                {
                    FaceLoader.saveFace(clockType, selectedPosition,
                            bgColor, dateColor, batteryColor, 0, memoText.getText().toString(), null);
                }
                else {
                    FaceLoader.updateFace(clockType, selectedPosition,
                            bgColor, dateColor, batteryColor, 0, memoText.getText().toString(), null);
                }
                // Stored as strings: clockType 1 becomes "1", fontDigital becomes "true" or
                // "false".
                settingsPrefs.putValue(PrefKeys.DISPLAY_MODE,
                        String.valueOf(clockType));
                settingsPrefs.putValue(PrefKeys.SELECTED_POSITION, String.valueOf(selectedPosition));
                settingsPrefs.putValue(PrefKeys.FONT_DIGITAL, String.valueOf(fontDigital));
                settingsPrefs.putValue(PrefKeys.CLOCK_APPLIED, "1");
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();

                break;
            }

            case R.id.writtext: {

                // The dialog gets memoText, the view that apply and preview read the memo from.
                DialogHelper.showMemoDialog(this, selectedClock, 1, memoText);
                break;
            }
            case R.id.changedatecolor: {
                // Date and battery pickers pass editLayout as the first view, while the background
                // picker passes the clock view itself; each case closes the menu afterwards.
                if (selectedClock == 0)
                    ClockViewUtils.showColorPicker(this, editLayout, date1Text,
                            true, batteryImg1, false);
                else if (selectedClock == 1)
                    ClockViewUtils.showColorPicker(this, editLayout, date2Text,
                            true, batteryImg3, false);
                else if (selectedClock == 2)
                    ClockViewUtils.showColorPicker(this, editLayout, date3Text,
                            true, batteryImg3, false);
                else if (selectedClock == 3 || selectedClock == 4)
                    ClockViewUtils.showColorPicker(this, editLayout, date4Text,
                            true, batteryImg4, false);
                collapseFabMenu();
                break;
            }
            case R.id.changebgcolor: {
                if (selectedClock == 0)
                    ClockViewUtils.showColorPicker(this, firstClockView, date1Text,
                            false, batteryImg1, false);
                else if (selectedClock == 1)
                    ClockViewUtils.showColorPicker(this, secondClockView, date2Text,
                            false, batteryImg2, false);
                else if (selectedClock == 2)
                    ClockViewUtils.showColorPicker(this, thirdClockView, date3Text,
                            false, batteryImg3, false);
                else if (selectedClock == 3 || selectedClock == 4)
                    ClockViewUtils.showColorPicker(this, fourthClockView, date4Text,
                            false, batteryImg4, false);
                collapseFabMenu();
                break;
            }
            case R.id.changebatrycolor: {
                if (selectedClock == 0)
                    ClockViewUtils.showColorPicker(this, editLayout, batteryText1,
                            false, batteryImg1, true);
                else if (selectedClock == 1)
                    ClockViewUtils.showColorPicker(this, editLayout, batteryText2,
                            false, batteryImg2, true);
                else if (selectedClock == 2)
                    ClockViewUtils.showColorPicker(this, editLayout, batteryText3,
                            false, batteryImg3, true);
                else if (selectedClock == 3 || selectedClock == 4)
                    ClockViewUtils.showColorPicker(this, editLayout, batteryText4,
                            false, batteryImg4, true);
                collapseFabMenu();
                break;
            }
            // The main button toggles the menu between expanded and collapsed.
            case R.id.fab:
                if (!menuOpen) {
                    expandFabMenu();
                } else {
                    collapseFabMenu();
                }
                break;
            case R.id.fabBGLayout:
                // A tap on the dimming background closes the menu.
                collapseFabMenu();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the editor.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.show_digital_amold);

        // initViews needs the content view set above for its findViewById calls.
        initViews();
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void startActivityWithLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
