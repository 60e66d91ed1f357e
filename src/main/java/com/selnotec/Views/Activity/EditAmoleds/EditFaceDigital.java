/*
 * Lets the user recolour a face built on a chosen photo, preview it full screen and store it.
 * onCreate reads the photo URI and the facebg and mainface flags from the intent, and derives mode
 * and facePosition from them. It then binds either the fourth or the fifth face's views, loads the
 * photo into them with Glide, and restores any colours already saved for this mode and URI. The
 * colour buttons change the bound views directly. Preview and apply read those colours back out of
 * the views, so the views are the only copy of the unsaved state.
 */
package com.selnotec.Views.Activity.EditAmoleds;

import app.clock.data.FaceLoader;
import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnotec.Activeandroid.SaveAmold;
import com.selnotec.R;
import com.selnotec.Utils.ClockViewUtils;
import com.selnotec.Views.Activity.ShowDigital;

import java.util.List;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

/**
 * Editor for a photo face. The photo shows on the fourth face (circle-cropped for facebg,
 * square-cropped for mainface) or on the fifth; the user colours date, background and battery,
 * previews it in ShowDigital and applies it. Faces are stored per mode and image.
 */
public class EditFaceDigital extends AppCompatActivity implements View.OnClickListener {
    SettingsStore settings;
    String imageUri;
    /**
     * Both flags are read from the intent in onCreate before any other use. If a caller sets both,
     * facebg wins, because the mode ternary and the crop choice test it first.
     */
    Boolean faceBg = false, mainFace = false;
    /**
     * Whether the floating menu is open. showFabMenu keeps this in step with the menu layouts'
     * visibility, and the fab button flips it.
     */
    boolean menuOpen = false;
    /**
     * 3 for facebg, 8 for mainface and 2 otherwise, the modes FaceDigitalClock lists.
     */
    int mode;
    /**
     * Either 4 or 5. It is sent to ShowDigital as Selectedposition and passed to FaceLoader as the
     * face's position.
     */
    int facePosition;
    /**
     * faceView is whichever clock container onCreate binds. Its background colour is the face's
     * background colour, and backgroundColor reads it from there.
     */
    View faceView, fabBackgroundLayout, fabLayout1, fabLayout2, fabLayout3;
    TextView dateText, batteryText;
    ImageView batteryImg, faceBackground;

    /**
     * Opens or closes the menu in one step. Every layout gets the same visibility, and the three
     * buttons rise by growing offsets (standard_55, standard_100, standard_145) when open. Closing
     * puts each offset back to 0.
     */
    private void showFabMenu(boolean open) {
        menuOpen = open;
        int visibility = open ? View.VISIBLE : View.GONE;
        fabBackgroundLayout.setVisibility(visibility);
        fabLayout1.setVisibility(visibility);
        fabLayout2.setVisibility(visibility);
        fabLayout3.setVisibility(visibility);
        fabLayout1.setTranslationY(open ? -getResources().getDimension(R.dimen.standard_55) : 0);
        fabLayout2.setTranslationY(open ? -getResources().getDimension(R.dimen.standard_100) : 0);
        fabLayout3.setTranslationY(open ? -getResources().getDimension(R.dimen.standard_145) : 0);
    }

    /**
     * Returns 0, fully transparent, whenever the background is not a plain ColorDrawable, for
     * example before any colour is picked or restored. That 0 is then what preview and apply pass
     * on.
     */
    private int backgroundColor() {
        Drawable background = faceView.getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.show_digital_amold);
        settings = new SettingsStore(this);
        imageUri = getIntent().getStringExtra("imageUri");
        faceBg = getIntent().getBooleanExtra("facebg", false);
        mainFace = getIntent().getBooleanExtra("mainface", false);
        // Example: facebg=true gives mode 3 and position 4, mainface alone gives mode 8 and
        // position 4, and neither flag gives mode 2 and position 5.
        mode = faceBg ? 3 : mainFace ? 8 : 2;
        // Mode 2 faces show as the fifth face, which ShowDigital opens at position 5.
        facePosition = mode == 2 ? 5 : 4;

        if (mode == 2) {
            faceView = findViewById(R.id.fiveclock);
            faceBackground = findViewById(R.id.clockbg5);
            dateText = findViewById(R.id.date5);
            batteryText = findViewById(R.id.batrytxt5);
            batteryImg = findViewById(R.id.batryimg5);
            Glide.with(this).load(Uri.parse(imageUri)).into(faceBackground);
        } else {
            faceView = findViewById(R.id.fourclock);
            faceBackground = findViewById(R.id.clockbg4);
            dateText = findViewById(R.id.date4);
            batteryText = findViewById(R.id.batrytxt4);
            batteryImg = findViewById(R.id.batryimg4);
            // Facebg photos are circle-cropped and mainface photos square-cropped, and both are
            // shown at half opacity. The mode 2 branch above loads the photo uncropped and leaves
            // its alpha unchanged.
            Glide.with(this).load(Uri.parse(imageUri)).apply(faceBg ? RequestOptions.circleCropTransform()
                    : RequestOptions.bitmapTransform(new CropSquareTransformation())).into(faceBackground);
            faceBackground.setAlpha(0.5f);
        }
        // Only the chosen face's container and photo are made visible here. The other face in the
        // shared layout keeps whatever the layout gives it.
        faceView.setVisibility(View.VISIBLE);
        faceBackground.setVisibility(View.VISIBLE);
        ClockViewUtils.setDate(dateText);
        batteryText.setText(ClockViewUtils.getBatteryLevel(this) + "%");

