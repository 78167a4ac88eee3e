package com.velviren.framework.impl;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velviren.framework.Screen.ScreenCommand;

/**
 * A GLGame with a banner at the bottom of the view and an interstitial. Screens call these from
 * the GL thread, so the UI work is posted to the UI thread.
 */
public abstract class GLGameAdMob extends GLGame {
    // The Mobile Ads SDK's sample units, which serve test ads.
    static final String BANNER_UNIT = "ca-app-pub-3940256099942544/6300978111";
    static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";

    AdView banner;
    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        banner = new AdView(this);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(BANNER_UNIT);
        addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        banner.loadAd(new AdRequest.Builder().build());
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(INTERSTITIAL_UNIT);
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void hideBanner() {
        runOnUiThread(() -> banner.setVisibility(View.GONE));
    }

    public void showBanner() {
        runOnUiThread(() -> banner.setVisibility(View.VISIBLE));
    }

    /**
     * Shows the interstitial if one has loaded, and loads the next.
     */
    public void showInterstitials() {
        runOnUiThread(() -> {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
            interstitial.loadAd(new AdRequest.Builder().build());
        });
    }

    /**
     * OK calls the command's onOk(), Cancel its onCancel().
     */
    public void showAlertDialog(String title, String message, ScreenCommand command) {
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> command.onOk())
                .setNegativeButton("Cancel", (dialog, which) -> command.onCancel())
                .show());
    }
}
