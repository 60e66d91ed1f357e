/*
 * Purchase screen for the full-version product. onStart creates a BillingProcessor with this
 * activity as handler, and onDestroy calls J on it if it exists. The callback d sets the price
 * button text from the product details, and a completed purchase stores "1" under FULL_VERSION.
 * FaceDigitalClock reads that value as its purchased flag.
 */
package com.selnotec.Views.Activity;

import app.clock.data.PrefKeys;
import app.clock.data.SettingsStore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.selnotec.R;
import com.selnotec.Utils.DialogHelper;

public class FullVersion extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    BillingProcessor billingProcessor;
    SettingsStore dbHelper;
    AppCompatButton priceButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_version);
        dbHelper = new SettingsStore(this);
        priceButton = (AppCompatButton) findViewById(R.id.finalprice);
        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // billingProcessor is assigned in onStart, which runs before the button can be
                // clicked.
                billingProcessor.G(FullVersion.this,PrefKeys.FULL_VERSION);
            }
        });
        AppCompatButton dismiss = (AppCompatButton) findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    @Override
    public void onDestroy() {
        if (this.billingProcessor != null) {
            this.billingProcessor.J();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.billingProcessor = new BillingProcessor(this, null, this);
        this.billingProcessor.x();
    }

    @Override
    public void a() {

    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // This writes "1", which satisfies the contains("1") check in FaceDigitalClock.
        dbHelper.putValue(PrefKeys.FULL_VERSION, "1");
        DialogHelper.showMessage(this, "Your purchasing successfully completed");
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void d() {
        // Details are looked up by the full-version key; when none come back, the button keeps its
        // layout text.
        SkuDetails skuDetails = this.billingProcessor.p(PrefKeys.FULL_VERSION);
        if (skuDetails != null) {
            this.priceButton.setText(skuDetails.o);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the processor handles stop here; all others go to the default handling.
        if (!this.billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
