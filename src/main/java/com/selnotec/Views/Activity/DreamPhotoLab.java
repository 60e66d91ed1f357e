/*
 * Points the user to another app: the install button opens its store page through a market URI,
 * and an InterstitialAd is created and starts loading when the screen opens, then is destroyed
 * with the activity.
 */
package com.selnotec.Views.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.selnotec.R;
import com.facebook.ads.InterstitialAd;

public class DreamPhotoLab extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_photo_lab);
        ((AppCompatButton) findViewById(R.id.install)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DreamPhotoLab.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.dreamphotoeditiorlab")));
            }
        });
        // The placement id comes from the inter2 string resource, and loadAd starts fetching the
        // ad.
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter2));
        this.interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The ad is always created in onCreate, so it is non-null here and is released before the
        // activity finishes tearing down.
        this.interstitialAd.destroy();
        super.onDestroy();
    }
}
