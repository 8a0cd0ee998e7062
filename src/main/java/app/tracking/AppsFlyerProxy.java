/*
 * Singleton that starts AppsFlyer attribution and turns its conversion data into app callbacks:
 * the ad set, whether the install came from Facebook, and whether its media source counts as a
 * safe channel. init2 must run first, because it stores the context and callback that every other
 * method uses. It starts the SDK with an AppsFlyerListener, and if Prefs already holds cached
 * conversion data, it replays that data at once and sets conversionHandled so the listener stays
 * quiet. processMediaSource classifies a data map and caches it, and buildQueryParams later reads
 * the stored flags back from Prefs.
 */
package app.tracking;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.tracking.callback.TrackingCallback;
import app.tracking.data.QueryParams;
import app.tracking.data.TrackingEvents;
import app.tracking.util.Prefs;
import app.tracking.util.TrackLog;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerProxy {

    private static AppsFlyerProxy instance;

    public static AppsFlyerProxy getInstance() {
        if (instance == null) {
            synchronized (AppsFlyerProxy.class) {
                instance = new AppsFlyerProxy();
            }
        }
        return instance;
    }

    Context appContext;
    TrackingCallback callback;
    /**
     * True once init2 has replayed cached data; the listener then skips its callbacks, and
     * processMediaSource skips re-caching.
     */
    boolean conversionHandled = false;
    private String pendingValue = "";
    /**
     * Set to true when media_source names Facebook or is_fb is "true"; no code here sets it back
     * to false.
     */
    boolean isFbBuyer = false;
    /**
     * Result of the last classification; it keeps its previous value when media_source is absent.
     */
    private boolean isSafeChannel = false;

    /**
     * Created together with this instance so that the listener can read and change the fields
     * above.
     */
    private AppsFlyerConversionListener listener = new AppsFlyerListener(this);

    private AppsFlyerProxy() {
        TrackLog.debug("AppsFlyerProxy", "SDK Version" + "---AF--->" + AppsFlyerLib.getInstance().getSdkVersion());
        Log.d("AppsFlyerProxy", "BUILD: usersource-v1.0.10-gitc26bff7-s2020-03-30 12:00");
    }

    public final void init2(Application application, String appsFlyerDevKey, String gameName,
                            boolean isLogShow,
                            TrackingCallback cb) {
        appContext = application.getApplicationContext();

        callback = cb;

        TrackLog.setEnabled(isLogShow);
        TrackingEvents.setGameName(gameName);

        AppsFlyerLib.getInstance().init(appsFlyerDevKey, listener, application);
        AppsFlyerLib.getInstance().startTracking(application);

        Prefs.init(appContext);
        // processMediaSource caches data only for a safe-channel media source, so replaying it
        // restores that result without waiting for AppsFlyer.
        if (Prefs.hasConversionData()) {
            Prefs.init(appContext);
            Map<String, Object> map = Prefs.getConversionData();
            // Set before processMediaSource runs so that call does not cache the same map again.
            conversionHandled = true;
            callback.onConversionData(map);
            processMediaSource(map);
        } else {
            conversionHandled = false;
        }
        AppsFlyerLib.getInstance().registerConversionListener(appContext, listener);
    }

    /**
     * Reports the ad set if it is non-empty, then classifies media_source. A name containing
     * "Facebook" (case-sensitive), or is_fb equal to "true", marks a Facebook buyer and not a safe
     * channel. A name containing unity, ironsource or applovin in any case marks a safe channel,
     * and anything else does not. It always ends with onSafeChannel. Example: "UnityAds"
     * lowercases to "unityads", which contains "unity", so the map is cached, sp_is_safechannel is
     * saved as true and a safe-channel event is tracked.
     */
    final void processMediaSource(Map<String, Object> conversionData) {
        if (conversionData.get("adset") != null && !TextUtils.isEmpty((CharSequence) conversionData.get("adset"))) {
            callback.onAdset((String) conversionData.get("adset"));
        }
        String mediaSource = (String) conversionData.get("media_source");
        if (mediaSource != null) {
            TrackLog.debug("AppsFlyerProxy", "AF_SafeChannel---Af_media_source:" + mediaSource);
            if (mediaSource.indexOf("Facebook") != -1 || conversionData.get("is_fb") != null && conversionData.get("is_fb").equals("true")) {
                TrackLog.debug("AppsFlyerProxy", "isBuyFb--key-->" + mediaSource);
                isFbBuyer = true;
                isSafeChannel = false;
            } else {
                if ((mediaSource.toLowerCase().indexOf("unity") != -1 || mediaSource.toLowerCase().indexOf("ironsource") != -1) || mediaSource.toLowerCase().indexOf("applovin") != -1) {
                    if (!conversionHandled) {
                        Prefs.init(appContext);
                        boolean saved = Prefs.putConversionData(conversionData);
                        TrackLog.debug("AppsFlyerProxy", "Cache onInstallConversionDataLoaded: isPutHashMapData--->" + (saved));
                    }
                    isSafeChannel = true;
                    Prefs.init(appContext);
                    // Only true is ever written here; the other branches leave the stored flag
                    // unchanged.
                    Prefs.putBoolean("sp_is_safechannel", isSafeChannel);
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("media_source", mediaSource);
                    TrackLog.debug("AppsFlyerProxy", "EventName" + " AF_SafeChannel------>" + TrackingEvents.getSafeChannelEvent() + "--" + "Af_media_source:" + mediaSource);
                    AppsFlyerLib.getInstance().trackEvent(appContext, TrackingEvents.getSafeChannelEvent(), eventValue);
                } else {
                    isSafeChannel = false;
                }
            }
        }
        TrackLog.debug("AppsFlyerProxy", "mIsSafeChannel:" + isSafeChannel);
        callback.onSafeChannel(isSafeChannel);
    }

    /**
     * Reads the flags from Prefs rather than from the fields, so the result also reflects earlier
     * launches. organic is simply "no cached data", and only safe-channel data is cached, so a
     * Facebook install also counts as organic here.
     */
    public final QueryParams buildQueryParams() {
        Prefs.init(appContext);
        boolean appsFlyerReturn = Prefs.getBoolean("sp_Is_AppsFlyerReturn", false);
        Prefs.init(appContext);
        boolean organic = !Prefs.hasConversionData();
        Prefs.init(appContext);
        boolean safeChannel = Prefs.getBoolean("sp_is_safechannel", false);

        TrackLog.debug("AppsFlyerProxy", "AppsFlayerQueryParam mIsAppsFlyerReturn:" + appsFlyerReturn);
        TrackLog.debug("AppsFlyerProxy", "AppsFlayerQueryParam mIsOrganic:" + organic);
        TrackLog.debug("AppsFlyerProxy", "AppsFlayerQueryParam mIsSafeChannel:" + safeChannel);

        QueryParams queryParams = new QueryParams();
        queryParams.setAppsFlyerReturn(appsFlyerReturn);
        queryParams.setOrganic(organic);
        queryParams.setSafeChannel(safeChannel);
        return queryParams;
    }

}
