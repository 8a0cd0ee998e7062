/*
 * Plays one scripted session of the example game under Robolectric, printing a heading before each
 * step. Each step drives the activity or MaxAdManager and then calls runMainLooper, so the work it
 * posted to the main thread runs before the next heading. That also makes its log lines print
 * there. The steps depend on their order. The network is cut before the first rewarded show so the
 * second finds no video. It is restored with a connectivity broadcast so the waiting show is
 * served.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import ad.trigger.AdTrigger;
import app.ads.max.MaxAdManager;
import app.tracking.AppsFlyerProxy;
import app.tracking.data.QueryParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs DemoActivity under Robolectric and plays a short game session; Android's log goes to
 * standard output. It asserts nothing: run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {

    @Test
    public void playSession() {
        // Robolectric keeps Log calls in memory; this stream also prints them, so they appear
        // between the step headings.
        ShadowLog.stream = System.out;
        step("launch: the activity starts the library");
        ActivityController<DemoActivity> game = Robolectric.buildActivity(DemoActivity.class);
        // setup() runs create, start and resume, so both onCreate and onResume of DemoActivity run
        // here.
        DemoActivity activity = game.setup().get();
        MaxAdManager ads = MaxAdManager.getInstance(activity);
        step("splash screen ends: the splash-end interstitial shows");
        ads.showAd(AdTrigger.SplashEnd.getValue());
        runMainLooper();

        step("next level: refused, less than a minute since the last ad");
        ads.showAd(AdTrigger.NextLevel.getValue());
        runMainLooper();

        step("the player leaves and comes back twice: the first resume after an ad shows none");
        // Each pause runs showGameEndAd and each resume runs hasProxies; per the heading, only the
        // resume right after an ad gets none.
        for (int i = 0; i < 2; i++) {
            game.pause().resume();
            runMainLooper();
        }

        step("rewarded video while one is loaded; the network drops while it plays, so its reload fails");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so this same network can be restored later.
        NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        connectivity.setActiveNetworkInfo(null);
        ads.showRewardedVideo(1);
        runMainLooper();

        step("rewarded video while none is loaded: the loading window opens");
        ads.showRewardedVideo(1);
        runMainLooper();

        step("the network comes back: the reload hides the window and shows the video");
        // The network is set on the shadow and CONNECTIVITY_ACTION is sent by hand, as
        // Game.network also does, so listeners for that broadcast learn of the change.
        connectivity.setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runMainLooper();

        step("the player leaves");
        game.pause();
        runMainLooper();

        // Read after the whole session; with no attribution answer, AppsFlyerProxyTest expects
        // false, true and false here.
        QueryParams params = AppsFlyerProxy.getInstance().buildQueryParams();
        step("query params: appsFlyerReturn=" + params.isAppsFlyerReturn() + " organic=" + params.isOrganic()
                + " safeChannel=" + params.isSafeChannel());
    }

    private static void runMainLooper() {
        // idle() runs the tasks already due on the main looper without moving the clock forward,
        // so tasks posted with a delay stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step(String text) {
        System.out.println("\n=== " + text);
    }
}
