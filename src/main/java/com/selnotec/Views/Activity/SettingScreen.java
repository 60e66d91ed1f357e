/*
 * Shows and edits the stored values that decide when the always-on display opens and how it
 * behaves. onCreate first reads each value from SettingsStore into the radio group, the three
 * switches and the two seek bars. Only after that does it attach this activity as their listener.
 * From then on, each change is written back straight away, either as a "1"/"0" flag or as the
 * bar's progress.
 */
package com.selnotec.Views.Activity;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.selnotec.R;

/**
 * The settings the display service and the clock screens read: when to show the clock, how taps
 * close it, notifications, brightness and the brightness threshold. Every change is stored at
 * once.
 */
public class SettingScreen extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    SettingsStore settings;
    RadioGroup showWhenGroup;
    SwitchCompat singleTapSwitch, doubleTapSwitch, notificationSwitch;
    SeekBar brightnessBar, thresholdBar;

    /**
     * On/off settings are stored as the strings "1" and "0", and this screen reads them back with
     * contains("1").
     */
    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        settings = new SettingsStore(this);
        showWhenGroup = findViewById(R.id.showwhen);
        singleTapSwitch = findViewById(R.id.singletap);
        doubleTapSwitch = findViewById(R.id.doubletap);
        notificationSwitch = findViewById(R.id.shownotifications);
        brightnessBar = findViewById(R.id.brightness);
        thresholdBar = findViewById(R.id.threshold);

        // The stored values are shown before the listeners are set, so showing them writes nothing.
        if (settings.getValue(PrefKeys.ALWAYS_ON).contains("1")) {
            // The flags are tried in the order always-on, charging, unplugged, so when several
            // hold "1" the first one wins. With none set, no button is checked.
            showWhenGroup.check(R.id.alwayson);
        } else if (settings.getValue(PrefKeys.CHARGING_ONLY).contains("1")) {
            showWhenGroup.check(R.id.chargingonly);
        } else if (settings.getValue(PrefKeys.UNPLUGGED_ONLY).contains("1")) {
            showWhenGroup.check(R.id.unpluggedonly);
        }
        singleTapSwitch.setChecked(settings.getValue(PrefKeys.SINGLE_TAP_CLOSE).contains("1"));
        doubleTapSwitch.setChecked(settings.getValue(PrefKeys.DOUBLE_TAP_CLOSE).contains("1"));
        notificationSwitch.setChecked(settings.getValue(PrefKeys.SHOW_NOTIFICATIONS).contains("1"));
        // Numbers are stored as strings. A stored value that is not a whole number makes parseInt
        // throw, and onCreate fails with it.
        brightnessBar.setProgress(Integer.parseInt(settings.getValue(PrefKeys.BRIGHTNESS)));
        thresholdBar.setProgress(Integer.parseInt(settings.getValue(PrefKeys.BRIGHTNESS_THRESHOLD)));

        showWhenGroup.setOnCheckedChangeListener(this);
        singleTapSwitch.setOnCheckedChangeListener(this);
        doubleTapSwitch.setOnCheckedChangeListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        brightnessBar.setOnSeekBarChangeListener(this);
        thresholdBar.setOnSeekBarChangeListener(this);
    }

    // One choice of three: the service reads them in the order always, charging, unplugged.
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three keys are rewritten on every change, so at most one holds "1" afterwards and a
        // flag from an earlier choice cannot linger. If the check is cleared (id -1), all three
        // become "0".
        settings.putValue(PrefKeys.ALWAYS_ON, flag(checkedId == R.id.alwayson));
        settings.putValue(PrefKeys.CHARGING_ONLY, flag(checkedId == R.id.chargingonly));
        settings.putValue(PrefKeys.UNPLUGGED_ONLY, flag(checkedId == R.id.unpluggedonly));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three switches are told apart by id, and any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.singletap:
                settings.putValue(PrefKeys.SINGLE_TAP_CLOSE, flag(isChecked));
                break;
            case R.id.doubletap:
                settings.putValue(PrefKeys.DOUBLE_TAP_CLOSE, flag(isChecked));
                break;
            case R.id.shownotifications:
                settings.putValue(PrefKeys.SHOW_NOTIFICATIONS, flag(isChecked));
                break;
        }
    }

    // Both bars run from 0 to 255, the scale of the screen brightness.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every step of a drag writes to the store, and fromUser is not checked. Any bar other
        // than brightnessBar counts as the threshold bar, so a third bar given this listener would
        // overwrite the threshold.
        if (seekBar == brightnessBar) {
            settings.putValue(PrefKeys.BRIGHTNESS, String.valueOf(progress));
        } else {
            settings.putValue(PrefKeys.BRIGHTNESS_THRESHOLD, String.valueOf(progress));
        }
    }

    /**
     * Nothing happens at the start or end of a drag, because values are already saved on each
     * progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
