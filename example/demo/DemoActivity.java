/*
 * Does the game's part of the ad and tracking library. onCreate starts the library's managers, and
 * onResume and onPause hand the ad manager the moments to act. The three interfaces receive
 * reward-video, loading-window and attribution callbacks, which are only logged under the DemoGame
 * tag. The only state is loadingWindow, which showLoadingRewardVideoWindow creates and the hide
 * and isShowing methods read. The tests compare the DemoGame messages word for word, so changing
 * their text breaks RewardedVideoTest and AppsFlyerProxyTest.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import analytics.AnalyticsManager;
import app.ads.max.MaxAdManager;
import app.rewardvideo.RewardVideoListener;
import app.rewardvideo.RewardVideoLoadingView;
import app.tracking.AppsFlyerProxy;
import app.tracking.callback.TrackingCallback;
import app.util.ActivityHolder;

import java.util.Map;

/**
 * A game's activity: it does the caller's part of the library and no more.
 */
public class DemoActivity extends Activity implements RewardVideoListener, RewardVideoLoadingView, TrackingCallback {
    private static final String TAG = "DemoGame";
    private AlertDialog loadingWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHolder.init(this);
        AnalyticsManager.init(this);
        MaxAdManager.getInstance(this).setPendingShow(true);
        // Passing this as the callback is what routes attribution answers to the on* methods
        // below; in the tests the attribution events come out prefixed demogame_.
        AppsFlyerProxy.getInstance().init2(getApplication(), "demo-dev-key", "demogame", true, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Per InterstitialTest, each call reports an app resume and asks for the resume
        // interstitial, which is refused on the first resume after launch and after each one
        // shown.
        MaxAdManager.getInstance(this).hasProxies();
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause; per InterstitialTest this call sends the app_leave event
        // once.
        MaxAdManager.showGameEndAd();
        super.onPause();
    }

    @Override
    public void rewardVideoReward() {
        // RewardedVideoTest expects this message only after the ad is hidden and before
        // rewardVideoClose.
        Log.i(TAG, "rewardVideoReward: the player gets the reward");
    }

    @Override
    public void rewardVideoClose() {
        Log.i(TAG, "rewardVideoClose");
    }

    @Override
    public void showLoadingRewardVideoWindow() {
        loadingWindow = new AlertDialog.Builder(this).setMessage("Loading video...").create();
        loadingWindow.show();
        Log.i(TAG, "loading window shown");
    }

    @Override
    public void hideLoadingRewardVideoWindow() {
        loadingWindow.dismiss();
        Log.i(TAG, "loading window hidden");
    }

    @Override
    public boolean isShowing() {
        // False until the first show, because loadingWindow stays null until then; the tests read
        // it to see whether a rewarded request is waiting.
        return loadingWindow != null && loadingWindow.isShowing();
    }

    @Override
    public void onSafeChannel(boolean isSafeChannel) {
        Log.i(TAG, "onSafeChannel " + isSafeChannel);
    }

    @Override
    public void onConversionData(Map<String, Object> conversionData) {
        Log.i(TAG, "onConversionData " + conversionData);
    }

    @Override
    public void onFacebookBuyer(boolean isFacebookBuyer) {
        Log.i(TAG, "onFacebookBuyer " + isFacebookBuyer);
    }

    @Override
    public void onConversionFail(String errorMessage) {
        Log.i(TAG, "onConversionFail " + errorMessage);
    }

    @Override
    public void onAdset(String adset) {
        Log.i(TAG, "onAdset " + adset);
    }
}
