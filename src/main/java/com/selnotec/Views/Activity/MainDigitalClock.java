/*
 * Full-screen screen that shows an AnalogAdapter in a vertical RecyclerView with divider lines.
 * The layout resource comes from getLayoutResId, as BaseAdActivity requires. onDestroy tears down
 * a native banner ad and an interstitial ad when they are non-null.
 */
package com.selnotec.Views.Activity;

import app.adapter.AnalogAdapter;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;

public class MainDigitalClock extends BaseAdActivity {
    AnalogAdapter analogAdapter;

    private NativeBannerAd nativeBannerAd;
    private InterstitialAd interstitialAd2;

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.analogrv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // The divider orientation is taken from the layout manager so the lines match the vertical
        // list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(llm);
        analogAdapter = new AnalogAdapter(MainDigitalClock.this);
        recyclerView.setAdapter(analogAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupRecyclerView();
    }

    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            // The view is unregistered before the ad object is destroyed.
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_analog;
    }
}
