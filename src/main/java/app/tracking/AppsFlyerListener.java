/*
 * Receives AppsFlyer conversion results for an AppsFlyerProxy and turns them into tracked events
 * and calls on the proxy's callback. On success it records in Prefs that AppsFlyer answered.
 * Organic installs go straight to onSafeChannel(false), and non-organic ones go through
 * processMediaSource. It then reports the whole data map as one query-string event. When init2 has
 * already replayed cached data, the proxy's conversionHandled flag suppresses every callback here
 * so the app is not told twice, but the tracked events are still sent.
 */
package app.tracking;

import app.tracking.data.TrackingEvents;
import app.tracking.util.Prefs;
import app.tracking.util.TrackLog;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

final class AppsFlyerListener implements AppsFlyerConversionListener {

    /**
     * Owning proxy, which supplies the context, the callback, the conversionHandled flag and the
     * isFbBuyer value read after processMediaSource.
     */
    final AppsFlyerProxy proxy;

    AppsFlyerListener(AppsFlyerProxy owner) {
        proxy = owner;
    }

    /**
     * Stores the AppsFlyer return flag, handles the attribution status and reports
     * {@code conversionData} as a name=value query string event.
     */
    @Override
    public final void onConversionDataSuccess(Map<String, Object> conversionData) {

        if (conversionData == null) {
            return;
        }
        Prefs.init(proxy.appContext);
        // The flag stays true for later launches, and buildQueryParams reads it back as
        // appsFlyerReturn.
        Prefs.putBoolean("sp_Is_AppsFlyerReturn", true);
        if (conversionData != null) {

            if (conversionData.get("af_status").equals("Organic")) {
                if (!proxy.conversionHandled) {
                    proxy.callback.onSafeChannel(false);
                }

            } else if (conversionData.get("af_status").equals("Non-organic")) {
                if (!proxy.conversionHandled) {
                    // processMediaSource ends by calling onSafeChannel itself, so either
                    // recognised status leads to one onSafeChannel call; any other status leads to
                    // none.
                    proxy.processMediaSource(conversionData);
                }
            }
        }

        StringBuilder afStr = new StringBuilder();
        for (String key : conversionData.keySet()) {
            if (conversionData.get(key) != null) {
                TrackLog.debug("TransformUtils",
                        "getNamValStr----key:" + key);
                TrackLog.debug("TransformUtils",
                        "getNamValStr----value:" + conversionData.get(key));
                // Entries with a null value are skipped entirely, not written as key=null.
                afStr.append(key).append("=").append(conversionData.get(key).toString()).append("&");
            }
        }
        // Drops the trailing separator: entries a=1 and b=2 give "a=1&b=2", in the map's iteration
        // order.
        String afSuccess = afStr.toString().substring(0, afStr.lastIndexOf("&"));
        Map<String, Object> params = new HashMap<>();
        params.put("af_success", afSuccess);
        TrackLog.debug("AppsFlyerProxy", "AF_SUCC------>" + TrackingEvents.getSuccessEvent());
        AppsFlyerLib.getInstance().trackEvent(proxy.appContext, TrackingEvents.getSuccessEvent(), params);
        if (!proxy.conversionHandled) {
            proxy.callback.onConversionData(conversionData);
            // isFbBuyer is only set by processMediaSource, so for organic data it still holds its
            // earlier value.
            proxy.callback.onFacebookBuyer(proxy.isFbBuyer);

        }

    }

    /**
     * Reports the failure as an event and passes it to the callback.
     */
    @Override
    public final void onConversionDataFail(String errorMessage) {
        TrackLog.debug("AppsFlyerProxy", "onConversionDataFail errorMessage " + errorMessage);
        Map<String, Object> params = new HashMap<>();
        params.put("af_fail", errorMessage);
        TrackLog.debug("AppsFlyerProxy", "gameName--fail------>" + TrackingEvents.getFailEvent());
        AppsFlyerLib.getInstance().trackEvent(proxy.appContext, TrackingEvents.getFailEvent(), params);
        if (!proxy.conversionHandled) {
            // Skipped when init2 has already delivered cached conversion data.
            proxy.callback.onConversionFail(errorMessage);

        }

    }

    /**
     * Do nothing.
     */
    @Override
    public final void onAppOpenAttribution(Map<String, String> conversionData) {
    }

    /**
     * Do nothing.
     */
    @Override
    public final void onAttributionFailure(String errorMessage) {
    }
}
