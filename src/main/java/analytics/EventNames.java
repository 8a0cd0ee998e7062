/*
 * Builds the analytics event names that AnalyticsManager, AdManager and the timer tasks send.
 * setAppName sets the prefix and must run before any getter, since eventBuffer stays null until
 * then and each getter appends to it. Every getter follows the same three steps: it appends its
 * suffix, copies the whole buffer into a String, then deletes from the prefix length to the end so
 * the next call starts from the bare prefix.
 */
package analytics;

/**
 * Each name is appPrefix plus a suffix. For example, after setAppName("game"), appStart returns
 * "game_app_start". All getters share one buffer, which is cut back to the bare prefix after every
 * call. The timers send their events from their own threads, so each call holds the class lock.
 */
public final class EventNames {
	/**
	 * Default prefix only; the buffer is not built from it, so the getters still need setAppName.
	 */
	private static String appPrefix = "appName";

	public static synchronized void setAppName(String name) {
		appPrefix = name;
		// Rebuilding the buffer here drops any earlier prefix and keeps appPrefix.length() equal
		// to the buffer's base length, which every delete below relies on.
		eventBuffer = new StringBuffer(appPrefix);
	}

	// 由setAppName创建
	private static StringBuffer eventBuffer;

	/**
	 * 启动
	 * @return
	 */
	public static synchronized String appStart() {
		String eventName = eventBuffer.append("_app_start").toString();
		// Trims back to the prefix: with prefix "game", the buffer goes from "game_app_start" (14
		// chars) back to its first 4 chars, "game".
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 退出
	 * @return
	 */
	public static synchronized String appLeave() {
		// Sent by AnalyticsManager.onLeave with the session length in seconds.
		String eventName = eventBuffer.append("_app_leave").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 恢复
	 * @return
	 */
	public static synchronized String appResume() {
		// Sent by AnalyticsManager.onResume, which also restarts the session clock.
		String eventName = eventBuffer.append("_app_resume").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 广告展示
	 * @return
	 */
	public static synchronized String adShow() {
		// Sent by AdManager.trackShow on each show, together with interstitialShow and a placement
		// event.
		String eventName = eventBuffer.append("_ad_show").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 插页展示
	 * @return
	 */
	public static synchronized String interstitialShow() {
		// The suffix is spelled exactly _Interstitia_show with a capital I; changing the spelling
		// changes the event name that is reported.
		String eventName = eventBuffer.append("_Interstitia_show").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 视频展示
	 * @return
	 */
	public static synchronized String videoShow() {
		String eventName = eventBuffer.append("_video_show").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 广告点击
	 * @return
	 */
	public static synchronized String adClick() {
		// Sent by AdManager.trackClick.
		String eventName = eventBuffer.append("_ad_click").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 用户标签
	 * @return
	 */
	public static synchronized String userEvent() {
		// Sent by UserEventTask on the user event timer.
		String eventName = eventBuffer.append("_user").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 心跳
	 * @return
	 */
	public static synchronized String appLive() {
		// Sent by LiveEventTask with the live count as its only parameter.
		String eventName = eventBuffer.append("_app_live").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 广告请求
	 * @return
	 */
	public static synchronized String adRequest() {
		// Sent by AnalyticsManager.trackAdRequest.
		String eventName = eventBuffer.append("_ad_request").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 广告填充
	 * @return
	 */
	public static synchronized String adFill() {
		// Sent by AnalyticsManager.trackAdFill.
		String eventName = eventBuffer.append("_ad_fill").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 广告触发展示
	 * 
	 * @return
	 */
	public static synchronized String adTriggerShow() {
		String eventName = eventBuffer.append("_ad_trigger_show").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 视频触发展示
	 * 
	 * @return
	 */
	public static synchronized String videoTriggerShow() {
		String eventName = eventBuffer.append("_video_trigger_show").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * 插页式广告触发展示
	 * 
	 * @return
	 */
	public static synchronized String interstitialTriggerShow() {
		// Spelled with the same _Interstitia stem as interstitialShow; its exact text is the
		// reported name.
		String eventName = eventBuffer.append("_Interstitia_trigger_show").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * // 用在facebook广告，统计展示情况
	 * 
	 * @return
	 */
	public static synchronized String adShowFacebook() {
		// Chosen by trackAdShowBySource for any source containing "facebook"; the other four
		// _ad_show_ names below follow its exact-name checks.
		String eventName = eventBuffer.append("_ad_show_fb").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * // 用在admob广告，统计展示情况
	 * 
	 * @return
	 */
	public static synchronized String adShowAdMob() {
		String eventName = eventBuffer.append("_ad_show_am").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * // 用在unity广告，统计展示情况
	 * 
	 * @return
	 */
	public static synchronized String adShowUnity() {
		String eventName = eventBuffer.append("_ad_show_un").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 *  // 用在AppLovin广告，统计展示情况
	 * 
	 * @return
	 */
	public static synchronized String adShowAppLovin() {
		String eventName = eventBuffer.append("_ad_show_al").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 *  // 用在IronSource广告，统计展示情况
	 * 
	 * @return
	 */
	public static synchronized String adShowIronSource() {
		String eventName = eventBuffer.append("_ad_show_is").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * // 用在启动时插页式广告统计
	 * 
	 * @return
	 */
	public static synchronized String interstitialPlaceStart() {
		// Chosen by AdManager.trackShow when index is 0; the resume name below is used for 1 and
		// the game end name for any other index.
		String eventName = eventBuffer.append("_interstitial_place_start").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * // 用在恢复时插页式广告统计
	 * 
	 * @return
	 */
	public static synchronized String interstitialPlaceResume() {
		String eventName = eventBuffer.append("_interstitial_place_resume").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 *  // 用在游戏结束时候插页式广告统计
	 * 
	 * @return
	 */
	public static synchronized String interstitialPlaceGameEnd() {
		String eventName = eventBuffer.append("_interstitial_place_gameend").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * // 用在视频广告获取奖励
	 * 
	 * @return
	 */
	public static synchronized String videoReward() {
		String eventName = eventBuffer.append("_video_reward").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}

	/**
	 * // 用在app是否安装facebook
	 * 
	 * @return
	 */
	public static synchronized String fbInstall() {
		// Sent from AnalyticsManager.init with install set to "1" or "0".
		String eventName = eventBuffer.append("_fb_install").toString();
		eventBuffer.delete(appPrefix.length(), eventBuffer.length());
		return eventName;
	}
}
