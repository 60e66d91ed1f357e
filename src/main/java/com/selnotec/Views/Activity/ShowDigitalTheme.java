/*
 * Opens a theme face full screen, using colours passed in the intent. onCreate hands the theme
 * drawable id and its black, square, circle and simple flags to showTheme, which draws the image,
 * font, date and battery. It then sets the date, time and battery colours on top. showTheme is
 * static and works on any view that contains the same ids.
 */
package com.selnotec.Views.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnotec.R;
import com.selnotec.Utils.ClockViewUtils;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

/**
 * Full-screen preview of a theme with the colours picked in EditDigittalThemes.
 */
public class ShowDigitalTheme extends AppCompatActivity {

    /**
     * Draws a theme face the way EditDigittalThemes does: black themes as a half-transparent
     * background, circle and square themes as a cropped half-transparent image, the others as the
     * face background. Fonts/19.otf is used unless the theme is simple.
     */
    public static void showTheme(Context context, View face, int themeId, boolean black, boolean square,
                                 boolean circle, boolean simple) {
        // All views are looked up inside face, so the view passed in must contain themeimg,
        // digitalclock, date and batrytxt, plus mainbg for the plain case.
        ImageView themeImage = face.findViewById(R.id.themeimg);
        TextView timeText = face.findViewById(R.id.digitalclock);
        TextView dateText = face.findViewById(R.id.date);
        TextView batteryText = face.findViewById(R.id.batrytxt);
        // The flags are tested in the order black, circle, square, so black wins when several are
        // set. Only the last branch leaves themeimg untouched and paints mainbg instead.
        if (black) {
            themeImage.setBackground(ContextCompat.getDrawable(context, themeId));
            themeImage.setAlpha(0.5f);
        } else if (circle) {
            Glide.with(context).load(themeId).apply(RequestOptions.circleCropTransform()).into(themeImage);
            themeImage.setAlpha(0.5f);
        } else if (square) {
            Glide.with(context).load(themeId).apply(RequestOptions.bitmapTransform(new CropSquareTransformation())).into(themeImage);
            themeImage.setAlpha(0.5f);
        } else {
            face.findViewById(R.id.mainbg).setBackground(ContextCompat.getDrawable(context, themeId));
        }
        if (!simple) {
            // The typeface is created from assets on every call; it is not cached.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/19.otf");
            timeText.setTypeface(tf);
            dateText.setTypeface(tf);
            batteryText.setTypeface(tf);
        }
        ClockViewUtils.setDate(dateText);
        // Date and battery level are written once, when the theme is drawn.
        batteryText.setText(ClockViewUtils.getBatteryLevel(context) + "%");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.theme_face);
        // android.R.id.content is the parent setContentView placed the layout under, so showTheme
        // finds the ids inside it. A missing selectheme extra passes 0 as the theme id.
        showTheme(this, findViewById(android.R.id.content), getIntent().getIntExtra("selectheme", 0),
                getIntent().getBooleanExtra("blacktheme", false), getIntent().getBooleanExtra("squaretheme", false),
                getIntent().getBooleanExtra("circletheme", false), getIntent().getBooleanExtra("simple", false));
        ((TextView) findViewById(R.id.date)).setTextColor(getIntent().getIntExtra("datetextColor", Color.WHITE));
        ((TextView) findViewById(R.id.digitalclock)).setTextColor(getIntent().getIntExtra("timecolor", Color.WHITE));
        // One colour serves both the battery text and the icon's colour filter. Each missing
        // colour extra falls back to white.
        int batteryColor = getIntent().getIntExtra("batrycolor", Color.WHITE);
        ((TextView) findViewById(R.id.batrytxt)).setTextColor(batteryColor);
        ((ImageView) findViewById(R.id.batryimg)).setColorFilter(batteryColor);
    }
}
