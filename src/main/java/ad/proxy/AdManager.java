/*
 * Keeps an ordered list of ad proxies and shows an ad by asking each proxy in turn. It stops at
 * the first proxy that accepts and stamps MaxAdManager.lastShowTime. When no ad is ready, callers
 * set pendingShow, and the next onAdLoaded call clears it and runs showAd once. scheduleShows
 * queues one delayed task per proxy. The static trackShow and trackClick methods build a parameter
 * map and hand it to AnalyticsManager as one or more named events.
 */
package ad.proxy;

import android.app.Activity;

import analytics.AnalyticsManager;
import analytics.EventNames;
import app.ads.max.MaxAdManager;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 广告管理类,管理所有广告代理类.通过约定的规则展示广告,
 * 并需要提供广告加载成功时的回调,用于触发广告展示.
 * 广告提供源可能有多个,增加提供源时, 按照广告提供源的提供顺序,展示顺序,
 * 展示时,尝试所有广告提供源,成功展示一个后中止,并记录展示时间戳.
 * 
 *
 */

public abstract class AdManager {

	/**广告代理类管理者*/
	protected List<AdProxy> proxies;
	/** 当前hold状态*/
	protected boolean pendingShow;
	/** 自动展示标识*/
	protected boolean autoShow;
	/** 当前广告代理类索引*/
	protected int proxyIndex;
	/** 上下文提供者(主要是可以指向加载广告时的activity)*/
	protected Activity activity;

	/**
	 * proxies starts empty, so showAd returns false and scheduleShows does nothing until a
	 * subclass adds proxies.
	 */
	protected AdManager(Activity activity, boolean autoShow) {
		proxies = new ArrayList<>();
		proxyIndex = 0;
		this.activity = activity;
		this.autoShow = autoShow;
		pendingShow = false;
	}
	/** 广告展示的任务数*/
	private static int taskCounter = 0;
	/** One daemon timer thread runs every scheduled show task, so calls start no new threads. */
	private static final Timer showTimer = new Timer(true);
	/**
	 * 为每个广告代理安排一个延时任务,延时依次递增.
	 * 
	 */
	protected final void scheduleShows() {
		if (hasProxies()) {
			for (int i = 0; i < proxies.size(); i++) {
				// taskCounter is static and never reset, so delays keep growing across calls and
				// across managers: with two proxies the first call waits 2500 and 3000 ms, and the
				// next call waits 3500 and 4000 ms.
				int counter = ++taskCounter;
				AdProxy proxy = proxies.get(i);
				ShowTimerTask task = new ShowTimerTask(proxy);
				showTimer.schedule(task, ((counter) * 500) + 2000);
			}
		}
	}

	/**
	 * 依次尝试各广告代理展示广告,成功展示一个后中止,并记录展示时间戳.
	 * @param from
	 * @return 是否展示成功
	 */
	public final boolean showAd(int from) {
		if (hasProxies()) {
			for (int index = 0; index < proxies.size(); index++) {
				Logger.error("AdProxy", "tryShow for：" + index);
				// List order is priority order; the same from value is passed unchanged to each
				// proxy until one accepts.
				if (proxies.get(index).tryShow(from)) {
					// 记录展示时间
					MaxAdManager.lastShowTime = new Date();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否等待显示广告,通常在广告还没有加载好时,会拉起该属性,待广告加载成功后,
	 * 在此发起展示请求.
	 * */
	public final void setPendingShow(boolean pendingShow) {
		this.pendingShow = pendingShow;
	}

	/** 是否已经初始化和注册广告*/
	private boolean hasProxies() {
		return proxies.size() > 0;
	}
	/**广告展示跟踪(包括日志,来源统计)
	 * 
	 * @param source--展示广告的来源,包括各个广告源
	 * @param adId--广告号id
	 * @param index--当前广告位置
	 */
	public static void trackShow(String source, String adId, int index) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entry", index + "");
		params.put("_Ad_TYPE", "1");
		params.put("ad_source", source);
		params.put("ad_id", adId);
		// One show sends both the generic ad event and the interstitial event with the same map.
		AnalyticsManager.getInstance().trackEvent2(EventNames.adShow(), params);
		AnalyticsManager.getInstance().trackEvent2(EventNames.interstitialShow(), params);
		AnalyticsManager.getInstance().trackAdShowBySource(source, params);
		Logger.debug("AdProxy", "index:" + index);
		// index picks one placement event: 0 is start, 1 is resume, and any other value, including
		// a negative one, is game end.
		if (index == 0) {
			AnalyticsManager.getInstance().trackEvent2(EventNames.interstitialPlaceStart(), params);
		} else if (index == 1) {
			AnalyticsManager.getInstance().trackEvent2(EventNames.interstitialPlaceResume(), params);
		} else {
			AnalyticsManager.getInstance().trackEvent2(EventNames.interstitialPlaceGameEnd(), params);
		}
	}
	/**广告点击跟踪(包括日志)
	 * 
	 * @param source--广告源
	 * @param adId--广告号id
	 * @param index--当前广告位置
	 */
	public static void trackClick(String source, String adId, int index) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entry", String.valueOf(index));
		params.put("_Ad_TYPE", "1");
		params.put("ad_source", source);
		params.put("ad_id", adId);
		AnalyticsManager.getInstance().trackEvent2(EventNames.adClick(), params);
	}
	
	/**广告加载成功的回调,若有等待展示的请求则立即展示.
	 */
	public final void onAdLoaded(String source, int index) {
		Logger.error("AdProxy", " onAdLoaded " + source);
		if (pendingShow) {
			Logger.error("AdProxy", "ad loaded to show " + source);
			// Cleared before showing, so one pending request is used up even if showAd finds
			// nothing ready; the loaded slot's index is passed on as the from value.
			pendingShow = false;
			showAd(index);
		}
	}
}
