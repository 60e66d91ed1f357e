/*
 * Shows a full-screen clock face that keeps the screen on over the lock screen, with the date,
 * battery level and a row of app icons. onCreate sets the window flags, binds the views, creates
 * the SettingsStore and then runs readIntentExtras, which needs both of those to exist. The
 * layout, colors and background come from intent extras, or from stored settings and FaceLoader
 * records when the showamold extra is set. In that mode a notification receiver, registered in
 * onResume, adds each new package's icon to the shared list behind four RecyclerViews. A tap
 * gesture and a local close broadcast finish the activity.
 */
package com.selnotec.Views.Activity;

import app.adapter.ClockAdapter;
import app.clock.data.FaceLoader;
import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;
import app.model.ClockItem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.Activeandroid.SaveAmold;
import com.selnotec.R;
import com.selnotec.Utils.ClockViewUtils;
import com.facebook.ads.InterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.CropSquareTransformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowDigital extends AppCompatActivity implements View.OnClickListener {
    private ImageView batteryIcon1;
    private ImageView batteryIcon2;
    private ImageView selectIcon1;
    private ImageView selectIcon2;
    private ImageView selectIcon3;
    private ImageView batteryIcon3;
    private ImageView batteryIcon4;

    private ImageView selectIcon4;
    private ImageView batteryIcon5;
   private ImageView backgroundImage4;
   private ImageView backgroundImage5;
    TextView clockText1;
    TextView dateText1;
    TextView batteryText1;
    TextView hourText2;
    TextView minuteText2;
    TextView dateText2;
    Uri imageUri;
    TextView batteryText2;
    TextView hourText3;
    TextView minuteText3;
    TextView dateText3;
    TextView batteryText3;
    TextView memoText;
    TextView clockText4;
    TextView dateText4;
    TextView batteryText4;
    TextView clockText5;
    TextView dateText5;
    TextView batteryText5;
    Typeface clockTypeface;
    SettingsStore settingsStore;
    /**
     * Five alternative clock layouts; each launch makes at most one of them visible, through
     * readIntentExtras or showDefaultClock.
     */
    View firstClockLayout , secondClockLayout , thirdClockLayout , fourClockLayout , fiveClockLayout;
    View cardView;

    /**
     * Scratch flag for NotificationReceiver's duplicate check; it is set when a package is already
     * listed and cleared again right after, so it is false between broadcasts.
     */
    Boolean hasPackage = false;
    protected NotificationReceiver notificationReceiver;

    /**
     * The four RecyclerViews share one adapter and one backing list, widgetItems, so one
     * notifyDataSetChanged call refreshes all four rows.
     */
    RecyclerView appListView1 , appListView2 ,appListView3 , appListView4;
    ClockAdapter appAdapter;
    ArrayList<ClockItem> widgetItems;
     ClockItem currentItem;

    /**
     * Taken from settings in showamold mode and from intent extras otherwise; selectedPosition
     * picks the layout (0 to 5) and, in fontdigital mode, the font file number.
     */
    private int selectedClock , selectedPosition;
    private Window window;
    private int brightness;
    private boolean isAmoldMode = false, facebookBg = false  , mainFaceBg = false;
    private boolean digitalFont = false;
    /**
     * Filled only from intent extras outside showamold mode; a missing extra gives 0, which as an
     * ARGB color is fully transparent.
     */
    private int dateTextColor ,  batteryColor ,mainBgColor;
    private String memoString;
    /**
     * Face records returned by FaceLoader; only the first entry is ever read.
     */
    List<SaveAmold> savedItems;
     private InterstitialAd interstitialAd;
     LocalBroadcastManager localBroadcastManager;


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Finishes the activity on the close action. Because it is registered through
     * LocalBroadcastManager, it hears only broadcasts sent through that manager inside this app's
     * process.
     */
    BroadcastReceiver closeReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.example.action.close")){
                finish();
            }
        }
    };

    /**
     * Keeps the manager instance in a field so that onDestroy unregisters the receiver from the
     * same manager it was registered with.
     */
    private void registerCloseReceiver(){
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.action.close");
        localBroadcastManager.registerReceiver(closeReceiver,intentFilter);
    }

    /**
     * Looks up the saved face for the current clock and applies its first record's colors, memo
     * and image path to the views passed in. Clock values 2, 3 and 8 are keyed by the image URI
     * string and need imageUri to be non-null; the other values are keyed by clock and position,
     * e.g. clock 1, position 4 calls loadByPosition(1, 4).
     */
    private void applySavedStyle(TextView clockTxt, TextView batryTxt, ImageView batryImg, View mainLayout, TextView memoTxt)
    {
        savedItems = new ArrayList<>();
        if(selectedClock == 2 || selectedClock == 3  || selectedClock == 8){
            savedItems = FaceLoader.loadByImage(selectedClock, imageUri.toString());
        } else {
            savedItems = FaceLoader.loadByPosition(selectedClock, selectedPosition);
        }

        // With no saved record nothing is changed, so the views keep their layout defaults.
        if (savedItems.size() > 0) {

            mainLayout.setBackgroundColor(savedItems.get(0).BackgroundColor);
            batryTxt.setTextColor(savedItems.get(0).BattryColor);
            // Callers pass a date TextView here, so DateColor tints the date text, not the clock
            // digits.
            clockTxt.setTextColor(savedItems.get(0).DateColor);
            ImageViewCompat.setImageTintList(batryImg, ColorStateList.valueOf(savedItems.get(0).BattryColor));

            // The memo is shown only for a non-empty saved text; otherwise memoText keeps whatever
            // the intent or the layout gave it.
            if (!savedItems.get(0).MemoText.isEmpty()) {
                memoTxt.setVisibility(View.VISIBLE);
                memoTxt.setText(savedItems.get(0).MemoText);
            }

            // The new URI only affects image loads that run after this call. Case 5 loads its
            // background afterwards; the fourth layout's Glide load has already started by then.
            if (savedItems.get(0).ImgPath != null) {
                imageUri = Uri.parse(savedItems.get(0).ImgPath);
            }
        }
    }

    /**
     * Decodes the image through MediaStore first. The bitmap is not kept; if the URI cannot be
     * opened, the IOException skips the Glide load, and otherwise Glide draws a circle-cropped
     * copy into the fifth layout's background.
     */
    private void loadBackgroundImage(){
        try {
            MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            Glide.with(this).load(imageUri).apply(RequestOptions.circleCropTransform()).into(backgroundImage5);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the intent colors to a single layout. fontdigital always styles layout three;
     * otherwise selectedPosition decides, and positions outside 0 to 5 style nothing.
     */
    private void applyColorTheme(){
        if (digitalFont) {
            dateText3.setTextColor(dateTextColor);
            ImageViewCompat.setImageTintList(batteryIcon3, ColorStateList.valueOf(batteryColor));
            thirdClockLayout.setBackgroundColor(mainBgColor);
            batteryText3.setTextColor(batteryColor);
        }
        else {
            if(selectedPosition == 0){
                dateText1.setTextColor(dateTextColor);
                batteryText1.setTextColor(batteryColor);
                ImageViewCompat.setImageTintList(batteryIcon1, ColorStateList.valueOf(batteryColor));
                firstClockLayout.setBackgroundColor(mainBgColor);

            } else if(selectedPosition == 1){
                dateText2.setTextColor(dateTextColor);
                batteryText2.setTextColor(batteryColor);
                ImageViewCompat.setImageTintList(batteryIcon2, ColorStateList.valueOf(batteryColor));
                secondClockLayout.setBackgroundColor(mainBgColor);

            }else if(selectedPosition == 2){
                dateText3.setTextColor(dateTextColor);
                ImageViewCompat.setImageTintList(batteryIcon3, ColorStateList.valueOf(batteryColor));
                thirdClockLayout.setBackgroundColor(mainBgColor);
                batteryText3.setTextColor(batteryColor);

            } else if(selectedPosition == 3 || selectedPosition == 4){
                dateText4.setTextColor(dateTextColor);
                ImageViewCompat.setImageTintList(batteryIcon4, ColorStateList.valueOf(batteryColor));
                batteryText4.setTextColor(batteryColor);
                fourClockLayout.setBackgroundColor(mainBgColor);
            }  else if(selectedPosition == 5){
                dateText5.setTextColor(dateTextColor);
                ImageViewCompat.setImageTintList(batteryIcon5, ColorStateList.valueOf(batteryColor));
                batteryText5.setTextColor(batteryColor);
                fiveClockLayout.setBackgroundColor(mainBgColor);
            }
        }
    }

    /**
     * Reads the mode flags and then fills the state from one of two sources: settings in showamold
     * mode, intent extras otherwise. It then shows one layout, with facebg taking priority over
     * mainface, mainface over fontdigital, and fontdigital over the position-based default. It
     * must run after bindViews and after settingsStore is created.
     */
    private void readIntentExtras(){
        isAmoldMode = getIntent().getBooleanExtra("showamold", false);
        facebookBg = getIntent().getBooleanExtra("facebg", false);
        mainFaceBg = getIntent().getBooleanExtra("mainface", false);
        digitalFont = getIntent().getBooleanExtra("fontdigital", false);

        if (isAmoldMode) {
            window = this.getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();

            // The stored string is parsed as an int, and a non-numeric value throws
            // NumberFormatException. Dividing by 255 maps a 0 to 255 value to the window's 0.0 to
            // 1.0 brightness fraction; for example, 128 gives about 0.50.
            brightness = Integer.parseInt(settingsStore.getValue(PrefKeys.BRIGHTNESS));
            attr.screenBrightness = brightness / 255.0f;
            window.setAttributes(attr);

            selectedClock = Integer.parseInt(settingsStore.getValue(PrefKeys.DISPLAY_MODE));
            selectedPosition = Integer.parseInt(settingsStore.getValue(PrefKeys.SELECTED_POSITION));
            // When no image URI is stored, imageUri stays at its previous value, which is null on
            // a fresh launch.
            if(settingsStore.getValue(PrefKeys.IMAGE_URI) != null) {
                imageUri = Uri.parse(settingsStore.getValue(PrefKeys.IMAGE_URI));
            }
            // Hides the navigation bar for the display.
            cardView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
        else {
            // Each color defaults to 0 (transparent) and each position or clock value defaults to
            // 0 when its extra is absent.
            dateTextColor= getIntent().getIntExtra("datetextColor", 0);
            batteryColor = getIntent().getIntExtra("batrycolor", 0);
            mainBgColor = getIntent().getIntExtra("Mainbgcolor", 0);
            selectedPosition = getIntent().getIntExtra("Selectedposition", 0);
            selectedClock = getIntent().getIntExtra("selectedClock", 0);
            memoString = getIntent().getStringExtra("memotext");
            memoText.setText(memoString);

            if( getIntent().getStringExtra("imageUri") != null){
                imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
            }
            // The three default icons are added only outside showamold mode; in showamold mode the
            // icon row starts empty and grows from notifications.
            addDefaultApps();
        }

        if (facebookBg) {
            fourClockLayout.setVisibility(View.VISIBLE);
            // facebg uses a circle crop of the chosen image; mainface below uses a square crop of
            // the same URI.
            Glide.with(this).load(imageUri).apply(RequestOptions.circleCropTransform()).into(backgroundImage4);
            ClockViewUtils.setDate(dateText4);
            batteryText4.setText(ClockViewUtils.getBatteryLevel(this) + "%");
            if(isAmoldMode){
                applySavedStyle(dateText4, batteryText4, batteryIcon4, fourClockLayout, memoText);
            }
            else {
                applyColorTheme();
            }
            // Draws the background at half opacity behind the clock text.
            backgroundImage4.setAlpha(0.5f);
        } else if (mainFaceBg) {
            fourClockLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUri).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).into(backgroundImage4);
            ClockViewUtils.setDate(dateText4);
            batteryText4.setText(ClockViewUtils.getBatteryLevel(this) + "%");
            if(isAmoldMode){
                applySavedStyle(dateText4, batteryText4, batteryIcon4, fourClockLayout, memoText);
            }
            else {
                applyColorTheme();
            }
            backgroundImage4.setAlpha(0.5f);
        }
        else if (digitalFont) {
            // The typeface must be loaded before it is assigned to the hour and minute views
            // below.
            loadTypeface();
            hourText3.setTypeface(clockTypeface);
            minuteText3.setTypeface(clockTypeface);
            thirdClockLayout.setVisibility(View.VISIBLE);
            ClockViewUtils.setDate(dateText3);
            batteryText3.setText(ClockViewUtils.getBatteryLevel(this) + "%");
            if(isAmoldMode){
                applySavedStyle(dateText3, batteryText3, batteryIcon3, thirdClockLayout, memoText);
            }
            else {
                applyColorTheme();
            }
        }
        else {
            showDefaultClock();
        }
    }

    /**
     * Looks up every view once after setContentView and wires the shared icon adapter. It also
     * fixes text sizes; setTextSize(float) takes scaled-pixel (sp) units.
     */
    private void bindViews(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        firstClockLayout =  findViewById(R.id.firstclock);
        thirdClockLayout =  findViewById(R.id.thirdclock);
        fourClockLayout =  findViewById(R.id.fourclock);
        fiveClockLayout =  findViewById(R.id.fiveclock);
        cardView =  findViewById(R.id.cardview);

        secondClockLayout =  findViewById(R.id.seconadclock);
        backgroundImage4 = (ImageView)  findViewById(R.id.clockbg4);
        backgroundImage5 = (ImageView)  findViewById(R.id.clockbg5);

        dateText1 = (TextView)findViewById(R.id.date1);
        batteryText1 = (TextView) findViewById(R.id.batrytxt1);

        dateText5 = (TextView)findViewById(R.id.date5);
        batteryText5 = (TextView) findViewById(R.id.batrytxt5);


        hourText2 = (TextView) findViewById(R.id.hour2);
        clockText4 = (TextView)findViewById(R.id.clock4);
        clockText5 = (TextView)findViewById(R.id.clock5);
        clockText1 = (TextView) findViewById(R.id.clock1);
        dateText4 = (TextView)findViewById(R.id.date4);
        batteryText4 = (TextView) findViewById(R.id.batrytxt4);
        minuteText2 = (TextView) findViewById(R.id.minute2);
        dateText2 = (TextView)findViewById(R.id.date2);
        batteryText2 = (TextView) findViewById(R.id.batrytxt2);
        hourText3 = (TextView) findViewById(R.id.hour3);
        minuteText3 = (TextView) findViewById(R.id.minute3);
        dateText3 = (TextView)findViewById(R.id.date3);
        batteryText3 = (TextView) findViewById(R.id.batrytxt3);
        batteryIcon1 = (ImageView) findViewById(R.id.batryimg1);
        batteryIcon4 = (ImageView) findViewById(R.id.batryimg4);
        batteryIcon5 = (ImageView) findViewById(R.id.batryimg5);
        batteryIcon2 = (ImageView) findViewById(R.id.batryimg2);
        selectIcon1 = (ImageView) findViewById(R.id.selectclock1);
        selectIcon4 =(ImageView) findViewById(R.id.selectclock4);
        // Created here so that onResume and onPause always have an instance to register and
        // unregister.
        notificationReceiver=new ShowDigital.NotificationReceiver();
        selectIcon2 = (ImageView) findViewById(R.id.selectclock2);
        selectIcon3 = (ImageView) findViewById(R.id.selectclock3);
        memoText = (TextView) findViewById(R.id.memotext);
        // Each RecyclerView gets its own LayoutManager, because RecyclerView rejects a
        // LayoutManager that is already attached to another RecyclerView.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(ShowDigital.this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(ShowDigital.this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(ShowDigital.this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(ShowDigital.this, LinearLayoutManager.HORIZONTAL, false);
        widgetItems = new ArrayList<>();
        appAdapter = new ClockAdapter(ShowDigital.this, widgetItems);
        appListView1 = (RecyclerView) findViewById(R.id.rv);
        appListView1.setLayoutManager(layoutManager1);
        appListView1.setAdapter(appAdapter);
        appListView2 = (RecyclerView) findViewById(R.id.rv2);
        appListView2.setLayoutManager(layoutManager2);
        appListView2.setAdapter(appAdapter);
        appListView3 = (RecyclerView) findViewById(R.id.rv3);
        appListView3.setLayoutManager(layoutManager3);
        appListView3.setAdapter(appAdapter);
        appListView4 = (RecyclerView)findViewById(R.id.rv4);
        appListView4.setLayoutManager(layoutManager4);
        appListView4.setAdapter(appAdapter);
        // The selection markers are hidden, since this screen only displays a clock.
        selectIcon1.setVisibility(View.GONE);
        selectIcon2.setVisibility(View.GONE);
        selectIcon3.setVisibility(View.GONE);
        selectIcon4.setVisibility(View.GONE);
        // Bound after the other views but before any use, because readIntentExtras runs only after
        // bindViews returns.
        batteryIcon3 = (ImageView) findViewById(R.id.batryimg3);
        // Fixed sizes in sp; layout two uses a larger hour (100) than minute (60), and its date
        // and battery texts are smaller (20 instead of 30).
        hourText2.setTextSize(100);
        minuteText2.setTextSize(60);
        clockText1.setTextSize(80);
        clockText4.setTextSize(80);
        clockText5.setTextSize(80);
        hourText3.setTextSize(80);
        minuteText3.setTextSize(80);
        dateText1.setTextSize(30);
        dateText2.setTextSize(20);
        dateText3.setTextSize(30);
        dateText4.setTextSize(30);
        dateText5.setTextSize(30);
        batteryText1.setTextSize(30);
        batteryText2.setTextSize(20);
        batteryText3.setTextSize(30);
        batteryText4.setTextSize(30);
        batteryText5.setTextSize(30);
    }

    /**
     * Builds the asset path from selectedPosition: above 16 it uses .otf, otherwise .ttf, e.g. 17
     * gives fonts/17.otf and 5 gives fonts/5.ttf. createFromAsset throws a RuntimeException if
     * that asset does not exist.
     */
    private void loadTypeface(){
        if (selectedPosition > 16)
        {
            clockTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + selectedPosition + ".otf");
        }
        else if (selectedPosition <= 16)
        {
            clockTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + selectedPosition +".ttf");
        }
    }

    /**
     * Adds three fixed icon entries that carry only a drawable and no package name. Because the
     * notification receiver calls equals with a null argument for them, they never match an
     * incoming package.
     */
    private void addDefaultApps(){
        currentItem = new ClockItem();
        currentItem.setIconRes(R.drawable.whatsapp);
        widgetItems.add(currentItem);
        currentItem =new ClockItem();
        currentItem.setIconRes(R.drawable.fb);
        widgetItems.add(currentItem);
        currentItem =new ClockItem();
        currentItem.setIconRes(R.drawable.insta);
        widgetItems.add(currentItem);
    }

    /**
     * Shows the layout for selectedPosition 0 to 5 and fills its date and battery text; any other
     * value, such as 6, shows nothing. The default label is listed first, but switch order does
     * not change which case runs.
     */
    private void showDefaultClock() {
        switch (selectedPosition) {
            default:
                break;
            case 0:
                firstClockLayout.setVisibility(View.VISIBLE);
                ClockViewUtils.setDate(dateText1);
                batteryText1.setText(ClockViewUtils.getBatteryLevel(this) + "%");
                if(isAmoldMode){
                    applySavedStyle(dateText1, batteryText1, batteryIcon1, firstClockLayout, memoText);
                }
                else {
                    applyColorTheme();
                }
                break;
            case 1:
                secondClockLayout.setVisibility(View.VISIBLE);
                ClockViewUtils.setDate(dateText2);
                batteryText2.setText(ClockViewUtils.getBatteryLevel(this) + "%");
                if(isAmoldMode){
                    applySavedStyle(dateText2, batteryText2, batteryIcon2, secondClockLayout, memoText);
                }
                else {
                    applyColorTheme();
                }
                break;
            case 2:
                thirdClockLayout.setVisibility(View.VISIBLE);
                ClockViewUtils.setDate(dateText3);
                batteryText3.setText(ClockViewUtils.getBatteryLevel(this) + "%");
                if(isAmoldMode){
                    applySavedStyle(dateText3, batteryText3, batteryIcon3, thirdClockLayout, memoText);
                }
                else {
                    applyColorTheme();
                }
                break;
            case 3:
                fourClockLayout.setVisibility(View.VISIBLE);
                // Position 3 shows a bundled background, circle-cropped, instead of a user image.
                Glide.with(this).load(R.drawable.clockbg1).apply(RequestOptions.circleCropTransform()).into(backgroundImage4);
                ClockViewUtils.setDate(dateText4);
                batteryText4.setText(ClockViewUtils.getBatteryLevel(this) + "%");
                if(isAmoldMode){
                    applySavedStyle(dateText4, batteryText4, batteryIcon4, fourClockLayout, memoText);
                }
                else {
                    applyColorTheme();
                }
                backgroundImage4.setAlpha(0.5f);
                break;
            case 4:
                fourClockLayout.setVisibility(View.VISIBLE);
                // Unlike case 3, this case sets the background view visible explicitly before
                // loading the square-cropped bundled image.
                backgroundImage4.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.clockbg2).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).into(backgroundImage4);
                ClockViewUtils.setDate(dateText4);
                backgroundImage4.setAlpha(0.5f);
                batteryText4.setText(ClockViewUtils.getBatteryLevel(this) + "%");

                if(isAmoldMode){
                    applySavedStyle(dateText4, batteryText4, batteryIcon4, fourClockLayout, memoText);
                }
                else {
                    applyColorTheme();
                }
                break;

            case 5:
                fiveClockLayout.setVisibility(View.VISIBLE);
                backgroundImage5.setVisibility(View.VISIBLE);
                ClockViewUtils.setDate(dateText5);
                batteryText5.setText(ClockViewUtils.getBatteryLevel(this) + "%");
                if(isAmoldMode){
                    applySavedStyle(dateText5, batteryText5, batteryIcon5, fiveClockLayout, memoText);
                }
                else {
                    applyColorTheme();
                }
                // Loads the user image only when a URI exists; otherwise the fifth background
                // keeps its layout content.
                if(imageUri!=null){
                    loadBackgroundImage();
                }

                break;
        }
    }

    /**
     * Sets up the window, loads the interstitial ad, binds the views, reads the display state,
     * installs the tap handler and registers the close receiver, in that order.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on, shows the activity over the lock screen, turns the screen on and
        // dismisses the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_select_amolt);
        interstitialAd=new InterstitialAd(this, getResources().getString(R.string.interstitial));
        interstitialAd.loadAd();
        bindViews();
        settingsStore = new SettingsStore(this);
        readIntentExtras();

        // A single or double tap closes the screen when the matching setting is enabled
        findViewById(R.id.mainlv).setOnTouchListener(new View.OnTouchListener()
        {
            // Per-listener tap state: the handler holds a pending double-tap close, pressCount
            // counts quick successive taps, and the two times are in epoch milliseconds.
            Handler handler = new Handler();
            int pressCount = 0;
            long lastPressTime = 0;
            long lastDown = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        lastDown = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Every release first cancels any pending double-tap close. So a third
                        // quick tap cancels the close posted by the second: pressCount goes from 2
                        // to 3, and neither tap branch runs.
                        handler.removeCallbacksAndMessages(null);
                        // A press held longer than the tap timeout is not treated as a tap and
                        // resets the counters.
                        if((System.currentTimeMillis() - lastDown) > ViewConfiguration.getTapTimeout())
                        {
                            pressCount = 0;
                            lastPressTime = 0;
                            break;
                        }

                        // A tap counts toward the sequence if it is the first tap or comes within
                        // the double-tap timeout of the previous one; otherwise the count restarts
                        // at 1.
                        if(pressCount == 0 || (pressCount > 0 && (System.currentTimeMillis() - lastPressTime) < ViewConfiguration.getDoubleTapTimeout()))
                        {
                            pressCount++;
                        }
                        else
                        {
                            pressCount = 1;
                        }

                        lastPressTime = System.currentTimeMillis();

                        if (pressCount == 1) {

                                // The single-tap setting is checked at once on the first tap, so
                                // when it contains "1" the screen closes before a second tap can
                                // count.
                                if (settingsStore.getValue(PrefKeys.SINGLE_TAP_CLOSE).contains("1")) {
                                    finish();
                                }

                        } else if (pressCount == 2) {
                            // The close is delayed by the double-tap timeout so that a further
                            // quick tap can cancel it through removeCallbacksAndMessages.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (settingsStore.getValue(PrefKeys.DOUBLE_TAP_CLOSE).contains("1")) {
                                        finish();
                                    }
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());
                        }
                        break;
                }

                // Consuming every event, including ACTION_DOWN, is what lets this listener receive
                // the matching ACTION_UP.
                return true;
            }
        });
        registerCloseReceiver();
    }

    /**
     * Unregisters the close receiver through the manager instance stored in registerCloseReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(closeReceiver);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same condition as onResume, so it removes the receiver that onResume registered
        // under the current setting.
        if (isAmoldMode && settingsStore.getValue(PrefKeys.SHOW_NOTIFICATIONS).contains("1")) {
                unregisterReceiver(notificationReceiver);
    }

    }

    /**
     * In showamold mode with notifications enabled, registers for the notification action through
     * the Context, not through LocalBroadcastManager.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isAmoldMode && settingsStore.getValue(PrefKeys.SHOW_NOTIFICATIONS).contains("1")) {
                // bindViews already creates an instance, so this check only matters if the field
                // was cleared.
                if(notificationReceiver==null){
                    notificationReceiver=new NotificationReceiver();
                }
                registerReceiver(notificationReceiver, new IntentFilter(PrefKeys.NOTIFICATION_ACTION));
        }

    }

    /**
     * Appends one icon entry for each package that is not already listed, then refreshes all four
     * rows. For example, with packages [A] listed, a broadcast for A sets hasPackage and adds
     * nothing, while one for B adds B. A missing android.icon extra gives an icon id of 0.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String foregroundApp = bundle.getString("package");
                    int iconId = bundle.getInt("android.icon");

                    // An empty list skips the scan and always adds the entry in the else branch
                    // below.
                    if (widgetItems.size() >= 1) {
                        for (int i = 0; i < widgetItems.size(); i++) {
                            if (foregroundApp.equals(widgetItems.get(i).getPackageName())) {

                                hasPackage = true;

                            }
                        }
                        if (!hasPackage) {
                            currentItem = new ClockItem();
                            currentItem.setPackageName(foregroundApp);
                            currentItem.setPackageIconRes(iconId);
                            widgetItems.add(currentItem);
                            appAdapter.notifyDataSetChanged();
                        } else {
                            // Clears the flag after a duplicate so the next broadcast starts its
                            // scan from false.
                            hasPackage = false;
                        }
                    } else {
                        currentItem = new ClockItem();
                        currentItem.setPackageName(foregroundApp);
                        currentItem.setPackageIconRes(iconId);
                        widgetItems.add(currentItem);
                        appAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
