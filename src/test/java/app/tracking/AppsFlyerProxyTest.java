/*
 * Feeds attribution answers to AppsFlyerProxy through AttributionService. It checks what the game
 * hears through its TrackingCallback, which attribution events are sent and the flags that
 * buildQueryParams reads back. Sources are treated as organic, Facebook, safe channel or other,
 * with AppLovin_int as the safe channel in these tests. A safe-channel answer is stored and
 * replayed when init2 runs again.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;

import app.tracking.data.QueryParams;
import com.appsflyer.AttributionService;
import demo.DemoActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerProxyTest {
    private DemoActivity activity;

    @Before
    public void startGame() {
        activity = Game.start();
    }

    @Test
    public void anOrganicInstallIsNoSafeChannel() {
        // Before any answer: no return yet, organic true and no safe channel.
        assertEquals("false true false", flags());
        AttributionService.answer(data("af_status", "Organic", "install_time", "2026-12-01"));
        // The callback order for an organic answer is safe channel, conversion data, then Facebook
        // buyer.
        assertEquals(Arrays.asList("onSafeChannel false", "onConversionData {af_status=Organic, install_time=2026-12-01}", "onFacebookBuyer false"),
                Game.log("DemoGame"));
        // The success event carries the data as key=value pairs joined by &, in the map's order.
        assertEquals(Arrays.asList("demogame_af_success {af_success=af_status=Organic&install_time=2026-12-01}"), Game.events("demogame_af_"));
        assertEquals("true true false", flags());
    }

    @Test
    public void aFacebookInstallIsABuyer() {
        // A Facebook Ads source marks a buyer, and the adset is passed on first, before the other
        // callbacks.
        AttributionService.answer(data("af_status", "Non-organic", "media_source", "Facebook Ads", "adset", "spring"));
        assertEquals(Arrays.asList("onAdset spring", "onSafeChannel false", "onConversionData {af_status=Non-organic, media_source=Facebook Ads, adset=spring}",
                "onFacebookBuyer true"), Game.log("DemoGame"));
        assertEquals("true true false", flags());
    }

    @Test
    public void aSafeChannelInstallIsCachedAndReplayedOnTheNextStart() {
        // A null adset is not reported through onAdset, and the safe-channel event carries only
        // media_source.
        AttributionService.answer(data("af_status", "Non-organic", "media_source", "AppLovin_int", "adset", null));
        assertEquals(Arrays.asList("demogame_af_safechannel {media_source=AppLovin_int}"), Game.events("demogame_af_safechannel"));
        // In these tests organic reads false only after a safe-channel answer.
        assertEquals("true false true", flags());

        // Running init2 again replays the saved data as conversion data and then safe channel,
        // with no Facebook buyer callback; the null adset comes back as null.
        AppsFlyerProxy.getInstance().init2(activity.getApplication(), "demo-dev-key", "demogame", true, activity);
        assertEquals(Arrays.asList("onSafeChannel true", "onConversionData {af_status=Non-organic, media_source=AppLovin_int, adset=null}",
                "onFacebookBuyer false", "onConversionData {af_status=Non-organic, media_source=AppLovin_int, adset=null}", "onSafeChannel true"),
                Game.log("DemoGame"));
    }

    @Test
    public void otherSourcesAreNoSafeChannel() {
        AttributionService.answer(data("af_status", "Non-organic", "media_source", "googleadwords_int"));
        // Any other non-organic source reports onSafeChannel false first.
        assertEquals("onSafeChannel false", Game.log("DemoGame").get(0));
        assertEquals("true true false", flags());
    }

    @Test
    public void aFailureIsReportedAndPassedOn() {
        AttributionService.fail("timeout");
        // A failure sends the fail event with its message and calls onConversionFail, and nothing
        // else reaches the game.
        assertEquals(Arrays.asList("demogame_af_fail {af_fail=timeout}"), Game.events("demogame_af_"));
        assertEquals(Arrays.asList("onConversionFail timeout"), Game.log("DemoGame"));
    }

    /** appsFlyerReturn, organic and safeChannel as buildQueryParams reads them. */
    private static String flags() {
        QueryParams params = AppsFlyerProxy.getInstance().buildQueryParams();
        return params.isAppsFlyerReturn() + " " + params.isOrganic() + " " + params.isSafeChannel();
    }

    private static Map<String, Object> data(String... pairs) {
        Map<String, Object> data = new LinkedHashMap<>();
        // The arguments are read as key then value; an odd count throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }
}
