package com.appsflyer;

import java.util.Map;

/**
 * Plays the attribution service in tests: its answer reaches the listener that the AppsFlyer
 * stand-in kept, as the real service's would.
 */
public final class AttributionService {
    public static void answer(Map<String, Object> conversionData) {
        AppsFlyerLib.getInstance().conversionListener.onConversionDataSuccess(conversionData);
    }

    public static void fail(String errorMessage) {
        AppsFlyerLib.getInstance().conversionListener.onConversionDataFail(errorMessage);
    }
}
