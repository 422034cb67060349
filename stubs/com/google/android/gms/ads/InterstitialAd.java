// Stand-in for the ad SDK's interstitial, which is not served; the ad service is not rebuilt.
// With no ad network here an ad never fills: isLoaded() stays false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
