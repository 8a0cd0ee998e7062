/*
 * Runs when the AppLovin SDK finishes initializing: logs the consent dialog state, requests every
 * rewarded ad, and builds the three interstitial sets from AdConfig's lists.
 */
package app.ads.max;

import android.app.Activity;

import app.util.Logger;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

final class SdkInitCallback implements AppLovinSdk.SdkInitializationListener {
    final MaxAdManager manager;

    SdkInitCallback(MaxAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        Logger.debug("AlMaxMgr", "initializeSdk--getConsentDialogState-->" + configuration.getConsentDialogState());
        manager.loadRewardedAds();
        // Each constructor already builds its proxies and calls scheduleShows before the set is
        // added to interstitialAds.
        InterstitialAdSet gameend = new InterstitialAdSet((Activity) manager.context, AdConfig.getGameEndAds(), false);
        InterstitialAdSet resume = new InterstitialAdSet((Activity) manager.context, AdConfig.getResumeAds(), false);
        InterstitialAdSet splash = new InterstitialAdSet((Activity) manager.context, AdConfig.getSplashAds(), false);
        // Insertion order, not creation order, fixes the indices MaxAdManager uses: splash 0,
        // resume 1, game end 2.
        MaxAdManager.interstitialAds.add(splash);
        MaxAdManager.interstitialAds.add(resume);
        MaxAdManager.interstitialAds.add(gameend);

    }
}
