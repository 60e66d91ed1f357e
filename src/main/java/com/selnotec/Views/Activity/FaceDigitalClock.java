/*
 * Lists the saved digital clock faces of one kind and lets a user with the full version add a new
 * face from a picked image. onCreate reads the facebg and mainface extras to fix layoutMode,
 * builds the list and wires the add button. onResume reloads the faces for that mode from
 * FaceLoader and rebuilds the adapter each time the screen shows. The add button checks the
 * purchased flag: with it, storage permission is checked and openImagePicker launches a chooser
 * whose result onActivityResult passes to EditFaceDigital with the image URI and the same two
 * flags; without it, a dialog offers FullVersion.
 */
package com.selnotec.Views.Activity;

import app.adapter.FaceAdapter;
import app.clock.data.FaceLoader;
import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.Activeandroid.SaveAmold;
import com.selnotec.R;
import com.selnotec.Utils.PermissionHelper;
import com.selnotec.Views.Activity.EditAmoleds.EditFaceDigital;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FaceDigitalClock extends BaseAdActivity {

    RecyclerView recyclerView;
    FaceAdapter adapter;
    SettingsStore settings;
    FloatingActionButton addButton;
    List<SaveAmold> savedFaces;
    AppCompatTextView emptyView;
    /**
     * Mode handed to FaceLoader.getFaces; it is set once in onCreate to 3, 8 or 2 and reused on
     * every onResume.
     */
    int layoutMode = 0;
    Boolean faceBg = false,mainFace = false,purchased = false;
    /**
     * The picker is started with request code 2, while the permission request in the add button
     * uses code 1.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private int requestCode = 2;
    @Override
    protected int getLayoutResId() {
        return R.layout.editfacedigital;
    }

    public void openImagePicker() {
        // The picker opens only when external storage reports mounted; any other state shows a
        // toast instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            Intent intent = null;
            // From KitKat on, the document picker is used so that onActivityResult can persist the
            // URI grant, and multiple selection is allowed; older versions fall back to
            // GET_CONTENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            }
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            //we will handle the returned data in onActivityResult
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Edit Photo"), requestCode);
        } else {
            Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only OK results for this activity's own picker code are handled, so a cancelled pick
        // does nothing.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            try {
                Uri uri = intent.getData();
                // Several picked images come as clip data with no single URI; the first is used.
                if (uri == null && intent.getClipData() != null) {
                    uri = intent.getClipData().getItemAt(0).getUri();
                }
                // Only the read-grant bit of the returned flags is kept, and it is passed to
                // takePersistableUriPermission so the image stays readable beyond this result.
                final int takeFlags = intent.getFlags()
                        & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getContentResolver().takePersistableUriPermission(uri, takeFlags);
                }
                // NewItem marks the face as new for the editor, and facebg and mainface forward
                // the kind this screen was opened for.
                Intent intent1 = new Intent(this, EditFaceDigital.class);
                intent1.putExtra("imageUri", uri.toString());
                intent1.putExtra("NewItem", true);
                intent1.putExtra("facebg", faceBg);
                intent1.putExtra("mainface", mainFace);
                startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyView = (AppCompatTextView) findViewById(R.id.nodata);
        settings= new SettingsStore(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        savedFaces = new ArrayList<>();
        addButton = (FloatingActionButton)findViewById(R.id.addtheme);
        faceBg = getIntent().getBooleanExtra("facebg",false);
        mainFace = getIntent().getBooleanExtra("mainface",false);
        // The stored value is matched with contains("1"), so any value holding the character 1
        // counts as purchased.
        if(settings.getValue(PrefKeys.FULL_VERSION).contains("1")){
            purchased = true;
        }
        // kind of saved faces to list: background faces, main faces or the default ones
        if(faceBg){
            layoutMode = 3;
        }else if(mainFace){
            layoutMode = 8;
        }else{
            layoutMode = 2;
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchasers go to the picker once storage permission is held; otherwise
                // permission is requested and the picker is not opened on this click.
                if(purchased){
                    if (PermissionHelper.hasPermissions(FaceDigitalClock.this, permissions))
                        openImagePicker();
                    else
                        PermissionHelper.requestPermissions(FaceDigitalClock.this, 1, permissions);
                }else{
                    // One listener serves both buttons: positive opens the purchase screen and
                    // negative only dismisses.
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    startActivity(new Intent(FaceDigitalClock.this, FullVersion.class));
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }

                    };
                    new AlertDialog.Builder(FaceDigitalClock.this)
                            .setMessage("You can use all AMOLED features series for life time after once purchasing!")
                            .setPositiveButton("Check Now", dialogListener)
                            .setNegativeButton("Cancel", dialogListener)
                            .show();

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes faces saved in EditFaceDigital appear when the user
        // comes back.
        savedFaces = FaceLoader.getFaces(layoutMode);
        // The empty-list hint shows only to purchasers; others see a blank list under the add
        // button.
        if (savedFaces.size() == 0) {
            if(purchased){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }

        } else {
            emptyView.setVisibility(View.GONE);

        }
        adapter = new FaceAdapter(this, savedFaces,faceBg,mainFace);
        recyclerView.setAdapter(adapter);
        // purchased is refreshed here, so a purchase made in FullVersion unlocks the add button on
        // return without recreating this activity.
        if(settings.getValue(PrefKeys.FULL_VERSION).contains("1")){
            purchased = true;

        }
    }
}
