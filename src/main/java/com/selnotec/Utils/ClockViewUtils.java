package com.selnotec.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.BatteryManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ImageViewCompat;

import java.util.Date;

/**
 * Date, battery and brightness readings shown on the clock faces, and the colour picker of the
 * editors.
 */
public class ClockViewUtils {
    private static final String[] COLOR_NAMES = {"White", "Red", "Orange", "Yellow", "Green", "Cyan",
            "Blue", "Purple", "Pink", "Grey", "Black"};
    private static final int[] COLORS = {Color.WHITE, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50,
            0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63, 0xFF9E9E9E, Color.BLACK};

    // For example "Wed, 16 Dec".
    public static void setDate(TextView textView) {
        textView.setText(DateFormat.format("EEE, d MMM", new Date()));
    }

    // Battery charge in percent, 0 to 100.
    public static int getBatteryLevel(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean isCharging(Context context) {
        return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).isCharging();
    }

    // The system screen brightness, 0 to 255.
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Lets the user pick a colour. With textFlag the text takes it; with batteryFlag the text
     * takes it and the battery image is tinted; with neither the view's background takes it.
     */
    public static void showColorPicker(Activity activity, final View view, final TextView text, final boolean textFlag,
                                       final ImageView batteryImg, final boolean batteryFlag) {
        new AlertDialog.Builder(activity)
                .setTitle("Pick a colour")
                .setItems(COLOR_NAMES, (dialog, which) -> {
                    int color = COLORS[which];
                    if (textFlag) {
                        text.setTextColor(color);
                    } else if (batteryFlag) {
                        text.setTextColor(color);
                        ImageViewCompat.setImageTintList(batteryImg, ColorStateList.valueOf(color));
                    } else {
                        view.setBackgroundColor(color);
                    }
                })
                .show();
    }
}
