/*
 * A Runnable that InterstitialAdManager posts 3 seconds after a load failure. When run, it reloads
 * that manager's interstitial and reports the request, putting the failure's error code where
 * other reports put a network label.
 */
package ads.applovin;

import analytics.AnalyticsManager;

final class RetryLoadTask implements Runnable {
    final int errorCode;

    final InterstitialAdManager manager;

    final String adUnitId;

    RetryLoadTask(InterstitialAdManager manager, int errorCode, String adUnitId) {
        this.manager = manager;
        this.errorCode = errorCode;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        manager.interstitialAd.loadAd();
        AnalyticsManager.getInstance().trackAdRequest("1", String.valueOf(errorCode), adUnitId);
    }
}
