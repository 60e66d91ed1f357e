/*
 * Shows a digital clock face (time, date, battery level) over a background drawable or a picked
 * image, in one of two modes chosen by the "showamold" intent extra. Edit mode offers a
 * floating-button menu to recolor the texts, preview the face and apply it. Show mode is
 * full-screen and closes on configured taps or on a local close broadcast. onCreate sets the
 * window flags and picks the face root for the mode, then initViews binds views, reads the launch
 * extras, derives themeType from the theme flags and finally loadSavedSettings recolors the texts
 * from a stored face record. Apply reads the colors back from the views and stores them through
 * FaceLoader and SettingsStore, keyed by themeType and selectedPosition.
 */
package com.selnotec.Views.Activity.EditAmoleds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.adapter.ClockAdapter;
import app.clock.data.FaceLoader;
import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;
import app.model.ClockItem;

import android.Manifest.permission;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.Activeandroid.SaveAmold;
import com.selnotec.R;
import com.selnotec.Utils.PermissionHelper;
import com.selnotec.Utils.ClockViewUtils;
import com.selnotec.Views.Activity.ShowDigitalTheme;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditDigittalThemes extends AppCompatActivity implements View.OnClickListener {


    TextView timeText;

    TextView dateText;
    TextView batteryText;
    /**
     * Image from the optional "imageUri" extra; imageUri starts from it and is replaced when the
     * user picks another image.
     */
    Uri initialImageUri;

    /**
     * Current image: null unless the extra was given or a pick succeeded. It is used by
     * loadThemeImage, by the face lookup when faceBackground is set, and is stored on apply only
     * when non-null.
     */
    Uri imageUri;

    /**
     * Show mode hides the edit container and shows the show container, which also receives the
     * tap-to-close listener.
     */
    View showListView, editListView;
    /**
     * Root of the face for the current mode, set in onCreate before initViews; the clock texts and
     * images are looked up under it so they belong to that mode's face.
     */
    private View contentView;

    LocalBroadcastManager broadcastManager;

    FloatingActionButton toggleFab;
    FloatingActionButton dateColorFab;
    FloatingActionButton timeColorFab;
    FloatingActionButton viewAmoledFab;
    FloatingActionButton batteryColorFab;
    LinearLayout secondaryFabLayout;
    LinearLayout primaryFabLayout;
    LinearLayout tertiaryFabLayout;
    View fabBackground;
    /**
     * The four theme flags come from intent extras; initViews checks black, then circle, then
     * square, and the first true one decides the layout and themeType.
     */
    private Boolean blackTheme;
    private Boolean squareTheme;
    private Boolean circleTheme;
    private Boolean funBackground;
    AppCompatButton applyButton;

    View mainBackground;

    ClockAdapter themeAdapter;
    RecyclerView themeList;
    ArrayList<ClockItem> themeItems;
    /**
     * When true, the stored face is looked up by image URI instead of by position.
     */
    private Boolean faceBackground = false;
    /**
     * Snapshot of the view colors, filled by readTextColors just before preview or apply.
     */
    private int dateTextColor, batteryTextColor, timeTextColor;
    private ImageView batteryImage;

    private ImageView themeImage;
    /**
     * Set by showFabMenu and cleared by hideFabMenu; the collapse animation checks it at its end
     * so that reopening mid-collapse keeps the layouts visible.
     */
    boolean fabMenuOpen = false;
    /**
     * Set in initViews: 5 for black, 6 for circle, 7 for square, 9 for fun background, otherwise
     * 4; it keys FaceLoader records and is saved as DISPLAY_MODE.
     */
    int themeType = 0;
    private String[] permissions= new String[]{permission.READ_EXTERNAL_STORAGE};
    /**
     * From the "SelectedPosition" extra; used both as a drawable resource id for getDrawable and
     * as the record key.
     */
    int selectedPosition = 0;
    /**
     * Read first in onCreate; true selects the full-screen show mode.
     */
    public Boolean isShowAmold = false;
    List<SaveAmold> savedAmolds;
    SettingsStore settings;
    /**
     * When false the texts get the asset typeface; edit mode reads it from the "simple" extra,
     * show mode from the SIMPLE_MODE setting.
     */
    Boolean simpleMode = false;
    /**
     * Scratch slot for addThemeItems; afterwards it refers to the last item added.
     */
    ClockItem currentTheme;

    /**
     * Called only in show mode; setting broadcastManager here is what tells onDestroy that there
     * is a receiver to unregister.
     */
    private void registerCloseReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action.close");

        broadcastManager.registerReceiver(closeReceiver, filter);
    }

    /**
     * Only the first stored record is applied. With no record, the layout's default colors stay.
     */
    private void loadSavedSettings() {


        savedAmolds = new ArrayList<>();
        // The lookup must match how the face was keyed: by image URI for face backgrounds,
        // otherwise by position, both within themeType.
        if (faceBackground) {
            savedAmolds = FaceLoader.loadByImage(themeType, imageUri.toString());

        } else {
            savedAmolds = FaceLoader.loadByPosition(themeType, selectedPosition);
        }
        if (savedAmolds.size() > 0) {
            batteryText.setTextColor(savedAmolds.get(0).BattryColor);
            dateText.setTextColor(savedAmolds.get(0).DateColor);
            timeText.setTextColor(savedAmolds.get(0).TimeColor);
            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(savedAmolds.get(0).BattryColor));

        }
    }

    /**
     * getBitmap acts as a readability check: if the URI cannot be opened it throws IOException,
     * the catch logs it and Glide is never asked to load the image. Otherwise the image is
     * circle-cropped into themeImage.
     */
    private void loadThemeImage() {
        try {
            MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            Glide.with(this).load(imageUri).apply(RequestOptions.circleCropTransform()).into(themeImage);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Colors are read from the views because the color pickers change the views directly; call
     * this before using the color fields.
     */
    private void readTextColors() {
        dateTextColor = dateText.getCurrentTextColor();
        batteryTextColor = batteryText.getCurrentTextColor();
        timeTextColor = timeText.getCurrentTextColor();

    }

    /**
     * Also applies the stored BRIGHTNESS setting, a 0–255 string scaled to the window's 0–1 range,
     * e.g. "128" gives 128/255 ≈ 0.50; a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    private void setupTouchListener() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = Integer.parseInt(settings.getValue(PrefKeys.BRIGHTNESS)) / 255.0F;
        window.setAttributes(layoutParams);

        // Counts quick successive taps by hand, with state kept across touch events in the
        // listener's own fields.
        showListView.setOnTouchListener(new View.OnTouchListener() {
            Handler handler = new Handler();
            int numberOfTaps = 0;
            long lastTapTimeMs = 0;
            long touchDownMs = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownMs = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Clearing pending callbacks on each release cancels a scheduled
                        // double-tap close, so a third quick tap stops it.
                        handler.removeCallbacksAndMessages(null);

                        // Press duration is measured from ACTION_DOWN; a press held past the tap
                        // timeout resets the counter.
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap

                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                            break;
                        }

                        // A release counts as a follow-up only within the double-tap timeout of
                        // the previous one: with releases at 0 ms and 200 ms and a 300 ms timeout,
                        // the count becomes 2.
                        if (numberOfTaps > 0
                                && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps += 1;
                        } else {
                            numberOfTaps = 1;
                        }

                        lastTapTimeMs = System.currentTimeMillis();

                        // A single tap acts at once, so when SINGLE_TAP_CLOSE contains "1" the
                        // first tap finishes the activity before any double tap can register.
                        if (numberOfTaps == 1) {

                            //handle single tap
                            if (settings.getValue(PrefKeys.SINGLE_TAP_CLOSE).contains("1")) {
                                finish();
                            }

                        } else if (numberOfTaps == 2) {

                            //handle double tap
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs one double-tap timeout after the second tap unless a
                                    // further release cancels it; the setting is read when it
                                    // runs, not when scheduled.
                                    if (settings.getValue(PrefKeys.DOUBLE_TAP_CLOSE).contains("1")) {
                                        finish();
                                    }

                                }
                            }, ViewConfiguration.getDoubleTapTimeout());


                        }
                        break;
                }
                // Consuming every event, ACTION_DOWN included, keeps the ACTION_UP events flowing
                // to this listener.
                return true;
            }
        });
    }


    /**
     * Finishes the activity on the close action; it is registered only in show mode.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.example.action.close")) {
                finish();
            }
        }
    };

    /**
     * Rotates the toggle back and slides the three layouts home; hiding them waits for the end of
     * the tertiary layout's animation. That listener stays on its animator, so it also fires after
     * showFabMenu's slide, where the fabMenuOpen check leaves the layouts visible.
     */
    private void hideFabMenu() {
        fabMenuOpen = false;
        fabBackground.setVisibility(View.GONE);
        toggleFab.animate().rotationBy(-180);
        secondaryFabLayout.animate().translationY(0);
        primaryFabLayout.animate().translationY(0);
        tertiaryFabLayout.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!fabMenuOpen) {
                    secondaryFabLayout.setVisibility(View.GONE);
                    tertiaryFabLayout.setVisibility(View.GONE);
                    primaryFabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Needs contentView already set; settings is created before setupTouchListener reads it, and
     * themeAdapter before addThemeItems notifies it.
     */
    private void initViews() {
        applyButton = (AppCompatButton) findViewById(R.id.apply);
        applyButton.setOnClickListener(this);

        secondaryFabLayout = (LinearLayout) findViewById(R.id.fabLayout2);
        tertiaryFabLayout = (LinearLayout) findViewById(R.id.fabLayout3);

        primaryFabLayout = (LinearLayout) findViewById(R.id.fabLayout1);
        settings = new SettingsStore(this);
        toggleFab = (FloatingActionButton) findViewById(R.id.fab);
        toggleFab.setOnClickListener(this);
        dateColorFab = (FloatingActionButton) findViewById(R.id.changedatecolor);
        dateColorFab.setOnClickListener(this);

        batteryColorFab = (FloatingActionButton) findViewById(R.id.changebatrycolor);
        batteryColorFab.setOnClickListener(this);
        timeColorFab = (FloatingActionButton) findViewById(R.id.changetimecolor);
        timeColorFab.setOnClickListener(this);

        showListView = findViewById(R.id.showamoldlv);
        editListView = findViewById(R.id.editamoledlv);

        fabBackground = findViewById(R.id.fabBGLayout);
        fabBackground.setOnClickListener(this);


        batteryText = contentView.findViewById(R.id.batrytxt);


        timeText = contentView.findViewById(R.id.digitalclock);

        dateText = contentView.findViewById(R.id.date);
        mainBackground = contentView.findViewById(R.id.mainbg);

        themeImage = contentView.findViewById(R.id.themeimg);


         batteryImage = contentView.findViewById(R.id.batryimg);

        // The horizontal list shows the three icon items added by addThemeItems through
        // ClockAdapter.
        themeItems = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        themeAdapter = new ClockAdapter(this, themeItems);
        addThemeItems();
        themeList = (RecyclerView) findViewById(R.id.rv);

        themeList.setLayoutManager(layoutManager);
        themeList.setAdapter(themeAdapter);

        viewAmoledFab = (FloatingActionButton) findViewById(R.id.viewamoled);
        viewAmoledFab.setOnClickListener(this);
        findViewById(R.id.editimage).setOnClickListener(this);
        // setTextSize with a bare float uses sp units.
        timeText.setTextSize(80);
        dateText.setTextSize(40);
        batteryText.setTextSize(40);
        // Edit mode's value; show mode overrides it from settings below.
        simpleMode = getIntent().getBooleanExtra("simple", false);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/19.otf");


        ClockViewUtils.setDate(dateText);
        batteryText.setText(String.valueOf(ClockViewUtils.getBatteryLevel(this) + "%"));
        // The image extra is optional; without it, imageUri stays null until the user picks an
        // image.
        if (getIntent().getStringExtra("imageUri") != null) {
            initialImageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
            imageUri = initialImageUri;
            loadThemeImage();
        }


        blackTheme = getIntent().getBooleanExtra("blackthemes", false);
        squareTheme = getIntent().getBooleanExtra("squaretheme", false);
        circleTheme = getIntent().getBooleanExtra("cricletheme", false);
        funBackground = getIntent().getBooleanExtra("funbg", false);

        faceBackground = getIntent().getBooleanExtra("facebg", false);
        selectedPosition = getIntent().getIntExtra("SelectedPosition", 0);
        // Show mode: tap handling, close receiver, the show container, and the navigation bar
        // hidden via the system UI flag.
        if (isShowAmold) {
            setupTouchListener();
            registerCloseReceiver();
            editListView.setVisibility(View.GONE);
            showListView.setVisibility(View.VISIBLE);
            // Boolean.valueOf yields true only for "true" in any letter case; any other stored
            // string gives false.
            simpleMode = Boolean.valueOf(settings.getValue(PrefKeys.SIMPLE_MODE));
            if (!simpleMode) {
                timeText.setTypeface(tf);
                dateText.setTypeface(tf);
                batteryText.setTypeface(tf);
            }
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            if (!simpleMode) {
                timeText.setTypeface(tf);
                dateText.setTypeface(tf);
                batteryText.setTypeface(tf);
            }

        }

        // Image-style themes draw the selected drawable on themeImage at half opacity (circle- or
        // square-cropped for those flags); the fallback branch instead sets it as the whole
        // background.
        if (blackTheme) {
            themeImage.setBackground(getResources().getDrawable(selectedPosition));
            ClockViewUtils.setDate(dateText);
            batteryText.setText(String.valueOf(ClockViewUtils.getBatteryLevel(this) + "%"));
            themeType = 5;

            themeImage.setAlpha(0.5f);
        } else if (circleTheme) {
            Glide.with(this).load(getResources().getDrawable(selectedPosition)).apply(RequestOptions.circleCropTransform())
                    .into(themeImage);

            ClockViewUtils.setDate(dateText);
            batteryText.setText(String.valueOf(ClockViewUtils.getBatteryLevel(this) + "%"));

            themeType = 6;
            themeImage.setAlpha(0.5f);
        } else if (squareTheme) {
            Glide.with(this).load(getResources().getDrawable(selectedPosition)).apply(RequestOptions.bitmapTransform(new CropSquareTransformation()))
                    .into(themeImage);
            ClockViewUtils.setDate(dateText);
            batteryText.setText(String.valueOf(ClockViewUtils.getBatteryLevel(this) + "%"));

            themeType = 7;
            themeImage.setAlpha(0.5f);
        } else {
            // The fallback branch picks 9 for a fun background and 4 otherwise.
            if (funBackground) {
                themeType = 9;
            } else {
                themeType = 4;
            }
            mainBackground.setBackground(getResources().getDrawable(selectedPosition));
            ClockViewUtils.setDate(dateText);
            batteryText.setText(String.valueOf(ClockViewUtils.getBatteryLevel(this) + "%"));
        }


        // Runs last because the lookup needs themeType, selectedPosition and faceBackground, all
        // set above.
        loadSavedSettings();

    }


    /**
     * Layouts become visible before sliding up, to distances from three dimension resources; the
     * backdrop becomes visible so a tap outside closes the menu.
     */
    private void showFabMenu() {
        fabMenuOpen = true;
        secondaryFabLayout.setVisibility(View.VISIBLE);
        tertiaryFabLayout.setVisibility(View.VISIBLE);
        primaryFabLayout.setVisibility(View.VISIBLE);
        fabBackground.setVisibility(View.VISIBLE);
        toggleFab.animate().rotationBy(180);
        secondaryFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        tertiaryFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        primaryFabLayout.animate().translationY(-getResources().getDimension(R.dimen.standard_55));


    }

    /**
     * Each item gets only an icon resource; the adapter is notified once after all three are
     * added.
     */
    private void addThemeItems() {
        currentTheme = new ClockItem();
        currentTheme.setIconRes(R.drawable.whatsapp);
        themeItems.add(currentTheme);

        currentTheme = new ClockItem();
        currentTheme.setIconRes(R.drawable.fb);
        themeItems.add(currentTheme);
        currentTheme = new ClockItem();
        currentTheme.setIconRes(R.drawable.insta);
        themeItems.add(currentTheme);

        themeAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the picker only when external storage is mounted. Below API 19 it uses GET_CONTENT;
     * otherwise OPEN_DOCUMENT, whose grants can be made persistent. Request code 2 must match
     * onActivityResult.
     */
    public void pickImage() {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals("checking")) {

            Intent intent;
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }

            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");

            startActivityForResult(Intent.createChooser(intent, "Edit Photo"), 2);
        } else {
            Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 from pickImage is handled; other results and cancelled picks leave
        // the image unchanged.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                imageUri = data.getData();
                // Several picked images come as clip data with no single URI; the first is used.
                if (imageUri == null && data.getClipData() != null) {
                    imageUri = data.getClipData().getItemAt(0).getUri();
                }
                if (Build.VERSION.SDK_INT >= 19) {
                    // Keep read access to the picked image.
                    final int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Only the read bit of the returned flags is kept, so the persisted grant
                    // covers reading the image.
                    getContentResolver().takePersistableUriPermission(imageUri, takeFlags);

                }
                // Shows the new image; stored face colors are not reloaded for it here.
                loadThemeImage();
            }
        }

    }

    /**
     * Dispatches by view id; each recolor action also closes the menu.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fab:
                if (!fabMenuOpen) {
                    showFabMenu();
                } else {
                    hideFabMenu();
                }
                break;
            case R.id.fabBGLayout:
                hideFabMenu();
                break;
            case R.id.changedatecolor:
                // ClockViewUtils handles picking and applying the color; readTextColors later
                // picks it up from the views.
                ClockViewUtils.showColorPicker(this, mainBackground, dateText, true, batteryImage, false);
                hideFabMenu();
                break;
            case R.id.viewamoled:
                // Passes the current theme flags, position, simple mode and view colors to
                // ShowDigitalTheme under the keys listed below.
                intent = new Intent(this, ShowDigitalTheme.class);
                readTextColors();
                intent.putExtra("selectheme", selectedPosition);
                intent.putExtra("blacktheme", blackTheme);
                intent.putExtra("squaretheme", squareTheme);
                intent.putExtra("circletheme", circleTheme);
                intent.putExtra("datetextColor", dateTextColor);
                intent.putExtra("timecolor", timeTextColor);
                intent.putExtra("simple", simpleMode);
                intent.putExtra("batrycolor", batteryTextColor);

                startActivity(intent);
                break;
            case R.id.changetimecolor:
                ClockViewUtils.showColorPicker(this, contentView, timeText, true, batteryImage, false);
                hideFabMenu();
                break;
            case R.id.apply:
                readTextColors();
                // No stored record for this theme means a new face is saved; otherwise the
                // existing one is updated, also on a second apply.
                savedAmolds = FaceLoader.loadByPosition(themeType, selectedPosition);
                // The lookup is by position here, also for face backgrounds; each record is
                // written with 0, "" and null in its remaining slots.
                if (savedAmolds.size() == 0) {
                    FaceLoader.saveFace(themeType, selectedPosition, 0, dateTextColor, batteryTextColor, timeTextColor, "", null);
                } else {
                    FaceLoader.updateFace(themeType, selectedPosition, 0, dateTextColor, batteryTextColor, timeTextColor, "", null);
                }
                // Values are stored as strings; the image key is written only when an image is
                // set, so a previous stored image stays otherwise.
                settings.putValue(PrefKeys.DISPLAY_MODE, String.valueOf(themeType));
                settings.putValue(PrefKeys.SELECTED_POSITION, String.valueOf(selectedPosition));
                settings.putValue(PrefKeys.SIMPLE_MODE, String.valueOf(simpleMode));
                if (imageUri!=null) {
                    settings.putValue(PrefKeys.IMAGE_URI, String.valueOf(imageUri));

                }

                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();


                break;
            case R.id.changebatrycolor:
                ClockViewUtils.showColorPicker(this, mainBackground, batteryText, false, batteryImage, true);
                hideFabMenu();
                break;


            case R.id.editimage:
                // With the read-storage permission the picker opens at once; otherwise permission
                // is requested with code 1 and this click opens nothing.
                if (PermissionHelper.hasPermissions(this, permissions)) {

                    pickImage();
                } else {
                    PermissionHelper.requestPermissions(this, 1, permissions);


                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerCloseReceiver, which only show mode calls.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }

    /**
     * Window features and flags are set before setContentView, which the framework requires for
     * requestWindowFeature.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Read first, since the window flags and the choice of face root both depend on it.
        isShowAmold = getIntent().getBooleanExtra("showamold", false);

        if (isShowAmold) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.activity_edit_digittal_themes);

        if (isShowAmold) {
            // The layout holds both face roots; only the one for the current mode becomes
            // contentView, and initViews reads the clock views from it.
            contentView = findViewById(R.id.showthemeview);
        } else {
            contentView = findViewById(R.id.editthemeview);
        }

        initViews();
    }
}
