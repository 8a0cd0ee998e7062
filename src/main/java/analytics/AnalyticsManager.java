/*
 * Sends app and ad analytics events: each helper fills a string map, names the event through
 * EventNames and passes both to trackEvent2. trackEvent2 logs the event and forwards it to
 * AppsFlyer unless the app is debuggable. init must run after EventNames.setAppName, because it
 * stores the context, starts the user and heartbeat timers and sends the start and Facebook
 * install events. onResume and onLeave bracket a session so its length can be reported in seconds.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import app.ads.max.AdConfig;
import app.util.AppUtils;
import app.util.Logger;
import app.util.RepeatingTimer;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsManager {

	private static volatile AnalyticsManager instance;

	/**
	 * Sent as it stands by UserEventTask; while it is null, that event carries no parameters.
	 */
	static Map<String, Object> params;

	private RepeatingTimer userTimer;
	/**
	 * 5 * 60 * 1000 = 300000 ms between user events; the heartbeat below uses 30 minutes, which is
	 * 1800000 ms.
	 */
	private final int userIntervalMs = 5 * 60 * 1000;
	private static RepeatingTimer heartbeatTimer;
	private static int liveIntervalMs = 30 * 60 * 1000;
	private static long startTime = AppUtils.currentTimeSeconds();
	static int liveCount;
	private static Context context;

	private AnalyticsManager() {
	}

	/**
	 * Double-checked locking: the volatile field makes a second reader see a fully built instance.
	 */
	public static AnalyticsManager getInstance() {
		if (instance == null) {
			synchronized (AnalyticsManager.class) {
				if (instance == null) {
					instance = new AnalyticsManager();
				}
			}
		}
		return instance;
	}

	public static void init(Context context) {
		// Stored first because trackEvent2, called below, reads it.
		AnalyticsManager.context = context;
		AdConfig.getInstance(context).loadAdInfo();

		AnalyticsManager instance = AnalyticsManager.getInstance();

		instance.userTimer = new RepeatingTimer(instance.userIntervalMs, new UserEventTask(instance));
		instance.userTimer.start();
		
		AnalyticsManager.getInstance().trackEvent2(EventNames.appStart(), null);

		heartbeatTimer = new RepeatingTimer(liveIntervalMs, new LiveEventTask());
		heartbeatTimer.start();

		Map<String, String> params = new HashMap<String, String>();
		boolean installed = AppUtils.isFacebookInstalled(context);
		params.put("install", installed ? "1" : "0");
		AnalyticsManager.getInstance().trackEvent2(EventNames.fbInstall(), params);
	}
	
	/**
	 * 埋点 /用于appsflyer统计
	 * 
	 * @param eventName
	 * @param values
	 */
	public static void trackEvent2(String eventName, Map values) {
		Logger.debug("AnalyzeMgr", "eventName--->" + eventName);
		Bundle eventValue = new Bundle();
		if (values != null) {
			StringBuilder paramsBuffer = new StringBuilder(eventName + "   ");
			for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) values.entrySet()) {
				paramsBuffer.append(entry.getKey() + ":" + entry.getValue() + "   ");
				// Keys and values must be non-null, since each one is converted with toString.
				eventValue.putString(entry.getKey().toString(), entry.getValue().toString());
			}
			Logger.error("AnalyzeMgr", paramsBuffer.toString());
		} else {
			Logger.error("AnalyzeMgr", "eventName" + "  " + eventName);
		}
		// 不统计debug版本
		if (!AppUtils.isDebuggable(context)) {
			// AppsFlyer receives the values map itself; debuggable builds only log it.
			AppsFlyerLib.getInstance().trackEvent(context, eventName, values);
		}
	}

	public static void onResume() {
		startTime = AppUtils.currentTimeSeconds();
		AnalyticsManager.getInstance().trackEvent2(EventNames.appResume(), null);
	}

	public static void onLeave() {
		// Seconds since the last onResume, or since class load if onResume never ran; for example,
		// resuming at 1000 s and leaving at 1090 s gives time "90".
		long usedTime = AppUtils.currentTimeSeconds() - startTime;
		Map<String, String> params = new HashMap<String, String>();
		params.put("time", usedTime + "");
		AnalyticsManager.getInstance().trackEvent2(EventNames.appLeave(), params);
	}

	/**
	 * 广告填充事件.
	 * @param adCause---广告拉取返回码
	 * @param adType
	 *            广告类型
	 * @param source
	 *            广告源
	 * @param adId--广告位id
	 */
	public static void trackAdFill(String adCause, String adType, String source, String adId) {
		// Same keys as trackShow, except that ad_cause replaces entry and the ad type comes from
		// the caller.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ad_cause", adCause);
		params.put("_Ad_TYPE", adType);
		params.put("ad_source", source);
		params.put("ad_id", adId);
		AnalyticsManager.getInstance().trackEvent2(EventNames.adFill(), params);
	}

	public static void trackAdShowBySource(String source, Map<String, String> params) {
		// Exact, case-sensitive names are matched, except for Facebook, which matches any source
		// containing "facebook" in any case. Unmatched sources send nothing, and source must be
		// non-null to reach toLowerCase.
		if ("Unity Ads".equals(source)) {
			AnalyticsManager.getInstance().trackEvent2(EventNames.adShowUnity(), params);
		} else if (source.toLowerCase().indexOf("facebook") != -1) {
			AnalyticsManager.getInstance().trackEvent2(EventNames.adShowFacebook(), params);
		} else if ("IronSource".equals(source)) {
			AnalyticsManager.getInstance().trackEvent2(EventNames.adShowIronSource(), params);
		} else if ("AppLovin".equals(source)) {
			AnalyticsManager.getInstance().trackEvent2(EventNames.adShowAppLovin(), params);
		} else if ("Google AdMob".equals(source)) {
			AnalyticsManager.getInstance().trackEvent2(EventNames.adShowAdMob(), params);
		}
	}

	/**
	 * 广告请求上报
	 * 1.埋点 广告位id
	 * 2.代表广告加载
	 * @param type
	 * @param source
	 * @param adID--广告id
	 */
	public static void trackAdRequest(String type, String source, String adID) {
		// Same map layout as trackAdFill, without ad_cause.
		Map<String, String> params = new HashMap<String, String>();
		params.put("_Ad_TYPE", type);
		params.put("ad_source", source);
		params.put("ad_id", adID);
		AnalyticsManager.getInstance().trackEvent2(EventNames.adRequest(), params);
	}
}
