/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: an interstitial ad of one unit. */
package com.applovin.mediation.ads;

import android.app.Activity;

public final class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public void showAd(String placement) {
        show();
    }
}
