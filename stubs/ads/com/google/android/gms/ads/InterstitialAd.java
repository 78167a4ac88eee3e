// Stand-in for the Mobile Ads SDK's full-screen ad, which no served package has: a loaded ad only
// logs that it was shown. Only what GLGameAdMob calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    String adUnitId;
    boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad shows once; the next needs loadAd() again. */
    public void show() {
        Log.i("Ads", "interstitial " + adUnitId + " shown");
        loaded = false;
    }
}
