/*
 * Coordinates AppLovin MAX ads through static state. setPendingShow turns on logging, builds the
 * ad lists through AdConfig and starts the SDK. Its SdkInitCallback later loads rewarded ads and
 * fills interstitialAds with the splash, resume and game-end sets at indices 0, 1 and 2. showAd
 * checks canShowAd, records analytics and posts an InterstitialShowTask for that index. The reward
 * callbacks forward to the current activity.
 */
package app.ads.max;

import android.content.Context;
import android.util.Log;

import analytics.AnalyticsManager;
import analytics.EventNames;
import ads.applovin.RewardedAdManager;
import ad.trigger.AdTrigger;
import app.rewardvideo.RewardVideoListener;
import app.util.ActivityHolder;
import app.util.Logger;
import app.util.TaskRunner;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxAdManager {
	/**
	 * Only SdkInitCallback fills this list; until it runs the list is empty, and
	 * doShowInterstitial logs the id as not ready.
	 */
	static List<InterstitialAdSet> interstitialAds = new ArrayList<InterstitialAdSet>();

	private static MaxAdManager instance;
	public static int adLoadCount = 0;

	public static Date lastShowTime;
	private static boolean initialized = false;
	public static boolean firstLaunch = true;
	final Context context;

	/**
	 * Only the first context is kept, and SdkInitCallback casts it to Activity, so the first call
	 * must pass an activity.
	 */
	public static MaxAdManager getInstance(Context context) {
		if (instance == null) {
			synchronized (MaxAdManager.class) {
				instance = new MaxAdManager(context);
			}
		}

		return instance;
	}

	private MaxAdManager(Context context) {
		this.context = context;
	}

	public void setPendingShow(boolean testMode) {
		Logger.setEnabled(testMode);

		// Set before the SDK finishes initializing, so shows requested in that window pass this
		// check but find interstitialAds empty.
		initialized = true;
		Log.d("AlMaxMgr", "BUILD: ad.med-v1.0.2-gitaa81a0c-s2020-04-14 10:46");
		AdConfig.getInstance(context);
		// AdConfig.init reads adInfo, so AdConfig.loadAdInfo must already have run.
		AdConfig.init(context.getApplicationContext(), testMode);
		
		AppLovinSdk.getInstance(context).setMediationProvider(AppLovinMediationProvider.MAX);
		AppLovinSdk.initializeSdk(context, new SdkInitCallback(this));
	}

	public void loadRewardedAds() {
		for (AdEntry entry : AdConfig.getRewardVideoAds()) {
			RewardedAdManager.getInstance(context).loadAd(entry.getAdId());
			AnalyticsManager.getInstance().trackAdRequest("2", entry.getAdPlatform(), entry.getAdId());			
		}
	}

	// Interstitial Ad
	public void showAd(int id) {
		boolean pending = false;
		// Only the splash-end trigger asks for a pending show when the set cannot show at once.
		if (id == AdTrigger.SplashEnd.getValue()) {
			pending = true;
		}
		doShowInterstitial(id, pending);
	}

	private void doShowInterstitial(int id, boolean pending) {
		if (initialized) {
			Logger.error("AlMaxMgr", " showInterstitialAd category " + id);
			if (!canShowAd(id)) {
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("entry", String.valueOf(id));
			map.put("_Ad_TYPE", "1");
			AnalyticsManager.getInstance().trackEvent2(EventNames.adTriggerShow(), map);
			AnalyticsManager.getInstance().trackEvent2(EventNames.interstitialTriggerShow(), map);
			// The id is also the list index: 1 selects the resume set and 2 the game-end set.
			if (interstitialAds.size() > id) {
				TaskRunner.post(new InterstitialShowTask(this, id, pending));
			} else {
				Logger.error("ad inter", " " + id + " is not ready");
			}
		}
	}
	// rewarded ads
	public void showRewardedVideo(int id) {
		if (initialized) {
			Logger.error("AlMaxMgr", "showRewadedVideo:");
			Map<String, String> map = new HashMap<String, String>();
			map.put("entry", "1");
			map.put("_Ad_TYPE", "2");
			AnalyticsManager.getInstance().trackEvent2(EventNames.adTriggerShow(), map);
			AnalyticsManager.getInstance().trackEvent2(EventNames.videoTriggerShow(), map);
			RewardedAdManager.getInstance(context).showAd(AdCategory.FIRST);
		}
	}

	public void hasProxies() {
		AnalyticsManager.onResume();
		// Category 1 passes through canShowAd's first-launch rule, so the first call after launch
		// shows nothing.
		if (initialized) {
			showAd(1);
		}
	}

	public static void showGameEndAd() {
		if (initialized) {
			AnalyticsManager.onLeave();
		}
	}

	/**
	 * FIRST is refused once, on its first call after launch. SECOND needs more than 60000 ms since
	 * lastShowTime: 30 s ago gives false, 61 s gives true, and a null time allows it. Any other id
	 * always passes.
	 */
	private static boolean canShowAd(int type) {//AppLovin 一分钟，间隔
		if (type == AdCategory.FIRST) {
			if (firstLaunch) {
				firstLaunch = false;
				return false;
			}
			return true;
		}else if (type == AdCategory.SECOND){
			if (lastShowTime == null) {
				return true;
			}
			
			Date nowTime = new Date();
			long offset = nowTime.getTime() - lastShowTime.getTime();
			if (offset > 60 * 1000) {
				return true;
			} else {
				return false;
			}
		}
		return true;

	}

	public static void onRewardEarned() {
		// The current activity must implement RewardVideoListener, or the cast throws
		// ClassCastException.
		RewardVideoListener rv = (RewardVideoListener) ActivityHolder.getActivity();
		rv.rewardVideoReward();
	}

	public static void onRewardVideoClosed() {
		RewardVideoListener rv = (RewardVideoListener) ActivityHolder.getActivity();
		rv.rewardVideoClose();
	}
	public static final class AdCategory{
		protected AdCategory(){}		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		private static final int[] VALUES = {FIRST, SECOND};
	}
}