        // A face opened again from the list shows its stored colours.
        List<SaveAmold> savedFaces = FaceLoader.loadByImage(mode, imageUri);
        // Only the first match is read. An empty list leaves the layout's own colours in place.
        if (savedFaces.size() > 0) {
            faceView.setBackgroundColor(savedFaces.get(0).BackgroundColor);
            dateText.setTextColor(savedFaces.get(0).DateColor);
            batteryText.setTextColor(savedFaces.get(0).BattryColor);
            // The battery icon gets the same colour as the battery text, as a tint.
            ImageViewCompat.setImageTintList(batteryImg, ColorStateList.valueOf(savedFaces.get(0).BattryColor));
        }

        fabBackgroundLayout = findViewById(R.id.fabBGLayout);
        fabLayout1 = findViewById(R.id.fabLayout1);
        fabLayout2 = findViewById(R.id.fabLayout2);
        fabLayout3 = findViewById(R.id.fabLayout3);
        // Photo faces carry no memo.
        findViewById(R.id.writtext).setVisibility(View.GONE);
        // One listener serves all seven controls, and onClick tells them apart by view id. A new
        // control needs both an id in this array and a case in onClick.
        for (int id : new int[]{R.id.apply, R.id.viewamoled, R.id.fab, R.id.fabBGLayout, R.id.changedatecolor,
                R.id.changebgcolor, R.id.changebatrycolor}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Colours are read from the views at click time, so the preview shows whatever the
            // pickers last set, whether or not it has been applied.
            case R.id.viewamoled: {
                Intent i = new Intent(this, ShowDigital.class);
                i.putExtra("imageUri", imageUri);
                i.putExtra("facebg", faceBg);
                i.putExtra("mainface", mainFace);
                i.putExtra("Selectedposition", facePosition);
                i.putExtra("selectedClock", mode);
                i.putExtra("datetextColor", dateText.getCurrentTextColor());
                i.putExtra("batrycolor", batteryText.getCurrentTextColor());
                i.putExtra("Mainbgcolor", backgroundColor());
                startActivity(i);
                break;
            }
            case R.id.apply: {
                // The first apply for this mode and image saves a new row, and later applies
                // update it, so a second apply does not add another row for the same key.
                if (FaceLoader.loadByImage(mode, imageUri).size() == 0) {
                    // The 0 and the empty string fill the time colour and memo slots of saveFace,
                    // which this editor does not set.
                    FaceLoader.saveFace(mode, facePosition, backgroundColor(), dateText.getCurrentTextColor(),
                            batteryText.getCurrentTextColor(), 0, "", imageUri);
                } else {
                    FaceLoader.updateFace(mode, facePosition, backgroundColor(), dateText.getCurrentTextColor(),
                            batteryText.getCurrentTextColor(), 0, "", imageUri);
                }
                // DISPLAY_MODE is what the display service uses to pick the screen to open.
                // SELECTED_POSITION is written only for mode 2, so modes 3 and 8 leave any earlier
                // position in place.
                settings.putValue(PrefKeys.DISPLAY_MODE, String.valueOf(mode));
                settings.putValue(PrefKeys.IMAGE_URI, imageUri);
                if (mode == 2) {
                    settings.putValue(PrefKeys.SELECTED_POSITION, "5");
                }
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
            }
            case R.id.changedatecolor:
                // The three colour buttons make the same picker call with a different text view
                // and flag pattern. Each one closes the menu right after the call.
                ClockViewUtils.showColorPicker(this, faceView, dateText, true, batteryImg, false);
                showFabMenu(false);
                break;
            case R.id.changebgcolor:
                ClockViewUtils.showColorPicker(this, faceView, dateText, false, batteryImg, false);
                showFabMenu(false);
                break;
            case R.id.changebatrycolor:
                ClockViewUtils.showColorPicker(this, faceView, batteryText, false, batteryImg, true);
                showFabMenu(false);
                break;
            case R.id.fab:
                // The fab toggles the menu, while a tap on the fabBGLayout backdrop only closes
                // it.
                showFabMenu(!menuOpen);
                break;
            case R.id.fabBGLayout:
                showFabMenu(false);
                break;
        }
    }
}
