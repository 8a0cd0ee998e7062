/*
 * Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: what an interstitial and a rewarded ad share. Every answer comes on the main thread after
 * the call returns. A load fills from the network "AppLovin" when the device has an active
 * network, else fails with -103; the ad is ready from a fill until it is shown; a show is seen
 * through at once (displayed, then hidden).
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd implements MaxAd {
    static final int NO_NETWORK = -103;
    static final int NOT_READY = -24;

    private final String adUnitId;
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;
    MaxAdListener listener;

    FullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                ready = true;
                listener.onAdLoaded(this);
            } else {
                listener.onAdLoadFailed(adUnitId, NO_NETWORK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    final void show() {
        if (!ready) {
            mainHandler.post(() -> listener.onAdDisplayFailed(this, NOT_READY));
            return;
        }
        ready = false;
        mainHandler.post(() -> {
            listener.onAdDisplayed(this);
            watched();
            listener.onAdHidden(this);
        });
    }

    /** What happens between display and close; a rewarded ad grants its reward here. */
    void watched() {
    }
}
