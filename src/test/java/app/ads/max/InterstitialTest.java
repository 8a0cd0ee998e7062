/*
 * Tests the interstitial side of MaxAdManager through the analytics events it sends. It covers
 * loading every configured unit at start, the AdConfig sections, and which config entries become
 * InterstitialAdSet proxies. It also covers the splash, resume and next-level triggers with their
 * limits, the order in which proxies are tried, waiting for a load, and the reloads after
 * failures. Each test starts a fresh game with Game.start, and units pulls ad ids out of the
 * logged event strings.
 */
package app.ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import ad.trigger.AdTrigger;
import ads.applovin.InterstitialAdManager;
import ads.applovin.RewardedAdManager;
import com.applovin.mediation.MaxAdListener;
import demo.DemoActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private DemoActivity activity;

    @Before
    public void startGame() {
        activity = Game.start();
    }

    @Test
    public void startBuildsTheThreeSetsAndLoadsEveryUnit() {
        // Each of the four units is requested once at start and filled once with ad_cause=1.
        assertEquals(3, MaxAdManager.interstitialAds.size());
        for (String unit : new String[] {"rewardVideo01", "interstitialSplash01", "interstitialResume01", "interstitialGameend01"}) {
            assertEquals(unit, 1, Game.events("demogame_ad_request {ad_id=" + unit + ",").size());
            assertEquals(unit, 1, Game.events("demogame_ad_fill {ad_id=" + unit + ", ad_cause=1").size());
        }
    }

    @Test
    public void testSectionOnlyWhenAskedAndDebuggable() throws Exception {
        // Without the debuggable flag the test argument has no effect and the normal section is
        // read. Once debuggable, true selects the test_ units and false keeps the normal ones.
        AdConfig.init(activity, true);
        assertEquals("interstitialSplash01", AdConfig.getSplashAds().get(0).getAdId());
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AdConfig.init(activity, false);
        assertEquals("rewardVideo01", AdConfig.getRewardVideoAds().get(0).getAdId());
        AdConfig.init(activity, true);
        assertEquals("test_interstitialGameend01", AdConfig.getGameEndAds().get(0).getAdId());

        Field adInfo = AdConfig.class.getDeclaredField("adInfo");
        adInfo.setAccessible(true);
        // Reflection swaps the static adInfo for a config whose adInfo object is empty; the resume
        // list then comes back empty instead of throwing.
        adInfo.set(null, new JSONObject("{\"adInfo\":{}}"));
        AdConfig.init(activity, false);
        assertEquals(0, AdConfig.getResumeAds().size());
    }

    @Test
    public void onlyAppLovinEntriesWithAnIdBecomeProxiesButEveryIdIsRequested() {
        // a1, u1 and a2 are requested three times in all. Only a1 and a2, with AppLovin in either
        // case, are filled. Neither u1 nor the blank id gets a fill.
        new InterstitialAdSet(activity, Arrays.asList(entry("a1", "AppLovin"), entry("u1", "Unity"), entry(" ", "AppLovin"), entry("a2", "applovin")), false);
        Game.idle();
        assertEquals(3, Game.events("demogame_ad_request {ad_id=a1").size() + Game.events("demogame_ad_request {ad_id=u1").size()
                + Game.events("demogame_ad_request {ad_id=a2").size());
        assertEquals(Arrays.asList("a1", "a2"), filledUnits("a"));
        assertEquals(0, filledUnits("u").size() + filledUnits(" ").size());
    }

    @Test
    public void splashEndShowsTheSplashAdAndTracksIt() {
        // The expected list is everything logged from the splash trigger on. Trigger, show,
        // per-network show and placement events all carry entry 0 and the splash unit. They are
        // followed by a new request and fill of that unit.
        Game.showInterstitial(AdTrigger.SplashEnd);
        String values = "{entry=0, ad_id=interstitialSplash01, ad_source=AppLovin, _Ad_TYPE=1}";
        assertEquals(Arrays.asList("demogame_ad_trigger_show {entry=0, _Ad_TYPE=1}", "demogame_Interstitia_trigger_show {entry=0, _Ad_TYPE=1}",
                "demogame_ad_show " + values, "demogame_Interstitia_show " + values, "demogame_ad_show_al " + values,
                "demogame_interstitial_place_start " + values, "demogame_ad_request {ad_id=interstitialSplash01, ad_source=AppLovin, _Ad_TYPE=1}",
                "demogame_ad_fill {ad_id=interstitialSplash01, ad_cause=1, ad_source=AppLovin, _Ad_TYPE=2}"),
                Game.events().subList(Game.events().indexOf("demogame_ad_trigger_show {entry=0, _Ad_TYPE=1}"), Game.events().size()));
        // The same call that DemoActivity.onPause makes; it is expected to log app_leave exactly
        // once.
        MaxAdManager.showGameEndAd();
        assertEquals(1, Game.events("demogame_app_leave").size());
    }

    @Test
    public void resumeIsRefusedAfterLaunchAndAfterEachShow() {
        // Game.start already ran one resume, which is refused. Of the three later calls, the ones
        // that directly follow a show are refused, leaving two shows. app_resume counts all four.
        assertEquals(0, Game.events("demogame_ad_trigger_show {entry=1").size());
        MaxAdManager manager = MaxAdManager.getInstance(activity);
        for (int i = 0; i < 3; i++) {
            manager.hasProxies();
            Game.idle();
        }
        assertEquals(3 + 1, Game.events("demogame_app_resume").size());
        assertEquals(2, Game.events("demogame_ad_trigger_show {entry=1").size());
        assertEquals(2, Game.events("demogame_interstitial_place_resume").size());
    }

    @Test
    public void nextLevelIsShownAtMostOnceAMinute() {
        Game.showInterstitial(AdTrigger.NextLevel);
        Game.showInterstitial(AdTrigger.NextLevel);
        // lastShowTime is moved back by hand instead of waiting. 45 seconds ago still refuses, and
        // 61 seconds ago allows a second next-level show, so the limit lies between the two.
        MaxAdManager.lastShowTime = new Date(System.currentTimeMillis() - 45_000);
        Game.showInterstitial(AdTrigger.NextLevel);
        assertEquals(1, Game.events("demogame_interstitial_place_gameend").size());
        MaxAdManager.lastShowTime = new Date(System.currentTimeMillis() - 61_000);
        Game.showInterstitial(AdTrigger.NextLevel);
        assertEquals(2, Game.events("demogame_ad_trigger_show {entry=2").size());
        assertEquals(2, Game.events("demogame_interstitial_place_gameend {entry=2, ad_id=interstitialGameend01").size());
    }

    @Test
    public void proxiesAreTriedInOrderAndTheFirstReadyShows() {
        InterstitialAdSet set = new InterstitialAdSet(activity, Arrays.asList(entry("a1", "AppLovin"), entry("a2", "AppLovin")), false);
        Game.idle();
        // With the network down, each reload after a show fails, so each proxy shows once: a1,
        // then a2, then none is ready and showAd returns false.
        Game.network(activity, false);
        assertTrue(set.showAd(2));
        Game.idle();
        assertTrue(set.showAd(2));
        Game.idle();
        assertFalse(set.showAd(2));
        assertEquals(Arrays.asList("a1", "a2"), shownUnits("a"));
    }

    @Test
    public void onlySplashEndWaitsForTheNextLoadAndIsServedOnce() {
        // With the network down, next-level and splash-end first show the units loaded at start,
        // and their reloads fail. After lastShowTime is cleared, next-level finds nothing and is
        // dropped, while splash-end waits. The network coming back fills the splash unit and
        // serves that waiting show once.
        Game.network(activity, false);
        Game.showInterstitial(AdTrigger.NextLevel);
        Game.showInterstitial(AdTrigger.SplashEnd);
        MaxAdManager.lastShowTime = null;
        Game.showInterstitial(AdTrigger.NextLevel);
        Game.showInterstitial(AdTrigger.SplashEnd);
        Game.network(activity, true);
        assertEquals(2, Game.events("demogame_interstitial_place_start").size());
        assertEquals(1, Game.events("demogame_interstitial_place_gameend").size());
        assertEquals(Arrays.asList("interstitialGameend01", "interstitialSplash01", "interstitialSplash01"), shownUnits("interstitial"));
    }

    @Test
    public void failuresReloadTheAdAsTheirCauseAllows() {
        // A proxy for unit x1 is built on the third interstitial set, and r1 is loaded through the
        // rewarded manager. Both listeners then get the same failures, the loop checking each
        // unit's events.
        InterstitialAdManager proxy = new InterstitialAdManager(activity, MaxAdManager.interstitialAds.get(2), "x1", 0);
        RewardedAdManager.getInstance(activity).loadAd("r1");
        Game.idle();
        for (MaxAdListener listener : new MaxAdListener[] {proxy, RewardedAdManager.getInstance(activity)}) {
            String unit = listener == proxy ? "x1" : "r1";
            listener.onAdDisplayFailed(Game.ad(unit), -23);
            assertEquals(unit, 1, Game.events("demogame_ad_request {ad_id=" + unit).size());

            // After a load failure with -1, no request is sent in the first 2900 ms, and one is
            // sent by 3000 ms.
            listener.onAdLoadFailed(unit, -1);
            ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
            assertEquals(unit, 1, Game.events("demogame_ad_request {ad_id=" + unit).size());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(unit, 2, Game.events("demogame_ad_request {ad_id=" + unit).size());

            Game.network(activity, false);
            // After a load failure with -103 while the network is down, no request comes within 3
            // seconds or on another down broadcast; it is sent only when the network comes up.
            listener.onAdLoadFailed(unit, -103);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Game.network(activity, false);
            assertEquals(unit, 2, Game.events("demogame_ad_request {ad_id=" + unit).size());
            Game.network(activity, true);
            assertEquals(unit, 3, Game.events("demogame_ad_request {ad_id=" + unit).size());
            // Four fills that are not marked ad_cause=0 are expected for the unit by the end.
            assertEquals(unit, 4, filledUnits(unit).size());
        }
    }

    private static AdEntry entry(String adId, String platform) {
        AdEntry entry = new AdEntry();
        entry.setAdId(adId);
        entry.setAdPlatform(platform);
        return entry;
    }

    private static List<String> filledUnits(String prefix) {
        return units("demogame_ad_fill {", prefix);
    }

    private static List<String> shownUnits(String prefix) {
        return units("demogame_ad_show {", prefix);
    }

    /** The ad ids, starting with prefix, of the events so named; failed fills left out. */
    private static List<String> units(String event, String prefix) {
        List<String> units = new ArrayList<>();
        for (String sent : Game.events(event)) {
            // Adding 6 skips "ad_id=", so start lands on the id. A failed search gives -1 + 6 = 5,
            // which start > 5 rejects. The id ends at the next comma, so it must not be the last
            // value in the map.
            int start = sent.indexOf("ad_id=" + prefix) + 6;
            if (start > 5 && !sent.contains("ad_cause=0")) {
                units.add(sent.substring(start, sent.indexOf(',', start)));
            }
        }
        return units;
    }
}
