/*
 * Runnable posted by MaxAdManager that asks the interstitial set at a list index to show, passing
 * that same index as the show argument.
 */
package app.ads.max;

final class InterstitialShowTask implements Runnable {
    final MaxAdManager manager;
    final int index;
    final boolean forceShow;

    InterstitialShowTask(MaxAdManager manager, int index, boolean forceShow) {
        this.manager = manager;
        this.index = index;
        this.forceShow = forceShow;
    }

    @Override
    public final void run() {
        InterstitialAdSet adSet = MaxAdManager.interstitialAds.get(this.index);
        // If the show fails, the set is marked pending, with forceShow true only for the
        // splash-end trigger.
        if (!adSet.showAd(this.index)) {
            adSet.setPendingShow(forceShow);
        }
    }
}
