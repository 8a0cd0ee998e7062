/*
 * Process-wide singleton that wraps a MAX rewarded ad. Callers must call loadAd before showAd,
 * because showAd reads rewardedAd. If the ad isn't ready, showAd sets showPending and opens the
 * current activity's loading window, and the next onAdLoaded closes the window and shows the ad.
 * onUserRewarded sets a flag that onAdHidden consumes to credit the reward exactly once per
 * display. Reloads follow the interstitial pattern: immediate after a hide or a display failure, 3
 * seconds later through RewardedRetryTask, or on connectivity for the no-network code.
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
import analytics.AnalyticsManager;
import analytics.EventNames;
import app.rewardvideo.RewardVideoLoadingView;
import app.util.ActivityHolder;
import app.util.Logger;
import app.util.NetworkUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.Date;
import java.util.HashMap;

public class RewardedAdManager implements MaxRewardedAdListener {
    /**
     * Set when a show is requested before the ad is ready, and cleared by the next successful
     * load, whether or not that load leads to a show.
     */
    public static boolean showPending;
    /**
     * Kept from the first getInstance call. It is cast to Activity in loadAd, so that first caller
     * must pass an Activity.
     */
    private final Context context;
    MaxRewardedAd rewardedAd;
    /**
     * Package-private so RewardedRetryTask and the receiver can report the ad unit of the last
     * failure.
     */
    String lastAdUnitId = "";
    private int entry;
    /**
     * Ad unit from the latest loadAd, used in the not-ready fill report.
     */
    private String adUnitId;
    private int lastErrorCode = 0;
    private RewardedConnectivityReceiver networkReceiver;
    private static RewardedAdManager instance;
    /**
     * Set by onUserRewarded and read and reset in onAdHidden, so it covers only the current
     * display.
     */
    private boolean rewardGranted = false;

    private RewardedAdManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the call that creates the instance is kept, and later arguments are
     * ignored.
     */
    public static RewardedAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardedAdManager.class) {
                instance = new RewardedAdManager(context);
            }
        }
        return instance;
    }

    public final void loadAd(String adUnitId) {
        this.adUnitId = adUnitId;
        // Each call replaces rewardedAd with the SDK instance for this ad unit and sets the
        // listener again before loading.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, (Activity) context);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }

    public final void showAd(int entry) {
        // Entry is stored before the readiness check, so a pending show started from onAdLoaded
        // reuses it.
        this.entry = entry;
        if (rewardedAd.isReady()) {
            Logger.error("AlMaxRewardedAdMgr", "showRewardedAd: isReady");
            MaxAdManager.firstLaunch = true;
            MaxAdManager.lastShowTime = new Date();
            rewardedAd.showAd();
        } else {
            Logger.error("AlMaxRewardedAdMgr", "showRewardedAd: isNotReady");
            // The current activity from ActivityHolder must implement RewardVideoLoadingView, or
            // the cast below fails.
            RewardedAdManager.showPending = true;
            AnalyticsManager.getInstance().trackAdFill("0", "2", "isNotReady", adUnitId);
            ((RewardVideoLoadingView) ActivityHolder.getActivity()).showLoadingRewardVideoWindow();
        }
    }


    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        Logger.debug("AlMaxRewardedAdMgr", "onRewardedVideoStarted:getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        Logger.debug("AlMaxRewardedAdMgr", "onRewardedVideoCompleted: getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        Logger.debug("AlMaxRewardedAdMgr", "onUserRewarded: getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        rewardGranted = true;
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("entry", String.valueOf(entry));
        AnalyticsManager.getInstance().trackEvent2(EventNames.videoReward(), eventParams);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Logger.debug("AlMaxRewardedAdMgr", "AdREADY-->onAdLoaded: getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());

        // Trace for showAd(3) while not ready: showPending becomes true and the window opens. On
        // load, the flag is cleared, the window is hidden, and showAd(3) now finds the ad ready.
        // If the user has already closed the window, the ad is only loaded.
        if (showPending) {
            Logger.debug("AlMaxRewardedAdMgr", "Loading loadToShow");
            showPending = false;
            if (((RewardVideoLoadingView) ActivityHolder.getActivity()).isShowing()) {
                Logger.debug("AlMaxRewardedAdMgr", "Loading isShowing");
                ((RewardVideoLoadingView) ActivityHolder.getActivity()).hideLoadingRewardVideoWindow();
                showAd(entry);
            }
        }
        // The fill is reported on every load, including loads that trigger a pending show.
        AnalyticsManager.getInstance().trackAdFill("1", "2", maxAd.getNetworkName(), maxAd.getAdUnitId());
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        Logger.debug("AlMaxRewardedAdMgr", "onAdLoadFailed: adUnitId:" + adUnitId + "--->errorCode:" + errorCode);
        // Unlike the interstitial, every load failure records its ad unit, because
        // RewardedRetryTask reports it.
        lastErrorCode = errorCode;
        lastAdUnitId = adUnitId;
        AnalyticsManager.getInstance().trackAdFill("0", "2", String.valueOf(lastErrorCode), lastAdUnitId);
        // -103: no network; wait for connectivity before reloading
        if (errorCode == -103) {
            registerNetworkReceiver();
        } else {
            new Handler().postDelayed(new RewardedRetryTask(this), 3000);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Logger.debug("AlMaxRewardedAdMgr", "onAdDisplayed: getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        // One parameter map feeds three reports: the generic ad show, the video show and the
        // per-source show.
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("entry", String.valueOf(entry));
        eventParams.put("_Ad_TYPE", "2");
        eventParams.put("ad_source", maxAd.getNetworkName());
        eventParams.put("ad_id", maxAd.getAdUnitId());
        AnalyticsManager.getInstance().trackEvent2(EventNames.adShow(), eventParams);
        AnalyticsManager.getInstance().trackEvent2(EventNames.videoShow(), eventParams);
        AnalyticsManager.getInstance().trackAdShowBySource(maxAd.getNetworkName(), eventParams);

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        Logger.debug("AlMaxRewardedAdMgr", "onAdHidden: getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        // Reloads first so the next ad is already loading while the reward and close callbacks
        // run.
        rewardedAd.loadAd();
        if (rewardGranted) {
            MaxAdManager.onRewardEarned();
        }
        // Reset before the close callback, so the next display starts without a reward whether or
        // not this one earned it.
        rewardGranted = false;
        MaxAdManager.onRewardVideoClosed();
        AnalyticsManager.getInstance().trackAdRequest("2", AdPlatform.APPLOVIN.getLabel(), maxAd.getAdUnitId());
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Logger.debug("AlMaxRewardedAdMgr", "onAdClicked: getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("entry", String.valueOf(entry));
        eventParams.put("_Ad_TYPE", "2");
        eventParams.put("ad_source", maxAd.getNetworkName());
        eventParams.put("ad_id", maxAd.getAdUnitId());
        AnalyticsManager.getInstance().trackEvent2(EventNames.adClick(), eventParams);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
        Logger.debug("AlMaxRewardedAdMgr", "onAdDisplayFailed:errorCode:" + errorCode + "--getAdUnitId:" + maxAd.getAdUnitId() + "--getNetworkName:" + maxAd.getNetworkName());
        AnalyticsManager.getInstance().trackAdFill("0", "2", String.valueOf(errorCode), maxAd.getAdUnitId());
        if (errorCode == -103) {
            lastErrorCode = errorCode;
            lastAdUnitId = maxAd.getAdUnitId();
            registerNetworkReceiver();
        } else {
            // Display failures other than no network reload immediately instead of waiting 3
            // seconds.
            rewardedAd.loadAd();
            AnalyticsManager.getInstance().trackAdRequest("2", AdPlatform.APPLOVIN.getLabel(), maxAd.getAdUnitId());
        }
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new RewardedConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registers on the singleton's stored context, and at most once, because
            // networkReceiver is checked for null.
            context.registerReceiver(networkReceiver, filter);
        }
    }

    public final class RewardedConnectivityReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Each broadcast that finds a network reloads the ad, and the receiver stays
            // registered afterward.
            if (NetworkUtils.isNetworkAvailable(context)) {
                rewardedAd.loadAd();
                AnalyticsManager.getInstance().trackAdRequest("2", AdPlatform.APPLOVIN.getLabel(), lastAdUnitId);
                Logger.info("NetWorkBroadcastReceiver", "Network is Connected");
            } else {
                Logger.info("NetWorkBroadcastReceiver", "Network is not Connected");
            }
        }
    }
}
