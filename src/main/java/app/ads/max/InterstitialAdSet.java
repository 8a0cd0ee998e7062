/*
 * Builds one interstitial set from ad entries. It wraps each AppLovin entry that has a non-blank
 * id in an InterstitialAdManager proxy, then lets the AdManager base schedule shows.
 */
package app.ads.max;

import android.app.Activity;

import analytics.AnalyticsManager;
import ads.applovin.InterstitialAdManager;
import ad.proxy.AdManager;
import app.util.AppUtils;
import app.util.Logger;

import java.util.List;

/**
 * 插屏广告管理类
 *
 */
public final class InterstitialAdSet extends AdManager {
	public InterstitialAdSet(Activity activity, List<AdEntry> entries, boolean flag) {
		super(activity, true);
		if ((entries == null) || (entries.size() == 0)) {
			return;
		}
		for (int i = 0; i < entries.size(); i++) {
			AdEntry item = entries.get(i);
			String adPlatform = item.getAdPlatform();
			if (!AppUtils.isBlank(item.getAdId())) {
				if (adPlatform.equalsIgnoreCase(AdConfig.AdPlatform.APPLOVIN.getLabel())) {
					// The proxy index is the proxy count before adding, so AppLovin entries get 0,
					// 1, 2 in list order even when entries for other platforms sit between them.
					this.proxies.add(new InterstitialAdManager(activity, this, item.getAdId(), this.proxies.size()));
				}
				// Every entry with a non-blank id is recorded as a type "1" request, whatever its
				// platform.
				AnalyticsManager.getInstance().trackAdRequest("1", adPlatform, item.getAdId());
			}
		}
		Logger.error("Intersitial size ", this.proxies.size() + " ");
		scheduleShows();
	}
}
