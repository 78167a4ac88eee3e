// Stand-in for the Mobile Ads SDK's AdRequest, which no served package has: only what GLGameAdMob calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
