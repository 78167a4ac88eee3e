// Stand-in for the Mobile Ads SDK's banner view, which no served package has: a view that shows
// nothing. Only what GLGameAdMob calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    AdSize adSize;
    String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner " + adUnitId + " loaded, " + adSize.width + "x" + adSize.height + ", showing nothing");
    }
}
