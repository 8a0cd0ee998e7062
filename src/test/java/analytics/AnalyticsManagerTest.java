/*
 * Checks how AnalyticsManager names and sends events, reading them back through Game.events from
 * the AppsFlyer log tag. The checks cover five behaviours. init prefixes names with demogame and
 * reports whether a Facebook app is installed. A debuggable app sends nothing. Ad shows are named
 * per network. Leaving reports the seconds since resume. EventNames builds whole names even when
 * two threads use it. Each test starts from the init run in the @Before method.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    private Application app;

    @Before
    public void initAnalytics() {
        app = RuntimeEnvironment.getApplication();
        AnalyticsManager.init(app);
    }

    @Test
    public void initNamesEventsAfterTheLowercasedAppNameAndReportsFacebook() {
        // The Facebook report is 0 here because no Facebook package is installed yet.
        assertTrue(Game.events().contains("demogame_app_start null"));
        assertTrue(Game.events().contains("demogame_fb_install {install=0}"));

        PackageInfo facebookLite = new PackageInfo();
        facebookLite.packageName = "com.facebook.lite";
        // After com.facebook.lite is installed, a second init is expected to report install=1, so
        // the lite app counts.
        shadowOf(app.getPackageManager()).installPackage(facebookLite);
        AnalyticsManager.init(app);
        assertTrue(Game.events().contains("demogame_fb_install {install=1}"));
    }

    @Test
    public void eventsReachAppsFlyerUnlessTheAppIsDebuggable() {
        Map<String, String> values = new HashMap<>();
        values.put("level", "3");
        AnalyticsManager.trackEvent2("demogame_level", values);
        AnalyticsManager.trackAdFill("1", "2", "AppLovin", "unit1");
        AnalyticsManager.trackAdRequest("1", "AppLovin", "unit1");
        assertTrue(Game.events().contains("demogame_level {level=3}"));
        // trackAdFill("1", "2", ...) is expected to send ad_cause=1 and _Ad_TYPE=2, while
        // trackAdRequest's single number becomes _Ad_TYPE=1.
        assertTrue(Game.events().contains("demogame_ad_fill {ad_id=unit1, ad_cause=1, ad_source=AppLovin, _Ad_TYPE=2}"));
        assertTrue(Game.events().contains("demogame_ad_request {ad_id=unit1, ad_source=AppLovin, _Ad_TYPE=1}"));

        // The flag is set after init and still stops the event, so it must be checked when each
        // event is sent and not only at init.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AnalyticsManager.trackEvent2("demogame_debug", null);
        assertEquals(0, Game.events("demogame_debug").size());
    }

    @Test
    public void adShowBySourceNamesTheNetwork() {
        Map<String, String> values = new HashMap<>();
        // Expected mapping: Unity Ads to un, IronSource to is, AppLovin to al, Google AdMob to am,
        // Audience FACEBOOK Network to fb; lowercase applovin and Vungle send nothing.
        for (String source : new String[] {"Unity Ads", "IronSource", "AppLovin", "Google AdMob", "Audience FACEBOOK Network", "applovin", "Vungle"}) {
            AnalyticsManager.trackAdShowBySource(source, values);
        }
        assertEquals(Arrays.asList("demogame_ad_show_un {}", "demogame_ad_show_is {}", "demogame_ad_show_al {}", "demogame_ad_show_am {}", "demogame_ad_show_fb {}"),
                Game.events("demogame_ad_show_"));
    }

    @Test
    public void leaveReportsTheSecondsSinceResume() throws InterruptedException {
        AnalyticsManager.onResume();
        // Sleeping 1.1 seconds lets the whole-second time come out as 1 or 2, depending on timing,
        // and the assertion below accepts either.
        Thread.sleep(1100);
        AnalyticsManager.onLeave();
        assertTrue(Game.events().contains("demogame_app_resume null"));
        String leave = Game.events("demogame_app_leave").get(0);
        assertTrue(leave, leave.equals("demogame_app_leave {time=1}") || leave.equals("demogame_app_leave {time=2}"));
    }

    @Test
    public void eventNamesNeverCarryAPreviousSuffix() throws InterruptedException {
        // Calling appStart before adShow, and then switching the app name, must leave no part of
        // an earlier name in later results.
        EventNames.setAppName("first");
        EventNames.appStart();
        assertEquals("first_ad_show", EventNames.adShow());
        EventNames.setAppName("g");
        assertEquals("g_app_leave", EventNames.appLeave());

        AtomicBoolean done = new AtomicBoolean();
        // A second thread keeps calling userEvent while this thread builds 200000 adShow names.
        // The set must end up holding only g_ad_show, so concurrent calls never mix their parts.
        Thread timer = new Thread(() -> {
            while (!done.get()) {
                EventNames.userEvent();
            }
        });
        timer.start();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 200000; i++) {
            names.add(EventNames.adShow());
        }
        done.set(true);
        timer.join();
        assertEquals(Collections.singleton("g_ad_show"), names);
    }
}
