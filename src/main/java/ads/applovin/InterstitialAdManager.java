/*
 * Wraps one MAX interstitial ad unit for the shared ad manager. The constructor creates the ad and
 * starts loading it, canShow reports readiness, and show displays it and records the caller's
 * entry point for later callbacks. The listener callbacks report fills, shows and clicks, and keep
 * the ad loading again. A hidden ad or a failed display reloads at once, and other load failures
 * retry after 3 seconds through RetryLoadTask. The no-network code instead waits for a
 * connectivity broadcast that finds a network.
 */
package ads.applovin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import app.ads.max.MaxAdManager;
import app.ads.max.AdConfig.AdPlatform;
import ad.proxy.AdManager;
import ad.proxy.AdProxy;
import analytics.AnalyticsManager;
import app.util.Logger;
import app.util.NetworkUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

public final class InterstitialAdManager extends AdProxy implements MaxAdListener {
    private int lastErrorCode = 0;
    /**
     * Ad unit of the last no-network failure, used only when the connectivity receiver reports its
     * reload request.
     */
    private String lastAdUnitId = "";
    /**
     * Stays null until the first no-network failure, which makes registerNetworkReceiver register
     * at most one receiver per instance.
     */
    private InterstitialConnectivityReceiver networkReceiver;
    /**
     * Entry point passed to the last show; it is 0 until show runs and is attached to the load,
     * display and click reports.
     */
    private int entry;
    /**
     * Package-private so RetryLoadTask can call loadAd on it directly.
     */
    MaxInterstitialAd interstitialAd;

    public InterstitialAdManager(Activity activity, AdManager adManager, String adId, int index) {
        super(activity, adManager, adId, index);
        adPlatform = AdPlatform.APPLOVIN;
        Logger.error("AlMaxInterstitialAdMgr", "AlMaxInterstitialAdMgr:unitId--->" + adId + " ");
        interstitialAd = new MaxInterstitialAd(adId, activity);
        // The listener is set before loadAd so that this instance receives the load callbacks of
        // the very first request.
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public final boolean canShow() {
        Logger.error("AlMaxInterstitialAdMgr", " show " + adId);
        // Readiness comes straight from the SDK, so this stays false until a load has succeeded.
        return interstitialAd.isReady();
    }


    @Override
    public final void show(int from) {
        Logger.info("AlMaxInterstitialAdMgr", "showAds index ---Interstital_Show_ID---> " + adId);
        // Updates the shared MaxAdManager state before the ad appears: adLoadCount goes back to
        // FIRST and firstLaunch is set.
        MaxAdManager.adLoadCount = MaxAdManager.AdCategory.FIRST;
        MaxAdManager.firstLaunch = true;
        interstitialAd.showAd(adId);
        entry = from;
        Logger.info("AlMaxInterstitialAdMgr", "showAds index -----> " + from);
    }


    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        Logger.debug("AlMaxInterstitialAdMgr", "AdREADY-->onAdLoaded:getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        // Passes the last recorded entry, so a reload after a show reports the entry of that show.
        manager.onAdLoaded(maxAd.getNetworkName(), entry);
        // Fill report with flag "1"; the slot that failures fill with the error code carries the
        // network name here.
        AnalyticsManager.getInstance().trackAdFill("1", "2", maxAd.getNetworkName(), maxAd.getAdUnitId());
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, int errorCode) {
        Logger.debug("AlMaxInterstitialAdMgr", "onAdLoadFailed: adUnitId:" + adUnitId + "--errorCode:" + errorCode);
        AnalyticsManager.getInstance().trackAdFill("0", "2", String.valueOf(errorCode), adUnitId);
        // -103: no network; wait for connectivity before reloading
        if (errorCode == -103) {
            lastErrorCode = errorCode;
            lastAdUnitId = adUnitId;
            registerNetworkReceiver();
        } else {
            // Any other code, for example one from a timed-out request, reloads 3000 ms later. The
            // no-argument Handler posts to the Looper of the thread running this callback.
            new Handler().postDelayed(new RetryLoadTask(this, errorCode, adUnitId), 3000);
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
        Logger.debug("AlMaxInterstitialAdMgr", "onAdDisplayFailed: errorCode:" + errorCode + "--getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        AnalyticsManager.getInstance().trackAdFill("0", "2", String.valueOf(errorCode), maxAd.getAdUnitId());
        if (errorCode == -103) {
            lastErrorCode = errorCode;
            lastAdUnitId = maxAd.getAdUnitId();
            registerNetworkReceiver();
        } else {
            // A display failure reloads immediately with no delay, and the request report names
            // the ad's network rather than the platform label.
            interstitialAd.loadAd();
            AnalyticsManager.getInstance().trackAdRequest("1", maxAd.getNetworkName(), maxAd.getAdUnitId());
        }
    }


    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        Logger.debug("AlMaxInterstitialAdMgr", "onAdDisplayed: getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        AdManager.trackShow(maxAd.getNetworkName(), maxAd.getAdUnitId(), entry);

    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        Logger.debug("AlMaxInterstitialAdMgr", "onAdClicked: getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        AdManager.trackClick(maxAd.getNetworkName(), maxAd.getAdUnitId(), entry);
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        Logger.debug("AlMaxInterstitialAdMgr", "onAdHidden: getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        // Starts loading the next ad as soon as the current one closes, so that a later canShow
        // can succeed.
        interstitialAd.loadAd();
        AnalyticsManager.getInstance().trackAdRequest("1", AdPlatform.APPLOVIN.getLabel(), maxAd.getAdUnitId());
    }

    /**
     * Registers on the hosting activity. Repeated no-network failures reuse the existing receiver
     * instead of adding another.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new InterstitialConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            // This action string is the value of ConnectivityManager.CONNECTIVITY_ACTION.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            activity.registerReceiver(networkReceiver, filter);
        }
    }

    public final class InterstitialConnectivityReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every broadcast that finds a network triggers a load, and the receiver stays
            // registered after that.
            if (NetworkUtils.isNetworkAvailable(context)) {
                interstitialAd.loadAd();
                AnalyticsManager.getInstance().trackAdRequest("1", AdPlatform.APPLOVIN.getLabel(), lastAdUnitId);
                Logger.info("NetWorkBroadcastReceiver", "Network is Connected");
            } else {
                Logger.info("NetWorkBroadcastReceiver", "Network is not Connected");
            }
        }
    }
}
