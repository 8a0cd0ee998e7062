package app.tracking.callback;

import java.util.Map;

/**
 * Implemented by the caller of AppsFlyerProxy.init2 to receive the attribution results.
 */
public interface TrackingCallback {
    void onSafeChannel(boolean isSafeChannel);

    void onConversionData(Map<String, Object> conversionData);

    void onFacebookBuyer(boolean isFacebookBuyer);

    void onConversionFail(String errorMessage);

    void onAdset(String adset);
}
