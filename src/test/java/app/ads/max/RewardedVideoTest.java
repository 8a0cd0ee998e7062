/*
 * Tests rewarded video from the game's side. It checks the order in which reward and close reach
 * DemoActivity relative to the logged onUserRewarded and onAdHidden messages, and what a close
 * without a reward does. It also checks how a request made with no video loaded opens the loading
 * window and is served by the next load, or dropped if the window was closed first. Outcomes are
 * read from the DemoGame log and the analytics events.
 */
package app.ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ads.applovin.RewardedAdManager;
import demo.DemoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testing.Game;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private static final String REWARD = "rewardVideoReward: the player gets the reward";
    private DemoActivity activity;
    private MaxAdManager ads;

    @Before
    public void startGame() {
        activity = Game.start();
        ads = MaxAdManager.getInstance(activity);
    }

    @Test
    public void theRewardReachesTheGameAfterTheAdCloses() {
        ads.showRewardedVideo(1);
        // Nothing reaches the game before the main looper runs, so the show and its callbacks do
        // not run inside showRewardedVideo.
        assertEquals(0, Game.log("DemoGame").size());
        Game.idle();
        List<String> order = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("onUserRewarded") || item.msg.startsWith("onAdHidden") || item.tag.equals("DemoGame")) {
                // Everything from the first colon on is cut, so "rewardVideoReward: the player
                // gets the reward" becomes "rewardVideoReward".
                order.add(item.msg.replaceAll(":.*", ""));
            }
        }
        // The reward is passed to the game only after the ad is hidden, and the close follows it.
        assertEquals(Arrays.asList("onUserRewarded", "onAdHidden", "rewardVideoReward", "rewardVideoClose"), order);
        assertEquals(1, Game.events("demogame_video_reward {entry=1}").size());
        assertEquals(1, Game.events("demogame_video_show {entry=1, ad_id=rewardVideo01, ad_source=AppLovin, _Ad_TYPE=2}").size());
        // Two fills: the one at start and the reload after this show.
        assertEquals(2, Game.events("demogame_ad_fill {ad_id=rewardVideo01, ad_cause=1").size());
    }

    @Test
    public void aCloseWithoutARewardOnlyClosesTheVideo() {
        ads.showRewardedVideo(1);
        Game.idle();
        // A second onAdHidden without a reward in between logs another close but no second reward.
        RewardedAdManager.getInstance(activity).onAdHidden(Game.ad("rewardVideo01"));
        assertEquals(Arrays.asList(REWARD, "rewardVideoClose", "rewardVideoClose"), Game.log("DemoGame"));
    }

    @Test
    public void withNoAdLoadedTheLoadingWindowWaitsAndTheNextLoadShowsIt() {
        noAdLoaded();
        assertTrue(activity.isShowing());
        // ad_cause=0 with the source isNotReady marks the request made while nothing was loaded.
        assertEquals(1, Game.events("demogame_ad_fill {ad_id=rewardVideo01, ad_cause=0, ad_source=isNotReady").size());
        Game.network(activity, true);
        assertFalse(activity.isShowing());
        // Expected log: the first show's reward and close, the window opening for the second
        // request, then the reload hiding it and serving that request.
        assertEquals(Arrays.asList(REWARD, "rewardVideoClose", "loading window shown", "loading window hidden", REWARD, "rewardVideoClose"),
                Game.log("DemoGame"));
    }

    @Test
    public void aClosedLoadingWindowDropsTheWaitingShow() {
        noAdLoaded();
        // Hiding the window by hand before the network returns drops the waiting request. The
        // reload serves nothing, and only the later explicit request shows, which gives two
        // video_show events in all.
        activity.hideLoadingRewardVideoWindow();
        Game.network(activity, true);
        ads.showRewardedVideo(1);
        Game.idle();
        assertEquals(Arrays.asList(REWARD, "rewardVideoClose", "loading window shown", "loading window hidden", REWARD, "rewardVideoClose"),
                Game.log("DemoGame"));
        assertEquals(2, Game.events("demogame_video_show").size());
    }

    /** Shows the loaded video while the network is down, so its reload fails, then asks again. */
    private void noAdLoaded() {
        Game.network(activity, false);
        ads.showRewardedVideo(1);
        Game.idle();
        // This request finds nothing loaded and opens the loading window.
        ads.showRewardedVideo(1);
        Game.idle();
    }
}
