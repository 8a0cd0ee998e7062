/*
 * A Runnable that RewardedAdManager posts 3 seconds after a load failure. It reloads the manager's
 * current rewarded ad and reports the request under the ad unit that failed last.
 */
package ads.applovin;

import app.ads.max.AdConfig.AdPlatform;
import analytics.AnalyticsManager;

final class RewardedRetryTask implements Runnable {
    final RewardedAdManager manager;

    RewardedRetryTask(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.rewardedAd.loadAd();
        AnalyticsManager.getInstance().trackAdRequest("2", AdPlatform.APPLOVIN.getLabel(), manager.lastAdUnitId);
    }
}
