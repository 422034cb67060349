/*
 * Loads an interstitial during control setup only if shouldLoadFullScreen is set and the
 * remove_ads flag from getBoolPrefs is false; otherwise mInterstitialAd stays null.
 */
package com.renlenix.sm.urdu.base;

import com.google.android.gms.ads.InterstitialAd;
import com.renlenix.sm.urdu.util.Constants;

public abstract class AdsLoadActivity extends BaseActivity {

    protected boolean shouldLoadFullScreen = false;

    protected InterstitialAd mInterstitialAd;

    @Override
    protected void initializeControls() {
        if (shouldLoadFullScreen && !getBoolPrefs(Constants.PrefConstants.PREF_SKU_ADS)) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.loadAd();
        }
    }
}
