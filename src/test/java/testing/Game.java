/*
 * Restarts the example game from a fresh library state and reads back what the game sent. start
 * clears the library's static singletons and flags by reflection before building the activity, so
 * each test's DemoActivity starts without state left by an earlier test. idle, network and
 * showInterstitial drive the main looper and the device network. events and log pull analytics
 * events and log lines out of Robolectric's ShadowLog.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import ad.trigger.AdTrigger;
import ads.applovin.RewardedAdManager;
import app.ads.max.AdConfig;
import app.ads.max.MaxAdManager;
import app.tracking.AppsFlyerProxy;
import com.applovin.mediation.MaxAd;
import demo.DemoActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the example game under Robolectric and reads what left for the services. The library's
 * singletons keep their first context, so each start forgets them first.
 */
public final class Game {
    public static DemoActivity start() {
        try {
            // Each of these classes keeps its singleton in a static field named instance, which is
            // set to null here; a missing field becomes the AssertionError below.
            for (Class<?> type : new Class<?>[] {MaxAdManager.class, RewardedAdManager.class, AdConfig.class, AppsFlyerProxy.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // The list is static and cleared in place, so sets left by an earlier start are not
            // counted by tests that expect three.
            Field sets = MaxAdManager.class.getDeclaredField("interstitialAds");
            sets.setAccessible(true);
            ((List<?>) sets.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The static timing and pending flags are reset too: no last show, the launch counts as
        // the first, and no rewarded show is waiting.
        MaxAdManager.lastShowTime = null;
        MaxAdManager.firstLaunch = true;
        RewardedAdManager.showPending = false;
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // setup runs onCreate and onResume, and idle then lets the work they posted run before the
        // test looks.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the device's network; when it comes up, Android's connectivity broadcast is sent. */
    public static void network(Context context, boolean up) {
        // Up means a connected Wi-Fi NetworkInfo; down means no active network at all.
        NetworkInfo info = up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The broadcast is sent whether the network goes up or down, and idle then runs whatever
        // it posted.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** The events the AppsFlyer stand-in sent so far, as "name values". */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only AppsFlyer messages starting with "event " count, and their six-character prefix is
        // dropped.
        for (String message : log("AppsFlyer")) {
            if (message.startsWith("event ")) {
                events.add(message.substring(6));
            }
        }
        return events;
    }

    public static List<String> events(String prefix) {
        List<String> events = new ArrayList<>();
        for (String event : events()) {
            if (event.startsWith(prefix)) {
                events.add(event);
            }
        }
        return events;
    }

    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages only, in the order they were logged, for one tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static void showInterstitial(AdTrigger trigger) {
        // Passes no context, so it relies on the instance that start created.
        MaxAdManager.getInstance(null).showAd(trigger.getValue());
        idle();
    }

    /** An ad of the unit, as the AppLovin SDK hands it to a listener's callbacks. */
    public static MaxAd ad(String unit) {
        return new MaxAd() {
            @Override
            public String getAdUnitId() {
                return unit;
            }

            @Override
            public String getNetworkName() {
                return "AppLovin";
            }
        };
    }
}
