package ad.proxy;

import android.app.Activity;

import app.ads.max.AdConfig;
import app.util.Logger;

/**
 * 广告代理基类.所有和广告展示相关的操作,都通过该对象的方法体现.
 * 判断当前是否有可展示的广告以及广告的展示,由具体的子类实现.
 */

public abstract class AdProxy {
	
	/** 展示广告所用的activity */
	protected Activity activity;
	/** 要展示的广告管理类--回调需要 */
	protected AdManager manager;
	/** 广告位id */
	protected String adId;
	/** 广告平台,展示时记入日志 */
	protected AdConfig.AdPlatform adPlatform = AdConfig.AdPlatform.UNKNOW;

	/**广告位标识**/
	protected int adIndex;

	public AdProxy(Activity activity, AdManager manager, String adId, int index) {
		this.activity = activity;
		this.manager = manager;
		this.adId = adId;
		this.adIndex = index;
	}

	/**
	 * 尝试展示广告,展示成功返回true
	 * @return true 成功展示,false 未展示
	 */
	public final boolean tryShow(int from) {
		// canShow runs on the calling thread but show is posted to the UI thread, so true only
		// means a show was queued. adPlatform is logged as it stands at that moment.
		if (canShow()) {
			activity.runOnUiThread(new ShowRunnable(this, from));
			Logger.error("AdProxy", " 展示成功 " + adPlatform);
			return true;
		}
		Logger.error("AdProxy", " 展示失败 " + adPlatform);
		return false;
	}
	/**
	 * 展示广告,由子类实现.
	 * @param from 展示来源
	 */
	public abstract void show(int from);

	/**
	 * 是否有可展示的广告,由子类实现.
	 * 
	 * @return true 可展示
	 */
	public abstract boolean canShow();
}
