/*
 * Restores earlier in-app purchases into local settings. onStart builds a BillingProcessor with
 * this activity as handler, and onDestroy calls J on it if it exists. A click on the restore
 * button tests seven product ids; each id for which both E() and A(id) return true writes "1"
 * under its PrefKeys entry and sets restored. A dialog then either confirms and closes the screen,
 * or reports that nothing was found and offers to compose a support email. The callback a logs the
 * owned product and subscription ids.
 */
package com.selnotec.Views.Activity;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.selnotec.R;
import com.selnotec.Utils.DialogHelper;

public class RestorePurchases extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor billingProcessor;
    SettingsStore dbHelper;
    AppCompatButton restoreButton;
    /**
     * restored is never set back to false, so after one match every later click shows the success
     * dialog.
     */
    Boolean restored = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_purchases);
        restoreButton = (AppCompatButton) findViewById(R.id.restore);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings store is created on click, so dbHelper stays null until the first
                // click.
                dbHelper = new SettingsStore(RestorePurchases.this);
                // Each id is checked on its own, so every owned product is written. Four ids are
                // literal strings and three come from PrefKeys, where the same key serves as
                // product id and settings key. For example, owning only blackdigital and the
                // premium bundle writes BLACK_DIGITAL and PREMIUM_BUNDLE and shows the success
                // dialog.
                if(billingProcessor.E()&&billingProcessor.A("fontdigital")){
                    dbHelper.putValue(PrefKeys.FONT_DIGITAL, "1");
                    restored = true;
                }
                if(billingProcessor.E()&&billingProcessor.A("girldigital")){
                    dbHelper.putValue(PrefKeys.GIRL_DIGITAL, "1");
                    restored = true;
                }
                if(billingProcessor.E()&&billingProcessor.A("blackdigital")){
                    dbHelper.putValue(PrefKeys.BLACK_DIGITAL, "1");
                    restored = true;
                }
                if(billingProcessor.E()&&billingProcessor.A(PrefKeys.PREMIUM_BUNDLE)){
                    dbHelper.putValue(PrefKeys.PREMIUM_BUNDLE, "1");
                    restored = true;
                }
                if(billingProcessor.E()&&billingProcessor.A(PrefKeys.PREMIUM_CLOCK)){
                    dbHelper.putValue(PrefKeys.PREMIUM_CLOCK, "1");
                    restored = true;
                }
                if(billingProcessor.E()&&billingProcessor.A(PrefKeys.PREMIUM_THEME)){
                    dbHelper.putValue(PrefKeys.PREMIUM_THEME, "1");
                    restored = true;
                }
                if(billingProcessor.E()&&billingProcessor.A("unlock")){
                    dbHelper.putValue(PrefKeys.UNLOCK, "1");
                    restored = true;
                }
                // The success dialog closes the activity whichever button is pressed.
                if(restored){
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    finish();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    finish();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(RestorePurchases.this);
                    builder.setTitle("Successfully Done!");
                    builder.setMessage("Your request for restoring purchasing successfully completed")
                            .setPositiveButton("Thank you!", dialogListener)
                            .setNegativeButton("Dismiss", dialogListener)
                            .show();
                }else{
                    // On failure, positive opens an email draft to support with a fixed subject,
                    // and negative only dismisses, leaving the screen open for another try.
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Restoring Case Investigation");

                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        DialogHelper.showMessage(RestorePurchases.this, "Pleas install Gmail or other Email Apps");
                                    }
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(RestorePurchases.this);
                    builder.setTitle("No Restoring Found!");
                    builder.setMessage("Sorry, We didn't find any restore purchasing.If you find that this is wrong and you purchased any single item then please send us your google order receipt we can investigate your case.")
                            .setPositiveButton("Contact us", dialogListener)
                            .setNegativeButton("Cancel", dialogListener)
                            .show();

                }
            }
        });

    }




    @Override
    protected void onDestroy() {
        if (this.billingProcessor != null) {
            this.billingProcessor.J();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.billingProcessor = new BillingProcessor(this, null, this);
        // E is called once before x here, and its result is not used.
        this.billingProcessor.E();
        this.billingProcessor.x();
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void d() {

    }

    @Override
    public void a() {
        // The owned ids are only logged; the restore click does all the writing to settings.
        for(String productId : billingProcessor.C())
            Log.d("MUUU", "Owned Managed Product: " + productId);

        for(String productId : billingProcessor.D())
            Log.d("MUU", "Owned Subscription: " + productId);
    }
}
